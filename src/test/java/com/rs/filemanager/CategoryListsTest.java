/*
 * Robolectric tests for four category screens (Audios, Videos, Compressed and Large files), each
 * opened from a tile on the main activity's Categories view. The setup creates a temporary storage
 * folder with two files per screen, plus files that must stay out of every list, and stores tile
 * preferences so that each of the four tiles leads to one screen. Each test clicks a tile through
 * open, drives the screen that Host.next returns, and reads what the screen shows through names,
 * row and box. Those helpers only see rows the list or grid has laid out, and they idle the main
 * looper first so that posted UI work is done.
 */
package com.rs.filemanager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Audios, Videos, Compressed and Large files, each opened from its Categories tile. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListsTest {
    /**
     * Indexed by screen number s: 0 Audios, 1 Videos, 2 Compressed, 3 Large files; the same index
     * selects FILES and NAMES.
     */
    private static final int[] TILES = {R.id.audiosRelative, R.id.videosRelative, R.id.docRelative, R.id.appsRelative};
    /**
     * Paths relative to storage, two files per screen; the Large pair is made sparse in the setup
     * so that it is over 100 MB.
     */
    private static final String[][] FILES = {{"Music/song.mp3", "Music/tune.mp3"}, {"Movies/clip.mp4", "Movies/trip.mp4"},
            {"Download/a.zip", "Download/b.rar"}, {"Download/disk.img", "Download/disk2.img"}};
    /**
     * Row text each screen must show for FILES, already in sorted order because names sorts before
     * comparing; "disk.img" comes before "disk2.img" since '.' sorts below '2'. The Audios and
     * Videos rows drop the extension, the other two keep it.
     */
    private static final String[][] NAMES = {{"song", "tune"}, {"clip", "trip"}, {"a.zip", "b.rar"}, {"disk.img", "disk2.img"}};
    /**
     * 1024 * 1024 fits in an int; multiples such as 101 * MB are long, because MB is long.
     */
    private static final long MB = 1024 * 1024;

    /**
     * Gives each test a new sdcard folder, so files deleted, moved or renamed by one test do not
     * carry over to the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Root under which every FILES path is resolved; the tests check files there directly to
     * confirm what the app did.
     */
    private File storage;
    private MainActivity main;

    /**
     * Runs before each test: it fills storage, writes the tile preferences and leaves MainActivity
     * resumed with its looper idle.
     */
    @Before
    public void startOnCategories() throws Exception {
        // the app's AsyncTasks run at once, on the thread that starts them
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The folder Host.setUp returns is kept, and later new File(storage, ...) calls point at
        // the same files the app sees.
        storage = Host.setUp(tmp.newFolder("sdcard"));
        // the storage has a size, so Tab2 lists it as a volume to scan and to copy into
        ShadowStatFs.registerStats(storage, 1000000, 500000, 500000);
        // Only Audios, Videos and Compressed get small files; the first file of each has the
        // one-byte content "1", which the properties check expects as "1 Bytes".
        for (int s = 0; s < 3; s++) {
            Host.file(FILES[s][0], "1");
            Host.file(FILES[s][1], "22");
        }
        // 101 * MB is 105,906,176 bytes, which the Large list must show and which the properties
        // dialog reports as "101 MB".
        sparse(FILES[3][0], 101 * MB);
        sparse(FILES[3][1], 101 * MB);
        // 100 * MB + 1000 is 104,858,600 bytes; no test expects it in the Large list, so it marks
        // where that list's cutoff must not fall.
        sparse("Download/mid.img", 100 * MB + 1000);
        // A text file that matches no category; every list assertion leaves it out.
        Host.file("Download/notes.txt", "text");
        // the tile chooser puts Compressed (3) and Large files (9) on tiles 3 and 4
        SharedPreferences.Editor e = prefs().edit().putBoolean("isfisrtimetinstalled", false).putInt("categorycount", 9);
        // Written as categoryposition0 to categoryposition8, matching the categorycount of 9.
        int[] tiles = {0, 1, 2, 3, 9, 6, 7, 8, 11};
        for (int i = 0; i < tiles.length; i++) {
            e.putInt("categoryposition" + i, tiles[i]);
        }
        // commit rather than apply, so the values are stored before MainActivity reads them in the
        // next step.
        e.commit();
        // setup() takes the activity through create, start, resume and visible, so the tiles can
        // be clicked at once.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * For each screen: the list shows both files with an icon, the toggle button switches to the
     * grid, the list_grid_sep dialog item 0 returns to the list, and the menuview dialog item 1
     * hides the list again. A fresh screen then opens in that same grid view, so the choice is
     * stored.
     */
    @Test
    public void eachListShowsItsFilesAndKeepsListOrGrid() throws Exception {
        for (int s = 0; s < 4; s++) {
            Activity a = open(s);
            assertEquals(Arrays.asList(NAMES[s]), names(a));
            assertNotNull(((ImageView) row(a, NAMES[s][0]).findViewById(R.id.imageView1)).getDrawable());
            a.findViewById(R.id.listgridbtn).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.gridView_files).getVisibility());
            assertEquals(Arrays.asList(NAMES[s]), names(a));
            a.findViewById(R.id.list_grid_sep).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            assertEquals(View.VISIBLE, a.findViewById(R.id.listView_file).getVisibility());
            menu(a, R.id.menuview);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            assertEquals(View.GONE, a.findViewById(R.id.listView_file).getVisibility());
            Activity again = open(s);
            assertEquals(View.VISIBLE, again.findViewById(R.id.gridView_files).getVisibility());
            assertEquals(Arrays.asList(NAMES[s]), names(again));
            // Stores item_type back before the next screen opens; as the reopened screen shows,
            // the last view choice is otherwise carried over.
            prefs().edit().putInt("item_type", 1).commit();
        }
    }

    /**
     * With READ_PHONE_STATE denied both to the app and through the TelephonyManager shadow, the
     * Videos, Compressed and Large screens must still list their files.
     */
    @Test
    public void videoCompressedAndLargeListsOpenWhenPhoneStateIsDenied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        for (int s = 1; s < 4; s++) {
            assertEquals(Arrays.asList(NAMES[s]), names(open(s)));
        }
    }

    /**
     * Each screen rereads storage on Refresh: the deleted first file disappears and the added one
     * appears. The Large screen needs a 102 MB file to show anything new, while the others take a
     * one-byte file.
     */
    @Test
    public void refreshShowsNewAndRemovedFiles() throws Exception {
        String[] added = {"Music/new.mp3", "Movies/new.mp4", "Download/new.zip", "Download/new.img"};
        String[] shown = {"new", "new", "new.zip", "new.img"};
        for (int s = 0; s < 4; s++) {
            Activity a = open(s);
            assertTrue(new File(storage, FILES[s][0]).delete());
            if (s == 3) {
                sparse(added[s], 102 * MB);
            } else {
                Host.file(added[s], "3");
            }
            menu(a, R.id.menurefresh);
            List<String> expected = Arrays.asList(shown[s], NAMES[s][1]);
            // Sorted because names sorts; for Audios the expected list is ["new", "tune"].
            Collections.sort(expected);
            assertEquals(expected, names(a));
        }
    }

    /**
     * The Large screen is not limited to Download: a 200 MB pdf in Music appears after Refresh,
     * while a three-byte pdf and the 100 MB + 1000 byte mid.img do not.
     */
    @Test
    public void largeFilesAreTheFilesOver100MB() throws Exception {
        Activity a = open(3);
        assertEquals(Arrays.asList(NAMES[3]), names(a));
        sparse("Music/huge.pdf", 200 * MB);
        Host.file("Music/small.pdf", "pdf");
        menu(a, R.id.menurefresh);
        assertEquals(Arrays.asList("disk.img", "disk2.img", "huge.pdf"), names(a));
    }

    /**
     * The search button swaps the title for an edit box, and typing filters the rows. "TUNE"
     * matching "tune" requires a case-insensitive match, and "rar" matching b.rar requires the
     * extension to count. The first Back closes search and restores both rows; only the second
     * Back finishes the screen.
     */
    @Test
    public void searchFiltersAsTypedAndBackLeavesIt() throws Exception {
        String[] typed = {"TUNE", "trip", "rar", "disk2"};
        for (int s = 0; s < 4; s++) {
            Activity a = open(s);
            a.findViewById(R.id.search).performClick();
            EditText edit = a.findViewById(R.id.searchEdit);
            assertEquals(View.VISIBLE, edit.getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.file_name).getVisibility());
            edit.setText(typed[s]);
            assertEquals(Collections.singletonList(NAMES[s][1]), names(a));
            a.onBackPressed();
            assertEquals(View.GONE, edit.getVisibility());
            assertEquals(Arrays.asList(NAMES[s]), names(a));
            assertFalse(a.isFinishing());
            a.onBackPressed();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void tapOpensByTypeAndOpenAsFromMenu() throws Exception {
        String[] types = {"audio/*", "video/*", "application/zip"};
        for (int s = 0; s < 3; s++) {
            Activity a = open(s);
            row(a, NAMES[s][0]).performClick();
            assertOpened(a, FILES[s][0], types[s]);
        }
        Activity zip = open(2);
        row(zip, "b.rar").performClick();
        assertOpened(zip, "Download/b.rar", "application/x-rar-compressed");
        Activity large = open(3);
        row(large, "disk.img").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertOpened(large, FILES[3][0], "*/*");
        for (int s = 0; s < 4; s++) {
            Activity a = open(s);
            row(a, NAMES[s][1]).performLongClick();
            menu(a, R.id.menuopenas);
            assertOpened(a, FILES[s][1], "*/*");
            row(a, NAMES[s][0]).performLongClick();
            assertFalse(box(a, NAMES[s][1]).isChecked());
        }
    }

    /**
     * A long press checks its row and shows the boxes on all rows. In selection mode a row tap or
     * a box tap toggles that box, X clears all checks and hides delete, and Back leaves selection
     * mode without finishing. Delete then removes only the checked file and returns to browsing.
     */
    @Test
    public void selectWithLongPressTapsBoxesAndXThenDelete() throws Exception {
        for (int s = 0; s < 4; s++) {
            Activity a = open(s);
            row(a, NAMES[s][0]).performLongClick();
            assertTrue(box(a, NAMES[s][0]).isChecked());
            assertEquals(View.VISIBLE, box(a, NAMES[s][1]).getVisibility());
            row(a, NAMES[s][1]).performClick();
            assertTrue(box(a, NAMES[s][1]).isChecked());
            box(a, NAMES[s][1]).performClick();
            assertFalse(box(a, NAMES[s][1]).isChecked());
            a.findViewById(R.id.X).performClick();
            assertFalse(box(a, NAMES[s][0]).isChecked());
            assertEquals(View.GONE, a.findViewById(R.id.delete).getVisibility());
            row(a, NAMES[s][0]).performLongClick();
            a.onBackPressed();
            assertFalse(a.isFinishing());
            row(a, NAMES[s][1]).performLongClick();
            a.findViewById(R.id.delete).performClick();
            assertFalse(new File(storage, FILES[s][1]).exists());
            assertTrue(new File(storage, FILES[s][0]).exists());
            assertEquals(Collections.singletonList(NAMES[s][0]), names(a));
            assertBrowsing(a);
        }
    }

    /**
     * Select All works only on the rows shown under a search filter. The first call unchecks,
     * because the one shown row is already checked; the second checks it, and Delete removes just
     * that file, while the hidden first file stays. The second pass selects with long press then
     * tap, so nothing is checked when Select All is used.
     */
    @Test
    public void selectAllThenDeleteRemovesTheShownRows() throws Exception {
        String[] typed = {"tune", "trip", "rar", "disk2"};
        for (int s = 0; s < 4; s++) {
            Activity a = open(s);
            a.findViewById(R.id.search).performClick();
            ((EditText) a.findViewById(R.id.searchEdit)).setText(typed[s]);
            row(a, NAMES[s][1]).performLongClick();
            menu(a, R.id.menuselect_All);
            assertFalse(box(a, NAMES[s][1]).isChecked());
            menu(a, R.id.menuselect_All);
            a.findViewById(R.id.delete).performClick();
            assertEquals(Collections.emptyList(), names(a));
            assertFalse(new File(storage, FILES[s][1]).exists());
            assertTrue(new File(storage, FILES[s][0]).exists());
            a.onBackPressed();
            assertEquals(Collections.singletonList(NAMES[s][0]), names(a));
            row(a, NAMES[s][0]).performLongClick();
            row(a, NAMES[s][0]).performClick();
            menu(a, R.id.menuselect_All);
            a.findViewById(R.id.delete).performClick();
            assertEquals(Collections.emptyList(), names(a));
            assertFalse(new File(storage, FILES[s][0]).exists());
        }
    }

    /**
     * With a search filter, tapping or selecting the shown row must act on that file, not on the
     * file at the same position in the unfiltered list.
     */
    @Test
    public void searchFilteredSelectAndOpenActOnTheShownRow() throws Exception {
        for (int s = 0; s < 2; s++) {
            Activity a = open(s);
            a.findViewById(R.id.search).performClick();
            ((EditText) a.findViewById(R.id.searchEdit)).setText(NAMES[s][1]);
            row(a, NAMES[s][1]).performClick();
            assertOpened(a, FILES[s][1], s == 0 ? "audio/*" : "video/*");
            row(a, NAMES[s][1]).performLongClick();
            a.findViewById(R.id.delete).performClick();
            assertFalse(new File(storage, FILES[s][1]).exists());
            assertTrue(new File(storage, FILES[s][0]).exists());
            a.onBackPressed();
            assertEquals(Collections.singletonList(NAMES[s][0]), names(a));
        }
    }

    /**
     * Compressed uses cut (Move To) and the other two use copy (Copy To). Back from Download
     * returns to the storage root, so the new folder Out is made there, next to Music and
     * Download. The progress dialog must read "1 / 1" and close, a copy must keep the source, and
     * a move must remove it.
     */
    @Test
    public void copyToAndMoveToThroughTheFolderPicker() throws Exception {
        // Called before any copy or move is started; the other copy and move tests do the same.
        Host.onWorkerThread();
        for (int s = 0; s < 3; s++) {
            Activity a = open(s);
            row(a, NAMES[s][0]).performLongClick();
            menu(a, s == 2 ? R.id.menucut : R.id.menucopy);
            Dialog picker = ShadowDialog.getLatestDialog();
            assertEquals(s == 2 ? "Move To" : "Copy To", ((TextView) picker.findViewById(R.id.titletext)).getText());
            folder(picker, "Internal");
            folder(picker, "Download");
            picker.findViewById(R.id.back).performClick();
            picker.findViewById(R.id.new_folder).performClick();
            Dialog name = ShadowDialog.getLatestDialog();
            ((EditText) name.findViewById(R.id.editText1)).setText("Out");
            name.findViewById(R.id.ok).performClick();
            folder(picker, "Out");
            picker.findViewById(R.id.click_ok).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            // Lets the copy's posted main-thread work finish before the progress dialog and toast
            // are read.
            ShadowLooper.idleMainLooper();
            assertEquals("1 / 1", ((TextView) progress.findViewById(R.id.copyFilesCount)).getText());
            assertFalse(progress.isShowing());
            File source = new File(storage, FILES[s][0]);
            assertTrue(new File(storage, "Out/" + source.getName()).exists());
            assertEquals(s != 2, source.exists());
            assertEquals(s == 2 ? "Files moved successfully" : "Files copied successfully", ShadowToast.getTextOfLatestToast());
        }
    }


    /**
     * In the picker, Back from a storage root returns to the list of roots, where "Internal" can
     * be tapped again. No assertion is made beyond folder finding the row each time.
     */
    @Test
    public void pickerBackFromAStorageRootListsTheRootsAgain() throws Exception {
        for (int s = 0; s < 4; s++) {
            Activity a = open(s);
            row(a, NAMES[s][0]).performLongClick();
            menu(a, R.id.menucopy);
            Dialog picker = ShadowDialog.getLatestDialog();
            folder(picker, "Internal");
            picker.findViewById(R.id.back).performClick();
            folder(picker, "Internal");
            picker.findViewById(R.id.click_cancel).performClick();
        }
    }

    /**
     * A move into the folder the file is already in must not truncate or delete it: the length is
     * unchanged, and the result toast reports that some files could not be copied.
     */
    @Test
    public void moveIntoTheFolderTheFileIsInKeepsTheFile() throws Exception {
        Host.onWorkerThread();
        for (int s = 0; s < 4; s++) {
            Activity a = open(s);
            File source = new File(storage, FILES[s][1]);
            long length = source.length();
            row(a, NAMES[s][1]).performLongClick();
            menu(a, R.id.menucut);
            Dialog picker = ShadowDialog.getLatestDialog();
            folder(picker, "Internal");
            folder(picker, source.getParentFile().getName());
            picker.findViewById(R.id.click_ok).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(length, source.length());
            assertEquals("Some files could not be copied", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * The toolbar copy_sep and cut_sep buttons open the same picker with the same titles as the
     * menu. An empty new-folder name is refused with a toast, and a completed move removes the
     * file's row from the open list without a refresh.
     */
    @Test
    public void toolbarCopyAndCutActAsTheMenuAndAMovedFileLeavesTheList() throws Exception {
        Host.onWorkerThread();
        // Made once before the loop and used by all four screens; each moved file keeps its own
        // name inside it.
        assertTrue(new File(storage, "Moved").mkdir());
        for (int s = 0; s < 4; s++) {
            Activity a = open(s);
            row(a, NAMES[s][0]).performLongClick();
            a.findViewById(R.id.copy_sep).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            assertEquals("Copy To", ((TextView) picker.findViewById(R.id.titletext)).getText());
            picker.findViewById(R.id.new_folder).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            assertEquals("Please enter your folder name", ShadowToast.getTextOfLatestToast());
            picker.findViewById(R.id.click_cancel).performClick();
            row(a, NAMES[s][0]).performLongClick();
            a.findViewById(R.id.cut_sep).performClick();
            picker = ShadowDialog.getLatestDialog();
            assertEquals("Move To", ((TextView) picker.findViewById(R.id.titletext)).getText());
            folder(picker, "Internal");
            folder(picker, "Moved");
            picker.findViewById(R.id.click_ok).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(new File(storage, "Moved/" + new File(FILES[s][0]).getName()).exists());
            assertEquals(Collections.singletonList(NAMES[s][1]), names(a));
        }
    }

    /**
     * Holds every AsyncTask instead of running it, so Cancel on the progress dialog is clicked
     * before any move work has begun. The move must then leave each source in place.
     */
    @Test
    public void cancelledMoveKeepsTheSources() throws Exception {
        final List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                held.add(command);
            }
        });
        for (int s = 0; s < 4; s++) {
            Activity a = open(s);
            row(a, NAMES[s][0]).performLongClick();
            menu(a, R.id.menucut);
            Dialog picker = ShadowDialog.getLatestDialog();
            folder(picker, "Internal");
            folder(picker, "Music");
            picker.findViewById(R.id.click_ok).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.cancel_copy).performClick();
            // Runs the held tasks in order, including any that a task adds while running, until
            // none are left.
            while (!held.isEmpty()) {
                held.remove(0).run();
            }
            ShadowLooper.idleMainLooper();
            assertTrue(new File(storage, FILES[s][0]).exists());
        }
    }

    /**
     * For each screen, with two rows selected, Share sends ACTION_SEND_MULTIPLE with both streams.
     * Favourite stores the path in FavarateDB. Properties for one file shows its name and size,
     * and its path button copies the path; for two files it counts "2 Files , 0 Folders" and
     * copies their parent folder. Rename keeps the text after the last dot, for example song.mp3
     * becomes renamed.mp3.
     */
    @Test
    public void shareFavouritePropertiesAndRename() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        for (int s = 0; s < 4; s++) {
            Activity a = open(s);
            File first = new File(storage, FILES[s][0]);
            row(a, NAMES[s][0]).performLongClick();
            row(a, NAMES[s][1]).performClick();
            menu(a, R.id.menushare);
            Intent send = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
            assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

            row(a, NAMES[s][0]).performLongClick();
            menu(a, R.id.menufavorate);
            assertTrue(new FavarateDB(a).ReadData().contains(first.getPath()));

            row(a, NAMES[s][0]).performLongClick();
            menu(a, R.id.menuproperties);
            Dialog one = ShadowDialog.getLatestDialog();
            assertEquals(first.getName(), ((TextView) one.findViewById(R.id.properties_Fname)).getText().toString());
            assertEquals(s == 3 ? "101 MB" : "1 Bytes", ((TextView) one.findViewById(R.id.propUsedMain)).getText().toString());
            one.findViewById(R.id.propPathButton).performClick();
            assertEquals(first.getPath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            row(a, NAMES[s][0]).performLongClick();
            row(a, NAMES[s][1]).performClick();
            menu(a, R.id.menuproperties);
            Dialog several = ShadowDialog.getLatestDialog();
            assertEquals("2 Files , 0 Folders", ((TextView) several.findViewById(R.id.proMContains)).getText().toString());
            several.findViewById(R.id.promCopy).performClick();
            assertEquals(first.getParent(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            row(a, NAMES[s][0]).performLongClick();
            menu(a, R.id.menurename);
            Dialog rename = ShadowDialog.getLatestDialog();
            EditText edit = rename.findViewById(R.id.renameEditText);
            assertEquals(first.getName(), edit.getText().toString());
            String renamed = "renamed" + first.getName().substring(first.getName().lastIndexOf('.'));
            edit.setText(renamed);
            rename.findViewById(R.id.rename_ok).performClick();
            assertFalse(first.exists());
            assertTrue(new File(first.getParent(), renamed).exists());
            List<String> expected = Arrays.asList(renamed, NAMES[s][1]);
            Collections.sort(expected);
            // The renamed row shows the full new name, extension included, even on screens that
            // show other files without one.
            assertEquals(expected, names(a));
            row(a, renamed).performLongClick();
            menu(a, R.id.menuopenas);
            assertOpened(a, new File(FILES[s][0]).getParent() + "/" + renamed, "*/*");
        }
    }

    /**
     * Renaming to the name of the other file in the same folder must leave both files, with the
     * other one's length unchanged. The Audios screen is not covered.
     */
    @Test
    public void renameToTheNameOfAnotherFileKeepsBothFiles() throws Exception {
        for (int s = 1; s < 4; s++) {
            Activity a = open(s);
            File other = new File(storage, FILES[s][1]);
            long length = other.length();
            row(a, NAMES[s][0]).performLongClick();
            menu(a, R.id.menurename);
            Dialog rename = ShadowDialog.getLatestDialog();
            ((EditText) rename.findViewById(R.id.renameEditText)).setText(other.getName());
            rename.findViewById(R.id.rename_ok).performClick();
            assertTrue(new File(storage, FILES[s][0]).exists());
            assertEquals(length, other.length());
        }
    }

    /** Taps the folder row of that name in the copy/move picker. */
    private static void folder(Dialog picker, String name) {
        // Builds each row from the adapter with a null convertView instead of reading laid-out
        // children, so rows are found even when they were never drawn.
        ListView list = picker.findViewById(R.id.listView1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.textView_file)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the next started
     * activity. The data path only has to end with the relative file, and the intent must carry
     * the read-URI grant flag.
     */
    private static void assertOpened(Activity a, String file, String type) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(type, intent.getType());
        assertTrue(intent.getData().getPath().endsWith("/" + file));
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * The tile is clicked on the same MainActivity each time; the screen it starts is what
     * Host.next returns for it.
     */
    private Activity open(int screen) throws Exception {
        main.findViewById(TILES[screen]).performClick();
        return Host.next(main);
    }

    /**
     * Creates the file empty, then sets its length with RandomAccessFile without writing the
     * bytes, so 100 MB-plus sizes cost no data writes in the test.
     */
    private static void sparse(String relative, long length) throws Exception {
        File f = Host.file(relative, "");
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(length);
        }
    }

    /**
     * The preference file named after the package, which the setup writes and
     * eachListShowsItsFilesAndKeepsListOrGrid resets.
     */
    private static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Taps a menu item, which must be shown. */
    private static void menu(Activity a, int id) {
        // Idles first so that pending main-thread work, such as menu updates after a selection
        // change, has run before visibility is checked.
        ShadowLooper.idleMainLooper();
        MenuItem item = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id);
        assertTrue(item.getTitle() + " shown", item.isVisible());
        // Calls the activity's handler directly with the toolbar's item; the idle after it runs
        // whatever the handler posted.
        a.onOptionsItemSelected(item);
        ShadowLooper.idleMainLooper();
    }

    /** Out of selection mode: the selection buttons hidden, Refresh back in the menu. */
    private static void assertBrowsing(Activity a) {
        for (int id : new int[]{R.id.X, R.id.share, R.id.cut_sep, R.id.copy_sep, R.id.delete}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        // Idles before reading the menu so that its visibility reflects the end of selection mode.
        ShadowLooper.idleMainLooper();
        Menu m = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        assertTrue(m.findItem(R.id.menurefresh).isVisible());
        assertFalse(m.findItem(R.id.menuselect_All).isVisible());
    }

    /**
     * Chooses the list when it is visible and otherwise the grid, so the helpers work in both
     * views.
     */
    private static AbsListView shown(Activity a) {
        ShadowLooper.idleMainLooper();
        ListView list = a.findViewById(R.id.listView_file);
        return list.getVisibility() == View.VISIBLE ? list : (AbsListView) a.findViewById(R.id.gridView_files);
    }

    /** The names on the rows shown, sorted. */
    private static List<String> names(Activity a) {
        AbsListView view = shown(a);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            names.add(((TextView) view.getChildAt(i).findViewById(R.id.textView_file)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Looks only among laid-out rows of the shown view and throws AssertionError when no row text
     * equals the name exactly.
     */
    private static View row(Activity a, String name) {
        AbsListView view = shown(a);
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.textView_file)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The checkbox inside that row; it fails through row when the name is not shown.
     */
    private static CheckBox box(Activity a, String name) {
        return row(a, name).findViewById(R.id.checkBox1);
    }
}
