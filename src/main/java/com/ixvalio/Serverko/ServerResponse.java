/*
 * Collects one line of server text character by character in mData, then parses it as XML into
 * ParsedResponse objects. Callers feed characters to queue until it returns true at a newline,
 * call one of the two parse overloads, then call clear before the next message. Both overloads
 * read the children of the root element parsed from mData. Each room child goes to parseRoom and
 * each tc child goes to parseTC. These copy the text of known child tags into ParsedResponse
 * fields, and nested rinfo and area elements become GameInfo and AreaData entries in lists.
 * getResType turns the res text into a ResponseType.
 */
package com.ixvalio.Serverko;

import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

public class ServerResponse
{
	/**
	 * Text of the message being built. It never contains '\r' or the terminating '\n'. Both parse
	 * overloads read it as XML, and callers can also read or replace it directly because it is
	 * public.
	 */
	public String mData;

	/**
	 * Starts as an empty string, so queue can concatenate onto it without a null check.
	 */
	public ServerResponse()
	{ mData = new String();	}

	public String get()
	{ return mData; }

	/**
	 * Call this once a message has been parsed; without it the next queue calls append to the old
	 * text, and the next parse would see both messages run together.
	 */
	public void clear()
	{ mData= ""; }

	/**
	 * Returns true only when '\n' arrives, meaning mData now holds a complete message; the newline
	 * itself is not stored. Example: feeding '<', 'a', '/', '>', '\r', '\n' leaves mData as
	 * "<a/>", and only the last call returns true.
	 */
	public boolean queue(char data)
	{
		if(data== '\n') return true;
		
		// Dropping carriage returns makes CRLF and LF line endings produce the same text.
		if(data!= '\r') mData= mData + data;
		
		return false;
	}

	/**
	* Internal function. Parse XML data and add each <room> and <tc> response to the list.
	*/
	public boolean parse(Vector<ParsedResponse> cldlist)
	{
		// A new root element is built on every call, so parsing the same mData twice gives
		// separate, independent results.
		XMLElement g = new XMLElement();
		g.parseString(mData,0);
		Enumeration all = g.enumerateChildren();                // all <room> and <tc> items

		while (all.hasMoreElements())
		{
			XMLElement all_elem = (XMLElement)all.nextElement();
			// A child with any other name is skipped and adds nothing to the list.
			if(all_elem.getName().equals("room"))
             {
                        ParsedResponse currnew=new ParsedResponse();
                        // parseRoom and parseTC return true on every path, so each room or tc
                        // child adds exactly one entry in document order. Entries are appended to
                        // whatever cldlist already holds; it is not cleared here.
                        if(parseRoom(all_elem,currnew))
                                cldlist.add(currnew);                             
               }
               else if(all_elem.getName().equals("tc"))
               {
                        ParsedResponse currnew=new ParsedResponse();
                        if(parseTC(all_elem,currnew))
            				cldlist.add(currnew);                            
              }
		}
		// The return value carries no status; it is true once the loop finishes.
		return true;
	}
                      
    /**
     * Reads one tc element. The res, result and id tags set single fields, and a repeated tag
     * overwrites the earlier value. Each rinfo becomes a GameInfo appended to mGameInfos. Other
     * tags are ignored.
     */
    private boolean parseTC(XMLElement all_elem, ParsedResponse currnew)
    {
        Enumeration rm = all_elem.enumerateChildren();          // enumerate children of <tc>
        
		while(rm.hasMoreElements())
		{
			XMLElement rm_elem = (XMLElement)rm.nextElement();
			String tagname=rm_elem.getName();

			if(tagname.equals("res"))
			{
				currnew.mType=getResType(rm_elem.getContent());
			}
			else if(tagname.equals("result"))
			{
				currnew.mResult=rm_elem.getContent();
			}
			else if(tagname.equals("id"))
			{
				currnew.mId=rm_elem.getContent();                        
			}
			 else if(tagname.equals("rinfo"))
			{
                            // The list is created only when the first rinfo is seen, so mGameInfos
                            // stays null for a tc without rinfo children; readers must check for
                            // null.
                            if(currnew.mGameInfos==null)
                                currnew.mGameInfos=new Vector<GameInfo>();
                            GameInfo curr=new GameInfo();
                            parseRoomInfo(rm_elem,curr);
                            currnew.mGameInfos.add(curr);                            
			}
                            
        }                     
		return true;
    }
    
    private ResponseType getResType(String data)
    {
       // Matching is exact and case-sensitive. Any unlisted string returns null rather than NONE,
       // so mType can end up null. NONE and CARD_RES are never returned from here.
       return data.equals("login")?ResponseType.LOGIN_RES:
              data.equals("sinfo")?ResponseType.SINFO_RES:
              data.equals("join")?ResponseType.JOIN_RES:
              data.equals("event")?ResponseType.EVENT_RES:
              data.equals("leave")?ResponseType.LEAVE_RES:
              data.equals("layout")?ResponseType.LAYOUT_RES:
              null;
    }
    
    /**
     * Copies the text of the gname, script, players, id, status and serverid children into the
     * GameInfo. Every value stays a string, so players "4" is stored as the text "4". The result
     * is always true, and parseTC does not check it.
     */
    private boolean parseRoomInfo(XMLElement rm_elem,GameInfo currnew)
    {
            Enumeration rm = rm_elem.enumerateChildren();          // enumerate children of <rinfo>
 
            while (rm.hasMoreElements())
            {
                    XMLElement rm_elem2 = (XMLElement)rm.nextElement();
                    String tagname=rm_elem2.getName();
                    
                    if(tagname.equals("gname"))
                    {
                            currnew.mGName=rm_elem2.getContent();
                    }
                    else if(tagname.equals("script"))
                    {
                            currnew.mScript=rm_elem2.getContent();
                    }
                    else if(tagname.equals("players"))
                    {
                            currnew.mNPlayers=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("id"))
                    {
                            currnew.mId=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("status"))
                    {
                            currnew.mStatus=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("serverid"))
                    {
                            currnew.mServerID=rm_elem2.getContent();                        
                    }
            }

            return true;
    }

	/**
	* Internal function.
	* Parsing data from XMLelement <room> to ParsedResponse
	*/
	private boolean parseRoom(XMLElement rm_elem,ParsedResponse currnew)
	{
            // Each recognised child overwrites one field of currnew, and unrecognised tags pass
            // through every branch unchanged. Fields for tags that are absent keep whatever value
            // currnew already had, which matters when the array overload reuses entries.
            Enumeration rm = rm_elem.enumerateChildren();          // enumerate children of <room>
 
            while (rm.hasMoreElements())
            {
                    XMLElement rm_elem2 = (XMLElement)rm.nextElement();
                    String tagname=rm_elem2.getName();
                    
                    if(tagname.equals("res"))
            		{
				currnew.mType=getResType(rm_elem2.getContent());
                    }
                    else if(tagname.equals("result"))
                    {
                            currnew.mResult=rm_elem2.getContent();
                    }
                    else if(tagname.equals("id"))
                    {
                            currnew.mId=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("type"))
                    {
                            currnew.mStrType=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("delay"))
                    {
                            // ignored
                    }
                    else if(tagname.equals("data"))
                    {
                            currnew.mStrData=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("num"))
                    {
                            // ignored
                    }
                    else if(tagname.equals("gname"))
                    {
                        // The GameInfo is created on the first of gname, script, players or
                        // status, so mGameInfo stays null for a room that has none of these tags.
                        if(currnew.mGameInfo==null)
                            currnew.mGameInfo=new GameInfo();
                        currnew.mGameInfo.mGName=rm_elem2.getContent();
                    }
                    else if(tagname.equals("script"))
                    {
                        if(currnew.mGameInfo==null)
                            currnew.mGameInfo=new GameInfo();
                        currnew.mGameInfo.mScript=rm_elem2.getContent();
                    }
                    else if(tagname.equals("players"))
                    {
                        if(currnew.mGameInfo==null)
                            currnew.mGameInfo=new GameInfo();
                        currnew.mGameInfo.mNPlayers=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("id"))
                    {
                        if(currnew.mGameInfo==null)
                            currnew.mGameInfo=new GameInfo();
                        currnew.mGameInfo.mId=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("status"))
                    {
                        if(currnew.mGameInfo==null)
                            currnew.mGameInfo=new GameInfo();
                        currnew.mGameInfo.mStatus=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("gtype"))
                    {
                            // The layout values from gtype through pageid are kept as raw text;
                            // for example, canvasw "800" stays the string "800", and any
                            // conversion is left to readers.
                            currnew.mLayoutGType=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("canvasw"))
                    {
                            currnew.mLayoutCanvasW=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("canvash"))
                    {
                            currnew.mLayoutCanvasH=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("playersnum"))
                    {
                            currnew.mLayoutPlayers=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("background"))
                    {
                            currnew.mLayoutBackground=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("pageid"))
                    {
                            currnew.mLayoutPageid=rm_elem2.getContent();                        
                    }
                     else if(tagname.equals("area"))
                    {
                            // Created lazily like mGameInfos. Each area element is appended in
                            // order, so its index in mAreaDatas matches its position among the
                            // area children.
                            if(currnew.mAreaDatas==null)
                                currnew.mAreaDatas=new Vector<AreaData>();
                            AreaData curr=new AreaData();
                            parseAreaData(rm_elem2,curr);
                            currnew.mAreaDatas.add(curr);
                    }
                    
            }

            return true;
	}
	
/**
 * Copies the text of each known child of one area element into the matching AreaData string field.
 * Unknown tags are ignored, and a repeated tag keeps its last value.
 */
private void parseAreaData(XMLElement rm_elem,AreaData currnew)
{
            Enumeration rm = rm_elem.enumerateChildren();          // enumerate children of <area>

            while (rm.hasMoreElements())
            {
                    XMLElement rm_elem2 = (XMLElement)rm.nextElement();
                    String tagname=rm_elem2.getName();
                    if(tagname.equals("type"))
                    {
                                currnew.mAreaType=rm_elem2.getContent();
                    }
                    else if(tagname.equals("id"))
                        {
                                currnew.mAreaId=rm_elem2.getContent();
                        }
                    else if(tagname.equals("x"))
                    {
                                currnew.mAreaX=rm_elem2.getContent(); 
                    }
                    else if(tagname.equals("y"))
                    {
                                currnew.mAreaY=rm_elem2.getContent();
                    }
                    else if(tagname.equals("layout"))
                    {
                                currnew.mAreaLayout=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("state"))
                    {
                                currnew.mAreaState=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("owner"))
                    {
                                currnew.mAreaOwner=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("opacity"))
                    {
                                currnew.mAreaOpacity=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("size"))
                    {
                                currnew.mAreaSize=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("w"))
                    {
                                currnew.mAreaW=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("h"))
                    {
                                currnew.mAreaH=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("display"))
                    {
                                currnew.mAreaDisplay=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("location"))
                    {
                                currnew.mAreaLocation=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("data"))
                    {
                                currnew.mAreaData=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("items"))
                    {
                                currnew.mAreaItems=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("text"))
                    {
                                currnew.mAreaText=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("onclick"))
                    {
                                currnew.mAreaOnclick=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("effect"))
                    {
                                currnew.mAreaEffect=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("font"))
                    {
                                currnew.mAreaFont=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("background"))
                    {
                                currnew.mAreaBackground=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("foreground"))
                    {
                                currnew.mAreaForeground=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("border"))
                    {
                                currnew.mAreaBorder=rm_elem2.getContent();                        
                    }
                    else if(tagname.equals("fields"))
                    {
                                currnew.mAreaFields=rm_elem2.getContent();                        
                    }
            }        
}
	/**
	* Internal function.
	* Parse XML data into the given array, at most maxp entries; returns the number of entries used.
	*/
	public int parse(ParsedResponse[] arr,int maxp)
	{
		// Fills caller-owned entries in place rather than allocating new ones. arr must have at
		// least maxp slots, and each must be non-null because parseRoom and parseTC write straight
		// into them. Entries are not reset first, so values from earlier use remain for tags this
		// message lacks.
		int cntRm=0;
		XMLElement g = new XMLElement();
                    
		g.parseString(mData,0);
		Enumeration all = g.enumerateChildren();                // all <room> and <tc> items
                    
		// Reading stops after maxp children and any later children are not read; a maxp of 0
		// returns 0 without touching arr.
		while (all.hasMoreElements() && (cntRm< maxp))
		{
			XMLElement all_elem = (XMLElement)all.nextElement();
                        // Unlike parse(Vector), the boolean from parseRoom and parseTC is ignored
                        // here.
                        if(all_elem.getName().equals("room"))
                            parseRoom(all_elem,arr[cntRm]);
                        else if(all_elem.getName().equals("tc"))
                            parseTC(all_elem,arr[cntRm]);
		
			// The counter advances for every child, including one that is neither room nor tc,
			// whose slot is left unchanged. Example: with children room, x, tc and maxp 2, arr[0]
			// is filled from room, arr[1] is untouched, tc is never read, and the method returns
			// 2.
			cntRm++;
		}
		return cntRm;
	}

	/**
	 * Kind of response, set from the res text by getResType.
	 */
	public enum ResponseType
	{
		NONE,
		LOGIN_RES,
		SINFO_RES,
		JOIN_RES,
		EVENT_RES,
		LEAVE_RES,
		LAYOUT_RES,
		CARD_RES
	}
}
