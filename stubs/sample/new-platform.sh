#!/usr/bin/env bash
# Copies the sample platform folder (a stand-in for a controller) into a new temporary folder,
# makes its key store and trust store with the JDK's keytool, and prints the folder's path.
set -euo pipefail
P=$(mktemp -d)
cp -r "$(dirname "$0")/platform/." "$P"
ks() { keytool -genkeypair -keystore "$P/$1" -storetype PKCS12 -storepass changeit -keyalg RSA -keysize 2048 -validity 3650 -alias "$2" -dname "CN=$2" "${@:3}" >/dev/null 2>&1; }
ks keystore.p12 client1 -ext EKU=clientAuth
ks keystore.p12 server1 -ext EKU=serverAuth
ks ca.p12 rootca -ext bc:c
keytool -exportcert -keystore "$P/ca.p12" -storepass changeit -alias rootca -rfc -file "$P/rootca.pem" >/dev/null 2>&1
keytool -importcert -noprompt -keystore "$P/truststore.p12" -storetype PKCS12 -storepass changeit -alias rootca -file "$P/rootca.pem" >/dev/null 2>&1
rm "$P/ca.p12" "$P/rootca.pem"
echo "$P"
