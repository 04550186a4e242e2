#!/usr/bin/env bash
# Usage: copy-sources.sh <project basedir> <project build dir>
# Copies src/main/java to <build>/src-main without the files and folders that build-excluded.txt lists
# (first field of each line; a path ending in / is a whole folder); kotlinc and javac compile that copy.
set -euo pipefail
BASE=$1; OUT=$2
DEST="$OUT/src-main"
rm -rf "$DEST"; mkdir -p "$DEST"
cp -r "$BASE/src/main/java/." "$DEST/"
n=0
while read -r path _; do
  case "$path" in ''|'#'*) continue ;; esac
  rel=${path#src/main/java/}
  if [ -e "$DEST/$rel" ]; then rm -rf "${DEST:?}/$rel"; n=$((n + 1)); else echo "copy-sources.sh: listed but absent: $path" >&2; fi
done < "$BASE/build-excluded.txt"
echo "copy-sources.sh: $(find "$DEST" -type f | wc -l) source files, $n excluded entries"
