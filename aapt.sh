#!/usr/bin/env bash
# Run by the build (generate-sources): puts the classes of the AARs that Maven copied to target/aar into
# target/classes, then has Debian's aapt make R (the app's and the AARs' packages) and target/resources.apk.
set -e
t=target
rm -rf $t/aar-x
mkdir -p $t/classes $t/generated-sources/r
res=()
packages=()
for aar in $t/aar/*.aar; do
    dir=$t/aar-x/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $t/classes; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.apk --extra-packages "$(IFS=:; echo "${packages[*]}")"
