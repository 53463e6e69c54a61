package com.cydevia.collegenetwork.gamedaylive.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.Screens;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentHome;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSchedule;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentSportHome;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The date and status lookups and SportsEventsList as the home feed, the sport home and the
 * schedule use them, on the feed server's games (alab: football 101 two weeks ago, 102 a week ago,
 * 103 live now, 104 in six days; basketball 201 five days ago, 202 final today, 203 in three days).
 */
@RunWith(RobolectricTestRunner.class)
public class LookupsOnScreenTest {

	@Test
	public void homeSportHomeAndScheduleGroupEventsByDayAndStatus() throws Exception {
		MainActivity main = Screens.main();
		FragmentHome home = Screens.open(main, FragmentHome.class);
		// Events: today's and later games only; the live one wide, the other three in one pager row
		List<Object> events = items(home.getView(), SportsEvent.class, SportsEventsList.class);
		assertEquals("103", ((SportsEvent) events.get(0)).getId());
		assertEquals("[202, 203, 104]", ids((SportsEventsList) events.get(1)));
		assertEquals(2, events.size());

		Field field = MainActivity.class.getDeclaredField("m_navigationManager");
		field.setAccessible(true);
		NavigationManager navigation = (NavigationManager) field.get(main);
		navigation.navToSportHome("m-footbl");
		final FragmentSportHome sportHome = Screens.open(main, FragmentSportHome.class);
		Screens.until(() -> items(sportHome.getView(), SportsEvent.class).size() > 1);
		// Events (103 live wide, 104 promoted as the next game) and Previously: the latest final, 102
		assertEquals("[103, 104, 102]", ids(items(sportHome.getView(), SportsEvent.class)));

		navigation.navToSchedule("m-footbl");
		final FragmentSchedule schedule = Screens.open(main, FragmentSchedule.class);
		Screens.until(() -> list(schedule.getView(), R.id.list_schedule).getAdapter().getCount() == 4);
		StickyListHeadersListView list = list(schedule.getView(), R.id.list_schedule);
		TextView header = (TextView) list.getAdapter().getHeaderView(0, null, list.getWrappedList()).findViewById(R.id.txt_list_header);
		// the first day's header: 101's day, in the device's time zone like the game times
		DateTime kickoff = DateTime.now(Constants.EST).withTimeAtStartOfDay().minusDays(14).withHourOfDay(19);
		assertEquals(kickoff.withZone(DateTimeZone.getDefault()).toString("EEE MM/dd"), header.getText().toString());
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
