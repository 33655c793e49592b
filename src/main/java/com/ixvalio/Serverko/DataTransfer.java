/*
 * Sends client requests to a server over one plain socket and collects the server's XML lines for
 * the caller. Public request methods append a DataRequest to mRequests and interrupt the worker
 * thread launched by start(). In run() that thread reads waiting input into mQueue through doData,
 * then sends each pending request, oldest first, through the matching method ending in 2, which
 * opens the socket if needed. The caller's thread then calls doTick to parse queued lines into
 * ParsedResponse objects. A null mSocket marks a connection that failed or was lost.
 */
package com.ixvalio.Serverko;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataTransfer implements Runnable
{
	public String mCurrentAddress;
	public int mCurrentPort;
	public String mCurrentUser;
	static int mDelay = 200*1000;
	
	URLConnection mConnection;
	Socket mSocket;
	
	/**
	 * Holds received lines until doTick parses them; once all 100 slots are full, put in doData
	 * waits until doTick takes some.
	 */
	public BlockingQueue<String> mQueue = new ArrayBlockingQueue<String>(100);
	/**
	 * Pending requests, added at the end by the public methods and taken from the front by run(),
	 * so they go out in the order they were made.
	 */
	public Vector<DataRequest> mRequests = new Vector<DataRequest>();
	
	boolean mFireoneGet = true;
	Thread mDataThread;
	Thread mPipeThread;
	BufferedReader mInput;
	DataOutputStream mOutput;
	public boolean mPipeMode = false;
	
	
    /**
     * Must run before any request method, since each of them interrupts mDataThread and that field
     * stays null until here.
     */
    public void start()
    {
		mDataThread = new Thread(this);
		mDataThread.start();
    }
    
    public synchronized void queryServer()
    {
		DataRequest req = new DataRequest();
		req.mOperation = DataRequest.Operation.QUERY_SERVER;
		mRequests.add(req);
		// The interrupt ends the worker's 50 ms sleep early, so the request goes out without
		// waiting for the next cycle.
		mDataThread.interrupt();
    }
    
    /**
     * Returns true and sets mCurrentUser as soon as the request is queued; whether the login is
     * actually sent is not reported to the caller.
     */
    public synchronized boolean loginToServer(String userid, String password)
    {
    	DataRequest req = new DataRequest();
		req.mOperation = DataRequest.Operation.LOGIN2_SERVER;
		req.mData1 = userid;
		req.mData2 = password;
		mRequests.add(req);
		mDataThread.interrupt();
    	mCurrentUser = userid;
    	return true;
    }
    
    public synchronized boolean joinScriptSever(String userid, String serverID)
    {
    	DataRequest req = new DataRequest();
		req.mOperation = DataRequest.Operation.JOIN_SERVER;
		req.mData1 = userid;
		req.mData2 = serverID;
		mRequests.add(req);
		mDataThread.interrupt();
    	mCurrentUser = userid;
    	return true;
    }
    
    public synchronized boolean sendRequest(String userid, String data)
    {
    	DataRequest req = new DataRequest();
		req.mOperation = DataRequest.Operation.SEND_REQUEST;
		req.mData1 = userid;
		req.mData2 = data;
		mRequests.add(req);
		mDataThread.interrupt();
    	return true;
    }
    
    public synchronized boolean joinScript(String user, String serverID, String gameID)
    {
    	DataRequest req = new DataRequest();
		req.mOperation = DataRequest.Operation.JOIN_SCRIPT;
		req.mData1 = user;
		req.mData2 = serverID;
		req.mData3 = gameID;
		mRequests.add(req);
		mDataThread.interrupt();
    	return true;
    }

    /**
     * Runs on the caller's thread and takes every queued line, letting one reused ServerResponse
     * append what it parses to the result. An empty string taken from the queue makes the method
     * return null at once, discarding responses parsed earlier in the call; lines still queued
     * wait for the next call.
     */
    public synchronized Vector<ParsedResponse> doTick(boolean enableGet, String user)
    {
    	Vector<ParsedResponse> responses = new Vector<ParsedResponse>();
    	ServerResponse resp = new ServerResponse();
    	while (mQueue.size() > 0)
    	{
    		try {
    			resp.mData = mQueue.take();
    			if (resp.mData.length() > 0)
    			{
    				resp.parse(responses);
    			}
    			else
    			{
    				return null;
    			}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
    	return responses;
    }
    
    
    /**
     * Never returns. Each cycle waits 50 ms, reads whatever input is ready, then sends all pending
     * requests. GET_DATA requests and operations with no branch here are removed without action,
     * and the send methods' results are ignored, so a failed request is simply gone.
     */
    public void run()
    {
    	while (true)
    	{
        	// An interrupt from a request method lands here and only cuts the wait short.
        	try { Thread.sleep(50); } catch (InterruptedException ex) { }
        	doData();

        	while (mRequests.size() > 0)
			{
        		DataRequest req = mRequests.elementAt(0);
        		mRequests.remove(0);
        		if (req.mOperation == DataRequest.Operation.QUERY_SERVER)
        		{
        			queryServer2();
        		}
        		else if (req.mOperation == DataRequest.Operation.LOGIN2_SERVER)
        		{
        			loginToServer2(req.mData1, req.mData2);
        		}
        		else if (req.mOperation == DataRequest.Operation.JOIN_SERVER)
        		{
        			joinScriptSever2(req.mData1, req.mData2);
        		}
        		else if (req.mOperation == DataRequest.Operation.SEND_REQUEST)
        		{
        			sendRequest2(req.mData1, req.mData2);
        		}
        		else if (req.mOperation == DataRequest.Operation.GET_DATA)
        		{
        		}
        		else if (req.mOperation == DataRequest.Operation.JOIN_SCRIPT)
        		{
        			joinScript2(req.mData1, req.mData2, req.mData3);
        		}
			}
    	}
    }
    
    void openConnection()
    {
    	synchronized (this) 
    	{
	    	String address = mCurrentAddress.replaceFirst("http://", "");
	    	StringTokenizer tok = new StringTokenizer(address,":");
	    	String url = tok.nextToken();
	    	int port = Integer.parseInt(tok.nextToken());
	    	
	    	if (mSocket != null)
	    		closeConnection();
	    	
			try {
	    		// A failure is only logged. mSocket then stays null, so the request is dropped and
	    		// the next one tries to connect again; a request whose write fails drops mSocket too.
	    		mSocket = new Socket(url, port);
				mOutput = new DataOutputStream(mSocket.getOutputStream());
	    		mInput = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
			} catch (UnknownHostException ex) {
				Logger.getLogger(DataTransfer.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IOException ex) {
				Logger.getLogger(DataTransfer.class.getName()).log(Level.SEVERE, null, ex);
			}
    	}
    }
    
    /**
     * Acts only in pipe mode, where it clears the flag, closes both streams and drops mConnection;
     * outside pipe mode it does nothing, and mSocket keeps its value either way.
     */
    synchronized void closeConnection()
    {
    	if (mPipeMode)
    	{
    		mPipeMode = false;
    		try
    		{
    			if (mInput != null)
    				mInput.close();
    			if (mOutput != null)
    				mOutput.close();
    			if (mConnection != null)
    				mConnection = null;
    			return;
	    	}
		    catch (IOException ex)
		    {
					Logger.getLogger(DataTransfer.class.getName()).log(Level.SEVERE, null, ex);
		    }
		}
    }
    
    /**
     * Called from the worker loop; because it reads only when mInput.ready() reports buffered
     * data, an idle connection does not hold up the sending of requests.
     */
    void doData()
    {
    	try {
    		if (mSocket != null)
    		{
		    	if (mInput.ready())
		    	{
		    		try {
		    			System.out.println(" + loop");
						// Keeps reading while more is buffered, so a burst of lines is handled in
						// one cycle; every line is printed, but only non-empty lines starting with
						// '<' are queued.
						do
			    		{
							String inputLine;
							if ((inputLine = mInput.readLine()) == null)
							{
								System.out.println("  - loop");
								mSocket = null;	// the server closed: the next request connects again
								break;
							}
							System.out.println(inputLine);
							
							try
							{
								// only lines that look like XML messages are queued
								if (inputLine.length() > 0)
								{
									if ('<' == inputLine.charAt(0))
									{
										System.out.println(" put in queueue");
										mQueue.put(inputLine);
									}
								}
							}
							catch (InterruptedException e)
							{
								// A request method's interrupt only wakes the worker; the line is still queued.
								mQueue.offer(inputLine);
							}
			    			
						} while(mInput.ready());
					} catch (IOException ex) {
						Logger.getLogger(DataTransfer.class.getName()).log(Level.SEVERE, null, ex);
					}
		    	}
    		}
		} catch (IOException ex) {
			Logger.getLogger(DataTransfer.class.getName()).log(Level.SEVERE, null, ex);
		}
    }
    
    public void queryServer2()
    {
        if (mSocket == null)
        	openConnection();
        
    	try {
    		System.out.println( " getServers() >>>> \n");
        	if (mCurrentAddress == null || mSocket == null)
        	{
    			return;
        	}
        	String path = "/*";
        	String data = "GET " + path + " HTTP/1.1\r\n";
        	// After the request line's own CRLF, the first of these CRLFs ends the empty header
        	// section.
        	data += "\r\n\r\n";
        	mOutput.writeBytes(data);
        	mOutput.flush();
		} catch (IOException ex) {
			Logger.getLogger(DataTransfer.class.getName()).log(Level.SEVERE, null, ex);
			mSocket = null;
		}
    }
    
    
    
    /**
     * For userid "u1" and password "p1" the line written is "POST /u1=p1 HTTP/1.1"; both values go
     * into the path as given, with no encoding. Returns false when no connection could be made or
     * the write failed.
     */
    public boolean loginToServer2(String userid, String password)
    {
    	if (mSocket == null)
	    	openConnection();

    	try {
    		System.out.println( " sendLogin() >>>> POST /userid=password\n");
        	if (mCurrentAddress == null || mSocket == null)
        		 return false;
    		String path = "/" + userid + "=" + password;
        	String data = "POST " + path + " HTTP/1.1\r\n";
        	data += "\r\n\r\n";
        	mOutput.writeBytes(data);
    		mOutput.flush();
		} catch (IOException ex) {
			Logger.getLogger(DataTransfer.class.getName()).log(Level.SEVERE, null, ex);
			mSocket = null;
			return false;
		}    			
    	return true;
    }

    /**
     * Same pattern as loginToServer2 with the path "/" + userid + "/" + serverID, e.g. "POST
     * /u1/s1 HTTP/1.1".
     */
    public boolean joinScriptSever2(String userid, String serverID)
    {
        if (mSocket == null)
        	openConnection();
        	try { 
        		System.out.println( " join server() >>>> POST /userid/serverid\n");
            	if (mCurrentAddress == null || mSocket == null)
            		 return false;
        		String path = "/" + userid + "/" + serverID;
            	String data = "POST " + path + " HTTP/1.1\r\n";
            	data += "\r\n\r\n";
            	mOutput.writeBytes(data);
        		mOutput.flush();
        	} catch (IOException ex) {
    			Logger.getLogger(DataTransfer.class.getName()).log(Level.SEVERE, null, ex);
    			mSocket = null;
    			return false;
    		}    			
        	return true;
    }
    
    
    /**
     * The body follows a blank line after the Content-Length header. writeBytes sends only the low
     * byte of each char, so the header's char count equals the body's byte count: data2send "abc"
     * gives "Content-Length: 3" and three body bytes, and the CRLF pair after the body is outside
     * that count.
     */
    public boolean sendRequest2(String userid, String data2send)
    {
        if (mSocket == null)
        	openConnection();
    	
    	System.out.println( " send >>>> "+data2send+"\n");
        	try { 
        		System.out.println( " join server() >>>> POST /userid/serverid\n");
            	if (mCurrentAddress == null || mSocket == null)
            	{
        			return false;
            	}
        		String path = "/" + userid;
            	String data = "PUT " + path + " HTTP/1.1\r\n";
            	data += "Content-Length: " + data2send.length() + "\r\n";
            	data += "\r\n";
            	data += data2send;            	
            	data += "\r\n\r\n";
            	mOutput.writeBytes(data);
        		mOutput.flush();
            	
        	} catch (IOException ex) {
    			Logger.getLogger(DataTransfer.class.getName()).log(Level.SEVERE, null, ex);
    			mSocket = null;
    			return false;
    		}    			
        	return true;
    }

    /**
     * Three-part path: user "u1", server "s1" and game "g1" give "POST /u1/s1/g1 HTTP/1.1".
     */
    public boolean joinScript2(String user, String serverID, String gameID)
    {
        if (mSocket == null)
        	openConnection();
    	
        	try { 
        		System.out.println( " join server() >>>> POST /userid/serverid\n");
            	if (mCurrentAddress == null || mSocket == null)
            		 return false;
        		String path = "/" + user + "/" + serverID + "/" + gameID;
            	String data = "POST " + path + " HTTP/1.1\r\n";
            	data += "\r\n\r\n";
        		mOutput.writeBytes(data);
        		mOutput.flush();
        	} catch (IOException ex) {
    			Logger.getLogger(DataTransfer.class.getName()).log(Level.SEVERE, null, ex);
    			mSocket = null;
    			return false;
    		}    			
    	return true;
    }
    
}
