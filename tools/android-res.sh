#!/usr/bin/env bash
# Stand-in for AGP's resource step, run by Maven (exec-maven-plugin) at generate-sources.
#   usage: android-res.sh BASEDIR BUILD_DIR FRAMEWORK_RES_APK OUT_APK [EXTRA_PACKAGES]
# Expects the AARs copied (maven-dependency-plugin copy-dependencies) into BUILD_DIR/aar/main
# (compile/runtime scope) and BUILD_DIR/aar/test (test-only, such as androidx.test:monitor).
#  1. unzips each X.aar into BUILD_DIR/aar/{main,test}/X/, then its classes.jar (and libs/*.jar)
#     into BUILD_DIR/classes (main) or BUILD_DIR/test-classes (test), where javac and
#     Surefire find them;
#  2. runs aapt once over the app's res plus every AAR's res, writing R.java for the app
#     package and every AAR package into BUILD_DIR/generated-sources/r, and the resource
#     APK OUT_APK (binary manifest + resources.arsc + res/ + assets/) that Robolectric
#     loads through com/android/tools/test_config.properties.
#  EXTRA_PACKAGES (colon-separated) get an R class too though no AAR declares them.
set -euo pipefail
base=$1 out=$2 fw=$3 apk=$4 extra=${5:-}

extract() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

shopt -s nullglob
for scope in main test; do
  classes=$out/classes; [ $scope = test ] && classes=$out/test-classes
  for aar in "$out"/aar/$scope/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"; extract "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do extract "$j" "$classes"; done
  done
done

res_args=(-S "$base/src/main/res")
pkgs=()
for aar in "$out"/aar/main/*.aar; do
  d=${aar%.aar}
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
done
[ -n "$extra" ] && pkgs+=("$extra")
extra_packages=$(IFS=:; echo "${pkgs[*]}")

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" \
  -I "$fw" \
  -J "$out/generated-sources/r" \
  --extra-packages "$extra_packages" \
  -F "$apk"
