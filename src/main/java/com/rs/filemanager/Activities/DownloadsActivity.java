/*
 * Shows the Download folder of external storage as a list or grid, and lets the user browse into
 * sub-folders, search, and act on selected entries. files_list holds the row names and bean_list
 * the full paths at the same index; array_check, del_files and del_int_fil hold the checked state,
 * the selected paths and the selected row positions. oncall(path) rebuilds the lists, the
 * breadcrumb bar and one Adapter shared by both views. A long press turns check_bool on, and from
 * then on toolbar buttons and menu items act on del_files. Copy and move run in the Copy
 * AsyncTask, which reloads the folder when it ends.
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
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.rs.filemanager.Bean;
import com.rs.filemanager.DataBaseClasses.DBController;
import com.rs.filemanager.DataBaseClasses.FavarateDB;
import com.rs.filemanager.R;
import com.rs.filemanager.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

@SuppressLint({"DefaultLocale", "ShowToast"})
public class DownloadsActivity extends AppCompatActivity {

    // no_files shows "Empty Folder..!" in place of both views when a folder has no rows; titletv
    // is hidden while selecting or searching and shown again when an action ends.
    TextView no_files, titletv;
    ListView listView, dialog_list, copyListView;
    // One checked flag per row, at the same index as files_list. Each Adapter constructor appends
    // a false for every row, refreshAdapter clears and refills it, and getView pads it until the
    // bound position fits, so reads by position do not go out of range.
    ArrayList<Boolean> array_check = new ArrayList<Boolean>();
    // Display names of the rows. The Adapter counts rows from this field, not from its own copy,
    // so the list can be changed in place and then followed by notifyDataSetChanged.
    ArrayList<String> files_list;
    // Paths shown in the history dialog. history() refills it from the database each time the
    // dialog opens.
    ArrayList<String> hist_ArrayList;
    // For each row, true once the album-art lookup for an audio file has run, so getView can reuse
    // audio_thumbNails instead of asking the image loader again.
    ArrayList<Boolean> audio_get_bool;
    // Cached audio icon bitmap per row, null until getView first binds that row. The Adapter
    // constructor clears it and adds one null slot per row.
    ArrayList<Bitmap> audio_thumbNails;
    // bean_list holds the full path of each row at the same index as files_list. backSearchBean
    // keeps a copy of the last search result so Back can restore it, and temp_beanlist is set from
    // bean_list at the start of each search.
    ArrayList<Bean> bean_list, backSearchBean, temp_beanlist;
    // width and height are the screen size in pixels, read once in onCreate and used to size
    // icons, bars and dialogs; image and audio_icon are drawable ids handed to the adapters.
    int width, height, image, audio_icon;
    GridView gridView;
    Button copy, cut, paste, delete, homebtn, listgridbtn, check_X, list_dialog,
            history, search, share, rename, properties;
    // check_bool is true while rows are being selected; search_bool is true from the search button
    // until Back or the X leaves search; move_bool picks move (true) over copy (false) for the
    // next paste.
    boolean check_bool = false, delete_bool = false, search_bool = false, move_bool = false;
    // Progress state for the file being copied: calculate counts bytes written so far,
    // copy_fileSize is its length and copy_fileSize1percent is that length divided by 100. The
    // background copy loop writes them and the progress bar reads them.
    long calculate, copy_fileSize, copy_fileSize1percent;
    // Full paths of the selected rows in the order they were checked; it also serves as the source
    // list for paste after Cut or Copy.
    ArrayList<String> del_files = new ArrayList<String>();
    // Row positions of the selected entries, added in the same order as del_files. Delete sorts it
    // before removing rows, and rename reads its first value.
    ArrayList<Integer> del_int_fil = new ArrayList<Integer>();
    RelativeLayout homerel;
    Dialog histdialog;
    SharedPreferences preferances;
    SharedPreferences.Editor editclass;
    LinearLayout title_bar, scrollLinear;
    // searchPath is the folder shown when search started; Back returns to it once the search is
    // left.
    String file, searchPath, tempPath;
    ArrayList<String> temp_files_list = new ArrayList<String>();
    InputMethodManager inputMethodManager = null;
    // Current folder saved while path briefly holds a clicked file's path, so path can be set back
    // after the file is opened.
    String oldpath;
    RelativeLayout mainLayout;

    ProgressDialog dialog;
    // How many folders deep the user has gone from the search results. Opening a folder while
    // searching adds one and Back takes one away.
    int search_count;
    // Both fields get their instance from ImageLoader.getInstance(); imageLoader draws picture and
    // video thumbnails, and imageLoader2 is set up the first time an audio row is bound.
    private ImageLoader imageLoader, imageLoader2;
    private Toolbar toolbar;
    ArrayList<String> backSearchFiles = new ArrayList<String>();
    // Counters filled by findItems for the properties dialog; callers zero them before each count.
    int folders,files;
    // Total byte count gathered by findItems and the multiple-selection properties loop.
    long fileSize;
    // Back presses at "/" when "boolpath" is on; a second press exits, and a Handler sets it back
    // to 0 after 3 seconds.
    int count;
    String rootpath;
    TextView from,to,copyRate,copyFilesCount;
    SeekBar copyBar,copyBarCount;
    // Unit text written by formatSize and read by the caller right after it returns.
    String sizeUnit;
    // matter is the text typed for a new text file, filename is its name with ".txt" added, and
    // path is the folder on screen, which every reload and new item uses.
    String matter,filename,path;
    // entercount is how many folders deep the Copy To dialog has gone, so its back button knows
    // when to close. devideCount is the number of leading path parts that get no breadcrumb.
    int entercount,devideCount;
    EditText Enter_text,save_text,searchEdit;
    Button enter_ok,enter_cancel,save_ok,save_cancel;
    // Set by a long press and cleared when selection ends; getView hides checkboxes in both
    // branches whether it is set or not.
    boolean selectionStarted;
    // Folder chosen in the Copy To / Move To dialog, which the Copy task writes into.
    String copyPath;
    // Keeps the Copy loop running; the progress dialog's cancel button sets it to false, which
    // stops the loop before the next selected item.
    boolean copy_bool;
    FloatingActionButton fab;
    Adapter adapter;
    Menu menu;
    // Whether onCreateOptionsMenu has already applied the default menu state; check_X and Back set
    // it to false and call invalidateOptionsMenu to apply it again.
    boolean optionmenu = false;
    Context context;
    // History store. oncall records each folder it lists, row and history clicks record each file
    // opened, and history() reads it back.
    DBController controller;
    // Builds the screen, wires every button, sets up the image loader and then lists the Download
    // folder. The listeners set up here only act later, so the order matters only in that path,
    // files_list and devideCount must exist before the oncall at the end.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the Copy To dialog adapter and the FileProvider calls, which need a Context
        // from inside nested classes.
        context = this;
        setContentView(R.layout.listview);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // One preferences file per package holds the view settings read throughout: "item_type" (1
        // list, 2 grid), "sortby", "hidden", "boolpath" and "applydarkToggle".
        preferances = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editclass = preferances.edit();

        titletv = (TextView)findViewById(R.id.titletv);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        // A background bitmap in Utilities wins over the dark-theme setting; only when it is null
        // does the layout get a plain dark or normal color.
        if (Utilities.backgroundBitmap!= null) {
            ImageView backImage = (ImageView) findViewById(R.id.backImage);
            backImage.setImageBitmap(Utilities.backgroundBitmap);
        } else if (preferances.getBoolean("applydarkToggle", false)) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
        } else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));
        }

        fab = (FloatingActionButton) findViewById(R.id.fab);
        // The floating button adds a folder to the folder on screen.
        fab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                new_folder();
            }
        });

        audio_get_bool = new ArrayList<Boolean>();
        audio_thumbNails = new ArrayList<Bitmap>();
        backSearchBean = new ArrayList<Bean>();
        // The history list is created once here and refilled by history() each time.
        if (hist_ArrayList == null) {
            hist_ArrayList = new ArrayList<String>();
        }
        image = R.drawable.ic_launcher;
        audio_icon = R.drawable.audio1;

        scrollLinear = (LinearLayout) findViewById(R.id.scrollLinear);


        // Screen size read once and used to size the toolbar buttons, rows and dialogs. For a 1080
        // by 1920 screen, the search button is 72 px square and the home button 76 px.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;


        title_bar = (LinearLayout) findViewById(R.id.title_bar);
        listView = (ListView) findViewById(R.id.listView1);
        gridView = (GridView) findViewById(R.id.gridView1);
        no_files = (TextView) findViewById(R.id.no_files);
        no_files.setVisibility(View.GONE);

        copy = (Button) findViewById(R.id.copy);
        cut = (Button) findViewById(R.id.cut);
        paste = (Button) findViewById(R.id.paste);
        delete = (Button) findViewById(R.id.delete);
        check_X = (Button) findViewById(R.id.check_X);
        list_dialog = (Button) findViewById(R.id.dialogList);
        history = (Button) findViewById(R.id.history);
        search = (Button) findViewById(R.id.search);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        share = (Button) findViewById(R.id.share_files);
        rename = (Button) findViewById(R.id.rename);
        properties = (Button) findViewById(R.id.properties);


        // The search button is a square of one fifteenth of the screen width.
        search.getLayoutParams().height = (width / 15);
        search.getLayoutParams().width = (width / 15);

        // Delete gets its own centered layout params, so it sits in the middle of its
        // RelativeLayout row.
        RelativeLayout.LayoutParams relativeparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relativeparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        delete.setLayoutParams(relativeparams);

        homerel = (RelativeLayout) findViewById(R.id.homerel);
        homebtn = (Button) findViewById(R.id.homebutton);
        listgridbtn = (Button) findViewById(R.id.listgridbtn);

        // The home bar is one twelfth of the screen height; the home and layout buttons are one
        // twenty-fifth of it.
        homerel.getLayoutParams().height = height / 12;
        homebtn.getLayoutParams().width = height / 25;
        homebtn.getLayoutParams().height = height / 25;

        listgridbtn.getLayoutParams().width = height / 25;
        listgridbtn.getLayoutParams().height = height / 25;

        // Home ends this activity and returns to the one that started it.
        homebtn.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        finish();

                                    }
                                }
        );
        // The button shows the icon for the layout in use, and a tap switches to the other layout.
        if (preferances.getInt("item_type", 1) == 1) {
            listgridbtn.setBackgroundResource(R.drawable.list_icon);
        } else {

            listgridbtn.setBackgroundResource(R.drawable.grid_icon);
        }
        // Switches between list (item_type 1) and grid (item_type 2), saves the choice, swaps
        // which view is visible and puts a new Adapter on the same files_list. Each new Adapter
        // appends another false per row to array_check.
        listgridbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A missing key reads as 1 here, so a fresh install starts in list mode and the
                // first tap moves to grid.
                int a = preferances.getInt("item_type", 1);
                if (a == 1) {
                    listgridbtn.setBackgroundResource(R.drawable.grid_icon);
                    editclass.putInt("item_type", 2);
                    editclass.commit();
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    adapter = new Adapter(DownloadsActivity.this, files_list, image);
                    gridView.setAdapter(adapter);
                } else if (preferances.getInt("item_type", 0) == 2) {
                    listgridbtn.setBackgroundResource(R.drawable.list_icon);
                    editclass.putInt("item_type", 1);
                    editclass.commit();
                    listView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    // Both views get the new adapter in this branch, so the grid does not keep the
                    // old one when the user switches back to grid later.
                    adapter = new Adapter(DownloadsActivity.this, files_list, image);
                    listView.setAdapter(adapter);
                     gridView.setAdapter(adapter);
                }
            }
        });


        // The selection actions stay hidden until a long press starts selection mode.
        copy.setVisibility(View.GONE);
        paste.setVisibility(View.GONE);
        cut.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);
        check_X.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        rename.setVisibility(View.GONE);

        // controller records visited paths; the image loader set up below serves thumbnails for
        // picture and video rows.
        controller = new DBController(this);
        imageLoader = ImageLoader.getInstance();

        // Placeholders: R.drawable.url while loading or for an empty URI, error_flat on failure;
        // results are cached both in memory and on disk.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.url)
                .showImageOnFail(R.drawable.error_flat)
                .showImageOnLoading(R.drawable.url)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // 50 MB of memory cache, 50 MB of disk cache and five loader threads, shared with
        // imageLoader2 since both come from getInstance().
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCacheSize(50 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .threadPoolSize(5)
                .writeDebugLogs()
                .build();
        imageLoader.init(config);
        // The properties button opens a list of six actions and dispatches by label text. Its
        // Properties and size helpers are its own copies, defined inside this listener.
        properties.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The labels double as keys for the dispatch below, so renaming one here means
                // changing the matching equals check too.
                final CharSequence[] cs = {"Rename", "Properties", "Share", "SetWallpaper", "Set as Ringtone", "open as"};
                AlertDialog.Builder builder = new AlertDialog.Builder(DownloadsActivity.this);
                builder.setTitle("Open As");
                builder.setItems(cs, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        if (cs[arg1].equals("Rename")) {
                            rename();
                        } else if (cs[arg1].equals("Properties")) {
                            properties();
                        } else if (cs[arg1].equals("Share")) {
                            share();
                        } else if (cs[arg1].equals("SetWallpaper")) {
                            setWallpaper();
                        } else if (cs[arg1].equals("Set as Ringtone")) {
                            setRingtone();
                        } else if (cs[arg1].equals("open as")) {
                            openas();
                        }
                    }
                });
                builder.show();
            }

            // Shows the properties dialog without resetting the selection
            @SuppressLint("NewApi")
            public void properties() {
                // Any exception inside, such as a null parent path or an unlistable folder, is
                // caught at the end and shown as "Not a readable file". This copy leaves del_files
                // and the row checks as they are.
                try {
                    if (del_files.size() != 0) {

                        Dialog dialog = new Dialog(DownloadsActivity.this);
                        dialog.setTitle("Properties");
                        // One selected path gets the detailed dialog; two or more get a summary
                        // with totals.
                        if (del_files.size() == 1) {
                            dialog.setContentView(R.layout.properties_dialog);
                            Button pro_cancel, pro_path;
                            pro_cancel = (Button) dialog.findViewById(R.id.propCancel);
                            pro_path = (Button) dialog.findViewById(R.id.propPathButton);

                            ImageView file_image = (ImageView) dialog.findViewById(R.id.properties_Ficon);
                            TextView file_name = (TextView) dialog.findViewById(R.id.properties_Fname);
                            TextView file_type = (TextView) dialog.findViewById(R.id.propTypeMain);
                            TextView file_path = (TextView) dialog.findViewById(R.id.proppathMain);
                            TextView file_contain = (TextView) dialog.findViewById(R.id.propContainsMain);
                            TextView file_used = (TextView) dialog.findViewById(R.id.propUsedMain);
                            TextView file_modifyed = (TextView) dialog.findViewById(R.id.propModifiedMain);

                            // Only the first selected path is described, since this branch runs
                            // when exactly one is selected.
                            File file = new File(del_files.get(0));
                            file_name.setText("" + file.getName());
                            // The underline span covers the whole parent path. For a file with no
                            // parent, getParent() is null and the length call throws, which the
                            // outer catch turns into a toast.
                            SpannableString spanstring = new SpannableString("" + file.getParent());
                            spanstring.setSpan(new UnderlineSpan(), 0, file.getParent().length(), 0);
                            file_path.setText(spanstring);

                            // lastModified() is milliseconds since the epoch, or 0 if the file is
                            // missing, which prints as the epoch date in the device's format.
                            Date lastModDate = new Date((file.lastModified()));
                            file_modifyed.setText("" + DateFormat.getDateTimeInstance().format(lastModDate));
                            float x;

                            // For a folder, the shared counters are zeroed and findItems walks it.
                            // The "Contains" text counts every nested file and folder, and the
                            // size is the sum of all nested file lengths.
                            if (file.isDirectory()) {
                                files = 0;
                                folders = 0;
                                file_type.setText("Folder");
                                fileSize = 0;

                                // findItems is this listener's own copy; it adds to the activity's
                                // folders, files and fileSize fields.
                                findItems(file);
                                file_contain.setText(files + " Files , " + folders + " Folders");

                                file_image.setImageResource(R.drawable.foldericon1);

                                // formatSize scales the byte count and sets sizeUnit before the
                                // text below reads it; "##.##" keeps at most two decimals, so
                                // 1.536 MB prints as "1.54 MB".
                                x = formatSize(fileSize);
                                file_used.setText(new DecimalFormat("##.##").format(x) + " " + sizeUnit);
                            } else {
                                file_type.setText("File");
                                file_contain.setText("1 File");
                                // Extensions are matched on the lowercased name, so "IMG.JPG"
                                // takes the image branch.
                                String lowerName = file.getName().toLowerCase();

                                // Pictures are decoded at full size and cut to a 60 by 60
                                // thumbnail; any decode failure leaves the layout's default icon.
                                if (lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg") || lowerName.endsWith(".png")) {
                                    try {
                                        Bitmap bitmap = BitmapFactory.decodeFile(file.toString());
                                        Bitmap thumbImage = ThumbnailUtils.extractThumbnail(bitmap, 60, 60);

                                        file_image.setImageBitmap(thumbImage);
                                    } catch (Exception e) {
                                    }

                                } else if (lowerName.endsWith(".mp3") || lowerName.endsWith(".amr") || lowerName.endsWith(".wav") || lowerName.endsWith(".ogg")) {

                                    // Audio files show their embedded album art if there is one
                                    // and the generic audio icon if not. release() is wrapped so a
                                    // failure there does not stop the icon from being set.
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                                    BitmapFactory.Options opts = new BitmapFactory.Options();

                                    // setDataSource throws on a file it cannot open; that reaches
                                    // the outer catch and the dialog is not shown.
                                    retriever.setDataSource(getApplicationContext(), Uri.fromFile(file));
                                    byte[] artwork = retriever.getEmbeddedPicture();
                                    try {
                                        retriever.release();
                                    } catch (Exception e) {
                                    }
                                    if (artwork != null) {
                                        Bitmap bm = BitmapFactory.decodeByteArray(artwork, 0, artwork.length, opts);
                                        file_image.setImageBitmap(bm);
                                    } else {
                                        file_image.setImageResource(R.drawable.audio1);
                                    }

                                } else if (lowerName.endsWith(".mp4") || lowerName.endsWith(".mkv") || lowerName.endsWith(".3gp") || lowerName.endsWith(".avi")) {
                                    // MICRO_KIND asks for the smallest video thumbnail; a null
                                    // result leaves the image view empty.
                                    file_image.setImageBitmap(ThumbnailUtils.createVideoThumbnail(file.toString(), MediaStore.Images.Thumbnails.MICRO_KIND));
                                } else if (lowerName.endsWith(".apk")) {
                                    // getPackageArchiveInfo reads the APK without installing it.
                                    // Setting sourceDir and publicSourceDir to the file lets
                                    // loadIcon read the icon from that archive; an archive that
                                    // cannot be parsed gives null, which throws and falls back to
                                    // the launcher icon.
                                    try {
                                        PackageManager pm = getPackageManager();
                                        PackageInfo info = pm.getPackageArchiveInfo(file.toString(), 0);
                                        // This fills in the archive path so the icon can be loaded
                                        // from it.
                                        info.applicationInfo.sourceDir = file.toString();
                                        info.applicationInfo.publicSourceDir = file.toString();
                                        file_image.setImageDrawable(info.applicationInfo.loadIcon(pm));
                                    } catch (Exception e) {
                                        file_image.setImageResource(R.drawable.ic_launcher);
                                    }

                                } else {
                                    file_image.setImageResource(R.drawable.unknownfile);
                                }

                                // File length in bytes; this goes to the log as well as into the
                                // size text.
                                long len = file.length();
                                Log.e("", "" + len);

                                x = formatSize(len);
                                file_used.setText(new DecimalFormat("##.##").format(x) + " " + sizeUnit);

                            }

                            // Copies the full path of the selected item. It reads del_files when
                            // tapped, and this copy of properties never clears that list.
                            pro_path.setOnClickListener(new OnClickListener() {

                                @SuppressLint("NewApi")
                                @Override
                                public void onClick(View arg0) {
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText(
                                            "", "" + del_files.get(0));
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(getApplicationContext(), "Path has been Copied", Toast.LENGTH_LONG).show();

                                }
                            });
                            // dialog here is the local Dialog built above, not the ProgressDialog
                            // field of the activity.
                            pro_cancel.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {

                                    dialog.dismiss();
                                }
                            });

                        } else {

                            // Summary layout for several selected items: their shared parent
                            // folder, totals and one icon sized to an eighth of the screen width.
                            dialog.setContentView(R.layout.properties_multiple);

                            Button promCopy, promCancel;
                            TextView pmPath, pmConatins, pmSize;
                            promCopy = (Button) dialog.findViewById(R.id.promCopy);
                            promCancel = (Button) dialog.findViewById(R.id.promCancel);

                            pmPath = (TextView) dialog.findViewById(R.id.promPathMain);
                            pmConatins = (TextView) dialog.findViewById(R.id.proMContains);
                            pmSize = (TextView) dialog.findViewById(R.id.proMSizeMain);
                            ImageView icon = (ImageView) dialog.findViewById(R.id.promIcon);
                            icon.getLayoutParams().width = width / 8;
                            icon.getLayoutParams().height = width / 8;

                            // The path shown is the parent of the first selected item; the others
                            // are assumed to sit in the same folder.
                            pmPath.setText("" + new File(del_files.get(0)).getParent());

                            // The counters are zeroed once, and every selected item adds to them.
                            folders = 0;
                            files = 0;
                            fileSize = 0;
                            float x;
                            // A selected file adds one to files and its length to fileSize; a
                            // selected folder adds everything inside it through findItems, while
                            // the selected folder itself is not added to folders.
                            for (int i = 0; i < del_files.size(); i++) {
                                File file = new File(del_files.get(i));
                                if (file.isDirectory()) {
                                    findItems(file);
                                } else {
                                    files++;
                                    fileSize += file.length();
                                }
                            }

                            pmConatins.setText(files + " Files , " + folders + " Folders");
                            x = formatSize(fileSize);
                            pmSize.setText(new DecimalFormat("##.##").format(x) + " " + sizeUnit);

                            // Copies the parent folder of the first selected item, the same path
                            // shown in the dialog.
                            promCopy.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {

                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText(
                                            "", "" + new File(del_files.get(0)).getParent());
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(getApplicationContext(), "Path has been Copied", Toast.LENGTH_LONG).show();

                                }
                            });
                            promCancel.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {

                                    dialog.dismiss();
                                }
                            });

                        }
                        // The dialog is shown only if every step above succeeded; any exception
                        // skips straight to the toast.
                        dialog.show();
                    } else {
                        Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                    // Catches any failure above, such as an unlistable folder, a missing parent or
                    // an unreadable media file.
                    Toast.makeText(getApplicationContext(), "Not a readable file", Toast.LENGTH_LONG).show();
                }

            }

            // Depth-first walk that adds one to folders for each nested directory and one to files
            // for each nested file, and adds each file's length to fileSize. listFiles() returns
            // null for a path it cannot read, and the loop then throws to the caller's catch.
            private void findItems(File mFile) {
                File[] list = mFile.listFiles();
                // Each subfolder is counted before its contents are walked, so a tree of a/
                // containing b/ and c.txt adds folders 1 and files 1.
                for (int i = 0; i < list.length; i++) {
                    if (list[i].isDirectory()) {
                        folders++;
                        findItems(list[i]);
                    } else {
                        files++;
                        fileSize += list[i].length();
                    }

                }

            }

            // Same scaling as the activity's formatSize. It also writes sizeUnit, which the
            // properties text reads right after the call.
            public float formatSize(long fileSize) {
                sizeUnit = "Bytes";
                float size = fileSize;
                if (size >= 1024) {
                    size /= 1024;
                    sizeUnit = "KB";
                    if (size >= 1024) {
                        size /= 1024;
                        sizeUnit = "MB";
                        if (size >= 1024) {
                            size /= 1024;
                            sizeUnit = "GB";
                        }

                    }
                }
                return size;

            }
        });

        // The title stays fixed at "Downloads" even as the user moves into sub-folders; the
        // breadcrumb bar shows the actual location.
        titletv.setText("Downloads");
        // Enters search mode: saves the folder on screen so Back can return to it, resets the
        // depth count, hides the other buttons and shows the search box with the keyboard.
        search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Depth 0 means the result list itself is on screen; onBackPressed uses this count
                // to tell results, folders opened from them and the end of search apart.
                search_count = 0;
                searchPath = path;
                search_bool = true;
                titletv.setVisibility(View.GONE);
                copy.setVisibility(View.GONE);
                paste.setVisibility(View.GONE);
                cut.setVisibility(View.GONE);
                search.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                check_X.setVisibility(View.VISIBLE);
                list_dialog.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                rename.setVisibility(View.GONE);
                searchEdit.setVisibility(View.VISIBLE);
                searchEdit.setText("");
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard up until it is hidden on purpose; check_X hides
                // it again with the same manager.
                inputMethodManager.toggleSoftInputFromWindow(searchEdit.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

                searchEdit.requestFocus();


            }
        });
        // Each edit runs a full search of external storage, starting from its root rather than the
        // folder on screen, and shows the matches as the rows.
        searchEdit.addTextChangedListener(new TextWatcher() {

            @SuppressLint("DefaultLocale")
            @Override
            public void afterTextChanged(Editable editable) {

                // temp_beanlist now refers to the same list object as bean_list, not a copy of it.
                temp_beanlist = bean_list;
                // element is the lowercased text without trimming and edit_text the trimmed one.
                // Top-level folders are matched against edit_text, while files and everything
                // deeper go through element, so spaces around the query only matter for those.
                CharSequence element = editable.toString().toLowerCase();
                String edit_text = editable.toString().trim();
                // Fewer than three non-space characters leaves the rows as they are; typing "ab"
                // shows nothing new, and "abc" starts the search.
                if (!edit_text.equals("") && edit_text.length() >= 3) {
                    temp_files_list.clear();
                    temp_files_list = files_list;
                    // files_list and bean_list are emptied and refilled in place, so every match
                    // added below keeps its name and path at the same index.
                    files_list.clear();
                    bean_list.clear();
                    edit_text = edit_text.toLowerCase();
                    // listFiles() on the storage root returns null when it cannot be read, and the
                    // loop below would then throw.
                    String sdcard = Environment.getExternalStorageDirectory().toString();
                    File file = new File(sdcard);


                    File dirs[] = file.listFiles();

                    for (int i = 0; i < dirs.length; i++) {
                        // With "hidden" on, top-level names starting with "." are skipped; with it
                        // off, the else branch below searches every entry. Deeper levels reached
                        // through dir() are not filtered by name.
                        if (!dirs[i].getName().startsWith(".") && preferances.getBoolean("hidden", false)) {

                            if (dirs[i].isDirectory()) {
                                if (dirs[i].getName().toLowerCase().contains(edit_text)) {
                                    files_list.add(dirs[i].getName());
                                    Bean bean = new Bean();
                                    bean.setFileName(dirs[i].toString());
                                    bean_list.add(bean);
                                }
                                // A top-level folder is searched through even when its own name
                                // does not match, so matches deep inside it are found.
                                dir(dirs[i], element);

                            } else {
                                if (dirs[i].getName().toLowerCase().contains(element)) {
                                    files_list.add(dirs[i].getName());

                                    Bean bean = new Bean();
                                    bean.setFileName(dirs[i].toString());
                                    bean_list.add(bean);
                                }
                            }
                        } else {
                            // Only reached when "hidden" is off or the name starts with "."; with
                            // "hidden" on, a dot-name entry fails this check too and is skipped.
                            if (!preferances.getBoolean("hidden", false)) {
                                if (dirs[i].isDirectory()) {
                                    if (dirs[i].getName().toLowerCase().contains(edit_text)) {
                                        files_list.add(dirs[i].getName());
                                        Bean bean = new Bean();
                                        bean.setFileName(dirs[i].toString());
                                        bean_list.add(bean);
                                    }
                                    dir(dirs[i], element);

                                } else {
                                    if (dirs[i].getName().toLowerCase().contains(element)) {
                                        files_list.add(dirs[i].getName());

                                        Bean bean = new Bean();
                                        bean.setFileName(dirs[i].toString());
                                        bean_list.add(bean);
                                    }
                                }
                            }

                        }

                    }

                    // Saves the result rows so Back from a folder opened out of the results can
                    // put them back.
                    backSearchBean.clear();
                    backSearchFiles.clear();

                    backSearchBean.addAll(bean_list);
                    backSearchFiles.addAll(files_list);

                    // A new adapter is built on the refilled lists and placed on both views, so
                    // switching layouts later shows the same rows.
                    if (preferances.getInt("item_type", 1) == 1) {
                        listView.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        adapter = new Adapter(DownloadsActivity.this, files_list, image);
                        gridView.setAdapter(adapter);
                        listView.setAdapter(adapter);
                    } else if (preferances.getInt("item_type", 0) == 2) {
                        listView.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        adapter = new Adapter(DownloadsActivity.this, files_list, image);
                        listView.setAdapter(adapter);
                        gridView.setAdapter(adapter);

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


            }


        });

        // Opens the dialog of recently visited paths.
        history.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                history();

            }
        });
        // Opens a small menu of view, new and refresh actions for the folder on screen.
        list_dialog.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                final CharSequence[] cr = {"view", "new", "refresh"};
                AlertDialog.Builder builder = new AlertDialog.Builder(DownloadsActivity.this);
                builder.setItems(cr, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // == works here because cr holds the same string literals that are
                        // compared, and Java interns string literals, so each pair is the same
                        // object.
                        if (cr[arg1] == "view") {
                            list_grid();
                        } else if (cr[arg1] == "new") {


                            final CharSequence[] cr = {"Text File", "Folder"};
                            AlertDialog.Builder builder = new AlertDialog.Builder(DownloadsActivity.this);
                            builder.setItems(cr, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {


                                    // Any choice other than "Text File" creates a folder.
                                    if (cr[arg1].equals("Text File")) {
                                        new_file();
                                    } else {
                                        new_folder();
                                    }
                                }
                            });

                            builder.show();
                        } else if (cr[arg1] == "refresh") {
                            // Only files_list has to be cleared: oncall appends names to it but
                            // builds a new bean_list of its own when the folder has entries.
                            files_list.clear();
                            oncall(path);
                        }

                    }
                });
                builder.show();

            }
        });


        // Leaves both search and selection: hides the keyboard, hides the actions, clears the
        // selection and resets every row flag. With optionmenu set to false, invalidateOptionsMenu
        // makes onCreateOptionsMenu apply the default menu again.
        check_X.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                search_bool = false;
                check_bool = false;

                // inputMethodManager is null until search has been opened once, so the hide step
                // is skipped before that.
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInputFromWindow(
                            searchEdit.getApplicationWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                }
                copy.setVisibility(View.GONE);
                paste.setVisibility(View.GONE);
                cut.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);


                check_X.setVisibility(View.GONE);
                search.setVisibility(View.VISIBLE);
                searchEdit.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                rename.setVisibility(View.GONE);


                list_dialog.setVisibility(View.VISIBLE);
                // Set to false first so the menu rebuilt by invalidateOptionsMenu gets the default
                // visibility.
                optionmenu = false;
                invalidateOptionsMenu();

                // Clearing the selected paths and positions here means a later paste has nothing
                // to copy.
                del_files.clear();
                del_int_fil.clear();
                if (preferances.getInt("item_type", 1) == 1) {
                    listView.invalidateViews();

                } else {
                    gridView.invalidateViews();
                }


                // The flags are cleared after the views were invalidated, but the redraws happen
                // later on the UI thread and so read the cleared flags.
                for (int i = 0; i < array_check.size(); i++) {

                    array_check.set(i, false);
                }

            }
        });

        // Shares every selected file in one intent; share() ends the selection afterwards.
        share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                share();
            }
        });

        // Asks for confirmation, then deletes the selected files, removes their rows and ends
        // selection mode.
        delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Nothing selected gives a toast and no dialog.
                if (del_files.size() == 0) {

                    Toast.makeText(getApplicationContext(), "Please select at least one file to delete..!", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            (DownloadsActivity.this));
                    alert.setTitle("Are You sure..! Dou you want to delete files..");
                    alert.setPositiveButton("Conform", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Positions are sorted ascending so each earlier removal shifts the
                            // later rows down by exactly removedCount.
                            Collections.sort(del_int_fil);
                            Log.e("firdttt", "" + del_int_fil);
                            int removedCount = 0;

                            for (int i1 = 0; i1 < del_files.size(); i1++) {
                                File file = new File(del_files.get(i1).toString());
                                // Each removal shifts later rows up by one, so the position is
                                // reduced by the number already removed. For rows 2 and 5, the
                                // first pass removes index 2 and the second removes 5 - 1 = 4, the
                                // row that was at 5.
                                int positions = del_int_fil.get(i1) - removedCount;
                                Log.e("positions", "" + positions);

                                files_list.remove(positions);
                                bean_list.remove(positions);

                                removedCount++;
                                // Folders go through the recursive delete(), which deletes and
                                // reports each child; a plain file is deleted here and reported to
                                // the media scanner.
                                if (file.isDirectory()) {
                                    delete(file);

                                } else {
                                    file.delete();
                                    update(file);

                                }
                            }

                            // Every row flag is cleared, since the remaining rows have moved to
                            // new positions.
                            for (int i = 0; i < array_check.size(); i++) {

                                array_check.set(i, false);
                            }

                            cut.setVisibility(View.GONE);
                            copy.setVisibility(View.GONE);
                            paste.setVisibility(View.GONE);
                            delete.setVisibility(View.GONE);
                            check_X.setVisibility(View.GONE);
                            share.setVisibility(View.GONE);
                            rename.setVisibility(View.GONE);
                            properties.setVisibility(View.GONE);
                            list_dialog.setVisibility(View.VISIBLE);
                            search.setVisibility(View.VISIBLE);
                            history.setVisibility(View.VISIBLE);

                            del_files.clear();
                            del_int_fil.clear();
                            // Selection mode ends here; the next getView calls hide the
                            // checkboxes.
                            check_bool = false;
                            // If the last row was deleted, the empty text replaces the view;
                            // otherwise the adapter redraws the shorter list.
                            if (preferances.getInt("item_type", 1) == 1) {
                                if (files_list.size() == 0) {
                                    no_files.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                } else {
                                    adapter.notifyDataSetChanged();
                                    listView.invalidateViews();
                                }

                            } else {
                                if (files_list.size() == 0) {
                                    no_files.setVisibility(View.VISIBLE);
                                    gridView.setVisibility(View.GONE);
                                } else {
                                    gridView.invalidateViews();
                                    adapter.notifyDataSetChanged();
                                }


                            }

                        }
                    });
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }


                    });
                    // show() returns at once, so the cache cleanup below runs while the confirm
                    // dialog is still open, whatever the user then picks.
                    alert.show();

                    // Clear the app cache directory
                    File mydir = getCacheDir();
                    // Each entry of the app cache directory is removed, folders through the
                    // recursive delete(). listFiles() returns null if the cache directory cannot
                    // be listed, and the loop would then throw.
                    File cachefile[] = mydir.listFiles();
                    for (File f : cachefile) {
                        if (f.isDirectory()) {
                            delete(f);
                        } else {
                            f.delete();
                        }

                    }
                    // The cache directory itself is deleted once its entries are gone;
                    // File.delete() only removes an empty directory.
                    mydir.delete();

                }
            }

        });

        // Cut keeps del_files as the list to move, ends row selection and shows Paste; the move
        // itself happens only when Paste runs the Copy task.
        cut.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (del_files.size() == 0) {
                    Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT).show();
                } else {

                    // move_bool true makes the Copy task delete each source after it has been
                    // copied.
                    move_bool = true;
                    check_bool = false;

                    listView.invalidateViews();

                    paste.setVisibility(View.VISIBLE);
                    copy.setVisibility(View.GONE);
                    cut.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
                    rename.setVisibility(View.GONE);
                    check_X.setVisibility(View.VISIBLE);
                    // Only the checkbox flags are cleared; del_files and del_int_fil are kept for
                    // the paste.
                    for (int i = 0; i < array_check.size(); i++) {

                        array_check.set(i, false);

                    }

                }
            }
        });
        // Same as Cut with move_bool false, so the sources are kept after the paste.
        copy.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                if (del_files.size() == 0) {
                    Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_LONG).show();

                } else {

                    // Clearing check_bool ends selection mode but keeps del_files for the paste.
                    move_bool = false;
                    check_bool = false;


                    paste.setVisibility(View.VISIBLE);
                    copy.setVisibility(View.GONE);
                    cut.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
                    rename.setVisibility(View.GONE);
                    check_X.setVisibility(View.VISIBLE);


                    if (preferances.getInt("item_type", 1) == 1) {
                        listView.invalidateViews();
                    } else {
                        gridView.invalidateViews();
                    }
                    for (int i = 0; i < array_check.size(); i++) {

                        array_check.set(i, false);

                    }

                }
            }
        });
        // Runs the Copy task on the current del_files into copyPath, the folder last chosen in the
        // Copy To dialog.
        paste.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // copy_bool must be true before execute, or the copy loop ends at once.
                copy_bool = true;
                new Copy().execute("");
            }
        });


        // Rename works on exactly one selected entry; rename() shows a toast otherwise.
        rename.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                rename();
            }
        });

        // The title bar takes the full screen width and a tenth of its height.
        LayoutParams params = title_bar.getLayoutParams();
        params.width = width;
        params.height = height / 10;

        // Starting folder is "Download" under external storage; path stays the folder on screen
        // from here on.
        String sdcard = Environment.getExternalStorageDirectory().toString();
        path = sdcard+ "/Download";


        // files_list must exist before oncall, which appends to it.
        files_list = new ArrayList<String>();

        // Number of parts before the folder name. For "/storage/emulated/0/Download", split gives
        // "", "storage", "emulated", "0", "Download", so the length is 5 and devideCount is 4, and
        // OnScroll starts the breadcrumbs at "Download".
        devideCount = path.split("/").length - 1;
        // Lists the folder and builds the adapter, the views and the breadcrumb bar.
        oncall(path);

    }

    // The menu is inflated fresh on each call and saved in the menu field, which selection and
    // copy code later change item by item. Those methods expect this to have run first.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_menu, menu);
        // Kept so selection, copy and properties code can show and hide items without rebuilding
        // the menu.
        this.menu = menu;

        // The default browsing state (folder actions on, item actions off) is applied only when
        // optionmenu was false; otherwise the inflated items keep the visibility from the XML.
        if (!optionmenu) {
            optionmenu = true;


            menu.findItem(R.id.menuhistory).setVisible(true);
            menu.findItem(R.id.menurefresh).setVisible(true);
            menu.findItem(R.id.menuview).setVisible(true);
            menu.findItem(R.id.menunew).setVisible(true);
            menu.findItem(R.id.menusortby).setVisible(true);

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
        }
        return true;
    }

    // Dispatches menu items by id; cut and copy open the Copy To dialog, and paste runs the Copy
    // task directly.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The super result is ignored; this method returns true for every item.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.menuhistory) {
            history();
        } else if (id == R.id.menurename) {
            rename();
        } else if (id == R.id.menufavorate) {
            addfavorate();
        } else if (id == R.id.menuopenas) {
            openas();
        } else if (id == R.id.menusetringtone) {
            setRingtone();
        } else if (id == R.id.menusetwallpaper) {
            setWallpaper();
        } else if (id == R.id.menupaste) {
            copy_bool = true;
            new Copy().execute("");
        } else if (id == R.id.menuview) {
            list_grid();
        } else if (id == R.id.menucut) {
            // move_bool is set before copyTo so the dialog title reads "Move To" and the Copy task
            // deletes the sources.
            move_bool = true;
            copyTo();
        } else if (id == R.id.menucopy) {
            move_bool = false;

            copyTo();
        } else if (id == R.id.menunew) {
            newFile();
        } else if (id == R.id.menurefresh) {
            // Both lists are cleared before oncall refills them.
            bean_list.clear();
            files_list.clear();
            oncall(path);
        } else if (id == R.id.menushare) {
            share();
        } else if (id == R.id.menuproperties) {
            properties();
        } else if (id == R.id.menusortby) {
            sortBy();
        }
        return true;
    }

    // Opens the folder picker that chooses copyPath for a copy or move of the selected entries. It
    // starts at Utilities.external_memoryList, each tap goes one folder deeper, and OK starts the
    // Copy task.
    private void copyTo() {

        if (del_files.size() > 0) {
            // Set before refreshAdapter so a Copy started from this dialog runs its loop.
            copy_bool = true;

            // Resets the menu and the row flags but leaves del_files alone, so the selection
            // survives for the copy.
            refreshAdapter();
            // An empty copyPath means no folder has been picked yet; enterinto sets it and
            // entercount counts how deep the picker is.
            copyPath = "";
            entercount = 0;
            // context is the activity, set in onCreate; the title bar is removed so the layout's
            // own title text is used.
            final Dialog dialog = new Dialog(context);

            dialog.getWindow().requestFeature(
                    Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.copy_layout);

            TextView title = (TextView) dialog.findViewById(R.id.titletext);
            RelativeLayout main_layout = (RelativeLayout) dialog.findViewById(R.id.customtextviewdialog);
            // The picker takes 1/1.2 of the screen width and 1/1.4 of its height; on a 1080 by
            // 1920 screen that is 900 by 1371 px.
            main_layout.getLayoutParams().width = (int) (width / 1.2);
            main_layout.getLayoutParams().height = (int) (height / 1.4);

            Button ok = (Button) dialog
                    .findViewById(R.id.click_ok);
            Button cancel = (Button) dialog
                    .findViewById(R.id.click_cancel);
            Button back = (Button) dialog.findViewById(R.id.back);
            copyListView = (ListView) dialog.findViewById(R.id.listView1);

            if (move_bool) {
                title.setText("Move To");
            } else {
                title.setText("Copy To");
            }
            // OK copies into the folder now listed, which is the last one entered.
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    copy_bool = true;
                    dialog.cancel();
                    new Copy().execute("");
                }
            });
            // Cancel closes the picker and drops the selection, so nothing is left to paste.
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    del_int_fil.clear();
                    del_files.clear();

                }
            });
            // Back in the picker moves up one folder, or closes the picker when already at the
            // starting list.
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // entercount above 0 means enterinto has run, so copyPath holds a folder with
                    // a parent to list.
                    if (entercount != 0) {
                        entercount = entercount - 1;
                        File file = new File(copyPath);
                        File parent = new File(file.getParent());
                        File[] files = parent.listFiles();
                        copyPath = parent.getAbsolutePath();
                        // The comparator only puts folders before files and returns 0 inside each
                        // group. Arrays.sort on objects is stable, so the listFiles order is kept
                        // inside each group.
                        Arrays.sort(files, new Comparator<File>() {

                            public int compare(File o1, File o2) {

                                return ((o1.isDirectory() == o2
                                        .isDirectory()) ? 0
                                        : ((o1.isDirectory() && !o2
                                        .isDirectory()) ? -1 : 1));
                            }

                        });
                        // Only folders are listed, since only a folder can be a target; the name
                        // is shown and the path kept for the next tap.
                        ArrayList<Bean> newBeanList = new ArrayList<Bean>();
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].isDirectory()) {
                                Bean b = new Bean();
                                b.setFileName(files[i].getName());
                                b.setPath(files[i].toString());
                                newBeanList.add(b);
                            }
                        }
                        DialogAdaper adapter = new DialogAdaper(newBeanList);
                        copyListView.setAdapter(adapter);

                    } else {
                        dialog.cancel();
                    }

                }
            });
            // The first level is the list in Utilities.external_memoryList; DialogAdaper copies it
            // into its own list.
            DialogAdaper adapter = new DialogAdaper(Utilities.external_memoryList);
            copyListView.setAdapter(adapter);


            dialog.show();
        } else {
            Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_SHORT).show();

        }

    }

    // Resets the menu and row state for the time the copy picker is open. It hides folder actions
    // and every item action and clears the checked flags while keeping del_files.
    private void refreshAdapter() {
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


        // check_bool is cleared so the next getView calls hide the checkboxes and the selection
        // buttons.
        check_bool = false;

        // Rebuilt to one false per row, matching files_list in size.
        array_check.clear();
        for (int i = 0; i < files_list.size(); i++) {
            array_check.add(false);
        }
        // The extra notify calls below repeat this one for whichever view is in use.
        adapter.notifyDataSetChanged();

        if (preferances.getInt("item_type", 1) == 1) {
            listView.invalidateViews();
            adapter.notifyDataSetChanged();
        } else {
            gridView.invalidateViews();
            adapter.notifyDataSetChanged();
        }
        search.setVisibility(View.VISIBLE);
        delete.setVisibility(View.GONE);
    }

    // Asks whether to create a text file or a folder in the folder on screen.
    void newFile() {
        final CharSequence[] cr = {"Text File", "Folder"};
        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadsActivity.this);
        builder.setItems(cr, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {


                // Any choice other than "Text File" creates a folder.
                if (cr[arg1].equals("Text File")) {
                    new_file();
                } else {
                    new_folder();
                }
            }
        });

        builder.show();
    }

    // Menu form of the copy setup: with a selection, it shows Paste in the menu and toolbar and
    // ends selection while keeping del_files for the paste.
    void copy() {

        if (del_files.size() == 0) {
            Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_LONG).show();

        } else {

            menu.findItem(R.id.menuhistory).setVisible(true);
            menu.findItem(R.id.menurefresh).setVisible(true);
            menu.findItem(R.id.menuview).setVisible(true);
            menu.findItem(R.id.menunew).setVisible(true);
            menu.findItem(R.id.menusortby).setVisible(true);
            menu.findItem(R.id.menucut).setVisible(false);
            menu.findItem(R.id.menucopy).setVisible(false);
            menu.findItem(R.id.menupaste).setVisible(true);
            menu.findItem(R.id.menurename).setVisible(false);
            menu.findItem(R.id.menufavorate).setVisible(false);
            menu.findItem(R.id.menuproperties).setVisible(false);
            menu.findItem(R.id.menuopenas).setVisible(false);
            menu.findItem(R.id.menusetringtone).setVisible(false);
            menu.findItem(R.id.menusetwallpaper).setVisible(false);
            menu.findItem(R.id.menushare).setVisible(false);
            // move_bool false makes the paste a copy, so the sources stay.
            move_bool = false;
            check_bool = false;


            paste.setVisibility(View.VISIBLE);
            copy.setVisibility(View.GONE);
            cut.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            rename.setVisibility(View.GONE);
            check_X.setVisibility(View.VISIBLE);


            if (preferances.getInt("item_type", 1) == 1) {
                listView.invalidateViews();
            } else {
                gridView.invalidateViews();
            }
            for (int i = 0; i < array_check.size(); i++) {

                array_check.set(i, false);

            }

        }
    }

    // Shows the properties dialog for the selection, then ends selection mode. Any failure is
    // caught and shown as "Not a readable file".
    @SuppressLint("NewApi")
    public void properties() {
        try {
            if (del_files.size() != 0) {
                // The menu goes back to the browsing state before the dialog opens.
                titletv.setVisibility(View.VISIBLE);

                menu.findItem(R.id.menuhistory).setVisible(true);
                menu.findItem(R.id.menurefresh).setVisible(true);
                menu.findItem(R.id.menuview).setVisible(true);
                menu.findItem(R.id.menunew).setVisible(true);
                menu.findItem(R.id.menusortby).setVisible(true);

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

                // The dialog is non-blocking, so the code after show() runs while it is open; its
                // buttons use the captured file and the pmPath text, not del_files, which is
                // cleared below.
                Dialog dialog = new Dialog(this);
                dialog.setTitle("Properties");
                // One selected path gets the detailed layout; several get the totals layout.
                if (del_files.size() == 1) {
                    dialog.setContentView(R.layout.properties_dialog);
                    Button pro_cancel, pro_path;
                    pro_cancel = (Button) dialog.findViewById(R.id.propCancel);
                    pro_path = (Button) dialog.findViewById(R.id.propPathButton);

                    ImageView file_image = (ImageView) dialog.findViewById(R.id.properties_Ficon);
                    TextView file_name = (TextView) dialog.findViewById(R.id.properties_Fname);
                    TextView file_type = (TextView) dialog.findViewById(R.id.propTypeMain);
                    TextView file_path = (TextView) dialog.findViewById(R.id.proppathMain);
                    TextView file_contain = (TextView) dialog.findViewById(R.id.propContainsMain);
                    TextView file_used = (TextView) dialog.findViewById(R.id.propUsedMain);
                    TextView file_modifyed = (TextView) dialog.findViewById(R.id.propModifiedMain);

                    File file = new File(del_files.get(0));
                    file_name.setText("" + file.getName());

                    SpannableString spanstring = new SpannableString("" + file.getParent());
                    spanstring.setSpan(new UnderlineSpan(), 0, file.getParent().length(), 0);
                    file_path.setText(spanstring);


                    Date lastModDate = new Date((file.lastModified()));
                    file_modifyed.setText("" + DateFormat.getDateTimeInstance().format(lastModDate));

                    float x;

                    // For a folder, the counters are zeroed and findItems adds up every nested
                    // file and folder. The selected folder itself is not counted.
                    if (file.isDirectory()) {
                        files = 0;
                        folders = 0;
                        file_type.setText("Folder");
                        fileSize = 0;

                        findItems(file);
                        file_contain.setText(files + " Files , " + folders + " Folders");
                        file_image.setImageResource(R.drawable.foldericon1);
                        x = formatSize(fileSize);
                        file_used.setText(new DecimalFormat("##.##").format(x) + " " + sizeUnit);
                    } else {
                        file_type.setText("File");
                        file_contain.setText("1 File");
                        String lowerName = file.getName().toLowerCase();
                        if (lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg") || lowerName.endsWith(".png")) {


                            try {
                                Bitmap bitmap = BitmapFactory.decodeFile(file.toString());
                                Bitmap thumbImage = ThumbnailUtils.extractThumbnail(bitmap, 60, 60);

                                file_image.setImageBitmap(thumbImage);
                            } catch (Exception e) {
                            }

                        } else if (lowerName.endsWith(".mp3") || lowerName.endsWith(".amr") || lowerName.endsWith(".wav") || lowerName.endsWith(".ogg")) {

                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                            BitmapFactory.Options opts = new BitmapFactory.Options();

                            retriever.setDataSource(getApplicationContext(), Uri.fromFile(file));
                            byte[] artwork = retriever.getEmbeddedPicture();
                            try {
                                retriever.release();
                            } catch (Exception e) {
                            }
                            if (artwork != null) {
                                Bitmap bm = BitmapFactory.decodeByteArray(artwork, 0, artwork.length, opts);
                                file_image.setImageBitmap(bm);
                            } else {
                                file_image.setImageResource(R.drawable.audio1);
                            }


                        } else if (lowerName.endsWith(".mp4") || lowerName.endsWith(".mkv") || lowerName.endsWith(".3gp") || lowerName.endsWith(".avi")) {


                            file_image.setImageBitmap((ThumbnailUtils.createVideoThumbnail(file.toString(), MediaStore.Images.Thumbnails.MICRO_KIND)));
                        } else if (lowerName.endsWith(".apk")) {
                            try {
                                PackageManager pm = getPackageManager();
                                PackageInfo info = pm.getPackageArchiveInfo(file.toString(), 0);
                                info.applicationInfo.sourceDir = file.toString();
                                info.applicationInfo.publicSourceDir = file.toString();
                                file_image.setImageDrawable(info.applicationInfo.loadIcon(pm));
                            } catch (Exception e) {
                                file_image.setImageResource(R.drawable.ic_launcher);
                            }

                        } else {
                            file_image.setImageResource(R.drawable.unknownfile);
                        }


                        long len = file.length();
                        Log.e("", "" + len);

                        x = formatSize(len);
                        file_used.setText(new DecimalFormat("##.##").format(x) + " " + sizeUnit);
                    }

                    // Copies the selected item's full path, taken from the captured file, so it
                    // still works after del_files is cleared below.
                    pro_path.setOnClickListener(new OnClickListener() {

                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(View arg0) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText(
                                    "", "" + file);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getApplicationContext(), "Path has been Copied", Toast.LENGTH_LONG).show();

                        }
                    });
                    pro_cancel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });

                } else {

                    dialog.setContentView(R.layout.properties_multiple);

                    Button promCopy, promCancel;
                    TextView pmPath, pmConatins, pmSize;
                    promCopy = (Button) dialog.findViewById(R.id.promCopy);
                    promCancel = (Button) dialog.findViewById(R.id.promCancel);

                    pmPath = (TextView) dialog.findViewById(R.id.promPathMain);
                    pmConatins = (TextView) dialog.findViewById(R.id.proMContains);
                    pmSize = (TextView) dialog.findViewById(R.id.proMSizeMain);
                    ImageView icon = (ImageView) dialog.findViewById(R.id.promIcon);
                    icon.getLayoutParams().width = width / 8;
                    icon.getLayoutParams().height = width / 8;

                    pmPath.setText("" + new File(del_files.get(0)).getParent());

                    folders = 0;
                    files = 0;
                    fileSize = 0;
                    float x;
                    for (int i = 0; i < del_files.size(); i++) {
                        File file = new File(del_files.get(i));
                        if (file.isDirectory()) {
                            findItems(file);
                        } else {
                            files++;
                            fileSize += file.length();
                        }
                    }

                    pmConatins.setText(files + " Files , " + folders + " Folders");
                    x = formatSize(fileSize);
                    pmSize.setText(new DecimalFormat("##.##").format(x) + " " + sizeUnit);

                    // Copies the text shown in pmPath, the parent of the first selected item.
                    promCopy.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText(
                                    "", "" + pmPath.getText());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getApplicationContext(), "Path has been Copied", Toast.LENGTH_LONG).show();

                        }
                    });
                    promCancel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            dialog.dismiss();
                        }
                    });

                }
                // show() returns at once; the selection reset below runs with the dialog already
                // open.
                dialog.show();

                // Selection ends here, so the next action needs a new long press.
                del_files.clear();
                del_int_fil.clear();
                search.setVisibility(View.VISIBLE);
                for (int i = 0; i < array_check.size(); i++) {
                    array_check.set(i, false);
                }
                check_bool = false;
                // An empty folder shows the empty text instead of a view; otherwise the view is
                // redrawn without checkboxes.
                if (preferances.getInt("item_type", 1) == 1) {
                    if (files_list.size() == 0) {
                        no_files.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        adapter.notifyDataSetChanged();
                        listView.invalidateViews();
                    }
                } else {
                    if (files_list.size() == 0) {
                        no_files.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    } else {
                        gridView.invalidateViews();
                        adapter.notifyDataSetChanged();
                    }

                }
            } else {
                Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Not a readable file", Toast.LENGTH_LONG).show();
        }
    }

    // Depth-first count of everything under mFile: each subfolder adds one to folders and is
    // walked, each file adds one to files and its length to fileSize. listFiles() gives null for
    // an unreadable folder, and the loop then throws to the caller.
    private void findItems(File mFile) {
        File[] list = mFile.listFiles();
        for (int i = 0; i < list.length; i++) {
            if (list[i].isDirectory()) {
                folders++;
                findItems(list[i]);
            } else {
                files++;
                fileSize += list[i].length();
            }

        }

    }

    // Divides by 1024 up to three times and stores the matching unit in sizeUnit, which callers
    // print right after. For 1,572,864 bytes this gives 1536 KB, then 1.5 MB. Values stop at GB, so
    // 3 TB shows as 3072 GB.
    public float formatSize(long fileSize2) {
        sizeUnit = "Bytes";
        float size = fileSize2;
        if (size >= 1024) {
            size /= 1024;
            sizeUnit = "KB";
            if (size >= 1024) {
                size /= 1024;
                sizeUnit = "MB";
                if (size >= 1024) {
                    size /= 1024;
                    sizeUnit = "GB";
                }

            }
        }
        return size;

    }

    // Adds the selected paths to favorites through FavarateDB and ends selection mode. The menu
    // goes back to browsing and the toolbar to its idle buttons.
    private void addfavorate() {
        if (del_files.size() == 0) {
            Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT).show();
        } else {

            // move_bool is left true after this, so a later Paste of a new selection would move
            // unless Copy sets it back.
            move_bool = true;
            check_bool = false;

            titletv.setVisibility(View.VISIBLE);

            menu.findItem(R.id.menuhistory).setVisible(true);
            menu.findItem(R.id.menurefresh).setVisible(true);
            menu.findItem(R.id.menuview).setVisible(true);
            menu.findItem(R.id.menunew).setVisible(true);
            menu.findItem(R.id.menusortby).setVisible(true);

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

            listView.invalidateViews();

            paste.setVisibility(View.GONE);
            copy.setVisibility(View.GONE);
            cut.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            rename.setVisibility(View.GONE);
            check_X.setVisibility(View.GONE);
            list_dialog.setVisibility(View.VISIBLE);
            history.setVisibility(View.VISIBLE);
            search.setVisibility(View.VISIBLE);

            // insert gets the live del_files list; it is cleared only after this call returns.
            FavarateDB fav = new FavarateDB(this);
            fav.insert(del_files);


            for (int i = 0; i < array_check.size(); i++) {

                array_check.set(i, false);

            }

            del_files.clear();
            del_int_fil.clear();
        }

    }

    // Asks the media scanner to rescan one path, so the media store picks up files that were
    // created, copied or deleted.
    @SuppressWarnings("deprecation")
    public void update(File delete_file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(delete_file));
        sendBroadcast(intent);
    }

    // Sends the scanner-finished action with the given folder as data; nothing in this class calls
    // it.
    public void folderUpdate(File delete_file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intent.setData(Uri.fromFile(delete_file));
        sendBroadcast(intent);
    }

    // Recursive part of the search: appends each entry under file1 whose lowercased name contains
    // element to files_list and bean_list, depth-first. A matching folder comes before its
    // contents, so a/ matching and holding a1.txt gives a, then a1.txt.
    public void dir(File file1, CharSequence element) {
        File dirs1[] = file1.listFiles();
        for (int i2 = 0; i2 < dirs1.length; i2++) {
            try {
                // An exception for one entry, including a subfolder whose listFiles() gives null,
                // is caught inside this loop, so only that entry's subtree is skipped.
                if (dirs1[i2].isDirectory()) {
                    if (dirs1[i2].getName().toLowerCase().contains(element)) {
                        files_list.add(dirs1[i2].getName());
                        Bean bean = new Bean();
                        bean.setFileName(dirs1[i2].toString());
                        bean_list.add(bean);
                    }
                    // Every folder is searched through whether or not its own name matched.
                    dir(dirs1[i2], element);
                } else {
                    if (dirs1[i2].getName().toLowerCase().contains(element)) {
                        files_list.add(dirs1[i2].getName());
                        Bean bean = new Bean();
                        bean.setFileName(dirs1[i2].toString());
                        bean_list.add(bean);

                    }
                }
            } catch (Exception e) {
            }

        }

    }

    // Lets the user pick list or grid, saves item_type and swaps which view is visible. Both views
    // already hold the same adapter from oncall, so no new adapter is built.
    void list_grid() {

        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadsActivity.this);

        final CharSequence[] cr = {"list", "grid"};
        builder.setItems(cr, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {

                // == on these labels works because cr holds the same interned literals.
                if (cr[arg1] == "list") {
                    int a = preferances.getInt("item_type", 1);
                    editclass.putInt("item_type", 1);
                    editclass.commit();
                    gridView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // a is the layout used before the change; that view is the one invalidated.
                    if (a == 1) {
                        listView.invalidateViews();
                    } else {
                        gridView.invalidateViews();
                    }

                } else if (cr[arg1] == "grid") {
                    int a = preferances.getInt("item_type", 1);
                    editclass.putInt("item_type", 2);
                    editclass.commit();
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    if (a == 1) {
                        listView.invalidateViews();
                    } else {
                        gridView.invalidateViews();
                    }

                }
            }
        });
        builder.show();

    }

    // Two-step creation of a text file in the folder on screen: the first dialog takes the
    // content, the second the name, then the file is written and added as a row.
    void new_file() {
        final Dialog dialog = new Dialog(DownloadsActivity.this);

        dialog.setContentView(R.layout.text_file);
        dialog.setTitle("Your content");
        Enter_text = (EditText) dialog.findViewById(R.id.editText1);
        enter_cancel = (Button) dialog.findViewById(R.id.enter_cancel);
        enter_ok = (Button) dialog.findViewById(R.id.enter_ok);
        enter_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Content made only of whitespace is rejected and the first dialog stays open.
                matter = Enter_text.getText().toString();
                if (matter.trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter somethig", Toast.LENGTH_LONG).show();
                } else {

                    dialog.dismiss();

                    // The second dialog is built only after the content passed the check; matter
                    // keeps that text for the save step.
                    final Dialog dialog2 = new Dialog(DownloadsActivity.this);
                    dialog2.setTitle("File name as");
                    dialog2.setContentView(R.layout.save_file);
                    save_text = (EditText) dialog2.findViewById(R.id.saveeditText1);
                    save_cancel = (Button) dialog2.findViewById(R.id.cancel);
                    save_ok = (Button) dialog2.findViewById(R.id.ok);
                    save_ok.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            filename = save_text.getText().toString();
                            if (filename.trim().equals("")) {
                                Toast.makeText(getApplicationContext(), "file name should not be empty", Toast.LENGTH_LONG).show();
                            } else {
                                // ".txt" is always added, so "notes" becomes "notes.txt" and
                                // "a.txt" becomes "a.txt.txt".
                                filename = filename + ".txt";
                                File file = new File(path, filename);

                                // An existing file is not overwritten; the dialog stays open so
                                // another name can be typed.
                                if (file.exists()) {
                                    Toast.makeText(getApplicationContext(), "File may exist or cannot be created", Toast.LENGTH_LONG).show();

                                } else {

                                    try {
                                        FileWriter filewriter = new FileWriter(file);
                                        filewriter.write(matter);
                                        filewriter.flush();
                                        filewriter.close();

                                        // The new row goes at the end of both lists, so names and
                                        // paths stay at the same index.
                                        files_list.add(file.getName());

                                        Bean bean = new Bean();
                                        bean.setFileName(file.toString());
                                        bean_list.add(bean);
                                        adapter.notifyDataSetChanged();
                                        no_files.setVisibility(View.GONE);

                                        if (preferances.getInt("item_type", 1) == 1) {
                                            listView.setVisibility(View.VISIBLE);
                                            listView.invalidateViews();
                                        } else {
                                            gridView.setVisibility(View.VISIBLE);
                                            gridView.invalidateViews();
                                        }


                                        dialog2.dismiss();

                                        // The scanner is told about the new file after the row is
                                        // added.
                                        update(file);

                                        Toast.makeText(getApplicationContext(), "File created successfully", Toast.LENGTH_LONG).show();
                                    } catch (IOException e) {
                                        Toast.makeText(getApplicationContext(), "File may exist or cannot be created", Toast.LENGTH_LONG).show();
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                    });
                    save_cancel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog2.dismiss();
                        }
                    });
                    dialog2.show();

                }
            }
        });
        enter_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Creates one folder in the folder on screen from a trimmed name and appends it as a row. The
    // dialog closes after OK whether or not the folder was made.
    void new_folder() {
        final Dialog dialog2 = new Dialog(DownloadsActivity.this);
        dialog2.setTitle("New");
        dialog2.setContentView(R.layout.new_folder);
        final EditText editText1 = (EditText) dialog2.findViewById(R.id.editText1);
        Button ok = (Button) dialog2.findViewById(R.id.ok);
        Button cancle = (Button) dialog2.findViewById(R.id.cancel);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty name only shows a toast, and the dialog then closes below.
                if (editText1.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(),
                            "Please enter your folder name", Toast.LENGTH_LONG).show();
                } else {
                    String textvalue = editText1.getText().toString().trim();
                    File file = new File(path + "/" + textvalue);
                    // isDirectory() is checked first, so an existing folder never reaches mkdir.
                    // mkdir makes one level only, so "a/b" fails when "a" does not exist.
                    if (file.isDirectory() || !file.mkdir()) {
                        Toast.makeText(getApplicationContext(),
                                "Folder may Exist or failed to created", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        update(file);

                        Toast.makeText(getApplicationContext(),
                                "Folder created successfully", Toast.LENGTH_LONG).show();

                        // The row is added at the end, not at its sorted place; a refresh puts it
                        // in order.
                        files_list.add(file.getName());

                        Bean bean = new Bean();
                        bean.setFileName(file.toString());
                        bean_list.add(bean);
                        adapter.notifyDataSetChanged();
                        no_files.setVisibility(View.GONE);
                        if (preferances.getInt("item_type", 1) == 1) {
                            listView.setVisibility(View.VISIBLE);
                            listView.invalidateViews();
                        } else {
                            gridView.setVisibility(View.VISIBLE);
                            gridView.invalidateViews();
                        }
                    }

                }
                // Runs after every branch, including the failed and empty-name ones.
                dialog2.dismiss();
            }
        });
        cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

    // Stores a sort mode ("sortby" 1 by type, 2 size ascending, 3 size descending) and reloads the
    // folder with it.
    void sortBy() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadsActivity.this);

        final CharSequence[] cr = {"By Files", "Size By Assending", "Size By Desending"};
        builder.setItems(cr, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {


                // The labels are compared with == against the same literals in cr, which works
                // because string literals are interned.
                if (cr[arg1] == "By Files") {
                    editclass.putInt("sortby", 1).commit();

                } else if (cr[arg1] == "Size By Assending") {
                    editclass.putInt("sortby", 2).commit();

                } else if (cr[arg1] == "Size By Desending") {
                    editclass.putInt("sortby", 3).commit();
                }
                // Loading of thumbnails for the old rows is stopped before the lists are cleared.
                imageLoader.stop();
                bean_list.clear();
                files_list.clear();

                check_bool = false;

                // oncall applies the stored "sortby" when it lists the folder again.
                oncall(path);

            }
        });
        builder.show();

    }

    // Copies file into the folder dPath. A folder's entries are copied one by one, with subfolders
    // made and walked recursively. A file is streamed in 1 KB pieces while the progress bar and
    // labels are updated. It runs on the Copy task's background thread, so text views are changed
    // through runOnUiThread.
    private void copy(File file, File dPath) throws IOException {
        if (file.isDirectory()) {
            final File[] list1 = file.listFiles();
            for (int i = 0; i < list1.length; i++) {
                // calculate restarts at 0 for each entry, so progress is per file, not for the
                // whole folder.
                calculate = 0;
                if (!list1[i].isDirectory()) {
                    copy_fileSize = list1[i].length();
                    // Bytes per percent: a 250,000-byte file gives 2,500, so after 125,000 bytes
                    // the bar reads 125,000 / 2,500 = 50.
                    copy_fileSize1percent = copy_fileSize / 100;

                    InputStream in = new FileInputStream(list1[i]);
                    OutputStream out = null;
                    try {
                    // The target is named after the source inside dPath; an existing file of that
                    // name is opened by FileOutputStream and replaced.
                    final File destFile = new File(dPath.toString() + "/" + list1[i].getName());
                    Log.e("", "" + destFile.toString());

                    out = new FileOutputStream(destFile);


                    final int index = i;
                    // index is a final copy of i so the Runnable can read the right entry.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            from.setText("" + list1[index].toString());
                            to.setText("" + destFile.getParent().toString());


                        }
                    });

                    // A 1 KB buffer means one progress update and one UI post per kilobyte copied.
                    byte[] buffer = new byte[1024];

                    int length;
                    while ((length = in.read(buffer)) > 0) {

                        // Counts bytes written so far for the percent below.
                        calculate += length;

                        // Files under 100 bytes have no one-percent step
                        long percent = copy_fileSize1percent > 0 ? calculate / copy_fileSize1percent : 100;
                        copyBar.setProgress((int) percent);

                        copyBar.setProgress((int) percent);

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                copyRate.setText("" + copyBar.getProgress());

                            }
                        });

                        out.write(buffer, 0, length);
                    }
                    // The scanner is told about the copy once its bytes are written.
                    update(destFile);
                    out.flush();
                    } finally {
                        // The finally block closes the input in every case, and the output
                        // whenever it was opened, even when a read or write throws.
                        in.close();
                        if (out != null) {
                            out.close();
                        }
                    }

                } else {

                    // A subfolder is made in the target and its contents copied into it by
                    // recursion; mkdir's result is not checked, so an existing folder is reused.
                    String path = dPath.toString() + "/" + list1[i].getName();
                    Log.e("", "" + path);
                    File f = new File(path);
                    // mkdir fails for a folder that already exists, and the copy then writes into
                    // that folder.
                    f.mkdir();
                    update(f);
                    copy(list1[i], f);
                }

            }

        } else {
            // Single-file copy. Its counters come from doInBackground, which zeroes calculate
            // before the call.
            try {
                copy_fileSize = file.length();
                copy_fileSize1percent = copy_fileSize / 100;

                // A missing or unreadable source throws here, and the catch below passes it on.
                InputStream in = new FileInputStream(file);
                OutputStream out = null;
                try {
                final File destFile = new File(dPath.toString() + "/" + file.getName());
                Log.e("", "" + destFile.toString());

                out = new FileOutputStream(destFile);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        from.setText("" + file.toString());
                        to.setText("" + destFile.getParent().toString());

                    }
                });

                byte[] buffer = new byte[1024];

                int length;
                while ((length = in.read(buffer)) > 0) {

                    calculate += length;

                    // Files under 100 bytes have no one-percent step
                    long percent = copy_fileSize1percent > 0 ? calculate / copy_fileSize1percent : 100;
                    copyBar.setProgress((int) percent);

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            copyRate.setText(copyBar.getProgress() + "");


                        }
                    });
                    out.write(buffer, 0, length);
                }
                update(destFile);
                out.flush();
                } finally {
                    in.close();
                    if (out != null) {
                        out.close();
                    }
                }

            } catch (Exception e) {
                e.getMessage();
                Log.e("", "" + e);
                // Any failure is passed on as an IOException, so doInBackground does not add this
                // item to copied_files.
                throw new IOException(e);
            }


        }

    }

    // Deletes a file or a whole folder tree, children first, so each folder is empty by the time
    // it is deleted. The media scanner is told about every path removed.
    public void delete(final File delete_file) {

        // listFiles() returns null for a folder it cannot read, and the loop then throws.
        if (delete_file.isDirectory()) {
            File[] files = delete_file.listFiles();
            for (final File f : files) {
                delete(f);
            }
        }
        // delete() returns false instead of throwing on failure, and the scanner is told either
        // way.
        delete_file.delete();
        update(delete_file);

    }

    // Lists path1 into the rows: records it in history, rebuilds the breadcrumbs, sorts the
    // entries, fills files_list and a new bean_list, and puts a new Adapter on both views. Callers
    // clear files_list first, since names are appended to it.
    @SuppressLint("NewApi")
    public void oncall(String path1) {
        // Every listing is recorded, including going back up and refreshing.
        controller.insert(path1);
        if (audio_thumbNails != null) {
            audio_thumbNails.clear();
        }

        // Breadcrumbs are rebuilt before listing, so they change even if the listing then fails.
        OnScroll(path1);


        File download = new File(path1);
        // listFiles() returns null for a path it cannot list, and the sort below then throws; the
        // row click and onBackPressed catch that.
        File[] f = download.listFiles();


        // Natural File order compares path names, so "a.txt", "b.txt", "zip" come out in that
        // order before the chosen sort.
        Arrays.sort(f, 0, f.length);

        Arrays.sort(f, 0, f.length);
        // sortby 1 groups folders before files and keeps name order inside each group, since
        // Arrays.sort on objects is stable.
        if (preferances.getInt("sortby", 1) == 1) {
            Arrays.sort(f, new Comparator<File>() {

                public int compare(File o1, File o2) {

                    return ((o1.isDirectory() == o2
                            .isDirectory()) ? 0
                            : ((o1.isDirectory() && !o2
                            .isDirectory()) ? -1 : 1));
                }

            });
        } else if (preferances.getInt("sortby", 0) == 2) {
            // sortby 2 orders by length() from smallest to largest; equal lengths keep their name
            // order.
            Arrays.sort(f, new Comparator<File>() {

                public int compare(File object1, File object2) {
                    if (object1.length() > object2.length()) {
                        return 1;
                    } else if (object1.length() < object2.length()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }

            });
        } else if (preferances.getInt("sortby", 0) == 3) {
            // sortby 3 puts the largest entries first.
            Arrays.sort(f, new Comparator<File>() {

                public int compare(File object1, File object2) {
                    if (object1.length() < object2.length()) {
                        return 1;
                    } else if (object1.length() > object2.length()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }

            });
        }
        // The final pass puts folders before files for every sort mode, keeping the previous order
        // inside each group. For sortby 1 with "a.txt", "b.txt" and folder "zip", the result is
        // zip, a.txt, b.txt.
        Arrays.sort(f, new Comparator<File>() {

            public int compare(File o1, File o2) {

                return ((o1.isDirectory() == o2
                        .isDirectory()) ? 0
                        : ((o1.isDirectory() && !o2
                        .isDirectory()) ? -1 : 1));
            }

        });

        // An empty folder hides both views and shows the empty text; bean_list is not replaced in
        // this branch.
        if (f.length == 0) {
            no_files.setVisibility(View.VISIBLE);
            no_files.setText("Empty Folder..!");

            if (preferances.getInt("item_type", 1) == 1) {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                adapter = new Adapter(DownloadsActivity.this, files_list, image);
                gridView.setAdapter(adapter);
                listView.setAdapter(adapter);
            } else {
                if (preferances.getInt("item_type", 0) == 2) {
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    adapter = new Adapter(DownloadsActivity.this, files_list, image);
                    listView.setAdapter(adapter);
                    gridView.setAdapter(adapter);

                }
            }
        } else {
            no_files.setVisibility(View.GONE);
            path1 = download.getAbsolutePath().toString();


            // A new list replaces bean_list, so an adapter built before this call no longer shares
            // it.
            bean_list = new ArrayList<Bean>();
            for (int i = 0; i < f.length; i++) {
                // With "hidden" on, names starting with "." are skipped. With it off, the next
                // check adds every entry, and the two checks never both pass, so each entry is
                // added at most once.
                if (!(f[i].getName().toString().startsWith(".")) && preferances.getBoolean("hidden", false)) {
                    files_list.add(f[i].getName());
                    Bean bean = new Bean();
                    bean.setFileName(f[i].toString());
                    bean_list.add(bean);
                }

                // Runs only with "hidden" off, in which case every entry is listed.
                if (!preferances.getBoolean("hidden", false)) {
                    files_list.add(f[i].getName());
                    Bean bean = new Bean();
                    bean.setFileName(f[i].toString());
                    bean_list.add(bean);

                }

            }

            // The same adapter goes on both views and item_type picks which one shows; any
            // item_type other than 1 or 2 leaves visibility and adapters unchanged.
            if (preferances.getInt("item_type", 1) == 1) {
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                adapter = new Adapter(DownloadsActivity.this, files_list, image);
                gridView.setAdapter(adapter);
                listView.setAdapter(adapter);

            } else {
                if (preferances.getInt("item_type", 0) == 2) {
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    adapter = new Adapter(DownloadsActivity.this, files_list, image);
                    listView.setAdapter(adapter);
                    gridView.setAdapter(adapter);
                }

            }
        }
    }

    // Opens a dialog listing recent paths from controller. Tapping one navigates to or opens it,
    // and the clear button empties the store.
    @SuppressLint("NewApi")
    private void history() {
        histdialog = new Dialog(DownloadsActivity.this);
        histdialog.setTitle("Previous History");
        histdialog.setContentView(R.layout.history_layout);
        dialog_list = (ListView) histdialog.findViewById(R.id.dialog_listView);

        // Filled again on each open, so the list matches the store at that moment.
        hist_ArrayList.clear();
        // read() is walked from its last entry, which the loop treats as the newest.
        ArrayList<String> back_listList = controller.read();
        int count = 0;
        // Newest first, at most 20 entries
        for (int i = back_listList.size() - 1; i >= 0; i--) {
            // count goes up for every entry, but only the first 20 reached are added.
            count++;
            if (count <= 20) {
                hist_ArrayList.add(back_listList.get(i));

            }
        }

        HistAdapter histAdapter = new HistAdapter();
        dialog_list.setAdapter(histAdapter);

        Button clear = (Button) histdialog.findViewById(R.id.hist_clear);
        // Empties the store, then reads it again so the list shows whatever remains.
        clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // clearAll is expected to leave read() empty, so the list below is usually empty.
                controller.clearAll();
                hist_ArrayList.clear();
                ArrayList<String> back_listList = controller.read();
                for (int i = 0; i < back_listList.size(); i++) {

                    hist_ArrayList.add(back_listList.get(i));

                }
                HistAdapter histAdapter = new HistAdapter();
                dialog_list.setAdapter(histAdapter);
            }
        });
        histdialog.show();
    }

    // Sends every selected file in one ACTION_SEND_MULTIPLE intent with content URIs from the
    // app's FileProvider, then ends selection mode.
    public void share() {
        if (del_files.size() != 0) {
            titletv.setVisibility(View.VISIBLE);
            Intent intents = new Intent();
            intents.setAction(Intent.ACTION_SEND_MULTIPLE);
            // The subject extra carries the path list itself.
            intents.putExtra(Intent.EXTRA_SUBJECT, del_files);
            intents.setType("*/*");
            ArrayList<Uri> uris = new ArrayList<Uri>();

            // Each path becomes a content URI under the "com.rs.filemanager.fileprovider"
            // authority, so the receiving app can read it.
            for (String arrayValues : del_files) {
                File file = new File(arrayValues);
                uris.add(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", file));
            }
            intents.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(intents);
            // startActivity has already returned and the intent holds the URIs, so the selection
            // can be cleared here.
            del_files.clear();
            del_int_fil.clear();
            check_bool = false;
            for (int i = 0; i < array_check.size(); i++) {
                array_check.set(i, false);
            }
            if (preferances.getInt("item_type", 1) == 1) {
                listView.invalidateViews();
            } else {
                gridView.invalidateViews();
            }
        } else {
            Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_LONG).show();
        }
    }


    // Renames the one selected entry and updates its row in place. The first part of the name is
    // preselected so typing replaces the name but not the extension.
    @SuppressWarnings("deprecation")
    public void rename() {
        if (del_files.size() == 0) {
            Toast.makeText(getApplicationContext(), "Select a file to Rename", Toast.LENGTH_LONG).show();
        } else if (del_files.size() > 1) {
            Toast.makeText(getApplicationContext(), "Rename no possible to multiple files", Toast.LENGTH_LONG)
                    .show();
        } else {
            titletv.setVisibility(View.VISIBLE);
            final Dialog renameDialog = new Dialog(DownloadsActivity.this);

            renameDialog.setTitle("Rename File");
            renameDialog.setContentView(R.layout.rename_layout);

            final EditText renameEdit = (EditText) renameDialog.findViewById(R.id.renameEditText);

            renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            // Only the first path is used; the checks above ensure there is exactly one.
            File file = new File(del_files.get(0));
            renameEdit.setText("" + file.getName());
            // -1 means no dot, and 0 means the only dot starts the name, as in ".nomedia"; both
            // select the whole name.
            int dotIndex = file.getName().lastIndexOf(".");

            // Select the name without its extension
            if (dotIndex == 0 || dotIndex == -1) {

                renameEdit.setSelection(0, file.getName().length());
            } else {

                // The end works out to dotIndex. For "photo.jpg", dotIndex is 5 and the length 9,
                // so the end is 9 - (9 - 5) = 5 and "photo" is selected.
                renameEdit.setSelection(0, file.getName().length() - (file.getName().length() - dotIndex));
            }
            Button renameCancel = (Button) renameDialog.findViewById(R.id.rename_cancel);

            Button renameOk = (Button) renameDialog.findViewById(R.id.rename_ok);

            renameCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    renameDialog.dismiss();
                }
            });

            renameOk.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (renameEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(getApplicationContext(), "File name should not empty..!", Toast.LENGTH_LONG).show();
                    } else {
                        // The trimmed name is used, so "  a.txt " renames to "a.txt".
                        final String newname = renameEdit.getText().toString().trim();
                        File file = new File(del_files.get(0));
                        String changename = (file.getParent()) + "/" + newname;
                        File newFile = new File(changename);



                        // A true result means renamed; the row at the saved position then gets the
                        // new path and name, and selection ends.
                        if (Utilities.renameWithoutReplacing(file, newFile)) {
                            Toast.makeText(getApplicationContext(), "Rename successfully", Toast.LENGTH_LONG).show();
                            Bean bean = new Bean();
                            bean.setFileName(changename.toString());

                            // del_int_fil holds this entry's row, so its flag, bean and name are
                            // replaced at the same index.
                            array_check.set(del_int_fil.get(0), false);
                            bean_list.set(del_int_fil.get(0), bean);
                            files_list.set(del_int_fil.get(0), newFile.getName());


                            check_bool = false;

                            del_files.clear();
                            del_int_fil.clear();

                            adapter.notifyDataSetChanged();


                            if (preferances.getInt("item_type", 1) == 1) {
                                listView.invalidateViews();
                            } else {
                                gridView.invalidateViews();
                            }

                            renameDialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), "Rename failed", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            renameDialog.show();
        }
    }

    // Sets the first selected audio file as the default ringtone, alarm or notification sound
    // through RingtoneManager.
    public void setRingtone() {
        if (del_files.size() != 0) {
            titletv.setVisibility(View.VISIBLE);
            // Only .mp3, .amr and .wav pass; other files, including .ogg, get the toast below.
            if (del_files.get(0).toLowerCase().endsWith(".mp3")
                    || del_files.get(0).toLowerCase().endsWith(".amr")
                    || del_files.get(0).toLowerCase().endsWith(".wav")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(DownloadsActivity.this);
                final CharSequence[] cs = {"Set Ringtone",
                        "Set alarm", "Set Notification"};
                RingtoneManager rm = new RingtoneManager(this);
                final Uri ringTone = Uri.fromFile(new File(del_files.get(0)));
                builder.setItems(cs,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The labels pick the sound type: ringtone, alarm or notification.
                                if (cs[which].equals("Set Ringtone")) {
                                    RingtoneManager
                                            .setActualDefaultRingtoneUri(
                                                    DownloadsActivity.this,
                                                    RingtoneManager.TYPE_RINGTONE,
                                                    ringTone);
                                } else if (cs[which].equals("Set alarm")) {
                                    RingtoneManager
                                            .setActualDefaultRingtoneUri(
                                                    DownloadsActivity.this,
                                                    RingtoneManager.TYPE_ALARM,
                                                    ringTone);
                                } else if (cs[which].equals("Set Notification")) {
                                    RingtoneManager
                                            .setActualDefaultRingtoneUri(
                                                    DownloadsActivity.this,
                                                    RingtoneManager.TYPE_NOTIFICATION,
                                                    ringTone);
                                }

                            }
                        });
                builder.show();
            } else {
                Toast.makeText(getApplicationContext(), "Select an audio file to set as Ringtone", Toast.LENGTH_LONG).show();

            }
        } else {
            Toast.makeText(getApplicationContext(), "Select an audio file to set as Ringtone", Toast.LENGTH_LONG).show();

        }

    }

    // Offers the first selected JPEG to other apps through ACTION_ATTACH_DATA, for setting it as
    // wallpaper or similar.
    public void setWallpaper() {
        if (del_files.size() != 0) {

            // Only .jpg and .jpeg pass; a .png gets the "Select an image" toast.
            if (del_files.get(0).toLowerCase().endsWith(".jpeg") || del_files.get(0).toLowerCase().endsWith(".jpg")) {

                File file = new File(del_files.get(0));
                titletv.setVisibility(View.VISIBLE);
                if (file.exists()) {


                    // The URI comes from the FileProvider with a read grant, and createChooser
                    // lets the user pick the app.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(del_files.get(0))), "image/*");

                    intent.putExtra("mimeType", "image/*");
                    startActivity(Intent.createChooser(intent, "Set as:"));

                }
            } else {
                Toast.makeText(getApplicationContext(), "Select an image to set a wallpaper", Toast.LENGTH_LONG).show();

            }

        } else {
            Toast.makeText(getApplicationContext(), "Select only one file", Toast.LENGTH_LONG).show();

        }

    }

    public void openas() {
        if (del_files.size() != 0) {

            titletv.setVisibility(View.VISIBLE);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Only the first selected path is used.
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(del_files.get(0))), "*/*");
            startActivity(intent);

        } else {
            Toast.makeText(getApplicationContext(), "Select only one file", Toast.LENGTH_LONG).show();

        }

    }

    // Back has three modes. In selection it ends the selection; in search it walks back through
    // the results by search_count; otherwise it moves to the parent folder or closes the screen.
    @SuppressLint("ShowToast")
    @Override
    public void onBackPressed() {


        // The first Back in selection mode only clears the selection and stays in the folder.
        if (check_bool) {
            check_bool = false;
            titletv.setVisibility(View.VISIBLE);
            cut.setVisibility(View.GONE);
            copy.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            check_X.setVisibility(View.GONE);
            paste.setVisibility(View.GONE);
            list_dialog.setVisibility(View.GONE);
            rename.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            searchEdit.setVisibility(View.GONE);
            search.setVisibility(View.VISIBLE);
            history.setVisibility(View.VISIBLE);
            // Set to false so invalidateOptionsMenu brings back the default menu.
            optionmenu = false;
            invalidateOptionsMenu();
            del_files.clear();
            del_int_fil.clear();

            for (int i = 0; i < array_check.size(); i++) {
                array_check.set(i, false);

            }
            if (preferances.getInt("item_type", 1) == 1) {
                listView.invalidateViews();
            } else {
                gridView.invalidateViews();
            }
            selectionStarted = false;

        } else {
            try {

                // Worked case: opening two folders from the results sets search_count to 2. Back
                // gives 1 and goes to the parent, Back again gives 0 and restores the results, and
                // one more gives -1 and returns to searchPath.
                if (search_bool) {
                    search_count = search_count - 1;
                    // Back to the result list: the rows are filled from the copy saved after the
                    // search, in place, so both lists stay paired.
                    if (search_count == 0) {
                        titletv.setVisibility(View.VISIBLE);
                        searchEdit.setVisibility(View.GONE);
                        search.setVisibility(View.VISIBLE);
                        files_list.clear();
                        bean_list.clear();
                        files_list.addAll(backSearchFiles);
                        bean_list.addAll(backSearchBean);
                        Log.e("bean", "" + bean_list.size());
                        Log.e("files", "" + files_list.size());
                        if (preferances.getInt("item_type", 1) == 1) {
                            adapter = new Adapter(DownloadsActivity.this, files_list, image);
                            gridView.setAdapter(adapter);
                            listView.setAdapter(adapter);
                        } else if (preferances.getInt("item_type", 0) == 2) {
                            adapter = new Adapter(DownloadsActivity.this, files_list, image);
                            listView.setAdapter(adapter);
                            gridView.setAdapter(adapter);
                        }

                    } else if (search_count == -1) {
                        // Back on the result list itself ends search and shows the folder where
                        // search started.
                        files_list.clear();
                        bean_list.clear();
                        search_bool = false;
                        oncall(searchPath);
                        path = searchPath;
                    } else {
                        // Still inside folders opened from the results, so move to the parent
                        // folder.
                        files_list.clear();
                        bean_list.clear();
                        rootpath = new File(path).getParent();
                        path = rootpath;
                        oncall(rootpath);
                    }

                } else {
                    // With "boolpath" on, Back walks up to "/" and a second press there within 3
                    // seconds closes the screen.
                    if (preferances.getBoolean("boolpath", false)) {
                        // At the file system root the first press shows a toast and the second
                        // within 3 seconds exits.
                        if (path.equals("/")) {
                            count++;
                            rootpath = path;
                            // The image caches are emptied before finish.
                            if (count == 2) {
                                imageLoader.clearMemoryCache();
                                imageLoader.clearDiskCache();
                                imageLoader.stop();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "Press again to exit", Toast.LENGTH_LONG).show();
                                // After 3 seconds the count goes back to 0, so two slow presses
                                // count as two first presses.
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        count = 0;

                                    }
                                }, 3000);

                            }

                        } else {

                            // Thumbnail loading for the old rows stops before the lists are
                            // cleared.
                            imageLoader.stop();
                            imageLoader2.stop();
                            rootpath = new File(path).getParent();
                            path = rootpath;
                            bean_list.clear();
                            files_list.clear();
                            check_bool = false;
                            oncall(rootpath);
                        }
                    } else {


                        // Without "boolpath", Back closes the screen once the parent is the
                        // external storage root. From "/storage/emulated/0/Download" the parent is
                        // the root, so Back exits.
                        rootpath = new File(path).getParent();


                        // The second check is always true here, since this branch only runs with
                        // "boolpath" off.
                        if (Environment.getExternalStorageDirectory().toString().equals(rootpath) && !preferances.getBoolean("boolpath", false)) {

                            imageLoader.clearMemoryCache();
                            imageLoader.clearDiskCache();
                            imageLoader.stop();
                            finish();

                        } else {

                            // Either loader may still be null here, so both are checked before
                            // stop().
                            if (imageLoader != null) {
                                imageLoader.stop();
                            }
                            if (imageLoader2 != null) {
                                imageLoader2.stop();
                            }

                            // Both lists are cleared before oncall refills them with the parent's
                            // entries.
                            bean_list.clear();
                            files_list.clear();
                            path = rootpath;

                            check_bool = false;

                            oncall(rootpath);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    // Builds the breadcrumb bar for the given path
    private void OnScroll(String str) {
        // Splitting an absolute path gives an empty first part, so the running path starts as ""
        // and each appended part adds "/name".
        String path_array[] = str.split("/");
        scrollLinear.removeAllViews();
        // j stays 0; it marks where the running path starts.
        int j = 0;
        LayoutInflater inflater = LayoutInflater.from(DownloadsActivity.this);
        View convertView = null;
        // path here is a local that shadows the field; each breadcrumb keeps its own copy.
        String path = path_array[j];

        for (int i = j + 1; i < path_array.length; i++) {

            // Parts before devideCount are added to the running path without a crumb. With
            // devideCount 4 and "/storage/emulated/0/Download/Music", crumbs are made for
            // "Download" and "Music".
            if (i < devideCount) {
                path = path + "/" + path_array[i];

            } else {
                Log.e("", "" + path_array[i]);
                path = path + "/" + path_array[i];
                convertView = inflater.inflate(R.layout.scroll_linear, null);
                Button devide = (Button) convertView.findViewById(R.id.devider);
                TextView sub_title = (TextView) convertView.findViewById(R.id.sub_title);
                LayoutParams params = devide.getLayoutParams();
                params.height = height / 25;
                params.width = height / 25;

                sub_title.setText("" + path_array[i]);
                // Each crumb keeps the full path up to its own part, so tapping "Download" opens
                // "/storage/emulated/0/Download".
                final String clickPath = path;
                pathClick(sub_title, clickPath);

                scrollLinear.addView(convertView);
            }


        }


    }

    // Makes a breadcrumb open its folder. If rows are selected, the selection and menu are reset
    // first.
    private void pathClick(TextView sub_title, final String clickPath) {


        sub_title.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The target path is shown in a toast before navigating.
                Toast.makeText(getApplicationContext(), "" + clickPath, Toast.LENGTH_LONG).show();
                // Leaving a folder with rows selected drops the selection, since the positions
                // belong to the old listing.
                if (check_bool) {

                    for (int i = 0; i < array_check.size(); i++) {

                        array_check.set(i, false);

                    }
                    titletv.setVisibility(View.VISIBLE);

                    check_bool = false;

                    cut.setVisibility(View.GONE);
                    copy.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                    check_X.setVisibility(View.GONE);
                    paste.setVisibility(View.GONE);
                    list_dialog.setVisibility(View.GONE);
                    rename.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.GONE);
                    search.setVisibility(View.VISIBLE);
                    history.setVisibility(View.VISIBLE);
                    menu.findItem(R.id.menuhistory).setVisible(true);
                    menu.findItem(R.id.menurefresh).setVisible(true);
                    menu.findItem(R.id.menuview).setVisible(true);
                    menu.findItem(R.id.menunew).setVisible(true);
                    menu.findItem(R.id.menusortby).setVisible(true);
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
                    // The select-all item is hidden too; the other resets in this class leave it
                    // as it is.
                    menu.findItem(R.id.menuselect_All).setVisible(false);
                    del_files.clear();
                    del_int_fil.clear();

                    selectionStarted = false;


                }
                // path is updated before oncall, so later actions use the new folder.
                path = clickPath;
                files_list.clear();
                oncall(clickPath);

            }
        });


    }


    // View holder shared by both adapters. The constructor ignores its arguments, and the adapters
    // fill the fields right after creating it.
    class Initilize {

        ImageView imageView;

        TextView file_name_tv;

        CheckBox checkBox;

        LinearLayout linearLayout;

        public ImageView hist_image;
        public TextView hist_path;

        /**
         * Holds the checkbox, name, icon and row layout of one list or grid row, or the icon and
         * text of one history row.
         */
        public Initilize(View view, int i) {

        }

    }

    // Binds files_list and bean_list to list or grid rows. Besides the icon and name, each bind
    // sets the checkbox state and the toolbar button visibility from check_bool, and wires the
    // row's tap and long-press handlers.
    public class Adapter extends BaseAdapter {

        /**
         * The list passed in; getCount and getView read the activity's files_list field instead,
         * which is the same list in every construction in this class.
         */
        ArrayList<String> files_list_con;
        Context context;
        int image;
        LayoutInflater inflater = null;
        int position;

        /**
         * Building an adapter resets the audio caches to one empty slot per row and appends one
         * false per row to array_check.
         */
        public Adapter(DownloadsActivity downloadsActivity,
                       ArrayList<String> files_list_con, int image) {
            this.image = image;
            this.files_list_con = files_list_con;
            this.context = downloadsActivity;
            // These are cleared because their slots belong to the rows of the previous listing.
            audio_thumbNails.clear();
            audio_get_bool.clear();
            // array_check is appended to, not cleared, so after several adapters it can be longer
            // than files_list; only the first files_list.size() entries are read.
            for (int i = 0; i < this.files_list_con.size(); i++) {
                array_check.add(false);
                audio_get_bool.add(false);
                audio_thumbNails.add(null);

            }

        }

        /**
         * Counts the activity's files_list, so rows added to it in place show after
         * notifyDataSetChanged.
         */
        @Override
        public int getCount() {

            // Row count comes from the shared field; changes made in place are picked up on the
            // next notify.
            return files_list.size();
        }

        @Override
        public Object getItem(int arg0) {

            return files_list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {

            return 0;
        }

        /**
         * Inflates or reuses a row, then sets its checked state, background, icon and handlers.
         * Icons come from the image loader for pictures and videos, from embedded art for audio,
         * from the archive for APKs and from fixed drawables otherwise.
         */
        @Override
        @SuppressLint("NewApi")
        public View getView(final int position, View arg1, ViewGroup arg2) {

            final Initilize initilize;

            // A new row view is inflated only when there is none to reuse; a reused view keeps the
            // layout it was inflated with.
            if (arg1 == null) {

                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // The holder is made before the view exists; its constructor does not read either
                // argument.
                initilize = new Initilize(arg1, preferances.getInt("item_type", 1));

                // item_type picks the layout and the checkbox id; a value other than 1 or 2 leaves
                // arg1 null and the next findViewById throws.
                if (preferances.getInt("item_type", 1) == 1) {
                    arg1 = inflater.inflate(R.layout.custome_list, arg2, false);

                    initilize.checkBox = (CheckBox) arg1
                            .findViewById(R.id.checkBox1);

                } else {
                    // Grid rows use a different layout and checkbox id; the other views use the
                    // same ids in both layouts.
                    if (preferances.getInt("item_type", 0) == 2) {
                        arg1 = inflater.inflate(R.layout.custome_gridview, arg2, false);
                        initilize.checkBox = (CheckBox) arg1
                                .findViewById(R.id.grid_checkbox);

                    }

                }

                initilize.linearLayout = (LinearLayout) arg1
                        .findViewById(R.id.custome_list);
                initilize.file_name_tv = (TextView) arg1
                        .findViewById(R.id.textView_file);

                initilize.imageView = (ImageView) arg1
                        .findViewById(R.id.imageView1);


                // Icons are a sixth of the screen width on each side, 180 px on a 1080 px wide
                // screen.
                LayoutParams layout_par = initilize.imageView
                        .getLayoutParams();
                layout_par.width = width / 6;
                layout_par.height = width / 6;

                // Under the dark theme, names get the dark-theme text color; this is set only when
                // a row is first inflated.
                if (preferances.getBoolean("applydarkToggle", false)) {
                    initilize.file_name_tv
                            .setTextColor(getResources().getColor(R.color.darktextcolor));
                }


                // The holder is stored on the view so a recycled row can skip the findViewById
                // calls.
                arg1.setTag(initilize);

            } else {

                // Reused row: its holder comes back from the tag.
                initilize = (Initilize) arg1.getTag();
            }

            try {

                // setting initial state of selection(selected or not); rows added since the adapter
                // was built (a new folder or file, a paste) get their flag here.
                while (array_check.size() <= position) {
                    array_check.add(false);
                }
                while (audio_get_bool.size() <= position) {
                    audio_get_bool.add(false);
                    audio_thumbNails.add(null);
                }

                // The checkbox matches the stored flag, since a recycled row still shows whatever
                // it had before.
                initilize.checkBox.setChecked((array_check.get(position) ? true : false));

                if (array_check.get(position)) {
                    initilize.linearLayout.setBackgroundColor(Color.GRAY);

                } else {
                    initilize.linearLayout.setBackgroundColor(Color.TRANSPARENT);
                }

                // This block sets the final color: gray for a checked row, transparent over a
                // background image or dark theme, white otherwise.
                if (array_check.get(position)) {
                    initilize.linearLayout.setBackgroundColor(Color.GRAY);
                } else {
                    // background image or dark theme set

                    if ((Utilities.backgroundBitmap != null) || preferances.getBoolean("applydarkToggle", false)) {
                        initilize.linearLayout.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        initilize.linearLayout.setBackgroundColor(Color.WHITE);
                    }
                }

                // The path for this row, at the same index as its name in files_list.
                final Bean b = bean_list.get(position);

                // Each bind also sets the toolbar from check_bool, so a redraw after a long press
                // shows the selection buttons.
                if (check_bool) {
                    copy.setVisibility(View.GONE);
                    check_X.setVisibility(View.VISIBLE);
                    cut.setVisibility(View.GONE);
                    delete.setVisibility(View.VISIBLE);
                    share.setVisibility(View.VISIBLE);
                    search.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.GONE);
                    rename.setVisibility(View.VISIBLE);
                    properties.setVisibility(View.VISIBLE);

                    if (preferances.getInt("item_type", 1) == 1) {
                        initilize.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        initilize.checkBox.setVisibility(View.VISIBLE);
                    }

                } else {

                    // Not selecting: action buttons are hidden, and search and the layout menu are
                    // shown.
                    copy.setVisibility(View.GONE);

                    // In search mode the search box and X stay visible so the user can keep typing
                    // or leave search.
                    if (!search_bool) {
                        check_X.setVisibility(View.GONE);
                        searchEdit.setVisibility(View.GONE);
                    }
                    cut.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
                    search.setVisibility(View.VISIBLE);
                    rename.setVisibility(View.GONE);
                    list_dialog.setVisibility(View.VISIBLE);
                    properties.setVisibility(View.GONE);

                    // Checkboxes are hidden outside selection mode; the selectionStarted checks
                    // below hide them again.
                    initilize.checkBox.setVisibility(View.GONE);

                    if (preferances.getInt("item_type", 1) == 1) {
                        if (selectionStarted) {
                            initilize.checkBox.setVisibility(View.GONE);

                        }
                    }
                    if (preferances.getInt("item_type", 0) == 2) {
                        if (selectionStarted) {
                            initilize.checkBox.setVisibility(View.GONE);

                        }
                    }
                }
                // A tap on the checkbox itself updates the flag and adds or removes the row's path
                // and position.
                initilize.checkBox.setOnClickListener(new OnClickListener() {

                    @SuppressLint("UseValueOf")
                    @Override
                    public void onClick(View v) {
                        boolean checked = initilize.checkBox.isChecked();
                        // array_check follows the checkbox state before the selection lists are
                        // changed.
                        array_check.set(position, checked);

                        if (checked) {

                            initilize.linearLayout.setBackgroundColor(Color.GRAY);

                            String enter = bean_list.get(position).getFileName();

                            del_files.add(enter);
                            del_int_fil.add(position);


                        } else {
                            initilize.linearLayout.setBackgroundColor(Color.TRANSPARENT);
                            String enter = bean_list.get(position).getFileName();
                            del_files.remove(enter);
                            // Boxing position makes remove() drop the value rather than the item
                            // at that index; with del_int_fil [7, 3], unchecking row 3 removes the
                            // 3, not the item at index 3.
                            Integer a = new Integer(position);
                            del_int_fil.remove(a);

                        }
                    }
                });

                // Name from files_list and icon from the path in bean_list at the same index.
                initilize.file_name_tv.setText(files_list.get(position));
                String lowerName = new File(b.getFileName()).getName()
                        .toLowerCase();
                String filePath = b.getFileName();


                // The icon is chosen by type: folder, picture, audio, video, then fixed icons by
                // extension.
                if (new File(b.getFileName()).isDirectory()) {

                    initilize.imageView.setImageResource(R.drawable.foldericon1);
                } else if (lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg") || lowerName.endsWith(".png")) {

                    // The image loader decodes the picture off the UI thread, using the caches and
                    // placeholders set up in onCreate; the listeners do nothing.
                    imageLoader.displayImage("file:///"+filePath, initilize.imageView, null, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {

                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }


                    }, new ImageLoadingProgressListener() {

                        @Override
                        public void onProgressUpdate(String arg0, View arg1, int arg2, int arg3) {

                        }
                    });

                } else if (lowerName.endsWith(".mp3") || lowerName.endsWith(".amr") || lowerName.endsWith(".wav") || lowerName.endsWith(".ogg")) {
                    // Once the art lookup has run for this row, the cached bitmap is reused
                    // without asking the loader again.
                    if (audio_get_bool.get(position)) {
                        initilize.imageView.setImageBitmap(audio_thumbNails.get(position));
                    } else {

                        // Any exception in setting up the audio icon is caught here, leaving the
                        // row's image as it was.
                        try {
                            Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.audio1);

                            // The cache slot starts as the plain audio icon, which shows until the
                            // lookup below replaces it.
                            audio_thumbNails.set(position, bit);
                            // imageLoader2 is the same instance as imageLoader, set up again with
                            // audio placeholders each time an audio row is bound.
                            imageLoader2 = ImageLoader.getInstance();
                            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.audio1)
                                    .showImageOnFail(R.drawable.audio1)
                                    .showImageOnLoading(R.drawable.audio1)
                                    .cacheInMemory(true)
                                    .cacheOnDisk(true)
                                    .build();

                            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(DownloadsActivity.this)
                                    .defaultDisplayImageOptions(defaultOptions)
                                    .memoryCacheSize(50 * 1024 * 1024)
                                    .diskCacheSize(50 * 1024 * 1024)
                                    .threadPoolSize(5)
                                    .writeDebugLogs()
                                    .build();
                            imageLoader2.init(config);

                            // The loader is asked to decode the audio file as a picture; when that
                            // fails, the failure callback falls back to the file's embedded art.
                            imageLoader2.displayImage("file:///" + filePath, initilize.imageView, defaultOptions,new ImageLoadingListener() {


								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}
								
								// Falls back to the embedded album art
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

									// A new retriever per failed load, released once the art bytes
									// are read.
									MediaMetadataRetriever retriever = new MediaMetadataRetriever();

										BitmapFactory.Options opts = new BitmapFactory.Options();
										if (search_bool) {
											retriever.setDataSource(getApplicationContext(), Uri.fromFile(new File(b.getFileName())));
										} else {
											retriever.setDataSource(getApplicationContext(), Uri.fromFile(new File(b.getFileName())));
										}
										byte[] bytes = retriever.getEmbeddedPicture();
										try {
											retriever.release();
										} catch (Exception e) {
										}

										// With no embedded art the row keeps the audio icon; with
										// art it is decoded, cached for this position and shown.
										if (bytes != null) {
											try {
												Bitmap albumArt = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
												audio_thumbNails.set(position, albumArt);
												initilize.imageView.setImageBitmap(albumArt);
											} catch (Exception e) {

											}
										}else{
											initilize.imageView.setImageResource(audio_icon);
										}
										// Set only in the failure path, so a row whose file the
										// loader did decode asks the loader again on the next
										// bind.
										audio_get_bool.set(position, true);
								}
								
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									
								}
								
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									
								}
							},new ImageLoadingProgressListener(){

								@Override
								public void onProgressUpdate(String imageUri, View view, int current, int total) {
									
								}
							});
                        } catch (Exception e) {
                        }

                    }
                } else if (lowerName.endsWith(".mp4") || lowerName.endsWith(".mkv") || lowerName.endsWith(".3gp") || lowerName.endsWith(".avi")) {

                    // Videos are handed to the same loader with no display options, so the
                    // defaults from onCreate apply.
                    imageLoader.displayImage("file:///"+filePath, initilize.imageView, null, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {

                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }
                    }, new ImageLoadingProgressListener() {

                        @Override
                        public void onProgressUpdate(String arg0, View arg1, int arg2, int arg3) {

                        }
                    });
                } else {
                    // APKs show the icon stored in the archive; PDF and text types get fixed
                    // drawables; anything else gets the unknown icon.
                    if (lowerName.endsWith(".apk")) {

                        try {
                            // sourceDir and publicSourceDir point at the archive so loadIcon reads
                            // from it; a file that cannot be parsed gives null info and the
                            // launcher icon.
                            PackageManager pm = getPackageManager();
                            PackageInfo info = pm.getPackageArchiveInfo(filePath, 0);
                            info.applicationInfo.sourceDir = filePath;
                            info.applicationInfo.publicSourceDir = filePath;
                            initilize.imageView.setImageDrawable(info.applicationInfo.loadIcon(pm));
                        } catch (Exception e) {
                            initilize.imageView.setImageResource(R.drawable.ic_launcher);
                        }
                    } else if (lowerName.endsWith(".pdf")) {
                        initilize.imageView.setImageResource(R.drawable.pdf);
                    } else if (lowerName.endsWith(".txt") || lowerName.endsWith(".docx") || lowerName.endsWith(".doc")) {
                        initilize.imageView.setImageResource(R.drawable.text);
                    } else {
                        initilize.imageView.setImageResource(R.drawable.unknownfile);
                    }

                }


            } catch (Exception e) {
                // Any failure in binding only logs the row's name; the row keeps whatever its
                // views already showed.
                Log.v("", "" + files_list.get(position));
            }

            // A long press outside selection mode starts selection with this row checked and turns
            // the menu into item actions.
            arg1.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View paramView) {

                    // In selection mode a long press does nothing, but true is still returned
                    // below.
                    if (!check_bool) {
                        del_files.clear();
                        del_int_fil.clear();
                        titletv.setVisibility(View.GONE);

                        del_files.clear();
                        del_int_fil.clear();

                        menu.findItem(R.id.menuhistory).setVisible(false);
                        menu.findItem(R.id.menurefresh).setVisible(false);
                        menu.findItem(R.id.menuview).setVisible(false);
                        menu.findItem(R.id.menunew).setVisible(false);
                        menu.findItem(R.id.menusortby).setVisible(false);
                        menu.findItem(R.id.menucut).setVisible(true);
                        menu.findItem(R.id.menucopy).setVisible(true);
                        menu.findItem(R.id.menupaste).setVisible(false);
                        menu.findItem(R.id.menurename).setVisible(true);
                        menu.findItem(R.id.menufavorate).setVisible(true);
                        menu.findItem(R.id.menuproperties).setVisible(true);
                        menu.findItem(R.id.menuopenas).setVisible(true);
                        menu.findItem(R.id.menusetringtone).setVisible(true);
                        menu.findItem(R.id.menusetwallpaper).setVisible(true);
                        menu.findItem(R.id.menushare).setVisible(true);
                        copy.setVisibility(View.GONE);

                        check_X.setVisibility(View.VISIBLE);
                        cut.setVisibility(View.GONE);
                        delete.setVisibility(View.VISIBLE);

                        share.setVisibility(View.VISIBLE);

                        rename.setVisibility(View.VISIBLE);
                        search.setVisibility(View.GONE);
                        properties.setVisibility(View.VISIBLE);
                        // check_bool makes every row shown after the invalidate below draw its
                        // checkbox and the selection toolbar.
                        check_bool = true;
                        selectionStarted = true;
                        initilize.linearLayout.setBackgroundColor(Color.GRAY);
                        initilize.checkBox.setChecked(true);
                        array_check.set(position, true);
                        String enter = bean_list.get(position).getFileName();
                        del_files.add(enter);
                        del_int_fil.add(position);
                        // The visible view is invalidated so all rows redraw in selection mode.
                        if (preferances.getInt("item_type", 1) == 1) {
                            listView.invalidateViews();
                        } else {
                            gridView.invalidateViews();
                        }

                    }
                    // Returning true marks the long press as handled, so the row's tap handler
                    // does not also run.
                    return true;
                }
            });

            // In selection mode a tap toggles the row; otherwise it opens a folder in place or
            // hands a file to another app by its extension.
            arg1.setOnClickListener(new OnClickListener() {

                @SuppressLint("UseValueOf")
                @Override
                public void onClick(View paramView) {

                    // The checkbox shows the current state, so it decides whether this tap checks
                    // or unchecks.
                    if (check_bool) {

                        // Unchecking removes the path and position; boxing the position makes
                        // remove() drop the value, not the item at that index.
                        if (initilize.checkBox.isChecked()) {

                            initilize.linearLayout.setBackgroundColor(Color.TRANSPARENT);
                            initilize.checkBox.setChecked(false);
                            array_check.set(position, false);
                            String enter = bean_list.get(position).getFileName();
                            del_files.remove(enter);
                            Integer a = new Integer(position);
                            del_int_fil.remove(a);
                        } else {
                            initilize.linearLayout.setBackgroundColor(Color.GRAY);
                            initilize.checkBox.setChecked(true);
                            array_check.set(position, true);
                            String enter = bean_list.get(position).getFileName();
                            del_files.add(enter);
                            del_int_fil.add(position);
                        }

                        Log.e("", "" + del_int_fil);
                    } else {
                        // Any failure while opening, such as an unlistable folder or no app for
                        // the file, is caught at the end of this block.
                        try {
                            // path briefly holds the clicked entry; for a file it is set back to
                            // the folder at the end of this branch.
                            oldpath = path;
                            path = bean_list.get(position).getFileName();
                            // For a folder, path stays as the new folder and oncall lists it.
                            if (new File(path).isDirectory()) {
                                // Entering a folder from the search results adds one to the search
                                // depth that Back counts down.
                                if (search_bool) {
                                    search_count++;
                                }
                                files_list.clear();
                                bean_list.clear();
                                oncall(path);
                            } else {
                                // Each opened file is recorded in history.
                                controller.insert(path);
                                if (path.toLowerCase().endsWith(".jpeg") || path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".gif") || path.toLowerCase().endsWith(".bmp")) {
                                    Intent my_intend = new Intent();
                                    my_intend.setAction(android.content.Intent.ACTION_VIEW);
                                    my_intend.setDataAndType(Uri.fromFile(new File(path)), "image/*");
                                    startActivity(my_intend);
                                } else if (path.toLowerCase().endsWith(".mp3") || path.toLowerCase().endsWith(".amr") || path.toLowerCase().endsWith(".wav") || path.toLowerCase().endsWith(".ogg")) {

                                    Intent my_intend = new Intent();
                                    my_intend.setAction(android.content.Intent.ACTION_VIEW);
                                    my_intend.setDataAndType(Uri.fromFile(new File(path)), "audio/*");
                                    startActivity(my_intend);
                                } else if (path.toLowerCase().endsWith(".mp4") || path.toLowerCase().endsWith(".avi") || path.toLowerCase().endsWith(".3gp") || path.toLowerCase().endsWith(".mkv") || path.toLowerCase().endsWith(".flv")) {
                                    Intent my_intend = new Intent();
                                    my_intend.setAction(android.content.Intent.ACTION_VIEW);
                                    my_intend.setDataAndType(Uri.fromFile(new File(path)), "video/*");
                                    startActivity(my_intend);
                                } else if (path.toLowerCase().endsWith(".apk")) {

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                                    startActivity(intent);

                                } else if (path.toLowerCase().endsWith(".pdf")) {
                                    // Failure to open a PDF or text file gives its own toast
                                    // instead of the empty-folder text.
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(path)), "application/pdf");
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        Toast.makeText(getApplicationContext(), "sorry, no Applications Available", Toast.LENGTH_LONG).show();
                                    }
                                } else if (path.toLowerCase().endsWith(".txt") || path.toLowerCase().endsWith(".doc")) {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        String arrayPosition = bean_list.get(position).getFileName();

                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(arrayPosition)), "text/*");
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        Toast.makeText(getApplicationContext(), "sorry, no Applications Available", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // An unknown extension lets the user pick a MIME type, and the
                                    // file is opened with that type.
                                    final CharSequence[] cs = {"Text", "Image", "Audio", "Video", "Others"};
                                    AlertDialog.Builder builder = new AlertDialog.Builder(DownloadsActivity.this);
                                    builder.setTitle("Open As");
                                    builder.setItems(cs, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (cs[which].equals("Image")) {
                                                Intent intent = new Intent();
                                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(bean_list.get(position).getFileName())), "image/*");
                                                startActivity(intent);
                                            } else if (cs[which].equals("Audio")) {
                                                Intent intent = new Intent();
                                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                                String arrayPosition = bean_list.get(position).getFileName();
                                                File f = new File(arrayPosition);

                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", f), "audio/*");
                                                startActivity(intent);
                                            } else if (cs[which].equals("Video")) {
                                                Intent intent = new Intent();
                                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                                String arrayPosition = bean_list.get(position).getFileName();
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(arrayPosition)), "video/*");
                                                startActivity(intent);
                                            } else if (cs[which].equals("Text")) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                String arrayPosition = bean_list.get(position).getFileName();

                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(arrayPosition)), "text/*");
                                                startActivity(intent);
                                            } else if (cs[which].equals("Others")) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                String arrayPosition = bean_list.get(position).getFileName();

                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(arrayPosition)), "*/*");
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    builder.show();
                                }

                                // Reached only for files; path goes back to the folder on screen.
                                path = oldpath;
                            }
                        } catch (Exception e) {
                            // Any exception here, including a folder that cannot be listed, hides
                            // both views and shows the empty text.
                            no_files.setVisibility(View.VISIBLE);
                            no_files.setText("Empty Folder..!");
                            if (preferances.getInt("item_type", 1) == 1) {
                                listView.setVisibility(View.GONE);
                                gridView.setVisibility(View.GONE);
                            } else {
                                if (preferances.getInt("item_type", 0) == 2) {
                                    listView.setVisibility(View.GONE);
                                    gridView.setVisibility(View.GONE);

                                }
                            }

                        }
                    }
                }

            });

            return arg1;

        }

    }

    // Binds hist_ArrayList to history rows with an icon by extension. A tap on a row opens that
    // path, or navigates to it if it is a folder.
    public class HistAdapter extends BaseAdapter {

        /**
         * The adapter uses the activity as its context for inflating rows and building
         * FileProvider URIs.
         */
        Context context = DownloadsActivity.this;
        LayoutInflater inflater = null;
        ImageView hist_image;
        TextView hist_path;

        @Override
        public int getCount() {

            return hist_ArrayList.size();
        }

        @Override
        public Object getItem(int arg0) {

            return hist_ArrayList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {

            return 0;
        }

        /**
         * A reused view gets its holder from the tag; either way the icon, text and tap handler
         * are set again for this position.
         */
        @Override
        public View getView(final int position, View arg1, ViewGroup arg2) {

            final Initilize holder;
            if (arg1 == null) {

                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The holder is made before inflation; its constructor does not read the
                // arguments.
                holder = new Initilize(arg1, 0);
                arg1 = inflater.inflate(R.layout.history_customise, arg2, false);

                holder.hist_image = (ImageView) arg1.findViewById(R.id.hist_icon);
                holder.hist_path = (TextView) arg1.findViewById(R.id.hist_path);
                arg1.setTag(holder);

            } else {
                holder = (Initilize) arg1.getTag();

            }
            try {
                Log.e("", "" + hist_ArrayList.size());

                // Folders get the folder icon, files an icon chosen by extension.
                if (new File(hist_ArrayList.get(position)).isDirectory()) {
                    holder.hist_image.setImageResource(R.drawable.foldericon1);
                } else {
                    String name = hist_ArrayList.get(position);
                    if (name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".bmp")) {
                        holder.hist_image.setImageResource(R.drawable.imageicon);
                    } else if (name.endsWith(".mp3") || name.endsWith(".amr") || name.endsWith(".wav") || name.endsWith(".ogg")) {
                        holder.hist_image.setImageResource(R.drawable.audio1);
                    } else if (name.endsWith(".mp4") || name.endsWith(".mkv") || name.endsWith(".3gp") || name.endsWith(".avi") || name.endsWith(".flv")) {
                        holder.hist_image.setImageResource(R.drawable.videoicon);
                    } else if (name.endsWith(".txt") || name.endsWith(".pdf") || name.endsWith(".doc") || name.endsWith(".dcox")) {
                        if (name.endsWith(".pdf")) {
                            holder.hist_image.setImageResource(R.drawable.pdf);
                        } else {
                            holder.hist_image.setImageResource(R.drawable.text);
                        }
                    } else if (name.endsWith(".apk")) {
                        holder.hist_image.setImageResource(R.drawable.app);

                    } else {
                        holder.hist_image.setImageResource(R.drawable.unknownfile);
                    }
                }
                holder.hist_path.setText("" + hist_ArrayList.get(position));
                // Each bind replaces the tap handler so it reads the path at this position.
                arg1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        File file = new File(hist_ArrayList.get(position));

                        // A path that no longer exists closes the dialog with a toast instead of
                        // opening.
                        if (file.exists()) {
                            histdialog.dismiss();


                            String cmp_string = hist_ArrayList.get(position).toLowerCase();

                            // A folder becomes the folder on screen: path is updated and oncall
                            // lists it.
                            if (new File(hist_ArrayList.get(position)).isDirectory()) {
                                files_list.clear();
                                bean_list.clear();
                                path = hist_ArrayList.get(position);
                                oncall(hist_ArrayList.get(position));
                            } else {
                                // Opening a file again from history records it again.
                                controller.insert(hist_ArrayList.get(position));
                                if (cmp_string.endsWith(".jpeg") || cmp_string.endsWith(".jpg") || cmp_string.endsWith(".png") || cmp_string.endsWith(".gif") || cmp_string.endsWith(".bmp")) {
                                    Intent my_intend = new Intent();
                                    my_intend.setAction(android.content.Intent.ACTION_VIEW);
                                    my_intend.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    my_intend.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(hist_ArrayList.get(position))), "image/*");
                                    startActivity(my_intend);
                                } else if (cmp_string.endsWith(".mp3") || cmp_string.endsWith(".amr") || cmp_string.endsWith(".wav") || cmp_string.endsWith(".ogg")) {
                                    Intent my_intend = new Intent();
                                    my_intend.setAction(android.content.Intent.ACTION_VIEW);
                                    File f = new File(hist_ArrayList.get(position));
                                    my_intend.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    my_intend.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", f), "audio/*");
                                    startActivity(my_intend);
                                } else if (cmp_string.endsWith(".mp4") || cmp_string.endsWith(".mkv") || cmp_string.endsWith(".3gp") || cmp_string.endsWith(".avi") || cmp_string.endsWith(".flv")) {
                                    Intent my_intend = new Intent();
                                    my_intend.setAction(android.content.Intent.ACTION_VIEW);
                                    File f = new File(hist_ArrayList.get(position));
                                    my_intend.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    my_intend.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", f), "video/*");
                                    startActivity(my_intend);
                                } else if (cmp_string.endsWith(".txt") || cmp_string.endsWith(".pdf") || cmp_string.endsWith(".doc") || cmp_string.endsWith(".dcox")) {
                                    if (cmp_string.endsWith(".pdf")) {

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(hist_ArrayList.get(position))), "application/pdf");
                                        startActivity(intent);


                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        String arrayPosition = hist_ArrayList.get(position);

                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(arrayPosition)), "text/*");
                                        startActivity(intent);
                                    }
                                } else if (cmp_string.endsWith(".apk")) {


                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(hist_ArrayList.get(position))), "application/vnd.android.package-archive");
                                    startActivity(intent);

                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction(android.content.Intent.ACTION_VIEW);
                                    File f = new File(hist_ArrayList.get(position));
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", f), "*/*");
                                    startActivity(intent);
                                }
                            }
                        } else {
                            // Missing paths stay in the store; only a tap reports them.
                            histdialog.dismiss();
                            Toast.makeText(getApplicationContext(), "File or directory does not exist", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } catch (Exception e) {
            }


            return arg1;
        }

    }

    // Copies or moves every path in del_files into the picked folder off the UI thread, showing
    // progress in a dialog.
    class Copy extends AsyncTask<String, Integer, Boolean> {

        /**
         * builder is the progress dialog; hide closes it while the copy goes on, and cancel closes
         * it and stops the loop.
         */
        Button cancel, hide;
        Dialog builder;
        /**
         * Sources copied without an exception; a move deletes only these, and the result compares
         * their count with del_files.
         */
        ArrayList<String> copied_files = new ArrayList<String>();

        /**
         * Builds and shows the progress dialog and resets the item count before the background
         * loop starts.
         */
        @Override
        protected void onPreExecute() {

            // Count of items started, read by the "n / total" label.
            files_count = 0;
            paste.setVisibility(View.GONE);
            titletv.setVisibility(View.VISIBLE);
            builder = new Dialog(DownloadsActivity.this);
            // The dialog cannot be dismissed by tapping outside or Back; only hide and cancel
            // close it.
            builder.setCancelable(false);
            builder.setContentView(R.layout.copy_progress);

            if (move_bool) {
                builder.setTitle("Files are moving...");
            } else {
                builder.setTitle("Files are copying..");
            }
            copyFilesCount = (TextView) builder.findViewById(R.id.copyFilesCount);
            from = (TextView) builder.findViewById(R.id.fromMain);
            to = (TextView) builder.findViewById(R.id.toMain);
            copyRate = (TextView) builder.findViewById(R.id.CopyRate);
            copyBar = (SeekBar) builder.findViewById(R.id.seekbarCopy);
            copyBarCount = (SeekBar) builder.findViewById(R.id.seekbarcount);
            cancel = (Button) builder.findViewById(R.id.cancel_copy);
            hide = (Button) builder.findViewById(R.id.HideCopy);

            // Hide closes the dialog, but the task keeps copying.
            hide.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    builder.dismiss();

                }
            });
            // Cancel stops the loop before the next item; the item being copied is finished first,
            // and onPostExecute skips the result toast.
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    copy_bool = false;
                    builder.dismiss();
                }
            });
            // Both bars only show progress; the user cannot drag them.
            copyBarCount.setEnabled(false);
            copyBar.setEnabled(false);
            // The count bar's maximum is the number of selected items.
            copyBarCount.setMax(del_files.size());
            copyBar.setProgress(0);
            copyRate.setText("0 %");

            builder.show();


            super.onPreExecute();
        }

        /**
         * Copies each selected path into copyPath in order and returns whether every one went
         * through.
         */
        @Override
        protected Boolean doInBackground(String... arg0) {
            // copy_bool is checked before each item, so cancel takes effect between items.
            for (int i = 0; i < del_files.size() && copy_bool; i++) {

                // The count goes up before the copy, so "1 / 3" shows while the first item is
                // copied.
                files_count++;

                copyBarCount.setProgress(files_count);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        copyFilesCount.setText(files_count + " / " + del_files.size());


                    }
                });

                // Progress counters are zeroed for each item.
                calculate = 0;
                copy_fileSize = 0;
                copy_fileSize1percent = 0;
                File file = new File(del_files.get(i));
                Log.e("", "" + del_files.get(i).toString());

                // Items go into the folder picked in the Copy To / Move To dialog.
                File dPath = new File(copyPath);
                try {
                    // An item pasted into the folder it already sits in is skipped, not written
                    // over itself.
                    if (new File(dPath, file.getName()).getCanonicalPath().equals(file.getCanonicalPath())) {
                        // Thrown so the catch below skips this item: pasting "a.txt" into the
                        // folder that holds it does not reach copied_files, and the result is
                        // false.
                        throw new IOException("Source and destination are the same file");
                    }
                    // A folder gets a new folder of the same name in the target and is filled by
                    // the recursive copy.
                    if (file.isDirectory()) {
                        String path = dPath.toString() + "/" + file.getName();
                        File f = new File(path);
                        // Rows for the new items are added on the UI thread before copying starts,
                        // and the adapter is notified there.
                        Bean bean = new Bean();
                        bean.setFileName(f.toString());
                        // The row is posted to the UI thread before the folder is made.
                        addRow(f.getName(), bean);
                        // mkdir's result is not checked; an existing folder of that name is
                        // reused.
                        f.mkdir();


                        update(f);
                        // copy() walks the source folder into the new one, updating the progress
                        // views as it goes.
                        copy(file, f);
                    } else {
                        Bean bean = new Bean();
                        bean.setFileName(dPath.toString() + "/" + file.getName());
                        // A file's row is added before its bytes are written.
                        addRow(file.getName(), bean);

                        calculate = 0;


                        // For a plain file, copy() writes it into dPath under the same name.
                        copy(file, dPath);
                    }
                    // Reached only when nothing above threw.
                    copied_files.add(del_files.get(i));
                } catch (Exception e) {
                    // A failed item is logged and skipped; the loop goes on with the next one.
                    e.printStackTrace();
                }


            }


            // onPostExecute reads the result to tell whether every item was copied.
            return copied_files.size() == del_files.size();


        }

        /**
         * Posts the row to the UI thread, where both lists are appended together and the adapter
         * notified.
         */
        private void addRow(final String name, final Bean bean) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    files_list.add(name);
                    bean_list.add(bean);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * Sets the byte bar and rate text from a progress value, with a "downloading" label.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            copyBar.setProgress(progress[0]);
            copyRate.setText("downloading " + progress[0] + "%");

        }

        /**
         * On the UI thread after the loop: deletes the copied sources for a move, clears the
         * selection, lists the folder on screen again, and, unless cancelled, shows the result and
         * closes the dialog.
         */
        @Override
        protected void onPostExecute(Boolean result) {

            // Only copied_files are deleted, so a source that failed to copy is kept.
            if (move_bool) {
                // For a move, the sources that were copied are deleted only after the copy loop has
                // finished.
                for (int i = 0; i < copied_files.size(); i++) {
                    // delete() removes folders recursively and reports each removed path to the
                    // scanner.
                    File delete_file = new File(copied_files.get(i));
                    delete(delete_file);
                }
                // The selection is cleared after both moves and copies, so a second paste has
                // nothing to copy.
                del_files.clear();
                del_int_fil.clear();
            } else {
                if (!move_bool) {
                    del_files.clear();
                    del_int_fil.clear();
                }

            }
            // Selection mode ends so the reloaded rows have no checkboxes.
            check_bool = false;
            // The picked folder may not be the one shown, so the shown folder is listed again.
            files_list.clear();
            // oncall appends names, which is why files_list is cleared just above.
            oncall(path);

            for (int i = 0; i < array_check.size(); i++) {

                array_check.set(i, false);

            }
            // A folder with rows gets its view shown again; an empty one keeps the empty text from
            // oncall.
            if (preferances.getInt("item_type", 1) == 1) {

                if (files_list.size() != 0) {
                    no_files.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
                listView.invalidateViews();
            } else {
                if (files_list.size() != 0) {
                    no_files.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
                gridView.invalidateViews();

            }
            // copy_bool is false only after cancel, in which case the dialog is already gone and
            // no toast is shown.
            if (copy_bool) {
                if (!result) {
                    Toast.makeText(getApplicationContext(), "Some files could not be copied", Toast.LENGTH_LONG).show();
                } else if (move_bool) {

                    Toast.makeText(getApplicationContext(), "Files moved successfully", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Files copied successfully", Toast.LENGTH_LONG).show();
                }
                // cancel() and dismiss() both close the dialog; the second has no further effect.
                builder.cancel();
                builder.dismiss();
            }


            super.onPostExecute(result);
        }

    }

    // Number of items started by the running Copy task; the background loop writes it and the UI
    // Runnable reads it.
    int files_count;


    // Lists folders in the Copy To dialog. A tap on a row goes into that folder and makes it the
    // copy target.
    class DialogAdaper extends BaseAdapter {

        LayoutInflater inflater = null;
        /**
         * The adapter keeps its own copy of the rows, so later changes to the list passed in do
         * not show.
         */
        ArrayList<Bean> list_li = new ArrayList<Bean>();

        /**
         * Every row of the list passed in is added to the adapter's own list.
         */
        public DialogAdaper(ArrayList<Bean> listString) {
            list_li.addAll(listString);
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return list_li.size();
        }

        @Override
        public Object getItem(int position) {
            return list_li.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row view is inflated for every call; convertView is not reused.
            View view = inflater.inflate(R.layout.custome_list, null);
            TextView name_tv = (TextView) view.findViewById(R.id.textView_file);
            ImageView img = (ImageView) view.findViewById(R.id.imageView1);
            LayoutParams params = img.getLayoutParams();
            params.width = width / 6;
            params.height = width / 6;


            // The row shows getFileName: the folder's name for sub-folders, and whatever the
            // starting list stores for its rows.
            name_tv.setText("" + list_li.get(position).getFileName());


            // The tap uses getPath, the full path stored next to the name.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    enterinto(new File(list_li.get(position).getPath()));
                }
            });

            return view;

        }

        // Lists the sub-folders of the chosen folder as copy targets
        private void enterinto(File file) {
            // One level deeper; the picker's back button takes one away and closes the dialog at
            // 0.
            entercount++;
            File[] files = file.listFiles();
            // The folder now listed becomes the copy target, so OK copies into it.
            copyPath = file.getAbsolutePath();
            // Folders are put first and listFiles order is kept inside each group; only folders
            // are added below.
            Arrays.sort(files, new Comparator<File>() {

                public int compare(File o1, File o2) {

                    return ((o1.isDirectory() == o2
                            .isDirectory()) ? 0
                            : ((o1.isDirectory() && !o2
                            .isDirectory()) ? -1 : 1));
                }

            });
            // Each sub-folder keeps its name to show and its path to enter next.
            ArrayList<Bean> newBeanList = new ArrayList<Bean>();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    Bean b = new Bean();
                    b.setFileName(files[i].getName());
                    b.setPath(files[i].toString());
                    newBeanList.add(b);
                }
            }
            DialogAdaper adapter = new DialogAdaper(newBeanList);
            copyListView.setAdapter(adapter);
        }
    }


}
