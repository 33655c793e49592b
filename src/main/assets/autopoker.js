// The game's start and its click handlers.

function start() {
	newGame(level);
	sendLayout();
}

// A tap on a card of the hand: holds or releases it between Deal and Draw.
function hold(areaId, index) {
	if (!drawing) {
		return;
	}
	toggleHold(index);
	app.sound('select');
	sendHolds();
}

// The Deal/Draw button.
function deal(areaId, index) {
	if (gameOver()) {
		app.end(credits, rounds);
	} else if (!drawing) {
		dealHand();
		app.sound('deal2');
		sendDeal();
	} else {
		var r = drawHand();
		sendDraw(r);
		if (r.mult > 0) {
			app.sound('bling');
		}
		if (gameOver()) {
			app.sound('endlost');
		}
	}
}

// The End button: ends the game between rounds.
function endgame(areaId, index) {
	if (drawing) {
		return;
	}
	if (!gameOver()) {
		app.sound('endwon');
	}
	app.end(credits, rounds);
}
