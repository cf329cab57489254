/*
 * Lists every .zip and .rar archive found under the storage roots in Utilities.external_memoryList
 * and lets the user act on them. DocAsync walks each root on a background thread through onCall
 * and dir, then refills the shared Utilities.compressed list; MyAdapter11 copies that list into
 * files_list for the list or grid view chosen by the stored item_type preference. A long press
 * turns on selection mode. From then on three parallel lists (checked_Path, checked_Position,
 * checkedbean) and the per-row flags in check_List describe the selection. Each action (delete,
 * rename, share, open, favourite, properties, copy, move) reads them and then clears them. Copy
 * and move choose a destination folder in a dialog that tracks copyPath and entercount, then run
 * the Copy task, which reports progress through shared fields and widgets; the ZIP extraction
 * helpers check each entry path with ensureInside before writing.
 */
package com.rs.filemanager;

import android.Manifest;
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
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.rs.filemanager.DataBaseClasses.FavarateDB;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Holds all screen state in instance fields that the listeners, inner adapters and background
 * tasks below read and write directly, so changing one field's meaning affects every handler that
 * touches it.
 */
@SuppressLint("ValidFragment")
public class Compressed extends AppCompatActivity {
    RelativeLayout mainLayout;
    Context context;
    /**
     * width and height are the display size in pixels, read once in onCreate and used to size
     * buttons, icons and dialogs as fractions of the screen.
     */
    int i, width, height;
    GridView gridView;
    /**
     * One flag per adapter row, true when that row is selected; MyAdapter11's constructor and
     * refreshAdapter rebuild it to the row count, and getView indexes it by position, so it must
     * never be shorter than files_list.
     */
    ArrayList<Boolean> check_List;
    ListView listView, copyListView;
    /**
     * Sized to the row count by MyAdapter11's constructor, alongside check_List and
     * audio_get_bool.
     */
    ArrayList<Bitmap> audio_thumbNails;
    ArrayList<Boolean> audio_get_bool;
    /**
     * The selected Bean objects; delete and move remove rows from files_list and
     * Utilities.compressed by these objects rather than by index.
     */
    ArrayList<Bean> checkedbean;
    /**
     * Replaced whenever the list is rebuilt; many handlers call notifyDataSetChanged on it, so it
     * has to be set before any of them run, which the initial block at the end of onCreate does.
     */
    MyAdapter11 adapter;
    Button delete, homebtn, listgridbtn, list_grid, search, share, check_X, cut, copy;
    EditText searchEditText;
    SwipeRefreshLayout refreshLayout;
    /**
     * checked_Path, checked_Position and checkedbean grow and shrink together, one entry per
     * selected row, and the actions clear all three together when they finish.
     */
    ArrayList<String> checked_Path;
    ArrayList<Integer> checked_Position;
    /**
     * The adapter's own copy of the rows on screen, refilled by MyAdapter11's constructor;
     * positions in check_List and checked_Position index into this list, not into
     * Utilities.compressed.
     */
    ArrayList<Bean> files_list = new ArrayList<>();
    /**
     * Accumulator that onCall and dir append to; DocAsync gives it a new list before each scan.
     */
    ArrayList<Bean> scanned = new ArrayList<>();
    ImageView backImage;
    TextView sub_title, file_name, copyFilesCount, to, from, copyRate;
    SeekBar copyBar, copyBarCount;
    boolean image_bool = true;
    /**
     * avai holds the unit text set by the last formatSize call; copyPath is the destination folder
     * chosen in the copy dialog and is empty while the storage roots are listed.
     */
    String avai, path, copyPath;
    long fileSize;
    /**
     * Counters filled by findItems and the properties dialog; callers zero them before each count
     * because findItems only adds.
     */
    int files, folders;
    String filename;
    /**
     * True while selection mode is on; getView shows the row checkboxes only then, and a row tap
     * toggles selection instead of opening the archive.
     */
    boolean check_bool = false;
    /**
     * searchBool marks the search box as open for onBackPressed; optionmenu limits the first menu
     * setup to one run; copy_bool is the run flag that the Copy cancel button clears; move_bool
     * makes the Copy task delete the sources when it finishes.
     */
    boolean searchBool = false, optionmenu = false, copy_bool, move_bool = false, isnet;
    /**
     * Progress state for the file being copied: its length, that length divided by 100, and the
     * bytes written so far.
     */
    long copy_fileSize, copy_fileSize1percent, calculate;
    /**
     * files_count is the number of items Copy has started; entercount is how many folders deep the
     * copy dialog has gone below the storage roots.
     */
    int files_count, entercount;
    Button devider;
    RelativeLayout homerel;
    Menu menu;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private Toolbar toolbar;
    ConnectionFinder connectionFinder;
    InputStream in;

    /**
     * Builds the screen: sizes controls from the display, wires every button, and attaches the
     * first adapter over whatever Utilities.compressed holds at this moment. No scan is started
     * here, so rows appear only if an earlier scan filled the shared list or the user refreshes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.files_listview);
        context = this;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: on a 1080 by 1920 display the search button below becomes 1080 / 15 = 72 pixels
        // square and the home button 1920 / 25 = 76 pixels, after integer division.
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        connectionFinder = new ConnectionFinder(this);
        // The ad is requested only when ConnectionFinder reports a connection at creation time;
        // the result is not checked again later.
        isnet = connectionFinder.isConnectingToInternet();

        if (isnet){
            nativebanner();
        }


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setColorScheme(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright, android.R.color.holo_green_light);

        // The shared list is emptied while rescanning; DocAsync fills it again when the scan ends.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Utilities.compressed.clear();
                // The adapter reads files_list, its own copy, so the rows on screen stay until
                // onPostExecute attaches a new adapter.
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(true);
                new DocAsync().execute();
                // In grid mode the spinner is stopped at once; in list mode it keeps spinning
                // until DocAsync's onPostExecute stops it.
                if (gridView.getVisibility() == View.VISIBLE) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        checked_Path = new ArrayList<String>();
        check_List = new ArrayList<Boolean>();
        checked_Position = new ArrayList<Integer>();
        audio_thumbNails = new ArrayList<Bitmap>();
        audio_get_bool = new ArrayList<Boolean>();
        checkedbean = new ArrayList<Bean>();

        checked_Path.clear();
        checked_Position.clear();
        checkedbean.clear();

        // Preferences are stored under the package name; item_type (1 for list, 2 for grid) and
        // applydarkToggle are read from here throughout the class.
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();


        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        // A background bitmap held in Utilities takes precedence over the plain dark or normal
        // colour.
        if (Utilities.backgroundBitmap != null) {
            ((ImageView) findViewById(R.id.backImage)).setImageBitmap(Utilities.backgroundBitmap);
        } else {
            if(preferences.getBoolean("applydarkToggle",false)){
                mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
            }else{
                mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));
            }
        }

        listView = (ListView) findViewById(R.id.listView_file);
        gridView = (GridView) findViewById(R.id.gridView_files);
        searchEditText = (EditText) findViewById(R.id.searchEdit);
        file_name = (TextView) findViewById(R.id.file_name);
        file_name.setText("Compressed");

        cut = (Button) findViewById(R.id.cut_sep);
        copy = (Button) findViewById(R.id.copy_sep);
        delete = (Button) findViewById(R.id.delete);
        search = (Button) findViewById(R.id.search);
        share = (Button) findViewById(R.id.share);
        check_X = (Button) findViewById(R.id.X);
        list_grid = (Button) findViewById(R.id.list_grid_sep);
        search.setBackgroundResource(R.drawable.search);
        search.getLayoutParams().height = width / 15;
        search.getLayoutParams().width = width / 15;


        homerel = (RelativeLayout) findViewById(R.id.homerel);
        homebtn = (Button) findViewById(R.id.homebutton);
        listgridbtn = (Button) findViewById(R.id.listgridbtn);
        // homerel's height is set twice; the second value, height / 10, is the one kept (192
        // pixels on a 1920-pixel-high display).
        homerel.getLayoutParams().height = height / 12;
        homebtn.getLayoutParams().width = height / 25;
        homebtn.getLayoutParams().height = height / 25;

        homerel.getLayoutParams().height = height / 10;
        listgridbtn.getLayoutParams().width = height / 25;
        listgridbtn.getLayoutParams().height = height / 25;

        devider = (Button) findViewById(R.id.devider);
        devider.getLayoutParams().width = height / 25;
        devider.getLayoutParams().height = height / 25;

        sub_title = (TextView) findViewById(R.id.sub_title);
        sub_title.setText("Compressed");

        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The icon shows the current mode: list_icon for type 1, grid_icon for type 2, with type 1
        // as the default when nothing is stored.
        if (preferences.getInt("item_type", 1) == 1) {
            listgridbtn.setBackgroundResource(R.drawable.list_icon);
        } else {
            listgridbtn.setBackgroundResource(R.drawable.grid_icon);
        }

        listgridbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the stored mode and builds a fresh adapter for the view that becomes
                // visible. Building it resets files_list and check_List, so any selection on
                // screen is dropped.
                if (preferences.getInt("item_type", 1) == 1) {
                    editor.putInt("item_type", 2);
                    listgridbtn.setBackgroundResource(R.drawable.grid_icon);
                    editor.commit();
                    gridView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    adapter = new MyAdapter11(Compressed.this, Utilities.compressed);
                    gridView.setAdapter(adapter);
                } else {
                    editor.putInt("item_type", 1);
                    listgridbtn.setBackgroundResource(R.drawable.list_icon);
                    editor.commit();
                    gridView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter = new MyAdapter11(Compressed.this, Utilities.compressed);
                    listView.setAdapter(adapter);
                }
            }
        });


        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the keyboard, shows an empty search box in place of the title, hides the
                // search button and marks search mode so onBackPressed can close it.
                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.toggleSoftInputFromWindow(searchEditText.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);
                searchEditText.requestFocus();
                file_name.setVisibility(View.GONE);
                searchBool = true;
                searchEditText.setVisibility(View.VISIBLE);
                searchEditText.setText("");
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

            @Override
            public void afterTextChanged(Editable s) {
                ArrayList<Bean> matches = new ArrayList<Bean>();

                // Matching is a case-insensitive substring test on the full path, not just the
                // name. Typing download matches every archive under a Download folder, and an
                // empty box matches every item.
                String searchString = s.toString().toLowerCase();
                for (int i = 0; i < Utilities.compressed.size(); i++) {
                    if (Utilities.compressed.get(i).getPath().toLowerCase().contains(searchString)) {
                        matches.add(Utilities.compressed.get(i));
                    }
                }
                // Each keystroke builds a new adapter over the matches, which replaces files_list
                // and resets check_List, so any selection is dropped while typing. The same
                // adapter goes on both views, so the filtered rows survive a layout switch.
                if (preferences.getInt("item_type", 1) == 1) {
                    listView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    adapter = new MyAdapter11(Compressed.this, matches);
                    gridView.setAdapter(adapter);
                    listView.setAdapter(adapter);
                } else if (preferences.getInt("item_type", 0) == 2) {
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    adapter = new MyAdapter11(Compressed.this, matches);
                    listView.setAdapter(adapter);
                    gridView.setAdapter(adapter);
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each selected path is removed from disk and reported to the media scanner
                // through update before any row is touched.
                if (checked_Path.size() == 0) {
                    Toast.makeText(Compressed.this, "No files selected", Toast.LENGTH_SHORT).show();
                } else {
                    check_List.clear();
                    for (String s : checked_Path) {
                        File file = new File(s);
                        file.delete();
                        update(file);
                    }
                    Collections.sort(checked_Position);
                    // Removal goes by the Bean objects in checkedbean rather than by position, so
                    // indexes shifting as rows disappear do not matter; matching follows Bean's
                    // equals.
                    for (int i = 0; i < checkedbean.size(); i++) {
                        files_list.remove(checkedbean.get(i));
                        Utilities.compressed.remove(checkedbean.get(i));

                        if (preferences.getInt("item_type", 1) == 1) {
                            listView.invalidateViews();
                        } else {
                            gridView.invalidateViews();
                        }
                    }
                    checked_Path.clear();
                    checked_Position.clear();
                    checkedbean.clear();
                    check_bool = false;
                    // check_List is rebuilt with one false per remaining item so positions line up
                    // with the shorter list; refreshAdapter then rebuilds it again and hides the
                    // delete button and the file actions in the menu.
                    for (int i = 0; i < Utilities.compressed.size(); i++) {
                        check_List.add(false);
                    }
                    adapter.notifyDataSetChanged();
                    refreshAdapter();
                    check_X.setVisibility(View.GONE);
                    cut.setVisibility(View.GONE);
                    copy.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
                }
            }
        });

        // Cut and copy share one flow through copyTo; move_bool tells the Copy task whether to
        // delete the sources when it finishes.
        cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                move_bool = true;
                copyTo();
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                move_bool = false;
                copyTo();
            }
        });

        // Leaves selection mode: clears all selection lists, hides the action buttons and resets
        // the row flags for every row shown.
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
                if (preferences.getInt("item_type", 1) == 1) {
                    listView.invalidateViews();
                } else {
                    gridView.invalidateViews();
                }
            }
        });

        list_grid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Offers list or grid; only visibility and the stored type change here, and each
                // view keeps whatever adapter it already has.
                android.app.AlertDialog.Builder builder = new AlertDialog.Builder(Compressed.this);

                final CharSequence[] items = {"list", "grid"};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // items holds the same literal strings being compared, and Java interns
                        // string literals, so this reference comparison matches the chosen entry.
                        if (items[which] == "list") {
                            int preferenceType = preferences.getInt("item_type", 1);
                            editor.putInt("item_type", 1);
                            editor.commit();
                            gridView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);


                            // preferenceType is the mode before the change, so the view that was
                            // showing is the one invalidated.
                            if (preferenceType == 1) {
                                listView.invalidateViews();
                            } else {
                                gridView.invalidateViews();
                            }

                        } else if (items[which] == "grid") {
                            int preferenceType = preferences.getInt("item_type", 1);
                            editor.putInt("item_type", 2);
                            editor.commit();
                            listView.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);

                            if (preferenceType == 1) {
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

        // First attach: the same adapter goes on both views and the stored type decides which one
        // is visible; any exception thrown while doing so is swallowed.
        try {
            if (preferences.getInt("item_type", 1) == 1) {
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                adapter = new MyAdapter11(this, Utilities.compressed);
                gridView.setAdapter(adapter);
                listView.setAdapter(adapter);

            } else if (preferences.getInt("item_type", 0) == 2) {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                adapter = new MyAdapter11(this, Utilities.compressed);
                listView.setAdapter(adapter);
                gridView.setAdapter(adapter);
            }

        } catch (Exception e) {
        }


    }

    /**
     * Only the first inflation hides the file actions and shows refresh and view. The menu is kept
     * in the menu field, which the action methods and refreshAdapter read, so none of them may run
     * before this has been called.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.item_menu, menu);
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
     * If every row is already selected, everything is cleared; in any other case, including no
     * rows at all, every row shown is selected.
     */
    private void selectUnSelectAll() {

        boolean isSelectedAll = false;
        boolean isUnSelectedAll = false;

        // The loop stops once it has seen both a true and a false flag: [true, true] leaves
        // isSelectedAll true, while [true, false] sets both, resets isSelectedAll and breaks.
        for (int i = 0; i < check_List.size(); i++) {
            if (check_List.get(i)) {
                isSelectedAll = true;
            } else {
                isUnSelectedAll = true;
            }

            if (isSelectedAll && isUnSelectedAll) {
                isSelectedAll = false;
                break;
            }

        }

        // All three selection lists are rebuilt from files_list so they stay in step with
        // check_List; selecting all adds each row's path, position and bean in row order.
        checked_Position.clear();
        checkedbean.clear();
        if (isSelectedAll) {
            checked_Path.clear();
            for (int i = 0; i < files_list.size(); i++) {
                check_List.set(i, false);
            }
        } else {
            checked_Path.clear();
            for (int i = 0; i < files_list.size(); i++) {
                check_List.set(i, true);
                checked_Path.add(files_list.get(i).getPath());
                checked_Position.add(i);
                checkedbean.add(files_list.get(i));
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
     * Dispatches menu choices; several entries do nothing, and every choice is reported as handled
     * by returning true.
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

            case R.id.menufavorate:
                addfavorate();
                break;

            case R.id.menuopenas:
                openas();
                break;

            case R.id.menusetringtone:
                break;


            case R.id.menuview:
                list_grid();
                break;

            case R.id.menucopy:
                move_bool = false;
                copyTo();
                break;

            case R.id.menupaste:
                break;
            case R.id.menunew:
                break;

            case R.id.menusortby:
                break;


            case R.id.menushare:
                share();
                break;

            case R.id.menuproperties:
                properties();
                break;

            case R.id.menusetwallpaper:

                break;

            case R.id.menucut:
                move_bool = true;
                copyTo();
                break;

            // Same as a swipe refresh but without the spinner: the shared list is emptied and the
            // new scan refills it when done.
            case R.id.menurefresh:
                Utilities.compressed.clear();
                adapter.notifyDataSetChanged();
                new DocAsync().execute();
                break;

            case R.id.menuselect_All:
                selectUnSelectAll();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Scans one storage root for files whose path ends in .zip or .rar, ignoring case, and appends
     * a Bean for each to scanned. Nothing is deduplicated, so DocAsync starts scanned afresh before
     * scanning again. Any error, including a null listFiles for an unreadable root, quietly
     * ends the scan of this root.
     */
    private void onCall(String sDir) {
        File[] faFiles;
        String sFileName;
        try {
            faFiles = new File(sDir).listFiles();

            for (int i = 0; i < faFiles.length; i++) {
                if (faFiles[i].isDirectory()) {
                    try {
                        // Subfolders go to dir; a subfolder whose listing is null makes dir throw,
                        // and this catch drops just that folder while the loop goes on.
                        dir(new File(faFiles[i].toString()));
                    } catch (Exception e) {
                    }
                } else {
                    // The test uses the lower-cased full path, so names such as BACKUP.ZIP match
                    // too.
                    sFileName = faFiles[i].toString().toLowerCase();
                    if (sFileName.endsWith(".zip") || sFileName.endsWith(".rar")) {
                        Bean bean = new Bean();
                        bean.setFileName(faFiles[i].getName());
                        bean.setPath(faFiles[i].getAbsolutePath());
                        scanned.add(bean);
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Recursive depth-first walk with the same .zip and .rar test as onCall, appending to scanned.
     * Each entry has its own catch, so one failing entry skips only itself; a nested folder whose
     * listing is null throws out of its own dir call and is dropped by that catch in the parent
     * call.
     */
    public void dir(File f) {
        File[] faFiles = f.listFiles();
        String sFileName;
        for (int i = 0; i < faFiles.length; i++) {
            try {
                if (faFiles[i].isDirectory()) {
                    dir(faFiles[i]);
                } else {
                    sFileName = faFiles[i].toString().toLowerCase();
                    if (sFileName.endsWith(".zip") || sFileName.endsWith(".rar")) {
                        Bean bean = new Bean();
                        bean.setFileName(faFiles[i].getName());
                        bean.setPath(faFiles[i].getAbsolutePath());
                        scanned.add(bean);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Extracts every entry of the archive at zipname to path plus the entry name, returning false
     * on the first IOException and true otherwise. path is joined by plain string concatenation,
     * so it needs a trailing separator for the files to land inside that folder.
     */
    private boolean unpackZip(String path, String zipname) {
        InputStream is;
        ZipInputStream zis;
        try {
            String filename;
            is = new FileInputStream(zipname);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count;

                filename = ze.getName();

                File target = new File(path + filename);
                // The base for the check is the folder path names: /sdcard/out/ plus _ has parent
                // /sdcard/out, while /sdcard/out without the slash would give /sdcard. An entry
                // such as ../x.txt resolves outside that base and aborts the whole extraction.
                ensureInside(new File(path + "_").getAbsoluteFile().getParentFile(), target, filename);
                FileOutputStream fout = new FileOutputStream(target);

                // Each chunk goes through baos and is written out whole before baos is reset, so
                // the file receives exactly the bytes read from this entry.
                while ((count = zis.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                    byte[] bytes = baos.toByteArray();
                    fout.write(bytes);
                    baos.reset();
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Extracts every entry under _targetLocation, creating missing folders first: a directory
     * entry creates itself, a file entry its parent. Example: entry docs/a.txt with target
     * /sdcard/out is checked as /sdcard/out/docs/a.txt, then /sdcard/out/docs is made and the file
     * written. Any failure propagates as IOException after finally closes the stream.
     */
    void unzip(File _zipFile, File _targetLocation) throws IOException {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(_zipFile)));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                File f = new File(_targetLocation, ze.getName());
                ensureInside(_targetLocation, f, ze.getName());
                File dirToEnsure = ze.isDirectory() ? f : f.getParentFile();
                // mkdirs also returns false when the folder already exists, so the isDirectory
                // test comes first and only a folder that is still missing fails.
                if (!dirToEnsure.isDirectory() && !dirToEnsure.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + dirToEnsure.getAbsolutePath());
                }
                if (!ze.isDirectory()) {
                    FileOutputStream fout = new FileOutputStream(f);
                    try {
                        int count;
                        while ((count = zis.read(buffer)) != -1) {
                            fout.write(buffer, 0, count);
                        }
                    } finally {
                        fout.close();
                    }
                }
            }

        } finally {
            zis.close();
        }
    }

    /**
     * Throws unless target, once .. parts and links are resolved by getCanonicalPath, is baseDir
     * itself or lies below it. The separator is appended to the prefix so a sibling such as
     * /sdcard/outside is not accepted for base /sdcard/out; entry ../x.txt under /sdcard/out
     * resolves to /sdcard/x.txt and is rejected.
     */
    private static void ensureInside(File baseDir, File target, String entryName) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target folder: " + entryName);
        }
    }

    /**
     * Like unpackZip, but the archive is read from path plus zipname, directory entries are
     * created with mkdirs instead of opened as files, and errors are only printed, with no result
     * returned. The ensureInside base is derived from path the same way, so path should end with a
     * separator.
     */
    private void unpackZip1(String path, String zipname) {
        InputStream is;
        ZipInputStream zis;
        try {
            String filename;
            is = new FileInputStream(path + zipname);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null) {

                filename = ze.getName();

                File target = new File(path + filename);
                ensureInside(new File(path + "_").getAbsoluteFile().getParentFile(), target, filename);

                if (ze.isDirectory()) {
                    target.mkdirs();
                    continue;
                }

                FileOutputStream fout = new FileOutputStream(target);

                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs exactly one selected path. The file is offered to other apps through ACTION_VIEW with
     * a wildcard type, as a FileProvider content URI whose authority string must match the
     * provider the app declares; the read grant flag lets the receiving app open that URI.
     */
    public void openas() {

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

            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(checked_Path.get(0)));

            myIntent.setDataAndType(uri, "*/*");
            startActivity(myIntent);

            // Afterwards the selection is cleared and the rows redrawn; only the list view is
            // invalidated here.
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
     * Needs exactly one selected row. The selection is captured into renmeFile and renamePosition
     * and then cleared before the dialog shows, so the OK handler works only from those captured
     * values.
     */
    public void rename() {
        if (checked_Path.size() == 0) {
            Toast.makeText(getApplicationContext(), "Select a file to Rename", 1000).show();
        } else if (checked_Path.size() > 1) {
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

            final Dialog d = new Dialog(this);
            d.setTitle("Rename File");
            d.setContentView(R.layout.rename_layout);

            final EditText renameEdit = (EditText) d.findViewById(R.id.renameEditText);
            d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            Button rename_cancel = (Button) d.findViewById(R.id.rename_cancel);
            Button rename_ok = (Button) d.findViewById(R.id.rename_ok);
            final String renmeFile = checked_Path.get(0);
            final int renamePosition = checked_Position.get(0);
            File file = new File(renmeFile);
            renameEdit.setText(file.getName() + "");

            // select the name without its extension
            int dotPosition = file.getName().lastIndexOf(".");
            // The expression reduces to dotPosition, so the selection covers the name before the
            // last dot: for archive.zip the dot is at 7 and characters 0 to 7, archive, are
            // selected. A leading dot (.hidden, position 0) or no dot (-1) selects the whole name.
            if ((dotPosition != 0) && (dotPosition != -1)) {
                renameEdit.setSelection(0, file.getName().length() - (file.getName().length() - dotPosition));
            } else {
                renameEdit.setSelection(0, file.getName().length());
            }

            rename_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });

            rename_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (renameEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(getApplicationContext(), "File name should not empty..!", 1000).show();
                    } else {
                        String newfilename = renameEdit.getText().toString().trim();
                        File file2 = new File(renmeFile);

                        // The new name is placed in the same parent folder; the row's Bean is
                        // updated only when renameWithoutReplacing reports success.
                        String newPath = file2.getParent() + "/" + newfilename;
                        boolean renamed = Utilities.renameWithoutReplacing(file2, new File(newPath));
                        if (renamed == true) {
                            Toast.makeText(getApplicationContext(), "Rename successfully", 1000).show();

                            // renamePosition indexes files_list. The adapter copies references, so
                            // when it was built over Utilities.compressed this Bean is the same
                            // object in the shared list and the shared list changes too.
                            Bean m = files_list.get(renamePosition);
                            m.setFileName(newfilename);
                            m.setPath(newPath);
                            check_List.set(renamePosition, false);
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

                            d.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), "Rename failed", 1000).show();

                        }


                    }
                }
            });
            checked_Path.clear();
            checked_Position.clear();
            checkedbean.clear();
            d.show();


        }
    }


    /**
     * Sends every selected file in one ACTION_SEND_MULTIPLE intent, each as a FileProvider content
     * URI in EXTRA_STREAM, then clears the selection; with nothing selected only a toast is shown.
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

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE); // ACTION_SEND_MULTIPLE
            // for
            // multiple
            // file
            // share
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
            checked_Path.clear();

            checked_Position.clear();
            checkedbean.clear();
            check_bool = false;
            for (int i = 0; i < check_List.size(); i++) {
                check_List.set(i, false);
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
     * Same list-or-grid choice as the list_grid button, reached from the view menu entry; it also
     * calls notifyDataSetChanged before invalidating the view that was showing.
     */
    void list_grid() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(Compressed.this);

        final CharSequence[] items = {"list", "grid"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (items[which] == "list") {
                    int preferenceType = preferences.getInt("item_type", 1);
                    editor.putInt("item_type", 1);
                    editor.commit();
                    gridView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    if (preferenceType == 1) {
                        adapter.notifyDataSetChanged();
                        listView.invalidateViews();
                    } else {
                        adapter.notifyDataSetChanged();
                        gridView.invalidateViews();
                    }


                } else if (items[which] == "grid") {
                    int preferenceType = preferences.getInt("item_type", 1);
                    editor.putInt("item_type", 2);
                    editor.commit();
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);

                    if (preferenceType == 1) {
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
     * Passes every selected path to FavarateDB in one insert call, then leaves selection mode:
     * delete, share and the close button are hidden, search is shown, and the flags and selection
     * lists are cleared.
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

            FavarateDB favarateDB = new FavarateDB(this);
            favarateDB.insert(checked_Path);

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
     * Shows one of two dialogs for the selection: a single path gets name, parent, modification
     * time, type, item count, size and an icon chosen by extension; several paths get the first
     * path's parent plus summed counts and size. Any exception, such as a folder whose listing is
     * null inside findItems, resets the screen through refreshAdapter and shows a toast.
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
                final Dialog d = new Dialog(this);
                d.setTitle("Properties");
                // Exactly one path uses the detailed layout; two or more use the summary layout.
                if (checked_Path.size() == 1) {
                    d.setContentView(R.layout.properties_dialog);
                    Button buttonCancel = (Button) d.findViewById(R.id.propCancel);
                    Button btnPath = (Button) d.findViewById(R.id.propPathButton);
                    ImageView imageView = (ImageView) d.findViewById(R.id.properties_Ficon);
                    TextView fName = (TextView) d.findViewById(R.id.properties_Fname);
                    TextView FType = (TextView) d.findViewById(R.id.propTypeMain);
                    TextView fPath = (TextView) d.findViewById(R.id.proppathMain);
                    TextView fContains = (TextView) d.findViewById(R.id.propContainsMain);
                    TextView spaceUsed = (TextView) d.findViewById(R.id.propUsedMain);
                    TextView modi = (TextView) d.findViewById(R.id.propModifiedMain);

                    // kept for the copy button, the selection is cleared once the dialog is shown
                    final String selectedPath = checked_Path.get(0);
                    File fileImg = new File(selectedPath);
                    fName.setText("" + fileImg.getName());
                    SpannableString content = new SpannableString("" + fileImg.getParent());
                    content.setSpan(new UnderlineSpan(), 0, fileImg.getParent().length(), 0);
                    fPath.setText(content);
                    Date lastModDate = new Date(fileImg.lastModified());
                    modi.setText("" + DateFormat.getDateTimeInstance().format(lastModDate));
                    if (fileImg.isDirectory()) {
                        // The counters are fields that findItems only adds to, so they are zeroed
                        // first; the folder itself is not counted, only what lies below it.
                        files = 0;
                        folders = 0;
                        FType.setText("Folder");
                        fileSize = 0;
                        findItems(fileImg);
                        fContains.setText(files + " Files , " + folders + " Folders");
                        imageView.setImageResource(R.drawable.foldericon1);
                        // formatSize sets avai as a side effect, so it must run before avai is
                        // read for the unit text. DecimalFormat("##.##") then rounds to at most
                        // two decimals, for example 5.256 to 5.26 and 5.0 to 5.
                        float size = formatSize(fileSize);
                        DecimalFormat df = new DecimalFormat("##.##");
                        String sizeText = df.format(size);
                        spaceUsed.setText(sizeText + " " + avai);

                    } else {

                        FType.setText("File");
                        fContains.setText("1 File");

                        String fileNameExt = fileImg.getName().toLowerCase();
                        if (fileNameExt.endsWith(".jpg") || fileNameExt.endsWith(".jpeg") || fileNameExt.endsWith(".png")) {
                            // Images are decoded whole and scaled to a 60 by 60 thumbnail; any
                            // exception while doing so is swallowed and the layout's icon stays.
                            try {
                                Bitmap bt1 = BitmapFactory.decodeFile(fileImg.toString());
                                Bitmap bt2 = ThumbnailUtils.extractThumbnail(bt1, 60, 60);
                                imageView.setImageBitmap(bt2);
                            } catch (Exception e) {

                            }
                        } else if (fileNameExt.endsWith(".mp3") || fileNameExt.endsWith(".amr") || fileNameExt.endsWith(".wav") || fileNameExt.endsWith(".ogg")) {
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            BitmapFactory.Options bitmapFatoryOptions = new BitmapFactory.Options();
                            // Audio files show their embedded artwork when there is some,
                            // otherwise the generic audio icon.
                            mmr.setDataSource(getApplicationContext(), Uri.fromFile(fileImg));
                            byte[] rawArt;
                            rawArt = mmr.getEmbeddedPicture();
                            mmr.release();
                            if (null != rawArt) {
                                imageView.setImageBitmap(BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length, bitmapFatoryOptions));
                            } else {
                                imageView.setImageResource(R.drawable.audio1);
                            }
                        } else if (fileNameExt.endsWith(".mp4") || fileNameExt.endsWith(".mkv") || fileNameExt.endsWith(".3gp") || fileNameExt.endsWith(".avi")) {
                            // Videos get the small MICRO_KIND frame thumbnail from the platform.
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(fileImg.toString(), MediaStore.Images.Thumbnails.MICRO_KIND);
                            imageView.setImageBitmap(bitmap);
                        } else if (fileNameExt.endsWith(".apk")) {
                            try {
                                PackageManager pm = getPackageManager();
                                PackageInfo packageInfo = pm.getPackageArchiveInfo(fileImg.toString(), 0);
                                // The archive's source paths are pointed at the file so loadIcon
                                // can read the icon from the archive itself; a failure falls back
                                // to the launcher icon.
                                packageInfo.applicationInfo.sourceDir = fileImg.toString();
                                packageInfo.applicationInfo.publicSourceDir = fileImg.toString();
                                Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
                                imageView.setImageDrawable(icon);
                            } catch (Exception e) {
                                imageView.setImageResource(R.drawable.ic_launcher);
                            }
                        } else {
                            imageView.setImageResource(R.drawable.unknownfile);
                        }
                        // The size comes from File.length and is shown through formatSize, so
                        // 3145728 bytes appears as 3 MB.
                        long lengthOfFile = fileImg.length();
                        Log.e("", "" + lengthOfFile);
                        float size = formatSize(lengthOfFile);
                        DecimalFormat df = new DecimalFormat("##.##");
                        String sizeText = df.format(size);
                        spaceUsed.setText(sizeText + " " + avai);
                    }
                    btnPath.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(View v) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("", selectedPath + "");
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getApplicationContext(), "Path has been Copied", 1000).show();
                        }
                    });

                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });

                } else {

                    d.setContentView(R.layout.properties_multiple);
                    Button buttonCopy = (Button) d.findViewById(R.id.promCopy);
                    Button buttonCancel = (Button) d.findViewById(R.id.promCancel);
                    TextView promPath = (TextView) d.findViewById(R.id.promPathMain);
                    TextView proContain = (TextView) d.findViewById(R.id.proMContains);
                    TextView proSize = (TextView) d.findViewById(R.id.proMSizeMain);
                    ImageView proIcon = (ImageView) d.findViewById(R.id.promIcon);
                    proIcon.getLayoutParams().width = width / 8;
                    proIcon.getLayoutParams().height = width / 8;

                    // kept for the copy button, the selection is cleared once the dialog is shown
                    final String parentPath = new File(checked_Path.get(0)).getParent() + "";
                    promPath.setText(parentPath);

                    // Selected files are counted and sized directly, while each selected folder
                    // adds only its contents through findItems. Example: one folder holding two
                    // files, plus one selected file, gives 3 Files , 0 Folders.
                    folders = 0;
                    files = 0;
                    fileSize = 0;
                    for (int i = 0; i < checked_Path.size(); i++) {
                        File fileImg = new File(checked_Path.get(i));
                        if (fileImg.isDirectory()) {
                            findItems(fileImg);
                        } else {
                            files = files + 1;
                            fileSize = fileSize + fileImg.length();
                        }
                    }
                    proContain.setText(files + " Files , " + folders + " Folders");
                    float size = formatSize(fileSize);
                    DecimalFormat df = new DecimalFormat("##.##");
                    String sizeText = df.format(size);
                    proSize.setText(sizeText + " " + avai);
                    buttonCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("", parentPath);
                            clipboard.setPrimaryClip(clip);

                            Toast.makeText(getApplicationContext(), "Path has been Copied", 1000).show();
                        }
                    });

                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });


                }


                d.show();

                // The clearing happens after show, so the dialog content was built while the
                // selection still existed.
                checked_Path.clear();
                checked_Position.clear();
                checkedbean.clear();

                search.setVisibility(View.VISIBLE);

                for (int i = 0; i < check_List.size(); i++) {
                    check_List.set(i, false);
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
     * Creates a folder named by the user inside copyPath, the folder the copy dialog is showing,
     * then reloads that dialog's list with copyPath's subfolders. An existing folder of that name
     * only produces a toast.
     */
    void new_folder() {
        final Dialog d = new Dialog(context);
        d.setTitle("New");
        d.setContentView(R.layout.new_folder);
        final EditText ed = (EditText) d.findViewById(R.id.editText1);
        Button ok = (Button) d.findViewById(R.id.ok);
        Button cancel = (Button) d.findViewById(R.id.cancel);

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (ed.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter your folder name", Toast.LENGTH_LONG).show();
                } else {

                    String newfilename = ed.getText().toString().trim();
                    File file = new File(copyPath + "/" + newfilename);

                    if (file.isDirectory() == true) {
                        Toast.makeText(getApplicationContext(), "Folder may Exist or failed to created", 1000).show();
                    } else {

                        try {

                            // A false result from mkdir shows a toast but still falls through to
                            // reloading the list.
                            boolean sucess = file.mkdir();
                            if (sucess == false) {
                                Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
                        }
                        if (copyPath != null) {

                            try {

                                File[] files = new File(copyPath).listFiles();

                                // The comparator puts folders before files and only its sign
                                // matters, so -2 works as any negative value. Arrays.sort on
                                // objects is stable, so folders keep their listFiles order among
                                // themselves, and the loop then keeps only the folders.
                                Arrays.sort(files, new Comparator<File>() {
                                    @Override
                                    public int compare(File object1, File object2) {

                                        if (object1.isDirectory() == object2.isDirectory())
                                            return 0;
                                        else if (object1.isDirectory() && !object2.isDirectory())
                                            return -2;
                                        return 1;
                                    }
                                });
                                ArrayList<Bean> dirlist = new ArrayList<Bean>();
                                for (int i = 0; i < files.length; i++) {
                                    if (files[i].isDirectory()) {
                                        Bean m = new Bean();
                                        m.setFileName(files[i].getName());
                                        m.setPath(files[i].toString());
                                        dirlist.add(m);
                                    }

                                }
                                DialogAdaper dialogadapter = new DialogAdaper(dirlist);
                                copyListView.setAdapter(dialogadapter);
                                d.dismiss();


                            } catch (Exception e) {
                                Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            // With copyPath null the storage roots are listed again instead.
                            DialogAdaper dialogadapter = new DialogAdaper(Utilities.external_memoryList);
                            copyListView.setAdapter(dialogadapter);
                            d.show();
                        }


                    }

                }


            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Runs the scan off the UI thread over every root in Utilities.external_memoryList, collecting
     * into its own list. onPostExecute runs on the UI thread once all roots are done; there the
     * list replaces the contents of Utilities.compressed and the spinner is stopped.
     */
    public class DocAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Set in doInBackground and read in onPostExecute, which the task framework runs
         * afterwards on the UI thread.
         */
        ArrayList<Bean> found;

        @Override
        protected Void doInBackground(Void... params) {
            // A new list each run keeps the results of an earlier scan from being appended to.
            scanned = new ArrayList<Bean>();
            for (int i = 0; i < Utilities.external_memoryList.size(); i++) {
                onCall(Utilities.external_memoryList.get(i).getPath());
            }
            found = scanned;
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            refreshLayout.setRefreshing(false);
            // The shared list is emptied and refilled in place, so every holder of
            // Utilities.compressed sees the new contents; the new adapter copies them into
            // files_list and resets the row flags.
            Utilities.compressed.clear();
            Utilities.compressed.addAll(found);
            adapter = new MyAdapter11(Compressed.this, Utilities.compressed);
            gridView.setAdapter(adapter);
            listView.setAdapter(adapter);
        }


    }

    /**
     * Opens the destination picker for the current selection, starting at the storage roots with
     * copyPath empty and depth zero; OK starts the Copy task with whatever copyPath is at that
     * moment. refreshAdapter runs first, which leaves selection mode on screen but keeps the three
     * selection lists that Copy reads.
     */
    private void copyTo() {

        if (checked_Path.size() > 0) {
            copy_bool = true;
            refreshAdapter();
            copyPath = "";
            entercount = 0;
            final Dialog dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.copy_layout);
            RelativeLayout dialogLayout = (RelativeLayout) dialog.findViewById(R.id.customtextviewdialog);

            // Example: on a 1080 by 1920 display the dialog is 900 by 1371 pixels.
            dialogLayout.getLayoutParams().width = (int) (width / 1.2);
            dialogLayout.getLayoutParams().height = (int) (height / 1.4);

            Button ok = (Button) dialog.findViewById(R.id.click_ok);
            Button cancel = (Button) dialog.findViewById(R.id.click_cancel);
            Button back_btn = (Button) dialog.findViewById(R.id.back);
            Button newFolder = (Button) dialog.findViewById(R.id.new_folder);
            newFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new_folder();
                }
            });
            copyListView = (ListView) dialog.findViewById(R.id.listView1);
            TextView titleText = (TextView) dialog.findViewById(R.id.titletext);

            if (move_bool == true) {
                titleText.setText("Move To");
            } else {
                titleText.setText("Copy To");
            }

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy_bool = true;
                    dialog.cancel();
                    // The dialog is closed before the task starts; Copy.onPreExecute then takes
                    // the selection and copyPath as they stand.
                    new Copy().execute("");
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // Cancelling drops the selection lists, so a later cut or copy needs a new
                    // selection.
                    checked_Position.clear();
                    checkedbean.clear();
                    checked_Path.clear();


                }
            });

            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // entercount counts folders entered. Example: enter /storage/emulated/0 (depth
                    // 1), then Download (depth 2); Back sets depth 1, sets copyPath to
                    // /storage/emulated/0 and lists its subfolders; Back again sets depth 0,
                    // empties copyPath and shows the roots. At depth 0 Back closes the dialog.
                    if (entercount != 0) {
                        entercount = entercount - 1;
                        if (entercount == 0) {
                            copyPath = "";
                            copyListView.setAdapter(new DialogAdaper(Utilities.external_memoryList));
                            return;
                        }
                        File file = new File(copyPath);
                        File parent = new File(file.getParent());

                        File[] files = parent.listFiles();
                        copyPath = parent.getAbsolutePath();
                        Arrays.sort(files, new Comparator<File>() {
                            @Override
                            public int compare(File object1, File object2) {
                                if (object1.isDirectory() == object2.isDirectory()) {
                                    return 0;
                                } else if (object1.isDirectory() && !object2.isDirectory()) {
                                    return -2;
                                }
                                return 1;
                            }
                        });
                        ArrayList<Bean> dirlist = new ArrayList<Bean>();
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].isDirectory()) {
                                Bean m = new Bean();
                                m.setFileName(files[i].getName());
                                m.setPath(files[i].toString());
                                dirlist.add(m);
                            }
                        }
                        DialogAdaper dialogadapter = new DialogAdaper(dirlist);
                        copyListView.setAdapter(dialogadapter);
                    } else {
                        dialog.cancel();
                    }
                }
            });

            DialogAdaper dialogadapter = new DialogAdaper(Utilities.external_memoryList);
            copyListView.setAdapter(dialogadapter);
            dialog.show();


        } else {
            Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Lists folders for the destination picker from its own copy of the given Bean list; tapping a
     * row goes down into that folder through enterinto, which replaces copyListView's adapter.
     */
    class DialogAdaper extends BaseAdapter {
        ArrayList<Bean> beanList = new ArrayList<Bean>();
        LayoutInflater inflater = null;

        public DialogAdaper(ArrayList<Bean> dirList) {
            beanList.addAll(dirList);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return beanList.size();
        }

        public Object getItem(int i) {
            return beanList.get(i);
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each row shows the folder icon, sized to an eighth of the screen width, and the
            // folder name.
            View view = inflater.inflate(R.layout.custome_list, null);
            TextView text_view = (TextView) view.findViewById(R.id.textView_file);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
            imageView.getLayoutParams().width = width / 8;
            imageView.getLayoutParams().height = width / 8;
            imageView.setBackgroundResource(R.drawable.foldericon1);
            text_view.setText(beanList.get(position).getFileName() + "");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterinto(new File(beanList.get(position).getPath()));
                }
            });

            return view;
        }

        /**
         * A null listing, from an unreadable path or one that is not a folder, leaves depth and
         * copyPath unchanged. Otherwise the depth goes up by one, copyPath becomes the entered
         * folder, and its subfolders, in listFiles order, become the new list.
         */
        private void enterinto(File selectedFile) {
            File[] files = selectedFile.listFiles();
            if (files == null) {
                Toast.makeText(context, "Folder cannot be opened", Toast.LENGTH_SHORT).show();
                return;
            }
            entercount = entercount + 1;
            copyPath = selectedFile.getAbsolutePath();
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File object1, File object2) {
                    if (object1.isDirectory() == object2.isDirectory()) {
                        return 0;
                    } else if (object1.isDirectory() && !object2.isDirectory()) {
                        return -2;
                    }
                    return 1;
                }
            });
            ArrayList<Bean> dirlist = new ArrayList<Bean>();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    Bean m = new Bean();
                    m.setFileName(files[i].getName());
                    m.setPath(files[i].toString());
                    dirlist.add(m);
                }
            }
            DialogAdaper dialogadapter = new DialogAdaper(dirlist);
            copyListView.setAdapter(dialogadapter);

        }

    }

    /**
     * Copies or moves the selected paths into copyPath off the UI thread. onPreExecute snapshots
     * the selection into paths and beans so that clearing the shared lists later does not disturb
     * the run. copied collects the sources that finished without an exception; onPostExecute uses
     * it to delete moved sources and to pick the result toast.
     */
    class Copy extends AsyncTask<String, Integer, Boolean> {
        Dialog progressDialog;
        Button cancel, hide;
        ArrayList<String> paths;
        ArrayList<Bean> beans;
        ArrayList<String> copied = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            files_count = 0;
            paths = new ArrayList<String>(checked_Path);
            beans = new ArrayList<Bean>(checkedbean);
            progressDialog = new Dialog(Compressed.this);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.copy_progress);

            if (move_bool == true) {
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
            // Hide only closes the dialog; the copy carries on and onPostExecute still runs.
            hide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.dismiss();
                }
            });

            // Cancel clears copy_bool, which doInBackground checks before each item: the item in
            // progress finishes and the rest are skipped. onPostExecute then neither deletes
            // sources nor shows a toast.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy_bool = false;
                    progressDialog.dismiss();
                }
            });

            copyBarCount.setEnabled(false);
            copyBar.setEnabled(false);
            // The count bar runs from 0 to the number of selected paths and advances once per
            // item.
            copyBarCount.setMax(checked_Path.size());
            copyBar.setProgress(0);
            copyRate.setText("0 %");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            for (int i = 0; i < paths.size(); i++) {

                if (copy_bool == false) {
                    break;
                }
                files_count = files_count + 1;
                // files_count is a field, so the Runnable reads its current value on the UI thread
                // to show text such as 2 / 5.
                copyBarCount.setProgress(files_count);


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        copyFilesCount.setText(files_count + " / " + paths.size());
                    }
                });

                // The per-file counters are reset before each item so the file bar restarts at
                // zero.
                calculate = 0;
                copy_fileSize = 0;
                copy_fileSize1percent = 0;

                File source = new File(paths.get(i));

                Log.e("", "" + paths.get(i).toString());
                // A folder is recreated under the destination by name and its contents are copied
                // into it; a file is passed with the destination folder and copy appends the name.
                // Example: /sdcard/a.zip into /sdcard/backup writes /sdcard/backup/a.zip.
                File destination = new File(copyPath);
                try {
                    if (source.isDirectory()) {
                        File file = new File(destination.toString() + "/" + source.getName());
                        file.mkdir();
                        update(file);
                        copy(source, file);
                    } else {
                        calculate = 0;
                        copy(source, destination);
                    }
                    // Reached only when copy returned normally, so copied lists exactly the items
                    // that did not throw.
                    copied.add(paths.get(i));

                } catch (Exception e) {
                    e.printStackTrace();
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

            // For a move, sources are deleted only here, after every copy has run, so a move is a
            // copy followed by a recursive delete of each source that was copied; a cancelled move
            // deletes nothing.
            if (move_bool == true) {
                for (int i = 0; copy_bool && i < copied.size(); i++) {
                    File file = new File(copied.get(i));
                    delete(file);
                }
                // the moved files' rows go as Delete removes them
                for (int i = 0; copy_bool && i < beans.size(); i++) {
                    if (copied.contains(beans.get(i).getPath())) {
                        files_list.remove(beans.get(i));
                        Utilities.compressed.remove(beans.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                checked_Path.clear();
                checked_Position.clear();
                checkedbean.clear();
            } else if (move_bool == false) {
                checked_Path.clear();
                checked_Position.clear();
                checkedbean.clear();
            }
            check_bool = false;

            for (int i = 0; i < check_List.size(); i++) {
                check_List.set(i, false);
            }
            // Example: three paths with one failure leave copied at two, so the some-files toast
            // is shown, for a move as well as a copy.
            if (copy_bool == true) {
                if (copied.size() < paths.size()) {
                    Toast.makeText(getApplicationContext(), "Some files could not be copied", 1000).show();
                } else if (move_bool == true) {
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
     * Removes path and, for a folder, everything below it, children first so each folder is
     * already empty when it is deleted; each removed path is reported to the media scanner.
     */
    public void delete(File path) {
        if (path.isDirectory()) {
            File[] list_myFiles = path.listFiles();
            for (File file : list_myFiles) {
                delete(file);
            }
        }
        path.delete();
        update(path);
    }

    /**
     * Copies src into the folder dst under its own name; a folder's tree is rebuilt under dst, and
     * an existing file with the same name is overwritten. Progress for the current file is
     * calculate / (size / 100): a 250000-byte file has a one-percent step of 2500, so 125000 bytes
     * copied shows 50. Errors in the folder branch are thrown to the caller; errors in the
     * single-file branch are logged and passed on as IOException.
     */
    private void copy(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            File[] files = src.listFiles();
            for (int i = 0; i < files.length; i++) {
                // calculate is reset for each child so each file's bar starts at zero; a folder
                // child recurses, and the counter is reset again inside that call.
                calculate = 0;
                File child = files[i];
                if (!child.isDirectory()) {
                    copy_fileSize = child.length();
                    copy_fileSize1percent = copy_fileSize / 100;

                    InputStream in = new FileInputStream(child);
                    OutputStream out = null;
                    try {
                        final File target = new File(dst.toString() + "/" + child.getName());

                        Log.e("", "" + target.toString());
                        out = new FileOutputStream(target);
                        final int index = i;
                        // Widget text is changed on the UI thread; from shows the source file and
                        // to shows the target folder.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                from.setText(files[index].toString() + "");
                                to.setText(target.getParent().toString() + "");
                            }
                        });

                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            calculate = calculate + len;
                            // files under 100 bytes have no one-percent step
                            int progress = copy_fileSize1percent > 0 ? (int) (calculate / copy_fileSize1percent) : 100;
                            copyBar.setProgress(progress);
                            copyBar.setProgress(progress);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    copyRate.setText(copyBar.getProgress() + "");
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
                } else {

                    String dirPath = dst.toString() + "/" + child.getName();
                    Log.e("", "" + dirPath);

                    final File file = new File(dirPath);
                    file.mkdir();
                    update(file);
                    copy(child, file);
                }
            }
        } else {
            InputStream in = null;
            OutputStream out = null;
            try {
                copy_fileSize = src.length();
                copy_fileSize1percent = copy_fileSize / 100;

                in = new FileInputStream(src);
                final File target = new File(dst.toString() + "/" + src.getName());

                Log.e("", "" + target.toString());
                // Copying a file into its own folder resolves the target to the source itself;
                // this test stops that case before the FileOutputStream would truncate the source.
                if (target.getCanonicalFile().equals(src.getCanonicalFile())) {
                    throw new IOException("Source and target are the same file");
                }
                out = new FileOutputStream(target);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        from.setText(src.toString() + "");
                        to.setText(target.getParent().toString() + "");
                    }
                });


                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    calculate = calculate + len;
                    // files under 100 bytes have no one-percent step
                    int progress = copy_fileSize1percent > 0 ? (int) (calculate / copy_fileSize1percent) : 100;
                    copyBar.setProgress(progress);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            copyRate.setText(copyBar.getProgress()+"");
                        }
                    });
                    out.write(buf, 0, len);
                }
                update(target);
                out.flush();

            } catch (Exception e) {
                e.getMessage();
                Log.e("", "" + e);
                // Every failure here, the same-file case included, is rethrown as IOException;
                // doInBackground catches it, so that item is left out of copied.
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
     * Asks the media scanner to pick up file. The scanner only accepts file-scheme URIs, so the path
     * is passed as a file URI.
     */
    public void update(File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_FINISHED carrying a FileProvider content URI for file.
     */
    public void folderUpdate(File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        mediaScanIntent.setData(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", file));
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Recursively adds to the files, folders and fileSize fields for everything below fileImg,
     * without counting fileImg itself. Example: a folder holding a.zip (10 bytes) and sub/b.zip
     * (20 bytes) adds 2 to files, 1 to folders and 30 to fileSize. A null listing throws, which
     * properties catches.
     */
    private void findItems(File fileImg) {

        File[] listFile;
        listFile = fileImg.listFiles();
        for (int i = 0; i < listFile.length; i++) {

            if (listFile[i].isDirectory()) {
                folders = folders + 1;
                findItems(listFile[i]);
            } else {
                files = files + 1;
                fileSize = fileSize + listFile[i].length();
            }
        }
    }

    /**
     * Divides by 1024 until the value drops below 1024 or GB is reached, setting avai to the
     * matching unit: 5242880 gives 5.0 with "MB", 22 gives 22 with "Bytes".
     */
    public float formatSize(long size) {
        float fSize = size;
        avai = "Bytes";

        if (fSize >= 1024) {
            avai = "KB";
            fSize /= 1024;
            if (fSize >= 1024) {
                avai = "MB";
                fSize /= 1024;
                // GB is the last unit, so larger sizes stay in GB: 2 TB shows as 2048 GB.
                if (fSize >= 1024) {
                    avai = "GB";
                    fSize /= 1024;
                }
            }
        }
        return fSize;
    }


    /**
     * Extracts the archive named by the filename field into copyPath through unpackZip, under a
     * progress dialog that cannot be cancelled; the toast appends unpackZip's true or false
     * result.
     */
    class Async extends AsyncTask<String, String, Void> {

        private ProgressDialog progressDialog;
        boolean extracted = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(Compressed.this, null, "Extracting files ,please wait...", false, false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(String... params) {
            extracted = unpackZip(copyPath, filename);

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            progressDialog.dismiss();
            Toast.makeText(context, "Files extracted Successfully  " + extracted, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Backs both the list and the grid. getView inflates the layout that matches the stored
     * item_type and keeps the looked-up views in an Initilize tag, so recycled rows skip
     * findViewById.
     */
    protected class MyAdapter11 extends BaseAdapter {
        Initilize initilize;
        Context context;
        LayoutInflater inflater;
        View view;

        /**
         * The adapter copies files into files_list, so later changes to the source list reach the
         * screen only through a new adapter. It also empties the activity's check_List and refills
         * it with one false per item, so building an adapter drops the per-row selection flags.
         * audio_thumbNails and audio_get_bool are refilled with one entry per item.
         */
        public MyAdapter11(Context applicationContext, ArrayList<Bean> files) {
            files_list.clear();
            context = applicationContext;
            check_List.clear();
            files_list.addAll(files);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            audio_thumbNails.clear();
            audio_get_bool.clear();
            Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.documents);
            for (int i = 0; i < files.size(); i++) {
                check_List.add(false);
                audio_thumbNails.add(img);
                audio_get_bool.add(false);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            view = convertView;

            if (view == null) {
                initilize = new Compressed.Initilize(view, preferences.getInt("item_type", 1));

                if (preferences.getInt("item_type", 1) == 1) {
                    view = inflater.inflate(R.layout.custome_list, parent, false);
                    initilize.viewLayout = (LinearLayout) view.findViewById(R.id.custome_list);
                    initilize.Seperate_checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                } else if (preferences.getInt("item_type", 0) == 2) {
                    view = inflater.inflate(R.layout.custome_gridview, parent, false);
                    initilize.viewLayout = (LinearLayout) view.findViewById(R.id.custome_list);
                    initilize.Seperate_checkBox = (CheckBox) view.findViewById(R.id.grid_checkbox);
                }

                initilize.file_name_tv = (TextView) view.findViewById(R.id.textView_file);
                initilize.imageView = (ImageView) view.findViewById(R.id.imageView1);
                initilize.imageView.getLayoutParams().height = width / 6;
                initilize.imageView.getLayoutParams().width = width / 6;

                if (preferences.getBoolean("applydarkToggle",false)){
                initilize.file_name_tv.setTextColor(getResources().getColor(R.color.darktextcolor));
                }

                view.setTag(initilize);
            } else {
                initilize = (Compressed.Initilize) view.getTag();
            }

            // check_List drives both the checkbox and the grey background, so it must hold an
            // entry for every position in files_list.
            initilize.Seperate_checkBox.setChecked(check_List.get(position));

            if (check_bool == true) {
                initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
            } else {
                initilize.Seperate_checkBox.setVisibility(View.GONE);
            }

            if (check_List.get(position)) {
                // Unselected rows are transparent when a background image or the dark theme is on,
                // and white otherwise.
                initilize.viewLayout.setBackgroundColor(Color.GRAY);
            } else {
                if (Utilities.backgroundBitmap == null) {
                    if (preferences.getBoolean("applydarkToggle", false)) {
                        initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        initilize.viewLayout.setBackgroundColor(Color.WHITE);
                    }
                } else {
                    initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            }



            initilize.file_name_tv.setText(files_list.get(position).getFileName() + "");
            // Every row shows the same archive icon; only the name comes from the Bean.
            initilize.imageView.setImageResource(R.drawable.zip);

            initilize.Seperate_checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox here and the row tap below toggle in the same way, updating
                    // check_List and all three selection lists together.
                    boolean check = check_List.get(position);
                    if (check) {
                        checked_Path.remove(files_list.get(position).getPath());
                        check_List.set(position, false);
                        // new Integer makes remove take an Object, so the value position is
                        // removed; remove with a plain int would remove the element at that index
                        // instead.
                        checked_Position.remove(new Integer(position));
                        checkedbean.remove(files_list.get(position));

                        if (preferences.getInt("item_type", 1) == 1) {
                            listView.invalidateViews();
                        } else {
                            gridView.invalidateViews();

                        }

                    } else if (!check) {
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

            // A long press turns selection mode on only when it is off: it hides the title, swaps
            // the menu to the file actions and selects this row. The action buttons are shown on
            // every long press.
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
                public void onClick(View v) {
                    // Outside selection mode a tap opens the archive in another app, with the MIME
                    // type chosen from the extension; if no app accepts it, a toast is shown.
                    if (check_bool) {
                        boolean check = check_List.get(position);
                        if (check) {
                            checked_Path.remove(files_list.get(position).getPath());
                            check_List.set(position, false);
                            checked_Position.remove(new Integer(position));
                            checkedbean.remove(files_list.get(position));

                            if (preferences.getInt("item_type", 1) == 1) {
                                listView.invalidateViews();
                            } else {
                                gridView.invalidateViews();
                            }
                        } else if (!check) {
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

                        // Only .zip and .rar names are handled, the same two extensions the scan
                        // collects.
                        if (files_list.get(position).getFileName().toLowerCase().endsWith(".zip")) {
                            try {
                                Intent myIntent = new Intent();
                                myIntent.setAction(Intent.ACTION_VIEW);
                                myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri uri = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(files_list.get(position).getPath()));
                                myIntent.setDataAndType(uri, "application/zip");
                                startActivity(myIntent);
                            } catch (Exception e) {
                                Toast.makeText(context, "Sorry..! cannot open this file", Toast.LENGTH_SHORT).show();
                            }
                        } else if (files_list.get(position).getFileName().toLowerCase().endsWith(".rar")) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri uri = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(files_list.get(position).getPath()));
                                intent.setDataAndType(uri, "application/x-rar-compressed");
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(context, "Sorry..! cannot open this file", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });


            return view;
        }
    }

    /**
     * View holder that MyAdapter11.getView stores in each row's tag.
     */
    class Initilize {
        TextView file_name_tv;
        ImageView imageView;
        CheckBox Seperate_checkBox;
        LinearLayout viewLayout;

        public Initilize(View convertView, int i) {
        }


    }


    /**
     * Back first leaves selection mode, then closes search, and only then finishes the activity;
     * when both are on, the selection goes first. Leaving search rebuilds the adapter over the
     * full Utilities.compressed, which drops the filter and any selection.
     */
    @Override
    public void onBackPressed() {
        if (check_bool == false && searchBool == false) {
            finish();
        } else if (check_bool == true) {
            file_name.setVisibility(View.VISIBLE);
            checked_Path.clear();
            checked_Position.clear();
            checkedbean.clear();
            refreshAdapter();
        } else if (searchBool) {
            file_name.setVisibility(View.VISIBLE);
            searchBool = false;
            searchEditText.setVisibility(View.GONE);
            search.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
            if (preferences.getInt("item_type", 1) == 1) {
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                adapter = new MyAdapter11(this, Utilities.compressed);
                gridView.setAdapter(adapter);
                listView.setAdapter(adapter);
            } else if (preferences.getInt("item_type", 0) == 2) {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                adapter = new MyAdapter11(this, Utilities.compressed);
                listView.setAdapter(adapter);
                gridView.setAdapter(adapter);
            }
        } else {
            finish();
        }
    }

    /**
     * Leaves selection mode: restores the base menu, rebuilds check_List with one false per item
     * of Utilities.compressed, shows search and hides delete. It reads the menu field, so
     * onCreateOptionsMenu must have run first; it does not clear the three selection lists, and
     * callers clear them when needed.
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
        for (int i = 0; i < Utilities.compressed.size(); i++) {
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
        search.setVisibility(View.VISIBLE);
        delete.setVisibility(View.GONE);
    }


    /**
     * Loads a native ad only when READ_PHONE_STATE is granted; otherwise it returns before the ad
     * view is made visible. The device ID is added as a test device on the request, and the
     * listener overrides only call their super methods.
     */
    private void nativebanner() {
        TelephonyManager tMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String deviceid = tMgr.getDeviceId();
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.nativeadd);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(deviceid).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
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
