package com.ixvalio.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * A stand-in for the game server, for tests and the README example; it is not the game's server.
 * On loopback it reads the requests that com.ixvalio.Serverko.DataTransfer writes (request line,
 * headers, a body by Content-Length, extra blank lines) and answers each with one XML line made
 * from it: GET lists its games, POST /user=password logs in (any password), POST /user/server
 * joins a server, POST /user/server/game joins a game and sends its layout room, PUT /user sends
 * the body back as an event room's data.
 */
public class StubGameServer implements Runnable
{
	ServerSocket mSocket;
	// Each game: gname, script, players, id, status, serverid.
	Vector<String[]> mGames = new Vector<String[]>();

	public StubGameServer() throws IOException
	{
		mGames.add(new String[] { "Poker table", "poker.js", "2", "7", "open", "s1" });
		mGames.add(new String[] { "Lite table", "lite.js", "4", "9", "running", "s2" });
		mSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(this);
	}

	public int getPort()
	{ return mSocket.getLocalPort(); }

	public void close() throws IOException
	{ mSocket.close(); }

	static void daemon(Runnable r)
	{
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	/** Accepts connections until close(), one daemon thread each. */
	public void run()
	{
		try {
			while (true)
			{
				Socket s = mSocket.accept();
				daemon(() -> serve(s));
			}
		} catch (IOException ex) {
		}
	}

	void serve(Socket s)
	{
		// ISO-8859-1 keeps one char per byte, as DataTransfer writes them and counts Content-Length.
		try (s) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
			Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.ISO_8859_1);
			String line;
			while ((line = in.readLine()) != null)
			{
				if (line.isEmpty())
					continue;	// the extra blank lines after each request
				String[] req = line.split(" ");
				int length = 0;
				String header;
				while ((header = in.readLine()) != null && !header.isEmpty())
					if (header.toLowerCase().startsWith("content-length:"))
						length = Integer.parseInt(header.substring(15).trim());
				char[] body = new char[length];
				for (int i = 0; i < length; i++)
					body[i] = (char)in.read();
				out.write(answer(req[0], req[1].substring(1).split("/"), new String(body)) + "\n");
				out.flush();
			}
		} catch (IOException ex) {
		}
	}

	String answer(String method, String[] path, String body)
	{
		if (method.equals("GET"))
		{
			String list = "";
			for (String[] g : mGames)
				list += "<rinfo><gname>" + g[0] + "</gname><script>" + g[1] + "</script><players>" + g[2]
					+ "</players><id>" + g[3] + "</id><status>" + g[4] + "</status><serverid>" + g[5] + "</serverid></rinfo>";
			return "<gs><tc><res>sinfo</res>" + list + "</tc></gs>";
		}
		if (method.equals("PUT"))
			return "<gs><room><res>event</res><data>" + body + "</data></room></gs>";
		String user = path[0].split("=")[0];
		if (path.length == 1)
			return "<gs><tc><res>login</res><result>ok</result><id>" + user + "</id></tc></gs>";
		String[] game = null;
		for (String[] g : mGames)
			if (g[5].equals(path[1]) && (path.length == 2 || g[3].equals(path[2])))
				game = g;
		String join = "<tc><res>join</res><result>" + (game != null ? "ok" : "unknown") + "</result><id>" + path[path.length - 1] + "</id></tc>";
		if (path.length == 2 || game == null)
			return "<gs>" + join + "</gs>";
		return "<gs>" + join + "<room><res>layout</res><id>" + game[3] + "</id><gname>" + game[0] + "</gname><players>" + game[2]
			+ "</players><gtype>cards</gtype><canvasw>480</canvasw><canvash>320</canvash><playersnum>" + game[2] + "</playersnum>"
			+ "<area><id>table</id><type>table</type><x>0</x><y>0</y><w>480</w><h>200</h></area>"
			+ "<area><id>hand</id><type>hand</type><x>0</x><y>200</y><w>480</w><h>120</h><owner>" + user + "</owner></area></room></gs>";
	}
}
