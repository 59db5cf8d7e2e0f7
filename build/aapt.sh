#!/bin/bash
# usage: aapt.sh <basedir> <builddir> <android.jar to link against (android-all 14)> <app package> [jetifier classpath]
# Unpacks target/aar-files/*.aar, puts their classes into target/classes, compiles+links all res with aapt2,
# writes R.java for the app and for every library package, and Robolectric's test_config.properties.
set -euo pipefail
BASE=$1; OUT=$2; ANDROID_JAR=$3; APP_PKG=$4; JETIFIER_CP=${5:-}
# jetify pre-AndroidX AARs (support library users) in place: every AAR outside androidx.* / com.google.*
if [ -n "$JETIFIER_CP" ]; then
  J=(); for f in "$OUT"/aar-files/*.aar; do case $(basename "$f") in androidx.*|com.google.*|com.android.billingclient.*) ;; *) J+=("$f" "$f.jetified");; esac; done
  if [ ${#J[@]} -gt 0 ]; then java -cp "$JETIFIER_CP" "$BASE/build/Jetify.java" "${J[@]}"; for ((i=0;i<${#J[@]};i+=2)); do mv "${J[i+1]}" "${J[i]}"; done; fi
fi
AAR=$OUT/aar; GEN=$OUT/generated-sources/r; FLAT=$OUT/aapt2
rm -rf "$AAR" "$GEN" "$FLAT"; mkdir -p "$AAR" "$GEN" "$FLAT" "$OUT/classes"
R_ARGS=(); PKGS=()
for f in "$OUT"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d=$AAR/$n; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  # library classes onto the compile/test class path
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$OUT/classes" -x 'META-INF/MANIFEST.MF'; done
  # library resources: compiled, later linked as overlays
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then aapt2 compile --dir "$d/res" -o "$FLAT/$n.flata"; R_ARGS+=(-R "$FLAT/$n.flata"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then PKGS+=("$pkg"); fi
done
aapt2 compile --dir "$BASE/src/main/res" -o "$FLAT/app.flata"
EXTRA=(); [ ${#PKGS[@]} -gt 0 ] && EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
# app's res linked last so that it overrides the libraries'
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt2 link -o "$OUT/resources.ap_" -I "$ANDROID_JAR" --manifest "$BASE/src/main/AndroidManifest.xml" "${ASSETS[@]}" \
  --java "$GEN" "${EXTRA[@]}" --auto-add-overlay "${R_ARGS[@]}" -R "$FLAT/app.flata" 2>&1 | grep -v "Unknown chunk type" || true
[ -f "$OUT/resources.ap_" ] || { echo "aapt2 link failed" >&2; exit 1; }
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_resources=$BASE/src/main/res
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
P
echo "aapt2: linked $(( ${#R_ARGS[@]} / 2 )) library res sets, R for ${#PKGS[@]} library packages"
