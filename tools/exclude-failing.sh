#!/bin/bash
# Compiles, adds each source file of src/main/java with a compile error to build-excludes.txt,
# and repeats until the build compiles. Prints the files it added.
set -uo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd); cd "$ROOT"
log=target/exclude-failing.log
while true; do
  mvn -B -q -o compile > "$log" 2>&1 && break
  new=$(grep -oE '^\[ERROR\] (file://)?'"$ROOT"'/target/src-main/[^:]+\.(kt|java)' "$log" | sed -E 's|.*/target/src-main/||' | sort -u)
  [ -n "$new" ] || { grep -v '^\s*at ' "$log" | head -30; exit 1; }
  echo "$new"
  sort -u -o build-excludes.txt build-excludes.txt <(echo "$new")
done
