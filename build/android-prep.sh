#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the AARs' classes on the class path (target/classes), links
# the resources with Debian's aapt2 into target/resources.ap_, writes R for the app and for each
# library package, and tells Robolectric where the manifest and resources are.
# Argument: the file that maven-dependency-plugin's build-classpath wrote.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
app_pkg=com.zalvedor.waterdrinkingreminderalarm
framework=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"
aars="$target/aars"

# R's fields are final and inlined by javac: stale classes would keep old ids.
rm -rf "$target/classes" "$gen" "$target/aapt/app.zip"
mkdir -p "$target/classes" "$gen" "$target/aapt" "$aars"

res_zips=()
lib_pkgs=()
IFS=: read -r -a deps < "$1" || true
for dep in "${deps[@]}"; do
  case "$dep" in *.aar) ;; *) continue ;; esac
  name=$(basename "$dep" .aar)
  dir="$aars/$name"
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -q -o "$dep" -d "$dir"; }
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$target/aapt/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$target/aapt/$name.zip"
    res_zips+=(-R "$target/aapt/$name.zip")
  fi
  lib_pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

aapt2 compile --dir "$base/src/main/res" -o "$target/aapt/app.zip"
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${res_zips[@]}" -R "$target/aapt/app.zip" --stable-ids "$base/src/main/stable-ids.txt" \
  --java "$gen" -o "$target/resources.ap_"

# The app's R classes are opened so each library's R can extend them: library code reads its own R.
app_r="$gen/${app_pkg//.//}/R.java"
sed -i 's/public static final class/public static class/' "$app_r"
types=$(sed -n 's/.*public static class \([a-z_]*\) {.*/\1/p' "$app_r")
for pkg in $(printf '%s\n' "${lib_pkgs[@]}" | sort -u); do
  [ "$pkg" = "$app_pkg" ] && continue
  mkdir -p "$gen/${pkg//.//}"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app_pkg.R.$t {}"; done
    echo "}"
  } > "$gen/${pkg//.//}/R.java"
done

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_pkg
PROPS
