#!/usr/bin/env bash
# Unpacks each AAR into target/aars/NAME (res/ and manifest for aapt) and merges its classes into target/classes.
set -euo pipefail
target=$1
mkdir -p "$target/aars" "$target/classes"
for f in "$target"/aar-files/*.aar; do
  d="$target/aars/$(basename "$f" .aar)"
  [ "$f" -nt "$d" ] || continue
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  # Debian's aapt reads ids only in their long form
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$target/classes"
  done
done
exit 0
