#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path,
# runs Debian's aapt (1) over the app's and the AARs' resources into R and a resource APK,
# and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$1"; T=target; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res); pkgs=()
for a in $T/aar/*.aar $T/aar-test/*.aar; do
  d=${a%.aar}; n=$(basename $d); rm -rf $d; mkdir -p $d; unzip -qo $a -d $d
  case $a in
    $T/aar-test/*) [ -f $T/aar/$n.aar ] && continue; out=$T/test-classes ;;
    *) out=$T/classes
       [ -d $d/res ] && res+=(-S $d/res)
       pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)) ;;
  esac
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out -x 'META-INF/*' 2>/dev/null; done
done
# aapt 1 cannot read inline <aapt:attr> resources (design 28: avd_*_password in drawable-v21)
# nor the files in the same folder that name them (drawable/ keeps a fallback)
for f in $(grep -rl 'schemas.android.com/aapt' $T/aar/*/res); do
  rm $f; grep -rl "@drawable/$(basename $f .xml)\"" $(dirname $f) | xargs -r rm || true
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I $FW \
  -J $T/generated-sources/r --extra-packages $(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:) -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" com.apps.statussaverforwhatsapp \
  > $T/test-classes/com/android/tools/test_config.properties
