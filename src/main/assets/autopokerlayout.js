// Builds the layout and event messages and sends them to the screen.

function area(id, type, display, x, y, w, h, tags) {
	var s = '<area><id>' + id + '</id><type>' + type + '</type>';
	if (display) {
		s += '<display>' + display + '</display>';
	}
	return s + '<location>' + x + ',' + y + ',' + w + ',' + h + '</location>' + tags + '</area>';
}

function event(id, call, data) {
	return '<room><res>event</res><id>' + id + '</id><type>' + call + '</type><data>' + data + '</data></room>';
}

function sendEvents(rooms) {
	app.send('<gs>' + rooms + '</gs>');
}

function handItems() {
	var items = [];
	for (var i = 0; i < 5; i++) {
		items.push('cards.deck52.' + hand[i]);
	}
	return items.join(',');
}

function sendLayout() {
	app.send('<gs><room><res>layout</res><canvasw>800</canvasw><canvash>480</canvash>'
		+ area('table', 'table', '', 0, 0, 800, 480, '<background>#0a5c1e,tableback</background>')
		+ area('hand', 'cards.playing', '', 100, 170, 600, 170,
			'<size>5,5,1</size><onclick>hold,*</onclick><items>' + handItems() + '</items>')
		+ area('credits', 'text.label', 'hud', 20, 430, 240, 40, '<text>' + txt('credits') + credits + '</text>')
		+ area('round', 'text.label', 'hud', 560, 430, 220, 40, '<text>' + txt('round') + rounds + '</text>')
		+ area('message', 'text.label', 'hud', 60, 370, 680, 40, '<text>' + txt('welcome') + '</text>')
		+ area('deal', 'text.button', 'hud', 200, 20, 180, 50,
			'<text>' + txt('deal') + '</text><background>#1f4f9f</background><onclick>deal</onclick>')
		+ area('end', 'text.button', 'hud', 420, 20, 180, 50,
			'<text>' + txt('end') + '</text><background>#8f1f1f</background><onclick>endgame</onclick>')
		+ '</room></gs>');
}

function counters() {
	return event('credits', 'setText', txt('credits') + credits) + event('round', 'setText', txt('round') + rounds);
}

function sendDeal() {
	sendEvents(event('hand', 'updateEffect', 'none,0,1,2,3,4')
		+ event('hand', 'updateItems', handItems())
		+ event('hand', 'itemsAnim', 'spawn,300')
		+ counters()
		+ event('message', 'setText', txt('holdhint'))
		+ event('deal', 'setText', txt('draw')));
}

function sendHolds() {
	var glow = '';
	for (var i = 0; i < 5; i++) {
		if (held[i]) {
			glow += ',' + i;
		}
	}
	var rooms = event('hand', 'updateEffect', 'none,0,1,2,3,4');
	if (glow) {
		rooms += event('hand', 'updateEffect', 'glowitem' + glow);
	}
	sendEvents(rooms);
}

function sendDraw(r) {
	var msg = txt(r.rank) + '. ' + (r.mult > 0 ? txt('win') + (BET * r.mult) + '.' : txt('nowin'));
	if (gameOver()) {
		msg += ' ' + txt('gameover');
	}
	var rooms = event('hand', 'updateEffect', 'none,0,1,2,3,4')
		+ event('hand', 'updateItems', handItems())
		+ counters()
		+ event('message', 'setText', msg)
		+ event('deal', 'setText', txt('deal'));
	if (r.mult > 0) {
		rooms += event('hand', 'playEffect', 'sparkb,1000');
	}
	sendEvents(rooms);
}
