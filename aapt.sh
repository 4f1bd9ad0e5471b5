#!/bin/bash
# Generates the R classes and the resource package from src/main/res and the support libraries' resources.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=(com.zenvetia.pencam.main com.zenvetia.pencam com.zenvetia.imageinputaar com.zenvetia.imageprocess
  com.zenvetia.cloudstorage com.zenvetia.dictionaryaar com.zenvetia.ppjni com.zenvetia.recognize
  com.zenvetia.tipsmanager com.zenvetia.fileexplorer com.google.android.gms)
for f in $T/aars/*.aar; do
  a=${f%.aar}; [ -d "$a" ] || unzip -qo "$f" -d "$a"
  [ -f "$a/classes.jar" ] && (cd $T/classes && unzip -qo "../../$a/classes.jar" -x 'META-INF/*' || [ $? = 11 ])
  [ -d "$a/res" ] && res+=(-S "$a/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package com.zenvetia.worldictionary \
  --extra-packages $extra -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.zenvetia.worldictionary
P
