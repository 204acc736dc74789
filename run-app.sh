#!/bin/sh
# Starts the app in its host: the catalogue server stand-in on loopback, then a short launcher run
# under Robolectric (AppStart) that creates the Application, starts the launcher, writes
# target/screen.png and prints what the screen shows.
set -e
cd "$(dirname "$0")"
python3 stubs/catalogue-server/server.py &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
