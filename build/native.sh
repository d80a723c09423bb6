#!/usr/bin/env bash
# Builds each JNI stand-in in stubs/native/<lib>.c into <out>/lib<lib>.so for this machine.
set -e
java_home=$1 out=$2
mkdir -p "$out"
base=$(cd "$(dirname "$0")/.." && pwd)
for c in "$base"/stubs/native/*.c; do
  [ -e "$c" ] || continue
  lib=$(basename "$c" .c)
  gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" -o "$out/lib$lib.so" "$c"
done
