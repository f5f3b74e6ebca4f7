/*
 * Robolectric tests that start StatisticsActivity against a local ForumServer and check the
 * fragment's rows, empty text, toasts, menu refresh and reloads. The server rereads the shared
 * data file on each request, so writing the file before start sets what the next load sees; start
 * then builds the activity and waits for statisticsTask to finish.
 */
package app.forum.statistics;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beauty.tipsbd.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import forum.ForumServer;
import helper.AsyncLoadTask.TaskStatus;
import items.StatisticsItem;
import util.ColorUtils;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

	/**
	 * Static so that the server and its file outlive each test instance, as JUnit creates a new
	 * instance per test.
	 */
	private static Path dataFile;

	// The forum server stand-in, started once on the port of the forum address in the settings.
	@Before
	public void startForumServer() throws Exception {
		// Only the first test starts the server, since its port can be bound once per JVM.
		if (dataFile == null) {
			dataFile = Files.createTempFile("forum", ".txt");
			Uri forum = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.forum_url));
			ForumServer.main(new String[] { "" + forum.getPort(), dataFile.toString() });
		}
	}

	private static StatisticsFragment start(String... records) throws Exception {
		// With no records the file is left as it is, so a test can keep a deleted file.
		if (records.length > 0) {
			Files.write(dataFile, asList(records));
		}
		StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
		StatisticsFragment fragment = (StatisticsFragment) activity.getSupportFragmentManager()
				.findFragmentById(android.R.id.content);
		awaitLoad(fragment);
		return fragment;
	}

	private static void awaitLoad(StatisticsFragment fragment) {
		// Pumps main-looper tasks until the background load's posted onPostExecute has run, giving
		// up after ten seconds; the assert then turns a timeout into a failure.
		for (long end = System.currentTimeMillis() + 10000; fragment.statisticsTask.getStatus() != TaskStatus.FINISHED
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(TaskStatus.FINISHED, fragment.statisticsTask.getStatus());
	}

	private static ViewGroup rowViews(StatisticsFragment fragment) {
		// Child 0 of the card view is the card layout; its child 1, after the header, is the list
		// of rows.
		return (ViewGroup) ((ViewGroup) fragment.statsCard.getChildAt(0)).getChildAt(1);
	}

	private static List<String> rows(StatisticsFragment fragment) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < rowViews(fragment).getChildCount(); i++) {
			View row = rowViews(fragment).getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.row_label)).getText() + " "
					+ ((TextView) row.findViewById(R.id.row_value)).getText());
		}
		return rows;
	}

	@Test
	public void showsTheCountsInTheCodesOrder() throws Exception {
		// Module 1 gets 1234 posts by alice, members alice and bob, two threads, and two online of
		// whom one is a guest; module 2's thread is not counted. Only alice both posted and is a
		// member, so active members is 1.
		List<String> records = new ArrayList<>(Collections.nCopies(1234, "1 post 7 alice"));
		records.addAll(asList("1 forum", "1 member alice", "1 member bob", "1 thread 7", "1 thread 8",
				"1 online alice", "1 online guest", "2 thread 9"));
		StatisticsFragment fragment = start(records.toArray(new String[0]));
		assertEquals("Statistics", ((TextView) fragment.statsCard.findViewById(R.id.card_header_title)).getText());
		assertEquals(asList("Threads 2", "Posts 1,234", "Members 2", "Active members 1", "Online 2",
				"Guests online 1"), rows(fragment));
	}

	@Test
	public void showsTheEmptyTextWhenThereIsNothingToShow() throws Exception {
		// Only module 2 exists, so the server answers success false with the message that the
		// toast shows.
		StatisticsFragment fragment = start("2 forum");
		assertEquals(View.VISIBLE, fragment.emptyText.getVisibility());
		assertEquals("Unknown module 1", ShadowToast.getTextOfLatestToast());

		// Clears the toast, so the next two loads can be shown to raise none: empty data for a
		// known module, then a failed request.
		ShadowToast.reset();
		assertEquals(View.VISIBLE, start("1 forum").emptyText.getVisibility());
		Files.delete(dataFile); // the server fails to answer
		fragment = start();
		assertEquals(View.VISIBLE, fragment.emptyText.getVisibility());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void refreshFromTheMenuReplacesTheCardAndIsIgnoredWhileLoading() throws Exception {
		StatisticsFragment fragment = start("1 forum");
		Files.write(dataFile, asList("1 forum", "1 thread 7", "1 thread 8", "1 member bob"));
		shadowOf(fragment.getActivity()).clickMenuItem(R.id.menu_refresh);
		Object task = fragment.statisticsTask;
		// This click comes while the first load is still running and must leave that task in
		// place.
		shadowOf(fragment.getActivity()).clickMenuItem(R.id.menu_refresh);
		assertSame(task, fragment.statisticsTask);
		awaitLoad(fragment);
		// The server leaves out zero counts, so only two rows appear.
		assertEquals(asList("Threads 2", "Members 1"), rows(fragment));
	}

	@Test
	public void onlyRequestCode111ReloadsAndTheModuleIsRefreshedOnce() throws Exception {
		StatisticsFragment fragment = start("1 forum");
		Object task = fragment.statisticsTask, refreshed = fragment.moduleStatistics.lastRefresh;
		assertNotNull(refreshed);
		// Code 110 must not start a load; 111 does, yet the repository keeps the first refresh
		// stamp.
		fragment.onActivityResult(110, 0, null);
		assertSame(task, fragment.statisticsTask);
		fragment.onActivityResult(111, 0, null);
		assertNotSame(task, fragment.statisticsTask);
		awaitLoad(fragment);
		assertSame(refreshed, fragment.moduleStatistics.lastRefresh);
	}

	@Test
	public void tappingARowToastsItsFullValueAndLongValuesAreCut() throws Exception {
		StatisticsFragment fragment = start("1 forum");
		StatisticsItem cut = new StatisticsItem(), whole = new StatisticsItem();
		cut.label = whole.label = "Label";
		// 25 characters, over 20, so the row shows the first 19 plus "..."; the 20-character value
		// shows whole.
		cut.value = "1234567890123456789012345";
		whole.value = "12345678901234567890";
		StatisticsFragment.StatisticsCard card = fragment.new StatisticsCard(fragment.appContext);
		card.setStats(asList(cut, whole));
		fragment.statsCard.replaceCard(card);

		assertEquals(asList("Label 1234567890123456789...", "Label 12345678901234567890"), rows(fragment));
		rowViews(fragment).getChildAt(0).performClick();
		assertEquals("1234567890123456789012345", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contrastColorIsWhiteForDarkColoursAndBlackForLightOnes() {
		assertEquals(Color.WHITE, ColorUtils.getContrastColor(0xFF1565C0));
		assertEquals(Color.BLACK, ColorUtils.getContrastColor(Color.YELLOW));
	}
}
