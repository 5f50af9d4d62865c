#!/usr/bin/env bash
# Build-time key for the stand-in server: a self-signed key whose SAN lists every host name in the
# hosts file beside this script, and a trust store holding its certificate. The trust store is the
# SDK's raw resource backimage (SSLCustomSocketFactory) and the test JVM's javax.net.ssl.trustStore.
#   keys.sh <outdir>   -> <outdir>/server.p12, <outdir>/res/raw/backimage (password KEYSTORE_PASSWORD)
set -eu
out=$1; here=$(dirname "$0"); pass=KEYSTORE_PASSWORD
[ -f "$out/res/raw/backimage" ] && exit 0
mkdir -p "$out/res/raw"
san=$(grep -v '^#' "$here/hosts" | tr -s ' ' '\n' | grep -v '^127' | sed 's/^/dns:/' | paste -sd, -)
keytool -genkeypair -alias sdk -keyalg RSA -keysize 2048 -validity 3650 -dname CN=sdk.example -ext "SAN=$san" \
  -storetype pkcs12 -keystore "$out/server.p12" -storepass $pass -keypass $pass
keytool -exportcert -alias sdk -keystore "$out/server.p12" -storepass $pass -file "$out/sdk.cer"
keytool -importcert -noprompt -alias sdk -file "$out/sdk.cer" -storetype pkcs12 -keystore "$out/res/raw/backimage" -storepass $pass
