#!/usr/bin/env bash
# Makes R (app and every AAR package) and the resources APK with Debian's aapt.
# Called by the pom at generate-sources: tools/aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
args=(-S src/main/res)
pkgs=()
for d in "$target"/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" -A src/main/assets \
  --extra-packages "$extra" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
