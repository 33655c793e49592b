/*
 * Checks the drawing engine under Robolectric: GameonCS coordinate conversions, item moves through
 * AnimFactory, effects through EffectsFactory, and how area states and item effects become GL
 * calls. Tests that need a layout start the poker game through Touch.game. Timed steps advance
 * Robolectric's clock with SystemClock.sleep and then call the factory's process. Drawing is
 * observed through a GL10 proxy that records every call.
 */
package com.ixvalio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	/** A space point seen through the saved world or HUD camera comes back through screen2space. */
	@Test
	public void screenToSpaceInvertsSavedCameras() {
		// Touch.toScreen projects through this saved viewport, frustum and pair of look-at
		// cameras, so screen2space and screen2spaceHud must undo that same chain.
		GameonCS.saveViewport(800, 480);
		GameonCS.saveProjection(-800f / 480, 800f / 480, -1, 1, 2, 55);
		GameonCS.saveLookAt(new float[] { 0, -5, 30 }, new float[] { 0, 0, 0 }, new float[] { 0, 1, 0 });
		GameonCS.saveLookAtHud(new float[] { 0, 0, 25 }, new float[] { 0, 0, 0 }, new float[] { 0, 1, 0 });
		float[] out = new float[2];
		for (boolean hud : new boolean[] { false, true }) {
			// The point 7,-4 is projected to a pixel and must come back within 0.001 through both
			// the world and the HUD camera.
			float[] p = Touch.toScreen(7, -4, hud);
			if (hud) {
				GameonCS.screen2spaceHud(p[0], p[1], out);
			} else {
				GameonCS.screen2space(p[0], p[1], out);
			}
			assertEquals(7, out[0], 0.001f);
			assertEquals(-4, out[1], 0.001f);
		}
	}

	/** An item stands at its field's centre; a move animates from the old place to the new. */
	@Test
	public void itemAtFieldCentreAndMoveAnimates() {
		GameonApp app = Touch.game();
		LayoutArea hand = app.mGrid.getArea("hand");
		LayoutField from = hand.mItemFields.get(0), to = hand.mItemFields.get(4);
		LayoutItem item = from.mItem;
		// The field's centre in canvas pixels, converted to space, is where the item's model
		// stands.
		float x0 = GameonCS.x2space(from.mScreenX + from.mScreenW / 2);
		assertEquals(x0, item.mModelRef.mPosition[0], 0.001f);
		assertEquals(GameonCS.y2space(from.mScreenY + from.mScreenH / 2), item.mModelRef.mPosition[1], 0.001f);
		GameonModelRef dest = new GameonModelRef(null);
		to.getLoc(dest);
		// The final true requests an animated move, so right after the call the item is still at
		// x0.
		item.setPosition(hand.mLocation, dest.mPosition[0], dest.mPosition[1], to.mScreenZ, GameonCS.w2space(to.mScreenW),
				GameonCS.h2space(to.mScreenH), true);
		assertEquals(x0, item.mModelRef.mPosition[0], 0.001f);
		SystemClock.sleep(250);
		AnimFactory.process();
		float x = item.mModelRef.mPosition[0];
		// After 250 ms the item lies strictly between the two places, at least one unit from each
		// end. After 550 ms the move is finished and mCurrentAnim is cleared.
		assertTrue(x > x0 + 1 && x < dest.mPosition[0] - 1);
		SystemClock.sleep(300);
		AnimFactory.process();
		assertEquals(dest.mPosition[0], item.mModelRef.mPosition[0], 0.001f);
		assertNull(item.mCurrentAnim);
	}

	/** An effect at a field runs through its frames and ends. */
	@Test
	public void effectRunsItsFramesAndEnds() {
		GameonApp app = Touch.game();
		LayoutField field = app.mGrid.getArea("hand").mItemFields.get(0);
		EffectsFactory.add(GameonWorld.Location.WORLD, "smoke", 1000, field);
		EffectData effect = field.mCurrentEffect;
		SystemClock.sleep(500);
		EffectsFactory.process();
		assertEquals(16 + 8, effect.mRef.mOwner);
		// Another 600 ms takes the total past the 1000 ms duration, so the effect ends and
		// detaches from its field.
		SystemClock.sleep(600);
		EffectsFactory.process();
		assertFalse(effect.mActive);
		assertNull(field.mCurrentEffect);
		// the effect plane is the unit square
		assertEquals(0.5f, ItemFactory.mBoom.mQuads.get(0).mVerts[7], 0f);
	}

	/** A move of more steps than the pool holds plays its frames to the end. */
	@Test
	public void moveOfManyStepsPlaysToTheEnd() {
		AnimFactory.init();
		GameonModelRef to = new GameonModelRef(null), from = new GameonModelRef(null);
		to.setPosition(16, 0, 0);
		from.setPosition(0, 0, 0);
		// This moves from x 0 to 16 in 1600 ms over 16 steps. At 1550 ms the expected x is 16 ×
		// 1550 / 1600 = 15.5, so the step count must not stop the frames short.
		AnimFactory.createAnim(to, from, 1600, 16, null, 1);
		SystemClock.sleep(1550);
		AnimFactory.process();
		assertEquals(15.5f, to.mPosition[0], 0.01f);
	}

	static List<String> draw(GameonModel model) {
		final List<String> calls = new ArrayList<String>();
		// Each GL call is recorded as its name followed by its argument array, for example
		// glColor4f[1.0, 1.0, 1.0, 0.0], and every call returns null.
		GL10 gl = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					calls.add(method.getName() + Arrays.toString(args));
					return null;
				});
		model.draw(gl);
		return calls;
	}

	/** An area's state and an item's effect reach the drawing: hidden, dimmed, glowing. */
	@Test
	public void stateAndEffectReachDrawing() {
		GameonApp app = Touch.game();
		// Item 0 of the hand is set to glow, item 1 to gray, and the table area to the grayed
		// state.
		app.send("<gs>" + GameTest.event("hand", "updateEffect", "glowitem,0") + GameTest.event("hand", "updateEffect", "grayitem,1")
				+ GameTest.event("table", "updateState", "grayed") + "</gs>");
		List<String> cards = draw(ItemFactory.mCard52);
		// The glowing item's draw includes a glTexEnvf call with GL_ADD. The grayed item is drawn
		// at half colour, and the plain item at full colour.
		assertTrue(cards.contains("glTexEnvf[8960, 8704, " + (float)GL10.GL_ADD + "]"));
		assertTrue(cards.contains("glColor4f[0.5, 0.5, 0.5, 0.0]"));
		assertTrue(cards.contains("glColor4f[1.0, 1.0, 1.0, 0.0]"));
		GameonModel table = app.mGrid.getArea("table").mModelBack;
		// The grayed table draws its colour 0x0a, 0x5c, 0x1e, each over 255 and halved, with alpha
		// 1.
		assertTrue(draw(table).contains("glColor4f[" + (float)0x0a / 255 * 0.5f + ", " + (float)0x5c / 255 * 0.5f + ", "
				+ (float)0x1e / 255 * 0.5f + ", 1.0]"));
		app.send("<gs>" + GameTest.event("table", "updateState", "hidden") + "</gs>");
		// A hidden area issues no GL calls at all.
		assertTrue(draw(table).isEmpty());
	}
}
