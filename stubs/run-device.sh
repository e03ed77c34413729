#!/bin/bash
# A stand-in for the DaldeVio device, for trying the tool without hardware.
#
# Makes a pseudo-terminal pair with socat: one end is linked as a serial port
# the tool can pick (default /dev/ttyUSB9), the other end is served by
# DaldeVioDevice.java. Run as root (to create the link in /dev).
#
# Usage: stubs/run-device.sh [/dev/ttyUSBn] [wifi|ethernet]
# Stop with Ctrl-C; socat is cleaned up on exit.
set -eu

PORT="${1:-/dev/ttyUSB9}"
TYPE="${2:-wifi}"
DEVICE_END="/tmp/daldevio-device-$(basename "$PORT")"
HERE="$(cd "$(dirname "$0")" && pwd)"

command -v socat >/dev/null || { echo "socat is needed (apt-get install socat)" >&2; exit 1; }
if [ -e "$PORT" ] && [ ! -L "$PORT" ]; then
	echo "$PORT exists and is not a link; pick another name" >&2
	exit 1
fi

SOCAT_PID=
JAVA_PID=
cleanup() {
	[ -n "$JAVA_PID" ] && kill "$JAVA_PID" 2>/dev/null
	[ -n "$SOCAT_PID" ] && kill "$SOCAT_PID" 2>/dev/null
	wait 2>/dev/null
	rm -f "$PORT" "$DEVICE_END"
}
trap cleanup EXIT
trap 'exit 130' INT TERM

socat -d -d "pty,raw,echo=0,link=$PORT" "pty,raw,echo=0,link=$DEVICE_END" &
SOCAT_PID=$!

for _ in $(seq 50); do
	[ -e "$PORT" ] && [ -e "$DEVICE_END" ] && break
	kill -0 "$SOCAT_PID" 2>/dev/null || { echo "socat failed" >&2; exit 1; }
	sleep 0.1
done
[ -e "$PORT" ] && [ -e "$DEVICE_END" ] || { echo "pty links did not appear" >&2; exit 1; }

echo "DaldeVio stand-in on $PORT ($TYPE)"
# In the background, so that Ctrl-C or a kill of this script cleans up at once.
java "$HERE/DaldeVioDevice.java" "$DEVICE_END" "$TYPE" &
JAVA_PID=$!
wait "$JAVA_PID"
