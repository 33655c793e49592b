/*
 * Plays GameonApp end to end under Robolectric, started either from the menu's own Intents or
 * through Touch. Touches go through Touch.field, which projects a field's centre onto the view.
 * Scripted events are injected with app.send as gs messages built by event. Results travel back to
 * APokerLite by receiveResult, where the high-score dialog and table are checked.
 */
package com.ixvalio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.ixvalio.apokerlite.APokerLite;
import com.ixvalio.apokerlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	static int card(GameonApp app, int index) {
		// The card shown at a hand field is read as the owner number on its item's model ref.
		return app.mGrid.getArea("hand").mItemFields.get(index).mItem.mModelRef.mOwner;
	}

	static String label(Activity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	/** Start opens the game; deal, hold and draw by touches; End's result enters the table. */
	@Test
	public void playsFromStartToHighScoreTable() {
		APokerLite menu = Robolectric.setupActivity(APokerLite.class);
		menu.findViewById(R.id.ButtonEnglish).performClick();
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		menu.findViewById(R.id.ButtonStart).performClick();
		Intent start = shadowOf(menu).getNextStartedActivity();
		// The game is built from the exact Intent the menu started, so its extras come from
		// APokerLite.
		GameonApp app = Robolectric.buildActivity(GameonApp.class, start).setup().get();
		assertTrue(app.mLayoutInit);
		// The layout script builds seven areas, and the table's background texture gets a nonzero
		// id.
		assertEquals(7, app.mGrid.mAreas.size());
		assertTrue(app.mGrid.getArea("table").mModelBack.mTextureID > 0);
		assertEquals("Credits: 100", Touch.text(app, "credits"));
		assertEquals(63, card(app, 0));

		Touch.field(app, "deal", 0);
		// A deal costs 5 credits, taking 100 to 95, advances the round and relabels the button
		// Draw.
		assertEquals("Credits: 95", Touch.text(app, "credits"));
		assertEquals("Round: 1", Touch.text(app, "round"));
		assertEquals("Draw", Touch.text(app, "deal"));
		assertNotEquals(63, card(app, 1));
		int held = card(app, 1);
		// Touching the second card holds it and makes it glow, and the draw below keeps that card.
		Touch.field(app, "hand", 1);
		assertEquals(LayoutArea.Effect.GLOWITEM, app.mGrid.getArea("hand").mItemFields.get(1).mItem.mModelRef.mEffect);
		Touch.field(app, "deal", 0);
		assertEquals(held, card(app, 1));
		// The script's rankHand, run on its current hand, gives the multiplier, and the win is 5 ×
		// mult. For example, mult 2 gives 95 + 10 = 105 credits.
		ScriptableObject rank = (ScriptableObject)app.mScriptParse.call("rankHand", app.mScriptParse.mScope.get("hand", app.mScriptParse.mScope));
		int credits = 95 + 5 * ((Number)rank.get("mult")).intValue();
		assertEquals("Credits: " + credits, Touch.text(app, "credits"));
		assertEquals("Deal", Touch.text(app, "deal"));

		Touch.field(app, "end", 0);
		assertTrue(app.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(app).getResultCode());
		// End finishes with RESULT_OK, and its result Intent enters ThePlayer, the username extra,
		// into the menu's table with the credits and one round.
		shadowOf(menu).receiveResult(start, Activity.RESULT_OK, shadowOf(app).getResultIntent());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("ThePlayer", label(menu, R.id.textName1));
		assertEquals("" + credits, label(menu, R.id.textScore1));
		assertEquals("1", label(menu, R.id.textRound1));
	}

	/** First start: a language opens the help, its pages step by touches, the last returns to the menu. */
	@Test
	public void helpStepsThroughPagesThenMenu() {
		APokerLite menu = Robolectric.setupActivity(APokerLite.class);
		assertEquals("English", label(menu, R.id.ButtonEnglish));
		// On a first start, choosing Croatian opens the help.
		menu.findViewById(R.id.ButtonHrvatski).performClick();
		Intent help = shadowOf(menu).getNextStartedActivity();
		GameonApp app = Robolectric.buildActivity(GameonApp.class, help).setup().get();
		String first = Touch.text(app, "page");
		int taps = 0;
		// The loop taps next until the help finishes, capped at 10 taps so a help that never
		// closes fails the assert instead of looping forever.
		while (!app.isFinishing() && taps < 10) {
			Touch.field(app, "next", 0);
			taps++;
		}
		assertNotEquals(first, Touch.text(app, "page"));
		assertTrue(taps > 2 && taps < 10);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(app).getResultCode());
		shadowOf(menu).receiveResult(help, Activity.RESULT_CANCELED, shadowOf(app).getResultIntent());
		// A cancelled help result brings up no high-score dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Postavke", label(menu, R.id.ButtonOptions));
	}

	static String event(String id, String type, String data) {
		// Each call builds one event room with the area id, the call type and its data.
		return "<room><res>event</res><id>" + id + "</id><type>" + type + "</type><data>" + data + "</data></room>";
	}

	/** Each event names an area and the LayoutArea call that it makes. */
	@Test
	public void eventsReachTheirAreaCalls() {
		GameonApp app = Touch.game();
		LayoutArea hand = app.mGrid.getArea("hand");
		// fieldSetItem 2,cards.deck52.40 puts card 40 at field 2. itemAnim 1|rotz,500,1 animates
		// item 1. updateBackground #ff0000 turns the table red, so its green component is 0.
		app.send("<gs>" + event("message", "setText", "Hi") + event("hand", "fieldSetItem", "2,cards.deck52.40")
				+ event("hand", "removeFigure", "3") + event("end", "updateState", "hidden")
				+ event("hand", "updateEffect", "grayitem,0") + event("hand", "playEffect", "boom,500")
				+ event("hand", "itemAnim", "1|rotz,500,1") + event("table", "updateBackground", "#ff0000") + "</gs>");
		assertEquals("Hi", Touch.text(app, "message"));
		assertEquals(40, card(app, 2));
		assertNull(hand.mItemFields.get(3).mItem);
		assertEquals(LayoutArea.State.HIDDEN, app.mGrid.getArea("end").mState);
		assertFalse(app.mGrid.getArea("end").mItemFields.get(0).mText.mVisible);
		assertEquals(LayoutArea.Effect.GRAYITEM, hand.mItemFields.get(0).mItem.mModelRef.mEffect);
		assertNotNull(hand.mItemFields.get(0).mCurrentEffect);
		assertNotNull(hand.mItemFields.get(1).mItem.mCurrentAnim);
		assertEquals(0.0f, app.mGrid.getArea("table").mColorBackground.green, 0.0f);
		// clear with empty data removes the hand's items, and field 0 is checked.
		app.send("<gs>" + event("hand", "clear", "") + "</gs>");
		assertNull(hand.mItemFields.get(0).mItem);
	}

	/** A popup hides once its delay has passed; a closeonclick area hides on the next touch, which goes no further. */
	@Test
	public void popupAndCloseOnClickHide() {
		GameonApp app = Touch.game();
		// The message pops up for 1000 ms, and the round area pops up until the next touch.
		app.send("<gs>" + event("message", "updateDisplay", "popup,1000") + event("round", "updateDisplay", "popup,closeonclick") + "</gs>");
		app.mView.requestRender();
		assertEquals(LayoutArea.State.VISIBLE, app.mGrid.getArea("message").mState);
		// updateDisplay counts from System.currentTimeMillis, which Robolectric leaves running: shown 1 s earlier
		app.mGrid.getArea("message").mStartT -= 1000;
		// The next render sees that the 1000 ms have passed and hides the message.
		app.mView.requestRender();
		assertEquals(LayoutArea.State.HIDDEN, app.mGrid.getArea("message").mState);
		// The first touch only closes the round popup, so the credits stay at 100, and the second
		// touch deals.
		Touch.field(app, "deal", 0);
		assertEquals(LayoutArea.State.HIDDEN, app.mGrid.getArea("round").mState);
		assertEquals("Credits: 100", Touch.text(app, "credits"));
		Touch.field(app, "deal", 0);
		assertEquals("Credits: 95", Touch.text(app, "credits"));
	}

	/** Back closes the game with RESULT_CANCELED and no Intent; APokerLite shows its menu. */
	@Test
	public void backReturnsCanceledToMenu() {
		APokerLite menu = Robolectric.setupActivity(APokerLite.class);
		menu.findViewById(R.id.ButtonEnglish).performClick();
		Intent help = shadowOf(menu).getNextStartedActivity();
		GameonApp app = Robolectric.buildActivity(GameonApp.class, help).setup().get();
		// Back from the help finishes with RESULT_CANCELED and no result Intent, and the menu then
		// shows Start.
		app.onBackPressed();
		assertTrue(app.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(app).getResultCode());
		shadowOf(menu).receiveResult(help, Activity.RESULT_CANCELED, shadowOf(app).getResultIntent());
		assertEquals("Start", label(menu, R.id.ButtonStart));
	}

	/** A played-cards area along a line gives each field its share of the area. */
	@Test
	public void playedCardsLineSharesArea() {
		GameonApp app = Touch.game();
		// The played area is 200 by 300 at 100,60, split north-south into three fields 100 high
		// each. Field 2 therefore starts at y = 60 + 2 × 100 = 260.
		app.send("<gs><room><res>layout</res><canvasw>800</canvasw><canvash>480</canvash><area><id>played</id>"
				+ "<type>cards.played</type><layout>north-south</layout><size>3</size><location>100,60,200,300</location></area></room></gs>");
		LayoutField f = app.mGrid.getArea("played").mItemFields.get(2);
		assertEquals("100.0,260.0,200.0,100.0", f.mScreenX + "," + f.mScreenY + "," + f.mScreenW + "," + f.mScreenH);
	}
}
