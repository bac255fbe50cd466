#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources).
#  0. Kotlin Android Extensions: OUT/kae/kotlin-android-extensions.jar (copied by dependency:copy) is built
#     for kotlin-compiler-embeddable (org.jetbrains.kotlin.com.intellij.*); kotlin-maven-plugin 1.x runs the
#     unshaded kotlin-compiler, so tools/Unshade.java (ASM) writes OUT/kotlin-android-extensions-unshaded.jar
#  1. OUT/aars.txt (dependency:build-classpath, includeTypes=aar) lists every AAR of the dependency set;
#     each is unzipped to OUT/aar/<name>/ and its classes.jar + libs/*.jar are unzipped into TARGET/classes,
#     which javac, surefire and exec put on the class path; kotlinc sees them there too because its own
#     output goes to TARGET/kotlin-classes (kotlinc cannot see nested classes in its own -d directory)
#  2. the res/ of every AAR, patched for aapt 1, + src/main/res -> aapt package:
#       TARGET/generated-sources/r/**/R.java  (manifest package, EXTRA_PACKAGES, library packages)
#       OUT/resources.ap_                     (binary resources + manifest, read by Robolectric)
#  3. TARGET/sources: links to src/main/java less the files in tools/excluded.txt, plus each stubs/*/
#     folder but stubs/backend (the build's source root)
# usage: android-prepare.sh BASEDIR TARGETDIR OUT EXTRA_PACKAGES(:-separated, may be empty)
# needs: Debian packages aapt android-framework-res unzip; a JDK
set -euo pipefail
BASE=$1; T=$2; OUT=$3; EXTRA=${4:-}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
for c in aapt unzip java; do
  command -v $c >/dev/null || { echo "android-prepare: '$c' missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "android-prepare: $FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
LIST=$OUT/aars.txt
[ -f "$LIST" ] || { echo "android-prepare: $LIST missing (dependency:build-classpath did not run)" >&2; exit 1; }

# ---- 0. Kotlin Android Extensions plugin for the unshaded compiler ----------------------------------
KAE=$OUT/kae
if [ -f "$KAE/kotlin-android-extensions.jar" ] && \
   [ ! "$OUT/kotlin-android-extensions-unshaded.jar" -nt "$KAE/kotlin-android-extensions.jar" ]; then
  java -cp "$(ls "$KAE"/asm-*.jar | tr '\n' ':')" "$BASE/tools/Unshade.java" \
    "$KAE/kotlin-android-extensions.jar" "$OUT/kotlin-android-extensions-unshaded.jar" 2>/dev/null
fi

# ---- 1. unzip the AARs, their classes -> TARGET/classes (redone when the AAR set or this script changes)
X=$OUT/aar
SUM=$( (cat "$LIST"; echo; cat "$0") | md5sum | cut -d' ' -f1)
if [ "$(cat "$X/.sum" 2>/dev/null)" != "$SUM" ] || [ ! -d "$T/classes/androidx" ]; then
  rm -rf "$X" "$T/classes"     # no stale library classes after a version change
  mkdir -p "$X" "$T/classes"
  tr ':' '\n' < "$LIST" | while read -r f; do
    [ -n "$f" ] || continue
    d=$X/$(basename "$f" .aar); mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
    done
  done
  # keep META-INF/*.kotlin_module: Kotlin needs them for top-level functions (viewModelScope ...)
  rm -rf "$T/classes/META-INF/MANIFEST.MF" "$T/classes/META-INF/versions" "$T/classes/module-info.class"
  echo "$SUM" > "$X/.sum"
fi

# ---- 2. resources ------------------------------------------------------------------------------------
RES=$OUT/aar-res
GEN=$T/generated-sources/r
rm -rf "$RES" "$GEN"; mkdir -p "$RES" "$GEN"
SARGS=(); PKGS=()
for d in "$X"/*/; do
  d=${d%/}; n=$(basename "$d")
  # library packages whose code reads its own R (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$RES/$n"
  # aapt 1 (Android 10) knows no <id name=".."/> and rejects format= on an android: attr
  find "$RES/$n" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name=#<item type="id" name=#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  SARGS+=(-S "$RES/$n")
done
ALL=$(IFS=:; echo "${PKGS[*]}")
[ -n "$EXTRA" ] && ALL="$EXTRA${ALL:+:$ALL}"
APP=(); [ -d "$BASE/src/main/res" ] && APP=(-S "$BASE/src/main/res")
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

# -S order: the app first, then the libraries (later -S are overlays, --auto-add-overlay adds their names)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${APP[@]}" "${SARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" ${ALL:+--extra-packages "$ALL"} \
  --output-text-symbols "$OUT" -F "$OUT/resources.ap_"
echo "android-prepare: $(find "$GEN" -name R.java | wc -l) R.java, $(stat -c %s "$OUT/resources.ap_") bytes of resources.ap_"

# ---- 3. the source root: src/main/java less tools/excluded.txt, plus the stand-ins in stubs/ --------
SRC=$T/sources
rm -rf "$SRC"; mkdir -p "$SRC"
( cd "$BASE/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort ) > "$OUT/all-sources.txt"
sed -e 's/[[:space:]]*[:#].*$//' -e '/^$/d' "$BASE/tools/excluded.txt" | sort > "$OUT/excluded-sources.txt"
comm -23 "$OUT/all-sources.txt" "$OUT/excluded-sources.txt" | while read -r f; do
  mkdir -p "$SRC/$(dirname "$f")"; ln -s "$BASE/src/main/java/$f" "$SRC/$f"
done
for s in "$BASE"/stubs/*/; do
  [ -d "$s" ] || continue
  [ "$(basename "$s")" = backend ] && continue
  ( cd "$s" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' ) | while read -r f; do
    mkdir -p "$SRC/$(dirname "$f")"; ln -s "$s$f" "$SRC/$f"
  done
done
echo "android-prepare: $(find "$SRC" -type l | wc -l) source files ($(wc -l < "$OUT/excluded-sources.txt") left out)"
