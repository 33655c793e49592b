/*
 * Holds a list of quads, each with its own vertices, colour and texture cell, and draws them
 * through two shared buffers. The create methods add boxes, cards and planes. draw runs once for
 * each ref that GameonModelRef.apply has put into mRefs, moving, rotating and scaling by that ref.
 * A negative cell code is replaced by the ref's owner, or by mForcedOwner for a card back. The
 * cell is then turned into texture coordinates on a grid of mTexCols by mTexRows cells, and the
 * state and effect set the tint.
 */
package com.ixvalio.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Geometry made of textured quads, drawn once per applied ref, or once as it stands when no ref
 * was ever applied.
 */
public class GameonModel {
	// cell codes of a quad: the ref's cell, or the back cell of a half-textured card
	static final int CELL_REF = -1;
	static final int CELL_BACK = -2;
	/**
	 * The first two corners of each quad lie on the lower edge and get v = 1, so the image is not
	 * flipped upside down.
	 */
	static final float[] UV = { 0, 1, 1, 1, 1, 0, 0, 0 };
	/**
	 * Room for one quad, 4 corners × 3 floats × 4 bytes. Every model shares these buffers and
	 * refills them for each quad, so draws must stay on one thread.
	 */
	static FloatBuffer mVertBuf = ByteBuffer.allocateDirect(12 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	static FloatBuffer mUVBuf = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

	static class Quad {
		float[] mVerts;
		int mCell;
		GLColor mColor;
	}

	Vector<Quad> mQuads = new Vector<Quad>();
	/**
	 * Stays null until the first apply; until then the model draws once, with no transform.
	 */
	Vector<GameonModelRef> mRefs;
	public int mTextureID = -1;
	int mTexCols = 1;
	int mTexRows = 1;
	public GameonWorld.Location mLoc = GameonWorld.Location.WORLD;
	public boolean mEnabled = false;
	public boolean mForceHalfTexturing = false;
	/**
	 * The cell that a CELL_BACK quad shows when mForceHalfTexturing is set.
	 */
	public int mForcedOwner = 0;
	LayoutArea.State mState = LayoutArea.State.VISIBLE;

	void addQuad(int cell, GLColor color, float... verts) {
		Quad q = new Quad();
		q.mVerts = verts;
		q.mCell = cell;
		q.mColor = color;
		mQuads.add(q);
	}

	/**
	 * Face i shows cell + i*step.
	 */
	void addBox(float x1, float y1, float z1, float x2, float y2, float z2, GLColor color, int cell, int step) {
		// Faces in order: +z, -z, -y, +y, -x, +x. For the dice (cell 0, step 1) they show cells 0
		// to 5.
		addQuad(cell, color, x1, y1, z2, x2, y1, z2, x2, y2, z2, x1, y2, z2);
		addQuad(cell + step, color, x2, y1, z1, x1, y1, z1, x1, y2, z1, x2, y2, z1);
		addQuad(cell + 2 * step, color, x1, y1, z1, x2, y1, z1, x2, y1, z2, x1, y1, z2);
		addQuad(cell + 3 * step, color, x2, y2, z1, x1, y2, z1, x1, y2, z2, x2, y2, z2);
		addQuad(cell + 4 * step, color, x1, y2, z1, x1, y1, z1, x1, y1, z2, x1, y2, z2);
		addQuad(cell + 5 * step, color, x2, y1, z1, x2, y2, z1, x2, y2, z2, x2, y1, z2);
	}

	public void createModel(GameonModelData.Type type, int texture) {
		if (type == GameonModelData.Type.DICE) {
			addBox(-0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f, ColorFactory.white, 0, 1);
			// The dice texture is a grid of 3 columns by 2 rows, one cell for each of the six
			// faces.
			setTextureOffset(3, 2);
		} else if (type == GameonModelData.Type.SFIGURE) {
			// Runs from z 0 to 1, so the figure stands on the plane. Step 0 with CELL_REF makes
			// every face show the ref's owner cell.
			addBox(-0.5f, -0.5f, 0.0f, 0.5f, 0.5f, 1.0f, ColorFactory.white, CELL_REF, 0);
		}
		setTexture(texture);
	}

	public void createCube(float x1, float y1, float z1, float x2, float y2, float z2, GLColor color) {
		addBox(x1, y1, z1, x2, y2, z2, color, 0, 0);
	}

	public void createCard2(float x1, float y1, float z1, float x2, float y2, float z2, GLColor color) {
		addQuad(CELL_REF, color, x1, y1, z2, x2, y1, z2, x2, y2, z2, x1, y2, z2);
		// The back sits 0.01 behind z1 with reversed winding, so a flat card with z1 equal to z2
		// still keeps its two faces apart.
		float zb = z1 - 0.01f;
		addQuad(CELL_BACK, color, x2, y1, zb, x1, y1, zb, x1, y2, zb, x2, y2, zb);
	}

	public void createPlane(float x1, float y1, float z1, float x2, float y2, float z2, GLColor color) {
		addQuad(0, color, x1, y1, z1, x2, y1, z1, x2, y2, z2, x1, y2, z2);
	}

	public void createPlane2(float x1, float y1, float z1, float x2, float y2, float z2, GLColor color) {
		addQuad(0, color, x1, y1, z2, x2, y1, z2, x2, y2, z2, x1, y2, z2);
	}

	/**
	 * An end field: the tile with a white mark in its middle.
	 */
	public void createPlane3(float x1, float y1, float z1, float x2, float y2, float z2, GLColor color) {
		createPlane2(x1, y1, z1, x2, y2, z2, color);
		float dx = (x2 - x1) / 4, dy = (y2 - y1) / 4;
		// A quarter of each side is cut off: a tile from 0 to 4 gets a mark from 1 to 3, lifted
		// 0.01 above the tile.
		createPlane2(x1 + dx, y1 + dy, z1, x2 - dx, y2 - dy, z2 + 0.01f, ColorFactory.white);
	}

	public void createPlaneForLetter(float x1, float y1, float z1, float x2, float y2, float z2, GLColor color) {
		// The ref's owner picks the cell; TextItem sets it to the character code.
		addQuad(CELL_REF, color, x1, y1, z1, x2, y1, z1, x2, y2, z2, x1, y2, z2);
	}

	public void setTexture(int texture) {
		mTextureID = texture;
	}

	public void setTextureOffset(int cols, int rows) {
		mTexCols = cols;
		mTexRows = rows;
	}

	public void setState(LayoutArea.State state) {
		mState = state;
	}

	public void draw(GL10 gl) {
		if (mRefs == null) {
			draw(gl, null);
			return;
		}
		for (int i = 0; i < mRefs.size(); i++) {
			draw(gl, mRefs.get(i));
		}
	}

	/**
	 * HIDDEN draws nothing; GRAYED, DISABLED and a GRAYITEM ref are dimmed, a GLOWITEM ref is
	 * lit up by adding light to its texture.
	 */
	public void draw(GL10 gl, GameonModelRef ref) {
		if (mState == LayoutArea.State.HIDDEN) {
			return;
		}
		// Grayed and disabled models are drawn at half brightness, and a GRAYITEM ref halves it
		// again, down to 0.25.
		float k = (mState == LayoutArea.State.GRAYED || mState == LayoutArea.State.DISABLED) ? 0.5f : 1.0f;
		LayoutArea.Effect effect = (ref == null) ? LayoutArea.Effect.NONE : ref.mEffect;
		boolean glow = effect == LayoutArea.Effect.GLOWITEM;
		if (effect == LayoutArea.Effect.GRAYITEM) {
			k *= 0.5f;
		}
		int owner = (ref == null) ? 0 : ref.mOwner;

		gl.glPushMatrix();
		if (ref != null) {
			gl.glTranslatef(ref.mPosition[0], ref.mPosition[1], ref.mPosition[2]);
			gl.glRotatef(ref.mRotation[0], 1, 0, 0);
			gl.glRotatef(ref.mRotation[1], 0, 1, 0);
			gl.glRotatef(ref.mRotation[2], 0, 0, 1);
			gl.glScalef(ref.mScale[0], ref.mScale[1], ref.mScale[2]);
		}
		if (mTextureID >= 0) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID);
		} else {
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
		if (glow) {
			// In GL_ADD mode the grey colour below is added to the texture instead of multiplying
			// it, so the item looks lit up.
			gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_ADD);
		}
		for (int i = 0; i < mQuads.size(); i++) {
			Quad q = mQuads.get(i);
			int cell = q.mCell;
			// A card back takes the forced cell, and any other negative code takes the owner, so
			// that the modulo below never sees a negative number.
			if (cell == CELL_BACK && mForceHalfTexturing) {
				cell = mForcedOwner;
			} else if (cell < 0) {
				cell = owner;
			}
			int col = cell % mTexCols;
			// Example on the 3×2 dice grid: cell 4 gives col 1 and row 1; owner 7 gives col 1 and
			// row 2 % 2 = 0, because the rows wrap round.
			int row = (cell / mTexCols) % mTexRows;
			for (int j = 0; j < 8; j += 2) {
				// Cell col 1 of 3 spans u from 1/3 to 2/3.
				mUVBuf.put(j, (col + UV[j]) / mTexCols);
				mUVBuf.put(j + 1, (row + UV[j + 1]) / mTexRows);
			}
			mVertBuf.position(0);
			// The position is rewound after the put so that GL reads the vertices from the start.
			mVertBuf.put(q.mVerts).position(0);
			GLColor c = q.mColor;
			if (glow) {
				gl.glColor4f(0.3f, 0.3f, 0.3f, c.alpha);
			} else {
				gl.glColor4f(c.red * k, c.green * k, c.blue * k, c.alpha);
			}
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertBuf);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mUVBuf);
			// A fan over the four corners draws the quad as two triangles.
			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
		}
		if (glow) {
			// Puts back the modulate mode, so the models drawn later are tinted by their colour
			// again.
			gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		}
		gl.glPopMatrix();
	}
}
