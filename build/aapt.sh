#!/bin/bash
# Unpacks the AAR dependencies (classes and resources) and runs aapt to make the R classes
# and target/resources.ap_. Arguments: the AAR classpath, framework-res.apk, the project's
# extra R packages, the AAR classpath of the tests (whose own AARs go to target/test-classes).
set -e
aars="$1"; framework="$2"; packages="$3"; test_aars="$4"
out=target
rm -rf $out/aar $out/aar-classes $out/aar-test $out/assets $out/generated-sources/r
mkdir -p $out/aar $out/aar-classes $out/assets $out/generated-sources/r $out/classes
res=(-S src/main/res)
[ -d src/main/assets ] && cp -r src/main/assets/. $out/assets/
for a in ${aars//:/ }; do
  d=$out/aar/$(basename "$a" .aar)
  python3 -m zipfile -e "$a" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && python3 -m zipfile -e "$j" $out/aar-classes
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    find "$d/res" \( -path '*/layout*/*.xml' -o -path '*/menu*/*.xml' -o -path '*/xml*/*.xml' \) \
      -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." $out/assets/
  if [ -s "$d/R.txt" ]; then
    packages="$packages:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -I "$framework" \
  -A $out/assets "${res[@]}" --extra-packages "$packages" -J $out/generated-sources/r -F $out/resources.ap_
cp -r $out/aar-classes/. $out/classes/
for a in ${test_aars//:/ }; do
  case ":$aars:" in *":$a:"*) continue ;; esac
  d=$out/aar-test/$(basename "$a" .aar)
  python3 -m zipfile -e "$a" "$d"
  mkdir -p $out/test-classes
  python3 -m zipfile -e "$d/classes.jar" $out/test-classes
done
