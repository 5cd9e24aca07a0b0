#!/bin/bash
# Unpacks AARs, runs aapt (R + resource APK) and writes Robolectric's test_config.properties.
set -e
B=$(pwd); T=$B/target; FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res; fi
rm -rf $T/aar $T/generated-sources/r; mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
S=(); P=()
for f in $T/aars/*.aar; do
  n=$(basename $f .aar); d=$T/aar/$n; unzip -qo $f -d $d
  out=$T/classes; case $n in androidx.*) out=$T/test-classes;; esac
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out; done
  case $n in androidx.*) continue;; esac
  [ -d $d/res ] && S+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  if unzip -p $d/classes.jar 2>/dev/null | grep -aq "${p//.//}/R\\$"; then P+=($p); fi
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  -I $FW -J $T/generated-sources/r -F $T/app.ap_ --extra-packages $(IFS=:; echo "${P[*]}")
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=com.prirelor.appcard_wedding_mohit_smriti
P
