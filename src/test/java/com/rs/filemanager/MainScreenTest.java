/*
 * Exercises MainActivity's tabs, day grid, search entry points, overflow menu and history
 * clearing, plus the SearchActivity results screen, on a temporary storage folder. No paused
 * executor is installed here, so scans run on their own, and waitFor polls a condition, sleeping
 * and idling the main looper until results have been posted. Tests reach the main screen through
 * Host.throughGate and read rows from whichever of SearchActivity's list or grid is visible. names
 * sorts what it reads, so assertions do not depend on the order the scans return.
 */
package com.rs.filemanager;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.rs.filemanager.Activities.AnalyzerActivity;
import com.rs.filemanager.Activities.MainActivity;
import com.rs.filemanager.Activities.SearchActivity;
import com.rs.filemanager.DataBaseClasses.DBController;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Storage root from Host.setUp; tests create folders directly under it.
     */
    private File storage;

    @Before
    public void setUp() throws Exception {
        storage = Host.setUp(tmp.newFolder("sdcard"));
        Tab1.dayGridOpen = false; // a fresh process starts on the day list
    }

    @Test
    public void tabsAndPagerStayInStepAndBackLeavesTheDayGridFirst() throws Exception {
        Host.file("DCIM/today.jpg", "x");
        MainActivity main = Host.throughGate();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Tabs and pager stay in step both ways: selecting a tab moves the pager, and moving the
        // pager selects the tab.
        tabs.getTabAt(0).select();
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        MainActivity.viewPager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        MainActivity.viewPager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());

        final ViewGroup days = main.findViewById(R.id.imagesMain);
        // The day rows fill in after a scan, so wait until at least one exists before reading it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return days.getChildCount() > 0;
            }
        });
        GridView preview = days.getChildAt(0).findViewById(R.id.gridView1);
        // Clicking a preview opens the full day grid over the day list.
        shadowOf(preview).performItemClick(0);
        assertEquals(View.VISIBLE, Tab1.gridView.getVisibility());
        // The first Back only closes the day grid and shows the scroll view again; the second
        // finishes the activity.
        main.onBackPressed();
        assertEquals(View.GONE, Tab1.gridView.getVisibility());
        assertEquals(View.VISIBLE, Tab1.scrollView.getVisibility());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchListsMatchesOpensFoldersAndBackWalksToTheResults() throws Exception {
        Host.file("Music/holiday.mp3", "x");
        Host.file("Docs/holiday.pdf", "x");
        Host.file("Docs/notes.txt", "x");
        Host.file("Trips/Holiday/day1/morning/beach.txt", "x");
        MainActivity main = Host.throughGate();
        SearchActivity search = search(main, "holiday");
        // Results match names without regard to case, including the nested folder Trips/Holiday;
        // notes.txt does not match.
        List<String> results = Arrays.asList("Holiday", "holiday.mp3", "holiday.pdf");
        assertEquals(results, names(search));

        row(search, "Holiday").performClick();
        assertEquals(Collections.singletonList("day1"), names(search));
        row(search, "day1").performClick();
        row(search, "morning").performClick();
        assertEquals(Collections.singletonList("beach.txt"), names(search));
        // Back walks up one opened folder at a time, then returns to the original results.
        search.onBackPressed();
        assertEquals(Collections.singletonList("morning"), names(search));
        search.onBackPressed();
        assertEquals(Collections.singletonList("day1"), names(search));
        search.onBackPressed();
        assertEquals(results, names(search));

        row(search, "holiday.mp3").performClick();
        Intent view = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/*", view.getType());
        // Files open through the app's FileProvider authority, with a MIME type from the
        // extension.
        assertEquals("com.rs.filemanager.fileprovider", view.getData().getAuthority());
        row(search, "holiday.pdf").performClick();
        assertEquals("application/pdf", shadowOf(search).getNextStartedActivity().getType());
        // Opening files does not change the listing, and Back from the results finishes the
        // screen.
        assertEquals(results, names(search));
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }

    /** Back from an empty folder opened from the results shows the results without the empty-folder text. */
    @Test
    public void searchBackFromAnEmptyFolderHidesTheEmptyText() throws Exception {
        new File(storage, "Holiday").mkdirs();
        SearchActivity search = search(Host.throughGate(), "holiday");
        row(search, "Holiday").performClick();
        // The opened folder is empty, so the no_files text is visible until Back.
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_files).getVisibility());
        search.onBackPressed();
        assertEquals(View.GONE, search.findViewById(R.id.no_files).getVisibility());
        assertEquals(Collections.singletonList("Holiday"), names(search));
    }

    /** A file that no app can open leaves its folder listed, and Back then goes to the parent. */
    @Test
    public void searchFileThatNoAppOpensKeepsTheFolder() throws Exception {
        Host.file("Trips/Holiday/day1/song.mp3", "x");
        SearchActivity search = search(Host.throughGate(), "holiday");
        row(search, "Holiday").performClick();
        row(search, "day1").performClick();
        // From here startActivity fails when no activity resolves the intent, as with a file that
        // no app opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(search, "song.mp3").performClick();
        // The folder stays listed and the empty-folder text stays hidden after the failed open.
        assertEquals(View.GONE, search.findViewById(R.id.no_files).getVisibility());
        assertEquals(Collections.singletonList("song.mp3"), names(search));
        search.onBackPressed();
        assertEquals(Collections.singletonList("day1"), names(search));
    }

    @Test
    public void listGridSwitchRedrawsResultsAndFolders() throws Exception {
        Host.file("Trips/holiday/beach.txt", "x");
        SearchActivity search = search(Host.throughGate(), "holiday");
        View listGrid = search.findViewById(R.id.listgridbtn);
        // The switch redraws the current results in the grid and hides the list.
        listGrid.performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.gridView1).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.listView1).getVisibility());
        assertEquals(Collections.singletonList("holiday"), names(search));
        row(search, "holiday").performClick();
        // Switching back while a folder is open redraws that folder's contents in the list.
        listGrid.performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.listView1).getVisibility());
        assertEquals(Collections.singletonList("beach.txt"), names(search));
    }

    @Test
    public void everySearchPathAsksForThreeLetters() throws Exception {
        MainActivity main = Host.throughGate();
        View floating = main.findViewById(R.id.floatingSearch);
        EditText text = main.findViewById(R.id.serachEditmain);
        // searchOK on the main bar reveals the search row; as the first match for that id, it is
        // the top button, not the bottom one.
        main.findViewById(R.id.searchOK).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.searchsubRelative).getVisibility());
        // Surrounding spaces are not counted: " ab " gives two letters and draws the toast from
        // both the floating button and the keyboard action.
        text.setText(" ab ");
        floating.performClick();
        assertEquals("Enter minimum 3 letters to search", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Enter minimum 3 letters to search", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        text.setText("abc");
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A valid query starts SearchActivity and leaves the query in Utilities.searchText.
        assertEquals("abc", Utilities.searchText);

        // The bottom row reuses the searchOK id, so its button and field are looked up inside
        // searchRelative.
        View bottom = main.findViewById(R.id.searchRelative);
        View bottomOk = bottom.findViewById(R.id.searchOK);
        EditText bottomText = bottom.findViewById(R.id.serachEdit);
        // The first click opens the bottom row; the next clicks submit its text, where "xy" is
        // refused and "xyz" accepted.
        bottomOk.performClick();
        bottomText.setText("xy");
        ShadowToast.reset();
        bottomOk.performClick();
        assertEquals("Enter minimum 3 letters to search", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        bottomText.setText("xyz");
        bottomOk.performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuItemsStartTheirScreensAndLinks() throws Exception {
        MainActivity main = Host.throughGate();
        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Share wraps an ACTION_SEND text/plain intent in a chooser; its text ends with the app's
        // store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.rs.filemanager"));
        shadowOf(main).clickMenuItem(R.id.category);
        assertTrue(Host.next(main) instanceof Category);
        shadowOf(main).clickMenuItem(R.id.setpassword);
        assertEquals("market://search?q=pub.Sample Developer",
                shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.rateus);
        assertEquals("market://details?id=com.rs.filemanager",
                shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.analyzer);
        assertEquals(AnalyzerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Each sort item i stores sortby i + 1 in the package-named preferences.
        for (int i = 0; i < 3; i++) {
            shadowOf(main).clickMenuItem(R.id.sortBy);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(i);
            assertEquals(i + 1, RuntimeEnvironment.getApplication()
                    .getSharedPreferences("com.rs.filemanager", 0).getInt("sortby", 0));
        }
    }

    @Test
    public void clearHistoryEmptiesWhatTheBrowserRecorded() throws Exception {
        // Gives the storage root StatFs figures before the main screen reads them.
        ShadowStatFs.registerStats(storage, 1000000, 500000, 500000);
        MainActivity main = Host.throughGate();
        final ViewGroup storages = main.findViewById(R.id.memoriesLinear);
        // The storage rows are added after a scan, so wait for the first before clicking it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return storages.getChildCount() > 0;
            }
        });
        storages.getChildAt(0).performClick();
        Filesget browser = Host.next(main);
        DBController history = new DBController(browser);
        // Opening the storage row in Filesget records history that DBController reads back.
        assertFalse(history.read().isEmpty());
        // clearHistory on the main screen empties what the browser recorded.
        shadowOf(main).clickMenuItem(R.id.clearHistory);
        assertTrue(history.read().isEmpty());
    }

    /** Opens the search row with the floating button, types the query and submits it. */
    private static SearchActivity search(MainActivity main, String query) throws Exception {
        View floating = main.findViewById(R.id.floatingSearch);
        // The first click opens the search row; the second, after typing, submits the query.
        floating.performClick();
        ((EditText) main.findViewById(R.id.serachEditmain)).setText(query);
        floating.performClick();
        final SearchActivity search = Host.next(main);
        // Results arrive once the scan sets an adapter on listView1.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((AbsListView) search.findViewById(R.id.listView1)).getAdapter() != null;
            }
        });
        return search;
    }

    private static AbsListView shown(SearchActivity search) {
        AbsListView list = search.findViewById(R.id.listView1);
        if (list.getVisibility() != View.VISIBLE) {
            list = search.findViewById(R.id.gridView1);
        }
        // Idles the main looper so pending posts update the rows before they are read.
        ShadowLooper.idleMainLooper();
        return list;
    }

    /** The names the shown list or grid displays, sorted. */
    private static List<String> names(SearchActivity search) {
        AbsListView list = shown(search);
        List<String> names = new ArrayList<String>();
        // Only laid-out children are counted, so rows that never got a view are not read.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textView_file)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    private static View row(SearchActivity search, String name) {
        AbsListView list = shown(search);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches the displayed text exactly; a missing name fails with the sorted names that
            // were shown.
            if (name.equals(((TextView) row.findViewById(R.id.textView_file)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in " + names(search));
    }

    /** Lets the app's background scans finish, running what they post to the main thread. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of 50 ms, about ten seconds, each followed by a looper idle to run what
        // background threads posted.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Checks the condition once more so a timeout fails the test instead of returning quietly.
        assertTrue(done.call());
    }
}
