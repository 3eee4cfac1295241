#!/usr/bin/env bash
# Starts OnTheGo as a user sees it: builds, starts the SQL and FTP stand-ins on this machine, then runs the
# app under Robolectric with the driver (stubs.app.Demarrage), which reads commands on standard input.
# End of input ends the run and stops the stand-ins.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test </dev/null >&2
CP="target/test-classes:target/classes:$(cat target/classpath.txt):target/aar/monitor/classes.jar:target/aar/espresso-idling-resource/classes.jar"
FTP_ROOT=target/ftp-root
mkdir -p "$FTP_ROOT"
java -cp "$CP" stubs.ftp.FtpStub 10160 "$FTP_ROOT" >target/ftp-stub.log 2>&1 &
FTP=$!
java -cp "$CP" stubs.sql.SqlServiceStub 443 target/stub-keystore.p12 "$FTP_ROOT" >target/sql-stub.log 2>&1 &
SQL=$!
trap 'kill $FTP $SQL 2>/dev/null' EXIT
for port in 10160 443; do
  for _ in $(seq 100); do (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 0.2; done
done
java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/hosts \
  -Djavax.net.ssl.trustStore=target/stub-keystore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -cp "$CP" org.junit.runner.JUnitCore stubs.app.Demarrage
