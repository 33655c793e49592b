/*
 * Represents one rectangular slot of a layout area in screen units, holding an optional LayoutItem
 * model and an optional TextItem drawn over it. Every placement, hit test and distance converts
 * the stored screen x, y, width and height through GameonCS into space coordinates and works from
 * the rectangle's center. setText creates the text once and registers it with the parent's world,
 * in the HUD list or the world list depending on the parent's location; later calls only update
 * the string. initLayout2 marks label and button fields before calling initAlign, which stores an
 * alignment only for such fields that already have text.
 */
package com.ixvalio.core;

import android.graphics.Color;

public class LayoutField {
	 
	// layout field type
	public enum Type {NONE, CARD, TEXT, FIGURE}
	
	public static enum FieldType {NONE, PLAYER_START, PLAYER_END, PLAY_FIELD, CHESS_WHITE, CHESS_BLACK, BUTTON, EMPTY}

	public Type mType = Type.NONE;
	
	public int mID;
	public String mItemID;
	public float mScreenX, mScreenY, mScreenZ;
	public float mScreenW, mScreenH;
	
	public Color mColorBack;
	public Color mColorFore;
	public Color mColorFore2;
	
	public LayoutArea.Effect mEffect;
	public EffectData mCurrentEffect;
	
	/**
	 * Jitter ranges passed to LayoutItem.setRand whenever an item is placed with a non-zero width
	 * and height.
	 */
	public float mRandX, mRandY;
	public float mRandRotZ;
	
	/**
	 * Set by initLayout2 for LABEL and BUTTON areas; initAlign ignores fields where this is false.
	 */
	boolean mIsLabel = false;
	
	public int mGridx = 0;
	public int mGridy = 0;
	public int mGridSz= 0;
	
	int mAlignX = 0;
	int mAlignY = 0;
	
	LayoutArea.Layout mLayout = LayoutArea.Layout.NONE;

	/**
	 * Cleared by initAlign so that the stored mLayout is applied again later.
	 */
	boolean mAlignCalculated = false;
	
	/**
	 * Supplies the location and world used for item placement and for registering text.
	 */
	public LayoutArea mParent;
	
	public String mFont;

	FieldType mFieldType = FieldType.NONE;
	int mOwner = 0;
	
	public LayoutField(LayoutArea parent) {
		mParent = parent;
	}

	// spatial coordinates for item
	public LayoutItem mItem;

	// text item
	TextItem mText;
	
	
	/**
	 * Centers the reference on the rectangle and lifts z by half the width; for example, space
	 * x=0, y=0, w=2, h=4 gives (1, 2, mScreenZ+1).
	 */
	public void getLoc(GameonModelRef loc) {
		float x =GameonCS.x2space(mScreenX);
		float y =GameonCS.y2space(mScreenY);
		float w =GameonCS.w2space(mScreenW);
		float h =GameonCS.h2space(mScreenH);

		loc.setPosition(x+w/2, y+h/2, mScreenZ+w/2);			
	}
	
	// set item by id
	public void setItem(String id, boolean doeffect, boolean showback) {
		
		// An id starting with '[' loses its first three characters, so "[a]xyz" becomes "xyz"; an
		// empty id throws StringIndexOutOfBoundsException at charAt(0).
		if (id.charAt(0) == '['){
			id = id.substring(3);
		} 
		
		if (mItem != null){
 			mItem.remove();
		} 
		
		// The old item is removed first and then handed to the factory, which returns the new item
		// or null.
		mItem =  ItemFactory.createItem(id, mItem);
		
		if (mItem != null) {
			// spatial coords

			float x =GameonCS.x2space(mScreenX);
			float y =GameonCS.y2space(mScreenY);

			float w =GameonCS.w2space(mScreenW);
			float h =GameonCS.h2space(mScreenH);
			
			// A zero-sized field creates the item but leaves it unplaced and without jitter.
			if (w != 0 && h != 0){
				mItem.setPosition(mParent.mLocation,x+w/2,y+h/2,mScreenZ,w,h, doeffect);
				
				mItem.setRand(mRandX,mRandY,0,0,0,mRandRotZ);
			}
			
			// Turns a CARD52 item by -180 on the second axis; other types are left as placed.
			if (showback){
				
				// special rotation  
				switch (mItem.mType){
					case CARD52:{
						mItem.setRotation(0, -180,0);
						}break;
				}	
			}
		}
	}
	
	/**
	 * Clears the id as well as the model, so the field reads as empty afterwards.
	 */
	public void removeFigure() {
		mItemID = "";
		
		if (mItem != null){
			mItem.remove();
			mItem = null;
		}			
	}
	
	//=======================================
	// clear data and remove figure
	public void clear(){
		removeFigure();		
	}
	
	//=======================================
	// is inside coord?
	public boolean isInside(float x, float y) {		
		float x1 =GameonCS.x2space(mScreenX);
		float y1 =GameonCS.y2space(mScreenY);
		float w1 =GameonCS.w2space(mScreenW);
		float h1 =GameonCS.h2space(mScreenH);
		
		// Edges count as inside; the test uses the same space conversion as item placement.
		if (x1 <= x && (x1+w1) >= x && y1 <= y && (y1+h1) >= y) {
			return true;
		} 
		
		return false;
	}
	
	//=======================================
	public void setEffect(LayoutArea.Effect eff) {
		mEffect = eff;
		if (mItem != null){
			mItem.setEffect(eff);
		}			
	}
	
	//=======================================
	public void initLayout(){
		
	}
	
	//=======================================
	public void initLayout2(LayoutArea.Type type, LayoutArea.Layout layout){
		// Must run before initAlign, since initAlign only stores alignment for label fields.
		if (type == LayoutArea.Type.LABEL || type == LayoutArea.Type.BUTTON) {
			mIsLabel = true;
		} 
		
		// initLayout field
		initLayout();
		
		// set alignment of text
		initAlign(layout);
	}
	
	//=======================================
	// store text alignment of a label, to be recalculated later
	public void initAlign(LayoutArea.Layout align){
		
		if (mText != null && mIsLabel) {	
			// buttons are never aligned
			if (mFieldType == LayoutField.FieldType.BUTTON) {
				align = LayoutArea.Layout.NONE;
			}			
			mAlignCalculated = false;
			mLayout = align;
		} 
	}
		
	//=======================================
	public void calcAlign(LayoutArea.Layout align){
		if (mText == null){
		}	
	}	
	
	//=======================================
	// update item
	public void setItem(LayoutItem item){
		// Replaces the reference without removing the previous item, and always places without a
		// transition effect.
		mItem = item;
		
		if (mItem != null) {
			// spatial coords

			float x =GameonCS.x2space(mScreenX);
			float y =GameonCS.y2space(mScreenY);

			float w =GameonCS.w2space(mScreenW);
			float h =GameonCS.h2space(mScreenH);
			
			if (w == 0|| h==0){
				return;
			}

			mItem.setPosition(mParent.mLocation,x+w/2,y+h/2,mScreenZ,w,h, false);
			
			mItem.setRand(mRandX,mRandY,0,0,0,mRandRotZ);
		}
	}

	//=======================================
	// distance to point
	public float distance(float x, float y) {
		// Measures from the rectangle's center, not its nearest edge, so a point inside the field
		// can still give a non-zero distance.
		float x1 =GameonCS.x2space(mScreenX);
		float y1 =GameonCS.y2space(mScreenY);
		float w1 =GameonCS.w2space(mScreenW);
		float h1 =GameonCS.h2space(mScreenH);
		
		float midx = x1 + w1/2;
		float midy = y1 + h1/2;
		
		float dist = (float)Math.sqrt((midx-x)*(midx-x) + (midy-y)*(midy-y));
		
		return dist; 
	}
	
	//=======================================
	// set text
	public void setText(String text, int size) {

		// Once the text exists only the string changes; size, position and the HUD or world list
		// chosen at creation stay as they were.
		if (mText != null) {
			mText.updateText(text);
		} else {
			// spatial coords
			
			float x =GameonCS.x2space(mScreenX);
			float y =GameonCS.y2space(mScreenY);
			float w =GameonCS.w2space(mScreenW);
			float h =GameonCS.h2space(mScreenH);
			
			if (size > 0) {
				// The text sits 0.1 above the field's z; a size of zero or less uses the TextItem
				// constructor without a size.
				mText = new TextItem(x, y, w, h, mScreenZ+0.1f, text, size);
			} else {
				mText = new TextItem(x, y, w, h, mScreenZ+0.1f, text);				
			}

			// world, where text is visible?
			if (mParent.mLocation == GameonWorld.Location.HUD) {
				mParent.mWorld.mTextsHud.add(mText);
			} else {
				mParent.mWorld.mTexts.add(mText);
			}
						 			
		}	
	}

	public void setState( LayoutArea.State state) {
		// Any state other than VISIBLE hides the text; the item model is not touched, and a field
		// without text is left unchanged.
		if (state == LayoutArea.State.VISIBLE) {
			if (mText != null) {
				mText.mVisible = true;
			}
			
		} else {
			if (mText != null) {
				mText.mVisible = false;
			}
		}	
	}
}
