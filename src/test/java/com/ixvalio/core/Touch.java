/*
 * Shared by the core tests to start GameonApp and touch it. start fills an Intent the way the menu
 * does, with user ThePlayer, the side camera, sound 50, level 0 and the given scripts. toScreen
 * redoes the GL projection with Android's Matrix from the values GameonCS saved. field turns a
 * field's centre into a view pixel and sends an ACTION_DOWN there. text reads the label of an
 * area's first field.
 */
package com.ixvalio.core;

import android.content.Intent;
import android.opengl.Matrix;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: starts GameonApp as APokerLite does, and touches its view where a device shows a
 * point of the canvas, projected through the saved viewport, projection and camera.
 */
class Touch {
	static GameonApp start(String... scripts) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameonApp.class);
		intent.putExtra("username", "ThePlayer");
		intent.putExtra("camera", GameonWorldView.CAMERAMODE_SIDE);
		intent.putExtra("sound", 50);
		intent.putExtra("settings", "level,0");
		intent.putExtra("scriptfiles", scripts);
		return Robolectric.buildActivity(GameonApp.class, intent).setup().get();
	}

	static GameonApp game() {
		return start("autopokerplay.js", "autopokerint.js", "autopokerlayout.js", "autopoker.js");
	}

	static float[] toScreen(float sx, float sy, boolean hud) {
		// Each look-at array holds eye, centre and up, in the order setLookAtM takes them.
		float[][] la = hud ? GameonCS.mLookAtHud : GameonCS.mLookAt;
		float[] f = GameonCS.mFrustum;
		float[] view = new float[16], proj = new float[16], eye = new float[4], clip = new float[4];
		Matrix.setLookAtM(view, 0, la[0][0], la[0][1], la[0][2], la[1][0], la[1][1], la[1][2], la[2][0], la[2][1], la[2][2]);
		Matrix.frustumM(proj, 0, f[0], f[1], f[2], f[3], f[4], f[5]);
		Matrix.multiplyMV(eye, 0, view, 0, new float[] { sx, sy, 0, 1 }, 0);
		Matrix.multiplyMV(clip, 0, proj, 0, eye, 0);
		// This divides by w to get normalised coordinates, then scales to pixels and flips y
		// because screen y grows downward. For example, normalised x 0 on an 800 wide view gives
		// 400.
		return new float[] { (clip[0] / clip[3] + 1) / 2 * GameonCS.mViewW, (1 - clip[1] / clip[3]) / 2 * GameonCS.mViewH };
	}

	/** Touches the middle of the area's field. */
	static void field(GameonApp app, String id, int index) {
		LayoutArea area = app.mGrid.getArea(id);
		LayoutField f = area.mItemFields.get(index);
		// A field in a HUD area is projected through the HUD camera, and any other through the
		// world camera.
		float[] p = toScreen(GameonCS.x2space(f.mScreenX + f.mScreenW / 2), GameonCS.y2space(f.mScreenY + f.mScreenH / 2),
				area.mLocation == GameonWorld.Location.HUD);
		// Only an ACTION_DOWN is sent, with times of 0 and metastate 0.
		app.mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
	}

	static String text(GameonApp app, String id) {
		return app.mGrid.getArea(id).mItemFields.get(0).mText.mText;
	}
}
