/*
 * Turns the SAX events of a server message into ParsedResponse objects that the caller has already
 * made, storing the text of each element as a String. A small state machine held in the static
 * mCurrentState drives the work. For each top-level room or tc, startElement picks a container
 * mode and claims the next slot of mResponses. For a known child element it picks a leaf state
 * instead. characters then copies the text gathered so far into the field that leaf names, and
 * endElement steps a leaf back to its container and a container back to none. All state is static,
 * so only one parse can run at a time. Before each parse the caller must fill mResponses and set
 * mResCnt to the first free slot.
 */
package com.ixvalio.Serverko;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/* Encapsulates parsing of the web node into ParsedResponse structure */
public class ParseHandler extends DefaultHandler
{
	// Modes for result classification.
	private static final int PARSING_NONE = 0;
	private static final int PARSING_ROOM = 1;
	private static final int PARSING_TC = 2;
	private static final int PARSING_AREA = 3;
	/**
	 * Holds the current mode or leaf state across every callback and every parse. It is set back
	 * to PARSING_NONE only by the end tag of a room or tc, so a parse that stops inside one leaves
	 * the next parse starting in that mode.
	 */
	static private int mCurrentState = PARSING_NONE;
	
	/* Response Values */
	private static final int TC_RES 					= 10;
	/**
	 * These are leaf states, one for each element whose text is stored. The default branch of
	 * endElement maps a leaf back to its container by numeric range: TC_RES..TC_GTYPE (10 to 25),
	 * ROOM_RES..ROOM_ORIENTATION (30 to 46) and AREA_TYPE..AREA_FIELDS (50 to 72). A new constant
	 * must therefore fall inside its container's range, and the range bounds must stay its lowest
	 * and highest members.
	 */
	private static final int TC_RESULT					= 11;
	private static final int TC_ID						= 12;
	private static final int TC_CANVASW					= 13;
	private static final int TC_CANVASH					= 14;
	private static final int TC_PLAYERSNUM				= 15;
	private static final int TC_BACKGROUND				= 16;
	private static final int TC_PAGEID					= 17;
	private static final int TC_ORIENTATION				= 18;
	private static final int TC_GNAME 					= 20;
	private static final int TC_GINFO_SCRIPT 			= 21;
	private static final int TC_GINFO_PLAYERS 			= 22;
	private static final int TC_GINFO_ID				= 23;
	private static final int TC_GINFO_STATUS 			= 24;
	private static final int TC_GTYPE 					= 25;
	private static final int ROOM_RES 					= 30;
	private static final int ROOM_ID					= 31;
	private static final int ROOM_TYPE					= 32;
	private static final int ROOM_RESULT				= 33;
	private static final int ROOM_DATA					= 34;
	private static final int ROOM_GNAME 				= 35;
	private static final int ROOM_GINFO_SCRIPT 			= 36;
	private static final int ROOM_GINFO_PLAYERS 		= 37;
	private static final int ROOM_GINFO_ID 				= 38;
	private static final int ROOM_GTYPE 				= 39;
	private static final int ROOM_GINFO_STATUS 			= 40;
	private static final int ROOM_CANVASW				= 41;
	private static final int ROOM_CANVASH				= 42;
	private static final int ROOM_PLAYERSNUM			= 43;
	private static final int ROOM_BACKGROUND			= 44;
	private static final int ROOM_PAGEID				= 45;
	private static final int ROOM_ORIENTATION			= 46;
	private static final int AREA_TYPE					= 50;
	private static final int AREA_ID					= 51;
	private static final int AREA_X						= 52;
	private static final int AREA_LAYOUT				= 53;
	private static final int AREA_Y						= 54;
	private static final int AREA_STATE					= 55;
	private static final int AREA_OWNER 				= 56;
	private static final int AREA_OPACITY 				= 57;
	private static final int AREA_SIZE					= 58;
	private static final int AREA_W						= 59;
	private static final int AREA_H						= 60;
	private static final int AREA_DISPLAY				= 61;
	private static final int AREA_LOCATION				= 62;
	private static final int AREA_DATA					= 63;
	private static final int AREA_ITEMS					= 64;
	private static final int AREA_TEXT					= 65;
	private static final int AREA_ONCLICK				= 66;
	private static final int AREA_EFFECT				= 67;
	private static final int AREA_FONT					= 68;
	private static final int AREA_BACKGROUND			= 69;
	private static final int AREA_FOREGROUND			= 70;
	private static final int AREA_BORDER				= 71;
	private static final int AREA_FIELDS				= 72;
	
	/**
	 * A pool of responses filled by the caller. The parser never allocates; it only writes into
	 * the entry that nextResponse hands out.
	 */
	public static ParsedResponse[]		mResponses;
	/**
	 * Index of the next unused slot in mResponses. After a parse it equals the number of room and
	 * tc sections seen.
	 */
	public static int					mResCnt;
	public static int					mResponsesMax;
	/**
	 * The response that the current room or tc section writes into.
	 */
	static ParsedResponse				mCurrentData;
	/**
	 * The area created by the latest room/area start tag. Area leaf states write only here.
	 */
	static AreaData						mCurrAreaData;
	/**
	 * The game that the game fields write into. It stays null until one of those fields or an
	 * rinfo is seen, and it is cleared by nextResponse and by the end of an rinfo.
	 */
	static GameInfo						mCurrGameInfo;
	// the text of the current element so far: a parser may deliver it in several characters calls
	static StringBuilder				mText = new StringBuilder();
	
	/**
	 * Chooses the next state from the current mode and the tag name, without looking at
	 * attributes. A start tag that arrives while in a leaf state lands in the top-level branch,
	 * where only room or tc has any effect.
	 */
	@Override
	public void startElement (String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		// Each element's text starts empty, so characters never carries text over from the
		// previous element.
		mText.setLength(0);
		if (mCurrentState == PARSING_TC) {			// Parsing tc/*
			if (localName.equals("res")) {
				mCurrentState = TC_RES;
			} else if (localName.equals("result")) {
				mCurrentState = TC_RESULT;
			} else if (localName.equals("id") && mCurrGameInfo == null) {	// once a game's fields began (rinfo), id is the game's
				mCurrentState = TC_ID;
			} else if (localName.equals("rinfo")) {
				// An explicit rinfo starts a fresh game; its end tag clears mCurrGameInfo, so the
				// next rinfo adds another entry to mGameInfos.
				mCurrGameInfo = new GameInfo();
				mCurrentData.mGameInfos.add(mCurrGameInfo);
			} else if (localName.equals("gname")) {
				// Without rinfo wrappers, the first game field makes one GameInfo and every later
				// field of the same tc fills that same entry.
				if (mCurrGameInfo == null) {
					mCurrGameInfo = new GameInfo();
					mCurrentData.mGameInfos.add(mCurrGameInfo);
				}
				mCurrentState = TC_GNAME;
			} else if (localName.equals("script")) {
				if (mCurrGameInfo == null) {
					mCurrGameInfo = new GameInfo();
					mCurrentData.mGameInfos.add(mCurrGameInfo);
				}				
				mCurrentState = TC_GINFO_SCRIPT;
			} else if (localName.equals("players")) {
				if (mCurrGameInfo == null) {
					mCurrGameInfo = new GameInfo();
					mCurrentData.mGameInfos.add(mCurrGameInfo);
				}				
				mCurrentState = TC_GINFO_PLAYERS;
			} else if (localName.equals("id")) {
				if (mCurrGameInfo == null) {
					mCurrGameInfo = new GameInfo();
					mCurrentData.mGameInfos.add(mCurrGameInfo);
				}				
				mCurrentState = TC_GINFO_ID;				
			} else if (localName.equals("status")) {
				if (mCurrGameInfo == null) {
					mCurrGameInfo = new GameInfo();
					mCurrentData.mGameInfos.add(mCurrGameInfo);
				}
				mCurrentState = TC_GINFO_STATUS;
			} else if (localName.equals("gtype")) {
				// gtype, and the canvas and page fields below, go to the response itself, not to a
				// game.
				mCurrentState = TC_GTYPE;
			} else if (localName.equals("canvasw")) {
				mCurrentState = TC_CANVASW;
			} else if (localName.equals("canvash")) {
				mCurrentState = TC_CANVASH;
			} else if (localName.equals("playersnum")) {
				mCurrentState = TC_PLAYERSNUM;
			} else if (localName.equals("background")) {
				mCurrentState = TC_BACKGROUND;
			} else if (localName.equals("pageid")) {
				mCurrentState = TC_PAGEID;
			} else if (localName.equals("orientation")) {
				mCurrentState = TC_ORIENTATION;
			} 
		} else if (mCurrentState == PARSING_ROOM) {	// Parsing room/*
			// The area mode lasts until the area's own end tag; any child tag not listed below
			// leaves it unchanged.
			if (localName.equals("area")) {			// Parsing room/area
				mCurrentState = PARSING_AREA;
				mCurrAreaData = new AreaData();
				mCurrentData.mAreaDatas.add(mCurrAreaData);
			} else {
				if (localName.equals("res")) {
					mCurrentState = ROOM_RES;
				} else if (localName.equals("result")) {
					mCurrentState = ROOM_RESULT;
				} else if (localName.equals("id")) {		
					mCurrentState = ROOM_ID;
				} else if (localName.equals("type")) {
					mCurrentState = ROOM_TYPE;
				} else if (localName.equals("data")) {
					mCurrentState = ROOM_DATA;
				} else if (localName.equals("gname")) {
					// Inside a room, mCurrGameInfo is cleared only by nextResponse, so all game
					// fields of one room fill a single GameInfo.
					if (mCurrGameInfo == null) {
						mCurrGameInfo = new GameInfo();
						mCurrentData.mGameInfos.add(mCurrGameInfo);
					}					
					mCurrentState = ROOM_GNAME;
				} else if (localName.equals("script")) {
					if (mCurrGameInfo == null) {
						mCurrGameInfo = new GameInfo();
						mCurrentData.mGameInfos.add(mCurrGameInfo);
					}					
					mCurrentState = ROOM_GINFO_SCRIPT;
				} else if (localName.equals("players")) {
					if (mCurrGameInfo == null) {
						mCurrGameInfo = new GameInfo();
						mCurrentData.mGameInfos.add(mCurrGameInfo);
					}					
					mCurrentState = ROOM_GINFO_PLAYERS;
				} else if (localName.equals("id")) {
					if (mCurrGameInfo == null) {
						mCurrGameInfo = new GameInfo();
						mCurrentData.mGameInfos.add(mCurrGameInfo);
					}					
					mCurrentState = ROOM_GINFO_ID;
				} else if (localName.equals("status")) {
					if (mCurrGameInfo == null) {
						mCurrGameInfo = new GameInfo();
						mCurrentData.mGameInfos.add(mCurrGameInfo);
					}
					mCurrentState = ROOM_GINFO_STATUS;
				} else if (localName.equals("gtype")) {
					mCurrentState = ROOM_GTYPE;
				} else if (localName.equals("canvasw")) {
					mCurrentState = ROOM_CANVASW;
				} else if (localName.equals("canvash")) {
					mCurrentState = ROOM_CANVASH;
				} else if (localName.equals("orientation")) {
					mCurrentState = ROOM_ORIENTATION;
				}
				// This chain is separate from the one above, but its names differ from those, so
				// at most one of the two chains matches a tag.
				if (localName.equals("playersnum")) {
					mCurrentState = ROOM_PLAYERSNUM;
				} else if (localName.equals("background")) {
					mCurrentState = ROOM_BACKGROUND;
				} else if (localName.equals("pageid")) {
					mCurrentState = ROOM_PAGEID;
				}
			}
		} else if (mCurrentState == PARSING_AREA) {	// Parsing room/area/*
			if (localName.equals("type")) {
				mCurrentState = AREA_TYPE;
			} else if (localName.equals("id")) {
				mCurrentState = AREA_ID;
			} else if (localName.equals("x")) {
				mCurrentState = AREA_X;
			} else if (localName.equals("y")) {
				mCurrentState = AREA_Y;
			} else if (localName.equals("layout")) {
				mCurrentState = AREA_LAYOUT;
			} else if (localName.equals("state")) {
				mCurrentState = AREA_STATE;
			} else if (localName.equals("owner")) {
				mCurrentState = AREA_OWNER;
			} else if (localName.equals("opacity")) {
				mCurrentState = AREA_OPACITY;
			} else if (localName.equals("size")) {
				mCurrentState = AREA_SIZE;
			} else if (localName.equals("w")) {
				mCurrentState = AREA_W;
			} else if (localName.equals("h")) {
				mCurrentState = AREA_H;
			} else if (localName.equals("display")) {
				mCurrentState = AREA_DISPLAY;
			} else if (localName.equals("location")) {
				mCurrentState = AREA_LOCATION;
			} else if (localName.equals("data")) {
				mCurrentState = AREA_DATA;
			} else if (localName.equals("items")) {
				mCurrentState = AREA_ITEMS;
			} else if (localName.equals("text")) {
				mCurrentState = AREA_TEXT;
			} else if (localName.equals("onclick")) {
				mCurrentState = AREA_ONCLICK;
			} else if (localName.equals("effect")) {
				mCurrentState = AREA_EFFECT;
			} else if (localName.equals("font")) {
				mCurrentState = AREA_FONT;
			} else if (localName.equals("background")) {
				mCurrentState = AREA_BACKGROUND;
			} else if (localName.equals("foreground")) {
				mCurrentState = AREA_FOREGROUND;
			} else if (localName.equals("border")) {
				mCurrentState = AREA_BORDER;
			} else if (localName.equals("fields")) {
				mCurrentState = AREA_FIELDS;
			}
		} else if (!localName.equals("gs")) {
			if (localName.equals("room")) 	{
				/* TYPE AND RES CAN BE EVENT OR RESULT */
				mCurrentData = nextResponse();
				mCurrentState = PARSING_ROOM;
			} else 	if (localName.equals("tc")) {			// Parsing tc section
				mCurrentData = nextResponse();
				mCurrentState = PARSING_TC;
			}
		}
	}
	
	/**
	 * Hands out the next pooled response and advances mResCnt. It throws when there is no pool or
	 * no slot is left, which ends the parse. Example: with a length of 2 and mResCnt at 2, a third
	 * section throws.
	 */
	private ParsedResponse nextResponse() throws SAXException {
		if (mResponses == null || mResCnt < 0 || mResCnt >= mResponses.length) {
			throw new SAXException("Too many responses in message");
		}
		ParsedResponse response = mResponses[mResCnt];
		mResCnt++;
		// Game entries of one response must not receive fields from the next section, so the
		// current game is dropped here.
		mCurrGameInfo = null;
		return response;
	}
	
	/**
	 * Maps the res text to a reply type by exact, case-sensitive match. "sinfo" gives SINFO_RES,
	 * and any text not listed, such as "Login" or "", gives NONE.
	 */
	private ServerResponse.ResponseType getType(String mStrRes) {
		return (mStrRes.equals(new String("event")) ?  ServerResponse.ResponseType.EVENT_RES :
			(mStrRes.equals(new String("login")) ?  ServerResponse.ResponseType.LOGIN_RES :
				(mStrRes.equals(new String("sinfo")) ?  ServerResponse.ResponseType.SINFO_RES : 
					(mStrRes.equals(new String("join")) ?  ServerResponse.ResponseType.JOIN_RES : (
				(mStrRes.equals(new String("leave")) ?  ServerResponse.ResponseType.LEAVE_RES : (
				(mStrRes.equals(new String("layout")) ?  ServerResponse.ResponseType.LAYOUT_RES :
						ServerResponse.ResponseType.NONE
												))))))));
	}
	
	/**
	 * Leaf states fall back to their container through the ranges in the default branch. Container
	 * modes change only at their own end tag, or at the end of rinfo within tc.
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		switch (mCurrentState) {
			// a container ends only at its own end tag, not at that of a child it does not handle
			case PARSING_AREA:
				if (localName.equals("area"))
					mCurrentState = PARSING_ROOM;
			break;
			case PARSING_TC:
				if (localName.equals("tc"))
					mCurrentState = PARSING_NONE;
				else if (localName.equals("rinfo"))
					mCurrGameInfo = null;
			break;
				
			case PARSING_ROOM:
				if (localName.equals("room"))
					mCurrentState = PARSING_NONE;
			break;
			default:
				// Example: in TC_PAGEID (17), any end tag lands in 10..25 and returns to
				// PARSING_TC.
				if ((mCurrentState >= TC_RES && mCurrentState <= TC_GTYPE)) 
					mCurrentState = PARSING_TC;
				else if ((mCurrentState >= ROOM_RES && mCurrentState <= ROOM_ORIENTATION)) 
					mCurrentState = PARSING_ROOM;
				else if ((mCurrentState >= AREA_TYPE && mCurrentState <= AREA_FIELDS))
					mCurrentState = PARSING_AREA;
		}
	}
	
	@Override
	public void characters (char ch[], int start, int length) {
		// each case below reads the element's whole text so far
		ch = mText.append(ch, start, length).toString().toCharArray();
		// Offsets are rebased onto the gathered copy. Example: "ab" delivered as "a" and then "b"
		// stores "a" first and "ab" second, so the field ends holding the whole text.
		start = 0;
		length = ch.length;
		// Container modes and PARSING_NONE have no case here, so whitespace and text between child
		// tags are not stored.
		switch (mCurrentState) {
			case TC_RES:		 
				mCurrentData.mStrRes = new String(String.copyValueOf(ch, start, length));
				// The type is worked out again on each call, so it follows the final text of res,
				// not a partial piece.
				mCurrentData.mType = getType(mCurrentData.mStrRes);
			break;
			case TC_RESULT:
				mCurrentData.mResult = new String(String.copyValueOf(ch, start, length));
			break;
			case TC_ID:		mCurrentData.mId = new String(String.copyValueOf(ch, start, length)); break;
			// mCurrGameInfo is not null here because startElement made one before entering any
			// game leaf state.
			case TC_GNAME:  mCurrGameInfo.mGName = new String(String.copyValueOf(ch, start, length)); break;
			case TC_GINFO_SCRIPT:		mCurrGameInfo.mScript = new String(String.copyValueOf(ch, start, length)); break;
			case TC_GINFO_ID:			mCurrGameInfo.mId = new String(String.copyValueOf(ch, start, length)); break;
			case TC_GINFO_PLAYERS: 		mCurrGameInfo.mNPlayers = new String(String.copyValueOf(ch, start, length)); break;
			case TC_GINFO_STATUS: mCurrGameInfo.mStatus = new String(String.copyValueOf(ch, start, length)); break;
			case TC_GTYPE: mCurrentData.mLayoutGType = new String(String.copyValueOf(ch, start, length)); break;
			case TC_CANVASW: mCurrentData.mLayoutCanvasW = new String(String.copyValueOf(ch, start, length)); break;
			case TC_CANVASH: mCurrentData.mLayoutCanvasH= new String(String.copyValueOf(ch, start, length)); break;
			case TC_PLAYERSNUM:	 mCurrentData.mLayoutPlayers= new String(String.copyValueOf(ch, start, length)); break;
			case TC_BACKGROUND: mCurrentData.mLayoutBackground= new String(String.copyValueOf(ch, start, length)); break;
			case TC_PAGEID:	mCurrentData.mLayoutPageid= new String(String.copyValueOf(ch, start, length)); break;
			case TC_ORIENTATION: mCurrentData.mLayoutOrientation= new String(String.copyValueOf(ch, start, length)); break;
	
			case ROOM_RES: 		mCurrentData.mStrRes = new String(String.copyValueOf(ch, start, length));
				mCurrentData.mType = getType(mCurrentData.mStrRes);
			break;
			case ROOM_ID:		mCurrentData.mId = new String(String.copyValueOf(ch, start, length)); break;
			case ROOM_TYPE:		mCurrentData.mStrType = new String(String.copyValueOf(ch, start, length)); break;
			case ROOM_RESULT:	mCurrentData.mResult = new String(String.copyValueOf(ch, start, length)); break;
			case ROOM_DATA: 	mCurrentData.mStrData = new String(String.copyValueOf(ch, start, length)); break;
			case ROOM_GNAME: 	mCurrGameInfo.mGName = new String(String.copyValueOf(ch, start, length)); break;
			case ROOM_GINFO_SCRIPT: mCurrGameInfo.mScript = new String(String.copyValueOf(ch, start, length)); break;
			case ROOM_GINFO_PLAYERS:	mCurrGameInfo.mNPlayers = new String(String.copyValueOf(ch, start, length)); break;
			case ROOM_GINFO_ID: 	mCurrGameInfo.mId = new String(String.copyValueOf(ch, start, length)); break;
			case ROOM_GTYPE:	 mCurrentData.mLayoutGType = new String(String.copyValueOf(ch, start, length)); break;
			case ROOM_GINFO_STATUS: mCurrGameInfo.mStatus = new String(String.copyValueOf(ch, start, length)); break;
			case ROOM_CANVASW:	 mCurrentData.mLayoutCanvasW = new String(String.copyValueOf(ch, start, length)); break;
			case ROOM_CANVASH: 	 mCurrentData.mLayoutCanvasH = new String(String.copyValueOf(ch, start, length)); break;
			case ROOM_PLAYERSNUM: 	 mCurrentData.mLayoutPlayers= new String(String.copyValueOf(ch, start, length)); break;
			case ROOM_BACKGROUND: 	 mCurrentData.mLayoutBackground= new String(String.copyValueOf(ch, start, length)); break;
			case ROOM_PAGEID:	 mCurrentData.mLayoutPageid= new String(String.copyValueOf(ch, start, length)); break;
			case ROOM_ORIENTATION: 	 mCurrentData.mLayoutOrientation = new String(String.copyValueOf(ch, start, length)); break;
			

			// Area fields always belong to the area whose start tag came most recently.
			case AREA_TYPE: mCurrAreaData.mAreaType = new String(String.copyValueOf(ch, start, length)); break;
			case AREA_ID: mCurrAreaData.mAreaId = new String(String.copyValueOf(ch, start, length)); break;
			case AREA_X: mCurrAreaData.mAreaX = new String(String.copyValueOf(ch, start, length)); break;		
			case AREA_LAYOUT: mCurrAreaData.mAreaLayout = new String(String.copyValueOf(ch, start, length)); break;
			case AREA_Y:  mCurrAreaData.mAreaY = new String(String.copyValueOf(ch, start, length)); break;
			case AREA_STATE: mCurrAreaData.mAreaState = new String(String.copyValueOf(ch, start, length)); break;
			case AREA_OWNER: mCurrAreaData.mAreaOwner = new String(String.copyValueOf(ch, start, length)); break;
			case AREA_OPACITY: mCurrAreaData.mAreaOpacity = new String(String.copyValueOf(ch, start, length)); break;		
			case AREA_SIZE: mCurrAreaData.mAreaSize = new String(String.copyValueOf(ch, start, length)); break;
			case AREA_W: mCurrAreaData.mAreaW = new String(String.copyValueOf(ch, start, length)); break;
			case AREA_H: mCurrAreaData.mAreaH = new String(String.copyValueOf(ch, start, length)); break;		
			case AREA_DISPLAY: mCurrAreaData.mAreaDisplay = new String(String.copyValueOf(ch, start, length)); break;
			case AREA_LOCATION: mCurrAreaData.mAreaLocation = new String(String.copyValueOf(ch, start, length)); break;
			case AREA_DATA: mCurrAreaData.mAreaData = new String(String.copyValueOf(ch, start, length)); break;		
			case AREA_ITEMS: mCurrAreaData.mAreaItems = new String(String.copyValueOf(ch, start, length)); break;
			case AREA_TEXT: mCurrAreaData.mAreaText = new String(String.copyValueOf(ch, start, length)); break;
			case AREA_ONCLICK: mCurrAreaData.mAreaOnclick = new String(String.copyValueOf(ch, start, length)); break;		
			case AREA_EFFECT: mCurrAreaData.mAreaEffect = new String(String.copyValueOf(ch, start, length)); break;
			case AREA_FONT: mCurrAreaData.mAreaFont = new String(String.copyValueOf(ch, start, length)); break;
			case AREA_BACKGROUND: mCurrAreaData.mAreaBackground = new String(String.copyValueOf(ch, start, length)); break;		
			case AREA_FOREGROUND: mCurrAreaData.mAreaForeground = new String(String.copyValueOf(ch, start, length)); break;
			case AREA_BORDER: mCurrAreaData.mAreaBorder = new String(String.copyValueOf(ch, start, length)); break;
			case AREA_FIELDS: mCurrAreaData.mAreaFields = new String(String.copyValueOf(ch, start, length)); break;		
		}
	}
}
