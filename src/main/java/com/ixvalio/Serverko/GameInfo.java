/*
 * Holds one game's details as strings; only mId starts set, to an empty string, and the rest stay
 * null until assigned.
 */
package com.ixvalio.Serverko;

public class GameInfo
{
	public GameInfo()
	{
		mId = new String();
	}
	public String mScript;
	public String mServerID;
	public String mGName;
	public String mStatus;
	public String mNPlayers;
	public String mId;
};
