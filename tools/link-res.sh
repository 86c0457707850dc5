#!/bin/bash
# Links src/main/res and src/main/AndroidManifest.xml with the libraries' resources (compiled by
# tools/prepare-android.sh) using Debian's aapt2 against framework-res.apk. Writes R.java for the
# app, every library and every package in tools/r-packages.txt into target/generated-sources/r,
# and res.apk with com/android/tools/test_config.properties for Robolectric. The build runs it.
# Resources listed in src/main/res/values/public.xml keep the ids given there.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd); cd "$ROOT"
W=$ROOT/target/android-libs
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$ROOT/target/generated-sources/r
MANIFEST=src/main/AndroidManifest.xml
APP_PKG=$(grep -o 'package="[^"]*"' $MANIFEST | head -1 | cut -d'"' -f2)
rm -rf "$GEN" "$W/app-res" && mkdir -p "$GEN" "$W/app-res" "$W/fwx/res/values" "$ROOT/target/classes/com/android/tools"
# android:attr/lStar (0x0101056e) is missing from Debian's API-29 framework-res
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$W/fwx/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x0101056e"/></resources>' > "$W/fwx/res/values/public.xml"
aapt package -f -x -M "$W/fwx/AndroidManifest.xml" -S "$W/fwx/res" -F "$W/android-extra.apk"
mapfile -t resargs < "$W/lib-res.args"
if [ -d src/main/res ]; then aapt2 compile --dir src/main/res -o "$W/app-res/app.zip"; resargs+=("$W/app-res/app.zip"); fi
extra=$(cat "$W/lib-packages.txt" <(grep -vE '^\s*(#|$)' tools/r-packages.txt) | grep -vx "$APP_PKG" | sort -u | paste -sd:)
aapt2 link -o "$W/res.apk" -I $FW -I "$W/android-extra.apk" --manifest $MANIFEST \
  --auto-add-overlay --java "$GEN" --extra-packages "$extra" "${resargs[@]}"
# Every package gets the same ids: only the app's R holds them; the others' nested classes inherit them
# (source and bytecode references resolve through the superclass), which keeps javac's input small.
APP_R=$GEN/${APP_PKG//.//}/R.java
sed -i 's/public static final class /public static class /' "$APP_R"
types=$(grep -o 'public static class [a-z_]*' "$APP_R" | cut -d' ' -f4)
find "$GEN" -name R.java ! -path "$APP_R" | while read -r r; do
  pkg=$(sed -n 's/^package \(.*\);/\1/p' "$r")
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done; echo "}"; } > "$r"
done
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$W/res.apk" "$ROOT/$MANIFEST" "$APP_PKG" > "$ROOT/target/classes/com/android/tools/test_config.properties"
