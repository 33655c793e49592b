/*
 * Parses one XML message string with a SAX reader and handler held in static fields, so every call
 * shares them and calls must not overlap. parse sets the reader up through init while mInit is
 * false, hands the handler the caller's array and its limit, then returns how many responses the
 * handler stored.
 */
package com.ixvalio.Serverko;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class MessageParse {
	
	static XMLReader mXr;
	static SAXParser mSp;
	static SAXParserFactory mSpf;
	static ParseHandler mHandler;
	static InputSource mIs;

	static boolean mInit = false;
	
	static void init()
	{
		mSpf = SAXParserFactory.newInstance();
		mSpf.setNamespaceAware(true);
		try {
			mSp = mSpf.newSAXParser();
			mXr = mSp.getXMLReader();
			// server data must not pull in external entities
			try {
				// If the parser rejects the first feature, the second is not tried; the error is
				// ignored and parsing goes on with the parser's defaults.
				mXr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				mXr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
			}
			mHandler = new ParseHandler();
			mXr.setContentHandler(mHandler);
						
			mIs =  new InputSource();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
	
	public static int parse(String data, ParsedResponse[] responses, int max)
	{
		if (!mInit)
			init();
		
		mHandler.mResponses = responses;
		mHandler.mResponsesMax = max;
		
		
		StringReader sr = new StringReader(data);
		mIs.setCharacterStream(sr);
		// Reset before each parse so the returned count covers only this message; after a parse
		// error, the count of responses stored before it is returned.
		mHandler.mResCnt = 0;			
		try {
			mXr.parse(mIs);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		
		return mHandler.mResCnt;
	}

}
