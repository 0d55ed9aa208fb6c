#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars, puts their classes in target/classes and
# compiles the app's and the libraries' resources with Debian's aapt into R and target/app.ap_.
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update && apt-get install -y aapt android-framework-res
fi
mkdir -p target/classes target/generated-sources/r
libres=""
pkgs=""
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=target/aars/$name
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*'
  case "$name" in com.android.support.*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    libres="$libres -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    pkgs="$pkgs${pkgs:+:}$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $libres \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J target/generated-sources/r -F target/app.ap_
