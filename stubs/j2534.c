/*
 * Stand-in for the maker's native J2534 pass-thru library libj2534, which can't be had here.
 * Built by the Maven build with the machine's gcc and loaded by J2534JNI's System.loadLibrary("j2534").
 */
#include <jni.h>
