#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that maven-dependency-plugin listed, puts their
# classes on the class path (test-only AARs on the test class path), and compiles the app's and the
# libraries' resources with Debian's aapt into target/resources.ap_ and the R sources.
set -euo pipefail
target=$1
framework=$2
gen=$target/generated-sources/r
rm -rf "$target/aar" "$gen"
mkdir -p "$target/aar" "$gen" "$target/classes" "$target/test-classes"

main_aars=$(tr ':' '\n' < "$target/aars.txt")
res_args=(-S src/main/res)
packages=()

unpack() { # aar, class output dir
    local dir
    dir=$target/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    echo "$dir"
}

for aar in $main_aars; do
    dir=$(unpack "$aar" "$target/classes")
    if [ -d "$dir/res" ]; then
        # aapt v1 reads none of these aapt2 forms: rewrite the unpacked copies.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
            -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" \(name="android:\)#<attr \1#g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

for aar in $(tr ':' '\n' < "$target/test-aars.txt"); do
    grep -qxF "$aar" <<< "$main_aars" || unpack "$aar" "$target/test-classes" > /dev/null
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res_args[@]}" -A src/main/assets -F "$target/resources.ap_" -m -J "$gen" \
    --custom-package com.pelvoro.app --extra-packages "$extra"
