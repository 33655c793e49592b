/*
 * Timed effect whose only output is a frame number: each process call sets mRef.mOwner to
 * mEffectOffset plus a share of mEffectMax until endtime, then reset unlinks it from its
 * LayoutField owner.
 */
package com.ixvalio.core;

public class EffectData {
	public GameonWorld.Location mLocation = GameonWorld.Location.WORLD; 
	public enum Type {
		NONE,
		BOOM,
		SMOKE,
		SPARKR,
		SPARKB
	}
	public Type mType = Type.NONE;
	public GameonModelRef mRef;

	public LayoutField mOwner;
	public int mEffectOffset;
	public int mEffectMax;
	public long difftime;
	public long starttime;
	public long endtime;

	public boolean mActive = false;

	protected int mSteps = 0;
	protected float mTimeStep = 0.0f;
	int mId;

	public EffectData(int id) {
		mRef = new GameonModelRef(null);
		mId = id;
	}

	public void reset() {
		mSteps = 0;
		mTimeStep = 0.0f;
		mActive = false;
		if (mOwner != null) {
			mOwner.mCurrentEffect = null;
			mOwner = null;
		}
	}


	public void apply (int steps) {
		if (steps == 0) {
			reset();
		}
		else {
			mSteps = steps;
			float diff = (float)(endtime - starttime) / (float)steps;
			mTimeStep = diff;			
		}
	}

	private float getPerct(long time, long start) {
		long diff;
		diff = time - starttime;
		if (diff == 0) {
			diff = 1;
		}
		float perct = (float)diff/ (float)difftime;
		int frame = (int)(mSteps * perct);
		if (frame > (mSteps-1)) {
			frame = (mSteps-1);
		}
		// Fraction within the current segment: difftime 400, 4 steps and 250 ms elapsed give frame
		// 2 and rest 0.5, so mRef.mOwner becomes mEffectOffset plus half of mEffectMax.
		float rest = (diff -frame*mTimeStep) / mTimeStep;
		return rest;
	}

	public boolean process(long time, boolean copyref) {

		float perct;
		if (time >= endtime) {
			reset();
			// finished
			return false;
		}
		else {
			perct = getPerct(time, starttime);
			calcLinearOwner(perct);
		}
		return true;
	}	
	private void calcLinearOwner(float perct) {
		mRef.mOwner = mEffectOffset + (int)(mEffectMax * perct);		
	}
}
