/*
 * Stand-in for libstlport_shared.so, the C++ runtime that the Android build of libopenssl.so needed.
 * OpenSSLWrapper loads it before libopenssl.so; the stand-in in openssl.c is plain C and needs
 * nothing from it, so this library is empty.
 */
