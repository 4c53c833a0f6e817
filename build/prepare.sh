#!/bin/bash
# Copies the sources that the build compiles (src/main/java and stubs/, less the files named in
# build/excluded.txt) to target/src, unpacks the AARs, and makes R and the resource package with aapt.
set -euo pipefail
T=target
rm -rf $T/src $T/aar-x && mkdir -p $T/src $T/aar-x $T/generated-sources/r $T/classes
grep -v '^\s*\(#\|$\)' build/excluded.txt | sed 's/\s*#.*//' > $T/excluded.lst || true
for root in src/main/java stubs/android; do
  [ -d $root ] || continue
  find $root -type f \( -name '*.kt' -o -name '*.java' \) | grep -vxFf $T/excluded.lst | while read -r f; do
    d=$T/src/${f#$root/}; mkdir -p "$(dirname "$d")"; cp "$f" "$d"
  done
done
res=(); pkgs=()
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar-x/$n; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x "META-INF/*" 2>/dev/null
  # kotlinc finds a library's top-level functions (androidx.core.content.edit, ...) by its .kotlin_module.
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true; }
  # Debian's aapt refuses a format on an attribute that the framework already defines.
  [ -d "$d/res/values" ] && sed -i 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g' "$d"/res/values/*.xml
  # support-compat is there for arouter-api's classes only; its resources clash with AndroidX core's.
  [ -d "$d/res" ] && [[ $n != support-compat-* ]] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p")
done
# Packages the code imports R from; each gets the same R.
pkgs+=(app app.common.base app.core.base app.core.common app.push app.push.base app.push.common.base app.takephoto.basic
  app.webview com.zensarex.base com.zensarex.business com.zensarex.customerview com.zensarex.customerview.statusbutton
  com.example.android.camera2video)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res -A src/main/assets "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F $T/resources.ap_
