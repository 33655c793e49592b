package com.ixvalio.core;

import javax.microedition.khronos.opengles.GL10;

/**
 * Text in a box, drawn letter by letter with the letter model; a character code picks its cell
 * of the font texture. With a size the box is that many letters wide and the text wraps, else
 * the text fills one line.
 */
public class TextItem {
	float mX, mY, mW, mH, mZ;
	String mText;
	int mSize;
	public boolean mVisible = true;
	GameonModelRef mRef = new GameonModelRef(null);

	public TextItem(float x, float y, float w, float h, float z, String text) {
		this(x, y, w, h, z, text, 0);
	}

	public TextItem(float x, float y, float w, float h, float z, String text, int size) {
		mX = x;
		mY = y;
		mW = w;
		mH = h;
		mZ = z;
		mText = text;
		mSize = size;
	}

	public void updateText(String text) {
		mText = text;
	}

	public void draw(GL10 gl) {
		if (mText == null || mText.length() == 0 || ItemFactory.mLetter == null) {
			return;
		}
		int len = mText.length();
		int cols = (mSize > 0) ? mSize : len;
		int lines = (len + cols - 1) / cols;
		float cw = Math.min(mW / cols, mH / lines);
		for (int i = 0; i < len; i++) {
			int line = i / cols;
			int n = Math.min(cols, len - line * cols);
			float x = mX + (mW - cw * n) / 2 + cw * (i % cols + 0.5f);
			mRef.setPosition(x, mY + mH / 2 + cw * (lines / 2.0f - line - 0.5f), mZ);
			mRef.setScale(cw, cw, 1.0f);
			mRef.mOwner = mText.charAt(i) & 0xff;
			ItemFactory.mLetter.draw(gl, mRef);
		}
	}
}
