/*
 * Lays out a card area whose subtype, taken from the constructor string, decides how initLayout
 * places fields after the base layout. "playing" fills a row-major grid. "played" builds one row
 * or column, or a four-field diamond. "deck" piles all fields on the area with a small depth step
 * and jitter, and "stack" adds one field covering the area. Any other string leaves NONE, so only
 * the base layout runs.
 */
package com.ixvalio.core;

class LayoutAreaCards extends LayoutArea {

	enum SubType { NONE, PLAYING, DECK, PLAYED, STACK };
	
	SubType mSubType = SubType.NONE;
	
	/**
	 * Starts at 0 and is added to each field's y in initPlaying.
	 */
	int		mTitleHeight = 0;
	
	public LayoutAreaCards(String type) {
		
		if (type.equals("playing"))
			mSubType = SubType.PLAYING;
		else if (type.equals("deck"))
			mSubType = SubType.DECK;
		else if (type.equals("played"))
			mSubType = SubType.PLAYED;
		else if (type.equals("stack"))
			mSubType = SubType.STACK;
		

		mType = Type.CARDS;
		mDefaultItemType = FieldItemType.ITEM;
	}

	@Override
	public void initLayout() {
	
	
		super.initLayout();
		
		if (mSubType == SubType.PLAYING)
		{
			initPlaying();
		}
		else if (mSubType == SubType.PLAYED)
		{
			initPlayed();
		}
		else if (mSubType == SubType.DECK)
		{
			initDeck();
		}
		else if (mSubType == SubType.STACK)
		{
			initStack();
		}
	}

	/**
	 * Fills fields row-major: x wraps to 0 at mSizeW and y then moves down a row. Example: with
	 * mSizeW=3, fields 0 to 2 are row 0 and field 3 starts row 1.
	 */
	private void initPlaying() {
		int x=0;
		int y=0;
		
		float width = mScreenX2-mScreenX;
		float height = mScreenY2-mScreenY;
		
		for (int i=0; i<mSize; i++)
		{
			setField(i);
			LayoutField field = mItemFields.elementAt(i);
			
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
	
	protected void setTitle() {
	
	}
	
	public void initPlayed() {
	
		float startx=0.0f;
		float starty=0.0f;
		float divx = 0.0f;
		float divy = 0.0f;
		int countx = 0;
		int county = 0;
		int fieldc=0;
		int fieldinc = 0;
		
		// Picks the grid shape and the first id with its step. EAST_WEST and SOUTH_NORTH number
		// fields downward. Example: mSize 4 in EAST_WEST gives ids 3, 2, 1, 0 from left to right.
		if (mLayout == Layout.NORTH_SOUTH) {
			countx = 1;
			county = mSize;
			fieldc = 0;
			fieldinc=1;
		}
		else if (mLayout == Layout.EAST_WEST) {
			countx = mSize;
			county = 1;
			fieldc = mSize-1;
			fieldinc=-1;
		}
		else if (mLayout == Layout.WEST_EAST) {
			countx = mSize;
			county = 1;
			fieldc = 0;
			fieldinc=1;
		}
		else if (mLayout == Layout.SOUTH_NORTH) {
			countx = 1;
			county = mSize;
			fieldc = mSize-1;
			fieldinc=-1;
		}
		else {
			// Diamond places four fields, each a third of the width and a quarter of the height,
			// around the centre. Example: an area of 300x400 at 0,0 has its centre at 150,200 with
			// divx=divy=100. The fields go to (100,200), (200,100), (100,0) and (0,100). Layouts
			// other than these five return with no fields added.
			if (mLayout == Layout.DIAMOND) {
				
				float w = mScreenX2-mScreenX;
				float h = mScreenY2-mScreenY;
				
				int x = (int) (mScreenX + (w/2.0f)); 
				int y = (int) (mScreenY + (h/2.0f));
				
				divx = w/3.0f;
				divy = h/4.0f;
				
				int fieldind=0;

				setField(fieldind);
				LayoutField field = mItemFields.get(fieldind++);
				field.mID = 0;
				field.mScreenH = (int)divy;
				field.mScreenW = (int)divx;
				field.mScreenX = (int)(x - divx/2.0f);
				field.mScreenY = y;
				
				setField(fieldind);
				field = mItemFields.get(fieldind++);
				field.mID = 1;
				field.mScreenH = (int)divy;
				field.mScreenW = (int)divx;
				field.mScreenX = (int)(x + divx/2.0f);
				field.mScreenY = (int)(y - divy);
				
				setField(fieldind);
				field = mItemFields.get(fieldind++);
				field.mID = 2;
				field.mScreenH = (int)divy;
				field.mScreenW = (int)divx;
				field.mScreenX = (int)(x - divx/2.0f);
				field.mScreenY = (int)(y - 2*divy) ;
				
				setField(fieldind);
				field = mItemFields.get(fieldind++);
				field.mID = 3;
				field.mScreenH = (int)divy;
				field.mScreenW = (int)divx;
				field.mScreenX = (int)(x - divx - divx/2);
				field.mScreenY = (int)(y - divy);
			}
			
			return;
		}
		
		// the fields share the area along the layout's line
		startx = mScreenX;
		starty = mScreenY;
		divx = (mScreenX2-mScreenX) / countx;
		divy = (mScreenY2-mScreenY) / county;
		float x=startx;
		for (int i=0; i<countx; i++) {
			float y=starty;
			for (int j=0; j<county; j++) {
				
				LayoutField field = new LayoutField(this);
				field.mID = fieldc;
				fieldc += fieldinc;
				
				field.mScreenH = (int)divy;
				field.mScreenW = (int)divx;
				
				field.mScreenX = (int)x;
				field.mScreenY = (int)y;
				
				if (!mOwner.isEmpty() && mOwner.get(0) < 0)
				{
					field.mColorBack = null;
				}
				else
				{
					field.mColorBack = null;
				}
				field.mColorFore = null;
				
				mItemFields.add(field);
				
				y+=divy;
			}
			x+=divx;
		}
	}
	
	void initDeck() {

		int fieldc=0;

		float width = mScreenX2-mScreenX;
		float height = mScreenY2-mScreenY;
		
		for (int i=0; i<mSize; i++)
		{
			setField(i);
			LayoutField field = mItemFields.get(fieldc);
			
			int x = field.mGridx;
			int y = field.mGridy;
			
			// Grid x,y are not used, all cards are stacked on the area

			field.mScreenX = mScreenX;
			field.mScreenY = mScreenY;
			field.mScreenW = width;
			field.mScreenH = height;
			
			// Each card sits 0.01 above the one before, so card 10 is 0.1 over the area's z.
			field.mScreenZ = mScreenZ + i*0.01f; 

			// The jitter is 1/80 of the area's size; an area 400 wide allows an x offset of 5.
			field.mRandX = width / 80.0f;
			field.mRandY = height / 80.0f;
			field.mRandRotZ = 5.0f;
			fieldc++;
		}
	}
	
	/**
	 * One empty field with id 0 covering the whole area.
	 */
	void initStack() {

		LayoutField field = new LayoutField(this);
		field.mID = 0;
		field.mScreenW = mScreenX2-mScreenX;
		field.mScreenH = mScreenY2-mScreenY;
		field.mScreenX = mScreenX;
		field.mScreenY = mScreenY;
		field.mItem = null;
		mItemFields.add(field);
	}
	
}
