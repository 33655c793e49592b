/*
 * Wraps one placed model: it holds the current GameonModelRef and a snapshot, mModelRefOld, of the
 * previous pose, and builds animations between the two through AnimFactory. setPosition creates
 * the reference on first use and afterwards saves the old pose before moving, so the animation
 * builders and setRotation, setRand, clearAnim and endAnim expect it to have run, since they use
 * mModelRef directly. Each builder passes a non-null AnimData to AnimFactory.add; remove,
 * clearAnim and endAnim clear the reference and reset or finish mCurrentAnim.
 */
package com.ixvalio.core;

import java.util.Random;
import java.util.Vector;

public class LayoutItem {
	
	public int mID;
	
	// item id, -1 once removed
	public int mItemID;
	public int mData;
	public GameonModelData.Type mType;

	// model and reference
	public GameonModelRef mModelRef;
	public GameonModel mModel;

	// additional data
	public float mTextTranslateX;
	public float mTextTranslateY;

	public int mUserData = -1;
	
	public boolean mDisableDraw = false;
	
	public void updateData(int data) {
		mData = data;
	}
	
	public boolean remove() {		
		// Always returns true; the animation is reset only when a model reference exists.
		mItemID = -1;

		if (mModelRef != null) {
			mModelRef.remove();
			if (mCurrentAnim != null){
				mCurrentAnim.reset();
			}
		}	
		
		return true;
	}
	
	public float mRotate[];
	
	// previous model reference, start of animations
	public GameonModelRef mModelRefOld = new GameonModelRef(null);
	

	public LayoutArea.Effect mEffect = LayoutArea.Effect.NONE;
	
	public void setEffect(LayoutArea.Effect eff) {
		mEffect = eff;
		if (mModelRef != null) {
			mModelRef.mEffect = eff;
		}
	}
	
	public float mTextScaleX = 0;
	public float mTextScaleY = 0;

	public int mOwner = 0;
	/**
	 * setPosition applies the owner only when this is above zero.
	 */
	public int mOwnerMax = 0;
	
	
	//=======================================
	// 
	public void setRotation(float x, float y, float z){
		mModelRef.setRotate(x, y, z);
	}
		
	// =====================================================================
	// update location
	// =====================================================================
	public void setPosition(GameonWorld.Location loc,float x, float y, float z, float w, float h, boolean doeffect) {

		boolean copyref = false;
		// On the first call nothing is saved as the old pose; the new pose is copied into it after
		// placement, so no transition runs.
		if (mModelRef == null) {
			mModelRef = new GameonModelRef(mModel);
			mModelRef.mLoc = loc;
			copyref = true;
		} else {
			// copy old model ref
			mModelRefOld.copy(mModelRef);
		}
		
		// cards are placed on top of the field
		if (mType == GameonModelData.Type.CARD52) {
			// Cards sit 0.1 above the field with depth scale 1 and no rotation; other models rise
			// by half their width and get depth w/10, so w=2 gives z+1 and depth 0.2.
			mModelRef.setPosition(x, y, 0.1f+z);
			mModelRef.setScale(w, h, 1.f);
			mModelRef.setRotate(0, 0, 0);
		} else {
			mModelRef.setPosition(x, y, w/2+z);
			mModelRef.setScale(w, h, w/10);

		}
		
		// A stored rotation overrides the rotation set for cards.
		if (mRotate != null) {
			mModelRef.setRotate(mRotate[0], mRotate[1], mRotate[2]);
		}	
			
		if (copyref) {
			mModelRefOld.copy(mModelRef);
		}
		if (doeffect && !copyref) {
			// Runs only on moves after the first, animating from the saved old pose over 500 ms.
			createAnimTransition(500, mModelRefOld,mModelRef);
		}	
		
		if (mOwnerMax > 0){
			mModelRef.setOwner(mOwner, mOwnerMax);
		}
		
		mModelRef.apply();
		
	}

	public AnimData mCurrentAnim = null;
	
	public void createAnimTransition(int timeMsec, GameonModelRef refSrc, GameonModelRef refDest) {
		
		GameonModelRef from, to;
		
		// Null arguments fall back to the saved old pose and the current pose.
		from = (refSrc == null)?mModelRefOld:refSrc;
		to = (refDest == null)?mModelRef:refDest;
		
		AnimData anim = AnimFactory.createAnim(to, from, timeMsec, 2, this, 1);
		
		if (anim != null) {
	
			// Dice get an extra translation of 5 and 720 on two rotation axes; SFIGURE gets 720 on
			// the last axis.
			if (mType == GameonModelData.Type.DICE) {
				anim.addTranslation(0, 0, 0, 5);
				anim.addRotation(0, 720, 720, 0);
				
			} else if (mType == GameonModelData.Type.SFIGURE) {
				anim.addRotation(0, 0, 0, 720);				
			}
			
			AnimFactory.add(anim);
		}
	}
	
	public void createAnimWalkHigh(int timeMsec, GameonModelRef refSrc, GameonModelRef refDest) {
		
		GameonModelRef from, to;
		
		from = (refSrc == null)?mModelRefOld:refSrc;
		to = (refDest == null)?mModelRef:refDest;
		
		// mul is about pi/5, so sin(i*mul) rises from 0 to a peak at i=2 or 3; with an xy distance
		// of 8, dist=4 and step 2 lifts about 3.8.
		int steps = 5;
		double mul =  3.14f / steps;
		double dist = to.distxy(from) / 2;
		
		AnimData anim = AnimFactory.createAnim(to, from, timeMsec,  steps, this, 1);
		
		if (anim != null) {
	
			// Only cards get the arc; other types move without the per-step lift.
			if (mType == GameonModelData.Type.CARD52) {

				for (int i=0; i < steps; i++){
					anim.addTranslation(i, 0, 0, (float)(Math.sin(i * mul)*dist));
				}
			}
			
			AnimFactory.add(anim);
		}
	}

	// =====================================================================
	// animate along a path of references
	// =====================================================================
	public void createAnimTranslation(int timeMsec, Vector<GameonModelRef> par) {

		// Uses the current and old poses as they stand, with no snapshot first, then adds a
		// rotation between each pair of consecutive path steps.
		AnimData anim = AnimFactory.createAnimPath(mModelRef, mModelRefOld, timeMsec, par, this);	
		
		if (anim != null) {
			for (int i=0; i < anim.mSteps; i++){
				anim.addRotationAxis(i, i+1);
			}
			
			AnimFactory.add(anim);
		}	
	}
	
	
	public void createAnimSpawn(int timeMsec) {		
		AnimData anim = AnimFactory.createAnimSpawn(mModelRef, mModelRefOld, timeMsec, this);	
	
		if (anim != null) {
			AnimFactory.add(anim);
		}	
	}	
	
	public void createAnimAway(int timeMsec) {		
		AnimData anim = AnimFactory.createAnimAway(mModelRef, mModelRefOld, timeMsec, this);	
	
		if (anim != null) {
			AnimFactory.add(anim);
		}	
	}	
	
	public void createAnimAway2(int timeMsec) {		
		// Passes the current pose as both ends, unlike createAnimAway, which starts from the saved
		// old pose.
		AnimData anim = AnimFactory.createAnimAway(mModelRef, mModelRef, timeMsec, this);	
	
		if (anim != null) {
			AnimFactory.add(anim);
		}	
	}		

	public void createAnimJumps(int timeMsec, float high) {
		
		// copy old model ref
		mModelRefOld.copy(mModelRef);
		
		// one jump per second, plus two
		int jumps = 2 + (timeMsec/1000);
		
		// Integer division: 2500 ms gives 4 jumps and 999 ms gives 2.
		AnimData anim = AnimFactory.createAnimJumps(mModelRef, mModelRefOld, timeMsec, jumps, high, this);	
	
		if (anim != null) {
			AnimFactory.add(anim);
		}	
	}

	// =====================================================================
	// rotation
	// =====================================================================
	public void createAnimRot(int timeMsec, int repeat, int x, int y, int z) {
		// copy old model ref
		mModelRefOld.copy(mModelRef);

		// create animation
		AnimData anim = AnimFactory.createAnim(mModelRef, mModelRefOld, timeMsec, 1, this, repeat);
		
		if (anim != null) {
			// The arguments are whole turns; for example y=2 becomes 720 on that axis, repeated
			// repeat times.
			anim.addRotation(0, x*360, y*360, z*360);
			
			AnimFactory.add(anim);
		}	
	}
	
	/**
	 * Both methods clear the reference; this one resets the current animation, while endAnim
	 * finishes it.
	 */
	public void clearAnim() {
		mModelRef.clear();
		if (mCurrentAnim != null){
			mCurrentAnim.reset();
		}			
	}
	
	public void endAnim() {
		mModelRef.clear();
		if (mCurrentAnim != null){
			mCurrentAnim.finish();
		}	
	}
	
	// =====================================================================
	// randomize position/rotation
	// =====================================================================
	void setRand(float randx, float randy, float setz, float rotx,float roty,float rotz){
		// A fresh unseeded generator on each call, so every placement gets new offsets.
		Random r = new Random();
		
		// skip the first value
		r.nextFloat();
		
		float val;

		// randomize positions
		if (randx > 0) {
			// Each positive range r adds an offset in [-r/2, r/2), so randx=4 shifts x by between
			// -2 and 2; ranges of zero or less leave that value and its transform flag unchanged.
			val = r.nextFloat()*randx - randx/2;
 			mModelRef.mPosition[0]+=val;
 			mModelRef.mTransformPos = true;
		}	
		if (randy > 0) {
			val = r.nextFloat()*randy - randy/2;
 			mModelRef.mPosition[1]+=val;
 			mModelRef.mTransformPos = true;
		}	
		if (setz > 0) {
			val = r.nextFloat()*setz - setz/2;
 			mModelRef.mPosition[2]+=val;
 			mModelRef.mTransformPos = true;
		}	

		// randomize rotations
		if (rotx > 0) {
			val = r.nextFloat()*rotx - rotx/2;
 			mModelRef.mRotation[0]+=val;
 			mModelRef.mTransformRot = true;
		}	
		if (roty > 0) {
			val = r.nextFloat()*roty - roty/2;
 			mModelRef.mRotation[1]+=val;
 			mModelRef.mTransformRot = true;
		}	
		if (rotz > 0) {
			val = r.nextFloat()*rotz - rotz/2;
 			mModelRef.mRotation[2]+=val;
 			mModelRef.mTransformRot = true;
		}								
	}
}
