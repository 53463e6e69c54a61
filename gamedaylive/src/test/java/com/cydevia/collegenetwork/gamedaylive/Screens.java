package com.cydevia.collegenetwork.gamedaylive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import stubs.feeds.FeedServer;

/** Starting the app's main screen against the stand-in feed server, and reading what it shows. */
public class Screens {

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** Draws the screen for a second of frames, which moves what animates (the drawer). */
    public static void frames(MainActivity activity) {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(new Canvas(bitmap));
        }
    }

    /** MainActivity, started and showing the home feed. */
    public static MainActivity main() throws Exception {
        FeedServer.startOnce();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> current(activity) != null && current(activity).getView() != null
                && texts(current(activity).getView()).size() > 3);
        return activity;
    }

    /** The fragment in the main container. */
    public static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits for a screen of the given class in the main container. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(final MainActivity activity, final Class<T> type) throws Exception {
        until(() -> type.isInstance(current(activity)) && current(activity).getView() != null);
        return (T) current(activity);
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Clicks the drawer's group of the given label, or its child of the given label. */
    public static void clickMenu(MainActivity activity, String group, String child) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.list_menu);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (!texts(adapter.getGroupView(g, false, null, list)).contains(group)) {
                continue;
            }
            long packed = ExpandableListView.getPackedPositionForGroup(g);
            if (child != null) {
                list.expandGroup(g);
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    if (texts(adapter.getChildView(g, c, false, null, list)).contains(child)) {
                        packed = ExpandableListView.getPackedPositionForChild(g, c);
                    }
                }
            }
            int flat = list.getFlatListPosition(packed);
            list.performItemClick(list.getAdapter().getView(flat, null, list), flat, list.getAdapter().getItemId(flat));
            return;
        }
        throw new AssertionError("no menu " + group);
    }

    /** Clicks the first row of a sticky-header list whose item is of the given type. */
    public static void clickRow(StickyListHeadersListView list, Class<?> type) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) {
                adapter.getView(i, null, list.getWrappedList()).performClick();
                return;
            }
        }
        throw new AssertionError("no row of " + type);
    }

    public static boolean shows(View view, String text) {
        return String.join("\n", texts(view)).contains(text);
    }

    public static void assertShows(View view, String text) {
        assertTrue(text + " not in " + texts(view), shows(view, text));
    }
}
