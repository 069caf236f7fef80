#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes where javac and the tests see them,
# and makes R for the app and each library package with Debian's aapt.
set -e
cd "$(dirname "$0")/../.."
T=target
mkdir -p $T/aars $T/classes $T/generated-sources/r
S=; P=
for a in $T/aar-files/*.aar; do
    d=$T/aars/$(basename "$a" .aar)
    if [ ! -d "$d" ]; then
        unzip -q -o "$a" -d "$d.tmp" && mv "$d.tmp" "$d"
        unzip -q -o "$d/classes.jar" -d $T/classes
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
    fi
    if [ -d "$d/res" ]; then
        S="$S -S $d/res"
        P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
rm -rf $T/classes/META-INF
mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.xgenplus.pata\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
# Resources again only when the app's manifest or res/ changed.
[ -f $T/resources.ap_ ] && [ -z "$(find src/main/AndroidManifest.xml src/main/res -newer $T/resources.ap_ | head -1)" ] && exit 0
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    -F $T/resources.ap_ --extra-packages "${P#:}"
