#!/bin/bash
# Android part of the Maven build; runs in the generate-sources phase
# (exec-maven-plugin), after maven-dependency-plugin:list has written the AARs
# Maven resolved (transitive ones included) to
#   $OUT/android/aars-main.txt  (compile+runtime scope)
#   $OUT/android/aars-test.txt  (all scopes, test included)
# It
#   1. unpacks every AAR (straight from the local Maven repository) and puts its
#      classes.jar (+ libs/*.jar) contents into target/classes (main AARs) or
#      target/test-classes (test-only AARs, e.g. androidx.test:monitor), because
#      Maven itself never puts an .aar on a class path;
#      AARs named in $JETIFY are first rewritten from the old support library to
#      androidx with jetifier (src/build/Jetify.java);
#   2. patches the AARs' res/ where aapt2-only syntax trips Debian's aapt v1;
#   3. runs aapt v1 once over the app's res/, stubs/res/ and every AAR's res/ (overlays),
#      writing R.java for the app package and R classes for every library package
#      (--extra-packages), and a compiled resource apk (resources.ap_) that
#      Robolectric loads through com/android/tools/test_config.properties.
# Steps 1-2 rerun only when the list of AARs changed; step 3 only when the
# app's res/, assets/ or manifest changed (so javac is not forced to recompile).
#
# usage: android-res.sh <basedir> <build dir> <jetifier class path> [<groupId:artifactId to jetify>...]
# env:   AAPT (aapt), ANDROID_FRAMEWORK_RES (/usr/share/android-framework-res/framework-res.apk),
#        ANDROID_SLIM_LIBRARY_R (true)
set -euo pipefail

BASE=$(cd "${1:-.}" && pwd)
OUT=${2:-$BASE/target}
JETIFIER_CP=${3:-}
shift 3 || true
JETIFY=" $* "
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
A=$OUT/android
APK=$A/resources.ap_
RDIR=$OUT/generated-sources/r

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }
shopt -s nullglob

# "   g:a:aar:v:scope:/path/a-v.aar" -> "g:a|g.a-v|/path/a-v.aar"  (with a classifier: g:a:aar:c:v:scope:path)
aar_list() {
  awk -F: '/\.aar$/ { gsub(/^ +/, "", $1); v = (NF == 7 ? $5 : $4); print $1 ":" $2 "|" $1 "." $2 "-" v "|" $NF }' "$1"
}

unzip_classes() { # $1 = jar, $2 = class output dir
  unzip -q -o "$1" -d "$2"
  rm -f "$2/META-INF/MANIFEST.MF"
}

patch_res() { # $1 = an AAR's res dir
  # AARs are built with aapt2, whose syntax is a little wider than aapt v1's:
  #  - <id name="x"/> shorthand            -> <item type="id" name="x"/>
  #  - <attr name="android:x" format=".."/> inside declare-styleable re-declares a
  #    framework attr's format, which aapt v1 rejects ("has already been defined")
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
    -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' \
    {} +
  #  - aapt2 accepts "@id/x" before the "@+id/x" that creates it; aapt v1 does not
  #    ("No resource found that matches the given name"): let each reference create it
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

unpack() { # $1 = ga, $2 = name, $3 = .aar path, $4 = unpack dir, $5 = class output dir
  local f=$3 d=$4/$2
  if [[ "$JETIFY" == *" $1 "* ]]; then
    [ -n "$JETIFIER_CP" ] || { echo "android-res.sh: no jetifier class path" >&2; exit 1; }
    mkdir -p "$A/jetified"
    java -cp "$JETIFIER_CP" "$BASE/src/build/Jetify.java" "$f" "$A/jetified/$2.aar"
    f=$A/jetified/$2.aar
  fi
  mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip_classes "$d/classes.jar" "$5"; fi
  for j in "$d"/libs/*.jar; do unzip_classes "$j" "$5"; done
}

# ---- 1+2. unpack AARs (only when the list of AARs changed) -------------------
STAMP=$A/aars.stamp
NEWSTAMP=$(cat "$A/aars-main.txt" "$A/aars-test.txt" "$BASE/src/build/android-res.sh" | md5sum | cut -d' ' -f1)$JETIFY
if [ ! -f "$STAMP" ] || [ "$(cat "$STAMP")" != "$NEWSTAMP" ] || [ ! -d "$A/aar" ]; then
  echo "android-res.sh: unpacking AARs"
  # drop every class unpacked before (and the app's: javac compiles them again)
  rm -rf "$A/aar" "$A/aar-testonly" "$A/jetified" "$OUT/classes" "$OUT/test-classes" "$APK"
  mkdir -p "$A/aar" "$A/aar-testonly" "$OUT/classes" "$OUT/test-classes"
  aar_list "$A/aars-main.txt" > "$A/main.lst"
  while IFS='|' read -r ga name path; do
    unpack "$ga" "$name" "$path" "$A/aar" "$OUT/classes"
    if [ -d "$A/aar/$name/res" ]; then patch_res "$A/aar/$name/res"; fi
  done < "$A/main.lst"
  aar_list "$A/aars-test.txt" | while IFS='|' read -r ga name path; do
    grep -qF "|$name|" "$A/main.lst" && continue
    unpack "$ga" "$name" "$path" "$A/aar-testonly" "$OUT/test-classes"
  done
  echo "$NEWSTAMP" > "$STAMP"
fi

# ---- 3. aapt: R.java (app + every library package) and resources.ap_ --------
if [ -f "$APK" ] && [ -d "$RDIR" ] && [ -z "$(find "$MANIFEST" "$BASE/src/main/res" "$BASE/stubs/res" "$BASE/src/main/assets" "$STAMP" -newer "$APK" 2>/dev/null | head -n1)" ]; then
  echo "android-res.sh: resources up to date"
  exit 0
fi

RES_ARGS=()
PKGS=()
rm -rf "$A/assets"; mkdir -p "$A/assets"
for d in "$A"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$A/assets/"; fi
  # a library needs its own R class only if it has R symbols
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
if [ -d "$BASE/src/main/assets" ]; then cp -r "$BASE/src/main/assets/." "$A/assets/"; fi
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

rm -rf "$RDIR"; mkdir -p "$RDIR"
( set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" -S "$BASE/stubs/res" "${RES_ARGS[@]}" \
  -A "$A/assets" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$RDIR" \
  -F "$APK" )

# aapt wrote one full copy of R (~2 MB of source each) per library package. As
# libraries read R fields with getstatic (never inlined), a library's R.attr etc.
# can instead extend the app's R.attr: the JVM resolves a static field through
# superclasses. That makes javac compile one big R instead of ~30.
if [ "${ANDROID_SLIM_LIBRARY_R:-true}" = true ]; then
  APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
  APP_R=$RDIR/${APP_PKG//.//}/R.java
  INNER=$(sed -n 's/^    public static final class \([A-Za-z0-9_]*\) {/\1/p' "$APP_R")
  sed -i 's/^    public static final class /    public static class /' "$APP_R"
  for pkg in "${PKGS[@]}"; do
    [ "$pkg" = "$APP_PKG" ] && continue
    f=$RDIR/${pkg//.//}/R.java
    { echo "package $pkg;"
      echo "public final class R {"
      for c in $INNER; do echo "    public static final class $c extends $APP_PKG.R.$c {}"; done
      echo "}"; } > "$f"
  done
fi
