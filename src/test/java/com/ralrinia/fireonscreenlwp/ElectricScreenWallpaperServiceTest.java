package com.ralrinia.fireonscreenlwp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ElectricScreenWallpaperServiceTest {
	private static final String RES = "Bitmap for resource:com.ralrinia.fireonscreenlwp:drawable/";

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
		return canvas == null ? "" : shadowOf(canvas).getDescription();
	}

	private static String frame(int k) {
		return "draw color -16777216\n" + RES + "k" + k
				+ " scaled to 320 x 470 with filter true at (5.0,15.0) with height=450.0 and width=310.0";
	}

	@Test
	public void cyclesThroughAllTenImagesEvery250Ms() {
		idleFor(0);
		StringBuilder expected = new StringBuilder(frame(2));
		assertEquals(expected.toString(), drawn());
		for (int k : new int[] {3, 4, 5, 6, 7, 8, 9, 10, 1}) {
			idleFor(250);
			expected.append(frame(k));
			assertEquals(expected.toString(), drawn());
		}
		engine.onVisibilityChanged(true);
		idleFor(0);
		assertEquals(expected.append(frame(1)).toString(), drawn());
	}
}
