#!/usr/bin/env bash
# Android step of the Maven build (run by exec-maven-plugin in generate-sources).
#
#  1. unpacks every AAR that maven-dependency-plugin listed (in Maven's resolution order):
#     classes.jar and libs/*.jar go into target/classes (main AARs) or target/test-classes (test AARs),
#     so javac, kotlinc and surefire see them like any class directory;
#  2. compiles the app's res/ plus every AAR's res/ with aapt 1 against the framework resources
#     of android-all 14 (API 34) into target/android/resources.ap_ and R.java of the app package,
#     then writes an R for every library package (RGen.java, from each AAR's R.txt), because AAR
#     classes.jar files carry no R classes: library code reads its R fields from the R the app build makes;
#  3. writes com/android/tools/test_config.properties into target/test-classes so that
#     Robolectric (binary resources mode) loads resources.ap_ and the app's manifest.
#
# usage: android-res.sh BASEDIR BUILD_DIR APP_PACKAGE FRAMEWORK_RES [MAX_API] [OPENCV_JAR]
set -euo pipefail

BASE=$1
BUILD=$2
APP_PKG=$3
FRAMEWORK=$4          # a zip with resources.arsc + AndroidManifest.xml (android-all-14 jar, or Debian's framework-res.apk)
MAX_API=${5:-99}      # resource folders qualified -vNN with NN > MAX_API are dropped (when they name framework
                      # symbols newer than FRAMEWORK has; 99 = keep all, which the chosen AndroidX set allows)
AAPT=${AAPT:-aapt}

OUT=$BUILD/android
GEN=$BUILD/generated-sources/r
CLASSES=$BUILD/classes
TEST_CLASSES=$BUILD/test-classes

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found: apt-get install -y aapt" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: framework resources '$FRAMEWORK' missing" >&2; exit 1; }

rm -rf "$OUT/aar" "$GEN" "$OUT/resources.ap_" "$OUT/R.txt"
mkdir -p "$OUT/aar" "$GEN" "$CLASSES" "$TEST_CLASSES/com/android/tools"

# ---- 1. unpack AARs ----------------------------------------------------------------------
res_dirs=()
: > "$OUT/r-packages.txt"     # "package R.txt" for every library that has an R.txt
n=0
unpack_list() {   # $1 = list file written by dependency:build-classpath, $2 = class dir
    local list=$1 dest=$2 aar name dir pkg jar
    [ -s "$list" ] || return 0
    for aar in $(tr ':' ' ' < "$list"); do
        n=$((n + 1))
        name=$(basename "$aar" .aar)
        dir=$OUT/aar/$(printf '%03d' "$n")-$name
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -q -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null
        done
        [ "$dest" = "$CLASSES" ] || continue          # test AARs: classes only
        if [ -d "$dir/res" ]; then
            # drop resource folders for APIs newer than the framework aapt links against
            find "$dir/res" -mindepth 1 -maxdepth 1 -type d | while read -r d; do
                api=$(basename "$d" | grep -o -- '-v[0-9]\+' | tail -1 | tr -dc '0-9' || true)
                if [ -n "$api" ] && [ "$api" -gt "$MAX_API" ]; then rm -rf "$d"; fi
            done
            [ -n "$(ls -A "$dir/res")" ] && res_dirs+=("$dir/res")
        fi
        # every library with an R.txt gets an R class (its code reads R.styleable.*, R.attr.* ... at run time)
        if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
            pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
            [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && echo "$pkg $dir/R.txt" >> "$OUT/r-packages.txt"
        fi
    done
}
unpack_list "$OUT/aars-main.txt" "$CLASSES"
unpack_list "$OUT/aars-test.txt" "$TEST_CLASSES"

# ---- 2. aapt -----------------------------------------------------------------------------
# AARs are built for aapt2: rewrite the few constructs aapt 1 rejects (see ResFix.java)
JAVA=${JAVA_HOME:+$JAVA_HOME/bin/}java
rm -rf "$OUT/res-ids" "$OUT/app-res"
cp -r "$BASE/src/main/res" "$OUT/app-res"        # ResFix edits in place: never the sources
"$JAVA" "$BASE/tools/ResFix.java" "$OUT/res-ids" "$OUT/app-res" "${res_dirs[@]}"
args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$BASE/src/main/AndroidManifest.xml"
      -I "$FRAMEWORK"
      -S "$OUT/app-res")
for d in "${res_dirs[@]}"; do args+=(-S "$d"); done
args+=(-S "$OUT/res-ids")
[ -d "$BASE/src/main/assets" ] && args+=(-A "$BASE/src/main/assets")
args+=(-J "$GEN" -F "$OUT/resources.ap_" --output-text-symbols "$OUT")

echo "android-res.sh: aapt with ${#res_dirs[@]} library res dirs"
"$AAPT" "${args[@]}"

# R for every library package, from its R.txt and the ids aapt just assigned (R.txt of the app)
"$JAVA" "$BASE/tools/RGen.java" "$OUT/R.txt" "$GEN" "$OUT/r-packages.txt" "$OUT/r-missing.txt"

# ---- 3. Robolectric's test config ----------------------------------------------------------
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF

# ---- 4. OpenCV's native library for this machine ------------------------------------------------
# CameraActivity loads it as System.loadLibrary("opencv_java4"): put the openpnp jar's library for this
# processor under that name into target/native, which surefire puts on java.library.path.
OPENCV_JAR=${6:-}
if [ -n "$OPENCV_JAR" ] && [ -f "$OPENCV_JAR" ]; then
    case "$(uname -m)" in
        x86_64|amd64) arch=x86_64 ;;
        aarch64|arm64) arch=ARMv8 ;;
        *) arch=ARMv7 ;;
    esac
    mkdir -p "$BUILD/native"
    [ -s "$BUILD/native/libopencv_java4.so" ] ||
        unzip -p "$OPENCV_JAR" "nu/pattern/opencv/linux/$arch/libopencv_java*.so" > "$BUILD/native/libopencv_java4.so"
fi
