#!/usr/bin/env bash
# Resource step of the build (run by Maven in generate-sources): unpacks the AARs that
# maven-dependency-plugin copied into target/aars, puts their classes on the class path,
# runs aapt over the app's and the AARs' resources into R classes and target/resources.ap_,
# and writes the test config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/assets" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"

# unzips a jar into a class folder, without unzip's cautions about exclude patterns that the jar
# does not hold; unzip exits 11 when an empty jar has nothing to give
unjar() {
    unzip -qqo "$1" -x 'R.class' 'R$*.class' '*/R.class' '*/R$*.class' 'META-INF/*' \
        'jp/co/cyberagent/android/gpuimage/GPUImageView*' -d "$2" 2>&1 \
        | sed '/^caution: excluded filename not matched/d' >&2 || [ $? -eq 11 ]
}

RES_ARGS=()
PACKAGES=()
unpack() {
    local aar=$1 out=$2 dir
    dir="$T/aar-x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unjar "$dir/classes.jar" "$out"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unjar "$jar" "$out"
    done
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/assets/"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
    fi
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
}

for aar in "$T"/aars/main/*.aar; do
    unpack "$aar" "$T/classes"
done
for aar in "$T"/aars/test/*.aar; do
    [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${RES_ARGS[@]}" \
    -A "$T/assets" \
    -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_" \
    --extra-packages "$EXTRA"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.taltato.tools.capturescreenplus
PROPS
