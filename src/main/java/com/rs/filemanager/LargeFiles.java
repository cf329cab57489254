/*
 * Lists files over 100 MB from the storage roots in Utilities.external_memoryList, in a list or a
 * grid, and lets the user select rows to delete, copy, move, share, rename, open, add to favorites
 * or inspect. DocAsync walks each root through onCall and dir on a background thread, then
 * replaces the contents of the shared Utilities.largeFiles and builds a new MyAdapter11. That
 * adapter copies its input, the whole shared list or a search subset, into files_list. Selection
 * lives in parallel lists: check_List holds one flag per row of files_list, while checked_Path,
 * checked_Position and checkedbean hold each chosen row's path, index and bean. Copy and move
 * first go through copyTo's folder picker, which sets copyPath, and then run in the Copy task,
 * with copy and delete doing the recursive file work and update telling the media scanner about
 * each changed path.
 */
package com.rs.filemanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.View.OnClickListener;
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

@SuppressLint("ValidFragment")
public class LargeFiles extends AppCompatActivity {
    Button listgridbtn,search,copy,delete,cut,share,check_X,list_grid,devider,homebtn;
    EditText searchEditText;
    ImageView backImage;
    TextView file_name;
    Context context;
    Menu menu;
    /**
     * check_bool is selection mode: while true, checkboxes show and a row tap toggles that row
     * instead of opening the file. searchBool marks the search box as open so onBackPressed closes
     * it before finishing. optionmenu makes onCreateOptionsMenu apply its starting visibility only
     * on the first inflation.
     */
    boolean image_bool = true, check_bool = false,searchBool = false,optionmenu=false;
    GridView gridView;
    ListView listView;
    RelativeLayout mainLayout,homerel;
    /**
     * Rows the current adapter shows. MyAdapter11's constructor clears and refills it, so it holds
     * the filtered rows while a search is active and otherwise mirrors Utilities.largeFiles.
     * ArrayList.addAll copies references, so its beans are the same objects as in the list it was
     * built from.
     */
    ArrayList<Bean> files_list = new ArrayList<>();
    /**
     * One flag per row of files_list, indexed by position; getView reads it with get(position), so
     * it must be at least as long as the list being drawn whenever a view redraws.
     */
    ArrayList<Boolean> check_List;
    /**
     * checked_Path, checked_Position and checkedbean grow and shrink together in the click
     * handlers, holding the path, row index and bean of each selected row in the order they were
     * chosen.
     */
    ArrayList<String> checked_Path;
    ArrayList<Integer> checked_Position;
    int i;
    ArrayList<Bitmap> audio_thumbNails;
    ArrayList<Boolean> audio_get_bool;
    /**
     * Replaced with a new instance whenever the row set changes (search, view toggle, scan end,
     * leaving search); handlers call notifyDataSetChanged on whichever instance is current at the
     * time.
     */
    MyAdapter11 adapter;
    ArrayList<Bean> checkedbean;
    private Toolbar toolbar;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private ImageLoader imageLoader;
    SwipeRefreshLayout refreshLayout;
    String path;
    int height,width;
    TextView sub_title;
    //copy
    ListView copyListView;
    /**
     * Destination folder for copy and move. It is empty while the picker shows the storage roots
     * and otherwise holds the absolute path of the folder entered last, set by enterinto or by the
     * back button.
     */
    String copyPath;
    TextView copyFilesCount, from, to;
    TextView copyRate;
    SeekBar copyBar, copyBarCount;
    /**
     * Set true when a copy starts and cleared by the progress dialog's Cancel; Copy checks it
     * before each item, before deleting sources and before showing the result toast.
     */
    boolean copy_bool;
    /**
     * Number of top-level selected items Copy has started, shown as "n / total" and on
     * copyBarCount.
     */
    int files_count;
    /**
     * calculate is the byte count copied of the current file, copy_fileSize that file's length and
     * copy_fileSize1percent the length divided by 100, the divisor that turns bytes copied into a
     * percent for copyBar.
     */
    long calculate, copy_fileSize, copy_fileSize1percent;
    /**
     * True for cut and move, false for copy; copyTo reads it for the dialog title and Copy reads
     * it to decide whether the sources are deleted after copying.
     */
    boolean move_bool=false;
    /**
     * Unit label written by formatSize on every call and read by callers straight after it.
     */
    String avai;
    /**
     * entercount is how many folders deep the copy picker has gone below the roots list. files and
     * folders are counters filled by findItems, and fileSize holds its byte total.
     */
    int entercount,files,folders;
    long fileSize;
    /**
     * Connectivity as checked once in onCreate; the native ad is requested only when this was
     * true.
     */
    boolean isnet;
    ConnectionFinder connectionFinder;
    InputStream in;
    /**
     * Large files gathered by onCall and dir during one scan; DocAsync gives it a new empty list
     * before each run.
     */
    ArrayList<Bean> scanned = new ArrayList<>();
    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.files_listview);
        context = this;

        // Screen size in pixels; buttons, icons and dialogs below are sized as fractions of width
        // or height.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        //universal image loader
        imageLoader = ImageLoader.getInstance();
        // create default options and cache into memory and SD card
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.url)
                .showImageOnFail(R.drawable.error_flat)
                .showImageOnLoading(R.drawable.url)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // create global configuration and initialize ImageLoader with it
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCacheSize(50 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .threadPoolSize(5)
                .writeDebugLogs()
                .build();
        // init must run before any displayImage call in getView. The configuration gives memory
        // and disk caches of 50 * 1024 * 1024 = 52,428,800 bytes each and five loader threads, and
        // the default options show placeholder drawables while loading and on failure.
        imageLoader.init(config);
        // Pull-to-refresh starts a full rescan of the storage roots.
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //Change color of progress bar
        refreshLayout.setColorScheme(android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The shared list is emptied while rescanning; DocAsync fills it again when the
                // scan ends.
                Utilities.largeFiles.clear();
                adapter.notifyDataSetChanged();
                // The spinner stays on until DocAsync.onPostExecute turns it off after the shared
                // list is filled again.
                refreshLayout.setRefreshing(true);
                new LargeFiles.DocAsync().execute();
            }
        });

        // The selection lists start empty; the adapter built at the end of onCreate sizes
        // check_List to the row count.
        checked_Path = new ArrayList<>();
        check_List = new ArrayList<>();
        checked_Position = new ArrayList<>();
        audio_thumbNails=new ArrayList<>();
        audio_get_bool=new ArrayList<>();
        checkedbean=new ArrayList<>();
        checked_Path.clear();
        checked_Position.clear();

        // Preferences are stored under the package name. item_type 1
        // means list and 2 means grid, with list as the default.
        preferences=getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor=preferences.edit();

        mainLayout=(RelativeLayout)findViewById(R.id.mainLayout);
        // A background bitmap held by Utilities takes precedence; otherwise the applydarkToggle
        // preference picks the dark or the normal background color.
        if (Utilities.backgroundBitmap != null) {
            ((ImageView) findViewById(R.id.backImage)).setImageBitmap(Utilities.backgroundBitmap);
        }
        else{
            if (preferences.getBoolean("applydarkToggle",false)){
                mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
            }
            else {
                mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));
            }
        }

        listView = (ListView) findViewById(R.id.listView_file);
        gridView = (GridView) findViewById(R.id.gridView_files);
        searchEditText=(EditText)findViewById(R.id.searchEdit);
        cut = (Button) findViewById(R.id.cut_sep);
        copy = (Button) findViewById(R.id.copy_sep);
        delete = (Button) findViewById(R.id.delete);
        search = (Button) findViewById(R.id.search);
        share = (Button) findViewById(R.id.share);
        check_X = (Button) findViewById(R.id.X);
        list_grid = (Button) findViewById(R.id.list_grid_sep);
        searchEditText = (EditText) findViewById(R.id.searchEdit);
        file_name = (TextView) findViewById(R.id.file_name);
        file_name.setText("Large Files");

        // The search button is a square one fifteenth of the screen width, for example 72 px on a
        // screen 1080 px wide.
        search.getLayoutParams().height=width/15;
        search.getLayoutParams().width=width/15;
        search.setBackgroundResource(R.drawable.search);

        connectionFinder=new ConnectionFinder(LargeFiles.this);
        isnet=connectionFinder.isConnectingToInternet();
        // The native ad is shown and requested only when a connection exists at creation time;
        // otherwise its view keeps its layout visibility.
        if (isnet){
            nativebanner();
        }

        homerel=(RelativeLayout)findViewById(R.id.homerel);
        homebtn=(Button)findViewById(R.id.homebutton);
        listgridbtn=(Button)findViewById(R.id.listgridbtn);

        // The home bar is one twelfth of the screen height and its square buttons one
        // twenty-fifth; on a 1920 px tall screen that is 160 px and 76 px.
        homerel.getLayoutParams().height=height/12;
        homebtn.getLayoutParams().width=height/25;
        homebtn.getLayoutParams().height=height/25;
        listgridbtn.getLayoutParams().width=height/25;
        listgridbtn.getLayoutParams().height=height/25;

        devider=(Button)findViewById(R.id.devider);

        devider.getLayoutParams().width=height/25;
        devider.getLayoutParams().height=height/25;

        sub_title=(TextView)findViewById(R.id.sub_title);
        sub_title.setText("Large Files");

        // Home simply closes this screen.
        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The toggle's icon reflects the saved mode: the list icon for item_type 1, which is also
        // the default when nothing is stored, the grid icon otherwise.
        if (preferences.getInt("item_type", 1) == 1) {
            listgridbtn.setBackgroundResource(R.drawable.list_icon);
        } else {
            listgridbtn.setBackgroundResource(R.drawable.grid_icon);
        }

        // Flips item_type, saves it with commit, swaps which view is visible and attaches a new
        // adapter over the whole shared list. Building that adapter also resets every row flag, so
        // an active search filter and any checked rows are dropped.
        listgridbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferences.getInt("item_type", 1) == 1) {
                    listgridbtn.setBackgroundResource(R.drawable.grid_icon);
                    editor.putInt("item_type", 2);
                    editor.commit();
                    gridView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    adapter = new LargeFiles.MyAdapter11(LargeFiles.this,Utilities.largeFiles);
                    gridView.setAdapter(adapter);
                } else {
                    listgridbtn.setBackgroundResource(R.drawable.list_icon);
                    editor.putInt("item_type", 1);
                    editor.commit();
                    gridView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter = new LargeFiles.MyAdapter11(LargeFiles.this,Utilities.largeFiles);
                    listView.setAdapter(adapter);
                }
            }
        });
        // Replaces the title with an empty search box, forces the soft keyboard open and hides the
        // search button; searchBool lets onBackPressed close search before it finishes the
        // activity.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                file_name.setVisibility(View.GONE);
                searchBool = true;
                searchEditText.setVisibility(View.VISIBLE);
                searchEditText.setText("");
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rebuilds a filtered list from the shared list with a case-insensitive
                // substring match on the whole path, so a folder name matches too: "mov" keeps
                // /storage/Movies/a.mp4. An empty query matches every path and shows all rows
                // again.
                ArrayList<Bean> files_List=new ArrayList<>();
                String text = s.toString().toLowerCase();
                for (int i = 0; i < Utilities.largeFiles.size(); i++) {

                    if (Utilities.largeFiles.get(i).getPath().toLowerCase().contains(text)) {
                        files_List.add(Utilities.largeFiles.get(i));
                    }
                }
                // The new adapter goes to both views, so whichever becomes visible shows the
                // filtered rows; its constructor also resets files_list and check_List to the
                // filtered set.
                if (preferences.getInt("item_type", 1)== 1){
                    listView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    adapter = new LargeFiles.MyAdapter11(LargeFiles.this,files_List);
                    gridView.setAdapter(adapter);
                    listView.setAdapter(adapter);
                }
                else if (preferences.getInt("item_type", 0)== 2){
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    adapter = new LargeFiles.MyAdapter11(LargeFiles.this,files_List);
                    listView.setAdapter(adapter);
                    gridView.setAdapter(adapter);
                }
            }
        });
        // Deletes each selected path from disk, tells the media scanner about it, then removes the
        // selected beans from both the shared list and files_list and leaves selection mode.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checked_Path.size() == 0) {
                    Toast.makeText(LargeFiles.this, "No files selected", Toast.LENGTH_SHORT).show();
                } else {
                    // check_List is emptied first and rebuilt below at the shared list's new
                    // length, after the rows are gone.
                    check_List.clear();
                    for (String filePath : checked_Path) {
                        File file1 = new File(filePath);
                        file1.delete();
                        update(file1);
                    }
                    for (int i = 0; i < checkedbean.size(); i++) {
                        // checkedbean holds the bean objects taken from files_list, so
                        // remove(Object) drops the same entries from both lists.
                        Utilities.largeFiles.remove(checkedbean.get(i));
                        files_list.remove(checkedbean.get(i));
                        if (preferences.getInt("item_type", 1)== 1){
                            listView.invalidateViews();
                        }else {
                            gridView.invalidateViews();
                        }
                    }
                    checked_Path.clear();
                    checked_Position.clear();
                    checkedbean.clear();
                    check_bool = false;
                    for (int i = 0; i < Utilities.largeFiles.size(); i++) {
                        check_List.add(false);
                    }
                    adapter.notifyDataSetChanged();
                    // refreshAdapter also resets the menu, shows the search button and hides the
                    // delete button; the remaining action buttons are hidden after it.
                    refreshAdapter();
                    check_X.setVisibility(View.GONE);
                    cut.setVisibility(View.GONE);
                    copy.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
                }
            }
        });

        // Cut and Copy share copyTo; only move_bool differs, and it decides whether Copy deletes
        // the sources after copying.
        cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                move_bool=true;
                copyTo();
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                move_bool=false;
                copyTo();
            }
        });

        // Leaves selection mode: clears the three selection lists, hides the action buttons and
        // unchecks every row flag before redrawing the visible view.
        check_X.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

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
                if (preferences.getInt("item_type", 1)== 1){
                    listView.invalidateViews();
                }else {
                    gridView.invalidateViews();
                }
            }
        });
        // Same list or grid choice as the menu's list_grid, but without notifyDataSetChanged. The
        // == test holds because cr contains the very literal objects the branches compare with,
        // and Java interns identical string literals.
        list_grid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LargeFiles.this);
                final CharSequence[] cr = {"list", "grid"};
                builder.setItems(cr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (cr[which] == "list") {

                            // previousType is read before the new value is committed, so it names
                            // the mode being left, and the invalidate call below targets that
                            // view.
                            int previousType = preferences.getInt("item_type", 1);
                            editor.putInt("item_type", 1);
                            editor.commit();
                            gridView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            if (previousType == 1) {
                                listView.invalidateViews();

                            } else {
                                gridView.invalidateViews();
                            }
                        } else if (cr[which] == "grid") {
                            int previousType = preferences.getInt("item_type", 1);
                            editor.putInt("item_type", 2);
                            editor.commit();
                            listView.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                            if (previousType == 1) {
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
        // Initial adapter over the shared list. No scan starts here, so the rows are whatever
        // Utilities.largeFiles already holds until a refresh runs; any exception while attaching
        // is swallowed.
        try {
            if (preferences.getInt("item_type", 1)== 1){
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                adapter = new LargeFiles.MyAdapter11(LargeFiles.this,Utilities.largeFiles);
                gridView.setAdapter(adapter);
                listView.setAdapter(adapter);
            }
            else if (preferences.getInt("item_type", 0)== 2){
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                adapter = new LargeFiles.MyAdapter11(LargeFiles.this,Utilities.largeFiles);
                listView.setAdapter(adapter);
                gridView.setAdapter(adapter);
            }
        }catch (Exception e){
        }
    }
    /**
     * menu is kept in a field because the selection handlers show and hide its items later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_menu, menu);
        this.menu=menu;

        // optionmenu limits this starting layout to the first inflation; of the items set here,
        // only refresh and view stay visible.
        if (optionmenu==false){
            optionmenu=true;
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
     * Dispatches menu items to the helpers; cases with only a break do nothing on this screen. It
     * always returns true, reporting the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.menuhistory:
                break;

            case R.id.menurename:
                rename();
                break;

            case R.id.menuproperties:
                properties();
                break;

            case R.id.menusortby:
                break;

            case R.id.menuselect_All:
                selectUnSelectAll();
                break;

            case R.id.menufavorate:
                addfavorate();
                break;
            case R.id.menuopenas:
                openas();
                break;
            case R.id.menucut:
                move_bool=true;
                copyTo();
                break;

            case R.id.menucopy:
                move_bool=false;
                copyTo();
                break;
            case R.id.menunew:
                break;

            case R.id.menuview:
                list_grid();
                break;

            case R.id.menushare:
                share();
                break;

            case R.id.menusetwallpaper:
                break;

            case R.id.menusetringtone:
                break;

            case R.id.menupaste:
                break;

            case R.id.menurefresh:

                // Cleared first; DocAsync fills the shared list again when the scan ends.
                Utilities.largeFiles.clear();
                adapter.notifyDataSetChanged();
                // Unlike swipe-refresh, this path does not start the spinner, but
                // DocAsync.onPostExecute still calls setRefreshing(false) when the scan ends.
                new DocAsync().execute();
                break;
        }
        return true;
    }
    /**
     * Toggles between all and none. If every flag in check_List is true, all rows are cleared;
     * otherwise all rows are selected. A mix counts as not all selected, and so does an empty
     * list. checked_Path, checked_Position and checkedbean are rebuilt from the rows shown.
     */
    private void selectUnSelectAll() {
        boolean allSelected = false, allUnSelected = false;
        // Trace: [true, true] leaves allSelected true, so every row is cleared; [true, false] sets
        // both flags on the second entry, allSelected drops to false and every row is selected.
        for(int itr = 0; itr<check_List.size(); itr++){
            if(check_List.get(itr)==true){
                allSelected = true;
            }else{
                allUnSelected = true;
            }
            if(allSelected && allUnSelected){
                allSelected = false;
                break;
            }
        }
        // checked_Path is cleared in both branches, so selecting all never adds a path twice when
        // some rows were already chosen.
        checked_Position.clear();
        checkedbean.clear();
        if(allSelected){
            checked_Path.clear();
            for(int i = 0;i<files_list.size();i++){
                check_List.set(i, false);
            }
        }else{
            checked_Path.clear();
            for(int i = 0;i<files_list.size();i++){
                check_List.set(i, true);
                checked_Path.add(files_list.get(i).getPath());
                checked_Position.add(i);
                checkedbean.add(files_list.get(i));
            }
        }
        if (preferences.getInt("item_type", 1)== 1){
            adapter.notifyDataSetChanged();
            listView.invalidateViews();
        }else {
            adapter.notifyDataSetChanged();
            gridView.invalidateViews();
        }
    }
    /**
     * Scans one storage root for files over 100 MB (whole MB) and appends them to
     * scanned. Subfolders go through dir. An unreadable root gives a null listing,
     * and the outer catch skips it.
     */
    private void onCall(String externalmemorypath) {

        try {
            File files[] = new File(externalmemorypath).listFiles();

            for (int i = 0; i < files.length; i++) {

                if (files[i].isDirectory()) {

                    try {

                        // Each subfolder gets its own try, so an error anywhere in one subtree
                        // skips only that subtree and the rest of the root is still scanned.
                        File path = new File(files[i].toString());
                        dir(path);

                    } catch (Exception ns) {

                    }
                }
                else if (files[i].length() / 1024 / 1024 > 100) {

                    // The size test uses whole MB by integer division: 105,906,176 bytes is 101 MB
                    // and is kept, while 105,000,000 bytes truncates to 100 MB and is not.
                    Bean bean= new Bean();
                    bean.setFileName(files[i].getName());
                    bean.setPath(files[i].getAbsolutePath());

                    scanned.add(bean);

                }

            }

        } catch (Exception s) {

        }
    }
    /**
     * Recursive walk below one folder with the same size filter. A null listing from an unreadable
     * subfolder throws inside the caller's per-entry try, so only that subtree is skipped.
     */
    public void dir(File dir) {

        File listFile[] = dir.listFiles();

        // Each entry sits in its own try, so an error on one entry skips only that entry; a
        // subfolder's failing listing surfaces here and skips that subfolder.
        for (int i = 0; i < listFile.length; i++) {

            try {

                if (listFile[i].isDirectory()) {

                    File path = new File(listFile[i].toString());
                    dir(path);

                }
                else if (listFile[i].length() / 1024 / 1024 > 100) {

                    // A bean keeps only the name and absolute path; sizes are not stored and are
                    // read again from disk where shown.
                    Bean bean= new Bean();

                    bean.setFileName(listFile[i].getName());
                    bean.setPath(listFile[i].getAbsolutePath());

                    scanned.add(bean);

                }
            }catch (Exception e){

            }
        }
    }
    public void openas(){
        if (checked_Path.size() == 0 || checked_Path.size() > 1) {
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

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority string must match the FileProvider declared in the manifest, or
            // getUriForFile throws; the read flag lets the receiving app open the content URI.
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(checked_Path.get(0))), "*/*");
            startActivity(intent);

            search.setVisibility(View.VISIBLE);
            checked_Path.clear();
            checked_Position.clear();
            checkedbean.clear();
            check_bool = false;
            for (int i = 0; i < check_List.size(); i++) {
                check_List.set(i, false);
            }
            adapter.notifyDataSetChanged();
            listView.invalidateViews();
        }
    }
    /**
     * Renames the single selected item through a dialog whose text field starts on the current
     * name. Zero or several selected items only show a toast.
     */
    public void rename() {
        final String renmeFile;
        if (checked_Path.size() == 0) {

            Toast.makeText(getApplicationContext(), "Select a file to Rename", 1000)
                    .show();
        } else if (checked_Path.size() > 1) {
            Toast.makeText(getApplicationContext(),
                    "Rename no possible to multiple files", 1000).show();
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

            final EditText renameEdit = (EditText) renameDialog
                    .findViewById(R.id.renameEditText);

            renameDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            // Path and row index are copied into finals here because the selection lists are
            // cleared below before the dialog shows; the OK handler works only from these copies.
            renmeFile = checked_Path.get(0);
            final int renamePosition = checked_Position.get(0);

            File file = new File(renmeFile);
            renameEdit.setText("" + file.getName());

            // Preselects the name without its extension: "movie.mp4" selects "movie", while
            // ".nomedia" (dot at 0) or "README" (no dot) selects the whole name.
            int lastInd = file.getName().lastIndexOf(".");
            if (lastInd == 0 || lastInd == -1) {
                renameEdit.setSelection(0, file.getName().length());
            } else {

                // For "movie.mp4", lastInd is 5 and ind is 9 - 5 = 4, so the selection runs from 0
                // to 9 - 4 = 5.
                int ind = file.getName().length() - lastInd;
                renameEdit.setSelection(0, file.getName().length() - ind);
            }

            Button renameCancelButton = (Button) renameDialog
                    .findViewById(R.id.rename_cancel);
            Button renameOkButton = (Button) renameDialog
                    .findViewById(R.id.rename_ok);

            renameCancelButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    renameDialog.dismiss();
                }
            });

            renameOkButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (renameEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(getApplicationContext(),
                                "File name should not empty..!", 1000).show();
                    } else {
                        // The new path keeps the old parent folder and uses the trimmed text as
                        // the whole new name, extension included.
                        String newName = renameEdit.getText().toString()
                                .trim();
                        File oldFile = new File(renmeFile);
                        String newPath = oldFile.getParent() + "/"
                                + newName;

                        // Utilities.renameWithoutReplacing decides success. On success the row's
                        // bean gets the new name and path in place; because files_list holds the
                        // same bean objects as the list it was built from, that list shows the
                        // change as well.
                        if (Utilities.renameWithoutReplacing(oldFile, new File(newPath))) {

                            Toast.makeText(getApplicationContext(),
                                    "Rename successfully", 1000).show();

                            Bean fdb = files_list.get(renamePosition);
                            fdb.setFileName(newName);
                            fdb.setPath(newPath);

                            // renamePosition indexes files_list as it stood when the row was
                            // selected.
                            check_List.set(renamePosition, false);

                            check_bool = false;

                            checked_Path.clear();
                            checked_Position.clear();
                            checkedbean.clear();

                            adapter.notifyDataSetChanged();
                            if (preferences.getInt("item_type", 1)== 1){
                                listView.invalidateViews();
                            }else {
                                gridView.invalidateViews();
                            }
                            renameDialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "Rename failed", 1000).show();
                        }
                    }
                }
            });
            // Cleared before the dialog shows, so Cancel also leaves nothing selected, while
            // check_List keeps this row's flag until a rename succeeds.
            checked_Path.clear();
            checked_Position.clear();
            checkedbean.clear();
            renameDialog.show();
        }
    }
    public void share() {
        if (checked_Path.size() == 0) {

            Toast.makeText(getApplicationContext(), "No files selected", 1000).show();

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

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            // The list of selected paths also goes in as the subject extra.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, checked_Path);
            shareIntent.setType("*/*");
            ArrayList<Uri> uris=new ArrayList<Uri>();
            for (String filePath : checked_Path) {
                File file = new File(filePath);
                // The read-grant flag is set on every pass; adding it again has no further effect,
                // and it lets the receiver open the URIs.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uris.add(FileProvider.getUriForFile(context,"com.rs.filemanager.fileprovider",file ));

            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(shareIntent);
            // Selection is cleared right after the intent starts; the URIs were already built from
            // the paths.
            checked_Path.clear();
            checked_Position.clear();
            checkedbean.clear();
            check_bool = false;

            for (int i = 0; i < check_List.size(); i++) {
                check_List.set(i, false);
            }
            if (preferences.getInt("item_type", 1)== 1){
                listView.invalidateViews();

            }else {
                gridView.invalidateViews();
            }
        }
    }
    /**
     * Menu version of the view picker: saves the choice, swaps which view is visible and refreshes
     * through the current adapter without building a new one.
     */
    void list_grid() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] cr = {"list", "grid"};
        builder.setItems(cr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (cr[which] == "list") {
                    int previousType = preferences.getInt("item_type", 1);
                    editor.putInt("item_type", 1);
                    editor.commit();
                    gridView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (previousType == 1) {
                        adapter.notifyDataSetChanged();
                        listView.invalidateViews();
                    } else {
                        adapter.notifyDataSetChanged();
                        gridView.invalidateViews();
                    }
                } else if (cr[which] == "grid") {
                    int previousType = preferences.getInt("item_type", 1);
                    editor.putInt("item_type", 2);
                    editor.commit();
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    if (previousType == 1) {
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
     * Passes all selected paths to FavarateDB.insert in a single call, then leaves selection mode
     * and restores the menu, search button and action buttons.
     */
    private void addfavorate() {
        if(checked_Path.size()==0){
            Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT).show();
        }else{

            check_bool=false;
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

            // The database helper gets the live checked_Path list, which is cleared a few lines
            // later once insert has returned.
            FavarateDB fdp = new FavarateDB(LargeFiles.this);
            fdp.insert(checked_Path);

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
     * Shows properties for the selection: one path gets name, type, parent, modified time, size
     * and an icon; several paths get counts and a total size. Any exception, such as a null
     * listing inside findItems, lands in the outer catch, which resets the screen and shows "Not a
     * readable file".
     */
    @SuppressLint("NewApi")
    public void properties() {
        try {
            if (checked_Path.size() == 0) {

                Toast.makeText(getApplicationContext(), "No files selected", 1000).show();

            } else {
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
                    Button propPath = (Button) dialog.findViewById(R.id.propPathButton);

                    ImageView propImage = (ImageView) dialog.findViewById(R.id.properties_Ficon);

                    TextView pro_name = (TextView) dialog.findViewById(R.id.properties_Fname);
                    TextView pro_type = (TextView) dialog.findViewById(R.id.propTypeMain);
                    TextView pro_path = (TextView) dialog.findViewById(R.id.proppathMain);
                    TextView pro_contains = (TextView) dialog.findViewById(R.id.propContainsMain);
                    TextView pro_size = (TextView) dialog.findViewById(R.id.propUsedMain);
                    TextView pro_modi = (TextView) dialog.findViewById(R.id.propModifiedMain);

                    final File f = new File(checked_Path.get(0));

                    pro_name.setText("" + f.getName());
                    // The parent path is shown underlined across its whole length.
                    SpannableString str = new SpannableString("" + f.getParent());
                    str.setSpan(new UnderlineSpan(), 0, f.getParent().length(), 0);
                    pro_path.setText(str);
                    Date lastModDate = new Date(f.lastModified());
                    pro_modi.setText("" + DateFormat.getDateTimeInstance().format(lastModDate));

                    // findItems adds to the shared counters, so they are zeroed first. It counts
                    // nested entries only: a folder holding 3 files and one subfolder with 2 files
                    // shows "5 Files , 1 Folders".
                    if (f.isDirectory()) {
                        files = 0;
                        folders = 0;
                        pro_type.setText("Folder");
                        fileSize=0;
                        findItems(f);
                        pro_contains.setText(files + " Files , " + folders + " Folders");
                        propImage.setImageResource(R.drawable.foldericon1);
                        // formatSize returns the number and sets avai to the unit. The pattern
                        // "##.##" keeps at most two decimals, so 1.5 shows as "1.5" and 1.456 as
                        // "1.46".
                        float temp = formatSize(fileSize);
                        pro_size.setText(new DecimalFormat("##.##").format(temp) + " " + avai);

                    } else {
                        pro_type.setText("File");
                        pro_contains.setText("1 File");

                        String temp = f.getName().toLowerCase();
                        // Images get a 60 x 60 thumbnail of the decoded file; a decode failure
                        // leaves the layout's default icon.
                        if (temp.endsWith(".jpg") || temp.endsWith(".jpeg") || temp.endsWith(".png")) {
                            try {
                                Bitmap thumb = BitmapFactory.decodeFile((f.toString()));
                                thumb = ThumbnailUtils.extractThumbnail(thumb, 60, 60);
                                propImage.setImageBitmap(thumb);
                            } catch (Exception e) {
                            }

                        } else if (temp.endsWith(".mp3") || temp.endsWith(".amr") || temp.endsWith(".wav") || temp.endsWith(".ogg")) {
                            MediaMetadataRetriever metaRetriver;
                            byte[] art;
                            BitmapFactory.Options bfo;
                            bfo = new BitmapFactory.Options();
                            metaRetriver = new MediaMetadataRetriever();
                            // The audio's embedded picture, when present, becomes the icon; the
                            // retriever is released before the bytes are decoded.
                            metaRetriver.setDataSource(getApplicationContext(), Uri.fromFile(new File(f.getAbsolutePath())));
                            art = metaRetriver.getEmbeddedPicture();
                            metaRetriver.release();
                            if (art != null) {
                                Bitmap songImage = BitmapFactory
                                        .decodeByteArray(art, 0, art.length, bfo);
                                propImage.setImageBitmap(songImage);
                            }else {
                                propImage.setImageResource(R.drawable.audio1);
                            }

                        } else if (temp.endsWith(".apk")) {
                            try {
                                PackageManager pm = getPackageManager();
                                // sourceDir and publicSourceDir are pointed at the archive so
                                // loadIcon can read its resources. A file that is not a valid APK
                                // gives null info, the dereference throws and the launcher icon is
                                // shown instead.
                                PackageInfo packageInfo = pm.getPackageArchiveInfo(f.toString(), 0);
                                packageInfo.applicationInfo.sourceDir = f.toString();
                                packageInfo.applicationInfo.publicSourceDir = f.toString();

                                Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
                                propImage.setImageDrawable(icon);
                            } catch (Exception e) {
                                propImage.setImageResource(R.drawable.ic_launcher);
                            }
                        } else if (temp.endsWith(".mp4") || temp.endsWith(".mkv") || temp.endsWith(".3gp") || temp.endsWith(".avi")) {
                            // Videos get a micro-kind thumbnail built from the file.
                            propImage.setImageBitmap(ThumbnailUtils.createVideoThumbnail(f.toString(), MediaStore.Video.Thumbnails.MICRO_KIND));
                        } else {
                            propImage.setImageResource(R.drawable.unknownfile);
                        }

                        // A file's size is its length in bytes, scaled by formatSize for display.
                        long temp1 = f.length();
                        Log.e("", "" + temp1);
                        float temp2 = formatSize(temp1);
                        pro_size.setText(new DecimalFormat("##.##").format(temp2) + " " + avai);
                    }

                    // Copies this item's full path to the clipboard as plain text.
                    propPath.setOnClickListener(new OnClickListener() {

                        @Override
                        @SuppressLint("NewApi")
                        public void onClick(View v) {
                            ClipboardManager myClipboard;
                            myClipboard=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                            ClipData myClip;
                            String text = f.getPath();
                            myClip = ClipData.newPlainText("", "" + text);

                            myClipboard.setPrimaryClip(myClip);
                            Toast.makeText(getApplicationContext(), "Path has been Copied", 1000).show();
                        }
                    });

                    propCancel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    dialog.setContentView(R.layout.properties_multiple);

                    Button promCopy = (Button) dialog.findViewById(R.id.promCopy);
                    Button promCancel = (Button) dialog.findViewById(R.id.promCancel);

                    TextView promPath = (TextView) dialog.findViewById(R.id.promPathMain);
                    TextView promContain = (TextView) dialog.findViewById(R.id.proMContains);
                    TextView promSize = (TextView) dialog.findViewById(R.id.proMSizeMain);

                    ImageView promIcon = (ImageView) dialog.findViewById(R.id.promIcon);
                    promIcon.getLayoutParams().width = width / 8;
                    promIcon.getLayoutParams().height = width / 8;

                    // The path shown for several items is the parent of the first selected one.
                    final File path1 = new File(checked_Path.get(0));
                    promPath.setText("" + path1.getParent());

                    // Selected files add one each and their length; selected folders add only what
                    // findItems finds inside them, not themselves. A file plus a folder holding 2
                    // files gives "3 Files , 0 Folders".
                    files = 0;
                    folders = 0;
                    fileSize = 0;

                    for (int e = 0; e < checked_Path.size(); e++) {
                        File f = new File(checked_Path.get(e));
                        if (f.isDirectory()) {
                            findItems(f);

                        } else {
                            files++;
                            fileSize += f.length();
                        }
                    }
                    promContain.setText(files + " Files , " + folders + " Folders");
                    float af = formatSize(fileSize);
                    promSize.setText(new DecimalFormat("##.##").format(af) + " " + avai);

                    promCopy.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ClipboardManager myClipboard1;
                            myClipboard1=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                            ClipData myClip1;
                            String text1 = path1.getParent();
                            myClip1 = ClipData.newPlainText("", "" + text1);
                            myClipboard1.setPrimaryClip(myClip1);
                            Toast.makeText(getApplicationContext(), "Path has been Copied", 1000).show();
                        }
                    });
                    promCancel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
                // The dialog is shown and the selection cleared at once, so the dialog's handlers
                // rely only on the File objects they captured.
                dialog.show();
                checked_Path.clear();
                checked_Position.clear();
                checkedbean.clear();
                search.setVisibility(View.VISIBLE);
                for (int i = 0; i < check_List.size(); i++) {
                    check_List.set(i, false);

                }
                check_bool = false;

                if (preferences.getInt("item_type", 1)== 1){

                    adapter.notifyDataSetChanged();
                    listView.invalidateViews();

                }else {
                    gridView.invalidateViews();
                    adapter.notifyDataSetChanged();

                }
            }
        } catch (Exception e) {
            refreshAdapter();
            Toast.makeText(getApplicationContext(), "Not a readable file", 1000).show();
        }
    }
    /**
     * Creates a folder named by the user inside copyPath, then relists copyPath's subfolders into
     * the copy picker. An existing folder of that name is reported and nothing is created.
     */
    void new_folder() {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("New");
        dialog.setContentView(R.layout.new_folder);

        final EditText edittext = (EditText) dialog.findViewById(R.id.editText1);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);

        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edittext.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter your folder name", Toast.LENGTH_LONG).show();

                }	else {
                    String name = edittext.getText().toString().trim();
                    File directory = new File(copyPath + "/" + name);
                    if (directory.isDirectory()){
                        Toast.makeText(getApplicationContext(), "Folder may Exist or failed to created", 1000).show();

                    }else{
                        try{
                            // A failed mkdir only shows a toast; the listing below still
                            // refreshes.
                            if(!directory.mkdir()){
                                Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();

                            }
                        }catch(Exception e){
                            Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
                        }
                        if (copyPath != null) {
                            try {
                                File listFile[] = new File(copyPath).listFiles();
                                // Folders sort before files. Entries of the same kind compare as
                                // 0, and Arrays.sort on objects is stable, so they keep the order
                                // listFiles gave.
                                Arrays.sort(listFile, new Comparator<File>() {
                                    public int compare(File dd1, File dd2) {

                                        if (dd1.isDirectory() == dd2.isDirectory())
                                            return 0;

                                        else if (dd1.isDirectory() && !dd2.isDirectory()) {
                                            return -2;
                                        } else {
                                            return 1;
                                        }

                                    }
                                });

                                ArrayList<Bean> externallist_view = new ArrayList<>();
                                for (int i = 0; i < listFile.length; i++) {

                                    // Only folders become rows, because the picker chooses a
                                    // destination folder.
                                    if (listFile[i].isDirectory()) {
                                        Bean fdb = new Bean();

                                        fdb.setFileName(listFile[i].getName());
                                        fdb.setPath(listFile[i].toString());
                                        externallist_view.add(fdb);

                                    }

                                }
                                DialogAdaper adapter = new DialogAdaper(externallist_view);
                                copyListView.setAdapter(adapter);
                                dialog.dismiss();
                            } catch (Exception e) {

                                Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            DialogAdaper adapter = new DialogAdaper(Utilities.external_memoryList);
                            copyListView.setAdapter(adapter);
                            dialog.show();
                        }
                    }
                }
            }
        });

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Shows the destination picker for the selection; OK then runs Copy into copyPath.
     * refreshAdapter here resets the menu and row flags but leaves checked_Path, checked_Position
     * and checkedbean intact, and Copy reads them.
     */
    private void copyTo() {

        if (checked_Path.size() > 0) {
            copy_bool = true;
            refreshAdapter();
            // An empty copyPath with entercount 0 means the picker is showing the storage roots.
            copyPath = "";
            entercount=0;
            final Dialog dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.copy_layout);

            ViewGroup.LayoutParams layoutParams = ((RelativeLayout) dialog.findViewById(R.id.customtextviewdialog)).getLayoutParams();
            // The dialog takes width / 1.2 and height / 1.4, for example 900 x 1371 px on a 1080 x
            // 1920 screen.
            layoutParams.width = (int) (width / 1.2);
            layoutParams.height = (int) (height / 1.4);

            Button copy_ok = (Button) dialog.findViewById(R.id.click_ok);
            Button copy_cancel = (Button) dialog.findViewById(R.id.click_cancel);
            Button back = (Button) dialog.findViewById(R.id.back);
            Button new_folder = (Button) dialog.findViewById(R.id.new_folder);
            new_folder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new_folder();
                }
            });
            copyListView = (ListView) dialog.findViewById(R.id.listView1);
            final TextView title=(TextView)dialog.findViewById(R.id.titletext);
            if (move_bool==true){
                title.setText("Move To");
            }else {
                title.setText("Copy To");
            }
            // OK closes the picker and starts Copy; copy_bool is set true again because a Cancel
            // during an earlier run left it false.
            copy_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy_bool = true;
                    dialog.cancel();
                    new Copy().execute("");

                }
            });
            copy_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel drops the selected paths; row flags were already reset by
                    // refreshAdapter when the picker opened.
                    dialog.cancel();
                    checked_Position.clear();
                    checkedbean.clear();
                    checked_Path.clear();
                }
            });

            back.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Trace: roots, then /storage/emulated/0 (depth 1), then DCIM (depth 2). Back
                    // drops to 1 and lists DCIM's parent; back again drops to 0 and shows the
                    // roots; back at 0 closes the picker.
                    if (entercount != 0) {
                        entercount--;
                        if (entercount == 0) {
                            copyPath = "";
                            copyListView.setAdapter(new DialogAdaper(Utilities.external_memoryList));
                            return;
                        }
                        File path = new File(copyPath);
                        // copyPath moves up one level and that parent's subfolders are listed.
                        path = new File(path.getParent());

                        File listFile[] = path.listFiles();
                        copyPath = path.getAbsolutePath();
                        Arrays.sort(listFile, new Comparator<File>() {

                            public int compare(File dd1, File dd2) {

                                if (dd1.isDirectory() == dd2
                                        .isDirectory())
                                    return 0;

                                else if (dd1.isDirectory()
                                        && !dd2.isDirectory()) {
                                    return -2;
                                } else {
                                    return 1;
                                }

                            }
                        });

                        ArrayList<Bean> externallist_view = new ArrayList<>();
                        for (int i = 0; i < listFile.length; i++) {
                            if (listFile[i].isDirectory()) {

                                Bean fdb = new Bean();
                                fdb.setFileName(listFile[i].getName());
                                fdb.setPath(listFile[i].toString());
                                externallist_view.add(fdb);

                            }
                        }
                        DialogAdaper adapter = new DialogAdaper(externallist_view);
                        copyListView.setAdapter(adapter);
                    } else {
                        dialog.cancel();
                    }
                }
            });
            DialogAdaper adapter = new DialogAdaper(Utilities.external_memoryList);
            copyListView.setAdapter(adapter);
            dialog.show();
        } else {
            Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Deletes depth first, a folder's children before the folder itself, because File.delete
     * removes only empty folders. Every removed path is also sent to the media scanner.
     */
    public void delete(File file){

        if (file.isDirectory()){
            File[] files1 = file.listFiles();
            for (File filterfile : files1) {
                delete(filterfile);
            }
        }
        file.delete();
        update(file);
    }
    /**
     * Copies source into the folder dest. For a folder, its entries go into dest itself, each
     * child folder getting a same-named subfolder and a recursive call; a single file goes to
     * dest/name. Per-file progress feeds copyBar, and the labels change through runOnUiThread.
     */
    private void copy(File source, File dest) throws IOException{

        if (source.isDirectory()) {
            File[] list_my = source.listFiles();

            for (int i = 0; i < list_my.length; i++) {
                // calculate restarts for each entry, so each file's percent starts again at 0.
                calculate = 0;
                if (!list_my[i].isDirectory()) {

                    copy_fileSize =list_my[i].length();
                    // For a 200,000,000-byte file one percent is 2,000,000 bytes, so after
                    // 50,000,000 bytes copied the bar shows 25.
                    copy_fileSize1percent = copy_fileSize / 100;
                    InputStream in = new FileInputStream(list_my[i]);
                    OutputStream out = null;
                    try {
                        final File target = new File(dest.toString() +"/"+ list_my[i].getName());
                        Log.e("",""+target.toString());
                        out = new FileOutputStream(target);
                        // The loop index is copied into a final so the UI runnable can read it.
                        final int index = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                from.setText(""+list_my[index].toString());
                                to.setText(""+target.getParent().toString());
                            }
                        });
                        // A 1024-byte buffer; read returns -1 at end of stream, which ends the
                        // loop.
                        byte[] buf = new byte[1024];

                        int len;
                        while ((len = in.read(buf)) > 0) {
                            calculate += len;
                            // files under 100 bytes have no whole percent step
                            long percent = copy_fileSize1percent > 0 ? calculate / copy_fileSize1percent : 100;

                            copyBar.setProgress((int) percent);

                            copyBar.setProgress((int) percent);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    copyRate.setText(""+copyBar.getProgress());
                                }
                            });
                            out.write(buf, 0, len);
                        }
                        // The scanner is told about the new file once all its bytes are written.
                        update(target);

                        out.flush();
                    } finally {
                        in.close();
                        if (out != null) {
                            out.close();
                        }
                    }
                } else {
                    // A child folder is recreated under dest by name and filled by a recursive
                    // call.
                    String destDir = dest.toString() + "/" + list_my[i].getName();
                    Log.e("",""+destDir);
                    File destFile = new File(destDir);
                    destFile.mkdir();
                    update(destFile);
                    copy(list_my[i], destFile);
                }
            }
        } else {
            try {

                copy_fileSize = source.length();
                copy_fileSize1percent = copy_fileSize / 100;

                InputStream in = new FileInputStream(source);
                final File target = new File(dest.toString() +"/"+ source.getName());
                Log.e("",""+target.toString());
                OutputStream out = null;
                try {
                    // FileOutputStream truncates its target on open, so copying a file into its
                    // own folder would empty it before any byte is read; the canonical paths are
                    // compared first and such a copy is refused.
                    if (target.getCanonicalPath().equals(source.getCanonicalPath())) {
                        throw new IOException("Source and destination are the same file");
                    }
                    out = new FileOutputStream(target);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            from.setText(""+source.toString());
                            to.setText(""+target.getParent().toString());
                        }
                    });
                    byte[] buf = new byte[1024];
                    int len;

                    while ((len = in.read(buf)) > 0) {
                        calculate += len;
                        // files under 100 bytes have no whole percent step
                        long percent = copy_fileSize1percent > 0 ? calculate / copy_fileSize1percent : 100;

                        copyBar.setProgress((int) percent);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                copyRate.setText(""+copyBar.getProgress());
                            }
                        });
                        out.write(buf, 0, len);
                    }
                    update(target);
                    out.flush();
                } finally {
                    in.close();
                    if (out != null) {
                        out.close();
                    }
                }
            } catch (Exception e) {
                e.getMessage();
                Log.e("",""+e);
                // Any failure in the single-file branch is rethrown as IOException, so
                // Copy.doInBackground catches it and leaves the path out of copied.
                throw new IOException(e);
            }
        }
    }
    /**
     * Asks the media scanner to rescan one path so media listings pick up a created, changed or
     * removed file.
     */
    public void update(File file) {

        Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);

    }
    /**
     * Broadcasts the scanner-finished action with the given folder's file URI.
     */
    public void folderUpdate(File file) {

        Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);

        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);

    }
    /**
     * Recursive count into the files, folders and fileSize fields; callers zero them first. Each
     * folder below path adds one to folders and is walked; each file adds one to files and its
     * length to fileSize. An unreadable folder gives a null listing and throws, which properties
     * catches.
     */
    private void findItems(File path) {

        File[] allfiles = path.listFiles();
        for (int j = 0; j < allfiles.length; j++) {
            if (allfiles[j].isDirectory()) {
                folders++;
                findItems(allfiles[j]);
            } else {
                files++;
                fileSize += allfiles[j].length();
            }
        }

    }
    /**
     * Scales bytes by 1024 per step, up to GB, and returns the number. The unit goes into avai,
     * which callers read straight after the call; below 1024 it is "Bytes". Example: 1536 gives
     * 1.5 with KB, and 5,242,880 gives 5.0 with MB.
     */
    public float formatSize(long l) {
        float temp = l;
        avai = "Bytes";
        // 1 << 10 is 1024 and the tests use >=, so exactly 1024 bytes gives 1.0 KB; nothing goes
        // past GB, so 2 TB shows as 2048 GB.
        if (temp >= 1 << 10) {
            avai = "KB";
            temp = temp / (1024f);
            if (temp >= 1 << 10) {
                avai = "MB";
                temp = temp / (1024f);
                if (temp >= 1 << 10) {
                    avai = "GB";
                    temp = temp / (1024f);
                }
            }
        }

        return temp;

    }

    /**
     * Returns the screen to browse mode: restores the starting menu, turns selection mode off and
     * rebuilds check_List as all false at the shared list's length. It leaves checked_Path,
     * checked_Position and checkedbean alone, so callers that end a selection clear those
     * themselves.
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
        for (int i = 0; i < Utilities.largeFiles.size(); i++) {
            check_List.add(false);
        }

        adapter.notifyDataSetChanged();
        if (preferences.getInt("item_type", 1)== 1){
            listView.invalidateViews();
            adapter.notifyDataSetChanged();
        }		else {
            gridView.invalidateViews();
            adapter.notifyDataSetChanged();
        }
        search.setVisibility(View.VISIBLE);
        delete.setVisibility(View.GONE);
    }
    /**
     * Binds files_list rows in either layout and wires each row's tap, long press and checkbox to
     * the selection lists. Building one resets the activity's row state, so every new adapter
     * starts with nothing checked.
     */
    protected class MyAdapter11 extends BaseAdapter {
        Context context;
        View view;
        LayoutInflater inflater;
        Initilize initilize;

        /**
         * The argument must be a list other than files_list, because files_list is cleared before
         * the argument is copied in; check_List is rebuilt at the argument's length.
         */
        public MyAdapter11(Context context, ArrayList<Bean> files_list2) {
            files_list.clear();
            this.context = context;
            check_List.clear();
            files_list.addAll(files_list2);
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            audio_thumbNails.clear();
            audio_get_bool.clear();
            // One placeholder bitmap is decoded once and stored for every row, with a false flag
            // per row in audio_get_bool.
            Bitmap mIcon1 = BitmapFactory.decodeResource(getResources(),R.drawable.documents);
            for (int i = 0; i < files_list2.size(); i++) {

                check_List.add(false);
                audio_thumbNails.add(mIcon1);
                audio_get_bool.add(false);

            }

        }

        @Override
        public int getCount() {
            return files_list.size();
        }

        @Override
        public Object getItem(int postion) {
            return files_list.get(postion);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A row view is inflated only when none is recycled; its subviews are found once and
            // kept in an Initilize tag for later binds.
            view = convertView;
            if (view == null) {
                // The layout follows item_type at inflate time: custome_list with checkBox1 for 1,
                // custome_gridview with grid_checkbox for 2.
                initilize = new Initilize(view, preferences.getInt("item_type", 1));
                if (preferences.getInt("item_type", 1)== 1){
                    view = inflater.inflate(R.layout.custome_list, parent, false);
                    initilize.viewLayout = (LinearLayout) view.findViewById(R.id.custome_list);
                    initilize.Seperate_checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                }
                else if (preferences.getInt("item_type", 0)== 2){
                    view = inflater.inflate(R.layout.custome_gridview, parent, false);
                    initilize.viewLayout = (LinearLayout) view.findViewById(R.id.custome_list);
                    initilize.Seperate_checkBox = (CheckBox) view.findViewById(R.id.grid_checkbox);
                }

                initilize.file_name_tv = (TextView) view.findViewById(R.id.textView_file);
                initilize.imageView = (ImageView) view.findViewById(R.id.imageView1);

                // Icons are a square one sixth of the screen width, 180 px on a 1080 px screen.
                ViewGroup.LayoutParams layoutParams = initilize.imageView.getLayoutParams();
                layoutParams.height = width / 6;
                layoutParams.width = width / 6;

                if (preferences.getBoolean("applydarkToggle",false)){
                    initilize.file_name_tv.setTextColor(getResources().getColor(R.color.darktextcolor));
                }
                view.setTag(initilize);
            } else {
                initilize = (Initilize) view.getTag();
            }

            // The checkbox mirrors this row's flag and shows only in selection mode.
            initilize.Seperate_checkBox.setChecked(check_List.get(position));
            if (check_bool) {
                initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
            } else {
                initilize.Seperate_checkBox.setVisibility(View.GONE);
            }

            // Checked rows are gray; others are white, or transparent with the dark theme or a
            // background image.
            if (check_List.get(position)) {
                initilize.viewLayout.setBackgroundColor(Color.GRAY);
            } else if (Utilities.backgroundBitmap==null){
                if (preferences.getBoolean("applydarkToggle",false)){
                    initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                else {
                    initilize.viewLayout.setBackgroundColor(Color.WHITE);
                }
            }  else {
                initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
            }


            initilize.file_name_tv.setText("" + files_list.get(position).getFileName());

            String fileName = files_list.get(position).getFileName();

            // Extensions are matched case-sensitively here, so "A.JPG" gets the unknown-file icon,
            // while the tap handler lowercases the path first.
            final String path1 = files_list.get(position).getPath();
            if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png") || fileName.endsWith(".gif")) {
                try {

                    imageLoader.displayImage("file:///" + path1, initilize.imageView, null, new ImageLoadingListener() {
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
                } catch (Exception e) {
                }
            } else if (fileName.endsWith(".mp3") || fileName.endsWith(".amr") || fileName.endsWith(".wav") || fileName.endsWith(".ogg")) {
                // A recycled view may still have a load queued for an earlier image row;
                // cancelling it keeps that result from replacing the audio icon.
                imageLoader.cancelDisplayTask(initilize.imageView);
                initilize.imageView.setImageResource(R.drawable.audio1);
            }
            else if (fileName.endsWith(".mp4") || fileName.endsWith(".mkv") || fileName.endsWith(".3gp") || fileName.endsWith(".avi")) {
                // Videos are also handed to the image loader with their file URI.
                imageLoader.displayImage("file:///" + path1, initilize.imageView, null, new ImageLoadingListener() {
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
            }
            else if (fileName.endsWith(".apk")) {
                try {
                    PackageManager pm = getPackageManager();
                    // Same archive-icon lookup as in properties: the paths are set so loadIcon can
                    // read the APK, and a null result falls back to the launcher icon.
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(path1, 0);
                    packageInfo.applicationInfo.sourceDir = path1;
                    packageInfo.applicationInfo.publicSourceDir = path1;

                    Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
                    initilize.imageView.setImageDrawable(icon);
                } catch (Exception e) {
                    initilize.imageView.setImageResource(R.drawable.ic_launcher);
                }
            } else if (fileName.endsWith(".pdf")) {
                initilize.imageView.setImageResource(R.drawable.pdf);
            }
            else if (fileName.endsWith(".txt")||fileName.endsWith(".docx")||fileName.endsWith(".doc")){
                initilize.imageView.setImageResource(R.drawable.text);
            }
            else {
                initilize.imageView.setImageResource(R.drawable.unknownfile);
            }
            // Listeners are set on every bind so each one captures this row's current position.
            initilize.Seperate_checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    boolean wasChecked=check_List.get(position);
                    if (wasChecked) {
                        checked_Path.remove(files_list.get(position).getPath());
                        check_List.set(position, false);
                        // new Integer(position) makes remove match by value; remove(int) would
                        // drop whatever sits at that index instead.
                        checked_Position.remove(new Integer(position));
                        checkedbean.remove(files_list.get(position));
                        if (preferences.getInt("item_type", 1)== 1){
                            listView.invalidateViews();

                        }else {
                            gridView.invalidateViews();
                        }
                    }
                    else if(!wasChecked){
                        checked_Path.add(files_list.get(position).getPath());
                        check_List.set(position, true);
                        checked_Position.add(position);
                        checkedbean.add(files_list.get(position));
                        if (preferences.getInt("item_type", 1)== 1){
                            listView.invalidateViews();

                        }else {
                            gridView.invalidateViews();
                        }
                    }
                    Log.e("path = ", "" + checked_Path);
                    Log.e("position =", "" + checked_Position);
                }
            });
            // The first long press enters selection mode: it swaps the menu to item actions, shows
            // the action buttons and checks this row. Later long presses in selection mode only
            // show the buttons again.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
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
                        if (preferences.getInt("item_type", 1)== 1){
                            listView.invalidateViews();

                        }else {
                            gridView.invalidateViews();
                        }
                    }
                    return false;
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // In selection mode a tap toggles the row in all four selection structures;
                    // otherwise the file is opened.
                    if(check_bool ){
                        boolean wasChecked=check_List.get(position);
                        if (wasChecked) {
                            checked_Path.remove(files_list.get(position).getPath());
                            check_List.set(position, false);
                            checked_Position.remove(new Integer(position));
                            checkedbean.remove(files_list.get(position));
                            if (preferences.getInt("item_type", 1)== 1){
                                listView.invalidateViews();

                            }else {
                                gridView.invalidateViews();
                            }
                        }
                        else if(!wasChecked){
                            checked_Path.add(files_list.get(position).getPath());
                            check_List.set(position, true);
                            checked_Position.add(position);
                            checkedbean.add(files_list.get(position));
                            if (preferences.getInt("item_type", 1)== 1){
                                listView.invalidateViews();

                            }else {
                                gridView.invalidateViews();
                            }
                        }
                        Log.e("path = ", "" + checked_Path);
                        Log.e("position =", "" + checked_Position);
                    }
                    else {
                        // Known extensions open straight away with a matching MIME type through a
                        // FileProvider content URI; any other file asks the user which kind to
                        // open it as.
                        final String dpath = files_list.get(position).getPath();
                        if (dpath.toLowerCase().endsWith(".jpeg") || dpath.toLowerCase().endsWith(".jpg") || dpath.toLowerCase().endsWith(".png")
                                || dpath.toLowerCase().endsWith(".gif") || dpath.toLowerCase().endsWith(".bmp")) {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(dpath)), "image/*");
                            startActivity(intent);
                        } else if (dpath.toLowerCase().endsWith(".mp3") || dpath.toLowerCase().endsWith(".amr")
                                || dpath.toLowerCase().endsWith(".wav") || dpath.toLowerCase().endsWith(".ogg")) {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(dpath)), "audio/*");
                            startActivity(intent);
                        } else if (dpath.toLowerCase().endsWith(".mp4") || dpath.toLowerCase().endsWith(".avi")
                                || dpath.toLowerCase().endsWith(".3gp") || dpath.toLowerCase().endsWith(".mkv") || dpath.toLowerCase().endsWith(".flv")) {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(dpath)), "video/*");
                            startActivity(intent);
                        }
                        else if (dpath.toLowerCase().endsWith(".apk")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(
                                    dpath)),
                                    "application/vnd.android.package-archive");
                            startActivity(intent);
                        } else if (dpath.toLowerCase().endsWith(".pdf")) {
                            // The pdf and text launches catch the failure when no app handles the
                            // type, such as ActivityNotFoundException, and show a toast.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(
                                        dpath)),
                                        "application/pdf");
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "sorry, no Applications Available", 1200).show();
                            }
                        } else if (dpath.toLowerCase().endsWith(".txt") ||dpath.toLowerCase().endsWith(".doc")
                                || dpath.toLowerCase().endsWith(".txt")){
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(
                                        dpath)),
                                        "text/*");
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "sorry, no Applications Available", 1200).show();
                            }
                        }
                        else {

                            final CharSequence[] cs = {"Text","Image", "Audio", "Video", "Others"};
                            AlertDialog.Builder builder = new AlertDialog.Builder(LargeFiles.this);
                            builder.setTitle("Open As");
                            builder.setItems(cs, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (cs[which].equals("Image")) {
                                        Intent intent = new Intent();
                                        intent.setAction(android.content.Intent.ACTION_VIEW);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(dpath)), "image/*");
                                        startActivity(intent);
                                    } else if (cs[which].equals("Audio")){
                                        Intent intent = new Intent();
                                        intent.setAction(android.content.Intent.ACTION_VIEW);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(dpath)), "audio/*");
                                        startActivity(intent);

                                    }
                                    else if (cs[which].equals("Video")) {
                                        Intent intent = new Intent();
                                        intent.setAction(android.content.Intent.ACTION_VIEW);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(dpath)), "video/*");
                                        startActivity(intent);
                                    }else if (cs[which].equals("Text")) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider",  new File(dpath)),
                                                "text/*");
                                        startActivity(intent);
                                    } else if (cs[which].equals("Others")) {

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(dpath)), "*/*");
                                        startActivity(intent);
                                    }
                                }
                            });
                            builder.show();
                        }
                    }
                }
            });

            return view;
        }
    }

    /**
     * Row holder stored in each view's tag; the constructor arguments are ignored and getView
     * fills the fields.
     */
    class Initilize{
        TextView file_name_tv;
        ImageView imageView;
        LinearLayout viewLayout;
        CheckBox Seperate_checkBox;
        public Initilize(View view, int item_type) {
        }
    }
    @Override
    public void onBackPressed() {
        // Back leaves one mode at a time: selection first, then search, and only with neither open
        // does it finish.
        if (!check_bool && !searchBool) {
            finish();

        } else if (check_bool) {
            // Leaving selection clears the three lists and lets refreshAdapter reset the flags and
            // menu; an open search stays open.
            file_name.setVisibility(View.VISIBLE);
            checked_Path.clear();
            checked_Position.clear();
            checkedbean.clear();
            refreshAdapter();
        } else if(searchBool){
            // Leaving search rebuilds the adapter over the whole shared list, undoing the filter
            // and any row flags.
            file_name.setVisibility(View.VISIBLE);
            searchBool=false;
            searchEditText.setVisibility(View.GONE);
            search.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);

            if (preferences.getInt("item_type", 1)== 1){
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                adapter = new LargeFiles.MyAdapter11(LargeFiles.this,Utilities.largeFiles);
                gridView.setAdapter(adapter);
                listView.setAdapter(adapter);
            }
            else if (preferences.getInt("item_type", 0)== 2){
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                adapter = new LargeFiles.MyAdapter11(LargeFiles.this,Utilities.largeFiles);
                listView.setAdapter(adapter);
                gridView.setAdapter(adapter);
            }
        }else
            finish();

    }
    /**
     * Rebuilds Utilities.largeFiles off the main thread by scanning every root in
     * Utilities.external_memoryList. The scan collects into its own list, which replaces the
     * shared list's contents when the scan ends.
     */
    public class DocAsync extends AsyncTask<Void,Void,Void> {
        /**
         * Carries the scan result from doInBackground to onPostExecute.
         */
        ArrayList<Bean> found;

        @Override
        protected Void doInBackground(Void... voids) {

            // A fresh scanned list per run, so onCall and dir start from empty.
            scanned = new ArrayList<>();
            for (int a = 0; a < Utilities.external_memoryList.size(); a++) {
                onCall(Utilities.external_memoryList.get(a).getPath());
            }
            found = scanned;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread: stops the spinner, swaps the shared list's contents and
            // builds one new adapter for both views, which also resets every row flag.
            super.onPostExecute(aVoid);
            refreshLayout.setRefreshing(false);
            Utilities.largeFiles.clear();
            Utilities.largeFiles.addAll(found);
            adapter = new LargeFiles.MyAdapter11(LargeFiles.this,Utilities.largeFiles);
            gridView.setAdapter(adapter);
            listView.setAdapter(adapter);
        }
    }
    /**
     * Lists folders for the copy destination picker; tapping one enters it and replaces the list
     * with its subfolders.
     */
    class DialogAdaper extends BaseAdapter {
        ArrayList<Bean> beanList = new ArrayList<Bean>();

        public DialogAdaper(ArrayList<Bean> externallist_view) {
            beanList.addAll(externallist_view);
            // The inflater field's null initializer runs before this constructor body, wherever
            // the field is declared in the class, so this assignment stands.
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

        LayoutInflater inflater = null;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.custome_list, null);

            TextView listTextView = (TextView) view.findViewById(R.id.textView_file);
            ImageView listImageView = (ImageView) view.findViewById(R.id.imageView1);
            listImageView.getLayoutParams().width = width / 6;
            listImageView.getLayoutParams().height = width / 6;
            listImageView.setBackgroundResource(R.drawable.foldericon1);

            listTextView.setText("" + beanList.get(position).getFileName());
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    enterinto(new File(beanList.get(position).getPath()));
                }

                // A null listing for an unreadable folder shows a toast and leaves copyPath and
                // entercount unchanged; otherwise depth grows by one and copyPath becomes this
                // folder.
                private void enterinto(File path2) {
                    File ListFile[] = path2.listFiles();
                    if (ListFile == null) {
                        Toast.makeText(context, "Folder cannot be opened", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    entercount++;
                    copyPath = path2.getAbsolutePath();

                    Arrays.sort(ListFile, new Comparator<File>() {

                        public int compare(File dd1, File dd2) {

                            if (dd1.isDirectory() == dd2.isDirectory()){
                                return 0;}

                            else if (dd1.isDirectory() && !dd2.isDirectory()) {
                                return -2;
                            } else {
                                return 1;
                            }

                        }
                    });

                    ArrayList<Bean> externallist_view = new ArrayList<>();
                    for (int i = 0; i < ListFile.length; i++) {

                        if (ListFile[i].isDirectory()) {

                            Bean fdb = new Bean();

                            fdb.setFileName(ListFile[i].getName());
                            fdb.setPath(ListFile[i].toString());

                            externallist_view.add(fdb);

                        }
                    }
                    DialogAdaper adapter = new DialogAdaper(externallist_view);
                    copyListView.setAdapter(adapter);
                }
            });
            return view;
        }

    }
    /**
     * Copies or moves the selected items into copyPath while a progress dialog shows file names,
     * per-file percent and item count. The dialog's Cancel clears copy_bool, which stops the loop
     * before the next item and skips deleting sources.
     */
    class Copy extends AsyncTask<String, Integer, Boolean> {
        Button cancel, hide;
        Dialog progressDialog;
        ArrayList<String> paths;
        ArrayList<Bean> beans;
        /**
         * Each source path whose copy returned without an exception.
         */
        ArrayList<String> copied = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // The snapshots below are taken on the main thread, so later clears of the live
            // selection lists leave this run's sources unchanged.
            files_count = 0;
            paths = new ArrayList<>(checked_Path);
            beans = new ArrayList<>(checkedbean);
            progressDialog = new Dialog(LargeFiles.this);
            // Back cannot close the dialog; Hide dismisses it while the copy continues, and Cancel
            // also clears copy_bool.
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.copy_progress);
            if (move_bool==true){
                progressDialog.setTitle("Files are moving...");
            }else {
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

            hide.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    progressDialog.dismiss();
                }
            });
            cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    copy_bool = false;
                    progressDialog.dismiss();
                }
            });
            copyBarCount.setEnabled(false);
            copyBar.setEnabled(false);

            // The count bar runs from 0 to the number of selected items, one step per item.
            copyBarCount.setMax(checked_Path.size());
            copyBar.setProgress(0);
            copyRate.setText("0 %");
            progressDialog.show();
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(String... params) {
            // Sources come from paths, the copy of checked_Path taken in onPreExecute.
            for (int f1 = 0; f1 < paths.size(); f1++) {
                // copy_bool is checked once per top-level item, so after Cancel the item in
                // progress still finishes.
                if (copy_bool) {

                    files_count = files_count + 1;
                    copyBarCount.setProgress(files_count);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            copyFilesCount.setText(files_count + " / " + paths.size());
                        }
                    });
                    // Per-item progress counters are reset before each item.
                    calculate = 0;
                    copy_fileSize = 0;
                    copy_fileSize1percent = 0;
                    File source = new File(paths.get(f1));
                    Log.e("",""+paths.get(f1).toString());
                    File dest = new File(copyPath);

                    try {
                        // A folder gets a same-named folder made under the destination and its
                        // contents copied in; a file goes straight into the destination folder.
                        if (source.isDirectory()) {
                            String destDir = dest.toString() + "/" + source.getName();
                            File destFile = new File(destDir);
                            destFile.mkdir();
                            update(destFile);
                            copy(source, destFile);
                        } else {
                            calculate = 0;
                            copy(source, dest);
                        }
                        // Reached only when copy returned normally.
                        copied.add(paths.get(f1));

                    }catch (Exception e) {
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

        @Override
        protected void onPostExecute(Boolean result) {
            // For a move, each copied source is deleted only after doInBackground has returned,
            // recursing through folders, and only when the run was not cancelled.
            if (move_bool) {
                for (int i = 0; copy_bool && i < copied.size(); i++) {
                    File file1 = new File(copied.get(i));
                    delete(file1);
                }
                // the moved files' rows go as Delete removes them
                for (int i = 0; copy_bool && i < beans.size(); i++) {
                    if (copied.contains(beans.get(i).getPath())) {
                        Utilities.largeFiles.remove(beans.get(i));
                        files_list.remove(beans.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                checked_Path.clear();
                checked_Position.clear();
                checkedbean.clear();
            } else if(!move_bool){
                checked_Path.clear();
                checked_Position.clear();
                checkedbean.clear();

            }
            check_bool=false;
            for (int i = 0; i < check_List.size(); i++) {
                check_List.set(i, false);
            }
            // The result toast and dialog close happen only if the run was not cancelled. Cancel
            // has already dismissed the dialog.
            if(copy_bool){
                // Fewer copied than selected means at least one item threw; with 3 selected and 2
                // copied, the partial-failure toast shows.
                if (copied.size() < paths.size()){
                    Toast.makeText(getApplicationContext(), "Some files could not be copied",1000).show();
                }else if (move_bool){
                    Toast.makeText(getApplicationContext(), "Files moved successfully",1000).show();
                }else {
                    Toast.makeText(getApplicationContext(), "Files copied successfully",1000).show();
                }
                progressDialog.cancel();
                progressDialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }
    /**
     * The id registers this device as a test device for the ad request.
     */
    private void nativebanner() {
        // Shows the ad view and loads a request built by Utilities.adRequest; each listener method
        // only calls AdListener's default.
        NativeExpressAdView mAdView=(NativeExpressAdView)findViewById(R.id.nativeadd);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = Utilities.adRequest(this);

        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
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
