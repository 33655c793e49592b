/*
 * Builds one request message at a time into mData. Each one is a markup string ending in CR LF,
 * and get returns it until the next builder call replaces it.
 */
package com.ixvalio.Serverko;

public class ServerRequest
{
	public String mData;
	public String mAdrress;
	
	public void spectatorReq() {
		mData = new String("<login_req>spec;spec</login_req>\r\n");
	}
	
	public void loginReq(String user, String pass) {
		mData = new String("<gs><tc><req>login</req><username>");
		// Only the user and the password pass through escape here. joinGame, dataSendReq and
		// cardGameInfo(String) put their argument into the markup as given.
		mData += escape(user);
		mData += new String("</username><password>");
		mData += escape(pass); 
		mData += new String("</password></tc></gs>\r\n");
	}
	
	// markup characters in element text become entities
	static String escape(String text) {
		// The ampersand is replaced first. If it came last, the "&lt;" produced for "a<b" would
		// turn into "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Returns null until one of the builder methods has run.
	 */
	public String get() {
		return mData;
	}
	
	public void cardSpectatorReq() {
		mData = new String("<gs><room><req>spectate</req></room></gs>\r\n");
	}
	
	public void cardGameInfo() {
		mData = new String("<card_req>gameinfo</card_req>\r\n");
	}
	
	public void joinGame(String gameID) {
		mData = new String("<gs><userID>0</userID><room><req>join</req><id>");
		mData += gameID;
		mData += new String("</id></room></gs>\r\n");
	}
	
	public void leaveGame() {
		mData = new String("<gs><room><req>leave</req></room></gs>\r\n");
	}
	
	public void cardGameData() {
		mData = new String("<gs><room><req>arraydata</req></room></gs>\r\n");
	}
	
	public void listGames()	{								// Current status of the server
		mData = new String("<gs><tc><userID>0</userID><req>sinfo</req><id>0</id></tc></gs>\r\n");
	}
	
	public void dataSendReq(String data) {
		mData = new String("<gs><room><req>data</req><data>");
		mData += data;
		mData += new String("</data></room></gs>\r\n");
	}
	
	public void cardGameInfo(String gameID) {
		mData = "<gs><room><req>rinfo</req><id>";
		mData += gameID;
		mData += new String("</id></room></gs>\r\n");
	}
	
}
