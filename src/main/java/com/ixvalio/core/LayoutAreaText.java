package com.ixvalio.core;

public class LayoutAreaText extends LayoutArea {

	/**
	 * subtype must not be null; a value other than area, label or button leaves mType as set by
	 * LayoutArea.
	 */
	LayoutAreaText(String subtype) {
		
		// set type of control 
		if (subtype.equals("area")) {
			mType = LayoutArea.Type.TEXT;
		} else if (subtype.equals("label")) {
			mType = LayoutArea.Type.LABEL;
		} else if (subtype.equals("button")) {
			mType = LayoutArea.Type.BUTTON;		
		}
	}
		
	// ===================================================================
	// callback initialize of layout (calculating spatial coordinates of field and generate data)
 	public void initLayout() {
 		super.initLayout();
 		 		
 		// the field at index 0 is read next, so setField(0) has to run first.
 		setField(0);
 		
 		LayoutField f = mItemFields.get(0);
 		
		f.mColorFore = mColorForeground;  
		f.mColorFore2 = mColorForeground2;  

 		// the field gets half the area height, e.g. area y from 0.2 to 0.6 gives 0.2.
 		f.mScreenH = (mScreenY2-mScreenY)/2;
 		f.mScreenW = mScreenX2- mScreenX; 
 		f.mScreenX = mScreenX;
 		f.mScreenY = mScreenY; 
 		f.mScreenZ = mScreenZ; 
  		// coordinates are set before the text, because the first setText builds the text item from
  		// them.
  		f.setText(mText,  mSize);
 		f.mFont = mFont;

 		// set type of align
  		if (mType == LayoutArea.Type.BUTTON) {
 			f.mFieldType = LayoutField.FieldType.BUTTON;

 			// buttons always get layout NONE, whatever mLayout holds.
 			f.initLayout2(mType, LayoutArea.Layout.NONE); 			
 		} else {
 			f.initLayout2(mType, mLayout);
 		}
	}

 	// set text - initialize also field data
 	
 	public void setText(String item) {
 		super.setText(item);

 		// an empty string is not passed on, so the field keeps its previous text.
 		if (item.length() > 0 && mItemFields.size() > 0) {
 			mItemFields.get(0).setText(item, mSize);
 		}
 	}
 	
 	// on click (add parameter)
	void updateOnclick(String val) {
		// only one onclick parameter is kept; earlier entries are dropped.
		mOnclick.setSize(1);
		mOnclick.set(0,val);
	}	
	
	// update layout of area
	public void updateLayout(String layout) {
		super.updateLayout(layout);

		if (mItemFields.size() > 0) {
			mItemFields.get(0).initAlign(mLayout);
		}
	}

	// update font of area
	public void updateFont(String newfont) {
		super.updateFont(newfont);

		if (mItemFields.size() > 0) {
			mItemFields.get(0).mFont = mFont;
		}
	}
	
	// update foreground colors of area
	public void updateForeground(String color) {
		super.updateForeground(color);
		
		if (mItemFields.size() > 0) {
			mItemFields.get(0).mColorFore = mColorForeground;
			mItemFields.get(0).mColorFore2 = mColorForeground2;
		}	
	}
}
