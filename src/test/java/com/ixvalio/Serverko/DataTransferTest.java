/*
 * Exercises DataTransfer and the request and response classes of its package over loopback
 * sockets. The first three tests point a DataTransfer at a local server through mCurrentAddress.
 * The first two start its worker, queue requests with the public calls and collect parsed replies
 * through ServerExample.waitFor. The third calls queryServer2 and doData on the test thread
 * without starting the worker. The last two check ServerRequest and ServerResponse with no
 * network. mCurrentAddress is assigned before start, and changed only before the request meant to
 * use the new address.
 */
package com.ixvalio.Serverko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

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
		// The address uses the loopback host's numeric form and the server's port, so no name
		// lookup is involved. It is set before start and before any request is queued.
		dt.mCurrentAddress = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort();
		dt.start();
		dt.loginToServer("ann", "secret");
		dt.queryServer();
		// The login reply and the server-info reply come back in the order the two requests were
		// queued.
		Vector<ParsedResponse> got = ServerExample.waitFor(dt, 2);
		assertEquals(2, got.size());
		assertEquals(ResponseType.LOGIN_RES, got.get(0).mType);
		assertEquals("ok", got.get(0).mResult);
		assertEquals("ann", got.get(0).mId);
		assertEquals(ResponseType.SINFO_RES, got.get(1).mType);
		assertEquals(2, got.get(1).mGameInfos.size());
		// The second game entry carries server id s2 and game id 9, which the join calls below
		// reuse.
		GameInfo g = got.get(1).mGameInfos.get(1);
		assertEquals("Lite table|lite.js|4|9|running|s2",
			g.mGName + "|" + g.mScript + "|" + g.mNPlayers + "|" + g.mId + "|" + g.mStatus + "|" + g.mServerID);

		// The server join and then the game join are each answered by a JOIN_RES in call order.
		// The first reply carries s2 and the second carries 9, followed by the layout and the
		// echoed event.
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
		// The second area of the layout is the hand owned by ann, with its location and size as
		// separate fields.
		AreaData hand = layout.mAreaDatas.get(1);
		assertEquals("hand|hand|0|200|480|120|ann",
			hand.mAreaId + "|" + hand.mAreaType + "|" + hand.mAreaX + "|" + hand.mAreaY + "|" + hand.mAreaW + "|" + hand.mAreaH + "|" + hand.mAreaOwner);
		assertEquals(ResponseType.EVENT_RES, got.get(3).mType);
		assertEquals("bet;10", got.get(3).mStrData);
		server.close();
	}

	/** A refused or closed connection drops that request only; a later one connects again. */
	@Test
	public void laterRequestConnectsAgain() throws Exception
	{
		InetAddress loopback = InetAddress.getLoopbackAddress();
		// Binding to port 0 picks a free port, and closing it at once leaves that port with
		// nothing listening, so the first query is refused.
		ServerSocket server = new ServerSocket(0, 50, loopback);
		server.close();
		DataTransfer dt = new DataTransfer();
		dt.mCurrentAddress = "http://" + loopback.getHostAddress() + ":" + server.getLocalPort();
		dt.start();
		dt.queryServer();
		// The loop waits until the worker has taken the query off mRequests, and the extra 300 ms
		// lets the failed connect finish before the address changes.
		while (!dt.mRequests.isEmpty())
			Thread.sleep(10);
		Thread.sleep(300);
		server = new ServerSocket(0, 50, loopback);
		// The five-second accept timeout makes the test fail rather than hang if no later request
		// connects.
		server.setSoTimeout(5000);
		dt.mCurrentAddress = "http://" + loopback.getHostAddress() + ":" + server.getLocalPort();
		dt.loginToServer("ann", "secret");
		Socket first = server.accept();
		// The login's user and password appear in the request line as the path /ann=secret.
		assertEquals("POST /ann=secret HTTP/1.1", new BufferedReader(new InputStreamReader(first.getInputStream())).readLine());
		first.close();
		// a write may still pass on the closed connection before one fails
		for (int i = 0; i < 3; i++)
		{
			// The three spaced queries give the worker time to hit the closed connection, and the
			// accept below returns only once one of them has opened a new connection.
			Thread.sleep(200);
			dt.queryServer();
		}
		server.accept().close();
		server.close();
	}

	/** A line read while a request's interrupt is pending is still queued. */
	@Test
	public void lineReadWhileInterruptedIsQueued() throws Exception
	{
		StubGameServer server = new StubGameServer();
		DataTransfer dt = new DataTransfer();
		dt.mCurrentAddress = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort();
		// The worker is never started here, so doData below reads the reply on the test thread.
		dt.queryServer2();
		// The loop polls for up to 100 × 50 ms, five seconds, until the reply is readable on
		// mInput.
		for (int i = 0; i < 100 && !dt.mInput.ready(); i++)
			Thread.sleep(50);
		// With the interrupt flag already set, doData still has to queue the single line it reads.
		Thread.currentThread().interrupt();
		dt.doData();
		// This clears the flag so it does not leak into later tests on the same thread.
		Thread.interrupted();
		assertEquals(1, dt.mQueue.size());
		server.close();
	}

	/** Markup in a user name or password stays text of its element. */
	@Test
	public void loginRequestKeepsMarkupAsText() throws Exception
	{
		ServerRequest req = new ServerRequest();
		// The name and password contain a tag, an ampersand and a closing tag. The standard DOM
		// parse below succeeds only if these are escaped, and each element's text must come back
		// unchanged.
		req.loginReq("ann<b>", "p&q</password>");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(req.get())));
		assertEquals("ann<b>", doc.getElementsByTagName("username").item(0).getTextContent());
		assertEquals("p&q</password>", doc.getElementsByTagName("password").item(0).getTextContent());
	}

	@Test
	public void parseFillsAtMostMaxSlotsOnePerChild()
	{
		ServerResponse resp = new ServerResponse();
		// The message has four children: a login tc, an unknown element, a room whose res value is
		// not recognised, and a sinfo tc.
		resp.mData = "<gs><tc><res>login</res></tc><other/><room><res>bogus</res></room><tc><res>sinfo</res></tc></gs>";
		ParsedResponse[] arr = { new ParsedResponse(), new ParsedResponse(), new ParsedResponse(), new ParsedResponse() };
		// With a limit of 3, only the first three children are read, one slot each. The unknown
		// element leaves NONE in slot 1 and the unrecognised room leaves a null type in slot 2.
		// The sinfo tc lies past the limit, so arr[3] stays NONE.
		assertEquals(3, resp.parse(arr, 3));
		assertEquals(ResponseType.LOGIN_RES, arr[0].mType);
		assertEquals(ResponseType.NONE, arr[1].mType);
		assertNull(arr[2].mType);
		assertEquals(ResponseType.NONE, arr[3].mType);
	}
}
