/*
 * Builds the shared models once at init, each added to the world, then turns text keys into
 * LayoutItems that point at those shared models. A key such as "figures.dice.3|2" is split on '|'
 * into a type and an optional image id. The type is split on '.' into set, type and id, and the
 * set and type pick the builder. init needs TextureFactory ready, because most models take their
 * texture from it.
 */
package com.ixvalio.core;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class ItemFactory {
	
	public static GameonModel	mDice;
	public static GameonModel	mCube;
	public static GameonModel	mSFigure;
	public static GameonModel	mLetter;
	public static GameonModel	mBoom;
	public static GameonModel	mCard52;
	static boolean mInitialized=false;
	public static GameonWorld mWorld;
	
	
	/**
	 * mWorld must be set before the create calls, since each one adds its model to it.
	 */
	public static void init(GameonWorld world) {
		
		mWorld = world;
		
		createDice();
		createCube();
		createSFigure();
		createLetter();
		createBoom();
		createCard52();
	}

	
	static void createDice() {
		
		mDice = new GameonModel();
		mDice.createModel(GameonModelData.Type.DICE, TextureFactory.get(TextureFactory.Type.DICE));
		mWorld.add(mDice);
	}

	static void createSFigure() {
		
		mSFigure = new GameonModel();
		mSFigure.createModel(GameonModelData.Type.SFIGURE, TextureFactory.get(TextureFactory.Type.SFIGURE));
		mSFigure.setTextureOffset(4, 4);
		mWorld.add(mSFigure);
	}
	
	static void createCube() {
		
		mCube = new GameonModel();
		mCube.createCube(-0.5f, 0.0f, -0.5f, 0.5f, 1.0f, 0.5f, ColorFactory.orange);
		mWorld.add(mCube);
	}

	static void createCard52() {
		
		mCard52 = new GameonModel();
		mCard52.createCard2(-0.5f, -0.5f, 0.0f, 0.5f, 0.5f, 0.0f, ColorFactory.transparent);
		mCard52.setTexture(TextureFactory.get(TextureFactory.Type.CARD52));
		mCard52.setTextureOffset(8, 8);
		mCard52.mForceHalfTexturing = true;
		mCard52.mForcedOwner = 63;
		mWorld.add(mCard52);
	}

	static void createLetter() {
		
		mLetter = new GameonModel();
		mLetter.createPlaneForLetter(-0.5f, -0.5f, 0.0f, 0.5f, 0.5f, 0.0f, ColorFactory.white);
		mLetter.setTexture(TextureFactory.get(TextureFactory.Type.FONT));
		mLetter.setTextureOffset(16, 16);
		mWorld.add(mLetter);
	}

	static void createBoom() {
		
		mBoom = new GameonModel();
		mBoom.createPlaneForLetter(-0.5f, -0.5f, 0.0f, 0.5f, 0.5f, 0.0f, ColorFactory.white);
		mBoom.setTexture(TextureFactory.get(TextureFactory.Type.EFFECTS));
		mBoom.setTextureOffset(16, 16);
		mWorld.add(mBoom);
	}
	

	/**
	 * Example: "figures.dice.3|2" gives type "figures.dice.3" and image id 2. Without a '|' part
	 * the second nextToken throws, the whole key becomes the type, and the image id stays 0. An
	 * empty key gives type "", which the next overload turns into null. A non-numeric image id
	 * throws NumberFormatException, which is not caught here.
	 */
	static LayoutItem createItem(String key, LayoutItem texts) {
	
		String separator = "|";
		int imageid=0;
		String type;
		
		LayoutItem item=null;
		
		try {
			StringTokenizer tok = new StringTokenizer(key, separator);
			type = tok.nextToken();
			imageid = Integer.parseInt(tok.nextToken());
		} catch (NoSuchElementException ex) {
			// No data part, the whole key is the item type
			type = key;
		}
		
		item = createItem(type, imageid, texts);
		
		return item;
	}
	

	/**
	 * Needs three '.' parts, the last an integer. Fewer parts, or an unknown set and type pair,
	 * return null. The dice, player and deck52 builders fill in the passed item when there is one;
	 * the others always create a new item.
	 */
	static LayoutItem createItem(String key, int imageid, LayoutItem text) {
	
		String separator = ".";
		
		LayoutItem item=null;
		
		try {
			StringTokenizer tok = new StringTokenizer(key, separator);
			String itemset = tok.nextToken();
			String itemtype = tok.nextToken();
			int itemid = Integer.parseInt(tok.nextToken());
			if (itemset.equals("figures") && itemtype.equals("dice"))
				item = createDice(itemid, imageid, text);
			else if (itemset.equals("cards") && itemtype.equals("bela"))
				item = createCardBela(itemid, imageid);
			else if (itemset.equals("figures") && itemtype.equals("player"))
				item = createSorryFigure(itemid, imageid, text);
			else if (itemset.equals("figures") && itemtype.equals("chess"))
				item = createChessFigure(itemid, imageid);
			else if (itemset.equals("cards") && itemtype.equals("mainc"))
				item = createMainColor(itemid, imageid);
			else if (itemset.equals("cards") && itemtype.equals("deck52"))
				item = createCard52(itemid, imageid, text);
			else
				item = null;
		} catch (NoSuchElementException ex) {
			// Malformed type, no item
			item = null;
		}
		
		return item;
	}
	private static LayoutItem createMainColor(int itemid, int imageid) {
		
		LayoutItem cardc = new LayoutItem();
		cardc.mType = GameonModelData.Type.CUBE;
		cardc.mModel = mCube;
		cardc.mItemID = itemid;
		cardc.mData = imageid;
		return cardc;
	}
	
	private static LayoutItem createSorryFigure(int layoutid, int imageid, LayoutItem text) {
		
		// When an item is passed in, it is updated in place and returned instead of a new one.
		LayoutItem fig = text;
		if (fig==null)
			fig = new LayoutItem();
		
		fig.mType = GameonModelData.Type.SFIGURE;
		fig.mModel = mSFigure;
		fig.mItemID = layoutid;
		fig.mData = imageid;
		fig.mTextScaleX = 0.5f;
		fig.mTextScaleY = 0.5f;
		// The figure's text sits in a two-column grid of half-size cells. Example: layoutid 3
		// gives ((3-1)%2)*0.5 = 0 and ((3-1)/2)*0.5 = 0.5 (integer division), with owner 2.
		// layoutid 1 gives 0, 0 and owner 0.
		fig.mTextTranslateX = ((layoutid-1) % 2) * 0.5f;
		fig.mTextTranslateY = ((layoutid-1) / 2) * 0.5f;
		fig.mOwner = layoutid-1;
		fig.mOwnerMax = 16;
		return fig;
	}
	
	private static LayoutItem createCard52(int layoutid, int imageid, LayoutItem text) {
		
		LayoutItem fig = text;
		if (fig==null)
			fig = new LayoutItem();
		
		fig.mType = GameonModelData.Type.CARD52;
		fig.mModel = mCard52;
		fig.mItemID = layoutid;
		fig.mData = imageid;
		// The owner is layoutid itself here, not layoutid-1 as for player figures.
		fig.mOwner = layoutid;
		fig.mOwnerMax = 64;
		return fig;
	}
	
	private static LayoutItem createCardBela(int layoutid, int imageid) {
		
		LayoutItem card = new LayoutItem();
		card.mType = GameonModelData.Type.CUBE;
		card.mModel = mCube;
		card.mItemID = layoutid;
		card.mData = imageid;
		return card;
	}
	
	private static LayoutItem createDice(int layoutid, int imageid, LayoutItem text) {
		
		LayoutItem dice = text;
		if (dice==null)
			dice = new LayoutItem();
		
		dice.mType = GameonModelData.Type.DICE;
		dice.mModel = mDice;
		dice.mItemID = layoutid;
		dice.mData = imageid;
		// A fresh rotation array replaces any rotation on a reused item; angles are left at zero
		// unless set below.
		dice.mRotate = new float[3];
		
		// Rotate the dice model so the requested side faces up
		if (layoutid == 1) {
			dice.mRotate[1] = 630.0f;
		}
		else if (layoutid == 2) {
			dice.mRotate[0] = 360.0f;
		}

		if (layoutid == 3) {
			dice.mRotate[0] = 450.0f;
		}
		else if (layoutid == 4) {
			dice.mRotate[0] = 630.0f;
		}
		else if (layoutid == 5) {
			dice.mRotate[0] = 540.0f;
		}
		else if (layoutid == 6) {
			dice.mRotate[1] = 450.0f;
		}
		
		return dice;
	}

	private static LayoutItem createChessFigure(int layoutid, int imageid) {
		
		LayoutItem dice = new LayoutItem();
		
		dice.mType = GameonModelData.Type.CUBE;
		dice.mModel = mCube;
		dice.mItemID = layoutid;
		dice.mData = imageid;
		
		return dice;
	}
	
}
