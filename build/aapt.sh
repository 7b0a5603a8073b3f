#!/usr/bin/env bash
# Unpacks the library AARs (their classes into the class folders) and compiles the app's resources
# with aapt: R.java for the app, for MapOverlayMsgWindow's com.example.tianmapproject import and for
# each library package that has resources, plus the resources package and the config that
# Robolectric's binary resource mode reads.
set -euo pipefail
framework=$1; aars=$2; gen=$3; target=$4
root=$(cd "$(dirname "$0")/.." && pwd)
unpack() { # $1: folder of AAR files, $2: class folder
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$2" || [ $? -eq 11 ]; }
  done
}
unpack "$aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"
res_args=(-S "$root/src/main/res")
packages=com.example.tianmapproject
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] || continue
  res_args+=(-S "$dir/res")
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
mkdir -p "$gen" "$target/classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$root/src/main/assets" \
  -I "$framework" -J "$gen" --extra-packages "$packages" -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.android.dravevel.emergent
PROPS
