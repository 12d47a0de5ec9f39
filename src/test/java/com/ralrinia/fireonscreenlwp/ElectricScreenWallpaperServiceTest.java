/*
 * Runs the wallpaper engine under Robolectric by moving the main looper's clock and reading back
 * the shadow canvas's log of draw calls as text. setUp opens the engine's surface. The animation
 * test matches that log against expected full-frame records, and touchAndHold picks out the small
 * images drawn during a touch.
 */
package com.ralrinia.fireonscreenlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Vibrator;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ElectricScreenWallpaperServiceTest {
	private static final String RES = "Bitmap for resource:com.ralrinia.fireonscreenlwp:drawable/";
	/**
	 * Matches a 200 x 200 image drawn straight after a full frame and captures its number; a touch
	 * at (150, 200) puts its corner at (50, 100), centring it on the finger.
	 */
	private static final Pattern SMALL = Pattern.compile("width=310\\.0\n" + Pattern.quote(RES)
			+ "k(\\d+) scaled to 200 x 200 with filter true at \\(50,100\\)");

	private ElectricScreenWallpaperService service;
	private WallpaperService.Engine engine;

	@Before
	public void setUp() {
		service = Robolectric.setupService(ElectricScreenWallpaperService.class);
		engine = service.onCreateEngine();
		// The host's part: Robolectric never attaches the engine, so its surface stays closed.
		ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mDrawingAllowed", true);
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String drawn() {
		Canvas canvas = ReflectionHelpers.getField(engine, "canvas");
		// Gives an empty string before the engine has a canvas, so touchAndHold then starts from
		// length 0.
		return canvas == null ? "" : shadowOf(canvas).getDescription();
	}

	private static String frame(int k) {
		return "draw color -16777216\n" + RES + "k" + k
				+ " scaled to 320 x 470 with filter true at (5.0,15.0) with height=450.0 and width=310.0";
	}

	@Test
	public void cyclesThroughAllTenImagesEvery250Ms() {
		// The first frame only appears once the looper runs; it shows image 2, then the next every
		// 250 ms, with 10 wrapping to 1.
		idleFor(0);
		StringBuilder expected = new StringBuilder(frame(2));
		assertEquals(expected.toString(), drawn());
		for (int k : new int[] {3, 4, 5, 6, 7, 8, 9, 10, 1}) {
			idleFor(250);
			expected.append(frame(k));
			assertEquals(expected.toString(), drawn());
		}
		// Nothing is drawn while hidden; on showing again, the current image 1 is redrawn at once
		// and the cycle goes on from it.
		engine.onVisibilityChanged(false);
		idleFor(1000);
		assertEquals(expected.toString(), drawn());
		engine.onVisibilityChanged(true);
		idleFor(0);
		assertEquals(expected.append(frame(1)).toString(), drawn());
		idleFor(250);
		assertEquals(expected.append(frame(2)).toString(), drawn());
	}

	private List<Integer> touchAndHold(long holdMs) {
		// Only records added after this point are scanned, and the idle after lifting would catch
		// any small image drawn after the release.
		int start = drawn().length();
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 200, 0));
		idleFor(holdMs);
		engine.onTouchEvent(MotionEvent.obtain(0, holdMs, MotionEvent.ACTION_UP, 150, 200, 0));
		idleFor(3000);
		List<Integer> small = new ArrayList<Integer>();
		Matcher m = SMALL.matcher(drawn().substring(start));
		while (m.find()) {
			small.add(Integer.parseInt(m.group(1)));
		}
		return small;
	}

	@Test
	public void touchDrawsSmallImagesOnTopAtTheFingerUntilLifted() {
		Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
		List<Integer> small = touchAndHold(4500);
		// A 4500 ms hold yields five small images, each the next of 1 to 5 in turn; for example, 5
		// is followed by 1.
		assertEquals(5, small.size());
		for (int i = 1; i < 5; i++) {
			assertEquals(small.get(i - 1) % 5 + 1, (int) small.get(i));
		}
		assertFalse(shadowOf(vibrator).isVibrating());

		Preferences.setVibrate(service, true);
		// With vibration on, even a zero-length touch draws one small image and vibrates for 500
		// ms.
		assertEquals(1, touchAndHold(0).size());
		assertEquals(500, shadowOf(vibrator).getMilliseconds());

		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 200, 0));
		idleFor(0);
		// A cancel ends the touch like a lift, so the next touch again draws only one.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 150, 200, 0));
		assertEquals(1, touchAndHold(0).size());
	}

	@Test
	public void touchModeOffDrawsNothingAndDoesNotVibrate() {
		Preferences.setTouchMode(service, false);
		Preferences.setVibrate(service, true);
		assertTrue(touchAndHold(2000).isEmpty());
		Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
	}
}
