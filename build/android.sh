#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied, puts
# their classes on the class paths (androidx.test's on the test one) and runs Debian's aapt to make
# R.java and the resource package that Robolectric reads.
# Arguments: the AAR folder, the build folder, the resource package to write, framework-res.apk.
set -euo pipefail
aars=$1 target=$2 apk=$3 framework=$4
manifest=src/main/AndroidManifest.xml
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar"
res=()
while IFS= read -r aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    case "$aar" in */androidx/test/*) out="$target/test-classes" ;; *) out="$target/classes" ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
done < <(find "$aars" -name '*.aar' | sort)
aapt package -f -m --auto-add-overlay \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
    -M "$manifest" -I "$framework" -S src/main/res "${res[@]}" \
    -J "$target/generated-sources/r" -F "$apk"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$manifest
android_resource_apk=$apk
android_custom_package=com.drarelio.personalhealthrecord
PROPS
