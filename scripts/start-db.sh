#!/usr/bin/env bash
# Starts the local PostgreSQL cluster and creates the role and the database that
# eneQuery.properties names; does nothing more where they exist.
set -eu
cd "$(dirname "$0")/.."
prop() { sed -n "s/^$1=//p" eneQuery.properties; }

command -v pg_ctlcluster >/dev/null || { apt-get update && apt-get install -y postgresql; }
version=$(ls /usr/lib/postgresql | sort -n | tail -n 1)
pg_lsclusters -h | grep -q "^$version main" || pg_createcluster "$version" main
pg_lsclusters -h | grep -q "^$version main .*online" ||
  pg_ctlcluster --skip-systemctl-redirect "$version" main start

runuser -u postgres -- psql -v ON_ERROR_STOP=1 -q \
  -v user="$(prop access.user)" -v pass="$(prop access.pass)" -v db="$(prop access.db)" <<'SQL'
select format('create role %I login password %L', :'user', :'pass')
 where not exists (select 1 from pg_roles where rolname = :'user') \gexec
select format('create database %I owner %I', :'db', :'user')
 where not exists (select 1 from pg_database where datname = :'db') \gexec
SQL
