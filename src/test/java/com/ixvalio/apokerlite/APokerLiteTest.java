/*
 * Drives the APokerLite menu activity under Robolectric through the first-start language choice,
 * the options buttons, saving settings across a stop, and the high-score table fed by onEndScore.
 * The text and click helpers read and press views by id. menu gets past the first start by picking
 * a language and handing the started help activity back as cancelled. A started game's result is
 * delivered with receiveResult as a device would deliver it. The high-score dialog and any posted
 * work are driven through the shadow dialog and the main looper.
 */
package com.ixvalio.apokerlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class APokerLiteTest {

	static String text(Activity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Past the first start: a language picked and the help returned from. */
	static APokerLite menu(int language) {
		// The language click starts the help activity, and returning RESULT_CANCELED for it leaves
		// the main menu showing.
		APokerLite activity = Robolectric.setupActivity(APokerLite.class);
		click(activity, language);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		return activity;
	}

	/** Options: each button steps its value as the code says; Back returns to the main menu. */
	@Test
	public void optionsStepSoundCameraAndLanguage() {
		APokerLite activity = menu(R.id.ButtonEnglish);
		click(activity, R.id.ButtonOptions);
		// Sound starts at 30% and rises by 10 per click, so seven clicks reach 100% and one more
		// wraps to 0%.
		assertEquals("Sound level:30%", text(activity, R.id.ButtonSound));
		for (int i = 0; i < 7; i++) {
			click(activity, R.id.ButtonSound);
		}
		assertEquals("Sound level:100%", text(activity, R.id.ButtonSound));
		click(activity, R.id.ButtonSound);
		assertEquals("Sound level:0%", text(activity, R.id.ButtonSound));
		// Camera cycles Side1, then Side2, then Top.
		assertEquals("Camera:Side1 camera", text(activity, R.id.ButtonCamera));
		click(activity, R.id.ButtonCamera);
		assertEquals("Camera:Side2 camera", text(activity, R.id.ButtonCamera));
		click(activity, R.id.ButtonCamera);
		assertEquals("Camera:Top camera", text(activity, R.id.ButtonCamera));
		assertEquals("Language:English", text(activity, R.id.ButtonLang));
		// Switching language relabels every options button in Croatian at once while keeping the
		// sound and camera values already chosen.
		click(activity, R.id.ButtonLang);
		assertEquals("Jezik:Hrvatski", text(activity, R.id.ButtonLang));
		assertEquals("Pogled:Kamera gore", text(activity, R.id.ButtonCamera));
		assertEquals("Nivo zvuka:0%", text(activity, R.id.ButtonSound));
		click(activity, R.id.ButtonBack);
		// The Options button's Croatian label shows that Back returned to the main menu in the new
		// language.
		assertEquals("Postavke", text(activity, R.id.ButtonOptions));
	}

	/** onStop saves the settings and a new start loads them. */
	@Test
	public void settingsSurviveStopAndNewStart() {
		// setup runs create, start and resume, and the pause and stop below bring the activity to
		// onStop, where the settings are saved.
		ActivityController<APokerLite> first = Robolectric.buildActivity(APokerLite.class).setup();
		APokerLite activity = first.get();
		click(activity, R.id.ButtonHrvatski);
		// These fields are set directly rather than through the buttons, so the test checks that
		// onStop saves whatever values the fields hold.
		activity.mSoundLevel = 70;
		activity.mCameraMode = 0;
		first.pause().stop();
		// A second activity in the same test loads the saved values, including the language chosen
		// on the first start.
		APokerLite again = Robolectric.setupActivity(APokerLite.class);
		assertEquals(1, again.mLanguage);
		assertEquals(1, again.mLanguageSelected);
		assertEquals(70, again.mSoundLevel);
		assertEquals(0, again.mCameraMode);
		assertEquals("Postavke", text(again, R.id.ButtonOptions));
	}

	/** A finished game enters the table, the dialog shows, its OK opens the table and Back the menu. */
	@Test
	public void finishedGameShowsHighScoreDialogAndTable() {
		APokerLite activity = menu(R.id.ButtonEnglish);
		click(activity, R.id.ButtonStart);
		// Start launches the game with its four script files in load order.
		Intent game = shadowOf(activity).getNextStartedActivity();
		assertArrayEquals(new String[] { "autopokerplay.js", "autopokerint.js", "autopokerlayout.js", "autopoker.js" },
				game.getStringArrayExtra("scriptfiles"));
		// This puts ann in the table with 40 points before the game's result arrives.
		activity.onEndScore("ann;40;3");
		// The result Intent's action holds name;score;rounds, and bob's 120 outranks ann's 40, so
		// bob takes the first row.
		shadowOf(activity).receiveResult(game, Activity.RESULT_OK, new Intent("bob;120;7"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You entered high score", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the OK click posted before the rows are read.
		ShadowLooper.idleMainLooper();
		assertEquals("bob", text(activity, R.id.textName1));
		assertEquals("120", text(activity, R.id.textScore1));
		assertEquals("7", text(activity, R.id.textRound1));
		assertEquals("ann", text(activity, R.id.textName2));
		// The newly entered row is marked with the 0xAAAAAAAA background.
		assertEquals(0xAAAAAAAA, ((ColorDrawable)activity.findViewById(R.id.textName1).getBackground()).getColor());
		click(activity, R.id.ButtonBackHS);
		assertEquals("Start", text(activity, R.id.ButtonStart));
	}

	/** The table's rules: by score, then fewer rounds; a tie ranks below; the last falls off. */
	@Test
	public void highScoreRules() {
		APokerLite activity = Robolectric.setupActivity(APokerLite.class);
		// Ten players p1 to p10 score 190 down to 100 in steps of 10, all in 5 rounds, filling the
		// ten rows.
		for (int i = 1; i <= 10; i++) {
			activity.onEndScore("p" + i + ";" + (200 - i * 10) + ";5");
		}
		// At 500, hi ranks first and p10 falls off, leaving p9 with 110 in the last row.
		activity.onEndScore("hi;500;9");
		assertEquals("hi", activity.mHighScores[0].mArea);
		assertEquals("p9", activity.mHighScores[9].mArea);
		// The rows above are hi, then p1 to p4 with 190 to 160. p5 also has 150 but took 5 rounds,
		// so few with 4 rounds goes above it at index 5.
		activity.onEndScore("few;150;4");
		assertEquals("few", activity.mHighScores[5].mArea);
		// tie has the same score and rounds as few, so it lands just below few at index 6.
		activity.onEndScore("tie;150;4");
		assertEquals("tie", activity.mHighScores[6].mArea);
		activity.mShowHS = false;
		// A result with only two fields is ignored: mShowHS stays false and the table keeps hi, p1
		// to p4, few, tie, p5, p6 and p7.
		activity.onEndScore("short;10");
		assertEquals(false, activity.mShowHS);
		assertEquals("few", activity.mHighScores[5].mArea);
		assertEquals("p7", activity.mHighScores[9].mArea);
	}
}
