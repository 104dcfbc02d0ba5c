#!/usr/bin/env bash
# Starts or stops the real KIE Server of stubs/kie-server (not a replacement) on 127.0.0.1:8090,
# with the kjars of stubs/rewards and stubs/no-dmn deployed as containers rewards and no-dmn.
#   kie-server.sh start   builds them, starts the server in the background, waits, deploys the kjars
#   kie-server.sh stop    stops the server by its PID
set -eu
here=$(cd "$(dirname "$0")" && pwd)
url=http://127.0.0.1:8090/rest/server
auth=kieserver:kieserver1!
case "${1:-}" in
start)
    mvn -B -q -f "$here/../rewards/pom.xml" install
    mvn -B -q -f "$here/../no-dmn/pom.xml" install
    mvn -B -q -f "$here/pom.xml" package
    cd "$here/target"
    rm -f rulesengine-test.xml
    java -jar kie-server-1.0.0-SNAPSHOT.jar > server.log 2>&1 &
    echo $! > server.pid
    for i in $(seq 120); do
        curl -sf -u "$auth" "$url" > /dev/null && break
        kill -0 "$(cat server.pid)" || { tail -50 server.log; exit 1; }
        sleep 2
    done
    for kjar in rewards no-dmn; do
        curl -sf -u "$auth" -X PUT -H 'Content-Type: application/json' "$url/containers/$kjar" \
            -d '{"container-id":"'$kjar'","release-id":{"group-id":"com.fendenor","artifact-id":"'$kjar'","version":"1.0.0"}}' \
            | grep -q SUCCESS || { tail -50 server.log; exit 1; }
    done
    ;;
stop)
    if [ -f "$here/target/server.pid" ]; then
        pid=$(cat "$here/target/server.pid")
        kill "$pid" || true
        while kill -0 "$pid" 2> /dev/null; do sleep 1; done
        rm "$here/target/server.pid"
    fi
    ;;
*)
    echo "usage: $0 start|stop" >&2
    exit 2
    ;;
esac
