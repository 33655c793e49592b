/*
 * Holds shared colours and two lookups. getColor turns an Android colour string into a GLColor by
 * dividing each 0–255 channel by 255, and getPlayerColor picks one of four player colours by owner
 * number.
 */
package com.ixvalio.core;

import android.graphics.Color;

public class ColorFactory {
	public static GLColor orange = new GLColor(1.0f, 0.5f, 0.0f, 1.0f);
	// lets a texture through untinted
	public static GLColor transparent = new GLColor(1.0f, 1.0f, 1.0f, 0.0f);
	public static GLColor white = new GLColor(1.0f, 1.0f, 1.0f, 1.0f);

	static GLColor[] mPlayerColors = {
		new GLColor(0.8f, 0.1f, 0.1f, 1.0f),
		new GLColor(0.1f, 0.3f, 0.9f, 1.0f),
		new GLColor(0.1f, 0.7f, 0.2f, 1.0f),
		new GLColor(0.9f, 0.8f, 0.1f, 1.0f),
	};

	/**
	 * "#RRGGBB", "#AARRGGBB" or a colour name such as "red".
	 */
	public static GLColor getColor(String str) {
		int c = Color.parseColor(str);
		// Example: "#FF8000" gives red 1.0, green 128/255 ≈ 0.5, blue 0 and alpha 1.0.
		return new GLColor(Color.red(c) / 255.0f, Color.green(c) / 255.0f, Color.blue(c) / 255.0f, Color.alpha(c) / 255.0f);
	}

	public static GLColor getPlayerColor(int owner) {
		// Owner 5 and owner -5 both give 5 % 4 = 1, the second colour.
		return mPlayerColors[Math.abs(owner) % mPlayerColors.length];
	}
}
