#!/bin/bash
# Prepare the Android libraries for a plain Maven build (no Gradle, no Android SDK).
#  1. fetch every artifact in tools/android-libs.txt non-transitively (one mvn call);
#  2. AAR -> classes.jar (+ libs/*.jar) into a file repository target/android-repo;
#  3. compile every AAR's res/ with Debian's aapt2 for tools/link-res.sh, which the build runs;
#  4. one aggregator POM local.android:android-libs:1.0 (type pom) naming all of it.
# Runs once; again when tools/android-libs.txt changes (or with -f).
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd); cd "$ROOT"
LIST=tools/android-libs.txt
W=$ROOT/target/android-libs
REPO=$ROOT/target/android-repo
FW=/usr/share/android-framework-res/framework-res.apk
[ "${1:-}" != -f ] && [ -f "$W/done" ] && cmp -s "$LIST" "$W/done" && exit 0
command -v aapt2 >/dev/null && [ -f $FW ] || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null; }
rm -rf "$W" "$REPO" "$HOME/.m2/repository/local/android/android-libs"
mkdir -p "$W/fetch" "$W/x" "$W/rc" "$REPO"
ex='<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
entries=$(grep -vE '^\s*(#|$)' "$LIST" | awk '{print $1}')

# 1) fetch, non-transitive
{ echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
  echo '<groupId>local</groupId><artifactId>fetch</artifactId><version>1</version><packaging>pom</packaging><dependencies>'
  for e in $entries; do IFS=: read -r g a v t <<<"$e"
    case "$t" in pom) continue;; bundle) t=jar;; esac
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type>$ex</dependency>"
  done; echo '</dependencies></project>'; } > "$W/fetch/pom.xml"
mvn -B -q -f "$W/fetch/pom.xml" dependency:copy-dependencies -DoutputDirectory=files -Dmdep.prependGroupId=true

# 2) file repository
pomdeps=""
put() { local d="$REPO/${1//.//}/$2/$3"; mkdir -p "$d"; cp "$4" "$d/$2-$3.jar"
  printf '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version></project>\n' "$1" "$2" "$3" > "$d/$2-$3.pom"
  pomdeps+="<dependency><groupId>$1</groupId><artifactId>$2</artifactId><version>$3</version>$ex</dependency>"; }
pkgs=""; resargs=()
for e in $entries; do IFS=: read -r g a v t <<<"$e"
  case "$t" in
    pom) ;;
    aar) x="$W/x/$g.$a"; mkdir -p "$x"
      unzip -q -o "$W/fetch/files/$g.$a-$v.aar" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$x" 2>/dev/null || true
      [ -f "$x/classes.jar" ] && put "local.android.$g" "$a" "$v" "$x/classes.jar"
      for l in "$x"/libs/*.jar; do [ -f "$l" ] && put "local.android.$g" "$a-libs-$(basename "$l" .jar)" "$v" "$l"; done
      pkgs+=":$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | cut -d'"' -f2)"
      if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
        python3 tools/fix-aar-res.py "$x/res"       # expand <macro>, drop -v30+ dirs
        aapt2 compile --dir "$x/res" -o "$W/rc/$g.$a.zip"; resargs+=(-R "$W/rc/$g.$a.zip")
      fi ;;
    *) pomdeps+="<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version>$ex</dependency>";;
  esac
done

# 3) the libraries' compiled resources and packages, for tools/link-res.sh
printf '%s\n' "${resargs[@]}" > "$W/lib-res.args"
echo "${pkgs#:}" | tr ':' '\n' | grep -v '^$' | sort -u > "$W/lib-packages.txt"

# 4) aggregator
d="$REPO/local/android/android-libs/1.0"; mkdir -p "$d"
printf '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>local.android</groupId><artifactId>android-libs</artifactId><version>1.0</version><packaging>pom</packaging><dependencies>%s</dependencies></project>\n' "$pomdeps" > "$d/android-libs-1.0.pom"
cp "$LIST" "$W/done"
echo "prepare-android: $(ls "$W"/fetch/files | wc -l) artifacts, repo $REPO"
