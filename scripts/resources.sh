#!/usr/bin/env bash
# Build step (run by maven-antrun-plugin): unpacks the AARs that Maven copied to target/aar,
# puts their classes on the class path, and has aapt make R and target/resources.ap_.
# Usage: resources.sh <basedir> <target dir> <framework-res.apk>
set -euo pipefail
BASE=$1; OUT=$2; FRAMEWORK=$3
AAR=$OUT/aar
mkdir -p "$OUT/classes" "$OUT/test-aar" "$OUT/generated-sources/r" "$OUT/test-classes/com/android/tools"

RES=(); PKGS=com.britevex:com.britevex.standardfragments:com.britevex.resources:com.britevex.resources.ids:com.britevex.calendar:com.britevex.cropimage:com.britevex.ui
for f in "$AAR"/*.aar; do
  n=$(basename "$f" .aar); d=$AAR/$n
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
  case $n in
    # Robolectric's own AARs belong to the tests alone.
    androidx.test.*) [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$OUT/test-aar" -x 'META-INF/*'; continue ;;
  esac
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$OUT/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS=$PKGS:$p
done

aapt package -f -m --auto-add-overlay -J "$OUT/generated-sources/r" -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES[@]}" --extra-packages "$PKGS" -I "$FRAMEWORK" -F "$OUT/resources.ap_"

printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.britevex.birthdayfree\n' \
  "$OUT/resources.ap_" "$BASE/src/main/AndroidManifest.xml" > "$OUT/test-classes/com/android/tools/test_config.properties"
