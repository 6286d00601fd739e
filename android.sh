#!/bin/bash
# Run by Maven (generate-sources): puts the AARs copied to target/aar/{main,test} on the class paths,
# and builds the resource table and the libraries' R classes with Debian's aapt.
set -euo pipefail
T=target
rm -rf $T/aar/x $T/generated-sources/aapt
mkdir -p $T/aar/x $T/classes $T/test-classes $T/assets $T/generated-sources/aapt
res=() pkgs=()
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for aar in $T/aar/$kind/*.aar; do
    d=$T/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    if [ $kind = main ] && [ -d "$d/res" ]; then
      # Debian's aapt (v1) takes neither <id name="x"/> nor the API 31 attribute android:lStar.
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
        -e '/android:lStar/d' {} +
      res+=(-S "$d/res")
    fi
    if [ $kind = main ] && [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk -A $T/assets \
  -F $T/radioplay.ap_ -J $T/generated-sources/aapt --extra-packages "$extra"
# The app's own R is src/main/java/com/normelio/radioplay/R.java, with the ids pinned in public.xml.
rm $T/generated-sources/aapt/com/normelio/radioplay/R.java
