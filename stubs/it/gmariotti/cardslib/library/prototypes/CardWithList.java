package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import cards.CardContext;
import cards.CardHeader;

// Stand-in for the card library's CardWithList: its header, then a view per row, each tap reaching
// the row's OnItemClickListener.
public abstract class CardWithList extends CardContext {

	public interface OnItemClickListener {
		void onItemClick(LinearListView parent, View view, int position, ListObject object);
	}

	public interface ListObject {
		OnItemClickListener getOnItemClickListener();
	}

	public static class DefaultListObject implements ListObject {

		private OnItemClickListener onItemClickListener;

		/**
		 * The card is ignored here; the library's DefaultListObject keeps it as the row's parent
		 * card.
		 */
		public DefaultListObject(CardContext card) {
		}

		@Override
		public OnItemClickListener getOnItemClickListener() {
			return onItemClickListener;
		}

		public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
			this.onItemClickListener = onItemClickListener;
		}
	}

	private CardHeader header;
	private List<ListObject> children;

	public CardWithList(Context context) {
		super(context);
	}

	public abstract void initCard();

	public abstract int getChildLayoutId();

	public abstract CardHeader initCardHeader();

	public abstract List<ListObject> initChildren();

	public abstract View setupChildView(int position, ListObject object, View convertView, ViewGroup parent);

	public void init() {
		header = initCardHeader();
		children = initChildren();
		initCard();
	}

	public View createView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		LinearLayout card = new LinearLayout(getContext());
		card.setOrientation(LinearLayout.VERTICAL);
		View headerView = inflater.inflate(header.getInnerLayout(), card, false);
		header.setupInnerViewElements(card, headerView);
		card.addView(headerView);
		LinearListView list = new LinearListView(getContext());
		for (int i = 0; i < children.size(); i++) {
			final int position = i;
			final ListObject row = children.get(i);
			View rowView = setupChildView(i, row, inflater.inflate(getChildLayoutId(), list, false), list);
			rowView.setOnClickListener(view -> row.getOnItemClickListener().onItemClick(list, view, position, row));
			list.addView(rowView);
		}
		card.addView(list);
		return card;
	}
}
