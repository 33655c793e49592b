package com.ixvalio.core;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * All models and texts of the game, in the 3D world or on the HUD.
 */
public class GameonWorld {
	public enum Location { WORLD, HUD }

	public boolean mInDraw = false;
	Vector<GameonModel> mModels = new Vector<GameonModel>();
	Vector<GameonModel> mNewModels = new Vector<GameonModel>();
	public Vector<TextItem> mTexts = new Vector<TextItem>();
	public Vector<TextItem> mTextsHud = new Vector<TextItem>();
	LayoutGrid mGrid;

	/**
	 * A model added while a frame draws waits for the next addModels.
	 */
	public void add(GameonModel model) {
		if (mInDraw) {
			mNewModels.add(model);
		} else {
			mModels.add(model);
		}
	}

	/**
	 * Runs at the start of every frame.
	 */
	public void addModels() {
		mModels.addAll(mNewModels);
		mNewModels.clear();
		if (mGrid != null) {
			mGrid.checkDisplay();
		}
	}

	public void prepare(GL10 gl) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	public void draw(GL10 gl) {
		draw(gl, Location.WORLD, mTexts);
	}

	public void drawHud(GL10 gl) {
		draw(gl, Location.HUD, mTextsHud);
	}

	void draw(GL10 gl, Location loc, Vector<TextItem> texts) {
		for (int i = 0; i < mModels.size(); i++) {
			GameonModel model = mModels.get(i);
			if (model.mEnabled && model.mLoc == loc) {
				model.draw(gl);
			}
		}
		for (int i = 0; i < texts.size(); i++) {
			if (texts.get(i).mVisible) {
				texts.get(i).draw(gl);
			}
		}
	}
}
