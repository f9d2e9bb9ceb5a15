package com.obtebex.cuae;

import com.obtebex.cuae.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	AppHost host = new AppHost();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void starts() throws Exception {
		host.startServers();
		host.startSplash();
		System.out.println(AppHost.describe(host.splash.get()));
	}
}
