package com.sungard;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.InstrumentInfo;
import unnamed.NavigationHelper;

@RunWith(RobolectricTestRunner.class)
public class FullQuoteProbe {
	@Test
	public void probe() throws Exception {
		AppDriver.launch();
		Activity login = AppDriver.until(com.veldefen.sungard.ui.login.LoginActivity.class, 20000);
		InstrumentInfo info = new InstrumentInfo(new JSONObject("{\"symbol\":\"ABC\",\"exchange\":\"sungard\",\"pname\":\"Abc Corp\",\"type\":\"S\"}"), false);
		NavigationHelper.openFullQuote(info, login);
		Activity shown = AppDriver.next(10000);
		System.out.println(shown == null ? "nothing" : AppDriver.screen(shown));
		AppDriver.settle(2000);
		if (shown != null) System.out.println(AppDriver.screen(shown));
	}
}
