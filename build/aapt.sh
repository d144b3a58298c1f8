#!/usr/bin/env bash
# Links a module's res/ and manifest with the AARs' res/ against Debian's framework-res.apk,
# and makes R for the module's package, for each package its sources take R from, and for each AAR.
# R_SRC_EXTRA: more source folders whose R packages to make; AAPT_FLAGS: more aapt flags.
# usage: aapt.sh MODULE_DIR BUILD_SRC_DIR AARS_DIR FRAMEWORK_APK [R_DIR APK]: R goes beside the sources by default
set -euo pipefail
module=$1 src=$2 aars=$3 framework=$4 rdir=${5:-$2} apk=${6:-$1/target/resources.apk}
mkdir -p "$module/src/main/res"
args=(-S "$module/src/main/res")
pkgs=()
for dir in "$aars"/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# packages that code in the build takes R from: imported R, or R used bare inside its own package
while read -r p; do pkgs+=("$p"); done < <(
  { grep -rhoE '^import +[a-zA-Z0-9_.]+\.R(;|\.| |$)' "$src" ${R_SRC_EXTRA:-} | sed -E 's/^import +//; s/\.R(;|\.| |)$//' || true;
    grep -rlE '(^|[^.a-zA-Z0-9_])R\.[a-z]+\.' "$src" ${R_SRC_EXTRA:-} | xargs -r grep -hm1 -E '^package ' | sed -E 's/^package +//; s/;.*//' || true; } | sort -u)
main=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$module/src/main/AndroidManifest.xml" | head -1)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v "^$main\$" | grep -v '^$' | sort -u | paste -sd: -)
assets=()
[ -d "$module/src/main/assets" ] && assets=(-A "$module/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors ${AAPT_FLAGS:-} \
  -M "$module/src/main/AndroidManifest.xml" "${args[@]}" "${assets[@]}" \
  -I "$framework" -J "$rdir" ${extra:+--extra-packages "$extra"} \
  -F "$apk"
