#!/bin/sh
# Build-time setup for the backend stand-in (stubs/server): makes under target/stub/
#   hosts        - every host name the code names, mapped to 127.0.0.1 (for -Djdk.net.hosts.file)
#   server.p12   - a self-signed certificate for those names with its key (the stand-in's HTTPS)
#   trust.p12    - that certificate as a trusted entry (for -Djavax.net.ssl.trustStore)
# STUB_ADDRESS (default 127.0.0.1) is the loopback address the names map to, and the stand-in binds.
# The machine's own name is mapped too, so InetAddress.getLocalHost() keeps working.
# Store passwords: changeit. Idempotent: the certificate is made again only when the names change.
set -eu
cd "$(dirname "$0")/.."
out=target/stub
mkdir -p "$out"

names=$( { grep -rhoE 'https?://[A-Za-z0-9.-]+' src/main/java src/main/res src/main/assets stubs 2>/dev/null || true; } \
    | sed -E 's#^https?://##' \
    | cat - <<'EOF'
api.lending.example
coupon.lending.example
api.lender.example
api.lendapp.example
api.lending-app.example
api.lender-app.example
api.p2p-app.example
api.app.example
api.service.example
api.loanapp.example
m.lender.example
m.lendapp.example
m.lending-app.example
m.p2p-app.example
www.lender.example
www.lendapp.example
EOF
)
names=$(printf '%s\n' "$names" | grep -vE '^(schemas\.android\.com|localhost|[0-9.]+)$' | grep '\.' | sort -u)

{
    echo "127.0.0.1 localhost"
    echo "::1 localhost"
    host=$(hostname 2>/dev/null || true)
    [ -n "$host" ] && [ "$host" != localhost ] && echo "127.0.0.1 $host"
    for n in $names; do echo "${STUB_ADDRESS:-127.0.0.1} $n"; done
} > "$out/hosts.new"
mv "$out/hosts.new" "$out/hosts"

if [ -f "$out/server.p12" ] && [ -f "$out/trust.p12" ] && [ -f "$out/names" ] \
        && [ "$(cat "$out/names")" = "$names" ]; then
    exit 0
fi
rm -f "$out/server.p12" "$out/trust.p12" "$out/stub.crt"
san="ip:127.0.0.1"
for n in $names; do san="$san,dns:$n"; done
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.lending.example, O=stub" \
    -ext "SAN=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
keytool -exportcert -alias stub -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -rfc \
    -file "$out/stub.crt" >/dev/null 2>&1
keytool -importcert -noprompt -alias stub -file "$out/stub.crt" -keystore "$out/trust.p12" -storetype PKCS12 \
    -storepass changeit >/dev/null 2>&1
printf '%s' "$names" > "$out/names"
echo "stub-setup: certificate for $(printf '%s\n' "$names" | wc -l) host names in $out"
