/*
 * Robolectric tests that drive the file manager's main screen to open three category screens and
 * check what each one lists and does against a temporary storage folder. Before each test, setUp
 * writes seven files and makes AsyncTask work run inline on the calling thread. It then starts
 * MainActivity and stores a tile preference. Each test opens screens with open, which clicks a
 * tile and builds the activity the click started. The tests read rows through shown, row, names
 * and checked, which look only at the child views of whichever of the list or grid is visible.
 * Tests that need other timing swap the AsyncTask executor, either to a held queue they drain by
 * hand or to Host.onWorkerThread.
 */
package com.rs.filemanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rs.filemanager.Activities.MainActivity;
import com.rs.filemanager.DataBaseClasses.FavarateDB;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Documents, PDF and APK screens, reached from the Categories tiles after Tab2's scan. */
@RunWith(RobolectricTestRunner.class)
public class DocumentListsTest {
    /**
     * View ids of the three main-screen tiles that open() clicks. The constant names match what
     * the tests assert each screen lists: txt, doc and docx files for DOCS, pdf files for PDF, and
     * apk files for APK.
     */
    private static final int DOCS = R.id.downRelative, PDF = R.id.docRelative, APK = R.id.apkRelative;

    /**
     * The rule gives each test a fresh folder, so files that one test writes, moves or deletes are
     * never seen by the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Root that Host.setUp registered as external storage; path() and read() resolve names
     * relative to it.
     */
    private File storage;
    /**
     * Main screen whose tiles open() clicks; every category screen under test is started from it.
     */
    private MainActivity main;

    /**
     * The StatFs registration gives storage-size queries on the root fixed figures: 1000000 blocks
     * in total, 400000 free and 300000 available. The files are written before the activity is
     * built, so they already exist when its setup runs.
     */
    @Before
    public void setUp() throws Exception {
        storage = Host.setUp(tmp.newFolder("sdcard"));
        ShadowStatFs.registerStats(storage, 1000000, 400000, 300000);
        // With Runnable::run, each AsyncTask's background part runs synchronously inside execute,
        // so loads finish before the next statement. Tests that need other timing override this
        // again.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Host.file("Documents/notes.txt", "plain notes");
        Host.file("Documents/letter.doc", "a letter");
        Host.file("Documents/cv.docx", "cv");
        Host.file("Books/guide.pdf", "%PDF guide");
        Host.file("Books/SCAN.PDF", "%PDF scan");
        Host.file("Download/tool.apk", "not really an apk");
        Host.file("Download/game.apk", "nor this");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that setup posted to the main looper, so the tiles are ready before the
        // preference is written and before any test clicks them.
        ShadowLooper.idleMainLooper();
        // the tile chooser's choice: PDF on the fourth tile
        main.getSharedPreferences(main.getPackageName(), 0).edit().putInt("categoryposition3", 10).commit();
    }

    /**
     * names() sorts its result, so expected lists are alphabetical by char code. "SCAN.PDF" comes
     * before "guide.pdf" because 'S' sorts below 'g'. The mode checks chain: PDF opens in grid
     * right after DOCS switched to grid, and APK opens in list right after PDF switched to list.
     * The final reopen of DOCS shows the grid that APK chose last, so each new screen starts in
     * the mode chosen most recently on any of them.
     */
    @Test
    public void tilesListTheScannedFilesAndTheViewChoiceIsKept() throws Exception {
        Activity docs = open(DOCS);
        assertEquals(Arrays.asList("cv.docx", "letter.doc", "notes.txt"), names(docs));
        // A non-null drawable shows that the row's icon view was filled in for a plain text file.
        assertNotNull(((ImageView) row(docs, "notes.txt").findViewById(R.id.imageView1)).getDrawable());
        docs.findViewById(R.id.listgridbtn).performClick();
        assertEquals(View.VISIBLE, docs.findViewById(R.id.gridView_files).getVisibility());
        assertEquals(Arrays.asList("cv.docx", "letter.doc", "notes.txt"), names(docs));

        Activity pdf = open(PDF);
        assertEquals(View.GONE, pdf.findViewById(R.id.listView_file).getVisibility());
        assertEquals(Arrays.asList("SCAN.PDF", "guide.pdf"), names(pdf));
        assertNotNull(((ImageView) row(pdf, "SCAN.PDF").findViewById(R.id.imageView1)).getDrawable());
        pdf.findViewById(R.id.list_grid_sep).performClick();
        // The toggle opens a chooser dialog; item 0 brings back the list view.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.listView_file).getVisibility());

        Activity apk = open(APK);
        assertEquals(View.VISIBLE, apk.findViewById(R.id.listView_file).getVisibility());
        assertEquals(Arrays.asList("game.apk", "tool.apk"), names(apk));
        menu(apk, R.id.menuview);
        // Here item 1 of the view dialog switches to the grid.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(View.VISIBLE, apk.findViewById(R.id.gridView_files).getVisibility());
        assertEquals(Arrays.asList("game.apk", "tool.apk"), names(apk));
        assertEquals(View.VISIBLE, open(DOCS).findViewById(R.id.gridView_files).getVisibility());
    }

    /**
     * Each screen must reload from disk on refresh: a file added after opening shows up and a
     * deleted one goes away. DOCS is refreshed by the swipe gesture, while PDF and APK use the
     * toolbar refresh item.
     */
    @Test
    public void refreshShowsNewAndRemovedFiles() throws Exception {
        Activity docs = open(DOCS);
        Host.file("Documents/todo.txt", "new");
        new File(storage, "Documents/cv.docx").delete();
        SwipeRefreshLayout swipe = docs.findViewById(R.id.refreshLayout);
        // SwipeRefreshLayout has no public getter for its listener, so reflection reads the
        // private mListener field. Calling onRefresh on it stands in for a swipe.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(Arrays.asList("letter.doc", "notes.txt", "todo.txt"), names(docs));
        // The spinner must be switched off once the reload has finished.
        assertFalse(swipe.isRefreshing());

        Activity pdf = open(PDF);
        Host.file("Books/new.pdf", "%PDF");
        new File(storage, "Books/guide.pdf").delete();
        menu(pdf, R.id.menurefresh);
        assertEquals(Arrays.asList("SCAN.PDF", "new.pdf"), names(pdf));

        Activity apk = open(APK);
        Host.file("Download/new.apk", "apk");
        new File(storage, "Download/game.apk").delete();
        menu(apk, R.id.menurefresh);
        assertEquals(Arrays.asList("new.apk", "tool.apk"), names(apk));
    }


    /**
     * Two refreshes are fired back to back while tasks are held, so their loads overlap. After all
     * of them run, the list must equal the one captured before, with no row doubled.
     */
    @Test
    public void refreshDuringARunningScanListsEachFileOnce() throws Exception {
        final List<Runnable> held = new ArrayList<>();
        // held::add queues each AsyncTask instead of running it, so nothing loads until the loop
        // below drains the queue.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        for (int tile : new int[]{DOCS, PDF}) {
            Activity a = open(tile);
            List<String> before = names(a);
            SwipeRefreshLayout swipe = a.findViewById(R.id.refreshLayout);
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            menu(a, R.id.menurefresh);
            // The emptiness check runs before every pass, so tasks queued by a task that is
            // running are drained too.
            while (!held.isEmpty()) {
                held.remove(0).run();
            }
            assertEquals(before, names(a));
        }
    }

    /**
     * Search matching ignores case: "LET" finds letter.doc. It also covers the folder part of the
     * path: lowercase "documents/" matches all three files in "Documents". The first back closes
     * the search field and restores the full list without leaving the screen; only the second back
     * finishes the activity.
     */
    @Test
    public void searchFiltersAsTypedAndBackLeavesIt() throws Exception {
        Activity docs = open(DOCS);
        docs.findViewById(R.id.search).performClick();
        EditText edit = docs.findViewById(R.id.searchEdit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.setText("LET");
        assertEquals(Collections.singletonList("letter.doc"), names(docs));
        edit.setText("documents/");
        assertEquals(3, names(docs).size());
        edit.setText("zzz");
        assertEquals(0, names(docs).size());
        docs.onBackPressed();
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals(3, names(docs).size());
        assertFalse(docs.isFinishing());
        docs.onBackPressed();
        assertTrue(docs.isFinishing());
    }

    @Test
    public void tapOpensByTypeAndOpenAsOffersAnyApp() throws Exception {
        Activity docs = open(DOCS);
        assertOpens(docs, "notes.txt", "text/*");
        Activity pdf = open(PDF);
        assertOpens(pdf, "guide.pdf", "application/pdf");
        Activity apk = open(APK);
        assertOpens(apk, "tool.apk", "application/vnd.android.package-archive");
        row(pdf, "guide.pdf").performLongClick();
        assertTrue(visible(pdf, R.id.menuopenas));
        menu(pdf, R.id.menuopenas);
        // getNextStartedActivity consumes the started intent, so later calls do not see it again.
        Intent open = shadowOf(pdf).getNextStartedActivity();
        assertEquals("*/*", open.getType());
        assertTrue(open.getData().getPath().endsWith("/Books/guide.pdf"));
        row(pdf, "SCAN.PDF").performLongClick();
        assertEquals(Collections.singletonList("SCAN.PDF"), checked(pdf));
    }

    @Test
    public void openTypeFollowsTheExtensionInAnyCase() throws Exception {
        Activity docs = open(DOCS);
        assertOpens(docs, "letter.doc", "text/*");
        assertOpens(docs, "cv.docx", "text/*");
        assertOpens(open(PDF), "SCAN.PDF", "application/pdf");
    }

    /**
     * A long-press starts selection mode: the delete button appears, rename shows and refresh
     * hides in the toolbar menu. Within the mode, a tap on a row or on its check box each add that
     * row. The X button clears every check and leaves the mode.
     */
    @Test
    public void selectWithLongPressTapsAndBoxesThenXAndDelete() throws Exception {
        Activity docs = open(DOCS);
        row(docs, "notes.txt").performLongClick();
        assertEquals(Collections.singletonList("notes.txt"), checked(docs));
        assertEquals(View.VISIBLE, docs.findViewById(R.id.delete).getVisibility());
        assertTrue(visible(docs, R.id.menurename));
        assertFalse(visible(docs, R.id.menurefresh));
        row(docs, "letter.doc").performClick();
        row(docs, "cv.docx").findViewById(R.id.checkBox1).performClick();
        assertEquals(Arrays.asList("cv.docx", "letter.doc", "notes.txt"), checked(docs));
        // A second tap on an already checked row, ahead of the X, exercises toggling off; the test
        // makes no assertion at this point.
        row(docs, "cv.docx").performClick();
        docs.findViewById(R.id.X).performClick();
        assertEquals(0, checked(docs).size());
        assertEquals(View.GONE, docs.findViewById(R.id.delete).getVisibility());

        row(docs, "notes.txt").performLongClick();
        row(docs, "letter.doc").performClick();
        docs.findViewById(R.id.delete).performClick();
        // Deletion removes the two checked files from disk and from the list, and leaves the
        // unchecked one.
        assertEquals(Collections.singletonList("cv.docx"), names(docs));
        assertFalse(new File(storage, "Documents/notes.txt").exists());
        assertFalse(new File(storage, "Documents/letter.doc").exists());
        assertTrue(new File(storage, "Documents/cv.docx").exists());
    }


    @Test
    public void backDropsTheSelectionSoDeleteTakesOnlyTheNextOne() throws Exception {
        // Each pair holds the first selection's path relative to storage and the file selected
        // after back. getName turns "Documents/notes.txt" into "notes.txt" for the row lookup.
        String[][] cases = {{"Documents/notes.txt", "letter.doc"}, {"Books/guide.pdf", "SCAN.PDF"}};
        int[] tiles = {DOCS, PDF};
        for (int i = 0; i < tiles.length; i++) {
            Activity a = open(tiles[i]);
            row(a, new File(cases[i][0]).getName()).performLongClick();
            a.onBackPressed();
            row(a, cases[i][1]).performLongClick();
            a.findViewById(R.id.delete).performClick();
            // The first file survives, so back cleared its check before the second long-press
            // began a new selection.
            assertTrue(new File(storage, cases[i][0]).exists());
            assertFalse(names(a).contains(cases[i][1]));
        }
    }

    /**
     * Per screen, select-all followed by delete must empty the list, hide every selection button,
     * and restore the normal menu. Afterwards the three folders hold no files at all, because all
     * seven were deleted through the screens.
     */
    @Test
    public void selectAllThenDeleteRemovesEveryRow() throws Exception {
        for (int tile : new int[]{DOCS, PDF, APK}) {
            Activity a = open(tile);
            int count = names(a).size();
            row(a, names(a).get(0)).performLongClick();
            menu(a, R.id.menuselect_All);
            assertEquals(count, checked(a).size());
            a.findViewById(R.id.delete).performClick();
            assertEquals(0, names(a).size());
            // The X, share, cut, copy and delete buttons belong to selection mode; each must be
            // GONE once nothing is left.
            for (int id : new int[]{R.id.X, R.id.share, R.id.cut_sep, R.id.copy_sep, R.id.delete}) {
                assertEquals(View.GONE, a.findViewById(id).getVisibility());
            }
            assertTrue(visible(a, R.id.menurefresh));
            assertFalse(visible(a, R.id.menuselect_All));
        }
        for (String dir : new String[]{"Books", "Documents", "Download"}) {
            assertEquals(0, new File(storage, dir).list().length);
        }
    }

    /**
     * While a search filter shows only SCAN.PDF, taps, select-all and delete act on the shown rows
     * only, and guide.pdf stays on disk. After back the unfiltered list shows guide.pdf again.
     */
    @Test
    public void searchShownRowsAreTheOnesTappedSelectedAndDeleted() throws Exception {
        Activity pdf = open(PDF);
        pdf.findViewById(R.id.search).performClick();
        ((EditText) pdf.findViewById(R.id.searchEdit)).setText("scan");
        assertEquals(Collections.singletonList("SCAN.PDF"), names(pdf));
        assertOpens(pdf, "SCAN.PDF", "application/pdf");
        row(pdf, "SCAN.PDF").performLongClick();
        pdf.findViewById(R.id.X).performClick();
        row(pdf, "SCAN.PDF").performLongClick();
        menu(pdf, R.id.menuselect_All);
        // The long-press had already checked the only shown row, so the first select-all clears
        // it, giving 0. The second select-all checks it again.
        assertEquals(0, checked(pdf).size());
        menu(pdf, R.id.menuselect_All);
        assertEquals(Collections.singletonList("SCAN.PDF"), checked(pdf));
        pdf.findViewById(R.id.delete).performClick();
        assertEquals(0, names(pdf).size());
        assertFalse(new File(storage, "Books/SCAN.PDF").exists());
        assertTrue(new File(storage, "Books/guide.pdf").exists());
        pdf.onBackPressed();
        assertEquals(Collections.singletonList("guide.pdf"), names(pdf));
    }

    @Test
    public void copyToAndMoveToThroughTheFolderPicker() throws Exception {
        // Copy and move run their background part on a real thread and wait for it. Their results
        // reach the UI only when the main looper is idled.
        Host.onWorkerThread();
        Activity docs = open(DOCS);
        row(docs, "notes.txt").performLongClick();
        menu(docs, R.id.menucopy);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("Copy To", ((TextView) picker.findViewById(R.id.titletext)).getText().toString());
        ListView folders = picker.findViewById(R.id.listView1);
        pick(folders, "Internal");
        pick(folders, "Books");
        // Back in the picker goes up from Books to the storage root. That is why the new folder
        // "Backup" is created at the root, and why read("Backup/notes.txt") finds the copy there.
        picker.findViewById(R.id.back).performClick();
        picker.findViewById(R.id.new_folder).performClick();
        Dialog newFolder = ShadowDialog.getLatestDialog();
        ((EditText) newFolder.findViewById(R.id.editText1)).setText("Backup");
        newFolder.findViewById(R.id.ok).performClick();
        pick(folders, "Backup");
        picker.findViewById(R.id.click_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Files copied successfully", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the progress dialog; finding its seek bar shows that the copy
        // displayed one.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.seekbarCopy));
        assertEquals("plain notes", read("Backup/notes.txt"));
        // A copy leaves its source in place, unlike the moves below.
        assertTrue(new File(storage, "Documents/notes.txt").exists());

        // moveTo always targets "Backup", so it only works after the copy above has created that
        // folder.
        moveTo(open(PDF), "guide.pdf");
        assertEquals("%PDF guide", read("Backup/guide.pdf"));
        assertFalse(new File(storage, "Books/guide.pdf").exists());
        moveTo(open(APK), "tool.apk");
        assertEquals("not really an apk", read("Backup/tool.apk"));
        assertFalse(new File(storage, "Download/tool.apk").exists());
    }


    /**
     * Moving a file into the folder it already sits in must keep its content and its row. The
     * toast must instead report that some files could not be moved.
     */
    @Test
    public void moveIntoTheFolderTheFileIsInKeepsIt() throws Exception {
        Host.onWorkerThread();
        String[][] cases = {{"Documents", "notes.txt", "plain notes"}, {"Books", "guide.pdf", "%PDF guide"},
                {"Download", "tool.apk", "not really an apk"}};
        int[] tiles = {DOCS, PDF, APK};
        for (int i = 0; i < tiles.length; i++) {
            Activity a = open(tiles[i]);
            row(a, cases[i][1]).performLongClick();
            menu(a, R.id.menucut);
            ListView folders = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
            pick(folders, "Internal");
            pick(folders, cases[i][0]);
            ShadowDialog.getLatestDialog().findViewById(R.id.click_ok).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(cases[i][2], read(cases[i][0] + "/" + cases[i][1]));
            assertTrue(names(a).contains(cases[i][1]));
            // Only the start of the toast is compared.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Some files could not be"));
        }
    }

    /**
     * A move is started and its progress dialog hidden, while its AsyncTask is held. The
     * background work runs, then game.apk is long-pressed before the result is posted. The test
     * requires that the move still completes and that game.apk is left untouched.
     */
    @Test
    public void apkSelectedWhileAHiddenMoveRunsIsNotDeleted() throws Exception {
        // The target folder is made before the screen opens, so the picker can list it.
        assertTrue(new File(storage, "Moved").mkdir());
        Activity apk = open(APK);
        List<Runnable> held = new ArrayList<>();
        // From here on, tasks wait in held. The open above still ran its loads inline.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        row(apk, "tool.apk").performLongClick();
        menu(apk, R.id.menucut);
        Dialog picker = ShadowDialog.getLatestDialog();
        pick(picker.findViewById(R.id.listView1), "Internal");
        pick(picker.findViewById(R.id.listView1), "Moved");
        picker.findViewById(R.id.click_ok).performClick();
        // HideCopy is on the progress dialog that the OK click just showed.
        ShadowDialog.getLatestDialog().findViewById(R.id.HideCopy).performClick();
        // The row is looked up before the held task runs, so the long-press below targets the view
        // that was on screen while the move was in progress.
        View game = row(apk, "game.apk");
        // the copy is done, its result not yet handled, when the user selects another file
        held.remove(0).run();
        // Selecting game.apk lands between the move's background work and the handling of its
        // result.
        game.performLongClick();
        // Idling runs the posted result of the move.
        ShadowLooper.idleMainLooper();
        assertEquals("not really an apk", read("Moved/tool.apk"));
        assertFalse(new File(storage, "Download/tool.apk").exists());
        assertEquals("nor this", read("Download/game.apk"));
    }

    /**
     * The toolbar's copy_sep and cut_sep buttons must open the same pickers as the menu, titled
     * "Copy To" and "Move To". After a move the file is on disk in "Moved" and missing from the
     * list, and every other row is unchanged.
     */
    @Test
    public void toolbarCopyAndCutActAsTheMenuAndAMovedFileLeavesTheList() throws Exception {
        Host.onWorkerThread();
        assertTrue(new File(storage, "Moved").mkdir());
        String[] moved = {"notes.txt", "guide.pdf", "tool.apk"};
        int[] tiles = {DOCS, PDF, APK};
        for (int i = 0; i < tiles.length; i++) {
            Activity a = open(tiles[i]);
            List<String> rest = names(a);
            // names returns a fresh list and remove takes the String as an object, so only the
            // moved file's name is dropped.
            rest.remove(moved[i]);
            row(a, moved[i]).performLongClick();
            a.findViewById(R.id.copy_sep).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            assertEquals("Copy To", ((TextView) picker.findViewById(R.id.titletext)).getText().toString());
            // Cancelling the copy picker is followed by a fresh long-press before the cut button
            // is used.
            picker.findViewById(R.id.click_cancel).performClick();
            row(a, moved[i]).performLongClick();
            a.findViewById(R.id.cut_sep).performClick();
            picker = ShadowDialog.getLatestDialog();
            assertEquals("Move To", ((TextView) picker.findViewById(R.id.titletext)).getText().toString());
            pick(picker.findViewById(R.id.listView1), "Internal");
            pick(picker.findViewById(R.id.listView1), "Moved");
            picker.findViewById(R.id.click_ok).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(new File(storage, "Moved/" + moved[i]).exists());
            assertEquals(rest, names(a));
        }
    }

    /**
     * Sharing two checked files sends ACTION_SEND_MULTIPLE with two stream URIs. Favouriting
     * stores the file's absolute path in FavarateDB. The properties dialog shows name and size for
     * one file, and a file and folder count for several; each dialog copies a path to the
     * clipboard.
     */
    @Test
    public void shareFavouritesAndPropertiesWithCopyPath() throws Exception {
        Activity docs = open(DOCS);
        row(docs, "notes.txt").performLongClick();
        row(docs, "cv.docx").performClick();
        menu(docs, R.id.menushare);
        Intent share = shadowOf(docs).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        row(docs, "letter.doc").performLongClick();
        menu(docs, R.id.menufavorate);
        assertTrue(new FavarateDB(docs).ReadData().contains(path("Documents/letter.doc")));

        String[] dirs = {"Documents", "Books", "Download"};
        int[] tiles = {DOCS, PDF, APK};
        for (int i = 0; i < tiles.length; i++) {
            Activity a = open(tiles[i]);
            String first = names(a).get(0);
            String parent = path(dirs[i]);
            row(a, first).performLongClick();
            menu(a, R.id.menuproperties);
            Dialog one = ShadowDialog.getLatestDialog();
            assertEquals(first, ((TextView) one.findViewById(R.id.properties_Fname)).getText().toString());
            // The size text is the file's length followed by " Bytes". On DOCS the first sorted
            // row is cv.docx, written as "cv", so the dialog must read "2 Bytes".
            assertEquals(new File(parent, first).length() + " Bytes", ((TextView) one.findViewById(R.id.propUsedMain)).getText().toString());
            one.findViewById(R.id.propPathButton).performClick();
            // For one file, the path button copies its full path.
            assertEquals(parent + "/" + first, clip(a));
            row(a, first).performLongClick();
            row(a, names(a).get(1)).performClick();
            menu(a, R.id.menuproperties);
            Dialog several = ShadowDialog.getLatestDialog();
            assertEquals("2 Files , 0 Folders", ((TextView) several.findViewById(R.id.proMContains)).getText().toString());
            several.findViewById(R.id.promCopy).performClick();
            // For several files in one folder, the copy button puts the parent folder's path on
            // the clipboard, not a file's path.
            assertEquals(parent, clip(a));
        }
    }

    /**
     * Per screen, the rename dialog opens holding the current name. After OK the file is renamed
     * on disk, the list shows only the new name and nothing stays checked. A tap on the new row
     * opens the file with the same MIME type, under its new path.
     */
    @Test
    public void renameFromTheSelectionMenu() throws Exception {
        String[][] cases = {{"Documents", "notes.txt", "todo.txt", "text/*"},
                {"Books", "guide.pdf", "manual.pdf", "application/pdf"},
                {"Download", "tool.apk", "util.apk", "application/vnd.android.package-archive"}};
        int[] tiles = {DOCS, PDF, APK};
        for (int i = 0; i < tiles.length; i++) {
            String[] c = cases[i];
            Activity a = open(tiles[i]);
            row(a, c[1]).performLongClick();
            assertTrue(visible(a, R.id.menurename));
            menu(a, R.id.menurename);
            Dialog dialog = ShadowDialog.getLatestDialog();
            EditText name = dialog.findViewById(R.id.renameEditText);
            assertEquals(c[1], name.getText().toString());
            name.setText(c[2]);
            dialog.findViewById(R.id.rename_ok).performClick();
            assertEquals("Rename successfully", ShadowToast.getTextOfLatestToast());
            assertFalse(new File(storage, c[0] + "/" + c[1]).exists());
            assertTrue(new File(storage, c[0] + "/" + c[2]).exists());
            assertTrue(names(a).contains(c[2]));
            assertFalse(names(a).contains(c[1]));
            assertEquals(0, checked(a).size());
            assertTrue(opened(a, c[2], c[3]).endsWith("/" + c[0] + "/" + c[2]));
        }
    }

    /**
     * Clicks the tile, then builds the activity that the main screen's last started intent names,
     * through setup. Idling lets posted load work finish before any row is read. Each call yields
     * a new activity instance.
     */
    private Activity open(int tile) throws Exception {
        main.findViewById(tile).performClick();
        Activity a = Host.next(main);
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Moves one file through the cut menu into "Backup" at the storage root and waits for the
     * "Files moved successfully" toast. The folder must already exist.
     */
    private void moveTo(Activity a, String name) {
        row(a, name).performLongClick();
        menu(a, R.id.menucut);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("Move To", ((TextView) picker.findViewById(R.id.titletext)).getText().toString());
        ListView folders = picker.findViewById(R.id.listView1);
        pick(folders, "Internal");
        pick(folders, "Backup");
        picker.findViewById(R.id.click_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Files moved successfully", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds each picker row with getView instead of reading laid-out children, so it works before
     * the dialog's list is laid out. Clicking that detached view fires only listeners set on the
     * row itself, not the ListView's item listener. The name must match exactly; no match raises
     * an AssertionError naming the folder.
     */
    private static void pick(ListView folders, String name) {
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            View v = folders.getAdapter().getView(i, null, folders);
            if (((TextView) v.findViewById(R.id.textView_file)).getText().toString().equals(name)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    /**
     * Dispatches the item as an options-menu selection, then idles the looper so any work it
     * posted, such as a reload, is done before the caller asserts.
     */
    private static void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles first so pending menu updates are applied, then reads the item's visibility from the
     * toolbar's menu rather than from the activity's options menu.
     */
    private static boolean visible(Activity a, int id) {
        ShadowLooper.idleMainLooper();
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id).isVisible();
    }

    /**
     * The "/" prefix keeps a longer name such as "mynotes.txt" from matching "notes.txt".
     */
    private void assertOpens(Activity a, String name, String type) {
        assertTrue(opened(a, name, type).endsWith("/" + name));
    }

    /**
     * Taps the row, requires that the started intent is ACTION_VIEW with the given type, and
     * returns its path for suffix checks.
     */
    private static String opened(Activity a, String name, String type) {
        row(a, name).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(type, intent.getType());
        return intent.getData().getPath();
    }

    /**
     * Returns the text of the first item in the primary clip, which is where the properties
     * buttons put a path.
     */
    private static String clip(Context c) {
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Absolute path string, in the same form compared against favourites and the clipboard.
     */
    private String path(String relative) {
        return new File(storage, relative).getAbsolutePath();
    }

    /**
     * Decodes as UTF-8, the encoding Host.file writes, so contents compare exactly.
     */
    private String read(String relative) throws Exception {
        return new String(Files.readAllBytes(new File(storage, relative).toPath()), "UTF-8");
    }

    /**
     * Idles first so pending visibility changes apply. Any list state other than VISIBLE, GONE or
     * INVISIBLE, falls through to the grid.
     */
    private static AbsListView shown(Activity a) {
        ShadowLooper.idleMainLooper();
        View list = a.findViewById(R.id.listView_file);
        return (AbsListView) (list.getVisibility() == View.VISIBLE ? list : a.findViewById(R.id.gridView_files));
    }

    /**
     * Searches only the attached children of the shown view, not the adapter, so a row must be
     * laid out to be found. The match is exact and case-sensitive: "scan.pdf" does not find
     * "SCAN.PDF".
     */
    private static View row(Activity a, String name) {
        AbsListView v = shown(a);
        for (int i = 0; i < v.getChildCount(); i++) {
            if (((TextView) v.getChildAt(i).findViewById(R.id.textView_file)).getText().toString().equals(name)) {
                return v.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static List<String> names(Activity a) {
        return rows(a, false);
    }

    private static List<String> checked(Activity a) {
        return rows(a, true);
    }

    /**
     * List rows carry checkBox1 and grid cells carry grid_checkbox, so the first found is used.
     * The box is read only when checkedOnly is set.
     */
    private static List<String> rows(Activity a, boolean checkedOnly) {
        AbsListView v = shown(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < v.getChildCount(); i++) {
            View row = v.getChildAt(i);
            CheckBox box = row.findViewById(R.id.checkBox1) != null ? row.findViewById(R.id.checkBox1) : row.findViewById(R.id.grid_checkbox);
            if (!checkedOnly || box.isChecked()) {
                out.add(((TextView) row.findViewById(R.id.textView_file)).getText().toString());
            }
        }
        // Sorting makes the comparison independent of adapter order. Upper-case names sort first,
        // so "SCAN.PDF" comes before "new.pdf".
        Collections.sort(out);
        return out;
    }
}
