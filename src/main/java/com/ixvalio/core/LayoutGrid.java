/*
 * Keeps the layout areas in the order they were created. apply sets the canvas and builds new
 * areas from a layout response, or passes an event response to the area with that id. createArea
 * sets an area's properties in a fixed order, then its fields, tiles, text and items. onClick asks
 * the areas from last to first, and checkDisplay, called by GameonWorld.addModels at the start of
 * each frame, hides popups whose delay has passed.
 */
package com.ixvalio.core;

import com.ixvalio.Serverko.AreaData;
import com.ixvalio.Serverko.ParsedResponse;
import com.ixvalio.Serverko.ServerResponse;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The areas of the screen: made by layout messages, changed by event messages, asked which area
 * a touch hit.
 */
public class LayoutGrid {
	GameonWorld mWorld;
	Vector<LayoutArea> mAreas = new Vector<LayoutArea>();

	public LayoutGrid(GameonWorld world) {
		mWorld = world;
		// The back link lets GameonWorld.addModels call checkDisplay once a frame.
		world.mGrid = this;
	}

	/**
	 * Lays the area out again; its field tiles are built anew.
	 */
	public void reinit(LayoutArea area) {
		// The old quads are dropped first, so a second layout does not pile new tiles on top of
		// the old ones in the same model.
		area.mModel.mQuads.clear();
		area.initLayout();
		area.createWorldModel();
	}

	public void apply(ParsedResponse resp) {
		if (resp.mType == ServerResponse.ResponseType.LAYOUT_RES) {
			// The canvas is saved before any area is built, so the areas' coordinates are mapped
			// with the new scale.
			GameonCS.saveCanvas(Integer.parseInt(resp.mLayoutCanvasW), Integer.parseInt(resp.mLayoutCanvasH), resp.mLayoutOrientation);
			for (AreaData data : resp.mAreaDatas) {
				mAreas.add(createArea(data));
			}
		} else if (resp.mType == ServerResponse.ResponseType.EVENT_RES) {
			LayoutArea area = getArea(resp.mId);
			if (area != null) {
				event(area, resp.mStrType, resp.mStrData);
			}
		}
	}

	LayoutArea getArea(String id) {
		for (LayoutArea area : mAreas) {
			// With two areas of the same id, only the first one in the list is ever found.
			if (id.equals(area.mID)) {
				return area;
			}
		}
		return null;
	}

	LayoutArea createArea(AreaData data) {
		String type = (data.mAreaType == null) ? "" : data.mAreaType;
		// "text.score" gives the subtype "score"; a type with no dot gives the whole string, and
		// an empty or unknown prefix gives a plain LayoutArea.
		String subtype = type.substring(type.indexOf('.') + 1);
		LayoutArea area;
		if (type.startsWith("text.")) {
			area = new LayoutAreaText(subtype);
		} else if (type.startsWith("cards.")) {
			area = new LayoutAreaCards(subtype);
		} else if (type.startsWith("layout.")) {
			area = new LayoutAreaLayout(subtype);
		} else {
			area = new LayoutArea();
		}
		area.mParent = this;
		area.mWorld = mWorld;
		area.mModel = new GameonModel();
		mWorld.add(area.mModel);
		area.mID = data.mAreaId;
		// the display comes first: it puts the area and its models on the HUD
		if (data.mAreaDisplay != null) area.updateDisplay(data.mAreaDisplay);
		// Copied only after updateDisplay, which may have moved the area to the HUD.
		area.mModel.mLoc = area.mLocation;
		if (data.mAreaSize != null) area.setSize(data.mAreaSize);
		if (data.mAreaLayout != null) area.updateLayout(data.mAreaLayout);
		if (data.mAreaOwner != null) {
			// An owner list "0,2" adds owners 0 and 2.
			StringTokenizer tok = new StringTokenizer(data.mAreaOwner, ",");
			while (tok.hasMoreTokens()) {
				area.mOwner.add(Integer.parseInt(tok.nextToken()));
			}
		}
		if (data.mAreaState != null) area.updateState(data.mAreaState);
		if (data.mAreaBackground != null) area.updateBackground(data.mAreaBackground);
		if (data.mAreaForeground != null) area.updateForeground(data.mAreaForeground);
		if (data.mAreaFont != null) area.updateFont(data.mAreaFont);
		if (data.mAreaBorder != null) area.updateBorder(data.mAreaBorder);
		if (data.mAreaOnclick != null) area.updateOnclick(data.mAreaOnclick);
		if (data.mAreaX != null) area.mX = Integer.parseInt(data.mAreaX);
		if (data.mAreaY != null) area.mY = Integer.parseInt(data.mAreaY);
		if (data.mAreaW != null) area.mW = Integer.parseInt(data.mAreaW);
		if (data.mAreaH != null) area.mH = Integer.parseInt(data.mAreaH);
		if (data.mAreaLocation != null) area.updateLocation(data.mAreaLocation);
		// Fields come first and reinit lays them out, so that text and items placed next find
		// their positions.
		area.createFields(data.mAreaFields);
		reinit(area);
		// text and items once the fields have their places
		if (data.mAreaText != null) area.setText(data.mAreaText);
		area.createItems(data.mAreaItems, false);
		if (data.mAreaEffect != null) area.updateEffect(data.mAreaEffect);
		if (data.mAreaData != null) area.updateData(data.mAreaData);
		// Only "transparent" changes the opacity; any other value keeps the area's default.
		if ("transparent".equals(data.mAreaOpacity)) area.mOpacity = LayoutArea.Opacity.TRANSPARENT;
		return area;
	}

	void event(LayoutArea area, String type, String data) {
		// An unknown event type is ignored.
		if (type.equals("setText")) area.setText(data);
		else if (type.equals("updateItems")) area.updateItems(data);
		else if (type.equals("updateItemsA")) area.updateItemsA(data);
		else if (type.equals("updateItem")) area.updateItem(data, false);
		else if (type.equals("fieldSetItem")) {
			int comma = data.indexOf(',');
			// "3,pawn" gives index 3 and the text "pawn"; only the first comma splits.
			area.fieldSetItem(Integer.parseInt(data.substring(0, comma)), data.substring(comma + 1));
		}
		else if (type.equals("removeFigure")) area.removeFigure(Integer.parseInt(data));
		else if (type.equals("clear")) area.clear();
		else if (type.equals("updateState")) area.updateState(data);
		else if (type.equals("updateOnclick")) area.updateOnclick(data);
		else if (type.equals("updateDisplay")) area.updateDisplay(data);
		else if (type.equals("updateEffect")) area.updateEffect(data);
		else if (type.equals("playEffect")) area.playEffect(area.mLocation, data);
		else if (type.equals("itemsAnim")) area.itemsAnim(data);
		else if (type.equals("itemAnim")) {
			int bar = data.indexOf('|');
			// Splits at the first bar: "a|b|c" gives "a" and "b|c".
			area.itemAnim(data.substring(0, bar), data.substring(bar + 1));
		}
		else if (type.equals("itemsRemoveAnim")) area.itemsRemoveAnim(data);
		else if (type.equals("updateBackground")) area.updateBackground(data);
		else if (type.equals("updateForeground")) area.updateForeground(data);
		else if (type.equals("updateFont")) area.updateFont(data);
		else if (type.equals("updateLayout")) area.updateLayout(data);
		else if (type.equals("updateLocation")) area.updateLocation(data);
		else if (type.equals("setSize")) area.setSize(data);
		else if (type.equals("updateFields")) area.updateFields(data);
		else if (type.equals("updateBorder")) area.updateBorder(data);
		else if (type.equals("updateData")) area.updateData(data);
	}

	/**
	 * A shown closeonclick area takes the touch and hides; else the area laid out last that was
	 * hit answers, HUD areas with the HUD point.
	 */
	public AreaIndexPair onClick(float x, float y, float hx, float hy) {
		for (LayoutArea area : mAreas) {
			// The first visible closeonclick area in the list takes the touch, even when it was
			// not hit.
			if (area.mCloseOnclick && area.mState == LayoutArea.State.VISIBLE) {
				area.updateState("hidden");
				return null;
			}
		}
		// From the last area back to the first, so the area laid out last answers first.
		for (int i = mAreas.size() - 1; i >= 0; i--) {
			LayoutArea area = mAreas.get(i);
			boolean hud = area.mLocation == GameonWorld.Location.HUD;
			AreaIndexPair pair = area.fieldClicked(hud ? hx : x, hud ? hy : y);
			// An area that was hit but has no onclick is passed over, so the areas under it can
			// still answer.
			if (pair != null && pair.mOnclick != null) {
				return pair;
			}
		}
		return null;
	}

	/**
	 * Once a frame: a popup shown with a delay hides once the delay has passed.
	 */
	void checkDisplay() {
		long now = System.currentTimeMillis();
		for (LayoutArea area : mAreas) {
			// A delay of 0 or less keeps the popup shown. With a delay of 3000, it hides on the
			// first frame at least 3000 ms after mStartT.
			if (area.mDisplay == LayoutArea.Display.POPUP && area.mDelayT > 0 && area.mState != LayoutArea.State.HIDDEN
					&& now - area.mStartT >= area.mDelayT) {
				area.updateState("hidden");
			}
		}
	}
}
