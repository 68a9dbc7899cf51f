#!/usr/bin/env bash
# Makes R.java and the resource table (target/resources.ap_) with Debian's aapt from src/main/res and the
# AAR libraries' res/, unpacks the AARs' classes into target/classes, and writes Robolectric's test config.
# Run by Maven (generate-sources) after maven-dependency-plugin copied the AARs to target/aars.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

res_args=(-S src/main/res)
packages=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then unzip -qq -o "$dir/classes.jar" -d $T/classes || true; fi
        if [ -f "$dir/res/values/values.xml" ]; then
            # aapt 1 rejects <id name="X"/> and format on redeclared framework attributes
            sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g;
                       s#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' "$dir/res/values/values.xml"
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    "${res_args[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$(realpath $T)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.bddroid.android.russian
EOF
