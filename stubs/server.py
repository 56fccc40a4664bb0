#!/usr/bin/env python3
"""Stand-in (stubs/) for the app's server, which can't be had here: answers the app's queries
(task=index, load_more, archive, single, search) from posts.tsv beside it, and serves cover.png
for every picture and media link. Start: python3 stubs/server.py [port] (8642, the app's server string)."""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FIELDS = ['pid', 'type', 'cat', 'artist', 'song', 'views', 'likes', 'lyric']
with open(os.path.join(HERE, 'posts.tsv'), encoding='utf-8') as f:
    POSTS = [dict(zip(FIELDS, line.rstrip('\n').split('\t'))) for line in f if not line.startswith('#')]
with open(os.path.join(HERE, 'cover.png'), 'rb') as f:
    COVER = f.read()
PAGE = 10


def by(field, posts):
    return sorted(posts, key=lambda p: -int(p[field]))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path != '/':
            return self.reply(200, COVER, 'image/png')
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        base = 'http://%s/' % self.headers['Host']
        every = [dict(p, pic=base + 'cover.png', link=base + 'media/%s.%s' % (p['pid'], 'mp4' if p['type'] == 'video' else 'mp3'))
                 for p in POSTS]
        task, page = q.get('task'), int(q.get('page', 1))
        kind = q.get('type')
        posts = by('views', every) if kind == 'top' else [p for p in every if p['type'] == kind]
        if task == 'archive':
            posts = [p for p in every if q.get('cat') in p['cat'].split('/')]
        if task == 'index':
            out = {'specials': by('likes', posts)[:5], 'posts': posts[:PAGE], 'slider': posts[:5]}
        elif task in ('load_more', 'archive'):
            out = posts[(page - 1) * PAGE:page * PAGE]
        elif task == 'search':
            word = q.get('q', '').lower()
            out = [p for p in every if word in p['song'].lower() or word in p['artist'].lower()]
        elif task == 'single':
            out = next((p for p in every if p['pid'] == q.get('pid')), None)
        else:
            out = None
        if out is None:
            return self.reply(404, b'', 'text/plain')
        self.reply(200, json.dumps(out, ensure_ascii=False).encode(), 'application/json')

    def reply(self, status, body, kind):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8642), Handler).serve_forever()
