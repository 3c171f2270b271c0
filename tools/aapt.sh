#!/usr/bin/env bash
# Unpacks each AAR copied into target/aar, puts its classes on the class path (target/classes)
# and runs Debian's aapt over the app's and the libraries' resources: R.java and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-target}"
mkdir -p "$T/classes" "$T/generated-sources/r"
res=() pkgs=com.cynelix.core
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  fi
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" --extra-packages "$pkgs"
