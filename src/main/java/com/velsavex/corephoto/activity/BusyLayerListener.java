package com.velsavex.corephoto.activity;

/**
 * Callback pair that shows and hides a busy overlay.
 */
public abstract interface BusyLayerListener {
	public abstract void hideBusyLayer();
	public abstract void showBusyLayer();
}
