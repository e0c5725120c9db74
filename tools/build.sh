#!/bin/bash
# Build steps Maven cannot do for an Android app (called from pom.xml):
#   res       unpack each AAR (classes into target/classes, res for aapt), then make R and resources.ap_ with aapt
#   bindings  drop generated ButterKnife bindings that are committed under src/main/java
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
case "$1" in
res)
  mkdir -p $T/classes $T/aar-x $T/generated-sources/r
  res_args=() pkgs=()
  for aar in $T/aar/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar-x/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
  extra=$(IFS=:; echo "${pkgs[*]}")
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    -F $T/resources.ap_ --extra-packages "$extra"
  ;;
bindings)
  [ -d $T/bindings ] || exit 0
  find $T/bindings -name '*_ViewBinding.java' | while read -r f; do
    if [ -f "src/main/java/${f#$T/bindings/}" ]; then rm -f "$f"; fi
  done
  ;;
esac
