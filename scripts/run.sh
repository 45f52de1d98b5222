#!/usr/bin/env bash
# Starts the stub config server, then the app in Robolectric from its launcher intent (after the
# config fetch at start); writes target/screenshot.png and prints what the screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
java stubs/server/configserver/ConfigServer.java 18443 target/stub-server/server.p12 stubs/server/configs &
server=$!
trap 'kill $server' EXIT
mvn -B -q surefire:test -Dtest=AppScreenshot
grep '^SCREEN' target/surefire-reports/com.talrozo.bnha.wallpaper.AppScreenshot-output.txt | cut -c8-
echo "Screenshot: target/screenshot.png"
