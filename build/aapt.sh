#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (their classes.jar into the class folders) and makes R
# for the app and every AAR package with Debian's aapt. Robolectric then reads the resources
# from target/resources.ap_ through com/android/tools/test_config.properties.
set -euo pipefail
root=$1
target=$2
framework=$3
mkdir -p "$target/aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

read_list() { [ -f "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }
main_aars=$(read_list "$target/aars-main.txt")
test_aars=$(read_list "$target/aars-test.txt")

res_args=()
packages=()
unpack() {  # aar, class folder
    local aar=$1 classes=$2 dir
    dir=$target/aars/$(echo "$aar" | sed 's|.*/repository/||; s|/|_|g')
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && (cd "$dir" && unzip -q -o "$aar")
    fi
    [ -f "$dir/classes.jar" ] && (cd "$classes" && unzip -q -o "$dir/classes.jar")
    if [ "$classes" = "$target/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    return 0
}
for aar in $main_aars; do unpack "$aar" "$target/classes"; done
for aar in $test_aars; do
    case " $main_aars " in *" $aar "*) ;; *) unpack "$aar" "$target/test-classes" ;; esac
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.apps.speed.phone.boost
PROPS
