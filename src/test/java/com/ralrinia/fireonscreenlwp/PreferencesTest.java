/*
 * Checks Preferences.dpToPx and setFont against a plain Robolectric activity.
 */
package com.ralrinia.fireonscreenlwp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	@Test
	public void dpToPxUsesXdpiAndSetFontAppliesTheAssetTypeface() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// At 320 xdpi, 10 dp gives 20 px, which is xdpi / 160 px per dp.
		activity.getResources().getDisplayMetrics().xdpi = 320f;
		assertEquals(20, Preferences.dpToPx(activity, 10));

		TextView text = new TextView(activity);
		Preferences.setFont(activity, text, "DejaVuSansMono-Oblique.ttf");
		// Idles the main looper so anything setFont posted has run before the typeface is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("DejaVuSansMono-Oblique.ttf",
				shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
	}
}
