/*
 * Sets up a game from its start extras. onCreate readies the factories, the world, its layout
 * grid, the script host and the GL view, in that order. Touches are handed from the UI thread to
 * the GL thread, where the grid finds the area hit and the named script function runs. The scripts
 * talk back through send, which parses XML into a reused set of responses and applies each to the
 * grid, and through end, which hands back the result and closes the activity.
 */
package com.ixvalio.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ixvalio.Serverko.MessageParse;
import com.ixvalio.Serverko.ParsedResponse;
import com.ixvalio.Serverko.ServerResponse;

/**
 * The game activity: runs the scripts it is started with on the engine's world and view.
 */
public class GameonApp extends Activity {
	public boolean mLayoutInit = false;
	public ScriptParse mScriptParse;
	GameonWorld mWorld;
	LayoutGrid mGrid;
	GameonWorldView mView;
	String mUsername;
	ParsedResponse[] mResponses = new ParsedResponse[16];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle extras = getIntent().getExtras();
		mUsername = extras.getString("username");
		// Without a "settings" extra this is "level,0". The level is the text after the first
		// comma: "level,3" gives 3, and a string with no comma is parsed whole.
		String settings = extras.getString("settings", "level,0");
		int level = Integer.parseInt(settings.substring(settings.indexOf(',') + 1));
		for (int i = 0; i < mResponses.length; i++) {
			mResponses[i] = new ParsedResponse();
		}
		// The factories and the grid exist before the scripts are loaded, because the scripts'
		// top-level code already runs in the ScriptParse constructor and can reach the grid
		// through app.send.
		AnimFactory.init();
		EffectsFactory.init();
		SoundFactory.init(this, extras.getInt("sound"));
		mWorld = new GameonWorld();
		mGrid = new LayoutGrid(mWorld);
		mScriptParse = new ScriptParse(this, extras.getStringArray("scriptfiles"), mUsername, extras.getInt("lang"), level);
		mView = new GameonWorldView(mWorld, this);
		mView.setCameraMode(extras.getInt("camera"));
		setContentView(mView);
	}

	public android.content.Context context() {
		return this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mView.onPause();
	}

	/**
	 * Comes on the UI thread; the grid and the script run on the GL thread.
	 */
	public void onClick(final float x, final float y, final float hx, final float hy) {
		// Runs on the GL thread, so the grid and the script are never touched from two threads at
		// once.
		mView.queueEvent(new Runnable() {
			public void run() {
				AreaIndexPair pair = mGrid.onClick(x, y, hx, hy);
				if (pair != null) {
					mScriptParse.call(pair.mOnclick, pair.mArea, pair.mIndex);
				}
			}
		});
	}

	/**
	 * A message from the script: layout and event rooms in the XML that ParseHandler reads.
	 */
	public void send(String xml) {
		// Every slot is emptied first, so fields left by an earlier, longer message cannot leak
		// into this one.
		for (int i = 0; i < mResponses.length; i++) {
			mResponses[i].clear();
		}
		int count = MessageParse.parse(xml, mResponses, mResponses.length);
		for (int i = 0; i < count; i++) {
			mGrid.apply(mResponses[i]);
			// Once any layout has come, mLayoutInit stays true; nothing here sets it back.
			if (mResponses[i].mType == ServerResponse.ResponseType.LAYOUT_RES) {
				mLayoutInit = true;
			}
		}
	}

	public void sound(String name) {
		SoundFactory.play(name);
	}

	public void end(int score, int round) {
		Intent intent = new Intent();
		// The result travels in the action string as "name;score;round", for example
		// "player;120;3".
		intent.setAction(mUsername + ";" + score + ";" + round);
		setResult(RESULT_OK, intent);
		finish();
	}
}
