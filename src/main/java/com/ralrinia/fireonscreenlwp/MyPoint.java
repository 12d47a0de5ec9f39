/*
 * Holds a mutable x, y pair whose public fields callers change directly.
 */
package com.ralrinia.fireonscreenlwp;

/**
 * A touch position on the wallpaper, in pixels.
 */
public class MyPoint {
	public float x, y;

	public MyPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
