#!/bin/sh
# Builds the fixture libraries from native.c and native.cpp as NDK builds do; run in this folder.
set -e
flags="-g -gdwarf-4 -O2 -ffunction-sections -fPIC -shared"
gcc $flags -o libnative-x86_64.so native.c
arm-linux-gnueabihf-gcc $flags -o libnative-armv7.so native.c
aarch64-linux-gnu-gcc $flags -o libnative-arm64.so native.c
gcc -g -gdwarf-4 -O0 -fPIC -shared -o libnative-debug.so native.c
gcc $flags -Wl,--build-id=none -o libnative-no-build-id.so native.c
# clang, the NDK's compiler, puts a namespace's functions inside the namespace entry.
clang++ $flags -o libnative-cpp.so native.cpp
# dwz moves what two libraries share into a common file, read through the GNU alternate forms.
gcc $flags -o libnative-dwz.so native.c native.cpp
gcc $flags -o libshared.so native.c
dwz -m common.debug libnative-dwz.so libshared.so
rm libshared.so common.debug
