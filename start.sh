#!/usr/bin/env bash
# Builds the MIDlet, starts the portal server's stand-in (stubs/) on 127.0.0.1:8765, then the MIDlet
# in MicroEmulator on a 240x320 screen with catalogue.jad. Record stores are kept in ~/.microemulator.
#   ./start.sh             MicroEmulator's window
#   ./start.sh --headless  no window, for a machine without a display
set -eu
cd "$(dirname "$0")"
mvn -B -q -DskipTests package
main=org.microemu.app.Main
[ "${1:-}" = "--headless" ] && main=org.microemu.app.Headless
java -cp target/test-classes stubs.PortalStub 8765 &
stub=$!
trap 'kill $stub' EXIT
java -cp "target/classes:$(cat target/classpath.txt)" $main --rms file --appclassloader system \
  --resizableDevice 240 320 --propertiesjad catalogue.jad com.ea.sdk.SDKMIDlet
