/*
 * Gives this package its own camera activity type, inheriting everything from the photolib mirror
 * camera unchanged.
 */
package com.velsavex.mirrorselfie;

public class MirrorCameraActivity extends com.velsavex.photolib.MirrorCameraActivity {
}
