/*
 * Tests the Settings screen opened from MainActivity's menu: the hidden-file toggle, the password
 * toggle, the background picker, and turning the background off or the dark theme on. setUp sends
 * AsyncTask work to a paused executor and registers disk stats for the temporary sdcard. settle
 * alternates main-looper idling with running queued background tasks until none is left, so
 * results those tasks post back are applied before asserting. The static
 * Utilities.backgroundBitmap is cleared per test so a bitmap decoded in one test can't show up in
 * the next. The preference file is the one named after the package.
 */
package com.rs.filemanager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rs.filemanager.Activities.FavorateActivity;
import com.rs.filemanager.Activities.MainActivity;
import com.rs.filemanager.DataBaseClasses.FavarateDB;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Submitted tasks wait here until runAll, so AsyncTasks run only when settle runs them.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private File root;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Makes AsyncTask submissions go to background instead of running on their own.
        ShadowPausedAsyncTask.overrideExecutor(background);
        root = Host.setUp(tmp.newFolder("sdcard"));
        // Registers 2097152 total blocks with 1048576 free and available, half the disk, for the
        // sdcard root.
        ShadowStatFs.registerStats(root, 2097152, 1048576, 1048576);
        Context app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), 0);
        Utilities.backgroundBitmap = null;
    }

    /**
     * The main looper is idled first, then queued background tasks run. The loop repeats while
     * runAll ran at least one task, because a finished task can post to the main thread, and the
     * main thread can queue new tasks.
     */
    private void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    private MainActivity main() throws Exception {
        MainActivity main = Host.follow(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        settle();
        return main;
    }

    /** The main menu's Settings item. */
    private Settings settings(MainActivity main) throws Exception {
        // A RoboMenuItem with the Settings id stands for the user's menu tap. The Settings screen
        // it starts is returned.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        return Host.next(main);
    }

    /**
     * Idling after the click lets work that the click posted run before the caller reads prefs or
     * state.
     */
    private static void toggle(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (View row : Host.rows(list)) {
            out.add(((TextView) row.findViewById(R.id.textView_file)).getText().toString());
        }
        return out;
    }

    private static View cell(GridView grid, int i) {
        // main_layout is the clickable part of each grid cell.
        return Host.rows(grid).get(i).findViewById(R.id.main_layout);
    }

    /**
     * Docs holds a dot file and a normal file and is stored as a favourite. With "hidden" set to
     * true, opening Docs from the favourites list shows only b.txt. After toggling back to false,
     * a fresh FavorateActivity shows both files, sorted by name.
     */
    @Test
    public void hiddenToggleHidesDotFilesInTheBrowsers() throws Exception {
        Host.file("Docs/.hid", "h");
        Host.file("Docs/b.txt", "b");
        new FavarateDB(RuntimeEnvironment.getApplication()).insert(new ArrayList<>(Arrays.asList(new File(root, "Docs").getPath())));
        MainActivity main = main();
        Settings settings = settings(main);
        toggle(settings, R.id.hiddenToggle);
        assertTrue(prefs.getBoolean("hidden", false));

        FavorateActivity fav = Host.follow(new Intent(main, FavorateActivity.class));
        ListView list = fav.findViewById(R.id.listView1);
        // Tapping the favourite row lists the folder's files in the same ListView.
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList("b.txt"), names(list));

        toggle(settings(main), R.id.hiddenToggle);
        assertFalse(prefs.getBoolean("hidden", true));
        fav = Host.follow(new Intent(main, FavorateActivity.class));
        list = fav.findViewById(R.id.listView1);
        names(list);
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList(".hid", "b.txt"), names(list));
    }

    /**
     * The phone-state permission is refused both to the app and in the TelephonyManager shadow.
     * Settings must still open, and its toggles must still write prefs.
     */
    @Test
    public void settingsOpenWhenThePhoneStatePermissionIsDenied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Settings settings = settings(main());
        toggle(settings, R.id.hiddenToggle);
        assertTrue(prefs.getBoolean("hidden", false));
    }

    /**
     * backgroundToggle writes "ispasswordenabled". While it is true, the gate finishes at once and
     * starts MainActivity. Settings reopens with the toggle checked to match the pref. After it is
     * turned off, the gate stays open.
     */
    @Test
    public void passwordToggleSkipsOrKeepsTheGateOnTheNextStart() throws Exception {
        MainActivity main = main();
        toggle(settings(main), R.id.backgroundToggle);
        assertTrue(prefs.getBoolean("ispasswordenabled", false));
        SetPassword gate = Host.follow(Host.launchIntent());
        assertTrue(gate.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());

        Settings settings = settings(main);
        assertTrue(((ToggleButton) settings.findViewById(R.id.backgroundToggle)).isChecked());
        toggle(settings, R.id.backgroundToggle);
        assertFalse(prefs.getBoolean("ispasswordenabled", true));
        gate = Host.follow(Host.launchIntent());
        assertFalse(gate.isFinishing());
    }

    @Test
    public void backgroundIsPickedSavedAndShownBehindTheScreens() throws Exception {
        File a = Host.file("DCIM/Camera/a.jpg", "a");
        Host.file("DCIM/Camera/b.jpg", "b");
        Host.file("Pictures/Holiday/h.jpg", "h");
        MainActivity main = main();
        Settings settings = settings(main);
        // Turning the background on finishes Settings and opens the picker.
        toggle(settings, R.id.backgroundImageToggle);
        assertTrue(settings.isFinishing());
        Select_background picker = Host.next(settings);
        GridView grid = picker.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Camera", ((TextView) cell(grid, 0).findViewById(R.id.textView1)).getText());
        cell(grid, 0).performClick();
        picker.findViewById(R.id.ok_selectImage).performClick();
        assertEquals("Select an image to set background", ShadowToast.getTextOfLatestToast());
        cell(grid, 1).performLongClick();
        Intent view = shadowOf(picker).getNextStartedActivity();
        assertEquals("image/*", view.getType());
        assertTrue(view.getData().toString().endsWith("/b.jpg"));
        cell(grid, 0).performClick();
        picker.findViewById(R.id.ok_selectImage).performClick();
        assertEquals(a.getPath(), prefs.getString("selectedbackground", ""));
        assertTrue(picker.isFinishing());
        assertTrue(main.isFinishing());

        // A new MainActivity started by the picker decodes the saved image during settle. It shows
        // the image in backImage, as does FavorateActivity.
        MainActivity shown = Host.next(picker);
        settle();
        assertNotNull(Utilities.backgroundBitmap);
        assertNotNull(((ImageView) shown.findViewById(R.id.backImage)).getDrawable());
        FavorateActivity fav = Host.follow(new Intent(shown, FavorateActivity.class));
        assertNotNull(((ImageView) fav.findViewById(R.id.backImage)).getDrawable());

        // Cancel finishes the picker and leaves the saved path as it was.
        Select_background again = Host.follow(new Intent(shown, Select_background.class));
        again.findViewById(R.id.cancel_selectImage).performClick();
        assertTrue(again.isFinishing());
        assertEquals(a.getPath(), prefs.getString("selectedbackground", ""));
    }

    /**
     * Turning the background off writes "" to the pref, clears the static bitmap and restarts
     * MainActivity with no background image. Turning dark on sets "applydarkToggle", also clears
     * the background and opens a MainActivity whose main_layout is painted with R.color.dark.
     */
    @Test
    public void backgroundOffAndDarkOnRestartTheMainScreen() throws Exception {
        File a = Host.file("DCIM/Camera/a.jpg", "a");
        prefs.edit().putString("selectedbackground", a.getPath()).commit();
        MainActivity main = main();
        assertNotNull(Utilities.backgroundBitmap);
        Settings settings = settings(main);
        assertTrue(((ToggleButton) settings.findViewById(R.id.backgroundImageToggle)).isChecked());
        toggle(settings, R.id.backgroundImageToggle);
        assertEquals("", prefs.getString("selectedbackground", null));
        assertNull(Utilities.backgroundBitmap);
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        main = Host.next(settings);
        settle();
        assertNull(((ImageView) main.findViewById(R.id.backImage)).getDrawable());

        prefs.edit().putString("selectedbackground", a.getPath()).commit();
        settings = settings(main);
        toggle(settings, R.id.applydarkToggle);
        assertTrue(prefs.getBoolean("applydarkToggle", false));
        assertEquals("", prefs.getString("selectedbackground", null));
        assertTrue(settings.isFinishing());
        MainActivity dark = Host.next(settings);
        // No further activity was started after the dark MainActivity.
        assertNull(shadowOf(settings).getNextStartedActivity());
        settle();
        int color = ((ColorDrawable) dark.findViewById(R.id.main_layout).getBackground()).getColor();
        assertEquals(dark.getResources().getColor(R.color.dark), color);
    }
}
