#!/usr/bin/env bash
# Run by each app module's build (generate-sources), from the module folder, after
# dependency:copy-dependencies has put the AARs in target/aars.
# Puts each AAR's classes on the class path, generates R with Debian's aapt over the app's
# and the AARs' resources, and writes the test_config.properties that Robolectric reads.
# Usage: android-build.sh <app package> [extra R package ...]
set -euo pipefail
app=$1; shift
extra=("$@")
res=(-S src/main/res)
mkdir -p target/aar target/classes target/test-classes/com/android/tools target/generated-sources/r src/main/res
for aar in target/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=target/aar/$name
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  out=target/classes
  case "$name" in androidx.test*) out=target/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
packages=$(IFS=:; echo "${extra[*]:-}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  ${packages:+--extra-packages "$packages"} \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
assets=src/main/assets
[ -d "$assets" ] || assets=target/no-assets
mkdir -p "$assets"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_merged_assets=$PWD/$assets
android_custom_package=$app
PROPS
