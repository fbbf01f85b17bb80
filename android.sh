#!/usr/bin/env bash
# Build step for Maven (generate-sources): unpacks the AARs that Maven copied into TARGET/aars,
# puts their classes into TARGET/classes, makes R with Debian's aapt from the app's res and the
# AARs' res, and writes the test_config.properties through which Robolectric finds the app.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")" && pwd)
res=() pkgs=
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/assets" "$target/test-classes/com/android/tools"
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    (cd "$target/classes" && jar xf "$dir/classes.jar")
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    # A library with resources has its own R class, made here under its manifest's package.
    [ -s "$dir/R.txt" ] && pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res[@]}" --extra-packages "${pkgs#:}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=com.telravik.wcs
PROPS
