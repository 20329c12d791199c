"""Reads a TikTok video's data from its web page, with the cookies the app's browser saved."""
import json
import os
import re
import urllib.error
import urllib.request

USER_AGENT = ("Mozilla/5.0 (Linux; Android 10; Pixel 4) AppleWebKit/537.36 "
              "(KHTML, like Gecko) Chrome/81.0.4044.138 Mobile Safari/537.36")
DATA_RE = re.compile(r'<script id="__UNIVERSAL_DATA_FOR_REHYDRATION__" type="application/json">'
                     r'(.*?)</script>', re.S)


def _saved_cookies():
    """The Cookie header the browser saved in HOME/cookies.txt ("" when there is none)."""
    try:
        with open(os.path.join(os.path.expanduser("~"), "cookies.txt"), encoding="utf-8") as f:
            return f.read().strip()
    except OSError:
        return ""


def _merge_cookies(header, set_cookies):
    """The header's cookies, updated with the name=value part of each Set-Cookie."""
    cookies = {}
    for part in header.split(";") + [s.split(";", 1)[0] for s in set_cookies]:
        name, sep, value = part.strip().partition("=")
        if name and sep:
            cookies[name] = value
    return "; ".join(f"{name}={value}" for name, value in cookies.items())


def get_video_info(url):
    """[True, message, video JSON] for a video, [False, message] otherwise."""
    match = re.search(r"/video/(\d+)", url or "")
    if not match:
        return [False, "Invalid URL: no video id in the link"]
    video_id = match.group(1)
    user = re.search(r"/@([^/?#]+)", url)
    site = os.environ.get("TIKTOK_SITE", "https://www.tiktok.com").rstrip("/")
    page_url = f"{site}/@{user.group(1) if user else 'user'}/video/{video_id}"

    cookie_header = _saved_cookies()
    headers = {"User-Agent": USER_AGENT, "Accept": "text/html"}
    if cookie_header:
        headers["Cookie"] = cookie_header
    try:
        with urllib.request.urlopen(urllib.request.Request(page_url, headers=headers),
                                    timeout=30) as response:
            page = response.read().decode("utf-8", "replace")
            set_cookies = response.headers.get_all("Set-Cookie") or []
    except urllib.error.HTTPError as e:
        return [False, f"HTTP error {e.code} while fetching the page"]
    except (urllib.error.URLError, OSError) as e:
        return [False, f"Network error: {getattr(e, 'reason', e)}"]

    found = DATA_RE.search(page)
    try:
        data = json.loads(found.group(1)) if found else {}
    except ValueError:
        data = {}
    detail = data.get("__DEFAULT_SCOPE__", {}).get("webapp.video-detail")
    if not isinstance(detail, dict):
        return [False, "No video data in the page"]
    item = (detail.get("itemInfo") or {}).get("itemStruct")
    if not item:
        if detail.get("statusCode"):
            reason = detail.get("statusMsg") or f"status {detail['statusCode']}"
            return [False, f"Video not available: {reason}"]
        return [False, "No video data in the page"]
    play_url = (item.get("video") or {}).get("playAddr")
    if not play_url:
        return [False, "No video address in the page"]

    video = {
        "id": str(item.get("id") or video_id),
        "webpage_url": page_url,
        "url": play_url,
        "cookie_header": _merge_cookies(cookie_header, set_cookies),
    }
    return [True, "Video found", json.dumps(video)]
