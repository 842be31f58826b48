#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the classpath and makes R and the
# resources apk with Debian's aapt. Run by pom.xml in generate-sources, from the project root.
set -euo pipefail
t=target
mkdir -p $t/aars $t/classes $t/aar-test-classes $t/generated-sources/r
res=() pkgs=()
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/aar-test-classes
  for aar in $t/aar-files/$kind/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$t/aars/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d $out
    done
    [ $kind = test ] && continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  done
done
extra=$(printf '%s\n' com.velsavex.corephoto com.velsavex.photolib "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package com.velsavex.mirrorselfie --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/mirrorselfie.ap_
