/*
 * Keyframe animation of one GameonModelRef's position, scale and rotation. Factory code saves
 * destination and source snapshots and the animated target, fills keyframes from a fixed pool,
 * then calls apply to derive the segment length. Each process call picks the two keyframes around
 * the current time and writes their linear blend into the target. reset frees the instance for
 * reuse and unlinks it from its LayoutItem owner.
 */
package com.ixvalio.core;

import android.util.Log;

public class AnimData {

	/**
	 * Snapshots of the end and start transforms, filled by value through copyRef, so later edits
	 * to the caller's refs don't change them.
	 */
	protected GameonModelRef mDestRef;
	protected GameonModelRef mSourceRef;
	static int mMaxFrames = 16;   

	GameonModelRef[] mRefPool;
	
    public long difftime;
    public long starttime;
    public long endtime;
    
	/**
	 * The ref that is actually animated; it is held by reference, not copied, and written on every
	 * process call.
	 */
	protected GameonModelRef mSavedRef;
	
	GameonModelRef mCurrSourceRef;
	GameonModelRef mCurrDestRef;

	/**
	 * Number of segments between keyframes, one less than the frames used.
	 */
	protected int mSteps = 0;
    protected float mTimeStep = 0.0f;
	int mRefCount = 0;
	public LayoutItem mOwner;
	public boolean mActive = false;
	public int mRepeat = 1;
	/**
	 * Set by finish so the next process call ends the animation regardless of time.
	 */
	public boolean mToFinish = false;
	int mId;

	public AnimData(int id) {
		mDestRef = new GameonModelRef(null);
		mSourceRef = new GameonModelRef(null);
		
		mId = id;
		mRefPool = new GameonModelRef[mMaxFrames];
		for (int i=0; i < mRefPool.length; i++) {
			mRefPool[i] = new GameonModelRef(null);
		}
	}
	
	/**
	 * Clears only the frames in use, then unlinks the owner both ways so it no longer points at a
	 * pooled instance that may be handed out again.
	 */
	public void reset() {
		for (int i=0; i<mRefCount; i++) {
			mRefPool[i].clear();
		}
		mRefCount = 0;
		mSteps = 0;
	    mTimeStep = 0.0f;
		mActive = false;
		mRepeat = 1;
		mToFinish = false;
		if (mOwner != null) {
			mOwner.mCurrentAnim = null;
			mOwner = null;
		}
	}
	
	public void saveDestRef(GameonModelRef modelRef) {
		copyRef(modelRef, mDestRef, null);
	}

	public void saveSourceRef(GameonModelRef modelRefOld) {
		copyRef(modelRefOld, mSourceRef, mDestRef);
	}

	public void saveTranfRef(GameonModelRef modelRef) {
		mSavedRef = modelRef;
	}

	/**
	 * Copies all three vectors and flags each as transformed, so calcLinear blends every
	 * component; the third argument is not read.
	 */
	protected void copyRef(GameonModelRef source, GameonModelRef dest, GameonModelRef ref) {
	        dest.mPosition[0] = source.mPosition[0];
	        dest.mPosition[1] = source.mPosition[1];
	        dest.mPosition[2] = source.mPosition[2];
	        dest.mTransformPos = true;
	        dest.mScale[0] = source.mScale[0];
	        dest.mScale[1] = source.mScale[1];
	        dest.mScale[2] = source.mScale[2];
	        dest.mTransformScale = true;
	        dest.mRotation[0] = source.mRotation[0];
	        dest.mRotation[1] = source.mRotation[1];
	        dest.mRotation[2] = source.mRotation[2];
	        dest.mTransformRot = true;
	}

	public void addFrame(GameonModelRef sourceref) {
		GameonModelRef ref;
		if (mRefCount < mMaxFrames) {
			ref = mRefPool[mRefCount++];			
			copyRef(sourceref, ref, null);
		}
	}
	
	public void finish() {
		mRepeat = 1;
		mToFinish = true;
	}

	/**
	 * Snaps the target to the source, then splits the duration over the frames already added: 4
	 * frames over 300 ms give 3 segments of 100 ms. Fewer than two frames leave nothing to blend,
	 * so it resets.
	 */
	public void apply() {
		copyRef(mSourceRef, mSavedRef, null);
		mSteps = mRefCount-1;
		if (mSteps <= 0) {
			reset();
		}
		else {
			float diff = (float)(endtime - starttime) / (float)mSteps;
			mTimeStep = diff;	
		}
	}

	/**
	 * Appends steps+1 frames at i/steps, so frame 0 is the source and frame steps is the
	 * destination. Duration 400 with 4 steps gives a 100 ms segment each. Steps are capped at
	 * mMaxFrames-1, so the frames fit the pool.
	 */
	public void apply (int steps) {
		// this applies inbetween frames
		if (steps == 0) {
			// Zero steps leave no segment, so the animation is dropped.
			reset();
		}
		else {
			GameonModelRef ref;
			copyRef(mSourceRef, mSavedRef, null);
			steps = Math.min(steps, mMaxFrames-1);
			mSteps = steps;
			float diff = (float)(endtime - starttime) / (float)steps;
			mTimeStep = diff;			
			for (int i=0 ; i <= steps ; i++) {
				if (mRefCount >= mMaxFrames) {
					break;
				}
				ref = mRefPool[mRefCount++];
				ref.mTransformPos = false;
				ref.mTransformScale = false;
				// Flags are cleared before calcLinear fills the keyframe; rotation mirrors
				// mDestRef because calcLinear only writes rotation when the destination has that
				// flag.
				ref.mTransformRot = mDestRef.mTransformRot;  // optimization
				calcLinear(ref, mSourceRef, mDestRef, (float)i / (float)steps);
			}
		}
	}
	
	/**
	 * Returns false once over, with copyref deciding whether the target lands exactly on the
	 * destination; before the last repeat the clock restarts with the same difftime.
	 */
	public boolean process(long time, boolean copyref) {
		
		if (mToFinish || time >= endtime) {
			mRepeat--;
			if (mRepeat <= 0) {
				if (copyref) {
					copyRef(mDestRef, mSavedRef, null);
				}
				reset();
				return false;
			}
			else {
				starttime = time;
				endtime = difftime + starttime;
			}
		}
		float perct = setRef(time, starttime);
		calcLinear(mSavedRef, mCurrSourceRef, mCurrDestRef, perct);
		return true;
	}	

	/**
	 * Maps elapsed time to a segment and a fraction inside it: 300 ms, 3 steps, 250 ms elapsed
	 * give frame 2 and rest (250-200)/100 = 0.5. start is not read.
	 */
	private float setRef(long time, long start) {
		long diff;
		diff = time - starttime;
		if (diff == 0) {
			diff = 1;
		}
		float perct = (float)diff/ (float)difftime;
		int frame = (int)(mSteps * perct);
		float rest;
		// Clamped so frame+1 still names a used keyframe; at 300 ms elapsed frame 3 becomes 2 and
		// rest reaches 1.0.
		if (frame > (mSteps-1)) {
			frame = (mSteps-1);   // keep last but make sure mCurrDest is valid!
		}
		// A frame from a time before starttime, or one past the pool, resets the animation and
		// returns 1.
		if (frame > (mMaxFrames-1) || frame < 0 ) {
			reset();
			Log.d("model"," anim failed "+ frame);
			rest = 1.0f;
		}
		else {
			mCurrSourceRef = mRefPool[frame];
			mCurrDestRef = mRefPool[frame+1];
			rest = (diff -frame*mTimeStep) / mTimeStep;
		}
		return rest;
	}

	/**
	 * Blends each component flagged on destRef: perct 0 gives the source, 1 the destination, x
	 * from 10 to 20 at 0.25 gives 12.5. Null arrays skip that component.
	 */
	private void calcLinear(GameonModelRef savedRef, GameonModelRef sourceRef, GameonModelRef destRef, float perct) {
		if (destRef.mTransformPos) {
			if (sourceRef.mPosition != null && destRef.mPosition != null) {
				float x = sourceRef.mPosition[0] + (destRef.mPosition[0] - sourceRef.mPosition[0]) * perct;
				float y = sourceRef.mPosition[1] + (destRef.mPosition[1] - sourceRef.mPosition[1]) * perct;
				float z = sourceRef.mPosition[2] + (destRef.mPosition[2] - sourceRef.mPosition[2]) * perct;
				savedRef.setPosition(x,y,z);					
			}
		}
		if (destRef.mTransformScale) {
			if (sourceRef.mScale != null && destRef.mScale != null) {
				float x = sourceRef.mScale[0] + (destRef.mScale[0] - sourceRef.mScale[0]) * perct;
				float y = sourceRef.mScale[1] + (destRef.mScale[1] - sourceRef.mScale[1]) * perct;
				float z = sourceRef.mScale[2] + (destRef.mScale[2] - sourceRef.mScale[2]) * perct;
				savedRef.setScale(x,y,z);					
			}
		}
		if (destRef.mTransformRot) {
			if (sourceRef.mRotation != null && destRef.mRotation != null) {
				float x = sourceRef.mRotation[0] + (destRef.mRotation[0] - sourceRef.mRotation[0]) * perct;
				float y = sourceRef.mRotation[1] + (destRef.mRotation[1] - sourceRef.mRotation[1]) * perct;
				float z = sourceRef.mRotation[2] + (destRef.mRotation[2] - sourceRef.mRotation[2]) * perct;
				savedRef.setRotate(x,y,z);
			}
		}
	}
	/**
	 * Edits keyframe step in place; indexes at or past mRefCount are ignored, as in the sibling
	 * methods below.
	 */
	public void setTranslation(int step, float x, float y, float z) {
		if (step < mRefCount) {
			GameonModelRef ref;
			ref = mRefPool[step];
			ref.mPosition[0] = x;
			ref.mPosition[1] = y;
			ref.mPosition[2] = z;		
		}
	}

	public void addTranslation(int step, float x, float y, float z) {
		if (step < mRefCount) {
			GameonModelRef ref;
			ref = mRefPool[step];
			ref.mPosition[0] += x;
			ref.mPosition[1] += y;
			ref.mPosition[2] += z;		
		}
	}

	public void setTranslationZ(int step, float z) {
		if (step < mRefCount) {
			GameonModelRef ref;
			ref = mRefPool[step];
			ref.mPosition[2] = z;		
		}
	}

	public void addTranslationZ(int step, float z) {
		if (step < mRefCount) {
			GameonModelRef ref;
			ref = mRefPool[step];
			ref.mPosition[2] += z;		
		}
	}

	public void addRotation(int step, float x, float y, float z) {
		if (step < mRefCount) {
			GameonModelRef ref;
			ref = mRefPool[step];
			ref.mRotation[0] += x;
			ref.mRotation[1] += y;
			ref.mRotation[2] += z;		
		}
	}

	/**
	 * Also flags scale so this keyframe's scale is blended when it ends a segment.
	 */
	public void setScale(int step, float x, float y, float z) {
		if (step < mRefCount) {
			GameonModelRef ref;
			ref = mRefPool[step];
			ref.mScale[0] = x;
			ref.mScale[1] = y;
			ref.mScale[2] = z;		
			ref.mTransformScale = true;
		}
	}
	
	/**
	 * Adds a spin to frame step2 from the xy direction out of step1. Nearly horizontal movement
	 * adds a full turn about y, positive when moving right; nearly vertical, one about x, positive
	 * when y decreases. Otherwise the turn splits by dx/dy: dx 1, dy 2 gives 180 degrees about x
	 * and, after the inversion, 180 about y.
	 */
	public void addRotationAxis(int step1, int step2) {
		if (step1>= mRefCount || step2 >= mRefCount) {
			return;
		}
		GameonModelRef ref1, ref2;
		ref1 = mRefPool[step1];
		ref2 = mRefPool[step2];
		float x1, y1, x2, y2;
		x1 = ref1.mPosition[0];
		y1 = ref1.mPosition[1];
		x2 = ref2.mPosition[0];
		y2 = ref2.mPosition[1];
		if (Math.abs(y2-y1) < 0.01) {
			if (x2 > x1) {
				ref2.mRotation[1] += ref1.mRotation[1] + 360.0f;
			}
			else {
				ref2.mRotation[1] += ref1.mRotation[1] - 360.0f;
			}
			ref2.mRotation[0] = ref1.mRotation[0];
		}
		else if (Math.abs(x2-x1) < 0.01) {
			if (y2 < y1) {
				ref2.mRotation[0] += ref1.mRotation[0] + 360.0f;
			}
			else {
				ref2.mRotation[0] += ref1.mRotation[0] - 360.0f;
			}
			ref2.mRotation[1] = ref1.mRotation[1];
		}
		else {
			float ratio =(x2-x1)/(y2-y1);
			ref2.mRotation[0] += ref1.mRotation[0] + 360.0f * ratio;
			
	        // invert for rotate vs translate on x axis
			ratio = 1.0f - ratio;
			ref2.mRotation[1] += ref1.mRotation[1] +  360.0f * ratio;
		}
	}
		
}
