#!/usr/bin/env python3
"""Stand-in for the theme store's catalogue server (the real one cannot be had): a small HTTP
server on loopback that answers the app's Retrofit services (ThemesService, CategoriesService)
from catalogue.json beside it, and serves the images under img/.

  GET /themes?limit=&offset=&recommended=&price_category=&category=  -> {"count": n, "results": [...]}
  GET /themes?package_name=<pkg>                                     -> [...] (bare list)
  GET /categories                                                    -> [...] (bare list)

Empty parameters do not filter. Image paths in the data are relative and answered as absolute
URLs on this server. Usage: python3 stubs/catalogue-server/server.py [port]  (default 18642,
the port of the app's store_base_url).
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'catalogue.json'), encoding='utf-8') as f:
    CATALOGUE = json.load(f)
IMAGE_KEYS = ('thumbnail', 'image_url')


def absolute(item, base):
    out = dict(item)
    for key in IMAGE_KEYS:
        if key in out:
            out[key] = base + out[key]
    if 'screenshots' in out:
        out['screenshots'] = [base + s for s in out['screenshots']]
    return out


def select_themes(q):
    themes = CATALOGUE['themes']
    if q.get('package_name'):
        return [t for t in themes if t['package_name'] == q['package_name']]
    if q.get('recommended'):
        themes = [t for t in themes if t['recommended'] == (q['recommended'] == 'true')]
    if q.get('price_category'):
        themes = [t for t in themes if t['price_category'] == q['price_category']]
    if q.get('category'):
        themes = [t for t in themes if int(q['category']) in t['categories']]
    return themes


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        base = 'http://%s/' % self.headers.get('Host', '127.0.0.1')
        path = url.path.strip('/')
        try:
            if path == 'themes':
                themes = [absolute(t, base) for t in select_themes(q)]
                if q.get('package_name'):
                    return self.send(200, 'application/json', json.dumps(themes).encode())
                offset = int(q.get('offset') or 0)
                limit = int(q.get('limit') or len(themes))
                body = {'count': len(themes), 'results': themes[offset:offset + limit]}
                return self.send(200, 'application/json', json.dumps(body).encode())
            if path == 'categories':
                categories = [absolute(c, base) for c in CATALOGUE['categories']]
                return self.send(200, 'application/json', json.dumps(categories).encode())
            if path.startswith('img/') and '..' not in path and os.path.isfile(os.path.join(HERE, path)):
                with open(os.path.join(HERE, path), 'rb') as image:
                    return self.send(200, 'image/png', image.read())
        except ValueError:
            return self.send(400, 'text/plain', b'bad parameter')
        self.send(404, 'text/plain', b'not found')

    def send(self, status, kind, data):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18642
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('catalogue server on http://127.0.0.1:%d/' % port, flush=True)
    server.serve_forever()
