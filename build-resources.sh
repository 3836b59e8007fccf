# Unpacks the aar libraries into the class folders and makes R and resources.ap_ with Debian's aapt.
set -e
T=target
unpack() { # $1: folder of .aar files, $2: where the classes go
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aars/$(basename "$f" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    unzip -q -o "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do if [ -e "$j" ]; then unzip -q -o "$j" -d "$2"; fi; done
  done
}
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-classes
RES="-S src/main/res" PKGS=""
for f in $T/aar/*.aar; do
  d=$T/aars/$(basename "$f" .aar)
  if [ -d "$d/res" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${PKGS#:}" \
  -J $T/generated-sources/r -F $T/resources.ap_
