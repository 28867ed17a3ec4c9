#!/usr/bin/env bash
# Android steps that Maven has no plugin for (run at generate-sources, from the project folder):
# unpacks the AARs that maven-dependency-plugin copied (classes onto the class path, res into aapt),
# runs aapt for R and the resource package that Robolectric loads, and compiles the test-only
# android.os.Build$VERSION stand-in that goes ahead of android-all on surefire's class path.
set -euo pipefail
framework=$1
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar

unpack() { # aar, class folder
  local name dir
  name=$(basename "$1" .aar); dir=$t/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
  fi
  if [ ! -f "$dir/.unpacked" ]; then
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # an empty classes.jar (support-v4 28 is only a bundle of others) gives unzip's 11
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" || [ $? = 11 ]; fi
    done
    touch "$dir/.unpacked"
  fi
}
for aar in $t/aars/main/*.aar; do unpack "$aar" $t/classes; done
for aar in $t/aars/test/*.aar; do
  [ -f "$t/aars/main/$(basename "$aar")" ] || unpack "$aar" $t/test-classes
done

# aapt: the app's res first (it wins on a clash), then each main AAR's res
res=(-S src/main/res)
packages=com.uuzuche.lib_zxing:com.chinaums.mpos
for aar in $t/aars/main/*.aar; do
  dir=$t/aar/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
done
out=$t/resources.ap_
if [ ! -f $out ] || [ -n "$(find src/main/AndroidManifest.xml src/main/res src/main/assets $t/aars/main -newer $out 2>/dev/null | head -1)" ]; then
  rm -rf $t/generated-sources/r/*
  assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    --extra-packages "$packages" -I "$framework" -J $t/generated-sources/r -F $out
  # only R is wanted: the app's Manifest class is in the tree
  find $t/generated-sources/r -name Manifest.java -delete
  # the compiler's exclude of the given com/chinaums/mpos/R.java matches that path under every source
  # root: the R that aapt makes for it is moved one folder down, where the exclude doesn't reach it
  mkdir -p $t/generated-sources/r/aapt/com/chinaums/mpos
  mv $t/generated-sources/r/com/chinaums/mpos/R.java $t/generated-sources/r/aapt/com/chinaums/mpos/R.java
fi

if [ ! -f $t/build-version/android/os/Build\$VERSION.class ]; then
  mkdir -p $t/build-version
  javac -d $t/build-version src/test/build-version/android/os/Build.java
  rm $t/build-version/android/os/Build.class
fi
