/*
 * Adds nothing to SplashActivity and gives the home screen's MODE_SPLASH id a class inside this
 * package.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.SplashActivity;

public class SplashScreen extends SplashActivity {

}
