/*
 * Loads drawables into GL textures, keyed by name, using the GL and context given to init. init
 * empties the cache and loads the five fixed textures, and get returns one of them by enum.
 * getTexture decodes the bitmap, uploads it with linear filtering and caches the id, so each name
 * is loaded at most once per surface.
 */
package com.ixvalio.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * GL textures made from the app's drawables, found by name.
 */
public class TextureFactory {
	public enum Type { DICE, SFIGURE, CARD52, FONT, EFFECTS }

	/**
	 * Kept in the same order as Type, because get indexes this list by ordinal.
	 */
	static final String[] mNames = { "dicesmall2", "sfigures_small", "cards52", "font4", "effects_small" };
	static int[] mTextures = new int[mNames.length];
	static HashMap<String, Integer> mLoaded = new HashMap<String, Integer>();
	static GL10 mGL;
	static Context mContext;

	/**
	 * Runs once per GL surface: textures of an earlier surface are gone.
	 */
	public static void init(GL10 gl, Context context) {
		// getTexture uses this GL, so it has to run on the GL thread after init.
		mGL = gl;
		mContext = context;
		// Ids from an earlier surface are no longer valid, so every name is loaded again.
		mLoaded.clear();
		for (int i = 0; i < mNames.length; i++) {
			mTextures[i] = getTexture(mNames[i]);
		}
	}

	public static int get(Type type) {
		return mTextures[type.ordinal()];
	}

	/**
	 * -1 when there is no drawable of that name.
	 */
	public static int getTexture(String name) {
		Integer loaded = mLoaded.get(name);
		if (loaded != null) {
			return loaded;
		}
		int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
		// A -1 id makes GameonModel.draw turn texturing off for that model.
		if (id == 0) {
			return -1;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), id);
		int[] textures = new int[1];
		mGL.glGenTextures(1, textures, 0);
		mGL.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// The bitmap can be recycled here because texImage2D has already copied its pixels to GL.
		bitmap.recycle();
		mLoaded.put(name, textures[0]);
		return textures[0];
	}
}
