#!/usr/bin/env bash
# Android resource step of the Maven build (Maven knows no AAR):
# - puts the classes of each AAR in target/aars into target/classes, where both compilers see them;
# - compiles src/main/res with the AARs' resources and the manifest through Debian's aapt into
#   target/app.ap_ (the resource apk Robolectric reads) and the R classes of every package the
#   code imports, all with the same ids.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r"
res=(-S src/main/res)
pkgs=(com.garnolor.android.common com.garnolor.android.common_ui unnamed de.d360.android.sdk.v2
      com.bridetor.android.toolkit.widget.traveldatecalendar)
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d="$T/aar-x/$name"
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$d/res" ]; then
    # Debian's aapt reads <id name=".."/> only in the older <item type="id" .../> form
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's#<id name=#<item type="id" name=#g' {} +
    res+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/app.ap_"
