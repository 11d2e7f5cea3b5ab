#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that the pom copied to target/aar,
# puts their classes.jar on the main (or test) class path, and compiles the app's resources with
# the libraries' into R.java (one per package) and target/resources.ap_ with Debian's aapt.
set -euo pipefail
base=$1 target=$2
aar=$target/aar
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$aar/x" "$aar/assets"

unpack() { # $1: folder of .aar files, $2: where their classes go, $3: folder whose AARs to skip
    for f in "$1"/*.aar; do
        name=$(basename "$f" .aar)
        [ -n "$3" ] && [ -f "$3/$name.aar" ] && continue
        d=$aar/x/$name
        [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
        if [ -f "$d/classes.jar" ]; then
            unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]
        fi
    done
}
unpack "$aar/main" "$target/classes" ""
unpack "$aar/test" "$target/test-classes" "$aar/main"
for j in "$aar"/jars/*.jar; do unzip -qo "$j" 'assets/*' -d "$aar" || true; done

apk=$target/resources.ap_
if [ -f "$apk" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" -newer "$apk")" ]; then
    exit 0
fi
res=() packages=com.garnevan.snail
for f in "$aar"/main/*.aar; do
    d=$aar/x/$(basename "$f" .aar)
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    case ":$packages:" in *":$p:"*) ;; *) packages=$packages:$p ;; esac
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -A "$aar/assets" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$apk"
