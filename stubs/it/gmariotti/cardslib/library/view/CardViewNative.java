package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import it.gmariotti.cardslib.library.prototypes.CardWithList;

// Stand-in for the card library's CardViewNative: shows the card that it is given.
public class CardViewNative extends FrameLayout {

	private CardWithList card;

	public CardViewNative(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardWithList getCard() {
		return card;
	}

	public void setCard(CardWithList card) {
		this.card = card;
		removeAllViews();
		addView(card.createView());
	}

	// Replaces the card shown.
	public void replaceCard(CardWithList card) {
		setCard(card);
	}
}
