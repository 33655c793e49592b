/*
 * Lays out an area of type LAYOUT. The "grid" subtype places mSize fields row-major across the
 * area, wrapping every mSizeW fields. Any other string keeps only the base layout. setTitle runs
 * when text is present but does nothing here.
 */
package com.ixvalio.core;

public class LayoutAreaLayout extends LayoutArea {

	enum SubType { NONE, GRID };
	
	SubType mSubType = SubType.NONE;
	
	int		mTitleHeight = 0;
	
	public LayoutAreaLayout(String type) {
		
		if (type.equals("grid"))
			mSubType = SubType.GRID;
		

		mType = Type.LAYOUT;
	}

	@Override
	public void initLayout() {
	
	
		super.initLayout();
		
		if (mText!=null) {
			setTitle();
		}
		
		if (mSubType == SubType.GRID)
		{
			initGrid();
		}
	}

	protected void setTitle() {
	
	}
	
	/**
	 * x wraps to the next row at mSizeW, so with mSizeW=2, field 2 starts row 1.
	 */
	private void initGrid() {

		int x=0;
		int y=0;
		
		float width = mScreenX2-mScreenX;
		float height = mScreenY2-mScreenY;
		
		for (int i=0; i<mSize; i++)
		{
			setField(i);
			LayoutField field = mItemFields.get(i);
			
			field.mScreenX = mScreenX + mBorderWidth + getX(x, mSizeW, width);
			field.mScreenY = mScreenY + mBorderWidth + mTitleHeight + getY(y, mSizeH, height);
			field.mScreenW = getDivX(mSizeW, width);
			field.mScreenH = getDivY(mSizeH, height);
			
			if (++x>=mSizeW)
			{
				x=0;
				y++;
			}
		}
	
	}
	

}
