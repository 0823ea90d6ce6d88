/*
 * Tests KhdictActivity, the word list. Its loading runs as an AsyncTask on a
 * PausedExecutorService, so a test sees the loading dialog before any work runs and calls
 * finishLoading to run it. ALL_WORDS is the expected list from the bundled database, in order;
 * typing filters it by prefix, and tapping a row opens wordActivity.
 */
package fenbeVik.open.org.kh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class KhdictActivityTest {

	/**
	 * Listed in stored order; ទឹក appears twice because the list keeps duplicate entries.
	 */
	static final List<String> ALL_WORDS = Arrays.asList("ទឹក", "ភ្លៀង", "មេឃ", "ដី", "ផ្កា", "ឈើ", "ទឹក", "ស្លឹក");

	private final Application app = RuntimeEnvironment.getApplication();
	private final PausedExecutorService executor = new PausedExecutorService();

	@Before
	public void setUp() {
		DBHelper.DB_PATH = app.getDatabasePath(DBHelper.DB_NAME).getParent() + "/";
		// Must be in place before the activity starts its task, hence in @Before.
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	private KhdictActivity started() {
		return Robolectric.buildActivity(KhdictActivity.class).setup().get();
	}

	private void finishLoading() {
		// Background work runs first, then idling the main looper delivers its result to the list
		// and closes the dialog; in the reverse order the list stays unfilled.
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private KhdictActivity loaded() {
		KhdictActivity activity = started();
		finishLoading();
		return activity;
	}

	private static List<String> shown(KhdictActivity activity) {
		ListAdapter adapter = activity.getListAdapter();
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			words.add((String) adapter.getItem(i));
		}
		return words;
	}

	@Test
	public void firstRunCopiesDatabaseAndListsWordsWhileLoadingDialogShows() {
		KhdictActivity activity = started();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		finishLoading();

		assertTrue(new File(DBHelper.DB_PATH + DBHelper.DB_NAME).exists());
		assertEquals(ALL_WORDS, shown(activity));
		assertFalse(loading.isShowing());
	}

	@Test
	public void typingFiltersByPrefixAndBlankTextListsAll() {
		KhdictActivity activity = loaded();
		EditText search = (EditText) activity.findViewById(R.id.searcht);

		// The leading space and trailing zero-width space are ignored, so the prefix ទឹ matches
		// both ទឹក rows.
		search.setText(" ទឹ\u200B");
		assertEquals(Arrays.asList("ទឹក", "ទឹក"), shown(activity));
		// Text made only of a zero-width space and a space counts as blank and lists everything.
		search.setText("\u200B ");
		assertEquals(ALL_WORDS, shown(activity));

		// Enter is consumed and leaves the text as it was.
		assertTrue(search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		assertEquals("\u200B ", search.getText().toString());
	}

	@Test
	public void tappingRowOpensWordAndFillsSearchBox() {
		KhdictActivity activity = loaded();
		ListView list = activity.getListView();
		// populateItems creates the row views so that getChildAt(4) is not null.
		shadowOf(list).populateItems();

		// Position 4 is ផ្កា in ALL_WORDS; it goes out as the extra wordls and into the search
		// box.
		list.performItemClick(list.getChildAt(4), 4, 4);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(wordActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("ផ្កា", started.getStringExtra("wordls"));
		assertEquals("ផ្កា", ((EditText) activity.findViewById(R.id.searcht)).getText().toString());
	}
}
