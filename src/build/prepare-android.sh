#!/usr/bin/env bash
# Called by Maven (maven-antrun-plugin <exec>, phase generate-sources) right after
# maven-dependency-plugin copied the AARs to target/aar (compile scope) and
# target/aar-test (test scope). It
#   1. unzips every AAR into target/aar/<name>/ and its classes.jar (+ libs/*.jar)
#      into target/classes (test AARs: into target/test-classes),
#   2. runs Debian's aapt v1 once: R.java for the app and for every library
#      package that has an R.txt, plus the binary resources apk,
#   3. writes com/android/tools/test_config.properties for Robolectric.
# Usage: prepare-android.sh <basedir> <buildDir>
set -euo pipefail
BASE=$1
OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$OUT/generated-sources/r

explode() { # explode <aar dir> <classes dir>
  local dir=$1 classes=$2 aar x jar
  mkdir -p "$classes"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    x=${aar%.aar}
    rm -rf "$x"
    unzip -q -o "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
  done
}

explode "$OUT/aar" "$OUT/classes"
explode "$OUT/aar-test" "$OUT/test-classes"

# aapt: app res first (first -S wins on a clash), then every library's res; R.java for the
# app package (from the manifest) and, via --extra-packages, the same R for each library
# package whose AAR has a non-empty R.txt (their classes.jar holds no R classes).
args=(-S "$BASE/src/main/res")
pkgs=()
for x in "$OUT"/aar/*/; do
  x=${x%/}
  if [ -d "$x/res" ]; then args+=(-S "$x/res"); fi
  if [ -s "$x/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
if [ -d "$BASE/src/main/assets" ]; then args+=(-A "$BASE/src/main/assets"); fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" -F "$OUT/resources.ap_"

# Robolectric "binary resources" configuration (read from the test class path).
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$app_pkg
PROPS
