/*
 * Holds one parsed server message: its reply type and raw strings, the games it lists, the layout
 * values and the areas of a room. ParseHandler fills it field by field.
 */
package com.ixvalio.Serverko;

import java.util.Vector;

public class ParsedResponse {
	public enum ResponseCodes {NONE, SPEC_OK, LEAVE_OK, JOIN_OK, GAME_INFO, GAME_EVENT};
	public ServerResponse.ResponseType	mType;
	public String						mStrRes;
	public String						mStrData;
	public String						mStrType;
	public String						mResult;
	public String						mId;
	public ResponseCodes				mCode;
	public GameInfo						mGameInfo;
	
	// Server info data. List of games.
	public Vector<GameInfo>				mGameInfos;
	
	/* Layout result data */
	public String						mLayoutCanvasW;
	public String						mLayoutCanvasH;
	public String						mLayoutPlayers;
	public String						mLayoutBackground;
	public String						mLayoutPageid;
	public String						mLayoutOrientation;
	public String						mLayoutGType;
	
	public Vector<AreaData>			mAreaDatas;
	
	/**
	 * The lists are made here so the parser can append to them without checking them first.
	 */
	public ParsedResponse()
	{
		mType = ServerResponse.ResponseType.NONE;
		mCode = ResponseCodes.NONE;
		mGameInfos = new Vector<GameInfo>();
		mAreaDatas = new Vector <AreaData>();
	}
	
	/**
	 * Resets the type, data, type text and id, and empties both lists. mStrRes, mResult, mCode,
	 * mGameInfo and the layout fields keep their values.
	 */
	public void clear()
	{
		mType = ServerResponse.ResponseType.NONE;
		mStrData = new String("");
		mStrType = new String("");
		mId = new String("");
		if (mAreaDatas != null) mAreaDatas.clear();
		if (mGameInfos != null) mGameInfos.clear();
	}
}
