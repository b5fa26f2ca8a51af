#!/usr/bin/env bash
# The Android steps of the build that Maven has no plugin for, run by exec-maven-plugin before
# compiling: lays out the sources that are in the build, unpacks the AARs, links the resources
# with Debian's aapt (the R classes and the resource package that Robolectric loads) and builds
# the native astrocalc library for this machine.
set -euo pipefail
ANDROID_ALL=$1   # the android-all jar, for the ids of framework attributes newer than API 29
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/build-src" "$T/aar" "$T/res-libs" "$T/dropped-attrs.txt"
mkdir -p "$T/build-src" "$T/aar" "$T/res-libs" "$T/classes" "$T/native" "$T/test-classes/com/android/tools"

# Sources: src/main/java less the files listed in not-in-build.txt (linked, not copied), and
# the stand-ins in stubs/ that the app links against (the replacement server is not one).
cp -rs "$PWD/src/main/java/." "$T/build-src/"
for stub in stubs/*/; do
  [ "$stub" = stubs/server/ ] || cp -rs "$PWD/$stub." "$T/build-src/"
done
grep -v '^\s*$' not-in-build.txt | sed 's|^src/main/java/||' | (cd "$T/build-src" && xargs -r rm -f)

aapt dump resources "$FRAMEWORK" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' > "$T/framework-attrs.txt"

# AARs: classes onto the class path (target/classes), res/ (mended for this aapt) into one folder each.
packages=()
res_args=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    python3 build/mend_res.py "$dir/res" "$T/res-libs/$name" "$T/framework-attrs.txt" "$T/dropped-attrs.txt"
    res_args+=(-S "$T/res-libs/$name")
  fi
done

# R for the app and for each library package, and the resource package for Robolectric.
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.evlarix.fishingcalendarlt$' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -J "$T/build-src" --extra-packages "$extra" -F "$T/resources.ap_"
javap -constants -cp "$ANDROID_ALL" 'android.R$attr' > "$T/android-attr-ids.txt"
touch "$T/dropped-attrs.txt"
python3 build/patch_r.py "$T/dropped-attrs.txt" "$T/android-attr-ids.txt" $(find "$T/build-src" -name R.java -type f)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.evlarix.fishingcalendarlt
PROPS

# The native day-data library that com.evlarix.astro.AstroCalc loads.
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  src/main/cpp/astrocalc.c -lm -o "$T/native/libastrocalc.so"
