#!/usr/bin/env bash
# The server stand-in's TLS key (made once per build folder, never committed): a self-signed certificate for the
# app's two hosts in server.p12, and trust.p12 holding only that certificate, the trust store that the tests'
# and the start command's JVM is given (pom: stub.jvm).
set -euo pipefail
dir=$1
[ -f "$dir/trust.p12" ] && exit 0
mkdir -p "$dir"
rm -f "$dir/server.p12"
keytool -genkeypair -keystore "$dir/server.p12" -storetype PKCS12 -storepass stub-tls -alias stub -keyalg RSA \
    -keysize 2048 -validity 3650 -dname CN=prod.rental.example -ext SAN=dns:prod.rental.example,dns:rentals.example
keytool -exportcert -keystore "$dir/server.p12" -storepass stub-tls -alias stub -file "$dir/stub.crt"
keytool -importcert -noprompt -keystore "$dir/trust.p12" -storetype PKCS12 -storepass stub-tls -alias stub \
    -file "$dir/stub.crt"
