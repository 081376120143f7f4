#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that the dependency plugin copied to
# target/aar/{main,test}: their classes go to target/classes or target/test-classes, where javac
# and surefire see them. Then Debian's aapt compiles src/main/res with the AARs' res folders,
# writes R for the app and for each AAR's package, and the resource APK that Robolectric loads,
# named in com/android/tools/test_config.properties.
set -euo pipefail
t=target
res=(-S src/main/res)
pkgs=()
mkdir -p "$t/aar/unpacked" "$t/generated-sources/r" "$t/classes/com/android/tools" "$t/test-classes"
for kind in main test; do
  out="$t/classes"; [ "$kind" = test ] && out="$t/test-classes"
  for aar in "$t/aar/$kind"/*.aar; do
    dir="$t/aar/unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ "$kind" = main ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/classes/resources.ap_"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/classes/resources.ap_
android_custom_package=me.synetor.anime_usa_blue
PROPS
