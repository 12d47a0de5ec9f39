/*
 * Runs Settings under Robolectric with the stub ads, counting "InterstitialAd" log lines to tell
 * whether the interstitial was shown.
 */
package com.ralrinia.fireonscreenlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void togglesShowAndStoreTheSettingsAndTheLoadedAdIsShown() {
		Settings settings = Robolectric.setupActivity(Settings.class);
		ToggleButton touchMode = settings.findViewById(R.id.tgTouchMode);
		ToggleButton vibrate = settings.findViewById(R.id.tgVibrate);
		// Defaults are touch mode on and vibrate off; each click flips its toggle and stores the
		// new value.
		assertTrue(touchMode.isChecked());
		assertFalse(vibrate.isChecked());

		touchMode.performClick();
		vibrate.performClick();
		assertFalse(Preferences.getTouchMode(settings));
		assertTrue(Preferences.getVibrate(settings));

		// Idling delivers the stub's onAdLoaded, and one log line means the ad was shown once.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void anAdThatLoadsAfterPauseIsNotShown() {
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class);
		// Pausing before the looper runs makes the load arrive after pause, and no log line means
		// it was not shown.
		controller.create().start().resume().pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
	}
}
