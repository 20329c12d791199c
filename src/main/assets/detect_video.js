// Injected by BrowserScreen into each TikTok page (its body runs inside a function): puts a
// Download button over the page and reports the post on screen to the app through
// window.ADAPTATION_HOLDER (WebViewInterface).
var holder = window.ADAPTATION_HOLDER;
if (!holder || document.getElementById('adaptation-download')) return;

function currentPost() {
    var match = location.href.match(/\/@([^\/?#]+)\/(video|photo)\/(\d+)/);
    if (!match) return null;
    return { kind: match[2], id: match[3], url: 'https://www.tiktok.com/@' + match[1] + '/' + match[2] + '/' + match[3] };
}

function photoUrls() {
    var images = document.querySelectorAll('[data-e2e="photo-item"] img, img[src*="photomode"]');
    var urls = [];
    for (var i = 0; i < images.length; i++) {
        if (urls.indexOf(images[i].src) < 0) urls.push(images[i].src);
    }
    return urls;
}

function report() {
    try {
        var post = currentPost();
        if (!post) {
            holder.onReceivedError('error://open a video or photo post first');
            return;
        }
        holder.onReceivedStart();
        if (post.kind === 'photo') {
            var urls = photoUrls();
            holder.onReceivedSlider(JSON.stringify({ id: post.id, imageUrls: urls, postUrl: post.url, status: urls.length > 0 }));
        } else {
            holder.onReceivedURL(post.url);
        }
    } catch (e) {
        holder.onReceivedError('error://' + e.message);
    }
}

var button = document.createElement('button');
button.id = 'adaptation-download';
button.textContent = 'Download';
button.style.cssText = 'position:fixed;right:16px;bottom:96px;z-index:99999;padding:10px 16px;' +
    'border:0;border-radius:8px;background:#E91E63;color:#fff;font-size:15px;';
button.addEventListener('click', report);
document.body.appendChild(button);

// Links the page would open in a new window stay in this WebView.
document.addEventListener('click', function (event) {
    var link = event.target.closest && event.target.closest('a[target="_blank"]');
    if (link && link.href) {
        event.preventDefault();
        holder.navigateTo(link.href);
    }
}, true);
