package com.ixvalio.stubs;

import java.net.InetAddress;
import java.util.Vector;

import com.ixvalio.Serverko.DataTransfer;
import com.ixvalio.Serverko.GameInfo;
import com.ixvalio.Serverko.ParsedResponse;

/**
 * The README's example: DataTransfer logs in to StubGameServer, lists its games, joins one, sends
 * a request and prints what doTick returns.
 */
public class ServerExample
{
	public static void main(String[] args) throws Exception
	{
		StubGameServer server = new StubGameServer();
		DataTransfer dt = new DataTransfer();
		dt.mCurrentAddress = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort();
		dt.start();
		dt.loginToServer("ann", "secret");
		dt.queryServer();
		Vector<ParsedResponse> got = waitFor(dt, 2);
		GameInfo game = got.get(1).mGameInfos.get(0);
		dt.joinScriptSever("ann", game.mServerID);
		dt.joinScript("ann", game.mServerID, game.mId);
		dt.sendRequest("ann", "bet;10");
		got.addAll(waitFor(dt, 4));
		for (ParsedResponse r : got)
		{
			String names = "";
			for (GameInfo g : r.mGameInfos)
				names += g.mGName + "; ";
			if (r.mGameInfo != null)
				names += r.mGameInfo.mGName;
			System.out.println("RESPONSE " + r.mType + " games: " + names + " data: " + r.mStrData);
		}
		System.exit(0);
	}

	/** Calls doTick every 50 ms, for up to 5 s, until count responses have come. */
	public static Vector<ParsedResponse> waitFor(DataTransfer dt, int count) throws InterruptedException
	{
		Vector<ParsedResponse> got = new Vector<ParsedResponse>();
		for (int i = 0; i < 100 && got.size() < count; i++)
		{
			Thread.sleep(50);
			got.addAll(dt.doTick(false, "ann"));
		}
		return got;
	}
}
