#!/usr/bin/env bash
# Local databases for trying and testing the program: starts a PostgreSQL server (Debian's binaries)
# on localhost:5439, unless one already answers there, with the database datahub standing in for the
# Redshift cluster and warehouse as the PostgreSQL target, both owned by dbuser and holding schema.sql.
# Running it again is harmless.
set -e
cd "$(dirname "$0")/.."
BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
PORT=5439
DATA=${PGDATA_DIR:-/tmp/jay-pgdata}
AS=()
if [ "$(id -u)" = 0 ]; then AS=(runuser -u postgres --); fi

if ! "$BIN/pg_isready" -q -h localhost -p $PORT; then
    mkdir -p "$DATA"
    [ "$(id -u)" = 0 ] && chown postgres "$DATA"
    chmod 700 "$DATA"
    [ -f "$DATA/PG_VERSION" ] || "${AS[@]}" "$BIN/initdb" -U postgres --auth=trust -D "$DATA" >/dev/null
    "${AS[@]}" "$BIN/pg_ctl" -w -D "$DATA" -l "$DATA/server.log" -o "-p $PORT -k /tmp" start
fi

PSQL=(env PGOPTIONS=--client-min-messages=warning psql -q -v ON_ERROR_STOP=1 -h localhost -p $PORT)
"${PSQL[@]}" -U postgres -tAc "SELECT 1 FROM pg_roles WHERE rolname = 'dbuser'" | grep -q 1 \
    || "${PSQL[@]}" -U postgres -c "CREATE ROLE dbuser LOGIN PASSWORD '<PASSWORD>'"
for db in datahub warehouse; do
    "${PSQL[@]}" -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname = '$db'" | grep -q 1 \
        || "${PSQL[@]}" -U postgres -c "CREATE DATABASE $db OWNER dbuser"
    "${PSQL[@]}" -U dbuser -d $db -f schema.sql
done
