#!/usr/bin/env bash
# Run by each app module's build (generate-sources), from the module folder, after
# dependency:copy-dependencies has put the AARs in $out_dir/aars.
# Puts each AAR's classes on the class path, generates R with Debian's aapt over the app's
# and the AARs' resources, and writes the test_config.properties that Robolectric reads.
# Usage: android-build.sh <build folder> <app package> [extra R package ...]
set -euo pipefail
out_dir=$1; app=$2; shift 2
extra=("$@")
res=(-S src/main/res)
mkdir -p $out_dir/aar $out_dir/classes $out_dir/test-classes/com/android/tools $out_dir/generated-sources/r src/main/res
for aar in $out_dir/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$out_dir/aar/$name
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  out=$out_dir/classes
  case "$name" in androidx.test*) out=$out_dir/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
packages=$(IFS=:; echo "${extra[*]:-}")
# assets go into the resource APK too: Robolectric's binary resources read them from there
assets_arg=()
[ -d src/main/assets ] && assets_arg=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets_arg[@]}" \
  ${packages:+--extra-packages "$packages"} \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $out_dir/generated-sources/r -F $out_dir/resources.ap_
assets=src/main/assets
[ -d "$assets" ] || assets=$out_dir/no-assets
mkdir -p "$assets"
cat > $out_dir/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out_dir/resources.ap_
android_merged_assets=$(cd "$assets" && pwd)
android_custom_package=$app
PROPS
