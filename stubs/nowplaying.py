#!/usr/bin/env python3
"""Stand-in for the outside now-playing endpoint (StationRepository.API_BASE), which these machines
cannot reach. It answers GET /<api path> with the JSON array in stubs/nowplaying/<api path>.json, in
the endpoint's shape (entries with singer, song, cover, type), and 404 for any other path.

    python3 stubs/nowplaying.py [port]     (port 8765 by default)

The app asks it when started with the system property radioplay.api=http://localhost:<port>/."""
import http.server
import os
import sys

FOLDER = os.path.join(os.path.dirname(os.path.abspath(__file__)), "nowplaying")


class Handler(http.server.SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=FOLDER, **kwargs)

    def translate_path(self, path):
        name = os.path.basename(path.split("?")[0])
        # cover.png and the like are served as they are; an api path is its .json file.
        return os.path.join(FOLDER, name if "." in name else name + ".json")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    http.server.ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
