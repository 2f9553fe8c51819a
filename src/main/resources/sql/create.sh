#!/bin/bash
# Makes the shop's database (name in $1, default shop) and its user, then loads every SQL file
# beside this script in name order. Run it as a MariaDB administrator (root on Debian).
set -euo pipefail
db=${1:-shop}
mariadb -e "DROP DATABASE IF EXISTS \`$db\`; CREATE DATABASE \`$db\` CHARACTER SET utf8mb4;
  CREATE USER IF NOT EXISTS 'shop'@'localhost' IDENTIFIED BY 'shop';
  GRANT ALL PRIVILEGES ON \`$db\`.* TO 'shop'@'localhost';"
for f in "$(dirname "$0")"/*.sql; do
  [ -e "$f" ] && mariadb "$db" < "$f"
done
