package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.widget.LinearLayout;

// Stand-in for the card library's LinearListView: a card's rows, stacked.
public class LinearListView extends LinearLayout {

	public LinearListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}
}
