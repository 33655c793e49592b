package com.ixvalio.core;

/**
 * Coordinates between the screen, the layout canvas and 3D space. The canvas has its origin at
 * the bottom left with y growing upwards; it maps centred on the space origin, 20 units high on a
 * landscape layout (12 wide on a portrait one), inside the HUD camera's view.
 */
public class GameonCS {
	static float mViewW = 800, mViewH = 480;
	static float[] mFrustum = { -1.6667f, 1.6667f, -1, 1, 2, 55 };
	static float[][] mLookAt = { { 0, 0, 32 }, { 0, 0, 0 }, { 0, 1, 0 } };
	static float[][] mLookAtHud = { { 0, 0, 25 }, { 0, 0, 0 }, { 0, 1, 0 } };
	static float mCanvasW = 800, mCanvasH = 480;
	static int mOrientation = 0;

	public static void saveViewport(int width, int height) {
		mViewW = width;
		mViewH = height;
	}

	public static void saveProjection(float left, float right, float bottom, float top, float near, float far) {
		mFrustum = new float[] { left, right, bottom, top, near, far };
	}

	public static void saveLookAt(float[] eye, float[] center, float[] up) {
		mLookAt = new float[][] { eye, center, up };
	}

	public static void saveLookAtHud(float[] eye, float[] center, float[] up) {
		mLookAtHud = new float[][] { eye, center, up };
	}

	/**
	 * From a layout message; "portrait" as orientation makes orientation() 1.
	 */
	public static void saveCanvas(int width, int height, String orientation) {
		mCanvasW = width;
		mCanvasH = height;
		mOrientation = "portrait".equals(orientation) ? 1 : 0;
	}

	public static int orientation() {
		return mOrientation;
	}

	static float scale() {
		return (mOrientation == 0) ? 20.0f / mCanvasH : 12.0f / mCanvasW;
	}

	public static float x2space(float x) {
		return (x - mCanvasW / 2) * scale();
	}

	public static float y2space(float y) {
		return (y - mCanvasH / 2) * scale();
	}

	public static float w2space(float w) {
		return w * scale();
	}

	public static float h2space(float h) {
		return h * scale();
	}

	public static void screen2space(float x, float y, float[] out) {
		unproject(x, y, mLookAt, out);
	}

	public static void screen2spaceHud(float x, float y, float[] out) {
		unproject(x, y, mLookAtHud, out);
	}

	/**
	 * Casts the ray from the eye through pixel (x, y), counted from the top left, and gives the
	 * x, y where it meets the plane z = 0.
	 */
	static void unproject(float x, float y, float[][] lookAt, float[] out) {
		float[] eye = lookAt[0];
		float px = mFrustum[0] + x / mViewW * (mFrustum[1] - mFrustum[0]);
		float py = mFrustum[3] - y / mViewH * (mFrustum[3] - mFrustum[2]);
		float[] f = sub(lookAt[1], eye);
		normalize(f);
		float[] s = cross(f, lookAt[2]);
		normalize(s);
		float[] u = cross(s, f);
		float[] dir = new float[3];
		for (int i = 0; i < 3; i++) {
			dir[i] = s[i] * px + u[i] * py + f[i] * mFrustum[4];
		}
		float t = -eye[2] / dir[2];
		out[0] = eye[0] + t * dir[0];
		out[1] = eye[1] + t * dir[1];
	}

	static float[] sub(float[] a, float[] b) {
		return new float[] { a[0] - b[0], a[1] - b[1], a[2] - b[2] };
	}

	static float[] cross(float[] a, float[] b) {
		return new float[] { a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0] };
	}

	static void normalize(float[] v) {
		float len = (float)Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
		for (int i = 0; i < 3; i++) {
			v[i] /= len;
		}
	}
}
