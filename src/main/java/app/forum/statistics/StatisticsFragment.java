/*
 * Loads a forum module's statistics in the background and shows them as rows in one list card, or
 * shows an empty-text view instead. When the activity is created, the fragment looks up the module
 * by the id in its arguments, hides both views and starts a StatisticsLoadTask. The same task is
 * started again from the refresh menu item and from any activity result with request code 111. The
 * task refreshes the module first if it has never been refreshed, then fetches the statistics. It
 * turns each non-null count into a row, or shows the empty text and any server message. It then
 * fades out the spinner that was shown before loading.
 */
package app.forum.statistics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.appyet.context.ApplicationContext;
import com.beauty.tipsbd.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.prototypes.LinearListView;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import items.StatisticsItem;
import model.Statistics;
import model.StatisticsRepository;
import util.ColorUtils;
import util.ErrorLogger;
import api.ApiResponses.ApiResult;
import helper.AsyncLoadTask;
import helper.AsyncLoadTask.TaskStatus;
import helper.MenuItemTinter;
import cards.CardContext;
import cards.CardHeader;

public class StatisticsFragment extends Fragment {

	/**
	 * Set in onCreate, which runs before onActivityCreated and onCreateView, so every later use
	 * depends on that order.
	 */
	public ApplicationContext appContext;
	/**
	 * Holds the most recent load task so the refresh menu can check whether a load is still
	 * running.
	 */
	public StatisticsLoadTask statisticsTask;
	/**
	 * Looked up once in onActivityCreated; the load task reads its lastRefresh to decide whether
	 * the module must be refreshed before fetching statistics.
	 */
	public StatisticsRepository moduleStatistics;
	public long moduleId;

	/**
	 * Once a load has finished, the card and emptyText are toggled so that only one of them is
	 * visible.
	 */
	public CardViewNative statsCard;
	public TextView emptyText;

	/**
	 * Called when the fragment's activity has been created.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Get module id
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		// appContext was already assigned in onCreate, so the lookup can use forumManager here.
		moduleStatistics = appContext.forumManager.getModule(moduleId);

		// Get stats card
		statsCard = getActivity().findViewById(
				R.id.card_statistics_stats);
		// Both views stay hidden until the first load finishes, so neither shows before data
		// arrives.
		statsCard.setVisibility(View.GONE);

		// Empty text
		emptyText = getActivity().findViewById(R.id.empty);
		emptyText.setVisibility(View.GONE);

		// Create and execute the background task
		statisticsTask = new StatisticsLoadTask();
		statisticsTask.execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reloads for request code 111 whatever the resultCode, and without checking whether a
		// task is already running.
		if (requestCode == 111) {
			// Create and execute the background task
			statisticsTask = new StatisticsLoadTask();
			statisticsTask.execute();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		// The cast assumes the application object is an ApplicationContext; otherwise it throws
		// ClassCastException.
		appContext = (ApplicationContext) getActivity().getApplicationContext();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.forum_statistics_option_menu, menu);

		try {
			MenuItem refreshMenu = menu.findItem(R.id.menu_refresh);
			// Both branches set the same icon and differ only in tint: white when the action bar's
			// contrast colour is white, grey600 otherwise. A failure is logged and the inflated
			// menu is kept.
			if (ColorUtils.getContrastColor(appContext.themeManager
					.getTheme().ActionBarBgColor) == Color.WHITE) {
				refreshMenu.setIcon(R.drawable.refresh);
				MenuItemTinter.tint(appContext,refreshMenu, R.color.white);
			} else {
				refreshMenu.setIcon(R.drawable.refresh);
				MenuItemTinter.tint(appContext,refreshMenu, R.color.grey600);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (appContext.themeManager.isDarkTheme()) {
			return inflater.inflate(R.layout.forum_statistics_dark, null);
		} else {
			return inflater.inflate(R.layout.forum_statistics_light, null);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_refresh) {
			// Starts a load only when none exists or the last one has finished, so pressing
			// refresh during a load does nothing.
			if (statisticsTask == null
					|| statisticsTask.getStatus() == TaskStatus.FINISHED) {
				// Refresh statistics
				statisticsTask = new StatisticsLoadTask();
				statisticsTask.execute();
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		setMenuVisibility(true);
	}

	public class StatisticsLoadTask extends
			AsyncLoadTask<Void, Void, ApiResult<Statistics>> {

		@Override
		public ApiResult<Statistics> doInBackground(Void... params) {

			try {
				// A null lastRefresh means the module has never been refreshed, so it is refreshed
				// before its statistics are read. An exception from either call is logged and
				// yields null, which onPostExecute treats as a failure.
				if (moduleStatistics.lastRefresh == null) {
					appContext.forumManager.refreshModule(moduleId);
				}

				return appContext.forumManager.getStatistics(moduleId);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
				return null;
			}
		}

		@Override
		public void onPostExecute(ApiResult<Statistics> result) {
			// If the fragment has been detached, this returns before touching views or getString,
			// and the spinner is not faded.
			if (!isAdded()) {
				return;
			}

			if (result != null && result.success && result.data != null) {
				// Uses the default locale's grouping, so in an English locale 12345 is shown as
				// "12,345".
				DecimalFormat df = new DecimalFormat();

				// Add statistics stats items
				List<StatisticsItem> statsList = new ArrayList<StatisticsItem>();

				// Each count is added only when it is non-null, always in the order threads,
				// posts, members, active members, online, guests. For example, with only
				// totalPosts and totalOnline set, the card shows those two rows in that order.
				if (result.data.totalThreads != null) {
					StatisticsItem item = new StatisticsItem();
					item.label = getString(R.string.total_threads);
					item.value = df.format(result.data.totalThreads);
					statsList.add(item);
				}

				if (result.data.totalPosts != null) {
					StatisticsItem item = new StatisticsItem();
					item.label = getString(R.string.total_posts);
					item.value = df.format(result.data.totalPosts);
					statsList.add(item);
				}

				if (result.data.totalMembers != null) {
					StatisticsItem item = new StatisticsItem();
					item.label = getString(R.string.total_members);
					item.value = df.format(result.data.totalMembers);
					statsList.add(item);
				}

				if (result.data.activeMembers != null) {
					StatisticsItem item = new StatisticsItem();
					item.label = getString(R.string.active_members);
					item.value = df.format(result.data.activeMembers);
					statsList.add(item);
				}

				if (result.data.totalOnline != null) {
					StatisticsItem item = new StatisticsItem();
					item.label = getString(R.string.total_online);
					item.value = df.format(result.data.totalOnline);
					statsList.add(item);
				}

				if (result.data.guestOnline != null) {
					StatisticsItem item = new StatisticsItem();
					item.label = getString(R.string.guest_online);
					item.value = df.format(result.data.guestOnline);
					statsList.add(item);
				}

				// A successful response whose six counts are all null still ends with the empty
				// text showing.
				if (statsList.size() > 0) {
					StatisticsCard statsCardContent = new StatisticsCard(
							appContext);
					statsCardContent.setStats(statsList);
					// The first load sets the card; later loads replace it, so the view is rebuilt
					// with the new rows.
					if (statsCard.getCard() == null) {
						statsCard.setCard(statsCardContent);
					} else {
						statsCard.replaceCard(statsCardContent);
					}

					statsCard.setVisibility(View.VISIBLE);
					emptyText.setVisibility(View.GONE);
				} else {
					statsCard.setVisibility(View.GONE);
					emptyText.setVisibility(View.VISIBLE);
				}
			} else {
				statsCard.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);

				// A null result from an exception shows only the empty text, while a failed
				// response also toasts its message when that message is non-empty.
				if (result != null && result.message != null && result.message.length() > 0) {
					Toast.makeText(getActivity(), result.message, Toast.LENGTH_LONG)
							.show();
				}
			}

			fadeOutProgress();
		}

		@Override
		public void onPreExecute() {
			showProgress();
		}

		@Override
		public void onProgressUpdate(Void... values) {
		}
	}

	/**
	 * A list card with one row per StatisticsItem. setStats must supply the list before the card
	 * is shown, because init builds the rows from it.
	 */
	public class StatisticsCard extends
			CardWithList {

		public List<ListObject> rows;

		public List<StatisticsItem> stats;

		public StatisticsCard(Context context) {
			super(context);
		}

		@Override
		public void initCard() {

		}

		@Override
		public int getChildLayoutId() {
			if (appContext.themeManager.isDarkTheme()) {
				return R.layout.forum_statistics_cardwithlist_item_dark;
			} else {
				return R.layout.forum_statistics_cardwithlist_item_light;
			}
		}

		@Override
		public CardHeader initCardHeader() {
			// Only the title is set here; setupInnerViewElements hides the icon whenever iconUrl
			// is empty.
			WordpressHeader header = new WordpressHeader(getContext());
			header.setTitle(getString(R.string.statistics));
			return header;
		}

		public class WordpressHeader extends CardHeader {

			public String iconUrl;

			/**
			 * Creates the header with the statistics header layout.
			 */
			public WordpressHeader(Context context) {
				super(context, R.layout.forum_statistics_cardwithlist_header_info);
			}

			@Override
			public void setupInnerViewElements(ViewGroup parent, View view) {
				if (view != null) {
					SimpleDraweeView icon = view
							.findViewById(R.id.card_header_ico);

					if (icon != null) {
						// An empty or null iconUrl hides the icon. Otherwise a Fresco controller
						// is built that takes over the view's old controller and does not autoplay
						// animations; a bad URI is logged and the icon is left as it was.
						if (TextUtils.isEmpty(this.iconUrl)) {
							icon.setVisibility(View.GONE);
						} else {
							try {
								DraweeController controller = Fresco
										.newDraweeControllerBuilder()
										.setImageRequest(
												ImageRequestBuilder
														.newBuilderWithSource(Uri.parse(iconUrl))
														.build())
										.setAutoPlayAnimations(false)
										.setOldController(icon.getController()).build();
								icon.setController(controller);
							} catch (Exception ex) {
								ErrorLogger.log(ex);
							}
						}
					}

					TextView title = view
							.findViewById(R.id.card_header_title);
					if (title != null) {
						title.setText(mTitle);

						// The title colour follows the theme, matching the dark or light child
						// layout chosen in getChildLayoutId.
						if (appContext.themeManager.isDarkTheme()) {
							title.setTextColor(appContext.getResources().getColor(
									R.color.theme_dark_title));
						} else {
							title.setTextColor(appContext.getResources().getColor(
									R.color.theme_light_title));
						}
					}
				}
			}

		}

		@Override
		public List<ListObject> initChildren() {
			// The rows are rebuilt from scratch on every call, and stats must be non-null or the
			// loop throws.
			rows = new ArrayList<>();

			for (StatisticsItem item : stats) {
				StatisticsRow row = new StatisticsRow(this);
				row.label = item.label;
				row.value = item.value;
				row.iconRes = R.drawable.label_variant_outline;

				rows.add(row);
			}
			return rows;
		}

		@Override
		public View setupChildView(int position, ListObject cardListRow,
				View convertView, ViewGroup parent) {
			// Here you have to initialize your layout and the row object
			TextView label = convertView
					.findViewById(R.id.row_label);
			TextView value = convertView
					.findViewById(R.id.row_value);
			ImageView icon = convertView.findViewById(R.id.icon);

			StatisticsRow row = (StatisticsRow) cardListRow;
			label.setText(row.label);
			// Values longer than 20 characters are cut to their first 19 plus "...". A
			// 25-character value therefore shows as 22 characters, and tapping the row toasts the
			// full value.
			if (row.value.length() > 20) {
				value.setText(row.value.substring(0, 19) + "...");
			} else {
				value.setText(row.value);
			}
			icon.setImageResource(row.iconRes);
			// Tints the icon with the value's text colour, so it follows whichever themed row
			// layout was inflated.
			icon.setColorFilter(value.getCurrentTextColor());
			return convertView;
		}

		public void setStats(List<StatisticsItem> stats) {
			this.stats = stats;
			// Stores the list before init() so that initChildren reads the new stats.
			init();
		}

		public class StatisticsRow extends DefaultListObject {

			public String label;
			public String value;
			public int iconRes;

			public StatisticsRow(CardContext context) {
				super(context);
				// Each row gets its listener at construction, so a tap on any row toasts that
				// row's full, untruncated value.
				initClickListener();
			}

			/**
			 * This method initializes the click listener.
			 */
			public final void initClickListener() {
				this.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(LinearListView parent, View view,
							int position, ListObject object) {
						StatisticsRow rowObject = (StatisticsRow) object;

						Toast.makeText(appContext, rowObject.value,
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	/**
	 * Hides the progress bar once its fade-out animation ends, so it stays hidden and stops taking
	 * up layout space.
	 */
	public class HideProgressListener implements Animation.AnimationListener {
		public ProgressBar progressBar;

		public HideProgressListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			// Do nothing
		}

		@Override
		public void onAnimationStart(Animation animation) {
			// Do nothing
		}
	}

	/**
	 * Gradually fades out the progress spinner
	 */
	public final void fadeOutProgress() {
		try {
			// Does nothing when the view has already been destroyed; any other failure, such as a
			// missing progress view, is logged.
			if (getView() != null) {
				final ProgressBar progressBar = getView()
						.findViewById(R.id.progress);
				Animation fadeOutAnimation;
				fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(),
						R.anim.fade_out_fast);
				fadeOutAnimation.setAnimationListener(new HideProgressListener(
						progressBar));
				progressBar.startAnimation(fadeOutAnimation);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	// Show the progress spinner
	public final void showProgress() {
		try {
			// If getView() is null, the NullPointerException is caught and logged, so the spinner
			// is not shown.
			ProgressBar progressBar = getView().findViewById(
					R.id.progress);
			progressBar.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}
