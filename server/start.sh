#!/bin/sh
# Starts PostgreSQL and the app's backend on 127.0.0.1:1337, log in server/server.log.
# A second run while the backend is up does nothing.
cd "$(dirname "$0")" || exit 1
up() { curl -sf http://127.0.0.1:1337/parse/health >/dev/null; }
up && exit 0
pg_ctlcluster $(pg_lsclusters -h | head -1 | cut -d' ' -f1,2) start 2>/dev/null
su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname='shopfun'\"" | grep -q 1 ||
	su postgres -c "psql -c \"CREATE ROLE shopfun LOGIN PASSWORD 'shopfun'\" && createdb -O shopfun shopfun" || exit 1
npm ci --no-audit --no-fund || exit 1
nohup node index.js > server.log 2>&1 &
for i in $(seq 60); do
	up && exit 0
	sleep 1
done
cat server.log
exit 1
