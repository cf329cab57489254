/*
 * Drives the images, audio, favourites and social-folder screens end to end under Robolectric, on
 * a temporary folder that Host.setUp prepares as storage. Each test writes files, builds
 * MainActivity, clicks a tile to reach a screen, then clicks rows, menu items and dialogs and
 * checks the rows, crumbs, started intents, toasts and files on disk. AsyncTask work is held on a
 * paused executor, so settle must follow any step that starts background work. The static helpers
 * find a row by its displayed name in whichever of the list or grid is visible, which keeps
 * assertions independent of row positions.
 */
package com.rs.filemanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rs.filemanager.Activities.FavorateActivity;
import com.rs.filemanager.Activities.Images_activity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagesFavouritesTest {
    /**
     * A fresh folder per test, removed afterwards, so files and favourites from one test never
     * reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Queues every AsyncTask the screens start until runAll is called, so a test decides when
     * background work happens and can act while it is still pending.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * Storage root handed back by Host.setUp; favourite paths and expected files are built against
     * it.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, so the first scans already land on the paused
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        root = Host.setUp(tmp.newFolder("sdcard"));
        // Gives the storage root fixed StatFs figures, a block count with half of it free and
        // available, for screens that query space on it.
        ShadowStatFs.registerStats(root, 2097152, 1048576, 1048576);
    }

    /**
     * Alternates idling the main looper and running queued tasks until a round runs no task. A
     * finished task posts its result to the main thread, which may start another task, so one pass
     * is not enough: for a scan whose result starts a thumbnail load, the loop needs a second
     * round before runAll returns 0.
     */
    private void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    /** MainActivity with Tab2's scans done. */
    private MainActivity main() {
        // An explicit intent for MainActivity; setup() then takes it through create, start, resume
        // and visible before the scans are settled.
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        settle();
        return main;
    }

    /**
     * Clicks a tile, takes the activity Host.next hands back for that click and only then settles,
     * so the new screen's own scans finish before the test reads it.
     */
    private <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        T a = Host.next(from);
        settle();
        return a;
    }

    /**
     * Collects each row's main_layout, the view whose clicks the image grids answer, rather than
     * the row itself.
     */
    private static List<View> cells(AbsListView list) {
        List<View> out = new ArrayList<>();
        for (View row : Host.rows(list)) {
            out.add(row.findViewById(R.id.main_layout));
        }
        return out;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Falls back to gridView1 whenever listView1 is not visible, without checking the grid's own
     * visibility.
     */
    private static AbsListView shown(Activity a) {
        AbsListView list = a.findViewById(R.id.listView1);
        return list.getVisibility() == View.VISIBLE ? list : (AbsListView) a.findViewById(R.id.gridView1);
    }

    private static List<String> names(AbsListView list) {
        List<String> out = new ArrayList<>();
        for (View row : Host.rows(list)) {
            out.add(text(row, R.id.textView_file));
        }
        return out;
    }

    /**
     * Relies on Host.rows listing rows in child order, so an index from names matches getChildAt.
     * A missing name fails with the names that were shown.
     */
    private static View row(AbsListView list, String name) {
        int i = names(list).indexOf(name);
        if (i < 0) throw new AssertionError(name + " not in " + names(list));
        return list.getChildAt(i);
    }

    /**
     * Idles only the main looper; use settle instead when the tap starts background work.
     */
    private static void tap(Activity a, String name) {
        row(shown(a), name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(Activity a, String name) {
        row(shown(a), name).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the sub_title of each child of the breadcrumb bar, left to right.
     */
    private static List<String> crumbs(Activity a) {
        ViewGroup bar = a.findViewById(R.id.scrollLinear);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            out.add(text(bar.getChildAt(i), R.id.sub_title));
        }
        return out;
    }

    /**
     * A name not in the bar gives index -1, for which getChildAt returns null, and the click then
     * fails with a NullPointerException.
     */
    private static void crumb(Activity a, String name) {
        ViewGroup bar = a.findViewById(R.id.scrollLinear);
        bar.getChildAt(crumbs(a).indexOf(name)).findViewById(R.id.sub_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Walks the Copy To / Move To picker from the storage row down the folders, then OK. */
    private void pickAndOk(String... folders) {
        // The picker reuses one listView1 and refills it after each click, so every name is looked
        // up in the list the previous click produced. The first name is the storage row, for
        // example "Internal".
        Dialog picker = ShadowDialog.getLatestDialog();
        for (String f : folders) {
            row((AbsListView) picker.findViewById(R.id.listView1), f).performClick();
        }
        // OK starts the copy or move as a background task, hence settle rather than a bare looper
        // idle.
        picker.findViewById(R.id.click_ok).performClick();
        settle();
    }

    private static void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Decodes the whole file as UTF-8; the tests write one-letter ASCII contents, so comparing
     * strings is exact.
     */
    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** Favourites as the other screens store them, then the Favorites tile (slot 3 on first run). */
    private FavorateActivity favourites(String... paths) throws Exception {
        ArrayList<String> list = new ArrayList<>();
        for (String p : paths) {
            list.add(new File(root, p).getPath());
        }
        new FavarateDB(RuntimeEnvironment.getApplication()).insert(list);
        return open(main(), R.id.docRelative);
    }

    /**
     * Two albums: Camera with a.jpg and b.jpg, Holiday with h.png. Each file's content is its own
     * letter, which read() checks after copies.
     */
    private File[] images() throws Exception {
        return new File[]{Host.file("DCIM/Camera/a.jpg", "a"), Host.file("DCIM/Camera/b.jpg", "b"),
                Host.file("Pictures/Holiday/h.png", "h")};
    }

    @Test
    public void imagesShowAlbumsOpenAnImageAndReturn() throws Exception {
        File[] img = images();
        main();
        Images_activity images = open(main(), R.id.imagesRelative);
        GridView grid = images.findViewById(R.id.gridView1);
        List<View> albums = cells(grid);
        // Two album cells: Camera shows count (2), Holiday shows (1).
        assertEquals(2, albums.size());
        assertEquals("Camera", text(albums.get(0), R.id.textView1));
        assertEquals("(2)", text(albums.get(0), R.id.textView2));
        assertEquals("Holiday", text(albums.get(1), R.id.textView1));
        assertEquals("(1)", text(albums.get(1), R.id.textView2));
        // AlbumsPaths holds one cover per album, the first image in each: a.jpg for Camera and
        // h.png for Holiday.
        assertEquals(Arrays.asList(img[0].getPath(), img[2].getPath()), Utilities.AlbumsPaths);

        // Opening an album swaps the same grid to its images at 3 columns.
        albums.get(0).performClick();
        assertEquals(2, cells(grid).size());
        assertEquals(3, grid.getNumColumns());
        cells(grid).get(1).performClick();
        Intent view = shadowOf(images).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertTrue(view.getData().toString().endsWith("/b.jpg"));

        // arrow_iv leads back to the albums; the second album, Holiday, then shows its one image.
        images.findViewById(R.id.arrow_iv).performClick();
        cells(grid).get(1).performClick();
        assertEquals(1, cells(grid).size());
        // maintextview also returns to the album cells.
        images.findViewById(R.id.maintextview).performClick();
        assertEquals(2, cells(grid).size());
        cells(grid).get(0).performClick();
        // Back from an open album restores the album grid at 2 columns without finishing; a second
        // Back, from the albums, finishes the screen.
        images.onBackPressed();
        assertEquals("Holiday", text(cells(grid).get(1), R.id.textView1));
        assertEquals(2, grid.getNumColumns());
        assertFalse(images.isFinishing());
        images.onBackPressed();
        assertTrue(images.isFinishing());
    }

    @Test
    public void imagesLongPressKeepsTheImageSelectedAndDeleteReloadsTheCovers() throws Exception {
        File[] img = images();
        Images_activity images = open(main(), R.id.imagesRelative);
        GridView grid = images.findViewById(R.id.gridView1);
        // Opens the Camera album so its cells are images, not albums.
        cells(grid).get(0).performClick();
        // the long press is consumed, so the lifted finger does not tap the image off again
        assertTrue(cells(grid).get(0).performLongClick());
        // Deleting runs in the background, so settle before checking disk and grid.
        images.findViewById(R.id.delete).performClick();
        settle();
        assertFalse(img[0].exists());
        assertTrue(img[1].exists());
        assertEquals(1, cells(grid).size());
        // The Camera cover moves to b.jpg, the first image left in that album.
        assertEquals(Arrays.asList(img[1].getPath(), img[2].getPath()), Utilities.AlbumsPaths);

        // deleting the only image of an album leaves the album grid
        images.findViewById(R.id.arrow_iv).performClick();
        // Opens Holiday, whose only image is h.png.
        cells(grid).get(1).performClick();
        cells(grid).get(0).performLongClick();
        images.findViewById(R.id.delete).performClick();
        settle();
        assertFalse(img[2].exists());
        // With the album emptied, the grid goes back to albums at 2 columns, and only Camera
        // remains.
        assertEquals(2, grid.getNumColumns());
        assertEquals(1, cells(grid).size());
        assertEquals("Camera", text(cells(grid).get(0), R.id.textView1));
    }

    @Test
    public void audioLongPressIsConsumed() throws Exception {
        Host.file("Music/song.mp3", "s");
        Activity audio = open(main(), R.id.audiosRelative);
        // The audio list shows the name without its extension, so the row is found as "song";
        // performLongClick returns true when the press is consumed.
        assertTrue(row((AbsListView) audio.findViewById(R.id.listView_file), "song").performLongClick());
    }

    @Test
    public void imagesSelectAllAddsTheAlbumToFavourites() throws Exception {
        images();
        MainActivity main = main();
        Images_activity images = open(main, R.id.imagesRelative);
        GridView grid = images.findViewById(R.id.gridView1);
        // Opens Camera, then long-presses its second image to start selection.
        cells(grid).get(0).performClick();
        cells(grid).get(1).performLongClick();
        // Select All ticks both images in the album before they are added to favourites.
        menu(images, R.id.menuselect_All);
        menu(images, R.id.menufavorate);
        // Opens favourites from the same MainActivity, which lists the two added images.
        FavorateActivity fav = open(main, R.id.docRelative);
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), names(shown(fav)));
    }

    @Test
    public void imagesCopyToAndMoveToThePickedFolder() throws Exception {
        File[] img = images();
        Images_activity images = open(main(), R.id.imagesRelative);
        Host.onWorkerThread();
        GridView grid = images.findViewById(R.id.gridView1);
        // Opens Camera and long-presses a.jpg as the only selected image.
        cells(grid).get(0).performClick();
        cells(grid).get(0).performLongClick();
        menu(images, R.id.menucopy);
        assertEquals("Copy To", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titletext)).getText());
        // Copy To into Pictures writes a copy and leaves the source in place.
        pickAndOk("Internal", "Pictures");
        assertEquals("a", read(new File(root, "Pictures/a.jpg")));
        assertTrue(img[0].exists());

        cells(grid).get(1).performLongClick();
        // Move To into Pictures/Holiday: the copy arrives and the source is deleted.
        menu(images, R.id.menucut);
        pickAndOk("Internal", "Pictures", "Holiday");
        assertEquals("b", read(new File(root, "Pictures/Holiday/b.jpg")));
        assertFalse(img[1].exists());
        // the album shown is reloaded without the moved image
        assertEquals(1, cells(grid).size());
        // The one cell left in the album is a.jpg, which a tap opens.
        cells(grid).get(0).performClick();
        assertTrue(shadowOf(images).getNextStartedActivity().getData().toString().endsWith("/a.jpg"));
    }

    @Test
    public void imagesMoveKeepsWhatItDidNotCopy() throws Exception {
        File[] img = images();
        Images_activity images = open(main(), R.id.imagesRelative);
        GridView grid = images.findViewById(R.id.gridView1);
        cells(grid).get(0).performClick();
        cells(grid).get(0).performLongClick();
        menu(images, R.id.menucut);
        // Walks the picker by hand and does not settle after OK, so the move task is still queued
        // when the progress dialog's Cancel is clicked.
        Dialog picker = ShadowDialog.getLatestDialog();
        row((AbsListView) picker.findViewById(R.id.listView1), "Internal").performClick();
        row((AbsListView) picker.findViewById(R.id.listView1), "Pictures").performClick();
        picker.findViewById(R.id.click_ok).performClick();
        // Cancel in the progress dialog before the image was copied
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_copy).performClick();
        settle();
        // Nothing reached Pictures and the source still holds its content, so a cancelled move
        // deletes nothing.
        assertFalse(new File(root, "Pictures/a.jpg").exists());
        assertEquals("a", read(img[0]));

        // a move into the folder the image already lives in
        Host.onWorkerThread();
        cells(grid).get(0).performLongClick();
        menu(images, R.id.menucut);
        // Picking DCIM/Camera targets the folder a.jpg already lives in; the image keeps its
        // content and the toast reports that some files were not copied.
        pickAndOk("Internal", "DCIM", "Camera");
        assertEquals("a", read(img[0]));
        assertEquals("Some files could not be copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesBrowseFoldersByRowsCrumbsAndBackAndOpenFiles() throws Exception {
        // .hid is a hidden file; the folder listing still shows it.
        Host.file("Docs/.hid", "h");
        Host.file("Docs/b.txt", "b");
        Host.file("Docs/Sub/c.txt", "c");
        Host.file("notes.txt", "n");
        Host.file("tone.mp3", "t");
        FavorateActivity fav = favourites("Docs", "notes.txt", "tone.mp3");
        // At the top level the favourites themselves are listed, under a single Favorates crumb.
        assertEquals(Arrays.asList("Docs", "notes.txt", "tone.mp3"), names(shown(fav)));
        assertEquals(Arrays.asList("Favorates"), crumbs(fav));

        tap(fav, "Docs");
        // Inside a folder, subfolders come before files: Sub, then .hid and b.txt.
        assertEquals(Arrays.asList("Sub", ".hid", "b.txt"), names(shown(fav)));
        // Once inside a folder, the crumbs become Device followed by the path below the storage
        // root.
        assertEquals(Arrays.asList("Device", "Docs"), crumbs(fav));
        tap(fav, "Sub");
        assertEquals(Arrays.asList("c.txt"), names(shown(fav)));
        assertEquals(Arrays.asList("Device", "Docs", "Sub"), crumbs(fav));
        // A crumb jumps straight to Docs, yet Back afterwards returns to Sub: Back retraces the
        // folders visited, not the parent.
        crumb(fav, "Docs");
        assertEquals(Arrays.asList("Sub", ".hid", "b.txt"), names(shown(fav)));
        fav.onBackPressed();
        assertEquals(Arrays.asList("c.txt"), names(shown(fav)));
        fav.onBackPressed();
        assertEquals(Arrays.asList("Sub", ".hid", "b.txt"), names(shown(fav)));
        fav.onBackPressed();
        // The last Back leaves the folders and shows the favourites again with the Favorates
        // crumb.
        assertEquals(Arrays.asList("Docs", "notes.txt", "tone.mp3"), names(shown(fav)));
        assertEquals(Arrays.asList("Favorates"), crumbs(fav));

        tap(fav, "notes.txt");
        Intent open = shadowOf(fav).getNextStartedActivity();
        assertEquals("text/*", open.getType());
        assertTrue(open.getData().toString().endsWith("/notes.txt"));
        tap(fav, "tone.mp3");
        assertEquals("audio/*", shadowOf(fav).getNextStartedActivity().getType());
        // Back from the favourites list itself finishes the screen.
        fav.onBackPressed();
        assertTrue(fav.isFinishing());
    }

    @Test
    public void favouritesFolderOutsideTheStorageRootOpensFromItsCrumbs() throws Exception {
        // A favourite folder that lives outside the storage root, with one subfolder.
        File out = tmp.newFolder("elsewhere", "Out");
        new File(out, "Inner").mkdir();
        new FavarateDB(RuntimeEnvironment.getApplication()).insert(new ArrayList<>(Arrays.asList(out.getPath())));
        FavorateActivity fav = open(main(), R.id.docRelative);
        tap(fav, "Out");
        tap(fav, "Inner");
        // The crumb bar holds Out even though the folder lies outside root, and clicking it lists
        // Out again.
        crumb(fav, "Out");
        assertEquals(Arrays.asList("Inner"), names(shown(fav)));
    }

    @Test
    public void favouritesCopyToThePickedFolderAndPasteIntoTheFolderShown() throws Exception {
        Host.file("Docs/b.txt", "b");
        Host.file("Docs/Sub/Deep/d.txt", "d");
        Host.file("notes.txt", "n");
        FavorateActivity fav = favourites("Docs", "notes.txt");
        Host.onWorkerThread();
        // Long-press selects notes.txt before Copy To opens the picker.
        press(fav, "notes.txt");
        menu(fav, R.id.menucopy);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Back from a storage root lists the roots again
        row((AbsListView) picker.findViewById(R.id.listView1), "Internal").performClick();
        // Back after entering the storage row returns to the roots, so the walk that follows
        // starts from "Internal" again.
        picker.findViewById(R.id.back).performClick();
        pickAndOk("Internal", "Docs", "Sub");
        assertEquals("n", read(new File(root, "Docs/Sub/notes.txt")));
        // The copy landed in Docs/Sub and the favourites list is unchanged.
        assertEquals(Arrays.asList("Docs", "notes.txt"), names(shown(fav)));

        press(fav, "notes.txt");
        // copy puts the selection on the clipboard; paste at the favourites level has no folder to
        // write into, so it only shows a toast.
        fav.findViewById(R.id.copy).performClick();
        fav.findViewById(R.id.paste).performClick();
        assertEquals("Open a folder to paste", ShadowToast.getTextOfLatestToast());
        tap(fav, "Docs");
        tap(fav, "Sub");
        // After Docs then Sub, the crumb back to Docs makes Docs the paste target.
        crumb(fav, "Docs");
        fav.findViewById(R.id.paste).performClick();
        settle();
        assertEquals("n", read(new File(root, "Docs/notes.txt")));
        // The pasted file appears in the refreshed listing, files sorted by name after the folder.
        assertEquals(Arrays.asList("Sub", "b.txt", "notes.txt"), names(shown(fav)));
        tap(fav, "notes.txt");
        assertTrue(shadowOf(fav).getNextStartedActivity().getData().toString().endsWith("/Docs/notes.txt"));

        // cut marks b.txt for a move; the paste target is whatever folder is shown when paste is
        // pressed.
        press(fav, "b.txt");
        fav.findViewById(R.id.cut).performClick();
        tap(fav, "Sub");
        tap(fav, "Deep");
        // Back from Deep shows Sub, so the move goes into Sub and nothing reaches Deep.
        fav.onBackPressed();
        fav.findViewById(R.id.paste).performClick();
        settle();
        assertEquals("b", read(new File(root, "Docs/Sub/b.txt")));
        assertFalse(new File(root, "Docs/b.txt").exists());
        assertFalse(new File(root, "Docs/Sub/Deep/b.txt").exists());
    }

    @Test
    public void favouritesPasteIntoTheFolderTheItemsCameFromKeepsThem() throws Exception {
        Host.file("Docs/b.txt", "b");
        Host.file("Docs/Sub/c.txt", "c");
        FavorateActivity fav = favourites("Docs");
        Host.onWorkerThread();
        tap(fav, "Docs");
        press(fav, "b.txt");
        // With b.txt selected, the tap on Sub does not leave Docs, as the listing afterwards
        // shows.
        tap(fav, "Sub");
        fav.findViewById(R.id.copy).performClick();
        fav.findViewById(R.id.paste).performClick();
        settle();
        // Copying into the folder the items came from leaves both files and adds no duplicate row.
        assertEquals("b", read(new File(root, "Docs/b.txt")));
        assertEquals("c", read(new File(root, "Docs/Sub/c.txt")));
        assertEquals(Arrays.asList("Sub", "b.txt"), names(shown(fav)));

        press(fav, "b.txt");
        fav.findViewById(R.id.cut).performClick();
        // A cut pasted back into its own folder keeps b.txt with its content.
        fav.findViewById(R.id.paste).performClick();
        settle();
        assertEquals("b", read(new File(root, "Docs/b.txt")));
    }

    @Test
    public void favouritesRefreshRemoveSearchAndGrid() throws Exception {
        Host.file("Docs/b.txt", "b");
        Host.file("notes.txt", "n");
        Host.file("pic.jpg", "p");
        FavorateActivity fav = favourites();
        // With no favourites stored, the no_files view is shown.
        assertEquals(View.VISIBLE, fav.findViewById(R.id.no_files).getVisibility());
        new FavarateDB(fav).insert(new ArrayList<>(Arrays.asList(new File(root, "Docs").getPath(),
                new File(root, "notes.txt").getPath(), new File(root, "pic.jpg").getPath())));
        // Favourites inserted after the screen opened appear only after refresh reloads them from
        // FavarateDB.
        menu(fav, R.id.menurefresh);
        assertEquals(Arrays.asList("Docs", "notes.txt", "pic.jpg"), names(shown(fav)));
        tap(fav, "Docs");
        Host.file("Docs/c.txt", "c");
        menu(fav, R.id.menurefresh);
        // Refresh inside a folder rereads that folder, picking up c.txt, and keeps the crumbs.
        assertEquals(Arrays.asList("b.txt", "c.txt"), names(shown(fav)));
        assertEquals(Arrays.asList("Device", "Docs"), crumbs(fav));
        fav.onBackPressed();

        fav.findViewById(R.id.search).performClick();
        EditText search = fav.findViewById(R.id.searchEdit);
        // The filter ignores case: "OT" matches notes.txt and nothing else; clearing it restores
        // all three.
        search.setText("OT");
        assertEquals(Arrays.asList("notes.txt"), names(shown(fav)));
        search.setText("");
        assertEquals(Arrays.asList("Docs", "notes.txt", "pic.jpg"), names(shown(fav)));
        tap(fav, "Docs");
        // Inside a folder the same box filters that folder's files.
        search.setText("b.");
        assertEquals(Arrays.asList("b.txt"), names(shown(fav)));
        fav.onBackPressed();

        press(fav, "notes.txt");
        Button remove = fav.findViewById(R.id.delete);
        // On the favourites screen the delete button reads Remove and drops the entry from
        // FavarateDB only; the file stays on disk.
        assertEquals("Remove", remove.getText().toString());
        remove.performClick();
        assertEquals(Arrays.asList("Docs", "pic.jpg"), names(shown(fav)));
        assertEquals(2, new FavarateDB(fav).ReadData().size());
        assertTrue(new File(root, "notes.txt").exists());

        fav.findViewById(R.id.listgridbtn).performClick();
        // The switch stores item_type 2 in the preferences named after the package and shows the
        // grid.
        assertEquals(2, fav.getSharedPreferences(fav.getPackageName(), 0).getInt("item_type", 0));
        assertEquals(View.VISIBLE, fav.findViewById(R.id.gridView1).getVisibility());
        Host.onWorkerThread();
        press(fav, "pic.jpg");
        menu(fav, R.id.menucopy);
        pickAndOk("Internal", "Docs");
        assertEquals("p", read(new File(root, "Docs/pic.jpg")));
        // After a copy from the grid the screen still shows the grid and keeps the list hidden.
        assertEquals(View.VISIBLE, fav.findViewById(R.id.gridView1).getVisibility());
        assertEquals(View.GONE, fav.findViewById(R.id.listView1).getVisibility());
    }

    @Test
    public void favouritesRemoveLeavesNothingSelected() throws Exception {
        Host.file("Docs/b.txt", "b");
        Host.file("notes.txt", "n");
        Host.file("pic.jpg", "p");
        FavorateActivity fav = favourites("Docs", "notes.txt", "pic.jpg");
        press(fav, "notes.txt");
        fav.findViewById(R.id.delete).performClick();
        // After Remove no row is ticked, and Properties then reports that nothing is selected.
        for (View row : Host.rows(shown(fav))) {
            assertFalse(((CheckBox) row.findViewById(R.id.checkBox1)).isChecked());
        }
        menu(fav, R.id.menuproperties);
        assertEquals("No files selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesShareInfoOpenAsWallpaperAndRefresh() throws Exception {
        images();
        Images_activity images = open(main(), R.id.imagesRelative);
        GridView grid = images.findViewById(R.id.gridView1);
        cells(grid).get(0).performClick();
        cells(grid).get(0).performLongClick();
        // Share sends ACTION_SEND_MULTIPLE with one stream, the one selected image.
        menu(images, R.id.menushare);
        Intent share = shadowOf(images).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        cells(grid).get(1).performLongClick();
        menu(images, R.id.menuproperties);
        // Properties for the second image shows its name in properties_Fname.
        assertEquals("b.jpg", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.properties_Fname)).getText());
        cells(grid).get(0).performLongClick();
        menu(images, R.id.menuopenas);
        assertEquals("*/*", shadowOf(images).getNextStartedActivity().getType());
        // Open As clears the ticks with the selection, so the next long press ticks only its image
        cells(grid).get(1).performLongClick();
        List<Boolean> ticked = new ArrayList<>();
        for (View cell : Host.rows(grid)) {
            ticked.add(((CheckBox) cell.findViewById(R.id.checkBox_select)).isChecked());
        }
        // Only the second cell is ticked, so Open As cleared the earlier selection.
        assertEquals(Arrays.asList(false, true), ticked);
        menu(images, R.id.menusetwallpaper);
        // Set wallpaper starts a chooser whose wrapped intent is ACTION_ATTACH_DATA for b.jpg.
        Intent attach = shadowOf(images).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().endsWith("/b.jpg"));

        // A third album appears on disk after the scan; Back goes to the albums and refresh with
        // settle rescans them.
        Host.file("Pictures/Trip/t.jpg", "t");
        images.onBackPressed();
        menu(images, R.id.menurefresh);
        settle();
        assertEquals(3, cells(grid).size());
        assertEquals(3, Utilities.AlbumsPaths.size());
    }

    @Test
    public void favouritesInfoRenameShareOpenAsRingtoneWallpaperAndSort() throws Exception {
        Host.file("Docs/small.txt", "s");
        Host.file("Docs/large.txt", "large text");
        Host.file("Docs/Sub/x.txt", "x");
        Host.file("tone.mp3", "t");
        Host.file("pic.jpg", "p");
        FavorateActivity fav = favourites("Docs", "tone.mp3", "pic.jpg");
        press(fav, "tone.mp3");
        menu(fav, R.id.menuproperties);
        assertEquals("tone.mp3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.properties_Fname)).getText());
        press(fav, "tone.mp3");
        menu(fav, R.id.menusetringtone);
        // Set ringtone opens a list dialog whose first item reads "Set Ringtone".
        assertEquals("Set Ringtone", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        press(fav, "tone.mp3");
        menu(fav, R.id.menushare);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shadowOf(fav).getNextStartedActivity().getAction());
        press(fav, "pic.jpg");
        menu(fav, R.id.menuopenas);
        assertEquals("*/*", shadowOf(fav).getNextStartedActivity().getType());
        press(fav, "pic.jpg");
        menu(fav, R.id.menusetwallpaper);
        Intent chooser = shadowOf(fav).getNextStartedActivity();
        // As on the images screen, set wallpaper wraps ACTION_ATTACH_DATA in a chooser.
        assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        press(fav, "pic.jpg");
        menu(fav, R.id.menurename);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.renameEditText)).setText("photo.jpg");
        rename.findViewById(R.id.rename_ok).performClick();
        assertTrue(new File(root, "photo.jpg").exists());
        // The renamed file keeps its place in the favourites list under the new name.
        assertEquals(Arrays.asList("Docs", "tone.mp3", "photo.jpg"), names(shown(fav)));

        // sorting the favourites themselves keeps them; folders list by size, folders first
        menu(fav, R.id.menusortby);
        // Item 1 sorts by size; the three favourites keep their order and count.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(3, shown(fav).getAdapter().getCount());
        assertEquals(Arrays.asList("Docs", "tone.mp3", "photo.jpg"), names(shown(fav)));
        tap(fav, "Docs");
        // Inside Docs, size order puts the subfolder first, then small.txt before large.txt.
        assertEquals(Arrays.asList("Sub", "small.txt", "large.txt"), names(shown(fav)));
        new File(root, "Docs/large.txt").setLastModified(System.currentTimeMillis() - 60000);
        menu(fav, R.id.menusortby);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Item 2 stores sortby 3 (item index plus one) and sorts by date, listing large.txt, now a
        // minute older, before small.txt.
        assertEquals(3, fav.getSharedPreferences(fav.getPackageName(), 0).getInt("sortby", 0));
        assertEquals(Arrays.asList("Sub", "large.txt", "small.txt"), names(shown(fav)));
    }

    @Test
    public void socialFoldersShowTheirImagesOrSayNoneAreThere() throws Exception {
        Host.file("WhatsApp/Media/WhatsApp Images/w.jpg", "w");
        Host.file("WhatsApp/Media/WhatsApp Images/Sent/s.jpg", "s");
        Host.file("DCIM/Camera/c.jpg", "c");
        MainActivity main = main();
        WhatsAppImagesActivity whatsapp = open(main, R.id.whatsapprel);
        GridView grid = whatsapp.findViewById(R.id.gridView1);
        // The whatsapprel tile lists both images, including the one in the Sent subfolder.
        assertEquals(2, grid.getAdapter().getCount());
        cells(grid);
        grid.getChildAt(0).performClick();
        Intent view = shadowOf(whatsapp).getNextStartedActivity();
        assertEquals("image/*", view.getType());
        assertTrue(view.getData().toString().endsWith("/w.jpg"));
        WhatsAppImagesActivity camera = open(main, R.id.camrel);
        assertEquals(1, ((GridView) camera.findViewById(R.id.gridView1)).getAdapter().getCount());
        WhatsAppImagesActivity facebook = open(main, R.id.fbrel);
        // The fbrel tile finds no images, so it hides the grid and shows its not-available text in
        // notext.
        assertEquals(View.GONE, facebook.findViewById(R.id.gridView1).getVisibility());
        assertEquals("Facebook images not available", text(facebook.getWindow().getDecorView(), R.id.notext));
    }
}
