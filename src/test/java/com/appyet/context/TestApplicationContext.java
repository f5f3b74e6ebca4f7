package com.appyet.context;

import com.facebook.soloader.SoLoader;

/**
 * The application as Robolectric hosts it: SoLoader in test mode, as Fresco cannot load native
 * libraries there.
 */
public class TestApplicationContext extends ApplicationContext {

	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
