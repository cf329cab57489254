/*
 * Robolectric tests for MainActivity's tabs, its category tiles and chooser, and RecentActivity,
 * run against a temporary folder that Host.setUp prepares as storage. Each test writes files with
 * Host.file, sometimes registers StatFs figures so the storage scan runs, starts activities, and
 * then checks views, the intents they start and the saved preferences. AsyncTasks are routed to a
 * paused executor, so no background work runs until settle() drains that executor and the main
 * looper in turn. Before each test the static Tab1.dayGridOpen flag is reset.
 */
package com.rs.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.material.tabs.TabLayout;
import com.rs.filemanager.Activities.Apks_Activity;
import com.rs.filemanager.Activities.AppsFragmentActivity;
import com.rs.filemanager.Activities.Audio_activity;
import com.rs.filemanager.Activities.Documents_activity;
import com.rs.filemanager.Activities.DownloadsActivity;
import com.rs.filemanager.Activities.FavorateActivity;
import com.rs.filemanager.Activities.Images_activity;
import com.rs.filemanager.Activities.MainActivity;
import com.rs.filemanager.Activities.Pdf_activity;
import com.rs.filemanager.Activities.RecentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    /**
     * One day in milliseconds (86,400,000), used to backdate file modification times.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Holds every AsyncTask until settle() runs it, so tests decide when the background scans
     * finish.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * The storage root from Host.setUp. StatFs figures are registered against this path, and the
     * storage tile must save exactly this path.
     */
    private File storage;

    @Before
    public void setUp() throws Exception {
        // This must come before any activity starts, or tasks queued during onCreate would not go
        // to this executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Tab1.dayGridOpen = false; // as in a fresh process
        storage = Host.setUp(tmp.newFolder("sdcard"));
    }

    /** Runs the queued AsyncTasks and the main looper until both are idle. */
    private void settle() {
        // Idling the looper can queue new tasks, and running tasks can post new messages. runAll
        // returns how many tasks it ran, so the loop ends only after a pass that runs none. For
        // example, a task whose result starts a second scan needs two passes.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    private ActivityController<MainActivity> startMain() {
        Context app = RuntimeEnvironment.getApplication();
        // setup() moves the activity through create, start and resume. settle() then finishes the
        // scans those steps queued.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        settle();
        return main;
    }

    /** Writes today's and a two-day-old image, an old image and a text file. */
    private File recentImages() throws Exception {
        // today.jpg keeps the current time. The later assertions expect exactly two day rows,
        // today and two days ago, so neither the ten-day-old image nor notes.txt adds a row.
        File today = Host.file("DCIM/Camera/today.jpg", "x");
        Host.file("Pictures/two.jpg", "x").setLastModified(System.currentTimeMillis() - 2 * DAY);
        Host.file("Pictures/old.jpg", "x").setLastModified(System.currentTimeMillis() - 10 * DAY);
        Host.file("notes.txt", "x");
        return today;
    }

    private void selectTab(Activity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // Without this, the tab's loading would stay queued and its rows would be empty.
        settle();
    }

    private String day(long back) {
        // Uses the same dd/MM/yyyy form as the day headers. For example, day(2 * DAY) gives the
        // date two days before now.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - back));
    }

    private void tapItem(GridView grid, int position) {
        // getChildAt(position) matches the adapter position only while the grid shows from its
        // first item. The id argument is simply the position.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private void assertViewsImage(Activity from, String name) {
        // Each call removes one intent from the started-activity queue, so each click is checked
        // against its own intent.
        Intent view = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        // The image is shared through the app's FileProvider authority, and the URI ends with the
        // file name.
        assertTrue(view.getData().toString().startsWith("content://com.rs.filemanager.fileprovider/"));
        assertTrue(view.getData().toString().endsWith("/" + name));
    }

    private String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Window coordinates let the target and the floating search view be compared for overlap.
     */
    private static Rect inWindow(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return new Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
    }

    /** A finger's tap on the view's centre, so a view that covers it takes the tap instead. */
    private void touch(Activity a, int id) {
        // The view must be laid out, and it must not sit under floatingSearch. Otherwise the tap
        // would land on the wrong view and the test would prove nothing.
        Rect at = inWindow(a.findViewById(id));
        assertTrue(at.width() > 0);
        assertFalse(Rect.intersects(at, inWindow(a.findViewById(R.id.floatingSearch))));
        // Dispatching from the decor view sends the events through normal hit testing, unlike
        // performClick.
        View window = a.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        settle();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void recentTabShowsEachDayOnceAndOpensAnImage() throws Exception {
        recentImages();
        Host.file("Docs/report.pdf", "x");
        ShadowStatFs.registerStats(storage, 2097152, 1048576, 1048576); // so the storage scan runs
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        selectTab(main, 0); // opened while the first scans are still pending
        LinearLayout rows = main.findViewById(R.id.imagesMain);
        // Two rows, one for today.jpg and one for two.jpg.
        assertEquals(2, rows.getChildCount());
        assertEquals(day(0), ((TextView) rows.getChildAt(0).findViewById(R.id.textView1)).getText());
        assertEquals(day(2 * DAY), ((TextView) rows.getChildAt(1).findViewById(R.id.textView1)).getText());
        GridView today = (GridView) rows.getChildAt(0).findViewById(R.id.gridView1);
        assertEquals(1, today.getAdapter().getCount());

        // Tapping a day's preview hides the scrolling day list and fills Tab1.gridView with that
        // day's images, here only one.
        tapItem(today, 0);
        assertEquals(View.GONE, Tab1.scrollView.getVisibility());
        assertEquals(1, Tab1.gridView.getAdapter().getCount());
        tapItem(Tab1.gridView, 0);
        assertViewsImage(main, "today.jpg");
        // The tab is switched away and back without settling. The grid of the open day must still
        // draw while the reload is pending.
        selectTab(main, 1);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(0).select();
        assertEquals(1, Host.rows(Tab1.gridView).size()); // the open day's grid still draws
        // After the reload runs, there are still two rows, so reselecting the tab does not add
        // duplicate days.
        settle();
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void recentPreviewTappedAfterARecreateWithADayOpenOpensThatImage() throws Exception {
        recentImages();
        ActivityController<MainActivity> controller = startMain();
        selectTab(controller.get(), 0);
        LinearLayout rows = controller.get().findViewById(R.id.imagesMain);
        tapItem((GridView) rows.getChildAt(0).findViewById(R.id.gridView1), 0);
        // The flag is static, so it is still true in the activity that recreate builds.
        assertTrue(Tab1.dayGridOpen);
        // recreate replaces the activity, so controller.get() returns a new instance and its views
        // must be looked up again.
        controller.recreate();
        settle();
        MainActivity main = controller.get();
        selectTab(main, 0);
        rows = main.findViewById(R.id.imagesMain);
        // After the recreate, tapping the second day's preview must open two.jpg, not the day that
        // was open before.
        assertEquals(2, rows.getChildCount());
        tapItem((GridView) rows.getChildAt(1).findViewById(R.id.gridView1), 0);
        assertViewsImage(main, "two.jpg");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080x1920 phone
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void categoriesTabOpensStorageTilesAndFolderCells() throws Exception {
        // With ShadowStatFs's 4096-byte blocks, 2,097,152 blocks make 8 GB total and 1,048,576
        // free blocks make 4 GB. That gives the "4 GB/8 GB" label and a half-filled arc of 50.
        ShadowStatFs.registerStats(storage, 2097152, 1048576, 1048576);
        MainActivity main = startMain().get();
        LinearLayout memories = main.findViewById(R.id.memoriesLinear);
        assertEquals(1, memories.getChildCount());
        RelativeLayout row = (RelativeLayout) memories.getChildAt(0);
        assertEquals(50, ((SeekArc) row.getChildAt(0)).progress);
        assertEquals("Internal Storage", ((TextView) row.findViewById(R.id.cardName1)).getText());
        assertEquals("4 GB/8 GB", ((TextView) row.findViewById(R.id.cardsize)).getText());
        // Clicking the storage row starts Filesget and saves the storage path under "path" in the
        // package-named preferences.
        row.performClick();
        assertEquals(Filesget.class.getName(), started(main));
        assertEquals(storage.getPath(), main.getSharedPreferences(main.getPackageName(), 0).getString("path", null));

        // tiles and screens are parallel arrays: under the default category choice, tile i opens
        // screens[i].
        int[] tiles = {R.id.imagesRelative, R.id.audiosRelative, R.id.videosRelative, R.id.docRelative,
                R.id.appsRelative, R.id.downRelative, R.id.blueRelative, R.id.apkRelative};
        Class<?>[] screens = {Images_activity.class, Audio_activity.class, VideoFragment.class,
                FavorateActivity.class, AppsFragmentActivity.class, Documents_activity.class,
                DownloadsActivity.class, Apks_Activity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), started(main));
        }
        // The ScrollView is the grandparent of memoriesLinear.
        ScrollView scroll = (ScrollView) main.findViewById(R.id.memoriesLinear).getParent().getParent();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight()); // scrolled to the bottom, where the toggle is
        // A real touch is used here, so the bottom controls must be reachable and not covered by
        // the floating search button.
        touch(main, R.id.slectBackground);
        assertEquals(Select_background.class.getName(), started(main));
        touch(main, R.id.toogleButton);
        // The toggle stores hidden = true.
        assertTrue(main.getSharedPreferences(main.getPackageName(), 0).getBoolean("hidden", false));

        assertEquals("Recent", text(main, R.id.favText));
        // The Recent tile starts no activity. It moves the view pager to item 0 instead.
        main.findViewById(R.id.favRelative).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, MainActivity.viewPager.getCurrentItem());

        int[] cells = {R.id.whatsapprel, R.id.camrel, R.id.messengerRel, R.id.fbrel, R.id.screenshotrel};
        // Each folder cell starts WhatsAppImagesActivity, and the cells set Utilities.selectType
        // to 1 through 5 in this order.
        for (int i = 0; i < cells.length; i++) {
            main.findViewById(cells[i]).performClick();
            assertEquals(WhatsAppImagesActivity.class.getName(), started(main));
            assertEquals(i + 1, Utilities.selectType);
        }
        // The separate WhatsApp button uses type 1, the same as the first cell.
        main.findViewById(R.id.whatsappButton).performClick();
        assertEquals(WhatsAppImagesActivity.class.getName(), started(main));
        assertEquals(1, Utilities.selectType);
    }

    @Test
    public void chooserPicksTheTilesThatShowAndOpen() throws Exception {
        ShadowStatFs.registerStats(storage, 2097152, 1048576, 1048576); // so Tab2 scans the storage
        // setLength makes each file 120 MiB without writing data. The Large files screen is
        // expected to list both.
        for (String big : new String[]{"big.zip", "Docs/big.pdf"}) {
            File f = Host.file(big, "");
            try (RandomAccessFile sparse = new RandomAccessFile(f, "rw")) {
                sparse.setLength(120L * 1024 * 1024);
            }
        }
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        main.findViewById(R.id.categoryButton).performClick();
        Category chooser = Host.next(main);
        ListView list = chooser.findViewById(R.id.categoryList);
        // Nine categories are checked by default.
        assertEquals(9, list.getCheckedItemCount());
        // Clicking toggles an item. Unchecking 4, 5, 6, 7, 8 and 11 leaves 0, 1, 2, and checking
        // 3, 9 and 10 makes six: 0, 1, 2, 3, 9, 10.
        for (int position : new int[]{4, 5, 6, 7, 8, 11, 3, 9, 10}) {
            list.performItemClick(null, position, position);
        }
        chooser.findViewById(R.id.categorySave).performClick();
        assertTrue(chooser.isFinishing());
        // The tiles are checked after a pause and resume of MainActivity, the path a return from
        // the chooser takes.
        controller.pause().resume();

        // With six categories, the third tile row is hidden. The fourth to sixth tiles now show
        // positions 3, 9 and 10: Compressed, Large files and PDF.
        assertEquals(View.GONE, main.findViewById(R.id.rel3).getVisibility());
        assertEquals("Compressed", text(main, R.id.docText));
        assertEquals("Large files", text(main, R.id.appsText));
        assertEquals("PDF", text(main, R.id.downText));
        // Each count is 1: big.zip is the only compressed file and big.pdf is the only PDF.
        assertEquals("1", text(main, R.id.docCount));
        assertEquals("1", text(main, R.id.downCount));
        main.findViewById(R.id.docRelative).performClick();
        assertEquals(Compressed.class.getName(), started(main));
        main.findViewById(R.id.appsRelative).performClick();
        LargeFiles large = Host.next(main);
        List<String> names = new ArrayList<>();
        for (View row : Host.rows((AbsListView) large.findViewById(R.id.listView_file))) {
            names.add(((TextView) row.findViewById(R.id.textView_file)).getText().toString());
        }
        // The list order is not asserted, so the names are sorted before comparing.
        Collections.sort(names);
        assertEquals(Arrays.asList("big.pdf", "big.zip"), names);
        main.findViewById(R.id.downRelative).performClick();
        assertEquals(Pdf_activity.class.getName(), started(main));
    }

    @Test
    public void chooserKeepsTheFirstThreeAndSavesOnlySixOrNine() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // The options menu item opens the same chooser as the category button.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.category));
        Category chooser = Host.next(main);
        ListView list = chooser.findViewById(R.id.categoryList);
        // Position 0 is one of the first three. It is already checked, and clicking it leaves it
        // checked.
        list.performItemClick(null, 0, 0);
        assertTrue(list.isItemChecked(0));
        // Checking position 3 brings the count to ten.
        list.performItemClick(null, 3, 3);
        chooser.findViewById(R.id.categorySave).performClick();
        assertEquals("Select 6 or 9 categories", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
        // The rejected save leaves the stored choice as it was: its fourth entry is still position
        // 4.
        assertEquals(4, main.getSharedPreferences(main.getPackageName(), 0).getInt("categoryposition3", 0));

        // Unchecking 4 brings the count back to nine, so this save succeeds. Position 3 takes
        // index 3 and position 11 is last.
        list.performItemClick(null, 4, 4);
        chooser.findViewById(R.id.categorySave).performClick();
        assertTrue(chooser.isFinishing());
        int[] saved = {0, 1, 2, 3, 5, 6, 7, 8, 11};
        for (int i = 0; i < saved.length; i++) {
            assertEquals(saved[i], main.getSharedPreferences(main.getPackageName(), 0).getInt("categoryposition" + i, -1));
        }
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel3).getVisibility());
        // Position 3 at index 3 labels the fourth tile Compressed, and position 11 at index 8
        // labels the last tile APK.
        assertEquals("Compressed", text(main, R.id.docText));
        assertEquals("APK", text(main, R.id.apkText));
    }

    @Test
    public void recentActivityShowsTheRecentDays() throws Exception {
        recentImages();
        MainActivity main = startMain().get();
        selectTab(main, 0);
        RecentActivity recent = Host.follow(new Intent(main, RecentActivity.class));
        settle();
        LinearLayout rows = recent.findViewById(R.id.imagesMain);
        assertEquals(2, rows.getChildCount());
        // In RecentActivity each row carries the "Images" label in textView1 and its date in
        // textView2.
        assertEquals("Images", ((TextView) rows.getChildAt(0).findViewById(R.id.textView1)).getText());
        assertEquals(day(0), ((TextView) rows.getChildAt(0).findViewById(R.id.textView2)).getText());
        assertEquals(day(2 * DAY), ((TextView) rows.getChildAt(1).findViewById(R.id.textView2)).getText());

        // Tapping the two-day-old preview hides mainScroll and shows the grid that sits beside it
        // in the same parent, holding only two.jpg.
        tapItem((GridView) rows.getChildAt(1).findViewById(R.id.gridView1), 0);
        View scroll = recent.findViewById(R.id.mainScroll);
        GridView grid = (GridView) ((ViewGroup) scroll.getParent()).getChildAt(1);
        assertEquals(View.GONE, scroll.getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
        // The grid's pending work is finished before its item is tapped.
        settle();
        tapItem(grid, 0);
        assertViewsImage(recent, "two.jpg");
    }
}
