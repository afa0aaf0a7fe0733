#!/usr/bin/env bash
# Builds the stand-in client into stubs/www (dgclient.jar beside index.jnlp) and serves that folder
# on 127.0.0.1:8081 with a real static web server, as the client's own server would.
set -e
cd "$(dirname "$0")"
rm -rf www && mkdir -p www/classes
javac -d www/classes com/ententee/gui/commanderwindow/JNodeCommanderApp.java
jar cf www/dgclient.jar -C www/classes .
rm -rf www/classes
cp index.jnlp www/
exec python3 -m http.server 8081 --bind 127.0.0.1 --directory www
