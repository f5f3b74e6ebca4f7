package cards;

import android.content.Context;

// Stand-in for the card library's card base class.
public abstract class CardContext {

	private final Context context;

	public CardContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
