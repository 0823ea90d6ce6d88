/*
 * Tests wordActivity, which shows the entry named by the extra wordls. The word and its definition
 * load as HTML into two WebViews with the Nokora font from assets; links become anchors whose href
 * is an entry id, and paragraphs are split by line breaks. With SDK_INT set to 11, the definition
 * goes into a TextView as spans instead. Following a link loads that entry and an unknown id
 * changes nothing. The last test runs wordActivityExtractHyperlink, which writes db.txt.
 */
package fenbeVik.open.org.kh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class wordActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// DBHelper reads this static path, so it is set before any activity opens the database.
		DBHelper.DB_PATH = app.getDatabasePath(DBHelper.DB_NAME).getParent() + "/";
	}

	private wordActivity open(String word) {
		Intent intent = new Intent(app, wordActivity.class).putExtra("wordls", word);
		return Robolectric.buildActivity(wordActivity.class, intent).setup().get();
	}

	private static String page(Activity activity, int id) {
		// Only the last loadDataWithBaseURL call on that view is seen.
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void wordAndDefinitionLoadAsHtmlWithLinksAndParagraphs() {
		wordActivity activity = open("ទឹក");

		String word = page(activity, R.id.webviewword);
		assertTrue(word, word.contains("url('file:///android_asset/fonts/Nokora.ttf')") && word.contains(">ទឹក</font>"));
		String def = page(activity, R.id.webdef);
		// The href is the bare id 4, styled with no underline, and two line breaks separate the
		// Khmer text from the English gloss.
		assertTrue(def, def.contains("ពី<a style=\"text-decoration:none;color:#333333\" href=\"4\">មេឃ</a>។ <br/><br/> n. water"));
	}

	@Test
	public void definitionOnApi11ShowsLinksAndParagraphsInTextView() {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is forced through reflection and restored in finally, so a failing assertion
		// can't leave it at 11.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 11);
		try {
			Spanned def = (Spanned) ((TextView) open("ទឹក").findViewById(R.id.definition)).getText();

			URLSpan[] links = def.getSpans(0, def.length(), URLSpan.class);
			assertEquals(1, links.length);
			assertEquals("4", links[0].getURL());
			assertEquals("មេឃ", def.subSequence(def.getSpanStart(links[0]), def.getSpanEnd(links[0])).toString());
			// The two line breaks become a blank line after ។.
			assertTrue(def.toString(), def.toString().contains("។\n\n"));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void linkShowsEntryByIdAndUnknownIdKeepsIt() {
		wordActivity activity = open("ទឹក");
		WebView def = (WebView) activity.findViewById(R.id.webdef);

		// Returning true means the app handles the id itself; both pages reload with entry 4, មេឃ,
		// and its definition.
		assertTrue(shadowOf(def).getWebViewClient().shouldOverrideUrlLoading(def, "4"));
		assertTrue(page(activity, R.id.webviewword).contains(">មេឃ</font>"));
		assertTrue(page(activity, R.id.webdef).contains(">ផ្ទៃ\u200Bខាង\u200Bលើ ដី</font>"));

		// Id 999 has no entry, so both pages stay on មេឃ.
		shadowOf(def).getWebViewClient().shouldOverrideUrlLoading(def, "999");
		assertTrue(page(activity, R.id.webviewword).contains(">មេឃ</font>"));
	}

	@Test
	public void headerImagesDarkenIconAndGoBack() {
		// Each image gets a fresh activity, since each click finishes the one it is in.
		for (int id : new int[] {R.id.headerImg, R.id.headerImgPre}) {
			wordActivity activity = open("ដី");
			activity.findViewById(id).performClick();

			assertEquals(Color.DKGRAY, ((ColorDrawable) activity.findViewById(R.id.icon).getBackground()).getColor());
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void extractionWritesLinkedDefinitionsOfIdRange() throws Exception {
		Robolectric.buildActivity(wordActivityExtractHyperlink.class).setup();

		String written = new String(Files.readAllBytes(new File(app.getFilesDir(), "db.txt").toPath()), StandardCharsets.UTF_8);
		// One line per entry gives the id, -:, the word, -:, then the definition, with each link
		// rewritten in the file's own quoted-id form; only ids 15283, 15284 and 17329 are written.
		assertEquals("15283-:ផ្កា-:ផ្នែក\u200Bនៃ\u200B<\"15284\">ឈើ/a (flower)។\n"
				+ "15284-:ឈើ-:រុក្ខជាតិ\u200Bមាន\u200B<\"17330\">ស្លឹក/a និង\u200B<\"15283\">ផ្កា/a ១០-២០ ប្រភេទ\n"
				+ "17329-:ទឹក-:<\"2\">ទឹក/a\u200B<\"3\">ភ្លៀង/a\n", written);
	}
}
