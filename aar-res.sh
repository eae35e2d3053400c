#!/usr/bin/env bash
# Android build step without the Android Gradle plugin. Run by Maven (exec-maven-plugin, generate-sources)
# after maven-dependency-plugin has copied every AAR (direct and transitive) into target/aars/.
#  1. each AAR's classes.jar (and libs/*.jar) is extracted into target/classes, so javac, kotlinc and
#     surefire see the library classes without any extra classpath configuration;
#  2. aapt (v1) compiles src/main/res + every AAR's res/ into target/resources.ap_ (read by Robolectric
#     through src/test/resources/com/android/tools/test_config.properties) and writes R.java for the app,
#     for the extra packages, and for every AAR's package (library code needs its own R class);
#  3. the R classes are compiled straight into target/classes.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
EXTRA=com.vallelia.news.splashlibrary:com.idotools.sdk.gdt
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install aapt android-framework-res unzip" >&2; exit 1; }

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/generated-sources/r"
res=(-S src/main/res)
pkgs=$EXTRA
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"; mkdir -p "$d"
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$FW" \
  --extra-packages "$pkgs" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# aapt v1 refuses the assets' Chinese file names: store them uncompressed with jar, which marks names as UTF-8
jar uf0M "$T/resources.ap_" -C src/main assets

javac --release 8 -nowarn -d "$T/classes" $(find "$T/generated-sources/r" -name R.java)
