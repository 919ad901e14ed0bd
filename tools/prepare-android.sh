#!/usr/bin/env bash
# Prepares the Android parts that Maven can't: unpacks the AARs that copy-dependencies put in
# target/aars (their classes go into target/classes), fixes two things in copies of their res
# folders that Debian's aapt (API 29) can't read, and runs aapt to make R and the resources apk.
set -euo pipefail
base=$1
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar" "$t/aar-res" "$t/generated-sources/r"

pkgs=()
res_args=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            cp -r "$dir/res" "$t/aar-res/$name"
            # aapt 29 reads neither <id name="x"/> nor format= on android: attrs inside styleables
            find "$t/aar-res/$name" -name '*.xml' -path '*values*' -exec sed -i -E \
                -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
                -e '/<declare-styleable/,/<\/declare-styleable>/ s#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
                -e '/<declare-styleable/,/<\/declare-styleable>/ s#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
        fi
    fi
    if [ -d "$t/aar-res/$name" ]; then
        res_args+=(-S "$t/aar-res/$name")
        pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
pkgs+=(com.rensavel.WeatherEyeAndroid.core)

# the app's assets, with the DINOT font files that the earlier TV screens load as copies of the
# machine's DejaVu fonts (Debian fonts-dejavu-core) under those names
dv=/usr/share/fonts/truetype/dejavu
rm -rf "$t/assets" && mkdir -p "$t/assets/fonts"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$t/assets/"
for pair in DINOT:DejaVuSans DINOT-Bold:DejaVuSans-Bold DINOT-CondBold:DejaVuSansCondensed-Bold \
        DINOT-Medium:DejaVuSans DINOT-CondMedium:DejaVuSansCondensed DINOT-Light:DejaVuSans-ExtraLight; do
    cp "$dv/${pair#*:}.ttf" "$t/assets/fonts/${pair%%:*}.otf"
done
assets=(-A "$t/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$fw" -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"

# the backend stand-in's key store for its https port (the about page's web items are https)
[ -f "$t/standin-tls.p12" ] || keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=127.0.0.1 -ext SAN=ip:127.0.0.1 -storetype PKCS12 -keystore "$t/standin-tls.p12" \
    -storepass standin -keypass standin >/dev/null 2>&1
