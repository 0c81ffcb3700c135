#!/bin/bash
# Puts the AARs' classes on the class path and makes R and the resources APK with Debian's aapt.
# Run by Maven in generate-sources (see pom.xml), from the project root.
set -euo pipefail
T=target
explode() { # $1: folder of copied AARs, $2: classes folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="${aar%.aar}"
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? = 11 ]; }
        done
    done
    return 0
}
explode $T/aar/main $T/classes
explode $T/aar/test $T/test-classes

# The app's res first (the left-most wins), then the libraries, those with more R entries first.
args=(-S src/main/res)
for dir in $(for d in $T/aar/main/*/; do
                 [ -d "$d/res" ] && echo "$(wc -l 2>/dev/null < "$d/R.txt" || echo 0) $d"
             done | sort -rn | cut -d' ' -f2); do
    args+=(-S "$dir/res")
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" \
    -J $T/generated-sources/r -F $T/app.ap_ \
    --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.v7.cardview:android.support.coordinatorlayout:android.support.compat:android.support.mediacompat:android.support.transition:com.bumptech.glide
