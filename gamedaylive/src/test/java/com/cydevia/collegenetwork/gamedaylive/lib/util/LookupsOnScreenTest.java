package com.cydevia.collegenetwork.gamedaylive.lib.util;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;

import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.Screens;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentHome;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The date lookup and SportsEventsList as the home feed uses them, on the feed server's games
 * (alab: football 101 two weeks ago, 102 a week ago, 103 live now, 104 in six days; basketball 201
 * five days ago, 202 final today, 203 in three days).
 */
@RunWith(RobolectricTestRunner.class)
public class LookupsOnScreenTest {

	@Test
	public void homeFeedShowsTodaysAndLaterEvents() throws Exception {
		MainActivity main = Screens.main();
		FragmentHome home = Screens.open(main, FragmentHome.class);
		// Events: today's and later games only; the live one wide, the other three in one pager row
		List<Object> events = items(home.getView(), SportsEvent.class, SportsEventsList.class);
		assertEquals("103", ((SportsEvent) events.get(0)).getId());
		assertEquals("[202, 203, 104]", ids((SportsEventsList) events.get(1)));
		assertEquals(2, events.size());
	}

	static StickyListHeadersListView list(android.view.View view, int id) {
		return (StickyListHeadersListView) view.findViewById(id);
	}

	static List<Object> items(android.view.View view, Class<?>... types) {
		ListAdapter adapter = list(view, R.id.list_home).getAdapter();
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			for (Class<?> type : types) {
				if (type.isInstance(adapter.getItem(i))) items.add(adapter.getItem(i));
			}
		}
		return items;
	}

	static String ids(List<?> events) {
		List<String> ids = new ArrayList<>();
		for (Object e : events) ids.add(((SportsEvent) e).getId());
		return ids.toString();
	}
}
