/*
 * Plays sounds from the raw resources by name, each in a new MediaPlayer at mLevel percent volume.
 * mPlayers holds the players that are still going: each one removes and releases itself when it
 * completes, and stop ends and releases any that are left.
 */
package com.ixvalio.core;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Vector;

/**
 * Plays the app's raw sounds, found by name, at the sound level (0 to 100) set up with init.
 */
public class SoundFactory {
	static Context mContext;
	static int mLevel;
	static Vector<MediaPlayer> mPlayers = new Vector<MediaPlayer>();

	public static void init(Context context, int level) {
		mContext = context;
		mLevel = level;
	}

	public static void play(String name) {
		// A level of 0 or below, or no init yet, plays nothing.
		if (mContext == null || mLevel <= 0) {
			return;
		}
		// Returns 0 when there is no raw resource of that name; nothing is played then.
		int id = mContext.getResources().getIdentifier(name, "raw", mContext.getPackageName());
		MediaPlayer player = (id == 0) ? null : MediaPlayer.create(mContext, id);
		if (player == null) {
			return;
		}
		// Level 60 gives volume 0.6 on both channels.
		player.setVolume(mLevel / 100.0f, mLevel / 100.0f);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mPlayers.remove(mp);
				mp.release();
			}
		});
		// Kept in the list so that stop can reach it while it plays.
		mPlayers.add(player);
		player.start();
	}

	public static void stop() {
		for (MediaPlayer player : mPlayers) {
			player.stop();
			player.release();
		}
		mPlayers.clear();
	}
}
