#!/bin/sh
# Starts the app on Robolectric with the platform stand-in and reads typed lines (see README); `./start.sh tv` starts a TV.
set -e
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Ddevice="$1" -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
    org.junit.runner.JUnitCore com.lordalia.host.HostDriver
