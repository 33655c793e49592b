/*
 * Pools AnimData objects and builds common animation shapes on them. init must run first to fill
 * the 64-entry pool; each create method takes an entry through get, times it from the uptime
 * clock, snapshots destination and source, makes the destination ref itself the target, adds
 * keyframes and calls apply. process then advances every active entry each frame until it reports
 * the end.
 */
package com.ixvalio.core;

import android.os.SystemClock;

import java.util.Vector;

public class AnimFactory {
	static AnimData[] mAnimPool;
	/**
	 * Handed out when all pool entries are active; it is not in mAnimPool, so process never
	 * advances it.
	 */
	static AnimData mFallback = new AnimData(255);
	static int mCount = 0;
	
	public static void init() {
		mAnimPool = new AnimData[64];
		for (int i=0; i < mAnimPool.length; i++) {
			mAnimPool[i] = new AnimData(i);
		}
		mCount = 0;
	}
	
	/**
	 * An owner holds at most one animation: its current one is processed at its end time without
	 * copying, which on its last repeat resets it, then unlinked.
	 */
	public synchronized static AnimData get(LayoutItem owner) {
		
		if (owner != null && owner.mCurrentAnim != null) {
			owner.mCurrentAnim.process(owner.mCurrentAnim.endtime, false);
			owner.mCurrentAnim = null;
		}
		for (int i=0; i < mAnimPool.length; i++) {
			if (!mAnimPool[i].mActive) {
				mAnimPool[i].mActive = true;
				mCount++;
				mAnimPool[i].mOwner = owner;
				if (owner != null) {
					owner.mCurrentAnim = mAnimPool[i];
				}
				return mAnimPool[i];
			}
		}
		// no free anim found
		return mFallback;
	}
	
	public static AnimData createAnim(GameonModelRef modelRef, GameonModelRef modelRefOld, 
			int duration, int steps, LayoutItem owner, int repeat) {
		AnimData adata;
		long time;
    	
		adata = get(owner);
		time = SystemClock.uptimeMillis();

		adata.difftime = duration;
		adata.starttime = time;
		adata.endtime = adata.difftime + time;
		adata.mRepeat = repeat;

		// The destination is snapshotted before apply, because apply overwrites modelRef with the
		// source.
		adata.saveDestRef(modelRef);
		adata.saveSourceRef(modelRefOld);
		adata.saveTranfRef(modelRef);

		adata.apply(steps);

		return adata;
	}
	
	/**
	 * Four frames make three equal segments: shrink to 0.01 at the old place, move while tiny,
	 * grow at the new place; with delay 300 each takes 100 ms.
	 */
	public static AnimData createAnimSpawn(GameonModelRef modelRef, GameonModelRef modelRefOld, 
			 int delay, LayoutItem owner) {
		
		long time;
    	AnimData adata;
		adata = get(owner);
		time = SystemClock.uptimeMillis();

		adata.difftime = delay;
		adata.starttime = time;
		adata.endtime = adata.difftime + time;

		adata.saveDestRef(modelRef);
		adata.saveSourceRef(modelRefOld);
		adata.saveTranfRef(modelRef);
		
		adata.addFrame(modelRefOld);
		adata.addFrame(modelRefOld);
		adata.addFrame(modelRef);
		adata.addFrame(modelRef);
	   	
		adata.setScale(1, 0.01f , 0.01f, 0.01f);
		adata.setScale(2, 0.01f , 0.01f, 0.01f);

		adata.apply();
		return adata;
	}	

	public static AnimData createAnimAway(GameonModelRef modelRef, GameonModelRef modelRefOld, 
			 int delay, LayoutItem owner) {
		
		long time;
    	AnimData adata;
		adata = get(owner);
		time = SystemClock.uptimeMillis();

		adata.difftime = delay;
		adata.starttime = time;
		adata.endtime = adata.difftime + time;

		adata.saveDestRef(modelRef);
		adata.saveSourceRef(modelRefOld);
		adata.saveTranfRef(modelRef);
		
		adata.addFrame(modelRefOld);
		adata.addFrame(modelRefOld);
		adata.addFrame(modelRef);
		adata.addFrame(modelRef);

	   	
		// As in spawn, but the tiny middle frames are also lifted 5.01 on z.
		adata.setScale(1, 0.01f , 0.01f, 0.01f);
		adata.setScale(2, 0.01f , 0.01f, 0.01f);

		adata.addTranslation(1, 0f, 0f, 5.01f);
		adata.addTranslation(2, 0f, 0f, 5.01f);

		adata.apply();
		return adata;
	}	

	public static AnimData createAnimPath(GameonModelRef modelRef, GameonModelRef modelRefOld, 
			 int delay, Vector<GameonModelRef> pathrefs, LayoutItem owner) {
		
		long time;
    	AnimData adata;
		adata = get(owner);
		time = SystemClock.uptimeMillis();

		adata.difftime = delay;
		adata.starttime = time;
		adata.endtime = adata.difftime + time;

		adata.saveDestRef(modelRef);
		adata.saveSourceRef(modelRefOld);
		adata.saveTranfRef(modelRef);
		
		// Frames past the 16th are dropped, and fewer than two make apply reset at once.
		for (int i=0; i < pathrefs.size(); i++) {
			adata.addFrame(pathrefs.get(i)); 
		}
		adata.apply();
		return adata;
	}	

	public static void process() {
		long time = SystemClock.uptimeMillis();
    	for (int i=0; i < mAnimPool.length; i++) {
    		if (mAnimPool[i].mActive) {
        		// copyref true leaves each finished target exactly at its destination.
        		if (!mAnimPool[i].process(time, true)) {
        			mCount--;
        		}
    		}
    	}
	}

	public static void add(AnimData anim) {
		anim.mActive = true;
	}
	
	public static AnimData createAnimJumps(GameonModelRef modelRef, GameonModelRef modelRefOld,
			int delay, int maxsteps, float height, LayoutItem owner) {
		long time;
    	AnimData adata;
		adata = get(owner);
		time = SystemClock.uptimeMillis();

		adata.difftime = delay;
		adata.starttime = time;
		adata.endtime = adata.difftime + time;

		adata.saveDestRef(modelRef);
		adata.saveSourceRef(modelRefOld);
		adata.saveTranfRef(modelRef);
		
		// Alternates copies of modelRef and modelRefOld, raising the modelRef copies at even
		// indexes by height: maxsteps 2 gives raised, old, raised, old over three segments. Only
		// 16 frames fit, so maxsteps above 8 is cut short.
		for (int i=0; i < maxsteps*2; i+=2) {
			adata.addFrame(modelRef);
			adata.addFrame(modelRefOld);
		}
		for (int i=0; i < maxsteps*2; i+=2) {
			adata.addTranslation(i, 0f, 0f, height);
		}
		adata.apply();
		return adata;
	}
}
