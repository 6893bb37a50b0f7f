#!/bin/sh
# Builds the fixture libraries from native.c as NDK builds do; run in this folder.
set -e
flags="-g -gdwarf-4 -O2 -ffunction-sections -fPIC -shared"
gcc $flags -o libnative-x86_64.so native.c
arm-linux-gnueabihf-gcc $flags -o libnative-armv7.so native.c
aarch64-linux-gnu-gcc $flags -o libnative-arm64.so native.c
gcc -g -gdwarf-4 -O0 -fPIC -shared -o libnative-debug.so native.c
gcc $flags -Wl,--build-id=none -o libnative-no-build-id.so native.c
