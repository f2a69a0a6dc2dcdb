#!/usr/bin/env bash
# Build step run by Maven in generate-sources: Debian's aapt makes R.java and the compiled
# resources (target/premamacalenf.ap_), writes the test_config.properties that Robolectric
# reads, and unpacks the classes.jar of the AARs that Maven leaves off the class path.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
gen="$target/generated-sources/r"
aar="$target/aar"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m -J "$gen" -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -F "$target/premamacalenf.ap_"
for name in core monitor; do
  mkdir -p "$aar/$name"
  unzip -o -q "$aar/$name.aar" classes.jar -d "$aar/$name"
done
# androidx.core's classes join the app's own, so that javac sees FileProvider.
unzip -o -q "$aar/core/classes.jar" 'androidx/*' -d "$target/classes"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/premamacalenf.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=info.androidx.premamacalenf
PROPS
