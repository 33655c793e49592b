/*
 * Loads the poker game's JavaScript assets into a Rhino scope in interpreted mode and calls their
 * functions directly. Before the files run, the scope gets lang, level, username and a FakeApp
 * exposed as app. Every message the scripts send goes through FakeApp.send, which checks it and
 * records it. One test ranks hands written as card numbers. The other fixes Math.random and plays
 * until the scripts call end.
 */
package com.ixvalio.apokerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Scriptable;

/* Runs the game's scripts in Rhino with a fake app that records what they send. */
public class PokerScriptTest
{
	/**
	 * FakeApp keeps what the scripts pass to app: each sent message, plus how many times end was
	 * called and the arguments of its last call. sound does nothing.
	 */
	public static class FakeApp {
		public List<String> mSent = new ArrayList<String>();
		public int mEnds = 0;
		/**
		 * Score and round start at -1, so an end reporting 0 is distinguishable from no end at
		 * all.
		 */
		public int mScore = -1;
		public int mRound = -1;

		// Every message must be well-formed XML under 4000 characters.
		public void send(String xml) throws Exception {
			assertTrue(xml.length() < 4000);
			// A parse error is thrown out of send into the script call, failing the test.
			DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
			mSent.add(xml);
		}
		public void sound(String name) {}
		public void end(int score, int round) { mEnds++; mScore = score; mRound = round; }
	}

	/**
	 * Context.enter binds a Rhino context to the test thread, and tearDown exits it after each
	 * test.
	 */
	private Context mCx = Context.enter();
	private Scriptable mScope;
	private FakeApp mApp = new FakeApp();

	@After
	public void tearDown() {
		Context.exit();
	}

	private Object load(int level, String... files) throws Exception {
		// Optimization level -1 makes Rhino interpret the scripts rather than compile them to
		// classes.
		mCx.setOptimizationLevel(-1);
		mScope = mCx.initStandardObjects();
		ScriptableObject.putProperty(mScope, "lang", 0);
		ScriptableObject.putProperty(mScope, "level", level);
		ScriptableObject.putProperty(mScope, "username", "tester");
		// javaToJS wraps the FakeApp so that script code can call its public methods, such as
		// app.send.
		ScriptableObject.putProperty(mScope, "app", Context.javaToJS(mApp, mScope));
		for (String f : files) {
			// The path is relative to the working directory, so the tests expect to run from the
			// project root.
			String src = new String(Files.readAllBytes(Paths.get("src/main/assets", f)), StandardCharsets.UTF_8);
			mCx.evaluateString(mScope, src, f, 1, null);
		}
		// Each load ends by calling the scripts' start().
		return js("start()");
	}

	private Object js(String code) {
		return mCx.evaluateString(mScope, code, "test", 1, null);
	}

	private Object loadGame(int level) throws Exception {
		return load(level, "autopokerplay.js", "autopokerint.js", "autopokerlayout.js", "autopoker.js");
	}

	// "TS" is the ten of suit S: N = suit*13 + rank index.
	private static int card(String c) {
		// For example, TS gives S at index 3, so 3 × 13 = 39, plus T at index 8, for 47, while AC
		// gives 0 + 12 = 12.
		return "CDHS".indexOf(c.charAt(1)) * 13 + "23456789TJQKA".indexOf(c.charAt(0));
	}

	@Test
	public void ranksHands() throws Exception {
		loadGame(0);
		String[][] rows = {
			{"royal", "TS JS QS KS AS"},
			{"straightflush", "9H TH JH QH KH"},
			{"four", "7C 7D 7H 7S 2C"},
			{"fullhouse", "3C 3D 3H 9S 9C"},
			{"flush", "2D 5D 9D JD KD"},
			{"straight", "TC JD QH KS AC"},
			{"straight", "AC 2D 3H 4S 5C"},
			{"three", "8C 8D 8H KS 2C"},
			{"twopair", "4C 4D 9H 9S KC"},
			{"jacks", "JC JD 3H 6S 9C"},
			{"nothing", "TC TD 3H 6S 9C"},
			{"nothing", "2C 5D 8H JS KC"},
		};
		for (String[] row : rows) {
			StringBuilder arr = new StringBuilder();
			for (String c : row[1].split(" ")) {
				arr.append(arr.length() > 0 ? "," : "").append(card(c));
			}
			// The row's cards serve as the failure message. A pair of tens ranks nothing while a
			// pair of jacks ranks jacks.
			assertEquals(row[1], row[0], js("rankHand([" + arr + "]).rank"));
		}
	}

	@Test
	public void gameOverBelowBetThenDealEnds() throws Exception {
		loadGame(2);
		// With Math.random fixed at 0.5 every deal and every draw is a hand that pays nothing.
		js("Math.random = function() { return 0.5; }");
		// Five deal-and-draw rounds of non-paying hands leave the credits short of a bet. The last
		// message then reports Game over, but end comes only on one more deal, with score 0 and
		// round 5.
		for (int i = 0; i < 5; i++) {
			js("deal('deal', 0)");
			js("deal('deal', 0)");
		}
		assertTrue(mApp.mSent.get(mApp.mSent.size() - 1).contains("Game over"));
		assertEquals(0, mApp.mEnds);
		js("deal('deal', 0)");
		assertEquals(1, mApp.mEnds);
		assertEquals(0, mApp.mScore);
		assertEquals(5, mApp.mRound);
	}
}
