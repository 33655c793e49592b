package com.ixvalio.core;

/**
 * RGBA colour, each part from 0 to 1.
 */
public class GLColor {
	public float red, green, blue, alpha;

	public GLColor(float r, float g, float b, float a) {
		red = r;
		green = g;
		blue = b;
		alpha = a;
	}
}
