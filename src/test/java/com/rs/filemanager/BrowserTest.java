/*
 * Runs the same user scenarios against two folder browsers under Robolectric. Filesget opens on
 * the storage root stored under the "path" preference. DownloadsActivity opens on the Download
 * folder, with one Internal volume seeded for its folder picker. Shared scenario helpers take the
 * activity and check the shown list or grid, breadcrumbs, ticks, dialogs, started intents,
 * preferences, history and favourites. Every action helper idles the main looper afterwards, and
 * storage makes AsyncTask work run inline first, so each assertion sees finished work. Both
 * fixtures build the same tree: a.txt of 2 bytes, .hid of 1, and Docs/b.txt and Docs/Sub/c.txt of
 * 3 each.
 */
package com.rs.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rs.filemanager.Activities.DownloadsActivity;
import com.rs.filemanager.DataBaseClasses.DBController;
import com.rs.filemanager.DataBaseClasses.FavarateDB;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File root;
    Application app;
    /**
     * The package-named preference file the browsers read; path, hidden, item_type and sortby
     * appear in these tests.
     */
    SharedPreferences prefs;

    @Before
    public void storage() throws Exception {
        // Set before any activity starts, so copies, listings and scans run on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        root = Host.setUp(tmp.newFolder("sdcard"));
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), 0);
    }

    /** Tab2's storage row: stores the volume's path under "path", then starts Filesget. */
    private Filesget files() throws Exception {
        Host.file("a.txt", "ay");
        Host.file(".hid", "h");
        Host.file("Docs/b.txt", "bee");
        Host.file("Docs/Sub/c.txt", "sea");
        // commit writes at once, so the path is stored before Filesget starts.
        prefs.edit().putString("path", root.getPath()).commit();
        return Host.follow(new Intent(app, Filesget.class));
    }

    /** Tab2's Downloads tile; the Copy To picker starts from Tab2's storage rows. */
    private DownloadsActivity downloads() throws Exception {
        Host.file("Download/a.txt", "ay");
        Host.file("Download/.hid", "h");
        Host.file("Download/Docs/b.txt", "bee");
        Host.file("Download/Docs/Sub/c.txt", "sea");
        Bean internal = new Bean();
        internal.setFileName("Internal");
        internal.setPath(root.getPath());
        // external_memoryList is static and other tests add volumes to it. Clearing it leaves just
        // the Internal row the pickers start from.
        Utilities.external_memoryList.clear();
        Utilities.external_memoryList.add(internal);
        return Host.follow(new Intent(app, DownloadsActivity.class));
    }

    private static AbsListView shown(Activity a) {
        AbsListView list = a.findViewById(R.id.listView1);
        // A browser shows either its list or its grid, and the hidden one is skipped.
        return list.getVisibility() == View.VISIBLE ? list : (AbsListView) a.findViewById(R.id.gridView1);
    }

    private static List<String> names(AbsListView list, int textId) {
        List<String> out = new ArrayList<>();
        for (View row : Host.rows(list)) {
            out.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return out;
    }

    private static List<String> names(Activity a) {
        return names(shown(a), R.id.textView_file);
    }

    private static View row(AbsListView list, int textId, String name) {
        // The label's index is used as a child index, so Host.rows must give rows in child order.
        // A missing label fails with the labels that were there.
        int i = names(list, textId).indexOf(name);
        if (i < 0) throw new AssertionError(name + " not in " + names(list, textId));
        return list.getChildAt(i);
    }

    private static void tap(Activity a, String name) {
        row(shown(a), R.id.textView_file, name).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void press(Activity a, String name) {
        row(shown(a), R.id.textView_file, name).performLongClick();
        ShadowLooper.idleMainLooper();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * clickMenuItem goes through the activity's menu item handler without opening a menu.
     */
    private static void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the item with this label in the latest AlertDialog list. */
    private static void pick(String label) {
        // Idles first, because a dialog opened by posted work only exists once the looper runs.
        ShadowLooper.idleMainLooper();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = new ArrayList<>();
        for (CharSequence c : shadowOf(d).getItems()) items.add(c.toString());
        assertTrue(label + " not in " + items, items.contains(label));
        // Clicks the label's first index, so duplicate labels pick the first.
        shadowOf(d).clickOnItem(items.indexOf(label));
        ShadowLooper.idleMainLooper();
    }

    /** Types into an EditText of the latest dialog, then taps a button of it. */
    private static void fill(int editId, String text, int buttonId) {
        // Works on the latest Dialog of any kind, so it serves custom layouts as well as
        // AlertDialogs.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(editId)).setText(text);
        d.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> crumbs(Activity a) {
        // Breadcrumbs are the children of scrollLinear, each labelled by its sub_title text, from
        // the start folder down.
        LinearLayout bar = a.findViewById(R.id.scrollLinear);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            out.add(((TextView) bar.getChildAt(i).findViewById(R.id.sub_title)).getText().toString());
        }
        return out;
    }

    private static void crumb(Activity a, String name) {
        LinearLayout bar = a.findViewById(R.id.scrollLinear);
        // Clicks the first crumb with that label.
        bar.getChildAt(crumbs(a).indexOf(name)).findViewById(R.id.sub_title).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Intent started(Activity a) {
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // started screen once.
        return shadowOf(a).getNextStartedActivity();
    }

    // ---------- Filesget ----------

    @Test
    public void filesBrowseFoldersCrumbsBackRefresh() throws Exception {
        Filesget a = files();
        // Folders come before files, and within a group '.' sorts before letters, so .hid precedes
        // a.txt.
        assertEquals(Arrays.asList("Android", "Docs", ".hid", "a.txt"), names(a));
        tap(a, "Docs");
        tap(a, "Sub");
        assertEquals(Arrays.asList("c.txt"), names(a));
        // The first crumb is the start folder's own name, here sdcard.
        assertEquals(Arrays.asList("sdcard", "Docs", "Sub"), crumbs(a));
        crumb(a, "Docs");
        assertEquals(Arrays.asList("Sub", "b.txt"), names(a));
        Host.file("Docs/new.txt", "n");
        menu(a, R.id.menurefresh);
        assertEquals(Arrays.asList("Sub", "b.txt", "new.txt"), names(a));
        Host.file("Docs/swiped.txt", "s");
        // The refresh listener is a private SwipeRefreshLayout field, so reflection fetches it and
        // calls onRefresh as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.findViewById(R.id.refreshLayout))).onRefresh();
        assertEquals(Arrays.asList("Sub", "b.txt", "new.txt", "swiped.txt"), names(a));
        // Back climbs one folder while below the start, and finishes the activity at the start.
        a.onBackPressed();
        assertEquals(Arrays.asList("Android", "Docs", ".hid", "a.txt"), names(a));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void filesHiddenViewAndSortFollowPreferences() throws Exception {
        // hidden set to true leaves dot files out, so .hid is missing below.
        prefs.edit().putBoolean("hidden", true).commit();
        Filesget a = files();
        assertEquals(Arrays.asList("Android", "Docs", "a.txt"), names(a));
        // The grid button stores item_type 2 and shows the grid; the view menu's list item stores
        // 1 and shows the list.
        click(a, R.id.listgridbtn);
        assertEquals(2, prefs.getInt("item_type", 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.gridView1).getVisibility());
        menu(a, R.id.menuview);
        pick("list");
        assertEquals(1, prefs.getInt("item_type", 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.listView1).getVisibility());
        sortsBySize(a, "", "Android", "Docs");
    }

    /** Size By Assending, then Desending, on files of 1, 2 and 3 bytes (the largest the oldest), folders first. */
    private void sortsBySize(Activity a, String shown, String... folders) throws Exception {
        Host.file(shown + "m.txt", "m");
        Host.file(shown + "z.txt", "zzz").setLastModified(1000);
        // Expected orders keep the given folders first. shown is the folder prefix the files go
        // in: empty for Filesget, Download/ for DownloadsActivity.
        List<String> ascending = new ArrayList<>(Arrays.asList(folders));
        ascending.addAll(Arrays.asList("m.txt", "a.txt", "z.txt"));
        List<String> descending = new ArrayList<>(Arrays.asList(folders));
        descending.addAll(Arrays.asList("z.txt", "a.txt", "m.txt"));
        menu(a, R.id.menusortby);
        pick("Size By Assending");
        // sortby 2 stores ascending size and 3 descending, over m.txt of 1 byte, a.txt of 2 and
        // z.txt of 3.
        assertEquals(2, prefs.getInt("sortby", 0));
        assertEquals(ascending, names(a));
        menu(a, R.id.menusortby);
        pick("Size By Desending");
        assertEquals(3, prefs.getInt("sortby", 0));
        assertEquals(descending, names(a));
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    private static List<String> checked(Activity a) {
        List<String> out = new ArrayList<>();
        for (String name : names(a)) {
            View r = row(shown(a), R.id.textView_file, name);
            // List rows carry checkBox1 and grid cells grid_checkbox; a tick counts only while its
            // box is visible.
            CheckBox box = r.findViewById(R.id.checkBox1) != null ? (CheckBox) r.findViewById(R.id.checkBox1)
                    : (CheckBox) r.findViewById(R.id.grid_checkbox);
            if (box.isChecked() && box.getVisibility() == View.VISIBLE) out.add(name);
        }
        return out;
    }

    private static void makeOpenFolder() throws Exception {
        // Each file goes into both Open and Download/Open, so either browser finds the same eight
        // kinds.
        for (String n : new String[]{"p.jpg", "UP.PNG", "s.mp3", "v.mp4", "i.apk", "d.pdf", "t.txt", "x.xyz"}) {
            Host.file("Download/Open/" + n, "x");
            Host.file("Open/" + n, "x");
        }
    }

    /** Taps each file of the Open folder: a viewer by extension, the Open As chooser otherwise. */
    private void opensEachKind(Activity a, File folder) {
        String[][] kinds = {{"p.jpg", "image/*"}, {"UP.PNG", "image/*"}, {"s.mp3", "audio/*"}, {"v.mp4", "video/*"},
                {"i.apk", "application/vnd.android.package-archive"}, {"d.pdf", "application/pdf"},
                {"t.txt", "text/*"}};
        tap(a, "Open");
        for (String[] k : kinds) {
            tap(a, k[0]);
            Intent viewer = started(a);
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals(k[1], viewer.getType());
            assertEquals(k[0], viewer.getData().getLastPathSegment());
        }
        tap(a, "x.xyz");
        assertEquals("Open As", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        pick("Audio");
        assertEquals("audio/*", started(a).getType());
        menu(a, R.id.menurefresh);
        // Names sort by character code, so the capital U of UP.PNG comes before every lowercase
        // name.
        assertEquals(Arrays.asList("UP.PNG", "d.pdf", "i.apk", "p.jpg", "s.mp3", "t.txt", "v.mp4", "x.xyz"),
                names(a));
        // DBController's history holds the opened folder and each opened file path.
        List<String> history = new DBController(app).read();
        assertTrue(history.containsAll(Arrays.asList(folder.getPath(), new File(folder, "p.jpg").getPath(),
                new File(folder, "x.xyz").getPath())));
    }

    @Test
    public void filesOpenByTapGoesToHistory() throws Exception {
        makeOpenFolder();
        opensEachKind(files(), new File(root, "Open"));
    }

    /** The toolbar menu offers the browsing jobs again, not the selection ones. */
    private static void browsingMenu(Activity a) {
        Menu m = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        // Browsing items are shown and selection items hidden, as when no selection is active.
        for (int id : new int[]{R.id.menuhistory, R.id.menurefresh, R.id.menuview, R.id.menunew, R.id.menusortby}) {
            assertTrue(m.findItem(id).isVisible());
        }
        for (int id : new int[]{R.id.menuselect_All, R.id.menucut, R.id.menucopy, R.id.menurename}) {
            assertFalse(m.findItem(id).isVisible());
        }
    }

    /** Long press starts selection, taps and check boxes toggle rows, X and Back leave it with the menu. */
    private static void selectsAndLeaves(Activity a, int selectionButton) {
        List<String> all = names(a);
        // A long press on a.txt starts selection and ticks it; from then on, taps toggle rows
        // rather than open them.
        press(a, "a.txt");
        assertEquals(View.VISIBLE, a.findViewById(selectionButton).getVisibility());
        tap(a, "Docs");
        // Clicking a row's check box toggles it like a tap, and ticks are reported in listing
        // order.
        row(shown(a), R.id.textView_file, ".hid").findViewById(R.id.checkBox1).performClick();
        assertEquals(Arrays.asList("Docs", ".hid", "a.txt"), checked(a));
        tap(a, "Docs");
        assertEquals(Arrays.asList(".hid", "a.txt"), checked(a));
        // X clears every tick, hides the selection button and brings back the browsing menu.
        click(a, R.id.check_X);
        assertEquals(View.GONE, a.findViewById(selectionButton).getVisibility());
        assertEquals(Arrays.asList(), checked(a));
        browsingMenu(a);
        press(a, "Docs");
        // Back during selection only leaves it: the ticks go, the folder stays, and the activity
        // stays open.
        a.onBackPressed();
        assertEquals(Arrays.asList(), checked(a));
        browsingMenu(a);
        assertEquals(all, names(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void filesSelectAllAndLeaveSelection() throws Exception {
        Filesget a = files();
        // Filesget's selection button is copy, while DownloadsActivity's is delete.
        selectsAndLeaves(a, R.id.copy);
        press(a, "a.txt");
        // Select all toggles: the first use ticks every row, Android included, and the second
        // clears them.
        menu(a, R.id.menuselect_All);
        assertEquals(Arrays.asList("Android", "Docs", ".hid", "a.txt"), checked(a));
        menu(a, R.id.menuselect_All);
        assertEquals(Arrays.asList(), checked(a));
    }

    @Test
    public void filesCopyCutPasteIntoShownFolderKeepsGrid() throws Exception {
        Host.onWorkerThread();
        // item_type 2 makes the browser open in grid view, and the grid must survive the paste.
        prefs.edit().putInt("item_type", 2).commit();
        Filesget a = files();
        press(a, "a.txt");
        tap(a, ".hid");
        click(a, R.id.copy);
        tap(a, "Docs");
        click(a, R.id.paste);
        // A paste shows a dialog holding the seekbarCopy progress bar.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.seekbarCopy) != null);
        assertEquals("ay", read(new File(root, "Docs/a.txt")));
        assertEquals("h", read(new File(root, "Docs/.hid")));
        assertEquals("ay", read(new File(root, "a.txt")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.gridView1).getVisibility());
        // Pasted items are added after the existing rows in the order selected, not sorted in.
        assertEquals(Arrays.asList("Sub", "b.txt", "a.txt", ".hid"), names(a));
        press(a, "Sub");
        tap(a, "b.txt");
        // Cut through the menu shows the paste menu item. The cut items move only when pasted,
        // here into the root after Back.
        menu(a, R.id.menucut);
        assertTrue(a.menu.findItem(R.id.menupaste).isVisible());
        a.onBackPressed();
        menu(a, R.id.menupaste);
        assertEquals("sea", read(new File(root, "Sub/c.txt")));
        assertEquals("bee", read(new File(root, "b.txt")));
        // The move leaves nothing behind in Docs, and Sub arrives with its c.txt.
        assertFalse(new File(root, "Docs/Sub").exists() || new File(root, "Docs/b.txt").exists());
        tap(a, "Sub");
        press(a, "c.txt");
        menu(a, R.id.menucopy);
        a.onBackPressed();
        tap(a, "Docs");
        click(a, R.id.paste);
        assertEquals("sea", read(new File(root, "Docs/c.txt")));
        assertTrue(new File(root, "Sub/c.txt").exists());
    }

    /** A file and a folder cut and pasted into the folder they sit in: both keep their contents. */
    @Test
    public void filesCutPasteIntoTheSameFolderKeepsTheFiles() throws Exception {
        Host.onWorkerThread();
        Filesget a = files();
        press(a, "a.txt");
        tap(a, "Docs");
        menu(a, R.id.menucut);
        // Pasting into the folder the items came from keeps the file and the folder's contents,
        // and adds no rows.
        menu(a, R.id.menupaste);
        assertEquals("ay", read(new File(root, "a.txt")));
        assertEquals("bee", read(new File(root, "Docs/b.txt")));
        assertEquals("sea", read(new File(root, "Docs/Sub/c.txt")));
        assertEquals(Arrays.asList("Android", "Docs", ".hid", "a.txt"), names(a));
    }

    /** A cut file that cannot be pasted (the target folder holds a folder of that name) stays where it was. */
    @Test
    public void filesCutPasteThatFailsKeepsTheSource() throws Exception {
        Host.onWorkerThread();
        // Docs/a.txt becomes a folder holding x, so the cut a.txt cannot land there.
        Host.file("Docs/a.txt/x", "x");
        Filesget a = files();
        press(a, "a.txt");
        menu(a, R.id.menucut);
        tap(a, "Docs");
        menu(a, R.id.menupaste);
        assertEquals("ay", read(new File(root, "a.txt")));
        // This a.txt is Docs' folder of that name, listed with the folders.
        assertEquals(Arrays.asList("Sub", "a.txt", "b.txt"), names(a));
    }

    /** A folder by the floating button on the first listing; empties Docs by Delete, then a folder by the button
     *  (shown), Rename, one by the menu, a text file. */
    private static void deletesRenamesCreates(Activity a, File docs) throws Exception {
        click(a, R.id.fab);
        // The new folder is appended as the last row, not sorted in.
        fill(R.id.editText1, "Top", R.id.ok);
        List<String> first = names(a);
        assertEquals("Top", first.get(first.size() - 1));
        tap(a, "Docs");
        press(a, "b.txt");
        tap(a, "Sub");
        click(a, R.id.delete);
        // Delete asks first, and the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, docs.list().length);
        // An emptied folder shows the no_files view.
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_files).getVisibility());
        click(a, R.id.fab);
        fill(R.id.editText1, "Made", R.id.ok);
        assertEquals(Arrays.asList("Made"), names(a));
        press(a, "Made");
        click(a, R.id.rename);
        fill(R.id.renameEditText, "Renamed", R.id.rename_ok);
        menu(a, R.id.menunew);
        pick("Folder");
        fill(R.id.editText1, "ByMenu", R.id.ok);
        // dialogList opens a menu of groups. New, then Text File, asks for the text and then a
        // name, and .txt is appended to that name.
        click(a, R.id.dialogList);
        pick("new");
        pick("Text File");
        fill(R.id.editText1, "hello", R.id.enter_ok);
        fill(R.id.saveeditText1, "note", R.id.ok);
        assertEquals("hello", read(new File(docs, "note.txt")));
        // New entries appear in the order made, with Made renamed in place.
        assertEquals(Arrays.asList("Renamed", "ByMenu", "note.txt"), names(a));
        assertTrue(new File(docs, "Renamed").isDirectory() && new File(docs, "ByMenu").isDirectory());
    }

    @Test
    public void filesDeleteRenameNewFolderNewTextFile() throws Exception {
        deletesRenamesCreates(files(), new File(root, "Docs"));
    }

    @Test
    public void filesRenameToTheNameOfAnotherFileKeepsBothFiles() throws Exception {
        Filesget a = files();
        press(a, "a.txt");
        click(a, R.id.rename);
        // Renaming onto an existing name is refused, and both files keep their contents.
        fill(R.id.renameEditText, ".hid", R.id.rename_ok);
        assertEquals("ay", read(new File(root, "a.txt")));
        assertEquals("h", read(new File(root, ".hid")));
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private String clip() {
        // Reads the first item of the primary clip, where the path button puts the full path.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    /** Share of two selected rows: one ACTION_SEND_MULTIPLE with the FileProvider's URIs. */
    private static void sharedTwo(Activity a) {
        Intent send = started(a);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // URIs come through the FileProvider authority rather than as file paths.
        assertEquals("com.rs.filemanager.fileprovider", uris.get(0).getAuthority());
    }

    private static void leaveSelection(Activity a) {
        // Clicks X only when shown, so the helper works whether or not selection is still active.
        if (a.findViewById(R.id.check_X).getVisibility() == View.VISIBLE) click(a, R.id.check_X);
    }

    /** Properties of a.txt, then of a.txt with the Docs folder. */
    private void propertiesOfOneThenTwo(Activity a, File folder, Runnable open) {
        press(a, "a.txt");
        // open is each browser's own way of showing properties, so the same checks fit both.
        open.run();
        Dialog one = ShadowDialog.getLatestDialog();
        assertEquals("a.txt", text(one, R.id.properties_Fname));
        assertEquals("File", text(one, R.id.propTypeMain));
        assertEquals(folder.getPath(), text(one, R.id.proppathMain));
        // a.txt holds "ay": one file of 2 bytes, whose path field shows the containing folder.
        assertEquals("1 File", text(one, R.id.propContainsMain));
        assertEquals("2 Bytes", text(one, R.id.propUsedMain));
        assertFalse(text(one, R.id.propModifiedMain).isEmpty());
        one.findViewById(R.id.propPathButton).performClick();
        assertEquals(new File(folder, "a.txt").getPath(), clip());
        one.findViewById(R.id.propCancel).performClick();
        leaveSelection(a);
        press(a, "a.txt");
        tap(a, "Docs");
        open.run();
        Dialog two = ShadowDialog.getLatestDialog();
        // a.txt with Docs makes three files, a.txt, b.txt and c.txt, of 2 + 3 + 3 = 8 bytes, and
        // one folder.
        assertEquals("3 Files , 1 Folders", text(two, R.id.proMContains));
        assertEquals("8 Bytes", text(two, R.id.proMSizeMain));
        assertEquals(folder.getPath(), text(two, R.id.promPathMain));
        two.findViewById(R.id.promCancel).performClick();
        leaveSelection(a);
    }

    @Test
    public void filesPropertiesShareFavouriteOpenAsRingtoneWallpaper() throws Exception {
        Host.file("tone.mp3", "t");
        Host.file("wall.jpg", "w");
        final Filesget a = files();
        propertiesOfOneThenTwo(a, root, () -> menu(a, R.id.menuproperties));
        press(a, "a.txt");
        tap(a, "Docs");
        click(a, R.id.share_files);
        sharedTwo(a);
        press(a, "a.txt");
        // The favourite button and the favourite menu item each add one path, and FavarateDB reads
        // them back in the order added.
        click(a, R.id.favoratebtn);
        press(a, "Docs");
        menu(a, R.id.menufavorate);
        assertEquals(Arrays.asList(new File(root, "a.txt").getPath(), new File(root, "Docs").getPath()),
                new FavarateDB(app).ReadData());
        press(a, "a.txt");
        menu(a, R.id.menuopenas);
        assertEquals("*/*", started(a).getType());
        press(a, "tone.mp3");
        menu(a, R.id.menusetringtone);
        pick("Set Ringtone");
        assertEquals(Uri.fromFile(new File(root, "tone.mp3")).toString(),
                Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        press(a, "wall.jpg");
        menu(a, R.id.menusetwallpaper);
        Intent chooser = started(a);
        // The wallpaper item starts a chooser around an ACTION_ATTACH_DATA intent for the image.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("wall.jpg", attach.getData().getLastPathSegment());
    }

    /** Search from the storage root, open a found folder and a subfolder, Back out to where it began. */
    private void searchesAndReturns(Activity a) {
        List<String> before = names(a);
        click(a, R.id.search);
        ((EditText) a.findViewById(R.id.searchEdit)).setText("c.");
        // A two-character query leaves the listing unchanged.
        assertEquals(before, names(a));
        ((EditText) a.findViewById(R.id.searchEdit)).setText("C.T");
        // Three or more characters list matches from subfolders too, ignoring case, so C.T finds
        // Docs/Sub/c.txt.
        assertEquals(Arrays.asList("c.txt"), names(a));
        tap(a, "c.txt");
        assertEquals("text/*", started(a).getType());
        ((EditText) a.findViewById(R.id.searchEdit)).setText("sub");
        // Folders match as well as files.
        assertEquals(Arrays.asList("Sub"), names(a));
        ((EditText) a.findViewById(R.id.searchEdit)).setText("DOCS");
        assertEquals(Arrays.asList("Docs"), names(a));
        tap(a, "Docs");
        tap(a, "Sub");
        // Back climbs out of the opened folders, then returns to the search results, then to the
        // start listing.
        a.onBackPressed();
        menu(a, R.id.menurefresh);
        assertEquals(Arrays.asList("Sub", "b.txt"), names(a));
        a.onBackPressed();
        assertEquals(Arrays.asList("Docs"), names(a));
        a.onBackPressed();
        menu(a, R.id.menurefresh);
        assertTrue(names(a).containsAll(Arrays.asList("Docs", ".hid", "a.txt")));
    }

    /** History after the search: newest first down to the oldest entry (c.txt); a tap reopens; Clear empties. */
    private void historyListsReopensClears(Activity a, File start) {
        tap(a, "Docs");
        tap(a, "Sub");
        click(a, R.id.history);
        Dialog d = ShadowDialog.getLatestDialog();
        AbsListView list = d.findViewById(R.id.dialog_listView);
        File docs = new File(start, "Docs");
        // Newest first, each path once at its latest visit, although Docs and Sub were also opened
        // during the search.
        assertEquals(Arrays.asList(new File(docs, "Sub").getPath(), docs.getPath(), start.getPath(),
                new File(docs, "Sub/c.txt").getPath()), names(list, R.id.hist_path));
        // Tapping a history entry opens that folder.
        row(list, R.id.hist_path, docs.getPath()).performClick();
        menu(a, R.id.menurefresh);
        assertEquals(Arrays.asList("Sub", "b.txt"), names(a));
        click(a, R.id.history);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.hist_clear).performClick();
        // Clear empties the dialog's list at once.
        assertEquals(0, ((AbsListView) d.findViewById(R.id.dialog_listView)).getAdapter().getCount());
    }

    @Test
    public void filesSearchAndHistory() throws Exception {
        Filesget a = files();
        searchesAndReturns(a);
        historyListsReopensClears(a, root);
    }

    // ---------- DownloadsActivity ----------

    @Test
    public void downloadsBrowseFoldersCrumbsBackRefresh() throws Exception {
        DownloadsActivity a = downloads();
        assertEquals(Arrays.asList("Docs", ".hid", "a.txt"), names(a));
        tap(a, "Docs");
        tap(a, "Sub");
        // DownloadsActivity's crumbs start at Download.
        assertEquals(Arrays.asList("Download", "Docs", "Sub"), crumbs(a));
        crumb(a, "Docs");
        assertEquals(Arrays.asList("Sub", "b.txt"), names(a));
        Host.file("Download/Docs/new.txt", "n");
        menu(a, R.id.menurefresh);
        assertEquals(Arrays.asList("Sub", "b.txt", "new.txt"), names(a));
        a.onBackPressed();
        assertEquals(Arrays.asList("Docs", ".hid", "a.txt"), names(a));
        // At Download, Back finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void downloadsHiddenViewAndSortFollowPreferences() throws Exception {
        prefs.edit().putBoolean("hidden", true).commit();
        DownloadsActivity a = downloads();
        assertEquals(Arrays.asList("Docs", "a.txt"), names(a));
        click(a, R.id.listgridbtn);
        assertEquals(2, prefs.getInt("item_type", 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.gridView1).getVisibility());
        menu(a, R.id.menuview);
        pick("list");
        assertEquals(1, prefs.getInt("item_type", 0));
        // The same view choice is reached through dialogList's view group, storing 2 for grid.
        click(a, R.id.dialogList);
        pick("view");
        pick("grid");
        assertEquals(2, prefs.getInt("item_type", 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.gridView1).getVisibility());
        // Files go under Download/, and Docs is the only folder listed ahead of them.
        sortsBySize(a, "Download/", "Docs");
    }

    @Test
    public void downloadsOpenByTapGoesToHistory() throws Exception {
        makeOpenFolder();
        // History is checked against Download/Open, the folder this browser opened.
        opensEachKind(downloads(), new File(root, "Download/Open"));
    }

    @Test
    public void downloadsSelectAndLeaveSelection() throws Exception {
        selectsAndLeaves(downloads(), R.id.delete);
    }

    /** Walks the Copy To / Move To picker from Tab2's storage row down the given folders. */
    private static void pickFolder(Dialog picker, String... folders) {
        // Taps each name in the picker's own list, from the Internal volume row downward.
        for (String f : folders) {
            row((AbsListView) picker.findViewById(R.id.listView1), R.id.textView_file, f).performClick();
        }
    }

    @Test
    public void downloadsCopyToAndMoveToThePickedFolder() throws Exception {
        Host.onWorkerThread();
        DownloadsActivity a = downloads();
        press(a, "a.txt");
        tap(a, ".hid");
        menu(a, R.id.menucopy);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The copy menu item opens the Copy To picker instead of copying at once.
        assertEquals("Copy To", text(picker, R.id.titletext));
        pickFolder(picker, "Internal", "Download", "Docs");
        picker.findViewById(R.id.click_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.seekbarCopy) != null);
        assertEquals("ay", read(new File(root, "Download/Docs/a.txt")));
        assertEquals("h", read(new File(root, "Download/Docs/.hid")));
        assertEquals("ay", read(new File(root, "Download/a.txt")));
        // A copy keeps the sources, so the listing is unchanged.
        assertEquals(Arrays.asList("Docs", ".hid", "a.txt"), names(a));
        press(a, "Docs");
        tap(a, "a.txt");
        menu(a, R.id.menucut);
        picker = ShadowDialog.getLatestDialog();
        assertEquals("Move To", text(picker, R.id.titletext));
        pickFolder(picker, "Internal", "Download", "Docs");
        // Two Backs climb from Docs through Download to the Internal root, where Move To puts Docs
        // and a.txt.
        picker.findViewById(R.id.back).performClick();
        picker.findViewById(R.id.back).performClick();
        picker.findViewById(R.id.click_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("sea", read(new File(root, "Docs/Sub/c.txt")));
        assertEquals("bee", read(new File(root, "Docs/b.txt")));
        assertEquals("ay", read(new File(root, "a.txt")));
        assertFalse(new File(root, "Download/a.txt").exists() || new File(root, "Download/Docs").exists());
        // Only .hid stays, since the moved items have left Download.
        assertEquals(Arrays.asList(".hid"), names(a));
    }

    @Test
    public void downloadsMoveToTheFolderItIsInKeepsTheFile() throws Exception {
        Host.onWorkerThread();
        DownloadsActivity a = downloads();
        press(a, "a.txt");
        menu(a, R.id.menucut);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Picking the folder a.txt already sits in leaves the file and the listing as they were.
        pickFolder(picker, "Internal", "Download");
        picker.findViewById(R.id.click_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("ay", read(new File(root, "Download/a.txt")));
        assertEquals(Arrays.asList("Docs", ".hid", "a.txt"), names(a));
    }

    @Test
    public void downloadsDeleteRenameNewFolderNewTextFile() throws Exception {
        deletesRenamesCreates(downloads(), new File(root, "Download/Docs"));
    }

    @Test
    public void downloadsNewFolderNamedAsAFileAddsNoRow() throws Exception {
        DownloadsActivity a = downloads();
        click(a, R.id.fab);
        // A folder named after an existing file adds no row.
        fill(R.id.editText1, "a.txt", R.id.ok);
        assertEquals(Arrays.asList("Docs", ".hid", "a.txt"), names(a));
    }

    @Test
    public void downloadsPropertiesShareFavouriteOpenAsRingtoneWallpaper() throws Exception {
        Host.file("Download/tone.mp3", "t");
        Host.file("Download/wall.jpg", "w");
        final DownloadsActivity a = downloads();
        File download = new File(root, "Download");
        propertiesOfOneThenTwo(a, download, () -> menu(a, R.id.menuproperties));
        press(a, "a.txt");
        // The properties button opens a list of actions: Properties, Share, open as, Set as
        // Ringtone and SetWallpaper.
        click(a, R.id.properties);
        pick("Properties");
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("a.txt", text(info, R.id.properties_Fname));
        info.findViewById(R.id.propCancel).performClick();
        // The selection survives the Properties dialog, so tapping Docs gives Share two ticked
        // rows.
        tap(a, "Docs");
        click(a, R.id.properties);
        pick("Share");
        sharedTwo(a);
        press(a, "a.txt");
        menu(a, R.id.menufavorate);
        // One favourite, added through the menu.
        assertEquals(Arrays.asList(new File(download, "a.txt").getPath()), new FavarateDB(app).ReadData());
        press(a, "a.txt");
        click(a, R.id.properties);
        pick("open as");
        assertEquals("*/*", started(a).getType());
        click(a, R.id.check_X);
        press(a, "tone.mp3");
        click(a, R.id.properties);
        // Set as Ringtone leads to the same Set Ringtone choice as the menu route.
        pick("Set as Ringtone");
        pick("Set Ringtone");
        assertEquals(Uri.fromFile(new File(download, "tone.mp3")).toString(),
                Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        click(a, R.id.check_X);
        press(a, "wall.jpg");
        click(a, R.id.properties);
        pick("SetWallpaper");
        // The started intent is the chooser, whose extra holds the attach-data intent.
        Intent attach = started(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("wall.jpg", attach.getData().getLastPathSegment());
    }

    @Test
    public void downloadsSearchAndHistory() throws Exception {
        DownloadsActivity a = downloads();
        File download = new File(root, "Download");
        searchesAndReturns(a);
        // History here starts at Download rather than the storage root.
        historyListsReopensClears(a, download);
    }
}
