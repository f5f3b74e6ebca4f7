package cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

// Stand-in for the card library's header: a title and the layout that the card shows it in.
public class CardHeader {

	protected String mTitle;
	private final int innerLayout;

	public CardHeader(Context context, int innerLayout) {
		this.innerLayout = innerLayout;
	}

	public int getInnerLayout() {
		return innerLayout;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * Empty here, unlike the library's, which shows mTitle.
	 */
	public void setupInnerViewElements(ViewGroup parent, View view) {
	}
}
