// The game's state and rules: the deck, the deal, the holds, the draw, the ranking and the pay table.
// A card is a number N = suit*13 + rank index (0 is the two, 12 the ace); 63 is the card back.

var BET = 5;
var BACK = 63;
// Pays the bet times this, by the rank's name key.
var PAY = {royal: 250, straightflush: 50, four: 25, fullhouse: 9, flush: 6,
	straight: 4, three: 3, twopair: 2, jacks: 1, nothing: 0};

var credits = 0;
var rounds = 0;
var deck = [];
var deckPos = 0;
var hand = [BACK, BACK, BACK, BACK, BACK];
var held = [false, false, false, false, false];
var drawing = false;	// true between Deal and Draw

function newGame(lvl) {
	if (lvl == 1) {
		credits = 50;
	} else if (lvl == 2) {
		credits = 25;
	} else {
		credits = 100;
	}
	rounds = 0;
	drawing = false;
}

// The game is over when no round can be bet, between rounds.
function gameOver() {
	return !drawing && credits < BET;
}

function shuffleDeck() {
	var i, j, t;
	deck = [];
	for (i = 0; i < 52; i++) {
		deck.push(i);
	}
	for (i = 51; i > 0; i--) {
		j = Math.floor(Math.random() * (i + 1));
		t = deck[i];
		deck[i] = deck[j];
		deck[j] = t;
	}
	deckPos = 0;
}

function dealHand() {
	credits -= BET;
	rounds++;
	shuffleDeck();
	for (var i = 0; i < 5; i++) {
		hand[i] = deck[deckPos++];
		held[i] = false;
	}
	drawing = true;
}

function toggleHold(i) {
	held[i] = !held[i];
}

// Replaces the cards not held, pays the hand and returns its rank.
function drawHand() {
	for (var i = 0; i < 5; i++) {
		if (!held[i]) {
			hand[i] = deck[deckPos++];
		}
	}
	drawing = false;
	var r = rankHand(hand);
	credits += BET * r.mult;
	return r;
}

// Ranks five cards: returns {rank: name key, mult: the pay table's multiplier}.
function rankHand(cards) {
	var counts = [0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0];
	var flush = true;
	var i, k, run;
	for (i = 0; i < 5; i++) {
		counts[cards[i] % 13]++;
		if (Math.floor(cards[i] / 13) != Math.floor(cards[0] / 13)) {
			flush = false;
		}
	}
	var pairs = 0, jacks = false, three = false, four = false;
	for (i = 0; i < 13; i++) {
		if (counts[i] == 4) {
			four = true;
		} else if (counts[i] == 3) {
			three = true;
		} else if (counts[i] == 2) {
			pairs++;
			if (i >= 9) {
				jacks = true;
			}
		}
	}
	// A straight starts at s; s = -1 is the ace counted low (A-2-3-4-5).
	var straight = false, top = -1;
	for (var s = -1; s <= 8; s++) {
		run = 0;
		for (k = 0; k < 5; k++) {
			if (counts[(s + k + 13) % 13] == 1) {
				run++;
			}
		}
		if (run == 5) {
			straight = true;
			top = s + 4;
		}
	}
	var key = 'nothing';
	if (straight && flush && top == 12) {
		key = 'royal';
	} else if (straight && flush) {
		key = 'straightflush';
	} else if (four) {
		key = 'four';
	} else if (three && pairs == 1) {
		key = 'fullhouse';
	} else if (flush) {
		key = 'flush';
	} else if (straight) {
		key = 'straight';
	} else if (three) {
		key = 'three';
	} else if (pairs == 2) {
		key = 'twopair';
	} else if (jacks) {
		key = 'jacks';
	}
	return {rank: key, mult: PAY[key]};
}
