# Stand-in for TikTok's web site (a server that can't be had here): one known video's page and bytes; any other id answers as a missing video.
import json
import re
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

VIDEO_ID = "7301234567890123456"
VIDEO_BYTES = b"\x00\x00\x00\x18ftypmp42\x00\x00\x00\x00mp42isom" + b"\x00" * 1000
PAGE_RE = re.compile(r"^/@[^/]+/video/(\d+)/?$")
PAGE = ('<!DOCTYPE html><html><head><title>TikTok</title></head><body>'
        '<script id="__UNIVERSAL_DATA_FOR_REHYDRATION__" type="application/json">{}</script>'
        '</body></html>')


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path = self.path.split("?", 1)[0]
        page = PAGE_RE.match(path)
        if page:
            self.send_page(page.group(1))
        elif path == f"/video/{VIDEO_ID}.mp4":
            self.send(200, "video/mp4", VIDEO_BYTES)
        else:
            self.send(404, "text/plain", b"Not found")

    def send_page(self, video_id):
        if video_id == VIDEO_ID:
            port = self.server.server_address[1]
            item = {"id": VIDEO_ID, "desc": "A stand-in video", "author": {"uniqueId": "standin"},
                    "video": {"playAddr": f"http://127.0.0.1:{port}/video/{VIDEO_ID}.mp4"}}
            detail = {"statusCode": 0, "statusMsg": "", "itemInfo": {"itemStruct": item}}
        else:
            detail = {"statusCode": 10204, "statusMsg": "item doesn't exist"}
        data = json.dumps({"__DEFAULT_SCOPE__": {"webapp.video-detail": detail}})
        body = PAGE.format(data.replace("</", "<\\/")).encode("utf-8")
        # A visitor that already holds a chain token keeps it; a new one gets one.
        sent = re.search(r"(?:^|;)\s*tt_chain_token=([^;]*)", self.headers.get("Cookie", ""))
        token = sent.group(1) if sent else secrets.token_hex(12)
        self.send(200, "text/html; charset=utf-8", body,
                  {"Set-Cookie": f"tt_chain_token={token}; Path=/; HttpOnly"})

    def send(self, status, content_type, body, headers=None):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        for name, value in (headers or {}).items():
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("ready", flush=True)
    server.serve_forever()
