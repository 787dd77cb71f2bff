#!/bin/bash
# Builds the vcdblib stand-in (vcdblib.c beside this script) into $1/libvcdblib.so.
set -e
out=${1:-target/native}
mkdir -p "$out"
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$out/libvcdblib.so" "$(dirname "$0")/vcdblib.c" -lm
