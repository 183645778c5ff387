#!/usr/bin/env bash
# Start command (README): starts the lender server stand-in, runs the app's launcher Activity under Robolectric
# and prints the screens it reaches.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -Dstyle.color=never -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test > /dev/null
# the lender server stand-in, stopped when this script ends
java -Dlender.version=1.0 -Dlender.minVersion=0.5 -Dlender.apk=target/resources.ap_ -cp "target/classes:$(cat target/classpath.txt)" lenderserver.LenderServer > target/lender-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=hosts \
  -Djavax.net.ssl.trustStore=target/https-stand-ins-trust.p12 -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12 \
  -cp "target/test-classes:target/classes:target/aar/classes.jar:$(cat target/classpath.txt)" \
  org.junit.runner.JUnitCore com.talvarex.creditloan.StartApp 2>/dev/null | sed 's/^\.//' | grep -v '^JUnit version\|^Time:\|^$'
