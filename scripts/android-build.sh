#!/usr/bin/env bash
# The Android half of the Maven build (run by exec-maven-plugin from the project root):
#   main JAVA_HOME: unpacks the app's AARs (classes into target/classes), packages the resources with
#                   Debian's aapt into target/resources.ap_ (the libraries' R classes to
#                   target/generated-sources/aapt) and builds the stand-in libj2534 into target/native.
#   test:           unpacks the test AARs into target/test-classes and points Robolectric at the
#                   packaged resources.
set -euo pipefail
t=target

unpack() { # AAR folder, classes folder
    local a d j
    for a in "$1"/*.aar; do
        d=$t/aar/$(basename "$a" .aar)
        rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
        done
    done
}

case "$1" in
main)
    mkdir -p $t/classes $t/generated-sources/aapt $t/native
    unpack $t/aar-main $t/classes
    res=() pkgs=()
    for a in $t/aar-main/*.aar; do
        d=$t/aar/$(basename "$a" .aar)
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        [ -d "$d/res" ] || continue
        # aapt v1 knows no <id/> tag, and Android 10's framework lacks android:lStar.
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
            -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
        res+=(-S "$d/res")
    done
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
        -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
        --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/aapt -F $t/resources.ap_
    # The app's own R is src/main/java's.
    rm -f $t/generated-sources/aapt/com/selnoto/appJ2534demo/R.java
    gcc -shared -fPIC -O2 -I"$2/include" -I"$2/include/linux" -o $t/native/libj2534.so stubs/j2534.c -lpthread
    ;;
test)
    mkdir -p $t/test-classes/com/android/tools
    unpack $t/aar-test $t/test-classes
    printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.selnoto.appJ2534demo\n' \
        "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
    ;;
esac
