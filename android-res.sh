#!/bin/sh
# Run by Maven at generate-sources with the AAR paths (colon-separated): unpacks each AAR into a
# numbered folder, puts its classes in target/classes, and makes R and the resource .ap_ with aapt.
set -e
out=target/aar
rm -rf "$out" && mkdir -p "$out" target/classes target/generated-sources/r
res=""
pkgs=""
i=0
for aar in $(echo "$1" | tr ':' ' '); do
    i=$((i + 1))
    unzip -qo "$aar" -d "$out/$i"
    if [ -f "$out/$i/classes.jar" ]; then
        unzip -qo "$out/$i/classes.jar" -d target/classes
    fi
    if [ -d "$out/$i/res/values" ]; then
        res="$res -S $out/$i/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/$i/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ --extra-packages "${pkgs#:}"
