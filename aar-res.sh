#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin) after maven-dependency-plugin copied the AARs to
# target/aars: unpacks each AAR in its own folder, puts its classes into target/classes and makes
# R for the app and for the libraries that read their own R with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
res=()
for aar in target/aars/*/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
rm -rf target/classes/META-INF
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages androidx.core:androidx.fragment:androidx.appcompat:androidx.appcompat.resources:pub.devrel.easypermissions:com.tencent.bugly.beta \
    -J target/generated-sources/r -F target/resources.ap_
