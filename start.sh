#!/usr/bin/env bash
# Start command (README): runs the app's launcher Activity under Robolectric and prints the screens it reaches.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -Dstyle.color=never -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test > /dev/null
java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=hosts \
  -cp "target/test-classes:target/classes:target/aar/classes.jar:$(cat target/classpath.txt)" \
  org.junit.runner.JUnitCore com.talvarex.creditloan.StartApp 2>/dev/null | sed 's/^\.//' | grep -v '^JUnit version\|^Time:\|^$'
