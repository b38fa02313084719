#!/usr/bin/env bash
# Runs the given command while the world-record stand-in (stubs/WorldRecordServer.java) serves
# https://api.service.example on 127.0.0.1:443; the app's JVM finds it through stubs/hosts and
# trusts it through stubs/stub.p12, both named in pom.xml's surefire argLine.
set -e
cd "$(dirname "$0")/.."
store=stubs/stub.p12
[ -f $store ] || keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=api.service.example -ext san=dns:api.service.example \
    -keystore $store -storetype PKCS12 -storepass changeit -keypass changeit
java stubs/WorldRecordServer.java $store changeit &
server=$!
trap 'kill $server' EXIT
for i in $(seq 100); do (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.3; done
"$@"
