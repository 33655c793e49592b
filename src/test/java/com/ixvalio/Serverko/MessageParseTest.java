/*
 * Checks MessageParse.parse on whole gs messages. Each room or tc child fills the next
 * ParsedResponse of the given array, and the return value counts the filled slots. One case covers
 * a layout room with two areas followed by two event rooms. The other covers a sinfo tc holding
 * rinfo games, unknown children and text broken by an entity.
 */
package com.ixvalio.Serverko;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageParseTest {

	/** A layout and two events in one message fill one reused ParsedResponse each. */
	@Test
	public void readsLayoutAndEventRooms() {
		// Four slots are offered for three rooms, and the count of 3 shows that the spare slot is
		// not counted.
		ParsedResponse[] responses = { new ParsedResponse(), new ParsedResponse(), new ParsedResponse(), new ParsedResponse() };
		// Each area's children go into its own AreaData in document order. The first area carries
		// size and onclick, and the second carries location and text instead.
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
		// The clear event has no data element, and only its type is checked.
		assertEquals("clear", responses[2].mStrType);
	}

	/** Each rinfo is one game with its own id; the tc keeps its id and playersnum; an unknown child
	 *  ends no block; text split at an entity is kept whole. */
	@Test
	public void readsGamesUnknownChildrenAndSplitText() {
		// There are two slots for the two top-level children. Each rinfo adds a GameInfo to the
		// first slot's mGameInfos rather than taking a slot of its own.
		ParsedResponse[] responses = { new ParsedResponse(), new ParsedResponse() };
		int count = MessageParse.parse("<gs><tc><res>sinfo</res><rinfo><gname>Poker</gname><script>p.js</script><players>2</players>"
				+ "<id>7</id><status>open</status></rinfo><rinfo><gname>Lite</gname><id>9</id></rinfo><id>0</id><playersnum>4</playersnum></tc>"
				+ "<room><res>event</res><delay>5</delay><id>deal</id><type>setText</type><data>Hold &amp; Draw</data></room></gs>",
				responses, responses.length);
		assertEquals(2, count);
		assertEquals(2, responses[0].mGameInfos.size());
		GameInfo g = responses[0].mGameInfos.get(0);
		assertEquals("Poker|p.js|2|7|open", g.mGName + "|" + g.mScript + "|" + g.mNPlayers + "|" + g.mId + "|" + g.mStatus);
		assertEquals("Lite|9", responses[0].mGameInfos.get(1).mGName + "|" + responses[0].mGameInfos.get(1).mId);
		// The id and playersnum after the rinfo blocks belong to the tc itself, so the game ids 7
		// and 9 do not overwrite its id of 0.
		assertEquals("0|4", responses[0].mId + "|" + responses[0].mLayoutPlayers);
		// The delay child is passed over, and the data value stays whole across the decoded &amp;,
		// giving Hold & Draw.
		assertEquals("deal|setText|Hold & Draw", responses[1].mId + "|" + responses[1].mStrType + "|" + responses[1].mStrData);
	}
}
