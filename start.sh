#!/bin/bash
# The start: runs MainActivity under Robolectric (StartApp) with the now-playing stand-in in stubs/.
cd "$(dirname "$0")"
python3 stubs/nowplaying.py 8765 2>/dev/null &
trap 'kill $!' EXIT
mvn -B test -Dtest=StartApp -Dradioplay.api=http://localhost:8765/ | grep -aE 'Screen: |Screenshot: |ERROR|BUILD'
