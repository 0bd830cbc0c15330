#!/usr/bin/env bash
# Runs in generate-sources (maven-antrun-plugin): puts the AARs' classes on the class path and has
# Debian's aapt make R for the app and every library with resources, plus the resource APK that
# Robolectric loads. Argument: the build directory (target/).
set -euo pipefail
target=$1
base=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar/unpacked
rm -rf "$unpacked" "$target/test-libs"
mkdir -p "$unpacked" "$target/classes" "$target/test-libs" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for scope in main test; do
    for aar in "$target/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir=$unpacked/$name
        unzip -q -o "$aar" -d "$dir"
        out=$target/classes
        [ "$scope" = test ] && out=$target/test-libs
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
        done
        if [ "$name" = jiaozivideoplayer-7.0.5 ]; then
            # A pre-AndroidX library: point its support-library references at AndroidX, as
            # Jetifier does in a Gradle build (the names are of equal length).
            perl -pi -e 's#android/support/v7/app/AppCompatActivity#androidx/appcompat/app/AppCompatActivity#g; s#android/support/v7/view/ContextThemeWrapper#androidx/appcompat/view/ContextThemeWrapper#g' "$out"/cn/jzvd/*.class
        fi
        if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
            # aapt 10 does not know the <id name="x"/> shorthand of newer AARs.
            find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$framework" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.cylara.truyencotich
PROPS
