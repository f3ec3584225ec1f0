#!/bin/bash
# Unzips the AARs that maven-dependency-plugin copied into target/aars (classes into target/classes, res kept for aapt),
# makes R with Debian's aapt from the manifest, src/main/res and the AARs' res, and writes Robolectric's test config.
#   build/prepare.sh <project dir> <target dir>
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[[ -f $framework ]] || { echo "$framework is missing: apt-get install android-framework-res" >&2; exit 1; }

classes() { # $1 = a jar, $2 = where its classes go (unzip says 11 when no META-INF was there to leave out)
  unzip -q -o "$1" -x 'META-INF/*' -d "$2" >/dev/null 2>&1 || [[ $? == 11 ]]
}
unpack() { # $1 = folder of AARs, $2 = where their classes go
  local aar name dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar-unpacked/$name
    if [[ ! -d $dir ]]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      # aapt 1 knows no <id> tag in values files
      [[ -d $dir/res ]] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
    fi
    [[ -f $dir/classes.jar ]] && classes "$dir/classes.jar" "$2"
    # the jars some AARs carry in libs/
    if [[ -d $dir/libs ]]; then
      for jar in "$dir"/libs/*.jar; do [[ -f $jar ]] && classes "$jar" "$2"; done
    fi
  done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

# R: one aapt call over the app's res and every AAR's res; every R package the code imports gets the same ids
res_args=(-S "$base/src/main/res")
packages=(app.base.classroom app.core.mvvm app.core.player app.lib.webui com.arialyy.aria com.umeng.umzid io.vov.vitamio)
for dir in "$target"/aar-unpacked/*/; do
  name=$(basename "$dir")
  [[ -f $target/aars/$name.aar ]] || continue
  if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [[ -n $pkg ]] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"

# Robolectric reads this outside Gradle
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.obdera.gdjianli
PROPS
