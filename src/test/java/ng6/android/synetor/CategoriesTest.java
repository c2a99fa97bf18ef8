/*
 * Robolectric tests of the categories screen. They launch SplashScreen against the stub server and
 * follow the activity it starts. They then check that the list shows a disabled header per
 * language with its category rows beneath, and that a row tap sends its category and language
 * names and ids to ChannelSelection. They also check where the action bar buttons and the footer
 * lead.
 */
package ng6.android.synetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CategoriesTest extends AppTestSupport {

	/** Launches as a returning user does and opens the screen the launch starts. */
	static CategorySelection openCategories() throws Exception {
		// The first launch runs through to the end before the launch whose started activities are
		// read, so that second launch starts as a later launch.
		Robolectric.buildActivity(SplashScreen.class).setup();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitUntil(() -> splash.isFinishing());
		Intent started;
		// Skips any other activity the splash started. If CategorySelection is never among them,
		// nextStarted runs out and gives null.
		do {
			started = nextStarted(splash);
		} while (!started.getComponent().getClassName().equals(CategorySelection.class.getName()));
		return Robolectric.buildActivity(CategorySelection.class, started).setup().get();
	}

	static String rowText(ListView list, int position) {
		// Disabled rows are section headers and hold their text in list_header_title; category
		// rows use row_title.
		return ((TextView) list.getAdapter().getView(position, null, list)
				.findViewById(!list.getAdapter().isEnabled(position) ? R.id.list_header_title : R.id.row_title))
				.getText().toString();
	}

	@Test
	public void sectionPerLanguageAndRowOpensItsChannels() throws Exception {
		CategorySelection categories = openCategories();
		ListView list = (ListView) categories.findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getHeight() > 0 && list.getChildCount() > 1);
		assertFalse(categories.findViewById(R.id.searchField).isShown());
		// Three language headers, each followed by its two categories, make 9 rows. The stub
		// server's data decides the names.
		String[] rows = { "English", "News", "Sports", "Telugu", "News", "Music", "Special Collections", "News", "Music" };
		assertEquals(rows.length, adapter.getCount());
		for (int i = 0; i < rows.length; i++)
			assertEquals(rows[i], rowText(list, i));
		assertFalse(adapter.isEnabled(0));
		assertTrue(adapter.isEnabled(2));

		// Position 2 is Sports under English, so the expected ids are category 2 and language 1.
		list.performItemClick(adapter.getView(2, null, list), 2, 2);
		Intent channels = nextStarted(categories);
		assertEquals(ChannelSelection.class.getName(), channels.getComponent().getClassName());
		assertEquals("Sports", channels.getStringExtra("category"));
		assertEquals("English", channels.getStringExtra("language"));
		assertEquals("2", channels.getStringExtra("categoryId"));
		assertEquals("1", channels.getStringExtra("languageId"));

		// Position 7 is News under Special Collections, which is sent with an empty language name
		// and language id 9.
		list.performItemClick(adapter.getView(7, null, list), 7, 7);
		Intent special = nextStarted(categories);
		assertEquals("", special.getStringExtra("language"));
		assertEquals("9", special.getStringExtra("languageId"));
	}

	@Test
	public void actionBarOpensFavouritesAndSettingsAndFooterTheStore() throws Exception {
		CategorySelection categories = openCategories();
		action(categories, "myaccount").performClick();
		assertEquals(SavedVideosActivity.class.getName(), nextStarted(categories).getComponent().getClassName());
		action(categories, "settings").performClick();
		assertEquals(SettingsActivity.class.getName(), nextStarted(categories).getComponent().getClassName());
		// Opening settings also finishes the categories screen, unlike opening favourites.
		assertTrue(categories.isFinishing());

		categories.findViewById(R.id.copy).performClick();
		Intent store = nextStarted(categories);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:SamplePublisher", store.getDataString());
		// From here on, Robolectric throws when no activity can take an intent. The test ends with
		// no assertion, so it passes only if the screen handles a second store tap that nothing
		// can open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		categories.findViewById(R.id.copy).performClick();
	}
}
