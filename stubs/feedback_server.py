#!/usr/bin/env python3
"""Stand-in for the feedback API that Report and SubmitComment post to, which can't be had here.

POST {"Item": {...}, "TableName": "..."} with the header x-api-key stores the item under its
table; GET ?TableName=... with the same key lists the items that table holds. A wrong key gets 403.
Run: python3 stubs/feedback_server.py [port] [api key]   (defaults: 8642, the app's API_KEY)
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8642
KEY = sys.argv[2] if len(sys.argv) > 2 else "patch-feedback-key"
tables = {}


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def allowed(self):
        if self.headers.get("x-api-key") == KEY:
            return True
        self.reply(403, {"message": "Forbidden"})
        return False

    def do_POST(self):
        if not self.allowed():
            return
        try:
            request = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
            item, table = request["Item"], request["TableName"]
        except (ValueError, KeyError, TypeError):
            return self.reply(400, {"message": "Expected Item and TableName"})
        tables.setdefault(table, []).append(item)
        self.reply(200, {})

    def do_GET(self):
        if self.allowed():
            table = parse_qs(urlparse(self.path).query).get("TableName", [""])[0]
            self.reply(200, {"Items": tables.get(table, [])})


ThreadingHTTPServer(("localhost", PORT), Handler).serve_forever()
