/*
 * Shows the device's videos, read from MediaStore into the shared list Utilities.videos, in a list
 * or a grid chosen by the item_type preference. The user can select rows to share, delete, copy,
 * move, rename, open, favourite or inspect. A long press enters selection mode, and taps then
 * toggle rows. Each toggle updates four stores together: check_List by row index, and
 * checked_Path, checked_Position and checkedbean in selection order; actions read them and clear
 * them when done. Copy and move first pick a destination in a folder-browsing dialog that sets
 * copyPath; a background task then streams the files there and, for a move, deletes the sources
 * that copied.
 */
package com.rs.filemanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.view.ViewGroup;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.rs.filemanager.DataBaseClasses.FavarateDB;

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

/**
 * Activity whose fields carry all of the screen's state. The listeners, adapters and background
 * tasks declared inside it read and write those fields directly instead of passing values, so the
 * order in which handlers run decides what each one sees.
 */
@SuppressLint("ValidFragment")
public class VideoFragment extends AppCompatActivity  {
    private Toolbar toolbar;
    /**
     * Options menu saved by onCreateOptionsMenu. refreshAdapter, rename, share, properties and the
     * long-press handler call findItem on it, so they need the menu to exist first.
     */
    Menu menu;
    /**
     * Adapter currently attached. Each new MyAdapter rewrites files_list and check_List, so
     * replacing the adapter also drops every check mark.
     */
    MyAdapter adapter;
    /**
     * Paths of the selected rows in the order they were selected. Share, delete, rename, copy,
     * open and properties read it, and each of them clears it when done.
     */
    ArrayList<String> checked_Path;
    /**
     * Row indexes of the selection, kept in step with checked_Path; rename reads its first entry
     * to update the row it renamed.
     */
    ArrayList<Integer> checked_Position;
    /**
     * Bean objects of the selection. Delete and move remove rows from Utilities.videos and
     * files_list by these object references.
     */
    ArrayList<Bean> checkedbean;
    /**
     * Rows the adapter is showing, either the whole video list or a search result. It is a
     * separate list filled with the same Bean references, so removing a row means removing it here
     * and from Utilities.videos.
     */
    ArrayList<Bean> files_list;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * One checked flag per shown row, indexed like files_list. getView reads it by position, so it
     * must have an entry for every shown row.
     */
    ArrayList<Boolean> check_List;
    boolean image_bool;
    /**
     * True while selection mode is on. Checkboxes are visible, taps toggle rows instead of opening
     * them, and back leaves the mode instead of closing the screen.
     */
    boolean check_bool;
    ImageLoader imageLoader;
    /**
     * True while the search field is showing, so back closes the search before it closes the
     * screen.
     */
    boolean searchBool;
    Context context;
    Button delete, cut, copy, list_grid, search, devider, homebtn, listgridbtn, share, check_X;
    EditText searchEditText;
    ImageView backImage;
    /**
     * Screen size in pixels; buttons, icons and dialogs are sized as fractions of it.
     */
    int height, width;
    TextView file_name, sub_title;
    RelativeLayout mainLayout,homerel;
    DisplayImageOptions displayImageOptions;
    /**
     * Set by the first onCreateOptionsMenu call, so only that call hides the selection-only items.
     */
    boolean optionmenu = false;
    /**
     * Run flag for a copy or move. The progress dialog's cancel button sets it false;
     * doInBackground then starts no further items, and onPostExecute skips the source deletion and
     * the result toast.
     */
    boolean copy_bool;
    /**
     * Byte size of the file being copied; together with the next two fields it drives the per-file
     * progress bar.
     */
    long copy_fileSize;
    /**
     * One percent of copy_fileSize by integer division. Files under 100 bytes give 0, which the
     * progress code shows as 100.
     */
    long copy_fileSize1percent;
    /**
     * Bytes of the current file copied so far; dividing by copy_fileSize1percent gives the
     * percentage, e.g. 10,000 of 1,000,000 bytes gives 10,000 / 10,000 = 1.
     */
    long calculate;
    /**
     * Destination folder chosen in the copy dialog; the empty string means the dialog is showing
     * its top-level storage list.
     */
    String copyPath;
    /**
     * True for cut (move) and false for copy. The caller sets it before copyTo, and the Copy task
     * reads it again.
     */
    boolean move_bool = false;
    TextView copyFilesCount, copyRate, from, to;
    SeekBar copyBar;
    SeekBar copyBarCount;
    /**
     * How many folders deep the copy dialog has been entered. 0 is the top-level list, and each
     * back press walks it down one step.
     */
    int entercount;
    ListView copyListView;
    ListView listView;
    GridView gridView;
    /**
     * File and folder counters that findItems adds to; properties zeroes them before each count.
     */
    int files, folders;
    /**
     * Number of top-level items the Copy task has started, shown as n / total.
     */
    int files_count;
    /**
     * Total bytes that findItems and the multiple-selection properties view add to.
     */
    long fileSize;
    /**
     * Unit label left by the last formatSize call; callers read it right after that call.
     */
    String avai;
    ConnectionFinder connectionFinder;
    boolean isnet;
    SwipeRefreshLayout refreshLayout;

    /**
     * Starts with empty selection lists and with selection and search modes off. onCreate creates
     * the selection lists again before any view is built.
     */
    public VideoFragment() {
        checked_Path = new ArrayList<String>();
        check_List = new ArrayList<Boolean>();
        checked_Position = new ArrayList<Integer>();
        checkedbean = new ArrayList<Bean>();
        image_bool = true;
        check_bool = false;
        searchBool = false;
        files_list = new ArrayList<Bean>();
    }

    /**
     * Builds the screen: sizes views from the display, reads the theme and view-mode preferences,
     * wires every button, sets up the image loader, and attaches one adapter over Utilities.videos
     * to both the list and the grid. The video query is not run here; the pull-to-refresh gesture
     * and the refresh menu item start VideosAsync.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.files_listview);
        context = this;

        // Display size is read once and later divided to size views, e.g. a 1080 px wide screen
        // gives a 72 px square search button (1080 / 15).
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setColorScheme(android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        // The list is emptied while reloading; VideosAsync fills it again when the query ends.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utilities.videos.clear();
                adapter.notifyDataSetChanged();
                // The spinner is turned on here and turned off in VideosAsync.onPostExecute.
                refreshLayout.setRefreshing(true);
                new VideosAsync().execute();
            }
        });

        // The ad is requested only if a connection exists when the screen is created; it is not
        // retried later.
        connectionFinder = new ConnectionFinder(this);
        isnet = connectionFinder.isConnectingToInternet();
        if (isnet){
            nativebanner();
        }

        // The toolbar serves as the action bar so the options menu appears in it. Its title stays
        // empty because the file_name text view shows the heading.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        invalidateOptionsMenu();

        // Fresh, empty selection lists replace the ones the constructor made.
        checked_Path = new ArrayList<String>();
        check_List = new ArrayList<Boolean>();
        checked_Position = new ArrayList<Integer>();
        checkedbean = new ArrayList<Bean>();
        checked_Path.clear();
        checked_Position.clear();

        // Preferences file named after the package. This screen uses the keys item_type (1 list, 2
        // grid) and applydarkToggle.
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();

        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        // A background bitmap held in Utilities takes priority; the dark setting picks a plain
        // colour only when there is none.
        if (Utilities.backgroundBitmap != null) {
            backImage = (ImageView) findViewById(R.id.backImage);
            backImage.setImageBitmap(Utilities.backgroundBitmap);
        } else {

            if (preferences.getBoolean("applydarkToggle", false)) {
                mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
            } else {
                mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));
            }

        }


        listView = (ListView) findViewById(R.id.listView_file);
        gridView = (GridView) findViewById(R.id.gridView_files);

        cut = (Button) findViewById(R.id.cut_sep);
        copy = (Button) findViewById(R.id.copy_sep);
        delete = (Button) findViewById(R.id.delete);
        search = (Button) findViewById(R.id.search);
        share = (Button) findViewById(R.id.share);
        check_X = (Button) findViewById(R.id.X);
        list_grid = (Button) findViewById(R.id.list_grid_sep);

        searchEditText = (EditText) findViewById(R.id.searchEdit);
        file_name = (TextView) findViewById(R.id.file_name);
        file_name.setText("Videos");

        //---------->Apply dimensions <------:::
        search.getLayoutParams().height = width / 15;
        search.getLayoutParams().width = width / 15;
        search.setBackgroundResource(R.drawable.search);

        homerel = (RelativeLayout) findViewById(R.id.homerel);
        homebtn = (Button) findViewById(R.id.homebutton);
        listgridbtn = (Button) findViewById(R.id.listgridbtn);
        // The bar and its buttons scale with screen height: on a 1920 px screen the bar is 160 px
        // and each button 76 px (1920 / 25 by integer division).
        homerel.getLayoutParams().height = height / 12;
        homebtn.getLayoutParams().width = height / 25;
        homebtn.getLayoutParams().height = height / 25;
        listgridbtn.getLayoutParams().width = height / 25;
        listgridbtn.getLayoutParams().height = height / 25;
        devider = (Button) findViewById(R.id.devider);
        devider.getLayoutParams().width = height / 25;
        devider.getLayoutParams().height = height / 25;
        sub_title = (TextView) findViewById(R.id.sub_title);
        sub_title.setText("Videos");

        //----------------->home button click<-------------
        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home closes this screen, so the activity underneath it reappears.
                finish();
            }
        });

        //list grid icon change
        if (preferences.getInt("item_type", 1) == 1) {
            // The icon shows the current mode; item_type 1, which is also the default when unset,
            // means list.
            listgridbtn.setBackgroundResource(R.drawable.list_icon);
        } else {
            listgridbtn.setBackgroundResource(R.drawable.grid_icon);
        }

        // Toggles between list and grid, saves the new mode, and builds a new adapter over the
        // full Utilities.videos, so any search filter and all check marks are dropped. Only the
        // view made visible gets the new adapter.
        listgridbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preferences.getInt("item_type", 1) == 1) {
                    listgridbtn.setBackgroundResource(R.drawable.grid_icon);
                    editor.putInt("item_type", 2);
                    editor.commit();
                    gridView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    adapter = new MyAdapter(VideoFragment.this, Utilities.videos);
                    gridView.setAdapter(adapter);
                } else {
                    listgridbtn.setBackgroundResource(R.drawable.list_icon);
                    editor.putInt("item_type", 1);
                    editor.commit();
                    gridView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter = new MyAdapter(VideoFragment.this, Utilities.videos);
                    listView.setAdapter(adapter);
                }
            }
        });
        //---------->Search Button click<-----------:::
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enters search mode: the title gives way to the text field, its text is cleared,
                // the soft keyboard is forced open and focus moves to the field. The search button
                // stays hidden until back ends the search.
                file_name.setVisibility(View.GONE);
                searchBool = true;
                searchEditText.setVisibility(View.VISIBLE);
                searchEditText.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(searchEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                searchEditText.requestFocus();
                search.setVisibility(View.GONE);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs after every edit and rebuilds the shown rows from Utilities.videos by a
            // case-insensitive substring match on the path, e.g. "cam" keeps
            // /storage/emulated/0/DCIM/Camera/a.mp4. An empty query keeps every row. Each run
            // builds a new adapter, which resets every check flag.
            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<Bean> seach_List = new ArrayList<Bean>();
                String textToSearch = s.toString().toLowerCase();
                for (int i = 0; i < Utilities.videos.size(); i++) {
                    if (Utilities.videos.get(i).getPath().toLowerCase().contains(textToSearch)) {
                        seach_List.add(Utilities.videos.get(i));
                    }
                }
                // The same adapter goes to both views, so switching visibility later shows the
                // same rows. The default of 1 sends an unset preference into this branch. The
                // else-if needs a stored 2, and any other stored value leaves the adapter
                // unchanged.
                if (preferences.getInt("item_type", 1) == 1) {
                    listView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    adapter = new MyAdapter(VideoFragment.this, seach_List);
                    gridView.setAdapter(adapter);
                    listView.setAdapter(adapter);
                } else if (preferences.getInt("item_type", 0) == 2) {
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    adapter = new MyAdapter(VideoFragment.this, seach_List);
                    listView.setAdapter(adapter);
                    gridView.setAdapter(adapter);
                }
            }
        });

        // UNIVERSE IMAGE LOADER
        imageLoader = ImageLoader.getInstance();
        // The video icon is shown while loading, on failure and for an empty URI. These display
        // options turn memory and disk caching off, while the configuration below still sets 50 MB
        // sizes for both caches and a pool of five loading threads.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.videoicon)
                .showImageOnFail(R.drawable.videoicon).showImageOnLoading(R.drawable.videoicon)
                .cacheInMemory(false).cacheOnDisk(false).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(displayImageOptions).memoryCacheSize(50 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024).threadPoolSize(5).writeDebugLogs().build();
        // The loader has to be initialised before any getView calls displayImage, so this runs
        // before the adapter is attached further down.
        imageLoader.init(config);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checked_Path.size() != 0) {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_SEND_MULTIPLE);
                    // EXTRA_SUBJECT carries the list of path strings alongside the streams.
                    intent.putExtra(Intent.EXTRA_SUBJECT, checked_Path);
                    intent.setType("*/*");
                    ArrayList<Uri> files = new ArrayList<Uri>();
                    for (String path : checked_Path) {
                        File file = new File(path);
                        Uri uri = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", file);
                        files.add(uri);
                    }
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                    startActivity(intent);

                } else {
                    Toast.makeText(VideoFragment.this, "No files selected", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Deletes each selected file, asks the media scanner to rescan its path, then drops the
        // selected rows from Utilities.videos and files_list by Bean reference. Afterwards
        // selection mode ends and the action buttons hide.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checked_Path.size() == 0) {
                    Toast.makeText(VideoFragment.this, "No files selected", Toast.LENGTH_SHORT).show();
                } else {
                    check_List.clear();
                    for (String path : checked_Path) {
                        File file = new File(path);
                        // File.delete removes one file or an empty folder; the recursive delete
                        // method further down is the one moves use.
                        file.delete();
                        update(file);
                    }
                    for (int i = 0; i < checkedbean.size(); i++) {
                        Utilities.videos.remove(checkedbean.get(i));
                        files_list.remove(checkedbean.get(i));
                    }
                    checked_Path.clear();
                    checked_Position.clear();
                    checkedbean.clear();
                    check_bool = false;
                    // check_List gets one false per remaining video; refreshAdapter then rebuilds
                    // it the same way.
                    for (int i = 0; i < Utilities.videos.size(); i++) {
                        check_List.add(false);
                    }
                    if (preferences.getInt("item_type", 1) == 1) {
                        listView.invalidateViews();
                    } else {
                        gridView.invalidateViews();
                    }
                    adapter.notifyDataSetChanged();
                    delete.setVisibility(View.GONE);
                    sub_title.setVisibility(View.VISIBLE);
                    // refreshAdapter restores the browse menu, shows the search button again and
                    // resets the check flags.
                    refreshAdapter();
                    check_X.setVisibility(View.GONE);
                    cut.setVisibility(View.GONE);
                    copy.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
                }
            }
        });
        cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // move_bool is set before copyTo because both the dialog title and the Copy task
                // read it.
                move_bool = true;
                copyTo();
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                move_bool = false;
                copyTo();
            }
        });
        // Leaves selection mode: the three selection lists are emptied, every row flag is cleared,
        // and the visible view is redrawn so the checkboxes and grey backgrounds disappear.
        check_X.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checked_Path.clear();
                checked_Position.clear();
                checkedbean.clear();
                check_bool = false;
                check_X.setVisibility(View.GONE);
                cut.setVisibility(View.GONE);
                copy.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                for (int i = 0; i < files_list.size(); i++) {
                    check_List.set(i, false);
                }
                if (preferences.getInt("item_type", 1) == 1) {
                    listView.invalidateViews();
                } else {
                    gridView.invalidateViews();
                }

            }
        });

        //---------->list or grid change <-----------:::
        list_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second list/grid chooser that only swaps visibility and saves the choice. It
                // keeps the current adapter, which is already set on both views, and redraws the
                // view that was showing before the change.
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoFragment.this);
                final CharSequence[] cr = {"list", "grid"};
                builder.setItems(cr, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {

                        // which indexes cr, so cr[which] is the very literal object this
                        // comparison names, and == matches it.
                        if (cr[which] == "list") {
                            int pre_check = preferences.getInt("item_type", 1);
                            editor.putInt("item_type", 1);
                            editor.commit();
                            gridView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            if (pre_check == 1) {
                                listView.invalidateViews();
                            } else {
                                gridView.invalidateViews();
                            }

                        } else if (cr[which] == "grid") {
                            int pre_check = preferences.getInt("item_type", 1);
                            editor.putInt("item_type", 2);
                            editor.commit();
                            listView.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                            if (pre_check == 1) {
                                listView.invalidateViews();
                            } else {
                                gridView.invalidateViews();
                            }
                        }
                    }
                });
                builder.show();
            }
        });

        // Initial attach over the whole Utilities.videos, following the same pattern as the search
        // handler; any exception thrown while attaching is caught and ignored.
        try {

            if (preferences.getInt("item_type", 1) == 1) {
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                adapter = new MyAdapter(this, Utilities.videos);
                gridView.setAdapter(adapter);
                listView.setAdapter(adapter);

            } else if (preferences.getInt("item_type", 0) == 2) {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                adapter = new MyAdapter(this, Utilities.videos);
                listView.setAdapter(adapter);
                gridView.setAdapter(adapter);
            }
        } catch (Exception e) {
        }


    }

    /**
     * Inflates the menu. On the first call only, it hides everything except refresh and view, so
     * browse mode starts with just those two items. The menu is kept in the menu field so the
     * selection handlers can change it later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.item_menu, menu);
        this.menu = menu;

        if (optionmenu == false) {
            optionmenu = true;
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
     * Routes menu picks to the same actions the buttons use. History, paste, sort, ringtone,
     * wallpaper and new do nothing here. Every pick returns true, marking it handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {

            case R.id.menuhistory:
                break;
            case R.id.menurefresh:
                // Utilities.videos is cleared and refilled by VideosAsync, whose onPostExecute
                // attaches a new adapter. The current adapter reads files_list, which this clear
                // does not touch, and no spinner is shown on this path.
                Utilities.videos.clear();
                adapter.notifyDataSetChanged();
                new VideosAsync().execute();
                break;
            case R.id.menuview:
                list_grid();
                break;
            case R.id.menucut:
                move_bool = true;
                copyTo();
                break;
            case R.id.menucopy:
                move_bool = false;
                copyTo();
                break;
            case R.id.menupaste:
                break;
            case R.id.menusortby:
                break;
            case R.id.menurename:
                rename();
                break;
            case R.id.menufavorate:
                addfavorate();
                break;
            case R.id.menuproperties:
                properties();
                break;
            case R.id.menuopenas:
                openas();
                break;
            case R.id.menusetringtone:
                break;
            case R.id.menusetwallpaper:
                break;
            case R.id.menunew:
                break;
            case R.id.menushare:
                share();
                break;
            case R.id.menuselect_All:
                selectUnSelectAll();
                break;

        }

        return true;
    }

    /**
     * Checks every video unless all are already checked, in which case everything is unchecked.
     * With an empty list allSelected stays false, so the check-all branch runs and adds nothing.
     */
    private void selectUnSelectAll() {
        // allSelected ends up true only when every item is already checked
        boolean allSelected = false;
        boolean allUnSelected = false;
        for (int i = 0; i < check_List.size(); i++) {
            if (check_List.get(i) == true) {
                allSelected = true;
            } else {
                allUnSelected = true;
            }
            if (allSelected == true && allUnSelected == true) {
                allSelected = false;
                break;
            }
        }

        // Positions and beans are rebuilt from scratch in both branches, like the path list, so an
        // earlier partial selection leaves no stale entries.
        checked_Position.clear();
        checkedbean.clear();
        if (allSelected == true) {
            checked_Path.clear();
            for (int k = 0; k < files_list.size(); k++) {
                check_List.set(k, false);

            }
        } else {
            checked_Path.clear();
            // Check-all records every shown row in index order: with three rows, positions become
            // 0, 1, 2, and the paths and beans follow the same order.
            for (int k = 0; k < files_list.size(); k++) {
                check_List.set(k, true);
                checked_Path.add(files_list.get(k).getPath());
                checked_Position.add(k);
                checkedbean.add(files_list.get(k));

            }
        }
        if (preferences.getInt("item_type", 1) == 1) {
            adapter.notifyDataSetChanged();
            listView.invalidateViews();
        } else {
            adapter.notifyDataSetChanged();
            gridView.invalidateViews();
        }

    }

    /**
     * Creates a folder inside the destination the copy dialog is browsing. On success it relists
     * that folder's subfolders in the dialog so the new one can be entered. It is called only from
     * the copy dialog's new-folder button, so copyListView is already set.
     */
    void new_folder() {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("New");
        dialog.setContentView(R.layout.new_folder);

        final EditText editText = (EditText) dialog.findViewById(R.id.editText1);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File external_file;
                // Blank or whitespace-only names are refused with a toast, and the dialog stays
                // open.
                if (editText.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter your folder name", Toast.LENGTH_LONG).show();
                } else {
                    String folder = editText.getText().toString().trim();
                    external_file = new File(copyPath + "/" + folder);
                    // An existing folder with that name is reported and nothing is created.
                    if (external_file.isDirectory()) {
                        Toast.makeText(getApplicationContext(), "Folder may Exist or failed to created", 1000).show();
                    } else {
                        try {
                            // mkdir creates only the last path level and returns false when it
                            // cannot, e.g. in a folder that is not writable.
                            if (external_file.mkdir() == true) {
                            } else {

                                Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();

                        }
                        if (copyPath != null) {
                            try {

                                File f = new File(copyPath);
                                File file[] = f.listFiles();
                                // Directories sort before files, and equal kinds compare as 0.
                                // Arrays.sort on objects is stable, so each group keeps its
                                // listFiles order. Any negative value means "before", so -2 acts
                                // like -1.
                                Arrays.sort(file, new Comparator<File>() {
                                    @Override
                                    public int compare(File lhs, File rhs) {
                                        if (lhs.isDirectory() == rhs.isDirectory()) {
                                            return 0;
                                        } else if (lhs.isDirectory() && !rhs.isDirectory()) {
                                            return -2;
                                        } else {
                                            return 1;
                                        }
                                    }
                                });


                                // Only directories are kept because the dialog picks a destination
                                // folder.
                                ArrayList<Bean> al_copy = new ArrayList<Bean>();
                                for (int j = 0; j < file.length; j++) {
                                    if (file[j].isDirectory()) {
                                        Bean bean_copy = new Bean();
                                        bean_copy.setFileName(file[j].getName());
                                        bean_copy.setPath(file[j].toString());
                                        al_copy.add(bean_copy);
                                    }
                                }
                                DialogAdaper copy_adapter = new DialogAdaper(al_copy);
                                copyListView.setAdapter(copy_adapter);
                                dialog.dismiss();
                            } catch (Exception e) {
                                Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();

                            }

                        } else {
                            DialogAdaper copy_adapter = new DialogAdaper(Utilities.external_memoryList);
                            copyListView.setAdapter(copy_adapter);
                            dialog.show();

                        }

                    }
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the destination picker for the current selection. refreshAdapter first clears the row
     * flags and the menu, but the selection lists stay filled because the Copy task snapshots them
     * when it starts. The dialog opens on the storage list (copyPath empty, entercount 0), and
     * entering folders narrows copyPath until OK starts the task.
     */
    private void copyTo() {
        if (checked_Path.size() > 0) {
            copy_bool = true;
            refreshAdapter();
            copyPath = "";
            entercount = 0;
            final Dialog dialog = new Dialog(context);
            // requestFeature must come before setContentView; the platform throws if a feature is
            // requested after content has been added.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.copy_layout);
            RelativeLayout customTextView = (RelativeLayout) dialog.findViewById(R.id.customtextviewdialog);
            //---------->Apply dimensions <------:::
            ViewGroup.LayoutParams params1 = customTextView.getLayoutParams();
            // The dialog takes a share of the screen, e.g. 1080 x 1920 gives 900 x 1371 (1920 /
            // 1.4 = 1371.4, truncated).
            params1.width = (int) (width / 1.2);
            params1.height = (int) (height / 1.4);

            Button copy_bt_copy = (Button) dialog.findViewById(R.id.click_ok);
            Button copy_bt_cancel = (Button) dialog.findViewById(R.id.click_cancel);

            Button back = (Button) dialog.findViewById(R.id.back);
            Button new_folder = (Button) dialog.findViewById(R.id.new_folder);
            new_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new_folder();
                }
            });

            copyListView = (ListView) dialog.findViewById(R.id.listView1);
            TextView titletext = (TextView) dialog.findViewById(R.id.titletext);

            if (move_bool) {
                titletext.setText("Move To");
            } else {
                titletext.setText("Copy To");
            }

            copy_bt_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OK copies to whatever copyPath the browsing left. doInBackground does not
                    // read the empty-string parameter.
                    copy_bool = true;
                    dialog.cancel();
                    new Copy().execute("");

                }
            });

            copy_bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel drops the selection, so a later cut or copy needs a new selection.
                    dialog.cancel();
                    checked_Position.clear();
                    checkedbean.clear();
                    checked_Path.clear();
                }
            });

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Example: from the storage list, entering /storage/emulated/0 makes
                    // entercount 1 and entering DCIM makes it 2. Back then lists the subfolders of
                    // /storage/emulated/0 and sets copyPath to it (count 1). Back again returns to
                    // the storage list (count 0), and back at 0 closes the dialog.
                    if (entercount != 0) {
                        entercount--;
                        if (entercount == 0) {
                            copyPath = "";
                            copyListView.setAdapter(new DialogAdaper(Utilities.external_memoryList));
                            return;
                        }
                        final File file = new File(copyPath);
                        final File parent = new File(file.getParent());
                        final File files[] = parent.listFiles();
                        copyPath = parent.getAbsolutePath();

                        Arrays.sort(files, new Comparator<File>() {
                            @Override
                            public int compare(File lhs, File rhs) {
                                if (lhs.isDirectory() == rhs.isDirectory()) {
                                    return 0;
                                } else if (lhs.isDirectory() && !rhs.isDirectory()) {
                                    return -2;
                                } else {
                                    return 1;
                                }
                            }
                        });

                        ArrayList<Bean> back_list = new ArrayList<Bean>();
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].isDirectory()) {
                                Bean bean_back = new Bean();
                                bean_back.setFileName(files[i].getName());
                                bean_back.setPath(files[i].toString());
                                back_list.add(bean_back);
                            }
                        }
                        DialogAdaper back_adapter = new DialogAdaper(back_list);
                        copyListView.setAdapter(back_adapter);

                    } else {
                        dialog.cancel();
                    }
                }
            });
            // The first level shows Utilities.external_memoryList as given; deeper levels list
            // real folders.
            DialogAdaper copy_adapter = new DialogAdaper(Utilities.external_memoryList);
            copyListView.setAdapter(copy_adapter);
            dialog.show();
        } else {
            Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes a file or a whole folder tree depth-first, children before their parent, so each
     * folder is already empty when its own delete runs. Every path it tries is then passed to the
     * media scanner.
     */
    public void delete(File file) {
        if (file.isDirectory()){
            File[] files1=file.listFiles();
            for (File file1:files1){
                delete(file1);
            }
        }
        file.delete();
        update(file);
    }

    /**
     * Copies file into the directory copypath under the same name. A directory is walked one level
     * at a time: its files are streamed in 1024-byte chunks and its subdirectories are created and
     * recursed into. Exceptions in the directory branch reach the caller; the single-file branch
     * logs its own and passes them on as IOException.
     */
    private void copy(final File file, final File copypath) throws IOException {
        if (file.isDirectory()) {
            final File list_my[] = file.listFiles();
            for (int i = 0; i < list_my.length; i++) {
                // calculate restarts for each child, so the bar shows the progress of the current
                // file rather than of the whole folder.
                calculate = 0L;

                if (!list_my[i].isDirectory()) {
                    //copying a single file
                    copy_fileSize = list_my[i].length();
                    // e.g. a 250,000-byte file gives 2,500 bytes per percent.
                    copy_fileSize1percent = copy_fileSize / 100;
                    InputStream in = new FileInputStream(list_my[i]);
                    OutputStream out = null;
                    try {
                        final File out_file = new File(copypath.toString() + "/" + list_my[i].getName());
                        Log.e("", "" + out_file.toString());
                        out = new FileOutputStream(out_file);
                        // The loop index is copied to a final local because the UI Runnable needs
                        // it.
                        final int index = i;
                        // from and to are views, so their text is set on the UI thread; this
                        // method runs on the Copy task's background thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                from.setText("" + list_my[index].toString());
                                to.setText("" + out_file.getParent().toString());
                            }
                        });

                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            calculate += len;
                            // For a 250,000-byte file, once 50 chunks (51,200 bytes) are read,
                            // progress is 51,200 / 2,500 = 20. Files under 100 bytes have 0 bytes
                            // per percent and show 100.
                            int progress = copy_fileSize1percent > 0 ? (int) (calculate / copy_fileSize1percent) : 100;
                            copyBar.setProgress(progress);
                            copyBar.setProgress(progress);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    copyRate.setText("" + copyBar.getProgress());
                                }
                            });
                            out.write(buf, 0, len);
                        }
                        // The media scanner is told about each finished file so that MediaStore
                        // lists it.
                        update(out_file);
                        out.flush();
                    } finally {
                        in.close();
                        if (out != null) {
                            out.close();
                        }
                    }
                } else {
                    // A subfolder is recreated by name under the target and then filled by
                    // recursion.
                    String dirPath = copypath.toString() + "/" + list_my[i].getName();
                    Log.e("", "" + dirPath);
                    File out_file = new File(dirPath);
                    out_file.mkdir();
                    update(out_file);
                    copy(list_my[i], out_file);
                }
            }
        } else {
            InputStream in = null;
            OutputStream out = null;
            try {
                copy_fileSize = file.length();
                copy_fileSize1percent = copy_fileSize / 100;
                in = new FileInputStream(file);

                final File out_file = new File(copypath.toString() + "/" + file.getName());
                Log.e("", "" + out_file.toString());
                // Opening a FileOutputStream on the source itself would truncate it before any
                // byte is read. Copying a file into its own folder therefore stops here with an
                // IOException.
                if (out_file.getCanonicalFile().equals(file.getCanonicalFile())) {
                    throw new IOException("Source and target are the same file");
                }
                out = new FileOutputStream(out_file);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        from.setText("" + file.toString());
                        to.setText("" + out_file.getParent().toString());
                    }
                });
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    // calculate is not reset in this branch; the Copy task zeroes it before each
                    // top-level item.
                    calculate += len;
                    int progress = copy_fileSize1percent > 0 ? (int) (calculate / copy_fileSize1percent) : 100;
                    copyBar.setProgress(progress);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            copyRate.setText("" + copyBar.getProgress());
                        }
                    });
                    out.write(buf, 0, len);
                }
                update(out_file);
                out.flush();

            } catch (Exception e) {
                e.getMessage();
                Log.e("", "" + e);
                // Wrapping keeps the declared IOException type, and the log line above already
                // recorded the cause.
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
    }

    /**
     * Asks the media scanner to rescan this path so MediaStore picks up or drops the entry. The
     * scanner only accepts file-scheme URIs, so the path is passed as a file URI.
     */
    public void update(File path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri fileUri = Uri.fromFile(path);
        intent.setData(fileUri);
        sendBroadcast(intent);
    }

    /**
     * Broadcasts a scanner-finished intent carrying a FileProvider content URI for the path.
     * getUriForFile throws IllegalArgumentException when the path lies outside the provider's
     * configured roots.
     */
    public void folderUpdate(File path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri contentUri = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", path);
        intent.setData(contentUri);
        sendBroadcast(intent);
    }

    /**
     * Returns the screen to browse mode: the menu shows only refresh and view, selection mode
     * ends, every row flag becomes false, and the views redraw. check_List is sized to
     * Utilities.videos, not files_list. The selection lists are left alone, and copyTo relies on
     * that.
     */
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
        menu.findItem(R.id.menuselect_All).setVisible(false);
        check_bool = false;
        check_List.clear();
        for (int i = 0; i < Utilities.videos.size(); i++) {
            check_List.add(false);
        }

        adapter.notifyDataSetChanged();

        if (preferences.getInt("item_type", 1) == 1) {
            listView.invalidateViews();
            adapter.notifyDataSetChanged();
        } else {
            gridView.invalidateViews();
            adapter.notifyDataSetChanged();
        }
        // The search button comes back and delete hides; the other action buttons keep their
        // current visibility.
        search.setVisibility(View.VISIBLE);
        delete.setVisibility(View.GONE);
    }

    /**
     * Renames exactly one selected file through a dialog; zero or several selections only show a
     * toast. The menu returns to browse items and selection mode ends before the dialog opens. The
     * file path is captured up front for the OK callback, because the selection lists are cleared
     * as soon as the dialog is built.
     */
    public void rename() {

        if (checked_Path.size() == 0) {
            Toast.makeText(getApplicationContext(), "Select a file to Rename", 1000).show();
        } else {
            if (checked_Path.size() > 1) {
                Toast.makeText(getApplicationContext(), "Rename no possible to multiple files", 1000).show();
            } else {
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
                search.setVisibility(View.VISIBLE);
                searchEditText.setVisibility(View.GONE);

                check_bool = false;
                adapter.notifyDataSetChanged();
                listView.invalidateViews();

                gridView.invalidateViews();
                adapter.notifyDataSetChanged();

                final Dialog renameDialog = new Dialog(this);

                renameDialog.setTitle("Rename File");
                renameDialog.setContentView(R.layout.rename_layout);
                final EditText renameEdit = (EditText) renameDialog.findViewById(R.id.renameEditText);
                renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                final String renmeFile = checked_Path.get(0);
                // the selection lists are cleared below, so keep the position for the rename callback
                final int renamePosition = checked_Position.isEmpty() ? -1 : checked_Position.get(0);
                File renamefile = new File(renmeFile);
                renameEdit.setText("" + renamefile.getName());

                // Preselects the base name so typing replaces it and keeps the extension: for
                // "clip.mp4", lastDot is 4 and the selection spans "clip". Names with no dot or a
                // leading dot (lastDot -1 or 0), e.g. ".nomedia", select the whole name.
                int lastDot = renamefile.getName().lastIndexOf(".");

                if (lastDot == 0 || lastDot == -1) {
                    renameEdit.setSelection(0, renamefile.getName().length());
                } else {
                    // length - (length - lastDot) equals lastDot, the end of the base name.
                    renameEdit.setSelection(0, renamefile.getName().length() - (renamefile.getName().length() - lastDot));
                }
                Button rename_cancel = (Button) renameDialog.findViewById(R.id.rename_cancel);
                Button rename_ok = (Button) renameDialog.findViewById(R.id.rename_ok);

                rename_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        renameDialog.dismiss();
                    }
                });
                rename_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Empty names are refused, and the dialog stays open for another try.
                        if (renameEdit.getText().toString().trim().equals("")) {
                            Toast.makeText(getApplicationContext(), "File name should not empty..!", 1000).show();
                        } else {
                            String newname = renameEdit.getText().toString().trim();
                            File file = new File(renmeFile);
                            String path = file.getParent();
                            String otherpath = path + "/" + newname;
                            // Utilities.renameWithoutReplacing reports success as a boolean. On
                            // false the dialog stays open and none of the lists change.
                            boolean renamed = Utilities.renameWithoutReplacing(file, new File(otherpath));
                            if (renamed == true) {
                                Toast.makeText(getApplicationContext(), "Rename successfully", 1000).show();
                                // -1 means no position was recorded; the file is still renamed on
                                // disk but no list entry is changed.
                                if (renamePosition >= 0) {
                                    check_List.set(renamePosition, false);
                                    // files_list holds the same Bean references as the list it was
                                    // filled from, so when that was Utilities.videos, the new name
                                    // and path appear there too.
                                    files_list.get(renamePosition).setFileName(newname);
                                    files_list.get(renamePosition).setPath(otherpath);
                                }
                                check_bool = false;
                                checked_Path.clear();
                                checked_Position.clear();
                                checkedbean.clear();
                                adapter.notifyDataSetChanged();
                                if (preferences.getInt("item_type", 1) == 1) {

                                    listView.invalidateViews();
                                } else {

                                    gridView.invalidateViews();
                                }
                                renameDialog.dismiss();
                            } else {
                                Toast.makeText(getApplicationContext(), "Rename failed", 1000).show();
                            }

                        }
                    }
                });
                checked_Path.clear();
                checked_Position.clear();
                checkedbean.clear();
                renameDialog.show();
            }
        }
    }

    public void openas() {
        if (checked_Path.size() == 0 && checked_Path.size() <= 1) {
            Toast.makeText(getApplicationContext(), "Select only one file", 1000).show();
        } else {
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

            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String path = checked_Path.get(0);
            File file = new File(path);
            Uri videoURI = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", file);
            viewIntent.setDataAndType(videoURI, "*/*");
            startActivity(viewIntent);

            search.setVisibility(View.VISIBLE);
            checked_Path.clear();
            checked_Position.clear();
            checkedbean.clear();
            check_bool = false;
            for (int k = 0; k < check_List.size(); k++) {
                check_List.set(k, false);
            }
            adapter.notifyDataSetChanged();
            // Only the list view is redrawn here, whatever the view mode.
            listView.invalidateViews();
        }
    }

    /**
     * Menu version of the share button. It sends the same multi-stream intent, and afterwards
     * clears the selection and every row flag.
     */
    public void share() {
        if (checked_Path.size() != 0) {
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

            {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_SUBJECT, checked_Path);
                intent.setType("*/*");
                ArrayList<Uri> files = new ArrayList<Uri>();
                for (String path : checked_Path) {
                    File file = new File(path);
                    Uri uri = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", file);
                    files.add(uri);
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                startActivity(intent);
            }
            checked_Path.clear();
            checked_Position.clear();
            checkedbean.clear();
            check_bool = false;
            for (int k = 0; k < check_List.size(); k++) {
                check_List.set(k, false);
            }
            if (preferences.getInt("item_type", 1) == 1) {
                listView.invalidateViews();
            } else {
                gridView.invalidateViews();
            }
        } else {
            Toast.makeText(getApplicationContext(), "No files selected", 1000).show();
        }
    }

    /**
     * Menu version of the list/grid dialog. It also notifies the adapter before redrawing the view
     * that was showing before the switch.
     */
    void list_grid() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(VideoFragment.this);
        final CharSequence[] cr = {"list", "grid"};
        builder.setItems(cr, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {

                if (cr[which] == "list") {
                    int pre_check = preferences.getInt("item_type", 1);
                    editor.putInt("item_type", 1);
                    editor.commit();
                    gridView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (pre_check == 1) {
                        adapter.notifyDataSetChanged();
                        listView.invalidateViews();
                    } else {
                        adapter.notifyDataSetChanged();
                        gridView.invalidateViews();
                    }

                } else if (cr[which] == "grid") {
                    int pre_check = preferences.getInt("item_type", 1);
                    editor.putInt("item_type", 2);
                    editor.commit();
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    if (pre_check == 1) {
                        adapter.notifyDataSetChanged();
                        listView.invalidateViews();
                    } else {
                        adapter.notifyDataSetChanged();
                        gridView.invalidateViews();
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Stores every selected path in FavarateDB, then ends selection mode, hides delete, share and
     * X, and clears the selection. The path list is cleared as soon as insert returns.
     */
    private void addfavorate() {

        if (checked_Path.size() == 0) {
            Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT).show();
        } else {
            check_bool = false;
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

            delete.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            check_X.setVisibility(View.GONE);

            search.setVisibility(View.VISIBLE);
            FavarateDB db = new FavarateDB(this);
            db.insert(checked_Path);
            for (int i = 0; i < check_List.size(); i++) {
                check_List.set(i, false);
            }
            checked_Path.clear();
            checked_Position.clear();
            checkedbean.clear();

            adapter.notifyDataSetChanged();
            listView.invalidateViews();
            gridView.invalidateViews();

        }
    }

    /**
     * Shows a properties dialog. One selection gets name, folder, type, size, date and an icon;
     * several get the first item's folder, combined counts and total size. Any exception while
     * building it resets the screen through refreshAdapter and shows a toast. The selection is
     * cleared once the dialog is showing.
     */
    @SuppressLint("NewApi")
    public void properties() {
        try {
            if (checked_Path.size() != 0) {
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

                final Dialog dialog = new Dialog(this);
                dialog.setTitle("Properties");
                if (checked_Path.size() == 1) {

                    dialog.setContentView(R.layout.properties_dialog);
                    Button propCancel = (Button) dialog.findViewById(R.id.propCancel);
                    Button propPathButton = (Button) dialog.findViewById(R.id.propPathButton);

                    ImageView properties_Ficon = (ImageView) dialog.findViewById(R.id.properties_Ficon);
                    TextView properties_Fname = (TextView) dialog.findViewById(R.id.properties_Fname);

                    TextView propTypeMain = (TextView) dialog.findViewById(R.id.propTypeMain);
                    TextView proppathMain = (TextView) dialog.findViewById(R.id.proppathMain);
                    TextView propContainsMain = (TextView) dialog.findViewById(R.id.propContainsMain);
                    TextView propUsedMain = (TextView) dialog.findViewById(R.id.propUsedMain);
                    TextView propModifiedMain = (TextView) dialog.findViewById(R.id.propModifiedMain);

                    final File file = new File(checked_Path.get(0));

                    properties_Fname.setText("" + file.getName());
                    // The folder path is underlined across its full length; the copy button puts
                    // the full file path on the clipboard.
                    SpannableString content = new SpannableString("" + file.getParent());
                    content.setSpan(new UnderlineSpan(), 0, file.getParent().length(), 0);
                    proppathMain.setText(content);
                    Date lastModDate = new Date(file.lastModified());
                    // Date and time are formatted in the device's default locale style.
                    DateFormat formater = DateFormat.getDateTimeInstance();
                    String date_modify = formater.format(lastModDate);
                    propModifiedMain.setText("" + date_modify);

                    if (file.isDirectory()) {
                        // The counters are fields that findItems adds to, so they are zeroed
                        // first.
                        files = 0;
                        folders = 0;
                        propTypeMain.setText("Folder");
                        fileSize = 0L;
                        findItems(file);
                        propContainsMain.setText("" + files + " Files" + " , " + folders + " Folders");
                        properties_Ficon.setImageResource(R.drawable.foldericon1);

                        float formatedSize = formatSize(fileSize);

                        // "##.##" prints at most two decimals and drops trailing zeros: 5.0 prints
                        // as 5 and 3.14159 as 3.14.
                        propUsedMain.setText("" + new DecimalFormat("##.##").format(formatedSize) + " " + avai);

                    } else {
                        propTypeMain.setText("File");
                        propContainsMain.setText("1 File");

                        // Lower-casing lets "CLIP.MP4" match the ".mp4" test.
                        String nameofFile=file.getName().toLowerCase();


                        if (nameofFile.endsWith(".jpg") ||
                                nameofFile.endsWith(".jpeg") || nameofFile.endsWith(".png")) {
                            try {
                                // Decodes the whole image and scales it to a 60 x 60 thumbnail;
                                // any exception leaves the icon unset.
                                properties_Ficon.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.toString()), 60, 60));
                            } catch (Exception e) {
                            }

                        } else if (nameofFile.endsWith(".mp3")
                                || nameofFile.endsWith(".amr")
                                || nameofFile.endsWith(".wav")
                                || nameofFile.endsWith(".ogg")) {

                            // Audio files show their embedded cover art when present, otherwise a
                            // generic audio icon.
                            MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
                            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
                            metaRetriver.setDataSource(getApplicationContext(), Uri.fromFile(file));
                            byte[] art = metaRetriver.getEmbeddedPicture();
                            metaRetriver.release();
                            if (art != null) {
                                properties_Ficon.setImageBitmap(BitmapFactory.decodeByteArray(art, 0, art.length, options));
                            } else {
                                properties_Ficon.setImageResource(R.drawable.audio1);
                            }
                        } else if (nameofFile.endsWith(".mp4")
                                || nameofFile.endsWith(".mkv")
                                || nameofFile.endsWith(".3gp")
                                || nameofFile.endsWith(".avi")) {
                            // MICRO_KIND asks the platform for its smallest video thumbnail size.
                            properties_Ficon.setImageBitmap(ThumbnailUtils.createVideoThumbnail(file.toString(), MediaStore.Images.Thumbnails.MICRO_KIND));
                        } else if (nameofFile.endsWith(".apk")) {

                            try {
                                final PackageManager pm = getPackageManager();
                                // For an archive that is not installed, both source paths are
                                // pointed at the file so loadIcon can read the icon from it; any
                                // failure falls back to the launcher icon.
                                PackageInfo packageInfo = pm.getPackageArchiveInfo(file.toString(), 0);
                                packageInfo.applicationInfo.sourceDir = file.toString();
                                packageInfo.applicationInfo.publicSourceDir = file.toString();
                                Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
                                properties_Ficon.setImageDrawable(icon);
                            } catch (Exception e) {
                                properties_Ficon.setImageResource(R.drawable.ic_launcher);
                            }
                        } else {
                            properties_Ficon.setImageResource(R.drawable.unknownfile);
                        }

                        long length = file.length();
                        Log.e("", "" + length);
                        float formatedSize = formatSize(length);
                        propUsedMain.setText("" + new DecimalFormat("##.##").format(formatedSize) + " " + avai);
                    }
                    propPathButton.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(View view) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("", "" + file);

                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getApplicationContext(), "Path has been Copied", 1000).show();

                        }
                    });
                    propCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    dialog.setContentView(R.layout.properties_multiple);
                    Button promCopy = (Button) dialog.findViewById(R.id.promCopy);
                    Button promCancel = (Button) dialog.findViewById(R.id.promCancel);
                    TextView promPathMain = (TextView) dialog.findViewById(R.id.promPathMain);

                    TextView proMContains = (TextView) dialog.findViewById(R.id.proMContains);
                    TextView proMSizeMain = (TextView) dialog.findViewById(R.id.proMSizeMain);

                    ImageView promIcon = (ImageView) dialog.findViewById(R.id.promIcon);
                    ViewGroup.LayoutParams layoutParams = promIcon.getLayoutParams();
                    layoutParams.width = width / 8;
                    layoutParams.height = width / 8;

                    // The folder shown is the parent of the first selected item only.
                    final String parentPath = new File(checked_Path.get(0)).getParent();
                    promPathMain.setText("" + parentPath);

                    files = 0;
                    folders = 0;
                    fileSize = 0;

                    // Plain files are counted here, and folders through findItems, which counts
                    // their contents but not the folder itself. A 10-byte a.mp4 plus a folder X
                    // holding two files reports 3 files and 0 folders.
                    for (int i = 0; i < checked_Path.size(); i++) {
                        File file = new File(checked_Path.get(i));
                        if (file.isDirectory()) {
                            findItems(file);
                        } else {
                            files++;
                            fileSize += file.length();
                        }
                    }
                    proMContains.setText("" + files + " Files" + " , " + folders + " Folders");
                    float formatedSize = formatSize(fileSize);
                    proMSizeMain.setText("" + new DecimalFormat("##.##").format(formatedSize) + " " + avai);

                    promCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("", "" + parentPath);
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getApplicationContext(), "Path has been Copied", 1000).show();

                        }
                    });
                    promCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
                // Cleared after show: the dialog's views already hold their text, and its copy
                // buttons use the captured file and parentPath.
                checked_Path.clear();
                checked_Position.clear();
                checkedbean.clear();
                search.setVisibility(View.VISIBLE);
                for (int k = 0; k < check_List.size(); k++) {
                    check_List.set(k, false);
                }
                check_bool = false;
                if (preferences.getInt("item_type", 1) == 1) {
                    adapter.notifyDataSetChanged();
                    listView.invalidateViews();
                } else {
                    gridView.invalidateViews();
                    adapter.notifyDataSetChanged();
                }

            } else {
                Toast.makeText(getApplicationContext(), "No files selected", 1000).show();
            }
        } catch (Exception e) {
            refreshAdapter();
            Toast.makeText(getApplicationContext(), "Not a readable file", 1000).show();
        }
    }

    /**
     * Walks a folder tree, adding each nested folder to folders and each nested file to files and
     * its length to fileSize. The starting folder itself is not counted, and callers zero the
     * counters first.
     */
    private void findItems(File file) {
        File file2[] = file.listFiles();
        for (int i = 0; i < file2.length; i++) {
            if (file2[i].isDirectory()) {
                folders++;
                findItems(file2[i]);
            } else {
                files++;
                this.fileSize += file2[i].length();
            }
        }
    }

    /**
     * Scales a byte count by 1024 per step, up to GB, and leaves the matching unit in avai, so
     * callers read avai right after this call. For 5,242,880 bytes the result is 5.0 with avai
     * "MB"; 1,536 bytes give 1.5 with "KB". Values under 1024 come back as the plain byte count
     * with "Bytes".
     */
    public float formatSize(long size) {
        float fileSize = 0;
        fileSize = size;
        avai = "Bytes";
        // Each step divides only when the value has reached 1024, so 1,023 bytes stay "Bytes". GB
        // is the largest unit, e.g. 3 TB reads as 3072 GB.
        if (fileSize >= 1024) {
            avai = "KB";
            fileSize /= 1024;
            if (fileSize >= 1024) {
                avai = "MB";
                fileSize /= 1024;
                if (fileSize >= 1024) {
                    avai = "GB";
                    fileSize /= 1024;
                }
            }
        }
        return fileSize;
    }

    /**
     * Back unwinds one mode at a time: selection mode first, then search. The screen closes only
     * when neither is on.
     */
    @Override
    public void onBackPressed() {
        if (check_bool == false && searchBool == false) {
            finish();
        } else {

            if (check_bool == true) {
                file_name.setVisibility(View.VISIBLE);
                checked_Path.clear();
                checked_Position.clear();
                checkedbean.clear();
                // refreshAdapter ends selection mode and redraws; file_name returns because the
                // long press had hidden it.
                refreshAdapter();
            } else if (searchBool == true) {
                file_name.setVisibility(View.VISIBLE);
                searchBool = false;
                searchEditText.setVisibility(View.GONE);
                search.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);

                if (preferences.getInt("item_type", 1) == 1) {
                    listView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    // Ending a search rebuilds the adapter over the full list, which removes the
                    // filter and resets the row flags.
                    adapter = new MyAdapter(this, Utilities.videos);
                    gridView.setAdapter(adapter);
                    listView.setAdapter(adapter);
                } else if (preferences.getInt("item_type", 0) == 2) {
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    adapter = new MyAdapter(this, Utilities.videos);
                    listView.setAdapter(adapter);
                    gridView.setAdapter(adapter);
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Copies or moves a snapshot of the selection into copyPath in the background. A progress
     * dialog shows the item count, the current file, the destination and the percentage.
     */
    class Copy extends AsyncTask<String, Integer, Boolean> {
        Dialog progressDialog;
        Button hide, cancel;
        ArrayList<String> paths;
        ArrayList<Bean> beans;
        ArrayList<String> copied = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            files_count = 0;
            // Snapshots taken here mean later changes to the selection lists do not change what
            // this task copies or deletes.
            paths = new ArrayList<String>(checked_Path);
            beans = new ArrayList<Bean>(checkedbean);
            progressDialog = new Dialog(VideoFragment.this);
            // Back and outside taps do not close the dialog. Hide closes it while copying goes on;
            // cancel closes it and stops new items from starting.
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.copy_progress);
            if (move_bool) {
                progressDialog.setTitle("Files are moving...");
            } else {
                progressDialog.setTitle("Files are copying..");
            }

            copyFilesCount = (TextView) progressDialog.findViewById(R.id.copyFilesCount);
            from = (TextView) progressDialog.findViewById(R.id.fromMain);
            to = (TextView) progressDialog.findViewById(R.id.toMain);
            copyRate = (TextView) progressDialog.findViewById(R.id.CopyRate);
            copyBar = (SeekBar) progressDialog.findViewById(R.id.seekbarCopy);
            copyBarCount = (SeekBar) progressDialog.findViewById(R.id.seekbarcount);
            cancel = (Button) progressDialog.findViewById(R.id.cancel_copy);
            hide = (Button) progressDialog.findViewById(R.id.HideCopy);

            hide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressDialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copy_bool = false;
                    progressDialog.dismiss();
                }
            });

            // The bars are display only, so the user cannot drag them.
            copyBarCount.setEnabled(false);
            copyBar.setEnabled(false);
            // One step per top-level selected item.
            copyBarCount.setMax(checked_Path.size());
            copyBar.setProgress(0);
            copyRate.setText("0 %");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Items are copied one at a time. Checking copy_bool before each item lets cancel stop
            // between items, but a file already being copied runs to its end.
            for (int root = 0; root < paths.size(); root++) {
                if (copy_bool) {
                    files_count++;
                    copyBarCount.setProgress(files_count);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            copyFilesCount.setText("" + files_count + " / " + paths.size());

                        }
                    });
                    // Per-item counters are reset so progress starts at 0 for each item.
                    calculate = 0L;
                    copy_fileSize = 0;
                    copy_fileSize1percent = 0;
                    final File file = new File(paths.get(root));
                    Log.e("", "" + paths.get(root).toString());
                    File file_copy = new File(copyPath);
                    try {
                        // A folder is recreated by name under the destination and its contents are
                        // copied into it; a plain file is copied straight into copyPath.
                        if (file.isDirectory()) {
                            String path = file_copy.toString() + "/" + file.getName();
                            File out_dir = new File(path);
                            out_dir.mkdir();
                            update(out_dir);
                            copy(file, out_dir);
                        } else {
                            calculate = 0L;
                            copy(file, file_copy);
                        }
                        // Only items that finished without an exception are recorded; the move
                        // deletion and the result toast depend on this list.
                        copied.add(paths.get(root));
                    } catch (Exception e) {
                        // A failed item is logged and the loop moves on to the next one.
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            copyBar.setProgress(values[0]);
            copyRate.setText("downloading " + values[0] + "%");
        }

        /**
         * Runs on the UI thread after the loop. For a move that was not cancelled, it deletes the
         * copied sources and drops their rows. Selection mode then ends, and unless the task was
         * cancelled, a result toast shows and the dialog closes.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (move_bool) {
                // only copied sources are removed, and only when the move was not cancelled
                if (copy_bool) {
                    for (int i = 0; i < copied.size(); i++) {
                        File file1 = new File(copied.get(i));
                        delete(file1);
                    }
                    // the moved files' rows go as Delete removes them
                    for (int i = 0; i < beans.size(); i++) {
                        // Example: moving a.mp4 and b.mp4 when only a.mp4 copied. copied holds
                        // only a's path, so only a's row leaves both lists, and b's file and row
                        // stay.
                        if (copied.contains(beans.get(i).getPath())) {
                            Utilities.videos.remove(beans.get(i));
                            files_list.remove(beans.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                checked_Path.clear();
                checked_Position.clear();
                checkedbean.clear();
            } else {
                if (!move_bool) {
                    checked_Path.clear();
                    checked_Position.clear();
                    checkedbean.clear();
                }
            }

            // Row flags are reset in every case, cancelled or not.
            check_bool = false;
            for (int i = 0; i < check_List.size(); i++)
                check_List.set(i, false);
            if (copy_bool == true) {
                // If 3 items were chosen and 2 copied, this partial-result message is shown
                // instead of either success message.
                if (copied.size() < paths.size()) {
                    Toast.makeText(getApplicationContext(), "Some files could not be copied", 1000).show();
                } else if (move_bool) {
                    Toast.makeText(getApplicationContext(), "Files moved successfully", 1000).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Files copied successfully", 1000).show();
                }
                progressDialog.cancel();
                progressDialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Adapter for the destination picker: a folder icon and a name per Bean, and a tap enters that
     * folder. It keeps its own copy of the list it was given.
     */
    class DialogAdaper extends BaseAdapter {
        LayoutInflater inflater = null;
        ArrayList<Bean> beanList = new ArrayList<Bean>();

        public DialogAdaper(ArrayList<Bean> arrayList) {
            beanList.addAll(arrayList);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return beanList.size();
        }

        @Override
        public Object getItem(int position) {
            return beanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View view = inflater.inflate(R.layout.custome_list, null);
            TextView textView = (TextView) view.findViewById(R.id.textView_file);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
            // The icon is a sixth of the screen width, e.g. 180 px on a 1080 px screen.
            imageView.getLayoutParams().width = width / 6;
            imageView.getLayoutParams().height = width / 6;
            imageView.setBackgroundResource(R.drawable.foldericon1);

            textView.setText("" + beanList.get(position).getFileName());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enterinto(new File(beanList.get(position).getPath()));
                }
            });
            return view;
        }

        /**
         * Enters a folder: lists it, sets copyPath to its absolute path, raises entercount and
         * shows only its subfolders. A folder that cannot be listed (listFiles returns null)
         * leaves copyPath and entercount unchanged.
         */
        private void enterinto(File file) {
            File files[] = file.listFiles();
            if (files == null) {
                Toast.makeText(context, "Folder cannot be opened", Toast.LENGTH_SHORT).show();
                return;
            }
            entercount++;
            copyPath = file.getAbsolutePath();

            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    if (lhs.isDirectory() == rhs.isDirectory()) {
                        return 0;
                    } else if (lhs.isDirectory() && !rhs.isDirectory()) {
                        return -2;
                    } else {
                        return 1;
                    }
                }
            });

            ArrayList<Bean> inside_dirs = new ArrayList<Bean>();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    Bean bean = new Bean();
                    bean.setFileName(files[i].getName());
                    bean.setPath(files[i].toString());
                    inside_dirs.add(bean);
                }
            }
            DialogAdaper adapter1 = new DialogAdaper(inside_dirs);
            copyListView.setAdapter(adapter1);

        }
    }

    /**
     * Holds a row's views and is stored as the row's tag, so recycled views skip findViewById. The
     * constructor does nothing; getView fills the fields.
     */
    class Initilize {
        LinearLayout viewLayout;
        CheckBox Seperate_checkBox;
        TextView file_name_tv;
        ImageView imageView;

        public Initilize(View v, int grid_position) {
        }

    }

    /**
     * Adapter for both the list and the grid, backed by files_list. Each new instance copies the
     * given rows into files_list and resets check_List to one false per row, so it starts with
     * nothing checked.
     */
    protected class MyAdapter extends BaseAdapter {
        Context context;
        View view;
        LayoutInflater inflater;
        Initilize initilize;

        public MyAdapter(VideoFragment context, ArrayList<Bean> list) {
            // The list argument must not be files_list itself: clearing it first would leave
            // nothing to copy.
            files_list.clear();
            files_list.addAll(list);
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            check_List.clear();
            for (int i = 0; i < list.size(); i++) {
                check_List.add(false);
            }
        }

        @Override
        public int getCount() {
            return files_list.size();
        }

        @Override
        public Object getItem(int position) {
            return files_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            view = convertView;

            // The layout is picked from the current item_type when a row is first inflated:
            // custome_list for 1, custome_gridview for 2. Recycled views keep their holder in the
            // tag.
            if (view == null) {

                initilize = new Initilize(view, preferences.getInt("item_type", 1));
                if (preferences.getInt("item_type", 1) == 1) {
                    view = inflater.inflate(R.layout.custome_list, parent, false);
                    initilize.viewLayout = (LinearLayout) view.findViewById(R.id.custome_list);
                    initilize.Seperate_checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                } else if (preferences.getInt("item_type", 0) == 2) {
                    view = inflater.inflate(R.layout.custome_gridview, parent, false);
                    initilize.viewLayout = (LinearLayout) view.findViewById(R.id.custome_list);
                    initilize.Seperate_checkBox = (CheckBox) view.findViewById(R.id.grid_checkbox);
                }
                //find views by ids

                initilize.file_name_tv = (TextView) view.findViewById(R.id.textView_file);
                initilize.imageView = (ImageView) view.findViewById(R.id.imageView1);

                // The icon is sized to a sixth of the screen width in both layouts.
                initilize.imageView.getLayoutParams().width = width / 6;
                initilize.imageView.getLayoutParams().height = width / 6;

                if (preferences.getBoolean("applydarkToggle", false)) {
                    initilize.file_name_tv.setTextColor(getResources().getColor(R.color.darktextcolor));
                }

                view.setTag(initilize);
            } else {
                initilize = (Initilize) view.getTag();
            }

            // A recycled view may carry another row's state, so the checkbox, its visibility and
            // the background are set on every call.
            initilize.Seperate_checkBox.setChecked(check_List.get(position));
            if (check_bool == true) {
                initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
            } else {
                initilize.Seperate_checkBox.setVisibility(View.GONE);
            }

            if (check_List.get(position) == true) {
                initilize.viewLayout.setBackgroundColor(Color.GRAY);
            } else {
                // Unchecked rows are white only on the plain light theme; with a background
                // picture or dark mode they are transparent so the background shows through.
                if (Utilities.backgroundBitmap == null && !preferences.getBoolean("applydarkToggle", false)) {
                    initilize.viewLayout.setBackgroundColor(Color.WHITE);
                } else {
                    initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            initilize.file_name_tv.setText("" + files_list.get(position).getFileName());
            // Asks the shared image loader to fill the icon from the file URI. The configured
            // video icon covers loading and failure, and these listeners add no handling.
            imageLoader.displayImage("file:///" + files_list.get(position).getPath(), initilize.imageView, null, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String s, View view, int i, int i1) {

                }
            });

            // Toggling keeps the four selection stores in step. remove(new Integer(position))
            // removes by value; remove(int) would instead drop the element at that index of
            // checked_Position.
            initilize.Seperate_checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean wasChecked = check_List.get(position);
                    if (wasChecked == true) {
                        checked_Path.remove(files_list.get(position).getPath());
                        check_List.set(position, false);
                        checked_Position.remove(new Integer(position));
                        checkedbean.remove(files_list.get(position));
                        if (preferences.getInt("item_type", 1) == 1) {
                            listView.invalidateViews();
                        } else {
                            gridView.invalidateViews();
                        }

                    } else if (wasChecked == false) {
                        checked_Path.add(files_list.get(position).getPath());
                        check_List.set(position, true);
                        checked_Position.add(position);
                        checkedbean.add(files_list.get(position));
                        if (preferences.getInt("item_type", 1) == 1) {
                            listView.invalidateViews();
                        } else {
                            gridView.invalidateViews();
                        }
                    }
                    Log.e("path = ", "" + checked_Path);
                    Log.e("position =", "" + checked_Position);
                }
            });

            // A long press shows the action buttons. The first one also enters selection mode,
            // switches the menu to the selection items and checks this row. During selection mode
            // it only shows the buttons again.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    delete.setVisibility(View.VISIBLE);
                    check_X.setVisibility(View.VISIBLE);
                    cut.setVisibility(View.VISIBLE);
                    copy.setVisibility(View.VISIBLE);
                    share.setVisibility(View.VISIBLE);
                    if (check_bool == false) {
                        file_name.setVisibility(View.GONE);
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
                        menu.findItem(R.id.menusetringtone).setVisible(false);
                        menu.findItem(R.id.menusetwallpaper).setVisible(false);
                        menu.findItem(R.id.menushare).setVisible(true);
                        menu.findItem(R.id.menuselect_All).setVisible(true);
                        check_bool = true;
                        initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
                        initilize.Seperate_checkBox.setChecked(true);
                        check_List.set(position, true);
                        checked_Position.add(position);
                        checkedbean.add(files_list.get(position));
                        checked_Path.add(files_list.get(position).getPath());
                        if (preferences.getInt("item_type", 1) == 1) {
                            listView.invalidateViews();
                        } else {
                            gridView.invalidateViews();
                        }
                    }
                    return false;
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (check_bool == true) {
                        boolean wasChecked = check_List.get(position);
                        if (wasChecked == true) {
                            checked_Path.remove(files_list.get(position).getPath());
                            check_List.set(position, false);
                            checked_Position.remove(new Integer(position));
                            checkedbean.remove(files_list.get(position));

                            if (preferences.getInt("item_type", 1) == 1) {
                                listView.invalidateViews();
                            } else {
                                gridView.invalidateViews();
                            }
                        } else if (wasChecked == false) {
                            checked_Path.add(files_list.get(position).getPath());
                            check_List.set(position, true);
                            checked_Position.add(position);
                            checkedbean.add(files_list.get(position));
                            if (preferences.getInt("item_type", 1) == 1) {
                                listView.invalidateViews();
                            } else {
                                gridView.invalidateViews();
                            }
                        }
                        Log.e("path = ", "" + checked_Path);
                        Log.e("position =", "" + checked_Position);
                    } else {
                        Intent viewIntent = new Intent();
                        viewIntent.setAction(android.content.Intent.ACTION_VIEW);
                        File file = new File(files_list.get(position).getPath().toString());
                        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri uri = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", file);
                        viewIntent.setDataAndType(uri, "video/*");
                        startActivity(viewIntent);
                    }
                }
            });

            return view;
        }
    }

   /**
    * Reads every video row from MediaStore into Utilities.videos, using TITLE as the display name
    * and DATA as the file path. A null or empty cursor adds nothing. The rows are collected off
    * the UI thread and replace the list's contents when the query ends.
    */
   public class VideosAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Rows are gathered in a list owned by the task, so Utilities.videos is changed only on
         * the UI thread in onPostExecute.
         */
        ArrayList<Bean> found = new ArrayList<Bean>();

        @Override
        protected Void doInBackground(Void... params) {

            ContentResolver contentResolver = getContentResolver();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // A null projection returns every column; the two needed column indexes are looked up
            // once before the loop.
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int titleColumn = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
                int pathColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                do {
                    String title = cursor.getString(titleColumn);
                    String path = cursor.getString(pathColumn);

                    Bean bean = new Bean();
                    bean.setFileName(title);
                    bean.setPath(path);
                    found.add(bean);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            refreshLayout.setRefreshing(false);
            // Replacing the contents keeps the same Utilities.videos list object for everything
            // else that holds it.
            Utilities.videos.clear();
            Utilities.videos.addAll(found);
            // The new adapter resets the check flags and files_list and is set on both views, as
            // onCreate does.
            adapter = new MyAdapter(VideoFragment.this, Utilities.videos);
            gridView.setAdapter(adapter);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Loads the native ad with this device registered as a test device by its ID when the ID can
     * be read.
     */
    private void nativebanner() {
        // The ad view is made visible before the request, so its space is taken even if loading
        // fails.
        final NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.nativeadd);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = Utilities.adRequest(this);
        adView.loadAd(adRequest);

        // Each callback only calls super, so load results change nothing on this screen.
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }

}
