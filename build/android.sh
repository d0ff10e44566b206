#!/usr/bin/env bash
# Android part of the Maven build (run by antrun in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied, puts their classes onto the class path,
# and makes the app's R, the libraries' R and the resource apk with one aapt call.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$(realpath -m "${1:-target}")   # the build directory
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()

# unpack AAR $1 into its own folder; its jars go into class folder $2
unpack() {
  local d=$t/aar/$(echo "${1#$t/aars/*/}" | tr / _)
  [ -d "$d" ] || unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qn "$j" -d "$2"
  done
  if [ "$2" = $t/classes ]; then
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  return 0
}

for a in $(find $t/aars/main -name '*.aar' | sort); do unpack "$a" $t/classes; done
# test-scope AARs (androidx.test monitor, ...) only for the tests
for a in $(find $t/aars/test -name '*.aar' | sort); do
  [ -f "$t/aars/main/${a#$t/aars/test/}" ] || unpack "$a" $t/test-classes
done

aapt package -f -m --auto-add-overlay -J $t/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I $framework \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/app-resources.ap_

# Robolectric takes the app's manifest and resources from this apk
echo "android_resource_apk=$t/app-resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
