/*
 * Lists the device's MediaStore images as albums in a two-column grid and, after an album is
 * tapped, shows that album's images in a three-column grid where a long press starts
 * multi-selection. Album data lives in static lists on Utilities (mAlbumsList, mAlbumsImages,
 * AlbumsPaths, position), which the LoadFiles and ImagesAsync tasks rebuild and the two adapters
 * read. Selection is kept twice: check_List holds one flag per grid position and checked_path
 * holds the chosen file paths. The menu actions read checked_path and then reset both. Copying and
 * moving go through a folder-picker dialog and the Copy task, which streams files and reports
 * progress into dialog views.
 */
package com.rs.filemanager.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.rs.filemanager.Bean;
import com.rs.filemanager.DataBaseClasses.FavarateDB;
import com.rs.filemanager.R;
import com.rs.filemanager.Utilities;
import com.rs.filemanager.Utilities.Album;
import com.rs.filemanager.Utilities.Details;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

@SuppressLint("ValidFragment")
public class Images_activity extends AppCompatActivity {
    /**
     * Shared Universal Image Loader instance. onCreate configures it before either adapter calls
     * displayImage, and onDestroy empties both caches and stops it.
     */
    public ImageLoader imageLoader = null;
    Button homebtn;
    /**
     * Display size in pixels, taken in onCreate. Icons and dialogs are sized from it; on a 1080 x
     * 1920 screen, for example, the arrow and home button become 1920 / 25 = 76 px square.
     */
    int width, height;
    GridView imagegrid;
    /**
     * True while selection mode is on. Only a long press on an image sets it; the actions, Back
     * and refreshAdapter clear it. ImageAdapters22 shows checkboxes and turns taps into toggles
     * only while it is true.
     */
    boolean check_bool = false;
    Context context;
    /**
     * Adapter of the open album. Most menu actions call notifyDataSetChanged on it, so they expect
     * an album to have been opened at least once; until then it is null.
     */
    ImageAdapters22 imageAdapters;
    /**
     * Paths of the selected images, in the order they were picked. A tap on a selected image
     * removes its path by equality, and every action that consumes the selection clears the list.
     */
    ArrayList<String> checked_path;
    /**
     * Selection flags indexed by grid position in the open album. The ImageAdapters22 constructor
     * appends one false per image, so a fresh list is assigned just before each new adapter is
     * built; this keeps flag i aligned with image i.
     */
    ArrayList<Boolean> check_List;
    TextView file_name;
    /**
     * Options menu captured in onCreateOptionsMenu. The many visibility toggles below go through
     * this field, so they rely on the menu having been created.
     */
    Menu menu;
    boolean searchBool = false;
    TextView subview_tv;
    /**
     * Guards the one-time visibility setup in onCreateOptionsMenu. Once it is true, later
     * inflations keep the visibilities declared in the menu resource.
     */
    boolean optionmenu = false;
    /**
     * Counters that findItems fills for the properties dialog. Callers zero them first, because
     * findItems only increments.
     */
    int files, folders;
    /**
     * sizeUnit holds the unit chosen by the last formatSize call.
     */
    String sizeUnit;
    TextView textview_main;
    ImageView arrow;
    /**
     * Static, so every instance of this activity shares it and it outlives any one of them. It is
     * true while one album's images are shown. Back, the title and the arrow use it to choose
     * between leaving the album and closing the screen.
     */
    static boolean albumOpen;
    public ImageAdapter imageAdapter;
    /**
     * path holds the file path from the most recent MediaStore lookup. Every
     * ImageAdapters22.getView overwrites it, so handlers that act on a specific image repeat the
     * lookup just before reading it.
     */
    String path, name;
    Button copy, share, cut, check_x, delete;
    /**
     * Chooses copy (false) or move (true). It sets the dialog titles, and when true it makes
     * Copy.onPostExecute delete the sources that copied without error.
     */
    boolean move_bool = false;
    Button back;
    SharedPreferences sharedPreferences;
    /**
     * Folder list inside the copy dialog. The back button and DialogAdaper.enterinto replace its
     * adapter as the user walks the folder tree.
     */
    ListView copyListView;
    /**
     * copyPath is the folder being browsed in the copy dialog and the destination that Copy writes
     * into. copyTo resets it to an empty string. It changes only when a folder is entered or Back
     * goes up a level.
     */
    String dfd, copyPath;
    private Toolbar toolbar;
    int df;
    /**
     * entercount is how many folders deep the copy dialog is; Back at depth 0 closes the dialog
     * instead of going up. albumPosition is the index of the last album tapped.
     */
    int entercount, albumPosition;
    int checkPos, firsttime;
    /**
     * Number of selected entries the Copy task has started. At the end it is compared with
     * Copy.copied to detect failures.
     */
    int files_count;
    ProgressDialog progressDialog;
    /**
     * Views of the copy progress dialog, looked up in Copy.onPreExecute. copy() writes to them
     * through runOnUiThread, so they must be set before copy runs.
     */
    TextView copyFilesCount, from, to, copyRate;
    /**
     * copy_bool is the go flag for the Copy loop. The picker's OK sets it true and the progress
     * dialog's cancel sets it false, which stops the loop before its next entry. copyrmove set to
     * true tells refreshAdapter to keep checked_path, because a copy is about to read it.
     */
    boolean copy_bool, copyrmove = false;
    /**
     * copiedBytes counts bytes copied of the current file, copy_fileSize is that file's length, and
     * copy_fileSize1percent is one hundredth of it.
     */
    long copy_fileSize, copy_fileSize1percent, copiedBytes;
    /**
     * copyBar shows the percent done of the current file. copyBarCount shows how many selected
     * entries have been started; its maximum is set to the selection size.
     */
    SeekBar copyBar, copyBarCount;
    /**
     * Running byte total for the properties dialog. properties() resets it and findItems adds to
     * it.
     */
    long fileSize;
    LinearLayout pannel;
    RelativeLayout main_layout;

    /**
     * Binds the views, wires the delete, home, title and arrow handlers, configures the image
     * loader and shows the album grid. The grid is filled here only when Utilities already holds
     * albums and their images. Otherwise it stays empty until the refresh item runs LoadFiles.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second);
        this.context = this;
        imageLoader = ImageLoader.getInstance();
        imagegrid = (GridView) findViewById(R.id.gridView1);
        cut = (Button) findViewById(R.id.second_cut);
        copy = (Button) findViewById(R.id.second_copy);
        check_x = (Button) findViewById(R.id.second_checkX);
        share = (Button) findViewById(R.id.second_share);
        delete = (Button) findViewById(R.id.delete);
        arrow = (ImageView) findViewById(R.id.arrow_iv);
        subview_tv = (TextView) findViewById(R.id.subtextview);
        textview_main = (TextView) findViewById(R.id.maintextview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        file_name = (TextView) findViewById(R.id.file_name);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, only the toast appears and no file is touched.
                if (checked_path.size() == 0) {
                    Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_SHORT).show();
                } else {
                    check_List.clear();
                    // Each path is removed from storage and passed to update, so the media scanner
                    // drops it from MediaStore before ImagesAsync queries again.
                    for (String s1 : checked_path) {
                        File file = new File(s1);
                        file.delete();
                        update(file);
                    }
                    checked_path.clear();
                    check_bool = false;
                    for (int i = 0; i < Utilities.apkFiles.size(); i++) {
                        check_List.add(false);
                    }
                    imagegrid.setNumColumns(3);
                    // Fresh lists are needed because ImagesAsync rebuilds ImageAdapters22, whose
                    // constructor appends one flag per image to check_List. The old adapter is let
                    // go first, as a layout before the reload would read the empty list.
                    imagegrid.setAdapter(null);
                    check_List = new ArrayList<Boolean>();
                    checked_path = new ArrayList<String>();
                    // ImagesAsync queries MediaStore again and reopens this album. If the album
                    // has disappeared, it goes back to the album grid instead.
                    new ImagesAsync().execute();
                }
            }
        });
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
        ViewGroup.LayoutParams parms = arrow.getLayoutParams();
        // The arrow and home button are squares one twenty-fifth of the screen height; a height of
        // 1920 px gives 76 px.
        parms.width = height / 25;
        parms.height = height / 25;
        homebtn = (Button) findViewById(R.id.homebutton);
        ViewGroup.LayoutParams param = homebtn.getLayoutParams();
        param.width = height / 25;
        param.height = height / 25;
        homebtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Images_activity.this.finish();
            }
        });
        // Inside an album, tapping the title returns to the album grid, with a new ImageAdapter
        // built from the current static lists. At the album level the tap does nothing.
        this.textview_main.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (albumOpen) {
                    albumOpen = false;
                    // The subtitle keeps its space in the layout.
                    Images_activity.this.subview_tv.setVisibility(View.INVISIBLE);
                    Images_activity.this.imagegrid.setNumColumns(2);
                    Images_activity.this.imageAdapter = new ImageAdapter();
                    Images_activity.this.imagegrid.setAdapter(Images_activity.this.imageAdapter);
                }
            }
        });
        // The arrow does the same as the title. ImagesAsync also triggers it through performClick
        // when the reopened album no longer exists.
        this.arrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (albumOpen) {
                    albumOpen = false;
                    Images_activity.this.subview_tv.setVisibility(View.INVISIBLE);
                    Images_activity.this.imagegrid.setNumColumns(2);
                    Images_activity.this.imageAdapter = new ImageAdapter();
                    Images_activity.this.imagegrid.setAdapter(Images_activity.this.imageAdapter);
                }
            }
        });
        // The action buttons stay hidden until a long press starts a selection.
        this.cut.setVisibility(View.GONE);
        this.copy.setVisibility(View.GONE);
        this.share.setVisibility(View.GONE);
        this.check_x.setVisibility(View.GONE);
        this.delete.setVisibility(View.GONE);
        this.imagegrid.setNumColumns(2);
        // Every displayImage call uses these defaults: the image icon while loading, for an empty
        // URI and on failure, with results cached in memory and on disk.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.imageicon).showImageOnFail(R.drawable.imageicon).showImageOnLoading(R.drawable.imageicon).cacheInMemory(true).cacheOnDisk(true).build();
        // The memory and disk caches are each 50 * 1024 * 1024 = 52,428,800 bytes, and five
        // threads decode images in parallel.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(defaultOptions).memoryCacheSize(50*1024*1024).diskCacheSize(50*1024*1024).threadPoolSize(5).writeDebugLogs().build();
        // init must come before the first displayImage in either adapter, so it runs before any
        // adapter is set below.
        this.imageLoader.init(config);
        // The private preferences named after the package store firsttime. It reads 0 on the first
        // launch, after which the else branch saves 1. Both branches only log the value.
        this.firsttime = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("firsttime", 0);
        if (firsttime == 1) {
            Log.d("firsttime", firsttime + "");
        } else {
            Log.d("firsttime", firsttime + "");
            this.sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            SharedPreferences.Editor editor = this.sharedPreferences.edit();
            editor.putInt("firsttime", 1);
            editor.commit();
        }
        Log.e("length", Utilities.mAlbumsImages.size() + "," + Utilities.mAlbumsList.size());
        // Both static lists must be non-empty. An empty album list leaves the grid without an
        // adapter.
        if (!(Utilities.mAlbumsImages.size() == 0 || Utilities.mAlbumsList.size() == 0)) {
            this.imageAdapter = new ImageAdapter();
            this.imagegrid.setAdapter(imageAdapter);
        }
    }

    /**
     * Clearing both caches and stopping the shared loader means the next onCreate starts the
     * loader again with empty caches.
     */
    public void onDestroy() {
        super.onDestroy();
        this.imageLoader.clearDiskCache();
        this.imageLoader.clearMemoryCache();
        this.imageLoader.stop();
    }

    /**
     * On the first call only refresh and view stay visible; the selection actions stay hidden
     * until a long press shows them. The method always returns true so the menu is displayed.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_menu, menu);
        this.menu = menu;
        if (!this.optionmenu) {
            this.optionmenu = true;
            menu.findItem(R.id.menuhistory).setVisible(false);
            menu.findItem(R.id.menurefresh).setVisible(true);
            menu.findItem(R.id.menuview).setVisible(true);
            menu.findItem(R.id.menunew).setVisible(false);
            menu.findItem(R.id.menusortby).setVisible(false);
            menu.findItem(R.id.menucut).setVisible(false);
            menu.findItem(R.id.menucopy).setVisible(false);
            menu.findItem(R.id.menupaste).setVisible(false);
            menu.findItem(R.id.menurename).setVisible(false);
            menu.findItem(R.id.menufavorate).setVisible(false);
            menu.findItem(R.id.menuproperties).setVisible(false);
            menu.findItem(R.id.menuopenas).setVisible(false);
            menu.findItem(R.id.menusetringtone).setVisible(false);
            menu.findItem(R.id.menusetwallpaper).setVisible(false);
            menu.findItem(R.id.menushare).setVisible(false);
            menu.findItem(R.id.menuselect_All).setVisible(false);
        }
        return true;
    }

    /**
     * Dispatches menu items to the actions below. Cut and copy share copyTo and differ only in
     * move_bool, which must be set before copyTo reads it for the title. Items with empty cases
     * are consumed without effect, and every item returns true.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.menuhistory: {

                break;
            }
            case R.id.menurename:
                rename();
                break;
            case R.id.menufavorate:
                addfavorate();
                break;
            case R.id.menuopenas:
                openas();
                break;
            case R.id.menusetringtone:
                setRingtone();
                break;
            case R.id.menusetwallpaper:
                setWallpapers();
                break;
            case R.id.menupaste:
                break;
            case R.id.menuview:
                break;
            case R.id.menucut:
                move_bool = true;
                copyTo();
                break;
            case R.id.menucopy:
                move_bool = false;
                copyTo();
                break;
            case R.id.menunew:

                break;
            case R.id.menurefresh:
                new LoadFiles().execute();
                break;
            case R.id.menushare:
                share();
                break;
            case R.id.menuproperties:
                properties();
                break;
            case R.id.menusortby:

                break;
            case R.id.menuselect_All:
                selectUnSelectAll();
                break;
        }
        return true;
    }

    /**
     * Select_Unselect All
     */

    private void selectUnSelectAll() {
        // Reads the flags of the open album, found at Utilities.position. checkall stays true only
        // when every flag is true; a mix resets it and ends the loop early. For example, [true,
        // false] gives false, so all get selected, while [true, true] gives true, so all get
        // cleared.
        boolean checkall = false;
        boolean nocheckall = false;
        for (int i = 0; i < Utilities.mAlbumsImages.get(Utilities.position).size(); i++) {
            if (check_List.get(i)) {
                checkall = true;
            } else {
                nocheckall = true;
            }
            if (checkall && nocheckall) {
                checkall = false;
                break;
            }
        }
        // All images were selected, so everything is cleared. The else branch instead selects
        // every image and rebuilds checked_path from scratch with one MediaStore lookup per image,
        // which keeps the list free of duplicates.
        if (checkall) {
            checked_path.clear();
            for (int i = 0; i < Utilities.mAlbumsImages.get(Utilities.position).size(); i++) {
                check_List.set(i, false);
            }
        } else {
            checked_path.clear();
            for (int i = 0; i < Utilities.mAlbumsImages.get(Utilities.position).size(); i++) {
                check_List.set(i, true);
                Details details = Utilities.mAlbumsImages.get(Utilities.position).get(i);
                // Looks up the image's file path, the _data column, by its MediaStore _id. A
                // missing row leaves the flag set but adds no path.
                Cursor cursor = managedQuery(Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "_id = " + details.imageId, null, "_id");
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToPosition(0);
                    this.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    Utilities.picpath = this.path;
                    checked_path.add(this.path);
                }
            }
        }
        // invalidateViews redraws the visible cells so the new flags show as backgrounds and
        // checkboxes.
        this.imagegrid.invalidateViews();
    }

    /**
     * Dialog_to_Select_Paste_Folder
     */

    private void copyTo() {
        // copyrmove is set before refreshAdapter runs, so the selected paths survive the reset of
        // flags and menu.
        this.copyrmove = true;
        if (this.checked_path.size() > 0) {
            this.copy_bool = true;
            // Ends selection mode in the UI while checked_path keeps the files to copy.
            refreshAdapter();
            this.copyPath = "";
            this.entercount = 0;
            final Dialog dialog = new Dialog(this.context);
            // requestFeature must run before setContentView.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.copy_layout);
            ViewGroup.LayoutParams parms = ((RelativeLayout) dialog.findViewById(R.id.customtextviewdialog)).getLayoutParams();
            // The dialog body is the screen width divided by 1.2 and the height divided by 1.4;
            // 1080 x 1920 gives 900 x 1371.
            parms.width = (int) (this.width / 1.2d);
            parms.height = (int) (this.height / 1.4d);
            Button dialogCopyButton = (Button) dialog.findViewById(R.id.click_ok);
            Button dialogCancelButton = (Button) dialog.findViewById(R.id.click_cancel);
            Button back = (Button) dialog.findViewById(R.id.back);
            this.copyListView = (ListView) dialog.findViewById(R.id.listView1);
            TextView titleView = (TextView) dialog.findViewById(R.id.titletext);
            if (this.move_bool) {
                titleView.setText("Move To");
            } else {
                titleView.setText("Copy To");
            }
            // OK starts Copy with whatever folder copyPath holds at that moment. The task does not
            // read its string parameter.
            dialogCopyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Images_activity.this.copy_bool = true;
                    dialog.cancel();
                    new Copy().execute(new String[]{""});
                }
            });
            // Cancel discards the selected paths; refreshAdapter has already reset the flags.
            dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.cancel();
                    Images_activity.this.checked_path.clear();
                }
            });
            // Back goes up one level: it lists the subdirectories of copyPath's parent and makes
            // that parent the new copyPath. At depth 0 there is no level to go up to, so it closes
            // the dialog.
            back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Images_activity.this.entercount == 0) {
                        dialog.cancel();
                        return;
                    }
                    Images_activity.this.entercount--;
                    File file = new File(Images_activity.this.copyPath);
                    File file1 = new File(file.getParent());
                    File[] files = file1.listFiles();
                    Images_activity.this.copyPath = file1.getAbsolutePath();
                    // Directories sort before files. Two entries of the same kind compare equal,
                    // and because Arrays.sort on objects is stable, they keep the listFiles order.
                    Arrays.sort(files, new Comparator<File>() {
                        public int compare(File f1, File f2) {
                            if (f1.isDirectory() == f2.isDirectory()) {
                                return 0;
                            }
                            if (f1.isDirectory() && !f2.isDirectory()) {
                                return -2;
                            }
                            return 2;
                        }
                    });
                    ArrayList<Bean> arrylist = new ArrayList();
                    int i = 0;
                    // Only directories become rows, so all rows compared equal in the sort and
                    // appear in the listFiles order.
                    while (i < files.length) {
                        if (files[i].isDirectory()) {
                            Bean bean = new Bean();
                            bean.setFileName(files[i].getName());
                            bean.setPath(files[i].toString());
                            arrylist.add(bean);
                        }
                        i++;
                    }
                    Images_activity.this.copyListView.setAdapter(new DialogAdaper(arrylist));
                }
            });
            // The first level of the picker is the list held in Utilities.external_memoryList.
            Images_activity.this.copyListView.setAdapter(new DialogAdaper(Utilities.external_memoryList));
            dialog.show();
            return;
        }
        Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_SHORT).show();
    }

    /**
     * data_deleting_From St
     */
    public void delete(File file) {
        // Deletes depth first, removing children before their directory, because File.delete
        // removes a directory only when it is empty. Each path is then passed to update.
        if (file.isDirectory()) {
            for (File delete : file.listFiles()) {
                delete(delete);
            }
        }
        file.delete();
        update(file);
    }

    /**
     * data_Copping_From St
     */

    private void copy(final File file, final File file1) throws IOException {
        // Copies file into directory file1 under its own name. For a directory, its contents go
        // into file1 itself, so the caller must create the target folder first, as doInBackground
        // does. Exceptions in the single-file branch are logged and rethrown; in the directory
        // branch they propagate to the caller.
        if (file.isDirectory()) {
            // Walks one directory level. Subdirectories are recreated under file1 and copied
            // recursively; plain files are streamed into file1 under their own names.
            File[] files = file.listFiles();
            int l = 0;
            while (l < files.length) {
                // copiedBytes is reset for every entry of the directory, so the progress bar
                // restarts for each file.
                this.copiedBytes = 0;
                if (files[l].isDirectory()) {
                    // The subfolder is created and scanned before the recursive call, so that call
                    // has a directory to write into.
                    String dirPath = file1.toString() + "/" + files[l].getName();
                    Log.e("", "" + dirPath);
                    File file2 = new File(dirPath);
                    file2.mkdir();
                    update(file2);
                    copy(files[l], file2);
                } else {
                    this.copy_fileSize = files[l].length();
                    // One percent of the file, in bytes, drives the progress bar. For a
                    // 250,000-byte file that step is 2,500, so after 125,000 bytes copiedBytes /
                    // 2,500 = 50.
                    this.copy_fileSize1percent = this.copy_fileSize / 100;
                    InputStream in = new FileInputStream(files[l]);
                    OutputStream out = null;
                    try {
                        final File destFile = new File(file1.toString() + "/" + files[l].getName());
                        Log.e("", "" + destFile.toString());
                        out = new FileOutputStream(destFile);
                        final int i = l;

                        // copy runs on the Copy background thread, so the labels are changed on
                        // the UI thread. i and destFile are final copies for the Runnable to use.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                from.setText("" + files[i].toString());
                                to.setText("" + destFile.getParent().toString());
                            }
                        });
                        // Reads in 1 KB chunks. read returns -1 at the end of the stream, which
                        // ends the loop.
                        byte[] buf = new byte[1024];
                        while (true) {
                            int j = in.read(buf);
                            if (j <= 0) {
                                break;
                            }
                            this.copiedBytes = j + this.copiedBytes;
                            // files under 100 bytes have no one-percent step
                            int pr = this.copy_fileSize1percent > 0 ? (int) (this.copiedBytes / this.copy_fileSize1percent) : 100;
                            this.copyBar.setProgress(pr);
                            this.copyBar.setProgress(pr);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    copyRate.setText("" + copyBar.getProgress());
                                }
                            });
                            out.write(buf, 0, j);
                        }
                        // The finished file is handed to update so the media scanner indexes it.
                        update(destFile);
                        out.flush();
                    } finally {
                        // The streams are closed in every case. An exception from opening or
                        // writing then reaches the caller.
                        in.close();
                        if (out != null) {
                            out.close();
                        }
                    }
                }
                l++;
            }
            return;
        }
        // Single-file branch: file1 is the destination directory, and the copy keeps the source's
        // name.
        InputStream in = null;
        OutputStream out = null;
        try {
            // Unlike the directory branch, this branch does not reset copiedBytes;
            // Copy.doInBackground zeroes it before each call.
            copy_fileSize = file.length();
            copy_fileSize1percent = copy_fileSize / 100;
            in = new FileInputStream(file);
            final File destFile = new File(file1.toString() + "/" + file.getName());
            Log.e("", "" + destFile.toString());
            // Opening the output over the source itself would truncate it.
            if (destFile.getCanonicalFile().equals(file.getCanonicalFile())) {
                throw new IOException("Source and destination are the same file");
            }
            out = new FileOutputStream(destFile);
            runOnUiThread(new Runnable() {
                public void run() {
                    from.setText("" + file.toString());
                    to.setText("" + destFile.getParent().toString());
                }
            });
            // The same 1 KB loop; each chunk updates copyBar and copyRate before it is written.
            byte[] buf = new byte[1024];
            while (true) {
                int len = in.read(buf);
                if (len > 0) {
                    copiedBytes = len + copiedBytes;
                    // files under 100 bytes have no one-percent step
                    int pr = copy_fileSize1percent > 0 ? (int) (copiedBytes / copy_fileSize1percent) : 100;
                    copyBar.setProgress(pr);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            copyRate.setText("" + copyBar.getProgress());
                        }
                    });
                    out.write(buf, 0, len);
                } else {
                    // At the end of the stream the file is scanned and both streams are closed.
                    // Closing them again in finally has no effect, because close on an already
                    // closed stream does nothing.
                    update(destFile);
                    in.close();
                    out.flush();
                    out.close();
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure, including the same-file check, is logged and rethrown as an
            // IOException. Copy then leaves that path out of its copied list, so a move keeps the
            // source.
            e.getMessage();
            Log.e("", "" + e);
            throw new IOException(e);
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * data_Refreshing
     */
    public void update(File file) {
        // Builds a FileProvider content URI for the file; getUriForFile throws
        // IllegalArgumentException for a path outside the provider's configured roots. Before
        // KitKat it broadcasts MEDIA_MOUNTED with that URI. From KitKat on it asks
        // MediaScannerConnection to scan the absolute path and only logs the result.
        Uri contentUri = FileProvider.getUriForFile(this.context, "com.rs.filemanager.fileprovider", file);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", contentUri));
        } else {
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        }
    }

    /**
     * Folder_Refreshing
     */
    public void folderUpdate(File file) {
        // Broadcasts MEDIA_SCANNER_FINISHED with the folder's content URI and a read grant on it.
        Intent i = new Intent("android.intent.action.MEDIA_SCANNER_FINISHED");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri contentUri = FileProvider.getUriForFile(this.context, "com.rs.filemanager.fileprovider", file);
        i.setData(contentUri);
        sendBroadcast(i);
    }

    /**
     * Refreshing_Adaper
     */

    private void refreshAdapter() {
        // Returns the menu and buttons to the browsing state and clears every selection flag.
        // checked_path is kept when copyrmove is true, because copyTo needs it. The method
        // notifies imageAdapters, so an album must be open.
        this.menu.findItem(R.id.menuhistory).setVisible(false);
        this.menu.findItem(R.id.menurefresh).setVisible(true);
        this.menu.findItem(R.id.menuview).setVisible(true);
        this.menu.findItem(R.id.menunew).setVisible(false);
        this.menu.findItem(R.id.menusortby).setVisible(false);
        this.menu.findItem(R.id.menucut).setVisible(false);
        this.menu.findItem(R.id.menucopy).setVisible(false);
        this.menu.findItem(R.id.menupaste).setVisible(false);
        this.menu.findItem(R.id.menurename).setVisible(false);
        this.menu.findItem(R.id.menufavorate).setVisible(false);
        this.menu.findItem(R.id.menuproperties).setVisible(false);
        this.menu.findItem(R.id.menuopenas).setVisible(false);
        this.menu.findItem(R.id.menusetringtone).setVisible(false);
        this.menu.findItem(R.id.menusetwallpaper).setVisible(false);
        this.menu.findItem(R.id.menushare).setVisible(false);
        this.menu.findItem(R.id.menuselect_All).setVisible(false);
        this.check_bool = false;
        this.delete.setVisibility(View.GONE);
        if (!this.copyrmove) {
            this.checked_path.clear();
        }
        this.check_bool = false;
        for (int i = 0; i < this.check_List.size(); i++) {
            this.check_List.set(i, false);
        }
        this.imageAdapters.notifyDataSetChanged();
        this.imagegrid.invalidateViews();
    }

    /**
     * File_Rename
     */
    public void rename() {
        // Works on exactly one selected path. With zero or several, a toast appears and nothing
        // changes.
        if (this.checked_path.size() == 0) {
            Toast.makeText(getApplicationContext(), "Select a file to Rename", Toast.LENGTH_SHORT).show();
        } else if (checked_path.size() > 1) {
            Toast.makeText(getApplicationContext(), "Rename no possible to multiple files", Toast.LENGTH_SHORT).show();
        } else {
            this.menu.findItem(R.id.menuhistory).setVisible(true);
            this.menu.findItem(R.id.menurefresh).setVisible(true);
            this.menu.findItem(R.id.menuview).setVisible(true);
            this.menu.findItem(R.id.menunew).setVisible(true);
            this.menu.findItem(R.id.menusortby).setVisible(true);
            this.menu.findItem(R.id.menucut).setVisible(false);
            this.menu.findItem(R.id.menucopy).setVisible(false);
            this.menu.findItem(R.id.menupaste).setVisible(false);
            this.menu.findItem(R.id.menurename).setVisible(false);
            this.menu.findItem(R.id.menufavorate).setVisible(false);
            this.menu.findItem(R.id.menuproperties).setVisible(false);
            this.menu.findItem(R.id.menuopenas).setVisible(false);
            this.menu.findItem(R.id.menusetringtone).setVisible(false);
            this.menu.findItem(R.id.menusetwallpaper).setVisible(false);
            this.menu.findItem(R.id.menushare).setVisible(false);
            this.menu.findItem(R.id.menuselect_All).setVisible(false);
            this.check_bool = false;
            this.imagegrid.invalidateViews();
            this.imageAdapters.notifyDataSetChanged();
            final Dialog dialog = new Dialog(this);
            dialog.setTitle("Rename File");
            dialog.setContentView(R.layout.rename_layout);
            final EditText edittext_rename = (EditText) dialog.findViewById(R.id.renameEditText);
            // The keyboard opens with the dialog.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            // The path is captured in a final local because checked_path is cleared before the
            // dialog shows, and the OK handler still needs it.
            final String rename = this.checked_path.get(0);
            File f = new File(rename);
            edittext_rename.setText(f.getName() + "");
            // Preselects the name without its extension. For "photo.jpg" the dot is at 5, so the
            // selection runs from 0 to 9 - (9 - 5) = 5, covering "photo". A leading dot, as in
            // ".nomedia" (dot 0), or no dot at all selects the whole name.
            int dot = f.getName().lastIndexOf(".");
            if (dot == 0 || dot == -1) {
                edittext_rename.setSelection(0, f.getName().length());
            } else {
                edittext_rename.setSelection(0, f.getName().length() - (f.getName().length() - dot));
            }
            Button dialog_cancel_button = (Button) dialog.findViewById(R.id.rename_cancel);
            Button dialog_ok_button = (Button) dialog.findViewById(R.id.rename_ok);
            dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // A name made only of spaces is refused. Otherwise the trimmed name is placed
                    // in the same parent folder.
                    if (edittext_rename.getText().toString().trim().equals("")) {
                        Toast.makeText(Images_activity.this.getApplicationContext(), "File name should not empty..!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String new_filename = edittext_rename.getText().toString().trim();
                    File moveFileName = new File(rename);
                    String newPath = moveFileName.getParent() + "/" + new_filename;
                    // On success the selection is dropped and the dialog closes. On failure the
                    // dialog stays open with a toast, so the user can try another name.
                    if (Utilities.renameWithoutReplacing(moveFileName, new File(newPath))) {
                        Toast.makeText(Images_activity.this.getApplicationContext(), "Rename successfully", Toast.LENGTH_SHORT).show();
                        new Bean().setFileName(newPath);
                        Images_activity.this.check_bool = false;
                        Images_activity.this.checked_path.clear();
                        Images_activity.this.imageAdapters.notifyDataSetChanged();
                        Images_activity.this.imagegrid.invalidateViews();
                        dialog.dismiss();
                        return;
                    }
                    Toast.makeText(Images_activity.this.getApplicationContext(), "Rename failed", Toast.LENGTH_SHORT).show();
                }
            });
            this.checked_path.clear();
            dialog.show();
        }
    }

    /**
     * File_Opened_as
     */
    public void openas() {
        if (this.checked_path.size() != 1) {
            Toast.makeText(getApplicationContext(), "Select only one file", Toast.LENGTH_SHORT).show();
        } else {
            this.menu.findItem(R.id.menuhistory).setVisible(true);
            this.menu.findItem(R.id.menurefresh).setVisible(true);
            this.menu.findItem(R.id.menuview).setVisible(true);
            this.menu.findItem(R.id.menunew).setVisible(true);
            this.menu.findItem(R.id.menusortby).setVisible(true);
            this.menu.findItem(R.id.menucut).setVisible(false);
            this.menu.findItem(R.id.menucopy).setVisible(false);
            this.menu.findItem(R.id.menupaste).setVisible(false);
            this.menu.findItem(R.id.menurename).setVisible(false);
            this.menu.findItem(R.id.menufavorate).setVisible(false);
            this.menu.findItem(R.id.menuproperties).setVisible(false);
            this.menu.findItem(R.id.menuopenas).setVisible(false);
            this.menu.findItem(R.id.menusetringtone).setVisible(false);
            this.menu.findItem(R.id.menusetwallpaper).setVisible(false);
            this.menu.findItem(R.id.menushare).setVisible(false);
            this.menu.findItem(R.id.menuselect_All).setVisible(false);
            Intent myIntent = new Intent("android.intent.action.VIEW");
            myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            myIntent.setDataAndType(FileProvider.getUriForFile(this.context, "com.rs.filemanager.fileprovider",
                    new File(this.checked_path.get(0))), "*/*");
            startActivity(myIntent);
            this.checked_path.clear();
            this.check_bool = false;
            for (int i = 0; i < this.check_List.size(); i++) {
                this.check_List.set(i, false);
            }
            this.imageAdapters.notifyDataSetChanged();
            this.imagegrid.invalidateViews();
        }
    }

    /**
     * Files_Sharing_Multiple_and_Singles
     */
    public void share() {
        if (this.checked_path.size() != 0) {
            this.menu.findItem(R.id.menuhistory).setVisible(true);
            this.menu.findItem(R.id.menurefresh).setVisible(true);
            this.menu.findItem(R.id.menuview).setVisible(true);
            this.menu.findItem(R.id.menunew).setVisible(true);
            this.menu.findItem(R.id.menusortby).setVisible(true);
            this.menu.findItem(R.id.menucut).setVisible(false);
            this.menu.findItem(R.id.menucopy).setVisible(false);
            this.menu.findItem(R.id.menupaste).setVisible(false);
            this.menu.findItem(R.id.menurename).setVisible(false);
            this.menu.findItem(R.id.menufavorate).setVisible(false);
            this.menu.findItem(R.id.menuproperties).setVisible(false);
            this.menu.findItem(R.id.menuopenas).setVisible(false);
            this.menu.findItem(R.id.menusetringtone).setVisible(false);
            this.menu.findItem(R.id.menusetwallpaper).setVisible(false);
            this.menu.findItem(R.id.menushare).setVisible(false);
            this.menu.findItem(R.id.menuselect_All).setVisible(false);
            Intent sharingIntent = new Intent();
            sharingIntent.setAction("android.intent.action.SEND_MULTIPLE");
            // The subject extra carries the path list itself; the files themselves travel as
            // content URIs in EXTRA_STREAM.
            sharingIntent.putExtra("android.intent.extra.SUBJECT", this.checked_path);
            sharingIntent.setType("*/*");
            ArrayList<Uri> files = new ArrayList<>();

            // Each selected path becomes a FileProvider content URI in the stream list.
            for (String path : this.checked_path) {
                File file = new File(path);

                Uri uri = FileProvider.getUriForFile(this.context, "com.rs.filemanager.fileprovider", file);
                files.add(uri);
            }
            sharingIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", files);
            startActivity(sharingIntent);
            this.checked_path.clear();
            this.check_bool = false;
            for (int i = 0; i < this.check_List.size(); i++) {
                this.check_List.set(i, false);
            }
            this.imagegrid.invalidateViews();
            return;
        }
        Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_SHORT).show();
    }

    /**
     * File_Adding_Favaorate
     */
    private void addfavorate() {
        // Stores the selected paths through FavarateDB, then clears the selection. It notifies
        // imageAdapter, the album-grid adapter, and redraws the grid.
        if (this.checked_path.size() == 0) {
            Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT).show();
            return;
        }
        this.check_bool = false;
        this.menu.findItem(R.id.menuhistory).setVisible(true);
        this.menu.findItem(R.id.menurefresh).setVisible(true);
        this.menu.findItem(R.id.menuview).setVisible(true);
        this.menu.findItem(R.id.menunew).setVisible(true);
        this.menu.findItem(R.id.menusortby).setVisible(true);
        this.menu.findItem(R.id.menucut).setVisible(false);
        this.menu.findItem(R.id.menucopy).setVisible(false);
        this.menu.findItem(R.id.menupaste).setVisible(false);
        this.menu.findItem(R.id.menurename).setVisible(false);
        this.menu.findItem(R.id.menufavorate).setVisible(false);
        this.menu.findItem(R.id.menuproperties).setVisible(false);
        this.menu.findItem(R.id.menuopenas).setVisible(false);
        this.menu.findItem(R.id.menusetringtone).setVisible(false);
        this.menu.findItem(R.id.menusetwallpaper).setVisible(false);
        this.menu.findItem(R.id.menushare).setVisible(false);
        this.menu.findItem(R.id.menuselect_All).setVisible(false);
        this.delete.setVisibility(View.GONE);
        this.share.setVisibility(View.GONE);
        new FavarateDB(this).insert(this.checked_path);
        for (int i = 0; i < this.check_List.size(); i++) {
            this.check_List.set(i, false);
        }
        this.checked_path.clear();
        this.imageAdapter.notifyDataSetChanged();
        this.imagegrid.invalidateViews();
    }

    /**
     * Files_Properties_Single_and_Multiple
     */

    @SuppressLint("NewApi")
    public void properties() {
        // Any exception while building either dialog is caught: refreshAdapter restores the menu
        // and a toast reports the file as unreadable.
        try {
            if (this.checked_path.size() == 0) {
                Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_SHORT).show();
            } else {
                this.menu.findItem(R.id.menuhistory).setVisible(false);
                this.menu.findItem(R.id.menurefresh).setVisible(true);
                this.menu.findItem(R.id.menuview).setVisible(true);
                this.menu.findItem(R.id.menunew).setVisible(false);
                this.menu.findItem(R.id.menusortby).setVisible(false);
                this.menu.findItem(R.id.menucut).setVisible(false);
                this.menu.findItem(R.id.menucopy).setVisible(false);
                this.menu.findItem(R.id.menupaste).setVisible(false);
                this.menu.findItem(R.id.menurename).setVisible(false);
                this.menu.findItem(R.id.menufavorate).setVisible(false);
                this.menu.findItem(R.id.menuproperties).setVisible(false);
                this.menu.findItem(R.id.menuopenas).setVisible(false);
                this.menu.findItem(R.id.menusetringtone).setVisible(false);
                this.menu.findItem(R.id.menusetwallpaper).setVisible(false);
                this.menu.findItem(R.id.menushare).setVisible(false);
                this.menu.findItem(R.id.menuselect_All).setVisible(false);
                final Dialog dialog = new Dialog(this);
                dialog.setTitle("Properties");
                TextView modified, path, contains, size, name;
                ImageView icon;
                Button parentPathCopy;
                // One path gets the detailed dialog with icon, type and date. Several paths get a
                // summary of their combined counts and size.
                if (this.checked_path.size() == 1) {
                    dialog.setContentView(R.layout.properties_dialog);
                    Button dialog_cancel = (Button) dialog.findViewById(R.id.propCancel);
                    Button path_copy = (Button) dialog.findViewById(R.id.propPathButton);
                    icon = (ImageView) dialog.findViewById(R.id.properties_Ficon);
                    name = (TextView) dialog.findViewById(R.id.properties_Fname);
                    TextView type_main = (TextView) dialog.findViewById(R.id.propTypeMain);
                    path = (TextView) dialog.findViewById(R.id.proppathMain);
                    contains = (TextView) dialog.findViewById(R.id.propContainsMain);
                    size = (TextView) dialog.findViewById(R.id.propUsedMain);
                    modified = (TextView) dialog.findViewById(R.id.propModifiedMain);
                    final File file = new File(this.checked_path.get(0));
                    name.setText(file.getName() + "");
                    SpannableString content = new SpannableString(file.getParent() + "");
                    // Underlines the whole parent path, from 0 to its length.
                    content.setSpan(new UnderlineSpan(), 0, file.getParent().length(), 0);
                    path.setText(content);
                    Date lastModDate = new Date(file.lastModified());
                    // Formats the last-modified time in the default locale's date-time style.
                    modified.setText(DateFormat.getDateTimeInstance().format(lastModDate));
                    // For a folder, files and folders count everything below it, recursively, and
                    // fileSize sums the sizes of its files.
                    if (file.isDirectory()) {
                        this.files = 0;
                        this.folders = 0;
                        type_main.setText("Folder");
                        this.fileSize = 0;

                        findItems(file);
                        contains.setText(this.files + " Files , " + this.folders + " Folders");
                        icon.setImageResource(R.drawable.foldericon1);
                        // The concatenation is evaluated left to right, so formatSize runs and
                        // sets sizeUnit before sizeUnit is read. "##.##" prints at most two decimals, for
                        // example "1.5 KB" or "2.35 MB".
                        size.setText(new DecimalFormat("##.##").format(formatSize(this.fileSize)) + " " + this.sizeUnit);
                    } else {
                        type_main.setText("File");
                        contains.setText("1 File");
                        String extension = file.getName().toLowerCase();
                        // Images get a 60 x 60 thumbnail; a decoding failure leaves the icon from
                        // the layout. Audio files show their embedded art when it exists and the
                        // audio icon otherwise. Other types keep the layout's icon.
                        if (extension.endsWith(".jpg") || extension.endsWith(".jpeg") || extension.endsWith(".png")) {
                            try {
                                icon.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.toString()), 60, 60));
                            } catch (Exception e) {

                            }
                        } else if (extension.endsWith(".mp3") || extension.endsWith(".amr") || extension.endsWith(".wav") || extension.endsWith(".ogg")) {
                            MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            metaRetriver.setDataSource(this.getApplicationContext(), Uri.fromFile(file));
                            byte[] data = metaRetriver.getEmbeddedPicture();
                            if (data != null) {
                                icon.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length, options));
                            } else {
                                icon.setImageResource(R.drawable.audio1);
                            }
                        }
                        // file.length() gives the size in bytes, which is formatted the same way
                        // as in the folder case.
                        long size_file = file.length();
                        Log.e("", "" + size_file);
                        size.setText(new DecimalFormat("##.##").format(formatSize(size_file)) + " " + this.sizeUnit);
                    }
                    // the selection is cleared once the dialog is shown, so the path is taken from the file
                    final String selectedPath = file.getPath();
                    path_copy.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("NewApi")
                        public void onClick(View v) {
                            ((ClipboardManager) Images_activity.this.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("", "" + selectedPath));
                            Toast.makeText(Images_activity.this.getApplicationContext(), "Path has been Copied", Toast.LENGTH_SHORT).show();
                        }
                    });
                    dialog_cancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    dialog.setContentView(R.layout.properties_multiple);
                    Button dialog_cancel = (Button) dialog.findViewById(R.id.promCancel);
                    path = (TextView) dialog.findViewById(R.id.promPathMain);
                    contains = (TextView) dialog.findViewById(R.id.proMContains);
                    size = (TextView) dialog.findViewById(R.id.proMSizeMain);
                    icon = (ImageView) dialog.findViewById(R.id.promIcon);
                    parentPathCopy = (Button) dialog.findViewById(R.id.promCopy);
                    ViewGroup.LayoutParams param = icon.getLayoutParams();
                    param.width = this.width / 8;
                    param.height = this.width / 8;
                    // the selection is cleared once the dialog is shown, so the parent path is kept here
                    final String parentPath = new File(this.checked_path.get(0)).getParent();
                    path.setText("" + parentPath);
                    this.folders = 0;
                    this.files = 0;
                    this.fileSize = 0;
                    // A selected folder adds its contents but is not itself counted in folders.
                    // For example, folder A holding 2 files and an empty subfolder, plus
                    // photo.jpg, gives 3 files and 1 folder.
                    for (int i = 0; i < this.checked_path.size(); i++) {
                        File file2 = new File(this.checked_path.get(i));
                        if (file2.isDirectory()) {
                            findItems(file2);
                        } else {
                            this.files++;
                            this.fileSize += file2.length();
                        }
                    }
                    contains.setText(this.files + " Files , " + this.folders + " Folders");
                    size.setText(new DecimalFormat("##.##").format(formatSize(this.fileSize)) + " " + this.sizeUnit);
                    parentPathCopy.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            ((ClipboardManager) Images_activity.this.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("", "" + parentPath));
                            Toast.makeText(Images_activity.this.getApplicationContext(), "Path has been Copied", Toast.LENGTH_SHORT).show();
                        }
                    });
                    dialog_cancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
                // The selection is cleared right after the dialog opens. The copy buttons use the
                // strings captured above.
                this.checked_path.clear();
                for (int i = 0; i < this.check_List.size(); i++) {
                    this.check_List.set(i, false);
                }
                this.check_bool = false;
                this.imagegrid.invalidateViews();
                this.imageAdapters.notifyDataSetChanged();
            }
        } catch (Exception e) {
            refreshAdapter();
            Toast.makeText(getApplicationContext(), "Not a readable file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Files_Finding_Properties
     */
    private void findItems(File file1) {
        // Recursive walk that only adds to files, folders and fileSize, so the caller must reset
        // them first.
        File[] arr = file1.listFiles();
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].isDirectory()) {
                this.folders++;
                findItems(arr[i]);
            } else {
                this.files++;
                this.fileSize += arr[i].length();
            }
        }
    }

    /**
     * Converts a byte count to KB/MB/GB and stores the unit in sizeUnit
     */
    public float formatSize(long size) {
        // sizeUnit is set as a side effect, so callers must read it after calling this method. 1,536
        // gives 1.5 with "KB", and 5,242,880 gives 5.0 with "MB". Values below 1,024 stay in
        // bytes. GB is the largest unit, so 3 TB reads as 3072 GB.
        this.sizeUnit = "Bytes";
        float result = size;
        if (result >= 1024.0f) {
            result /= 1024.0f;
            this.sizeUnit = "KB";
        }
        if (result >= 1024.0f) {
            result /= 1024.0f;
            this.sizeUnit = "MB";
        }
        if (result >= 1024.0f) {
            result /= 1024.0f;
            this.sizeUnit = "GB";
        }
        return result;
    }

    /**
     * Setting_With_Paper
     */
    private void setWallpapers() {
        if (this.checked_path.size() != 1) {
            Toast.makeText(this.context, "Select only one file to set wallpaper", Toast.LENGTH_SHORT).show();
            return;
        }
        this.menu.findItem(R.id.menuhistory).setVisible(true);
        this.menu.findItem(R.id.menurefresh).setVisible(true);
        this.menu.findItem(R.id.menuview).setVisible(true);
        this.menu.findItem(R.id.menunew).setVisible(true);
        this.menu.findItem(R.id.menusortby).setVisible(true);
        this.menu.findItem(R.id.menucut).setVisible(false);
        this.menu.findItem(R.id.menucopy).setVisible(false);
        this.menu.findItem(R.id.menupaste).setVisible(false);
        this.menu.findItem(R.id.menurename).setVisible(false);
        this.menu.findItem(R.id.menufavorate).setVisible(false);
        this.menu.findItem(R.id.menuproperties).setVisible(false);
        this.menu.findItem(R.id.menuopenas).setVisible(false);
        this.menu.findItem(R.id.menusetringtone).setVisible(false);
        this.menu.findItem(R.id.menusetwallpaper).setVisible(false);
        this.menu.findItem(R.id.menushare).setVisible(false);
        this.menu.findItem(R.id.menuselect_All).setVisible(false);
        String path = this.checked_path.get(0);
        this.checked_path.clear();
        for (int i = 0; i < this.check_List.size(); i++) {
            this.check_List.set(i, false);
        }
        this.check_bool = false;
        this.imageAdapters.notifyDataSetChanged();
        this.imagegrid.invalidateViews();
        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setDataAndType(FileProvider.getUriForFile(this.context, "com.rs.filemanager.fileprovider",
                new File(path)), "image/*");
        intent.putExtra("mimeType", "image/*");
        startActivity(Intent.createChooser(intent, "Set as:"));
    }

    /**
     * Setting_Ringtones
     */
    public void setRingtone() {
        // Because size() == 0 already implies size() <= 1, this guard is true only for an empty
        // selection. With any selection, the first path is used.
        if (this.checked_path.size() == 0 && this.checked_path.size() <= 1) {
            Toast.makeText(getApplicationContext(), "Select an audio file to set as Ringtone", Toast.LENGTH_SHORT).show();
            return;
        }
        this.menu.findItem(R.id.menuhistory).setVisible(true);
        this.menu.findItem(R.id.menurefresh).setVisible(true);
        this.menu.findItem(R.id.menuview).setVisible(true);
        this.menu.findItem(R.id.menunew).setVisible(true);
        this.menu.findItem(R.id.menusortby).setVisible(true);
        this.menu.findItem(R.id.menucut).setVisible(false);
        this.menu.findItem(R.id.menucopy).setVisible(false);
        this.menu.findItem(R.id.menupaste).setVisible(false);
        this.menu.findItem(R.id.menurename).setVisible(false);
        this.menu.findItem(R.id.menufavorate).setVisible(false);
        this.menu.findItem(R.id.menuproperties).setVisible(false);
        this.menu.findItem(R.id.menuopenas).setVisible(false);
        this.menu.findItem(R.id.menusetringtone).setVisible(false);
        this.menu.findItem(R.id.menusetwallpaper).setVisible(false);
        this.menu.findItem(R.id.menushare).setVisible(false);
        this.menu.findItem(R.id.menuselect_All).setVisible(false);
        String path = this.checked_path.get(0);

        this.checked_path.clear();
        this.check_bool = false;
        this.imageAdapters.notifyDataSetChanged();
        this.imagegrid.invalidateViews();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final Uri ringTone = Uri.fromFile(new File(path));
        CharSequence[] sequence = new CharSequence[]{"Set Ringtone", "Set alarm", "Set Notification"};
        final RingtoneManager rm = new RingtoneManager(this);
        // Each list choice sets the same URI as the default ringtone, alarm or notification sound,
        // matched by the item's label.
        builder.setItems(sequence, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (sequence[which].equals("Set Ringtone")) {
                    RingtoneManager.setActualDefaultRingtoneUri(Images_activity.this, RingtoneManager.TYPE_RINGTONE, ringTone);
                } else if (sequence[which].equals("Set alarm")) {
                    RingtoneManager.setActualDefaultRingtoneUri(Images_activity.this, RingtoneManager.TYPE_ALARM, ringTone);
                } else if (sequence[which].equals("Set Notification")) {
                    RingtoneManager.setActualDefaultRingtoneUri(Images_activity.this, RingtoneManager.TYPE_NOTIFICATION, ringTone);
                }
            }
        });
        builder.show();
        Toast.makeText(getApplicationContext(), "Select an audio file to set as Ringtone", Toast.LENGTH_SHORT).show();
    }

    /**
     * Setting_Backpoint
     */
    public void onBackPressed() {
        // Back works on three levels. Inside an album with a selection, it only ends selection
        // mode and restores the menu. Inside an album without one, it returns to the album grid.
        // On the album grid, it closes the activity.
        if (albumOpen) {
            if (this.check_bool) {
                this.file_name.setVisibility(View.VISIBLE);
                this.delete.setVisibility(View.GONE);
                this.checked_path.clear();
                this.check_bool = false;
                for (int i = 0; i < this.check_List.size(); i++) {
                    this.check_List.set(i, false);
                }
                this.imageAdapters.notifyDataSetChanged();
                this.imagegrid.invalidateViews();
                this.menu.findItem(R.id.menuhistory).setVisible(false);
                this.menu.findItem(R.id.menurefresh).setVisible(true);
                this.menu.findItem(R.id.menuview).setVisible(true);
                this.menu.findItem(R.id.menunew).setVisible(false);
                this.menu.findItem(R.id.menusortby).setVisible(false);
                this.menu.findItem(R.id.menucut).setVisible(false);
                this.menu.findItem(R.id.menucopy).setVisible(false);
                this.menu.findItem(R.id.menupaste).setVisible(false);
                this.menu.findItem(R.id.menurename).setVisible(false);
                this.menu.findItem(R.id.menufavorate).setVisible(false);
                this.menu.findItem(R.id.menuproperties).setVisible(false);
                this.menu.findItem(R.id.menuopenas).setVisible(false);
                this.menu.findItem(R.id.menusetringtone).setVisible(false);
                this.menu.findItem(R.id.menusetwallpaper).setVisible(false);
                this.menu.findItem(R.id.menushare).setVisible(false);
                this.menu.findItem(R.id.menuselect_All).setVisible(false);
                return;
            }
            albumOpen = false;
            this.imagegrid.setNumColumns(2);
            // Reuses the existing album adapter, where the title and arrow build a new one.
            this.imagegrid.setAdapter(this.imageAdapter);
            this.subview_tv.setVisibility(View.INVISIBLE);
            return;
        }
        finish();
    }

    /**
     * Lists folders to choose a copy or move destination
     */

    class DialogAdaper extends BaseAdapter {
        LayoutInflater inflater = null;
        ArrayList<Bean> beanList = new ArrayList();

        /**
         * Copies the given beans into its own list, so later changes to the caller's list do not
         * alter the rows.
         */
        public DialogAdaper(ArrayList<Bean> beanList) {

            this.beanList.addAll(beanList);
            this.inflater = (LayoutInflater) Images_activity.this.context.getSystemService("layout_inflater");
        }

        public int getCount() {
            return this.beanList.size();
        }

        public Object getItem(int position) {
            return this.beanList.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0; only positions are used.
            return 0;
        }

        public View getView(final int position, View view, ViewGroup viewgroup) {
            // A fresh row is inflated on every call; convertView is not reused.
            View vi = this.inflater.inflate(R.layout.custome_list, null);
            TextView textView_file = (TextView) vi.findViewById(R.id.textView_file);
            ImageView imageView = (ImageView) vi.findViewById(R.id.imageView1);
            ViewGroup.LayoutParams parms = imageView.getLayoutParams();
            // The folder icon is one sixth of the screen width.
            parms.width = Images_activity.this.width / 6;
            parms.height = Images_activity.this.width / 6;
            textView_file.setText(this.beanList.get(position).getFileName() + "");

            vi.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Tapping a row moves into that folder.
                    enterinto(new File(DialogAdaper.this.beanList.get(position).getPath()));
                }
            });
            return vi;
        }

        /**
         * Goes one level down: it raises entercount, makes the folder the new copyPath and lists
         * only its subdirectories. The Back handler undoes this one level at a time.
         */
        private void enterinto(File file) {
            Images_activity.this.entercount++;
            File file1 = new File(file.getAbsolutePath());
            File[] files = file1.listFiles();
            Images_activity.this.copyPath = file1.getAbsolutePath();
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    if (f1.isDirectory() == f2.isDirectory()) {
                        return 0;
                    }
                    if (f1.isDirectory() && !f2.isDirectory()) {
                        return -2;
                    }
                    return 2;
                }
            });
            ArrayList<Bean> arrylist = new ArrayList();
            int i = 0;
            while (i < files.length) {
                if (files[i].isDirectory()) {
                    Bean bean = new Bean();
                    bean.setFileName(files[i].getName());
                    bean.setPath(files[i].toString());
                    arrylist.add(bean);
                }
                i++;
            }
            DialogAdaper dialogAdapters = new DialogAdaper(arrylist);
            Images_activity.this.copyListView.setAdapter(dialogAdapters);
        }
    }

    /**
     * Copping_Thread
     */

    class Copy extends AsyncTask<String, Integer, Boolean> {
        /**
         * builder is the progress dialog. copied collects the source paths copied without an
         * exception, and these are the only ones a move deletes.
         */
        Dialog builder;
        Button cancel, hide;
        ArrayList<String> copied = new ArrayList<String>();

        /**
         * Runs on the UI thread before the copy. It resets files_count, builds a progress dialog
         * that the back key cannot dismiss, and stores its views in the activity's fields for
         * copy() to use.
         */
        protected void onPreExecute() {
            Images_activity.this.files_count = 0;
            this.builder = new Dialog(Images_activity.this);
            this.builder.setCancelable(false);
            this.builder.setContentView(R.layout.copy_progress);
            if (Images_activity.this.move_bool) {
                this.builder.setTitle("Files are moving...");
            } else {
                this.builder.setTitle("Files are copying..");
            }
            Images_activity.this.copyFilesCount = (TextView) this.builder.findViewById(R.id.copyFilesCount);
            Images_activity.this.from = (TextView) this.builder.findViewById(R.id.fromMain);
            Images_activity.this.to = (TextView) this.builder.findViewById(R.id.toMain);
            Images_activity.this.copyRate = (TextView) this.builder.findViewById(R.id.CopyRate);
            Images_activity.this.copyBar = (SeekBar) this.builder.findViewById(R.id.seekbarCopy);
            Images_activity.this.copyBarCount = (SeekBar) this.builder.findViewById(R.id.seekbarcount);
            this.cancel = (Button) this.builder.findViewById(R.id.cancel_copy);
            this.hide = (Button) this.builder.findViewById(R.id.HideCopy);
            // Hide only dismisses the dialog; the copy continues in the background.
            this.hide.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Copy.this.builder.dismiss();
                }
            });
            // Cancel clears copy_bool. The loop finishes the entry in progress and stops before
            // the next one.
            this.cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Images_activity.this.copy_bool = false;
                    Copy.this.builder.dismiss();
                }
            });
            Images_activity.this.copyBarCount.setEnabled(false);
            Images_activity.this.copyBar.setEnabled(false);
            Images_activity.this.copyBarCount.setMax(Images_activity.this.checked_path.size());
            Images_activity.this.copyBar.setProgress(0);
            Images_activity.this.copyRate.setText("0 %");
            this.builder.show();
            super.onPreExecute();
        }

        protected Boolean doInBackground(String... params) {
            // Processes checked_path in order. A folder is first recreated as dst/name and its
            // contents are copied into it; a file is copied into dst. An exception skips that
            // entry and the loop continues. The return value is always null.
            for (int i = 0; i < Images_activity.this.checked_path.size(); i++) {
                if (Images_activity.this.copy_bool) {
                    Images_activity.this.files_count = Images_activity.this.files_count + 1;
                    // files_count counts entries started, not finished; the third of five shows "3
                    // / 5".
                    Images_activity.this.copyBarCount.setProgress(Images_activity.this.files_count);
                    Images_activity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Images_activity.this.copyFilesCount.setText(Images_activity.this.files_count + " / " + Images_activity.this.checked_path.size());
                        }
                    });
                    // The per-file progress counters are zeroed so each entry starts at 0 percent.
                    Images_activity.this.copiedBytes = 0;
                    Images_activity.this.copy_fileSize = 0;
                    Images_activity.this.copy_fileSize1percent = 0;
                    File src = new File(Images_activity.this.checked_path.get(i));
                    Log.e("", "" + Images_activity.this.checked_path.get(i));
                    File dst = new File(Images_activity.this.copyPath);
                    try {
                        if (src.isDirectory()) {
                            File file = new File(dst.toString() + "/" + src.getName());
                            file.mkdir();
                            Images_activity.this.update(file);
                            Images_activity.this.copy(src, file);
                        } else {
                            Images_activity.this.copiedBytes = 0;
                            Images_activity.this.copy(src, dst);
                        }
                        this.copied.add(Images_activity.this.checked_path.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    return null;
                }
            }
            return null;
        }

        /**
         * Sets the bar and the label from the first value given.
         */
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Images_activity.this.copyBar.setProgress(values[0].intValue());
            Images_activity.this.copyRate.setText("downloading " + values[0] + "%");
        }

        protected void onPostExecute(Boolean result) {
            // A move is a copy followed by deleting every source that was copied in full. The
            // deletion happens here, after all copies have run.
            if (Images_activity.this.move_bool) {
                // Only entries in copied are deleted, so a source whose copy failed stays in
                // place.
                for (int i = 0; i < this.copied.size(); i++) {
                    File file = new File(this.copied.get(i));
                    Images_activity.this.delete(file);
                }
                Images_activity.this.checked_path.clear();
                // The moved images leave the album shown, which is reloaded as Delete does.
                Images_activity.this.imagegrid.setAdapter(null);
                Images_activity.this.check_List = new ArrayList<Boolean>();
                Images_activity.this.checked_path = new ArrayList<String>();
                new ImagesAsync().execute();
            } else if (!Images_activity.this.move_bool) {
                Images_activity.this.checked_path.clear();
            }
            Images_activity.this.check_bool = false;
            for (int i = 0; i < Images_activity.this.check_List.size(); i++) {
                Images_activity.this.check_List.set(i, false);
            }
            // The result toast and dialog close happen only while copy_bool is still true. After
            // a cancel, the cancel button has already dismissed the dialog.
            if (Images_activity.this.copy_bool) {
                // With three entries started and one failed, for example, 2 < 3, so the
                // partial-failure toast shows instead of the success one.
                if (this.copied.size() < Images_activity.this.files_count) {
                    Toast.makeText(Images_activity.this.getApplicationContext(), "Some files could not be copied", Toast.LENGTH_SHORT).show();
                } else if (Images_activity.this.move_bool) {
                    Toast.makeText(Images_activity.this.getApplicationContext(), "Files moved successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Images_activity.this.getApplicationContext(), "Files copied successfully", Toast.LENGTH_SHORT).show();
                }
                this.builder.cancel();
                this.builder.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    /***
     * Refreshing_Files_Images
     */
    /**
     * Background_thread for Refresh
     */
    class LoadFiles extends AsyncTask<String, Boolean, Boolean> {
        @Override
        protected void onPreExecute() {
            // Shows a progress dialog that the user cannot cancel; a failure to show it is
            // ignored.
            try {
                progressDialog = new ProgressDialog(Images_activity.this);
                progressDialog.setTitle("Files loading...");
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
            }
            // The album grid is let go while the shared lists are rebuilt in the background.
            Images_activity.this.imagegrid.setAdapter(null);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Makes two passes over MediaStore images. The first builds one album per bucket_id,
            // taking the first row's _id as the cover. It skips a new bucket whose name is
            // contained in an existing album's name: after "Camera", neither a bucket "Cam" nor a
            // second "Camera" is added.
            try {
                Uri images = Media.EXTERNAL_CONTENT_URI;
                String[] projection = new String[]{"_id", "bucket_id", "bucket_display_name", "_id"};
                Cursor cursor = getContentResolver().query(images, projection, null, null, null);
                ArrayList<String> albumIds = new ArrayList();
                // The static lists are cleared here, on the background thread, while the grid has
                // no adapter.
                Utilities.mAlbumsList.clear();
                Utilities.mAlbumsImages.clear();
                Utilities.AlbumsPaths.clear();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        Album album = new Utilities().new Album();
                        album.id = cursor.getString(cursor.getColumnIndex("bucket_id"));
                        if (albumIds.contains(album.id)) {
                            Utilities.mAlbumsList.get(albumIds.indexOf(album.id));
                        } else {
                            album.name = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                            album.coverID = cursor.getLong(cursor.getColumnIndex("_id"));
                            int count = 0;
                            // count tallies the existing albums whose name does not contain the
                            // new name. The album is added only if that holds for all of them.
                            for (int i = 0; i < Utilities.mAlbumsList.size(); i++) {
                                if (!Utilities.mAlbumsList.get(i).name.contains(album.name)) {
                                    count++;
                                }
                            }
                            if (count == Utilities.mAlbumsList.size()) {
                                Utilities.mAlbumsList.add(album);
                                albumIds.add(album.id);
                            }
                        }
                    }
                    cursor.close();
                }
                // One empty image list is added per album, at the same index as the album.
                for (int m = 0; m < Utilities.mAlbumsList.size(); m++) {
                    Log.e("value", Utilities.mAlbumsList.get(m).name + "");
                    Utilities.mAlbumsImages.add(new ArrayList());
                }
                Uri images1 = Media.EXTERNAL_CONTENT_URI;
                Cursor cur = getContentResolver().query(images1, new String[]{"_id", "bucket_id", "bucket_display_name", "_id"}, null, null, null);
                if (cur != null) {
                    // The second pass files each image under every album whose name equals its
                    // bucket name. The images of two buckets with the same name therefore land in
                    // one album. The images of a bucket skipped for a containing name, such as
                    // "Cam", land in none.
                    while (cur.moveToNext()) {
                        Details details = new Utilities().new Details();
                        details.id = cur.getString(cur.getColumnIndex("bucket_id"));
                        details.name = cur.getString(cur.getColumnIndex("bucket_display_name"));
                        for (int i2 = 0; i2 < Utilities.mAlbumsList.size(); i2++) {
                            if (details.name.equals(Utilities.mAlbumsList.get(i2).name)) {
                                details.imageId = cur.getInt(cur.getColumnIndex("_id"));
                                details.coverID = cur.getLong(cur.getColumnIndex("_id"));
                                Utilities.mAlbumsImages.get(i2).add(details);
                            }
                        }
                    }
                    cur.close();
                }
                return true;
            } catch (Exception e2) {
                // Any exception ends the load with null. onPostExecute still runs and dismisses
                // the dialog.
                return null;
            }
        }

        protected void onPostExecute(Boolean value) {
            try {
                for (int i = 0; i < Utilities.mAlbumsList.size(); i++) {
                    // The loop leaves Utilities.position at the last album's index, so it points
                    // at that album until an album is tapped.
                    Utilities.position = i;
                    // The first image of each album supplies its cover path. AlbumsPaths gets an
                    // empty entry when the MediaStore lookup finds no row. Any exception here skips
                    // the rest of this block, including the adapter reset, for example on an album
                    // with no images.
                    Details details = Utilities.mAlbumsImages.get(Utilities.position).get(0);
                    Cursor cur = Images_activity.this.managedQuery(Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "_id = " + details.imageId, null, "_id");
                    if (cur != null && cur.getCount() > 0) {
                        cur.moveToPosition(0);
                        Images_activity.this.path = cur.getString(cur.getColumnIndexOrThrow("_data"));
                        Utilities.AlbumsPaths.add(Images_activity.this.path);
                    } else {
                        Utilities.AlbumsPaths.add("");
                    }
                }
                // Shows the refreshed album grid in two columns.
                Images_activity.this.imagegrid.setNumColumns(2);
                Images_activity.this.imageAdapter = new ImageAdapter();
                Images_activity.this.imagegrid.setAdapter(Images_activity.this.imageAdapter);
                Images_activity.this.progressDialog.dismiss();
            } catch (Exception e) {
                Images_activity.this.progressDialog.dismiss();
            }
            super.onPostExecute(value);
        }
    }

    /**
     * Adapter for the album grid
     **/

    class ViewHolder {
        /**
         * Views of one album cell, kept in the view's tag so a recycled cell skips findViewById.
         */
        ImageView imageview;
        RelativeLayout mainLayout;
        TextView textview;
        TextView textview1;

        ViewHolder() {
        }
    }

    public class ImageAdapter extends BaseAdapter {
        /**
         * holder points at the cell bound most recently; each getView sets it before using it.
         */
        ViewHolder holder;
        private LayoutInflater mInflater = ((LayoutInflater) Images_activity.this.getSystemService("layout_inflater"));

        public int getCount() {
            // One cell per album in Utilities.mAlbumsList. AlbumsPaths and mAlbumsImages must hold
            // an entry at each index, which LoadFiles and ImagesAsync provide.
            return Utilities.mAlbumsList.size();
        }

        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent) {


            View view;
            // A new cell is inflated only when there is no view to recycle.
            if (convertView == null) {
                this.holder = new ViewHolder();
                view = mInflater.inflate(R.layout.gridview_item, null);
                this.holder.imageview = (ImageView) view.findViewById(R.id.imageView1);
                this.holder.mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
                this.holder.textview = (TextView) view.findViewById(R.id.textView1);
                this.holder.textview1 = (TextView) view.findViewById(R.id.textView2);
                view.setTag(this.holder);
            } else {
                view = convertView;
                this.holder = (ViewHolder) view.getTag();
            }
            Album album = Utilities.mAlbumsList.get(position);
            this.holder.imageview.setId(position);
            int count = Utilities.mAlbumsImages.get(position).size();
            Images_activity.this.imageLoader.displayImage("file:///" + Utilities.AlbumsPaths.get(position), this.holder.imageview, null, new ImageLoadingListener() {
                public void onLoadingStarted(String imageUri, View view) {
                }

                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                public void onLoadingCancelled(String imageUri, View view) {
                }
            }, new ImageLoadingProgressListener() {
                public void onProgressUpdate(String arg0, View arg1, int arg2, int arg3) {
                }
            });
            // Tapping an album opens its images. It stores the album's index in
            // Utilities.position, sets albumOpen, shows the name as the subtitle and swaps in an
            // ImageAdapters22 with three columns.
            this.holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Images_activity.this.albumPosition = position;
                    Images_activity.this.toolbar.setVisibility(View.VISIBLE);
                    String name = Utilities.mAlbumsList.get(position).name;
                    Utilities.position = Images_activity.this.albumPosition;
                    // albumOpen is static, so it marks "inside an album" for every instance of
                    // this activity, not just this one.
                    Images_activity.albumOpen = true;
                    Images_activity.this.subview_tv.setVisibility(View.VISIBLE);
                    Utilities.value = 1;
                    String shortName;
                    // Names over 10 characters keep their first 6 and last 3 characters around
                    // ".."; "Screenshots" shows as "Screen..ots".
                    if (name.length() > 10) {
                        shortName = name.substring(0, 6) + ".." + name.substring(name.length() - 3, name.length());
                        Images_activity.this.subview_tv.setText(shortName + "");
                    } else {
                        Images_activity.this.subview_tv.setText(name + "");
                    }
                    Images_activity.this.imagegrid.setNumColumns(3);
                    // Fresh selection lists are created before the adapter, whose constructor
                    // fills check_List.
                    Images_activity.this.check_List = new ArrayList<Boolean>();
                    Images_activity.this.checked_path = new ArrayList<String>();
                    Images_activity.this.imageAdapters = new ImageAdapters22(Utilities.mAlbumsImages.get(Utilities.position));
                    Images_activity.this.imagegrid.setAdapter(Images_activity.this.imageAdapters);
                }
            });
            this.holder.textview.setText(album.name);
            TextView textView = this.holder.textview1;
            // The count in brackets is the number of images filed under this album.
            textView.setText("(" + count + ")");
            return view;
        }
    }

    class ViewHolder2 {
        /**
         * Views of one image cell, kept in the cell's tag.
         */
        CheckBox checkBox_selct;
        ImageView imageview;
        RelativeLayout main_layout;

        ViewHolder2() {
        }
    }

    /**
     * Adapter for the images of one album
     */

    public class ImageAdapters22 extends BaseAdapter {
        /**
         * imagesgList copies the album's Details, so clearing the static lists later does not
         * empty this adapter.
         */
        ArrayList<Details> imagesgList = new ArrayList();
        private LayoutInflater mInflater;
        ViewHolder2 viewholder2;

        /**
         * The constructor appends to whatever check_List holds. Starting from an empty list, flag
         * i matches image i.
         */
        public ImageAdapters22(ArrayList<Details> images) {
            this.imagesgList.addAll(images);
            this.mInflater = (LayoutInflater) Images_activity.this.getSystemService("layout_inflater");
            for (int i = 0; i < images.size(); i++) {
                Images_activity.this.check_List.add(Boolean.valueOf(false));
            }
        }

        public int getCount() {
            return this.imagesgList.size();
        }

        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                this.viewholder2 = new ViewHolder2();
                convertView = this.mInflater.inflate(R.layout.gridview_item2, null);
                this.viewholder2.main_layout = (RelativeLayout) convertView.findViewById(R.id.main_layout);
                this.viewholder2.imageview = (ImageView) convertView.findViewById(R.id.imageView1);
                this.viewholder2.checkBox_selct = (CheckBox) convertView.findViewById(R.id.checkBox_select);
                convertView.setTag(this.viewholder2);
            } else {
                this.viewholder2 = (ViewHolder2) convertView.getTag();
            }
            // Checkboxes are visible exactly while selection mode is on.
            if (Images_activity.this.check_bool) {
                this.viewholder2.checkBox_selct.setVisibility(View.VISIBLE);
            }
            if (!Images_activity.this.check_bool) {
                this.viewholder2.checkBox_selct.setVisibility(View.GONE);
            }
            // Selected cells get a white background, and the checkbox mirrors the same flag.
            if (Images_activity.this.check_List.get(position).booleanValue()) {
                this.viewholder2.main_layout.setBackgroundColor(Color.WHITE);
            } else {
                this.viewholder2.main_layout.setBackgroundColor(Color.TRANSPARENT);
            }
            Images_activity.this.check_List.get(position).booleanValue();
            this.viewholder2.checkBox_selct.setChecked(Images_activity.this.check_List.get(position).booleanValue());
            this.viewholder2.imageview.setId(position);
            Details details = this.imagesgList.get(position);
            // Resolves the image's file path from its MediaStore _id on every bind. The result
            // goes into the shared path field and into Utilities.picpath.
            Cursor cur = Images_activity.this.managedQuery(Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "_id = " + details.imageId, null, "_id");
            if (cur != null && cur.getCount() > 0) {
                cur.moveToPosition(0);
                Images_activity.this.path = cur.getString(cur.getColumnIndexOrThrow("_data"));
                Utilities.picpath = Images_activity.this.path;
            }
            Images_activity.this.imageLoader.displayImage("file:///" + Images_activity.this.path, this.viewholder2.imageview, null, new ImageLoadingListener() {
                public void onLoadingStarted(String imageUri, View view) {
                }

                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                public void onLoadingCancelled(String imageUri, View view) {
                }
            }, new ImageLoadingProgressListener() {
                public void onProgressUpdate(String arg0, View arg1, int arg2, int arg3) {
                }
            });
            // The holder is captured in a final local because every later getView call overwrites
            // the viewholder2 field, while these listeners must act on this cell.
            final ViewHolder2 holder = this.viewholder2;
            this.viewholder2.main_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // In selection mode a tap toggles this image. It looks up the path again, then
                    // flips the image's flag and adds or removes the path, so check_List and
                    // checked_path change together.
                    if (Images_activity.this.check_bool) {
                        Details details = ImageAdapters22.this.imagesgList.get(position);
                        Cursor cur = Images_activity.this.managedQuery(Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "_id = " + details.imageId, null, "_id");
                        if (cur != null && cur.getCount() > 0) {
                            cur.moveToPosition(0);
                            Images_activity.this.path = cur.getString(cur.getColumnIndexOrThrow("_data"));
                            Utilities.picpath = Images_activity.this.path;
                        }
                        if (Images_activity.this.check_List.get(position).booleanValue()) {
                            Images_activity.this.check_List.set(position, Boolean.valueOf(false));
                            // ArrayList.remove(Object) removes the first equal path.
                            Images_activity.this.checked_path.remove(Images_activity.this.path);
                            holder.main_layout.setBackgroundColor(Color.TRANSPARENT);
                            holder.checkBox_selct.setChecked(false);
                        } else {
                            Images_activity.this.check_List.set(position, Boolean.valueOf(true));
                            Images_activity.this.checked_path.add(Images_activity.this.path);
                            holder.main_layout.setBackgroundColor(Color.WHITE);
                            holder.checkBox_selct.setChecked(true);
                        }
                        Images_activity.this.imagegrid.invalidateViews();
                        return;
                    }
                    // Outside selection mode a tap records the position in Utilities.subposition
                    // and opens the image in a viewer app through a content URI.
                    Utilities.subposition = position;
                    Details details2 = ImageAdapters22.this.imagesgList.get(position);
                    Cursor cur2 = Images_activity.this.managedQuery(Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "_id = " + details2.imageId, null, "_id");
                    if (cur2 != null && cur2.getCount() > 0) {
                        cur2.moveToPosition(0);
                        Images_activity.this.path = cur2.getString(cur2.getColumnIndexOrThrow("_data"));
                        Utilities.picpath = Images_activity.this.path;
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // Without this flag the viewer could not read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(FileProvider.getUriForFile(Images_activity.this.context, "com.rs.filemanager.fileprovider",
                            new File(Images_activity.this.path)), "image/*");
                    Images_activity.this.startActivity(intent);
                    Utilities.value = 2;
                }
            });
            // A long press starts selection mode only when it is off. It shows the selection menu
            // items and action buttons and selects this image. Returning true consumes the press,
            // so no tap follows it.
            this.viewholder2.main_layout.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    if (!Images_activity.this.check_bool) {
                        // copyrmove is cleared so that refreshAdapter drops checked_path unless
                        // copyTo sets it again.
                        Images_activity.this.copyrmove = false;
                        Images_activity.this.menu.findItem(R.id.menuhistory).setVisible(false);
                        Images_activity.this.menu.findItem(R.id.menurefresh).setVisible(false);
                        Images_activity.this.menu.findItem(R.id.menuview).setVisible(false);
                        Images_activity.this.menu.findItem(R.id.menunew).setVisible(false);
                        Images_activity.this.menu.findItem(R.id.menusortby).setVisible(false);
                        Images_activity.this.menu.findItem(R.id.menucut).setVisible(true);
                        Images_activity.this.menu.findItem(R.id.menucopy).setVisible(true);
                        Images_activity.this.menu.findItem(R.id.menupaste).setVisible(false);
                        Images_activity.this.menu.findItem(R.id.menurename).setVisible(false);
                        Images_activity.this.menu.findItem(R.id.menufavorate).setVisible(true);
                        Images_activity.this.menu.findItem(R.id.menuproperties).setVisible(true);
                        Images_activity.this.menu.findItem(R.id.menuopenas).setVisible(true);
                        Images_activity.this.menu.findItem(R.id.menusetringtone).setVisible(false);
                        Images_activity.this.menu.findItem(R.id.menusetwallpaper).setVisible(true);
                        Images_activity.this.menu.findItem(R.id.menushare).setVisible(true);
                        Images_activity.this.menu.findItem(R.id.menuselect_All).setVisible(true);
                        Images_activity.this.cut.setVisibility(View.VISIBLE);
                        Images_activity.this.copy.setVisibility(View.VISIBLE);
                        Images_activity.this.share.setVisibility(View.VISIBLE);
                        Images_activity.this.check_x.setVisibility(View.VISIBLE);
                        Images_activity.this.delete.setVisibility(View.VISIBLE);
                        Details details = ImageAdapters22.this.imagesgList.get(position);
                        Cursor cur = Images_activity.this.managedQuery(Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "_id = " + details.imageId, null, "_id");
                        if (cur != null && cur.getCount() > 0) {
                            cur.moveToPosition(0);
                            Images_activity.this.path = cur.getString(cur.getColumnIndexOrThrow("_data"));
                            Utilities.picpath = Images_activity.this.path;
                        }
                        Images_activity.this.check_bool = true;
                        ImageAdapters22.this.viewholder2.checkBox_selct.setVisibility(View.VISIBLE);
                        ImageAdapters22.this.viewholder2.main_layout.setBackgroundColor(Color.WHITE);
                        Images_activity.this.check_List.set(position, Boolean.valueOf(true));
                        Images_activity.this.checked_path.add(Images_activity.this.path);
                        Images_activity.this.imagegrid.invalidateViews();
                        Images_activity.this.file_name.setVisibility(View.GONE);
                    }
                    return true;
                }
            });
            return convertView;
        }
    }

    /**
     * Reloads the albums after files were deleted
     */

    public class ImagesAsync extends AsyncTask<Void, Void, Void> {
        /**
         * albumName remembers which album was open, so onPostExecute can tell whether it survived
         * the reload.
         */
        ProgressDialog progressdialog;
        String albumName;

        /**
         * Reads the current album's name before the background pass clears the static lists, then
         * shows a dialog the user cannot cancel.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            this.albumName = Utilities.mAlbumsList.get(Utilities.position).name;
            this.progressdialog = new ProgressDialog(Images_activity.this);
            this.progressdialog.setMessage("Deleting files..!  Please Wait....");
            this.progressdialog.setCancelable(false);
            this.progressdialog.show();
        }

        /**
         * Makes the same two MediaStore passes as LoadFiles.doInBackground, with the same
         * name-containment rule; unlike that method, it does not catch exceptions.
         */
        protected Void doInBackground(Void... params) {
            Uri images = Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{"_id", "bucket_id", "bucket_display_name", "_id"};
            Cursor cursor = Images_activity.this.context.getContentResolver().query(images, projection, null, null, null);
            ArrayList<String> albumIds = new ArrayList();
            Utilities.mAlbumsList.clear();
            Utilities.mAlbumsImages.clear();
            Utilities.AlbumsPaths.clear();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Album album = new Utilities().new Album();
                    album.id = cursor.getString(cursor.getColumnIndex("bucket_id"));
                    if (albumIds.contains(album.id)) {
                        Utilities.mAlbumsList.get(albumIds.indexOf(album.id));
                    } else {
                        album.name = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                        album.coverID = cursor.getLong(cursor.getColumnIndex("_id"));
                        int count = 0;
                        for (int i = 0; i < Utilities.mAlbumsList.size(); i++) {
                            if (!Utilities.mAlbumsList.get(i).name.contains(album.name)) {
                                count++;
                            }
                        }
                        if (count == Utilities.mAlbumsList.size()) {
                            Utilities.mAlbumsList.add(album);
                            albumIds.add(album.id);
                        }
                    }
                }
                cursor.close();
            }
            for (int m = 0; m < Utilities.mAlbumsList.size(); m++) {
                Utilities.mAlbumsImages.add(new ArrayList());
            }
            Uri images1 = Media.EXTERNAL_CONTENT_URI;
            Cursor cur = Images_activity.this.context.getContentResolver().query(images1, new String[]{"_id", "bucket_id", "bucket_display_name", "_id"}, null, null, null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    Details details = new Utilities().new Details();
                    details.id = cur.getString(cur.getColumnIndex("bucket_id"));
                    details.name = cur.getString(cur.getColumnIndex("bucket_display_name"));
                    for (int i2 = 0; i2 < Utilities.mAlbumsList.size(); i2++) {
                        if (details.name.equals(Utilities.mAlbumsList.get(i2).name)) {
                            details.imageId = cur.getInt(cur.getColumnIndex("_id"));
                            details.coverID = cur.getLong(cur.getColumnIndex("_id"));
                            Utilities.mAlbumsImages.get(i2).add(details);
                        }
                    }
                }
                cur.close();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            for (int i = 0; i < Utilities.mAlbumsList.size(); i++) {
                // Each album's cover path is the _data of its first image, read as column 0
                // because it is the only column projected. A missing row adds an empty string, so
                // indices stay aligned with mAlbumsList.
                Cursor cur = Images_activity.this.managedQuery(Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "_id = " + Utilities.mAlbumsImages.get(i).get(0).imageId, null, "_id");
                if (cur != null && cur.moveToFirst()) {
                    Utilities.AlbumsPaths.add(cur.getString(0));
                } else {
                    Utilities.AlbumsPaths.add("");
                }
            }
            // Reopens the album at Utilities.position with the reloaded lists. The adapter
            // constructor fills the fresh check_List. An album whose last image went is gone, and
            // it is left for the album grid as the arrow does.
            if (Utilities.position >= Utilities.mAlbumsList.size() || !Utilities.mAlbumsList.get(Utilities.position).name.equals(this.albumName)) {
                Images_activity.this.arrow.performClick();
            } else {
                Images_activity.this.imageAdapters = new ImageAdapters22(Utilities.mAlbumsImages.get(Utilities.position));
                Images_activity.this.imagegrid.setAdapter(Images_activity.this.imageAdapters);
            }
            // The delete button is hidden and the dialog is closed whichever branch ran.
            Images_activity.this.delete.setVisibility(View.GONE);
            this.progressdialog.dismiss();
        }
    }
}
