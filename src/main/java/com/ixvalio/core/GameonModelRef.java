/*
 * Gives one placed copy of a shared GameonModel: position, scale, rotation, owner cell and effect.
 * apply adds the ref to its parent's mRefs and enables the parent, and remove takes it out again;
 * the parent's draw then uses each ref's fields. Each setter also raises a transform flag, and
 * clear lowers those flags again.
 */
package com.ixvalio.core;

import java.util.Vector;

/**
 * One placed instance of a model: where it stands, its scale and rotation, and the texture cell
 * it shows.
 */
public class GameonModelRef {
	public float[] mPosition = new float[3];
	public float[] mScale = { 1.0f, 1.0f, 1.0f };
	public float[] mRotation = new float[3];
	/**
	 * The setters raise these flags and only clear lowers them; they are not read in this class.
	 */
	public boolean mTransformPos = false;
	public boolean mTransformScale = false;
	public boolean mTransformRot = false;
	public int mOwner = 0;
	public GameonWorld.Location mLoc = GameonWorld.Location.WORLD;
	public LayoutArea.Effect mEffect = LayoutArea.Effect.NONE;
	GameonModel mParent;

	public GameonModelRef(GameonModel parent) {
		mParent = parent;
	}

	public void setPosition(float x, float y, float z) {
		mPosition[0] = x;
		mPosition[1] = y;
		mPosition[2] = z;
		mTransformPos = true;
	}

	public void setScale(float x, float y, float z) {
		mScale[0] = x;
		mScale[1] = y;
		mScale[2] = z;
		mTransformScale = true;
	}

	public void setScale(GameonModelRef ref) {
		setScale(ref.mScale[0], ref.mScale[1], ref.mScale[2]);
	}

	public void setRotate(float x, float y, float z) {
		mRotation[0] = x;
		mRotation[1] = y;
		mRotation[2] = z;
		mTransformRot = true;
	}

	public void setRotation(GameonModelRef ref) {
		setRotate(ref.mRotation[0], ref.mRotation[1], ref.mRotation[2]);
	}

	/**
	 * Copies the pose and owner only; mEffect, mLoc and mParent stay as they are.
	 */
	public void copy(GameonModelRef ref) {
		setPosition(ref.mPosition[0], ref.mPosition[1], ref.mPosition[2]);
		setScale(ref);
		setRotation(ref);
		mOwner = ref.mOwner;
	}

	/**
	 * Drops the full turns and transform flags an animation left; the pose stays as seen.
	 */
	public void clear() {
		for (int i = 0; i < 3; i++) {
			// Java's % keeps the sign: 730 becomes 10 and -450 becomes -90, so the angle looks the
			// same.
			mRotation[i] %= 360.0f;
		}
		mTransformPos = false;
		mTransformScale = false;
		mTransformRot = false;
	}

	public void remove() {
		if (mParent != null && mParent.mRefs != null) {
			mParent.mRefs.remove(this);
		}
	}

	public void apply() {
		if (mParent == null) {
			return;
		}
		if (mParent.mRefs == null) {
			mParent.mRefs = new Vector<GameonModelRef>();
		}
		// The contains check means that applying the same ref twice still draws it only once.
		if (!mParent.mRefs.contains(this)) {
			mParent.mRefs.add(this);
		}
		mParent.mEnabled = true;
	}

	public void setOwner(int owner, int ownerMax) {
		// ownerMax must not be 0. Example: owner 5 with ownerMax 4 gives cell 1.
		mOwner = owner % ownerMax;
	}

	public float distxy(GameonModelRef ref) {
		float dx = mPosition[0] - ref.mPosition[0];
		float dy = mPosition[1] - ref.mPosition[1];
		// The distance counts only x and y; z is left out.
		return (float)Math.sqrt(dx * dx + dy * dy);
	}
}
