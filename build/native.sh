#!/usr/bin/env bash
# Builds each JNI stand-in in stubs/native/<lib>.c into <out>/lib<lib>.so for this machine, and takes
# the compile-only HiAI stand-in off the run-time class path (the app probes for it and must find none).
set -e
java_home=$1 out=$2 classes=$3
rm -rf "$classes/com/huawei"
mkdir -p "$out"
base=$(cd "$(dirname "$0")/.." && pwd)
for c in "$base"/stubs/native/*.c; do
  [ -e "$c" ] || continue
  lib=$(basename "$c" .c)
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" -o "$out/lib$lib.so" "$c"
done
