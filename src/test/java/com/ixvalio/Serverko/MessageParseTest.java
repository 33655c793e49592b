package com.ixvalio.Serverko;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageParseTest {

	/** A layout and two events in one message fill one reused ParsedResponse each. */
	@Test
	public void readsLayoutAndEventRooms() {
		ParsedResponse[] responses = { new ParsedResponse(), new ParsedResponse(), new ParsedResponse(), new ParsedResponse() };
		int count = MessageParse.parse("<gs><room><res>layout</res><canvasw>800</canvasw><canvash>480</canvash>"
				+ "<area><id>hand</id><type>cards.playing</type><size>5,5,1</size><onclick>hold,*</onclick></area>"
				+ "<area><id>deal</id><type>text.button</type><location>1,2,3,4</location><text>Deal</text></area></room>"
				+ "<room><res>event</res><id>deal</id><type>setText</type><data>Draw</data></room>"
				+ "<room><res>event</res><id>hand</id><type>clear</type></room></gs>", responses, responses.length);
		assertEquals(3, count);
		assertEquals(ServerResponse.ResponseType.LAYOUT_RES, responses[0].mType);
		assertEquals("800", responses[0].mLayoutCanvasW);
		assertEquals(2, responses[0].mAreaDatas.size());
		AreaData hand = responses[0].mAreaDatas.get(0);
		assertEquals("hand", hand.mAreaId);
		assertEquals("cards.playing", hand.mAreaType);
		assertEquals("5,5,1", hand.mAreaSize);
		assertEquals("hold,*", hand.mAreaOnclick);
		assertEquals("1,2,3,4", responses[0].mAreaDatas.get(1).mAreaLocation);
		assertEquals("Deal", responses[0].mAreaDatas.get(1).mAreaText);
		assertEquals(ServerResponse.ResponseType.EVENT_RES, responses[1].mType);
		assertEquals("deal", responses[1].mId);
		assertEquals("setText", responses[1].mStrType);
		assertEquals("Draw", responses[1].mStrData);
		assertEquals("clear", responses[2].mStrType);
	}
}
