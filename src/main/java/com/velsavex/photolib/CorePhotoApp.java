/*
 * Application class that adds nothing to CorePhotoApplication's startup.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.CorePhotoApplication;

public class CorePhotoApp extends CorePhotoApplication{
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
