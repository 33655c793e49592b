package com.ixvalio.core;

import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

/**
 * Fixed pool of effects; init must run before add. Each effect type has a row of 16 frames in
 * effects_small, boom first.
 */
public class EffectsFactory {
	static EffectData[] mEffectPool;

	public static void init() {
		mEffectPool = new EffectData[32];
		for (int i = 0; i < mEffectPool.length; i++) {
			mEffectPool[i] = new EffectData(i);
		}
	}

	/**
	 * type is boom, smoke, sparkr or sparkb; another name or a full pool starts nothing.
	 */
	public static void add(GameonWorld.Location loc, String type, int delay, LayoutField field) {
		EffectData.Type etype = EffectData.Type.NONE;
		for (EffectData.Type t : EffectData.Type.values()) {
			if (t.name().equalsIgnoreCase(type)) {
				etype = t;
			}
		}
		if (etype == EffectData.Type.NONE) {
			return;
		}
		for (int i = 0; i < mEffectPool.length; i++) {
			EffectData effect = mEffectPool[i];
			if (!effect.mActive) {
				effect.mType = etype;
				effect.mLocation = loc;
				effect.mOwner = field;
				field.mCurrentEffect = effect;
				field.getLoc(effect.mRef);
				effect.mRef.setScale(GameonCS.w2space(field.mScreenW), GameonCS.h2space(field.mScreenH), 1.0f);
				effect.mEffectOffset = (etype.ordinal() - 1) * 16;
				effect.mEffectMax = 16;
				effect.starttime = SystemClock.uptimeMillis();
				effect.difftime = delay;
				effect.endtime = effect.starttime + delay;
				// one segment: the frames run once over the whole delay
				effect.apply(1);
				effect.mActive = true;
				return;
			}
		}
	}

	public static void process() {
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i < mEffectPool.length; i++) {
			if (mEffectPool[i].mActive) {
				mEffectPool[i].process(time, true);
			}
		}
	}

	public static void render(GameonWorld.Location loc, GL10 gl) {
		for (int i = 0; i < mEffectPool.length; i++) {
			EffectData effect = mEffectPool[i];
			if (effect.mActive && effect.mLocation == loc) {
				ItemFactory.mBoom.draw(gl, effect.mRef);
			}
		}
	}
}
