package com.ixvalio.Serverko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetAddress;
import java.util.Vector;

import org.junit.Test;

import com.ixvalio.Serverko.ServerResponse.ResponseType;
import com.ixvalio.stubs.ServerExample;
import com.ixvalio.stubs.StubGameServer;

public class DataTransferTest
{
	@Test
	public void examplePathAgainstStandIn() throws Exception
	{
		StubGameServer server = new StubGameServer();
		DataTransfer dt = new DataTransfer();
		dt.mCurrentAddress = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort();
		dt.start();
		dt.loginToServer("ann", "secret");
		dt.queryServer();
		Vector<ParsedResponse> got = ServerExample.waitFor(dt, 2);
		assertEquals(2, got.size());
		assertEquals(ResponseType.LOGIN_RES, got.get(0).mType);
		assertEquals("ok", got.get(0).mResult);
		assertEquals("ann", got.get(0).mId);
		assertEquals(ResponseType.SINFO_RES, got.get(1).mType);
		assertEquals(2, got.get(1).mGameInfos.size());
		GameInfo g = got.get(1).mGameInfos.get(1);
		assertEquals("Lite table|lite.js|4|9|running|s2",
			g.mGName + "|" + g.mScript + "|" + g.mNPlayers + "|" + g.mId + "|" + g.mStatus + "|" + g.mServerID);

		dt.joinScriptSever("ann", g.mServerID);
		dt.joinScript("ann", g.mServerID, g.mId);
		dt.sendRequest("ann", "bet;10");
		got = ServerExample.waitFor(dt, 4);
		assertEquals(4, got.size());
		assertEquals(ResponseType.JOIN_RES, got.get(0).mType);
		assertEquals("ok|s2", got.get(0).mResult + "|" + got.get(0).mId);
		assertEquals(ResponseType.JOIN_RES, got.get(1).mType);
		assertEquals("ok|9", got.get(1).mResult + "|" + got.get(1).mId);
		ParsedResponse layout = got.get(2);
		assertEquals(ResponseType.LAYOUT_RES, layout.mType);
		assertEquals("Lite table", layout.mGameInfo.mGName);
		assertEquals(2, layout.mAreaDatas.size());
		AreaData hand = layout.mAreaDatas.get(1);
		assertEquals("hand|hand|0|200|480|120|ann",
			hand.mAreaId + "|" + hand.mAreaType + "|" + hand.mAreaX + "|" + hand.mAreaY + "|" + hand.mAreaW + "|" + hand.mAreaH + "|" + hand.mAreaOwner);
		assertEquals(ResponseType.EVENT_RES, got.get(3).mType);
		assertEquals("bet;10", got.get(3).mStrData);
		server.close();
	}

	@Test
	public void parseFillsAtMostMaxSlotsOnePerChild()
	{
		ServerResponse resp = new ServerResponse();
		resp.mData = "<gs><tc><res>login</res></tc><other/><room><res>bogus</res></room><tc><res>sinfo</res></tc></gs>";
		ParsedResponse[] arr = { new ParsedResponse(), new ParsedResponse(), new ParsedResponse(), new ParsedResponse() };
		assertEquals(3, resp.parse(arr, 3));
		assertEquals(ResponseType.LOGIN_RES, arr[0].mType);
		assertEquals(ResponseType.NONE, arr[1].mType);
		assertNull(arr[2].mType);
		assertEquals(ResponseType.NONE, arr[3].mType);
	}
}
