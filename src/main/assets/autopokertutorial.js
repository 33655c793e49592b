// The help: pages of text on how to play; the button steps to the next page and closes on the last.
// Texts are [English, Croatian]; Croatian letters are written as \u escapes.

var PAGES = [
	['Draw poker for one player. You start with 100, 50 or 25 credits, by level, and each round costs a bet of 5 credits.',
		'Poker za jednog igra\u010da. Po\u010dinje\u0161 sa 100, 50 ili 25 kredita, ovisno o razini, a svaka runda stoji ulog od 5 kredita.'],
	['Tap Deal to get five cards. Tap the cards you want to keep: a held card glows. Tap it again to release it.',
		'Dodirni Podijeli i dobit \u0107e\u0161 pet karata. Dodirni karte koje \u017eeli\u0161 zadr\u017eati: zadr\u017eana karta svijetli. Ponovni dodir je pu\u0161ta.'],
	['Tap Draw: the cards not held are replaced. The hand pays the bet times: royal flush 250, straight flush 50, four of a kind 25, full house 9, flush 6, straight 4, three of a kind 3, two pair 2, jacks or better 1.',
		'Dodirni Zamijeni: karte koje nisu zadr\u017eane se mijenjaju. Ruka pla\u0107a ulog puta: kraljevska skala u boji 250, skala u boji 50, poker 25, full house 9, boja 6, skala 4, triling 3, dva para 2, de\u010dki ili bolje 1.'],
	['When your credits fall below the bet, the game is over. Tap End between rounds to stop and keep your score.',
		'Kad krediti padnu ispod uloga, igra je gotova. Dodirni Kraj izme\u0111u rundi za kraj igre i upis rezultata.']
];
var BUTTONS = {next: ['Next', 'Dalje'], close: ['Close', 'Zatvori']};

var page = 0;

function tr(pair) {
	return lang == 1 ? pair[1] : pair[0];
}

function buttonText() {
	return tr(page == PAGES.length - 1 ? BUTTONS.close : BUTTONS.next);
}

function start() {
	page = 0;
	app.send('<gs><room><res>layout</res><canvasw>800</canvasw><canvash>480</canvash>'
		+ '<area><id>table</id><type>table</type><location>0,0,800,480</location><background>#0a5c1e,tableback</background></area>'
		+ '<area><id>page</id><type>text.area</type><display>hud</display><location>60,120,680,320</location><size>40</size>'
		+ '<text>' + tr(PAGES[0]) + '</text></area>'
		+ '<area><id>next</id><type>text.button</type><display>hud</display><location>310,20,180,50</location>'
		+ '<text>' + buttonText() + '</text><background>#1f4f9f</background><onclick>nextpage</onclick></area>'
		+ '</room></gs>');
}

// The button: the next page, or on the last page it closes the help.
function nextpage(areaId, index) {
	if (page == PAGES.length - 1) {
		app.finish();
		return;
	}
	page++;
	app.send('<gs><room><res>event</res><id>page</id><type>setText</type><data>' + tr(PAGES[page]) + '</data></room>'
		+ '<room><res>event</res><id>next</id><type>setText</type><data>' + buttonText() + '</data></room></gs>');
}
