#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (and React Native's, from its npm package),
# puts their classes on the class path, and links every res folder with aapt into R.java and
# target/resources.ap_, which Robolectric reads through test_config.properties.
# Runs from the project's root in the generate-sources phase; argument: React Native's version.
set -eu
rn_version=$1
root=$(pwd)
target=$root/target
aars=$target/aars
unpacked=$target/aars-unpacked
framework=/usr/share/android-framework-res/framework-res.apk

# React Native is served only inside its npm package; the tarball is kept between builds.
cache=${HEALTHBAOD_CACHE:-$HOME/.cache/healthbaod}
tarball=$cache/react-native-$rn_version.tgz
if [ ! -f "$tarball" ]; then
    mkdir -p "$cache"
    (cd "$cache" && npm pack --silent "react-native@$rn_version" >/dev/null)
fi
if [ ! -f "$aars/com.facebook.react.react-native.aar" ]; then
    tar xzf "$tarball" -O "package/android/com/facebook/react/react-native/$rn_version/react-native-$rn_version.aar" \
        > "$aars/com.facebook.react.react-native.aar"
fi

mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=(-S "$root/src/main/res")
[ -d "$root/stubs/res" ] && res_args+=(-S "$root/stubs/res")
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    # androidx.test comes with Robolectric: its classes belong to the tests only.
    classes=$target/classes
    case $name in androidx.*) classes=$target/test-classes ;; esac
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # An empty jar makes unzip exit 1; that is no failure here.
            [ -f "$jar" ] && { unzip -qo "$jar" -d "$classes" -x 'META-INF/*' >/dev/null 2>&1 || true; }
        done
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
packages+=(com.zenvitor.library)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -A "$root/src/main/assets" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ant.healthbaod
EOF
