#!/bin/sh
# Build step run by Maven (generate-sources): unpacks the AARs and apklibs that maven-dependency-plugin
# copied into target/aar, puts their classes on the class path (target/classes), and has aapt build
# R (for the app, its second R package and every library) and the resource table that Robolectric loads.
set -e
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=$(pwd)/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
for f in "$T"/aar/*.aar "$T"/aar/*.apklib; do
  [ -e "$f" ] || continue
  d=${f%.*}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$f")
  fi
  # an apklib's libs/ holds an old support library that would overwrite the served one
  case "$f" in *.apklib) continue ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$T/classes" && jar xf "$j")
  done
done
rm -rf "$T/classes/META-INF"
RES="-S src/main/res"
PKGS="org.dradenor.dradenor"
for m in "$T"/aar/*/AndroidManifest.xml; do
  d=$(dirname "$m")
  [ -d "$d/res" ] || continue
  # androidx repeats the support library's attributes: its R is made from them, not from its own res
  case "$d" in */androidx.*) ;; *) RES="$RES -S $d/res" ;; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -n 1)
  case "$p" in *.*) PKGS="$PKGS:$p" ;; esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$PKGS"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.lornerel.app
PROPS
