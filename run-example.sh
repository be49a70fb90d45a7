#!/usr/bin/env bash
# Starts the account server stand-in (stubs/accountserver), then the example UnityBridgeExample
# with the call file given as the first argument (default: the one beside the example).
set -euo pipefail
cd "$(dirname "$0")"
calls=${1:+$(realpath "$1")}
mvn -q -B -DskipTests test-compile
java -cp target/classes accountserver.AccountServer &
server=$!
trap 'kill $server' EXIT
mvn -q -B surefire:test -Dtest=UnityBridgeExample ${calls:+-Dcalls="$calls"}
