// The game's texts: [English, Croatian]. Croatian letters are written as \u escapes.

var TEXTS = {
	credits: ['Credits: ', 'Krediti: '],
	round: ['Round: ', 'Runda: '],
	deal: ['Deal', 'Podijeli'],
	draw: ['Draw', 'Zamijeni'],
	end: ['End', 'Kraj'],
	welcome: ['Tap Deal to play. A round costs 5 credits.', 'Dodirni Podijeli za igru. Runda stoji 5 kredita.'],
	holdhint: ['Tap the cards to hold, then Draw.', 'Dodirni karte koje zadr\u017eava\u0161, pa Zamijeni.'],
	win: ['You win ', 'Dobitak: '],
	nowin: ['No win.', 'Nema dobitka.'],
	gameover: ['Game over. Tap Deal or End.', 'Kraj igre. Dodirni Podijeli ili Kraj.'],
	royal: ['Royal flush', 'Kraljevska skala u boji'],
	straightflush: ['Straight flush', 'Skala u boji'],
	four: ['Four of a kind', 'Poker'],
	fullhouse: ['Full house', 'Full house'],
	flush: ['Flush', 'Boja'],
	straight: ['Straight', 'Skala'],
	three: ['Three of a kind', 'Triling'],
	twopair: ['Two pair', 'Dva para'],
	jacks: ['Jacks or better', 'De\u010dki ili bolje'],
	nothing: ['Nothing', 'Ni\u0161ta']
};

// The text of key in the player's language.
function txt(key) {
	return lang == 1 ? TEXTS[key][1] : TEXTS[key][0];
}
