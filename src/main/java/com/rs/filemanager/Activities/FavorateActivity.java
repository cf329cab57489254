/*
 * Shows the paths saved in FavarateDB as a list or grid, lets the user browse into saved folders,
 * and runs file actions on the rows the user selects. Three lists move in step by row position:
 * files_list holds display names, bean_list holds full paths in Bean objects, and array_check
 * holds each row's checked flag. The selected paths and row positions are kept in del_files and
 * del_int_fil. The path field is null at the favourites level and names the folder being shown
 * otherwise, and enterdPath is the back stack that onBackPressed pops. A long press enters
 * selection mode, and the menu and toolbar then send the selection to remove, copy or move through
 * the Copy task, rename, share, properties, ringtone, wallpaper or open-as.
 */
package com.rs.filemanager.Activities;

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
import android.media.RingtoneManager;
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

public class FavorateActivity extends AppCompatActivity {
    /**
     * The activity itself, set first in onCreate. DialogAdaper builds its inflater from it, and
     * the FileProvider calls use it, so it must be set before either runs.
     */
    Context context;
    String copyPath;
    /**
     * Kept from onCreateOptionsMenu. refreshAdapter, properties, share, rename and the row
     * long-press handler all call menu.findItem, so they depend on the options menu having been
     * created before they run.
     */
    Menu menu;
    TextView titletv, no_files;
    ListView listView, copyListView;
    /**
     * One Bean per row, holding the full path through getFileName. A row's position indexes this
     * list, files_list and array_check alike, so any code that adds or removes a row must change
     * all three at the same index.
     */
    ArrayList<Bean> bean_list;
    /**
     * One checked flag per row, read by getView to tick the checkbox and grey the row. The Adapter
     * constructor appends to it, and the clear-then-append sequences elsewhere keep its length
     * equal to the row count.
     */
    ArrayList<Boolean> array_check = new ArrayList<Boolean>();
    /**
     * check_bool is true while selection mode is on, and getView reads it to show or hide the
     * selection buttons. move_bool tells the Copy task to delete its sources after copying.
     * search_bool keeps check_X visible in getView and is counted when a folder is opened. It is
     * separate from searchBool, which the search button sets.
     */
    boolean check_bool = false, delete_bool = false, search_bool = false, move_bool = false;
    /**
     * width and height are the display size in pixels from onCreate and are used to size views.
     * entercount is the copy dialog's depth below the storage roots.
     */
    int width, height, entercount;
    /**
     * files_list holds the display names shown in the rows. enterdPath is the back stack: it
     * starts with the "root" sentinel and gets the previous path pushed each time a folder is
     * opened, and that previous path is null at the favourites level.
     */
    ArrayList<String> files_list, enterdPath;
    /**
     * The storage root paths, copied from Utilities.external_memoryList. OnScroll compares growing
     * path prefixes with these to decide where the "Device" crumb begins.
     */
    ArrayList<String> externsPaths;
    /**
     * The full paths of the selected rows, in the order they were selected. Copy, share,
     * properties, rename and the other actions read from here.
     */
    ArrayList<String> del_files = new ArrayList<String>();
    /**
     * The row positions of the selected rows, kept in step with del_files. Rows are removed
     * through a boxed Integer so the value is removed rather than the element at that index.
     */
    ArrayList<Integer> del_int_fil = new ArrayList<Integer>();
    GridView gridView;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Adapter adapter;
    LinearLayout scrollLinear;
    RelativeLayout homerel;
    /**
     * devideCount is how many path pieces the "Device" crumb covers. files and folders are the
     * counters that findItems fills, and files_count is the item counter for the Copy task.
     */
    int filesClickCount = 0, devideCount, search_count, files, folders, files_count;
    /**
     * sizeUnit holds the unit from the last formatSize call. path is the folder being shown and
     * copyPath the destination of the Copy task; oldpath is the one before it.
     */
    String sizeUnit, path, searchPath, oldpath, rootpath, tempPath;
    Button copy, cut, delete, check_X, homebtn, listgridbtn, paste, history, search;
    Button properties, share, rename, favorate, list_dialog;
    /**
     * optionmenu makes onCreateOptionsMenu set up item visibility only on its first call.
     */
    boolean optionmenu = false, fromRoot, searchBool = false;
    EditText searchEditText;
    /**
     * Per-row flag recording that embedded art has already been looked up for an audio file. It is
     * filled by the Adapter constructor and addShownRow, and set in the loader's failure callback.
     */
    ArrayList<Boolean> audio_get_bool;
    /**
     * Audio thumbnails cached by row position. getView pads it with the default audio icon up to
     * the row being drawn, so set(position) and get(position) stay in range.
     */
    ArrayList<Bitmap> audio_thumbNails;
    /**
     * Both fields come from ImageLoader.getInstance(), which returns the library's single shared
     * instance.
     */
    private ImageLoader imageLoader, imageLoader2;
    private Toolbar toolbar;
    /**
     * fileSize gathers byte totals for the properties dialog. copiedBytes counts bytes copied of the
     * current file.
     */
    long fileSize, copiedBytes;
    /**
     * copy_fileSize is the byte length of the file being copied, and copy_fileSize1percent is that
     * length divided by 100 using integer division. Progress is copiedBytes divided by the second
     * value. For example, for a 10,000-byte file the step is 100, so after 5,120 bytes the bar
     * shows 51.
     */
    long copy_fileSize, copy_fileSize1percent;

    /**
     * These progress dialog views are assigned in Copy.onPreExecute and updated from the copy
     * loops.
     */
    SeekBar copyBar, copyBarCount;
    TextView to, from, copyRate, copyFilesCount;

    /**
     * copy_bool stays true while a copy runs, and Cancel sets it false to stop before the next
     * item. selectedByLongPress records that selection mode was entered by a long press.
     */
    boolean selectedByLongPress, copy_bool;
    FavarateDB favarateDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview);
        context = FavorateActivity.this;
        fromRoot = false;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        enterdPath = new ArrayList<>();
        // With the "root" sentinel as the only entry at the favourites level, a back press empties
        // the stack and finishes the activity. Opening a folder pushes null on top of it, so
        // coming back from that folder leaves one entry, and the favourites are reloaded instead.
        enterdPath.add("root");
        scrollLinear = (LinearLayout) findViewById(R.id.scrollLinear);
        bean_list = new ArrayList<>();
        audio_get_bool = new ArrayList<>();
        audio_thumbNails = new ArrayList<Bitmap>();
        externsPaths = new ArrayList<String>();
        // Only the path of each storage entry is kept here, for the prefix matching in OnScroll.
        for (int i = 0; i < Utilities.external_memoryList.size(); i++) {
            externsPaths.add(Utilities.external_memoryList.get(i).getPath());
        }
        titletv = (TextView) findViewById(R.id.titletv);
        listView = (ListView) findViewById(R.id.listView1);
        gridView = (GridView) findViewById(R.id.gridView1);
        no_files = (TextView) findViewById(R.id.no_files);
        no_files.setVisibility(View.GONE);
        // The preferences file is private to the app and named after the package. Keys read here
        // are item_type (1 for list, 2 for grid), applydarkToggle, sortby and hidden.
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = preferences.edit();
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        // Background priority: a shared background bitmap wins, then the dark colour if the dark
        // toggle is on, otherwise the normal colour.
        if (Utilities.backgroundBitmap != null) {
            ImageView iview = (ImageView) findViewById(R.id.backImage);
            iview.setImageBitmap(Utilities.backgroundBitmap);
        } else if (preferences.getBoolean("applydarkToggle", false)) {
            mainLayout.setBackgroundColor(this.getResources().getColor(R.color.dark));
        } else {
            mainLayout.setBackgroundColor(this.getResources().getColor(R.color.normal));
        }
        // The shared ImageLoader is set up with placeholder images for empty, failed and loading
        // states, caching in memory and on disk, 50 MB for each cache and 5 loader threads.
        // getView later loads image and video thumbnails through it.
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.url) // resource or drawable
                .showImageOnFail(R.drawable.error_flat) // resource or drawable
                .showImageOnLoading(R.drawable.url) // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(options)
                .memoryCacheSize(50 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
                .threadPoolSize(5).writeDebugLogs().build();
        imageLoader.init(config);

        files_list = new ArrayList<>();
        favarateDB = new FavarateDB(this);
        // ReadData returns full paths. Each one goes into a Bean (the second setFileName call
        // wins, so the Bean keeps the full path), and the same files_list slot is then replaced
        // with the bare name. For example, "/storage/emulated/0/Music/a.mp3" leaves the full path
        // in the Bean and "a.mp3" in files_list.
        files_list = favarateDB.ReadData();
        bean_list.clear();
        for (int i = 0; i < files_list.size(); i++) {
            Bean bean = new Bean();
            File file = new File(files_list.get(i));
            bean.setFileName(file.getName());
            bean.setFileName(files_list.get(i));
            files_list.set(i, file.getName());
            bean_list.add(bean);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        // At the favourites level the breadcrumb bar holds a single "Favorates" crumb with a
        // divider of height/16 square. Its click handler is empty, so tapping it does nothing.
        LayoutInflater layoutInflater = LayoutInflater.from(FavorateActivity.this);
        View view = layoutInflater.inflate(R.layout.scroll_linear, null);
        Button button = (Button) view.findViewById(R.id.devider);
        TextView pathText = (TextView) view.findViewById(R.id.sub_title);
        ViewGroup.LayoutParams layoutParams2 = button.getLayoutParams();
        layoutParams2.height = height / 16;
        layoutParams2.width = height / 16;
        pathText.setText("Favorates");
        pathText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        scrollLinear.addView(view);
        copy = (Button) findViewById(R.id.copy);
        cut = (Button) findViewById(R.id.cut);
        paste = (Button) findViewById(R.id.paste);
        delete = (Button) findViewById(R.id.delete);
        check_X = (Button) findViewById(R.id.check_X);
        list_dialog = (Button) findViewById(R.id.dialogList);
        history = (Button) findViewById(R.id.history);
        search = (Button) findViewById(R.id.search);
        share = (Button) findViewById(R.id.share_files);
        rename = (Button) findViewById(R.id.rename);
        properties = (Button) findViewById(R.id.properties);
        favorate = (Button) findViewById(R.id.favoratebtn);
        searchEditText = (EditText) findViewById(R.id.searchEdit);
        // The search button is a square of width/15.
        search.getLayoutParams().height = width / 15;
        search.getLayoutParams().width = width / 15;
        homerel = (RelativeLayout) findViewById(R.id.homerel);
        homebtn = (Button) findViewById(R.id.homebutton);
        listgridbtn = (Button) findViewById(R.id.listgridbtn);
        // The home bar is height/12 tall, and its two buttons are squares of height/25.
        ViewGroup.LayoutParams layoutParams3 = homerel.getLayoutParams();
        layoutParams3.height = height / 12;
        ViewGroup.LayoutParams layoutParams4 = homebtn.getLayoutParams();
        layoutParams4.width = height / 25;
        layoutParams4.height = height / 25;
        ViewGroup.LayoutParams layoutParams5 = listgridbtn.getLayoutParams();
        layoutParams5.width = height / 25;
        layoutParams5.height = height / 25;

        // Home closes the activity without changing any stored state.
        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list/grid button's icon reflects the stored mode, with list (1) as the default.
        if (preferences.getInt("item_type", 1) == 1) {
            listgridbtn.setBackgroundResource(R.drawable.list_icon);
        } else {
            listgridbtn.setBackgroundResource(R.drawable.grid_icon);
        }

        listgridbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored mode, swaps which view is visible, and gives the visible view a
                // new Adapter. The new Adapter appends one false per row to array_check.
                if (preferences.getInt("item_type", 1) == 1) {
                    listgridbtn.setBackgroundResource(R.drawable.grid_icon);
                    editor.putInt("item_type", 2);
                    editor.commit();
                    gridView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    adapter = new Adapter(FavorateActivity.this, files_list);
                    gridView.setAdapter(adapter);
                } else {
                    listgridbtn.setBackgroundResource(R.drawable.list_icon);
                    editor.putInt("item_type", 1);
                    editor.commit();
                    gridView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    adapter = new Adapter(FavorateActivity.this, files_list);
                    listView.setAdapter(adapter);
                }
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the title and shows an empty search field. Setting the text to "" fires
                // afterTextChanged with an empty filter, which every name contains, so the full
                // list is redrawn.
                searchBool = true;
                titletv.setVisibility(View.GONE);
                searchEditText.setVisibility(View.VISIBLE);
                searchEditText.setText("");
                search.setVisibility(View.GONE);

            }
        });

        titletv.setText("Favorates");

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The place shown is listed again, then only the names holding the text, in any
                // case, are kept.
                ArrayList<String> all = favarateDB.ReadData();
                // Inside a folder, oncall refills bean_list, and the candidates become those full
                // paths instead of the database rows. At the favourites level the candidates stay
                // the stored favourite paths.
                if (path != null) {
                    files_list.clear();
                    oncall(path);
                    all.clear();
                    for (Bean b : bean_list) {
                        all.add(b.getFileName());
                    }
                }
                files_list.clear();
                bean_list.clear();
                // Names are lowered before comparing, so typing "MU" keeps "music.mp3". files_list
                // and bean_list are filled in the same order, so their positions stay aligned.
                for (String p : all) {
                    if (new File(p).getName().toLowerCase().contains(editable.toString().toLowerCase())) {
                        files_list.add(new File(p).getName());
                        Bean bean = new Bean();
                        bean.setFileName(p);
                        bean_list.add(bean);
                    }
                }
                // array_check is emptied first because the new Adapter appends one flag per kept
                // row, which leaves exactly one flag per row.
                array_check.clear();
                adapter = new Adapter(FavorateActivity.this, files_list);
                gridView.setAdapter(adapter);
                listView.setAdapter(adapter);
            }
        });

        cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cut needs a selection. It keeps del_files and del_int_fil for the later paste
                // and sets move_bool so the Copy task deletes the sources once they are copied.
                if (del_files.size() == 0) {
                    Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT).show();
                } else {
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

                    // Only the checkmarks are cleared; the selected paths stay in del_files for
                    // the paste.
                    for (int i = 0; i < array_check.size(); i++) {
                        array_check.set(i, false);
                    }

                }
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy also needs a selection and keeps it for paste, but with move_bool false, so
                // the sources stay in place.
                if (del_files.size() == 0) {
                    Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_LONG).show();
                } else {
                    move_bool = false;
                    check_bool = false;
                    paste.setVisibility(View.VISIBLE);
                    copy.setVisibility(View.GONE);
                    cut.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
                    rename.setVisibility(View.GONE);
                    check_X.setVisibility(View.VISIBLE);
                    // Only the view that matches the stored mode is redrawn.
                    if (preferences.getInt("item_type", 1) == 1) {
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

        paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Copy task keeps running only while copy_bool is true, so it is set before
                // starting. Paste targets the folder being shown.
                if (path == null) {
                    Toast.makeText(getApplicationContext(), "Open a folder to paste", Toast.LENGTH_SHORT).show();
                    return;
                }
                // del_files still holds the paths picked before cut or copy, and the Copy task
                // reads them from there.
                copyPath = path;
                copy_bool = true;
                new Copy().execute("");
            }
        });

        // Here the delete button acts on favourites. This handler passes the selected full paths
        // to favarateDB.removeItems and touches no files on disk itself.
        delete.setText("Remove");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (del_files.size() > 0) {

                    check_bool = false;
                    // After the database call the selection is dropped and both lists are rebuilt
                    // from ReadData in the same way as onCreate, so the list shows the favourites
                    // that remain.
                    favarateDB.removeItems(del_files);
                    del_files.clear();
                    del_int_fil.clear();
                    array_check.clear();
                    files_list.clear();
                    bean_list.clear();
                    files_list = favarateDB.ReadData();
                    bean_list.clear();
                    for (int i = 0; i < files_list.size(); i++) {
                        Bean bean = new Bean();
                        File file = new File(files_list.get(i));
                        bean.setFileName(file.getName());
                        bean.setFileName(files_list.get(i));
                        files_list.set(i, file.getName());
                        bean_list.add(bean);
                    }

                    if (files_list.size() == 0) {
                        Toast.makeText(getApplicationContext(), "Srry..! no files", Toast.LENGTH_SHORT).show();
                        no_files.setTextColor(Color.BLACK);
                        listView.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        no_files.setVisibility(View.VISIBLE);
                        no_files.setText("Empty Folder..!");
                    } else {
                        no_files.setVisibility(View.GONE);
                        // Which view gets shown depends on item_type. A stored value other than 1
                        // or 2 matches neither branch, and then no adapter is set.
                        if (preferences.getInt("item_type", 1) == 1) {
                            listView.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.GONE);

                            adapter = new Adapter(FavorateActivity.this, files_list);
                            gridView.setAdapter(adapter);
                            listView.setAdapter(adapter);
                        } else if (preferences.getInt("item_type", 0) == 2) {
                            listView.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);

                            adapter = new Adapter(FavorateActivity.this, files_list);
                            listView.setAdapter(adapter);
                            gridView.setAdapter(adapter);
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Select atleat one file to remove", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The action buttons start hidden. getView shows them once check_bool turns on.
        copy.setVisibility(View.GONE);
        paste.setVisibility(View.GONE);
        cut.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);
        check_X.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        rename.setVisibility(View.GONE);
        favorate.setVisibility(View.GONE);

        list_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list_grid();
            }
        });


        // The first display: an empty favourites list shows the "Empty Folder..!" message instead
        // of the views.
        if (files_list.size() == 0) {
            Toast.makeText(getApplicationContext(), "Sorry..! no files", Toast.LENGTH_SHORT).show();
            no_files.setTextColor(Color.BLACK);
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            no_files.setVisibility(View.VISIBLE);
            no_files.setText("Empty Folder..!");
        } else {
            no_files.setVisibility(View.GONE);
            if (preferences.getInt("item_type", 1) == 1) {
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);

                adapter = new Adapter(this, files_list);
                gridView.setAdapter(adapter);
                listView.setAdapter(adapter);
            } else if (preferences.getInt("item_type", 0) == 2) {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                adapter = new Adapter(this, files_list);
                listView.setAdapter(adapter);
                gridView.setAdapter(adapter);
            }
        }
    }

    RelativeLayout mainLayout;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_menu, menu);
        this.menu = menu;
        if (!optionmenu) {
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
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item id leads to true being returned, and ids with an empty case do nothing.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.menuhistory:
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
            case R.id.menurefresh:
                // inside a folder, that folder is listed again
                if (path != null) {
                    files_list.clear();
                    bean_list.clear();
                    oncall(path);
                    break;
                }
                // At the favourites level a fresh FavarateDB is opened and the list is rebuilt
                // from it, exactly as in onCreate.
                favarateDB = new FavarateDB(this);
                files_list = favarateDB.ReadData();
                bean_list.clear();
                for (int i = 0; i < files_list.size(); i++) {
                    Bean bean = new Bean();
                    File file = new File(files_list.get(i));
                    bean.setFileName(file.getName());
                    bean.setFileName(files_list.get(i));
                    files_list.set(i, file.getName());
                    bean_list.add(bean);
                }
                if (files_list.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Sorry..! no files", Toast.LENGTH_SHORT).show();
                    no_files.setTextColor(Color.BLACK);
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    no_files.setVisibility(View.VISIBLE);
                    no_files.setText("Empty Folder..!");
                } else {
                    no_files.setVisibility(View.GONE);
                    if (preferences.getInt("item_type", 1) == 1) {
                        listView.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);

                        adapter = new Adapter(this, files_list);
                        gridView.setAdapter(adapter);
                        listView.setAdapter(adapter);
                    } else if (preferences.getInt("item_type", 0) == 2) {
                        listView.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);

                        adapter = new Adapter(this, files_list);
                        listView.setAdapter(adapter);
                        gridView.setAdapter(adapter);
                    }
                }
                break;
            case R.id.menuview:
                list_grid();
                break;
            case R.id.menurename:
                rename();
                break;
            case R.id.menufavorate:
                addfavorate();
                break;
            case R.id.menusortby:
                sortBy();
                break;
            case R.id.menunew:
                break;
            case R.id.menuproperties:
                properties();
                break;
            case R.id.menushare:
                share();
                break;
            case R.id.menuopenas:
                openas();
                break;
            case R.id.menusetringtone:
                setRingtone();
                break;
            case R.id.menusetwallpaper:
                setWallpaper();
                break;
        }
        return true;
    }

    /**
     * Leaves selection mode without touching del_files or del_int_fil, which copyTo still needs.
     * array_check is emptied and refilled with one false per bean_list entry so its length matches
     * the rows, and the visible view is redrawn.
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

        check_bool = false;
        array_check.clear();
        for (int i = 0; i < bean_list.size(); i++) {
            array_check.add(false);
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

    @SuppressLint("NewApi")
    public void properties() {
        try {
            if (del_files.size() != 0) {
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
                final Dialog dialog = new Dialog(FavorateActivity.this);
                dialog.setTitle("Properties");
                if (del_files.size() == 1) {
                    dialog.setContentView(R.layout.properties_dialog);
                    Button cancel = (Button) dialog.findViewById(R.id.propCancel);
                    Button copyPath = (Button) dialog.findViewById(R.id.propPathButton);
                    ImageView propicon = (ImageView) dialog.findViewById(R.id.properties_Ficon);
                    TextView properties_Fname = (TextView) dialog.findViewById(R.id.properties_Fname);
                    TextView propTypeMain = (TextView) dialog.findViewById(R.id.propTypeMain);
                    TextView proppathMain = (TextView) dialog.findViewById(R.id.proppathMain);
                    TextView propContainsMain = (TextView) dialog.findViewById(R.id.propContainsMain);
                    TextView propUsedMain = (TextView) dialog.findViewById(R.id.propUsedMain);
                    TextView propModifiedMain = (TextView) dialog.findViewById(R.id.propModifiedMain);
                    File file = new File(del_files.get(0));
                    properties_Fname.setText("" + file.getName());
                    SpannableString spanString = new SpannableString("" + file.getParent());
                    // The underline covers the whole parent path. A path with no parent makes
                    // getParent return null, and that throws into the outer catch.
                    spanString.setSpan(new UnderlineSpan(), 0, file.getParent().length(), 0);
                    proppathMain.setText(spanString);

                    Date date = new Date(file.lastModified());
                    propModifiedMain.setText("" + DateFormat.getDateTimeInstance().format(date));
                    if (file.isDirectory()) {
                        // findItems only adds to files, folders and fileSize, so all three are set
                        // to zero before the walk.
                        files = 0;
                        folders = 0;
                        propTypeMain.setText("Folder");
                        fileSize = 0;
                        findItems(file);
                        propContainsMain.setText(files + " Files , " + folders + " Folders");
                        propicon.setImageResource(R.drawable.foldericon1);
                        float sizeValue = formatSize(fileSize);
                        // formatSize sets sizeUnit to the unit. With the ##.## pattern, 1536 bytes
                        // shows as "1.5 KB".
                        propUsedMain.setText("" + new DecimalFormat("##.##").format(sizeValue) + " " + sizeUnit);
                    } else {
                        propTypeMain.setText("File");
                        propContainsMain.setText("1 File");
                        String lowerName = file.getName().toLowerCase();
                        // The image is decoded and cut down to a 60 by 60 thumbnail. A failed
                        // decode is ignored and leaves the layout's own icon in place.
                        if (lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg") || lowerName.endsWith(".png")) {
                            try {
                                propicon.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.toString()), 60, 60));
                            } catch (Exception e) {

                            }
                        } else if (lowerName.endsWith(".mp3") || lowerName.endsWith(".amr") || lowerName.endsWith(".wav") ||
                                lowerName.endsWith(".ogg")) {
                            // For audio the embedded cover art is used when the file has one,
                            // otherwise the audio icon.
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            byte art[];
                            BitmapFactory.Options bfo = new BitmapFactory.Options();
                            mmr.setDataSource(getApplicationContext(), Uri.fromFile(file));
                            art = mmr.getEmbeddedPicture();
                            if (art != null) {
                                Bitmap bmp = BitmapFactory.decodeByteArray(art, 0, art.length, bfo);
                                propicon.setImageBitmap(bmp);
                            } else {
                                propicon.setImageResource(R.drawable.audio1);
                            }
                        } else if (lowerName.endsWith(".mp4") || lowerName.endsWith(".mkv") || lowerName.endsWith(".3gp") ||
                                lowerName.endsWith(".avi")) {
                            // For video a small system thumbnail of the kind MICRO_KIND is used.
                            propicon.setImageBitmap(ThumbnailUtils.createVideoThumbnail(file.toString(),
                                    MediaStore.Images.Thumbnails.MICRO_KIND));
                        } else if (lowerName.endsWith(".apk")) {
                            PackageManager pm;
                            PackageInfo packageInfo = null;
                            pm = getPackageManager();
                            try {
                                // Pointing sourceDir and publicSourceDir at the archive lets
                                // loadIcon read the icon from inside the package.
                                // getPackageArchiveInfo returns null for a file it cannot parse,
                                // and the exception that follows shows the launcher icon instead.
                                packageInfo = pm.getPackageArchiveInfo(file.toString(), 0);
                                final String apkPath = file.toString();
                                packageInfo.applicationInfo.sourceDir = apkPath;
                                packageInfo.applicationInfo.publicSourceDir = apkPath;
                                Drawable apkIcon = packageInfo.applicationInfo.loadIcon(pm);
                                propicon.setImageDrawable(apkIcon);
                            } catch (Exception e) {
                                propicon.setImageResource(R.drawable.ic_launcher);
                            }
                        } else {
                            propicon.setImageResource(R.drawable.unknownfile);
                        }
                        // File.length gives the size in bytes, which formatSize scales for
                        // display.
                        long size = file.length();
                        Log.e("", "" + size);
                        float sizeValue = formatSize(size);
                        propUsedMain.setText("" + new DecimalFormat("##.##").format(sizeValue) + " " + sizeUnit);
                    }

                    copyPath.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(View view) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("", "" + del_files.get(0));
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getApplicationContext(), "Path has been Copied", 1000).show();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                } else {
                    // For several items, the parent of the first selected path stands for the
                    // location, and the contents and size are added up across the whole selection.
                    dialog.setContentView(R.layout.properties_multiple);
                    Button parentPath = (Button) dialog.findViewById(R.id.promCopy);
                    Button cancel = (Button) dialog.findViewById(R.id.promCancel);
                    TextView promPathMain = (TextView) dialog.findViewById(R.id.promPathMain);
                    TextView proMContains = (TextView) dialog.findViewById(R.id.proMContains);
                    TextView proMSizeMain = (TextView) dialog.findViewById(R.id.proMSizeMain);
                    ImageView prompromIcon = (ImageView) dialog.findViewById(R.id.promIcon);
                    ViewGroup.LayoutParams localLayoutParams = prompromIcon.getLayoutParams();
                    // The icon is a square of width/8.
                    localLayoutParams.width = width / 8;
                    localLayoutParams.height = width / 8;
                    File file1 = new File(del_files.get(0));
                    promPathMain.setText("" + file1.getParent());
                    folders = 0;
                    files = 0;
                    fileSize = 0;
                    // Folders add their contents through findItems and are not counted themselves,
                    // while files are counted and sized directly. For example, a.txt of 200 bytes
                    // plus a folder holding one 1,024-byte file and one empty subfolder gives 2
                    // files, 1 folder and 1,224 bytes, shown as "1.2 KB".
                    for (int i = 0; i < del_files.size(); i++) {
                        File file2 = new File(del_files.get(i));
                        if (file2.isDirectory()) {
                            findItems(file2);
                        } else {
                            files++;
                            fileSize += file2.length();
                        }
                    }
                    proMContains.setText(files + " Files , " + folders + " Folders");
                    float sizeValue = formatSize(fileSize);
                    proMSizeMain.setText("" + new DecimalFormat("##.##").format(sizeValue) + " " + sizeUnit);

                    parentPath.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("", "" + new File(del_files.get(0)).getParent());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getApplicationContext(), "Path has been Copied", 1000).show();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
                // The dialog's fields were filled above, so the selection state can be cleared
                // straight after it is shown.
                dialog.show();
                del_files.clear();
                del_int_fil.clear();
                search.setVisibility(View.VISIBLE);
                for (int i = 0; i < array_check.size(); i++) {
                    array_check.set(i, false);
                }
                check_bool = false;
                // Only the visible view is refreshed, and an empty list swaps in the no-files
                // message.
                if (preferences.getInt("item_type", 1) == 1) {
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
                Toast.makeText(getApplicationContext(), "No files selected", 1000).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Not a readable file", 1000).show();
        }
    }

    private void copyTo() {
        // Opens a folder picker for cut or copy from the menu. refreshAdapter clears the
        // checkmarks but keeps del_files. copyPath is set to "" and entercount to 0 so the picker
        // starts at the storage roots list.
        if (del_files.size() > 0) {
            copy_bool = true;
            refreshAdapter();
            copyPath = "";
            entercount = 0;
            final Dialog dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.copy_layout);
            RelativeLayout relative = (RelativeLayout) dialog.findViewById(R.id.customtextviewdialog);
            ViewGroup.LayoutParams layoutParams = relative.getLayoutParams();
            // The picker takes width/1.2 by height/1.4 of the screen.
            layoutParams.width = (int) (width / 1.2);
            layoutParams.height = (int) (height / 1.4);
            Button ok = (Button) dialog.findViewById(R.id.click_ok);
            Button cancel = (Button) dialog.findViewById(R.id.click_cancel);
            Button back = (Button) dialog.findViewById(R.id.back);
            copyListView = (ListView) dialog.findViewById(R.id.listView1);
            TextView title = (TextView) dialog.findViewById(R.id.titletext);

            if (move_bool) {
                title.setText("Move To");
            } else {
                title.setText("Copy To");
            }

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker is closed before the task starts, so the Copy task's own progress
                    // dialog takes its place.
                    copy_bool = true;
                    dialog.cancel();
                    new Copy().execute("");
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling the picker drops the selection, so a later paste has nothing to
                    // copy.
                    dialog.cancel();
                    del_int_fil.clear();
                    del_files.clear();
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // entercount is the depth below the storage roots. Each step back lists the
                    // parent folder's subfolders, back to a storage root lists the roots again,
                    // and at depth 0 back closes the dialog.
                    if (entercount != 0) {
                        entercount--;
                        if (entercount == 0) {
                            copyPath = "";
                            copyListView.setAdapter(new DialogAdaper(Utilities.external_memoryList));
                            return;
                        }
                        // One level up, the parent folder's entries are listed. The sort puts
                        // folders first, but only folders are kept anyway. The comparator's -2 and
                        // 2 count only by their sign.
                        File file = new File(copyPath);
                        File file1 = new File(file.getParent());
                        File filess[] = file1.listFiles();
                        copyPath = file1.getAbsolutePath();
                        Arrays.sort(filess, new Comparator<File>() {
                            @Override
                            public int compare(File file, File file1) {

                                if (file.isDirectory() == file1.isDirectory()) {
                                    return 0;
                                }
                                if (file.isDirectory() && !file1.isDirectory()) {
                                    return -2;
                                }
                                return 2;
                            }
                        });
                        ArrayList<Bean> beanList = new ArrayList<>();

                        for (int i = 0; i < filess.length; i++) {
                            if (filess[i].isDirectory()) {
                                Bean b = new Bean();
                                b.setFileName(filess[i].getName());
                                b.setPath(filess[i].toString());
                                beanList.add(b);
                            }
                        }

                        DialogAdaper ad = new DialogAdaper(beanList);
                        copyListView.setAdapter(ad);
                    } else {
                        dialog.cancel();
                    }
                }
            });

            // The picker opens on Utilities.external_memoryList, a list of Bean entries whose
            // getPath values lead into each storage root.
            DialogAdaper adapter = new DialogAdaper(Utilities.external_memoryList);
            copyListView.setAdapter(adapter);
            dialog.show();
        } else {
            Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_SHORT).show();
        }
    }

    private void findItems(File file) {
        // Walks the tree depth first and adds to the shared files, folders and fileSize counters,
        // so callers reset those counters first. listFiles returns null for a folder that cannot
        // be read, and the loop then throws to the caller.
        File children[] = file.listFiles();
        for (int i = 0; i < children.length; i++) {
            if (children[i].isDirectory()) {
                folders++;
                findItems(children[i]);
            } else {
                files++;
                fileSize += children[i].length();
            }
        }
    }


    /**
     * This scales a byte count down by 1024 at most three times and leaves the unit in sizeUnit, which
     * callers read right after the call. Example: 5,242,880 bytes gives 5120 KB and then 5 MB, so
     * 5.0 is returned and sizeUnit is "MB". Below 1024 bytes the count comes back unchanged, and sizeUnit
     * keeps the unit from the previous call.
     */
    public float formatSize(long size) {

        float total = size;

        if (total >= 1024) {
            sizeUnit = "KB";
            total = total / 1024;
            if (total >= 1024) {
                sizeUnit = "MB";
                total = total / 1024;
                if (total >= 1024) {
                    sizeUnit = "GB";
                    total = total / 1024;
                }
            }
        }

        return total;
    }

    public void share() {
        // Sends every selected path at once with ACTION_SEND_MULTIPLE. Each file becomes a content
        // URI from the app's FileProvider authority, and the list of path strings goes in
        // EXTRA_SUBJECT.
        if (del_files.size() != 0) {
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

            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND_MULTIPLE);
            i.putExtra(Intent.EXTRA_SUBJECT, del_files);
            i.setType("*/*");
            ArrayList<Uri> files = new ArrayList<Uri>();
            for (String path : del_files /* List of the files you want to send */) {
                File file = new File(path);
                Uri uri = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", file);
                files.add(uri);
            }
            i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            startActivity(i);
            // Once the share intent is started, selection mode ends and the checks are cleared.
            del_files.clear();
            del_int_fil.clear();
            check_bool = false;
            for (int j = 0; j < array_check.size(); j++) {
                array_check.set(j, false);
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

    void sortBy() {
        // Stores sortby as 1, 2 or 3 for oncall to read. The chosen order is applied at once only
        // inside a folder.
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        final CharSequence[] sortLabels = {"By Files", "Size By Assending", "Size By Desending"};
        b.setItems(sortLabels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // sortLabels[which] is the very literal object stored in sortLabels, and equal string literals are
                // interned, so == finds the match. A label built at run time would need equals.
                if (sortLabels[which] == "By Files") {
                    editor.putInt("sortby", 1).commit();
                } else if (sortLabels[which] == "Size By Assending") {
                    editor.putInt("sortby", 2).commit();
                } else if (sortLabels[which] == "Size By Desending") {
                    editor.putInt("sortby", 3).commit();
                }

                // stop() halts the loader's pending image tasks before the folder is listed again.
                imageLoader.stop();
                check_bool = false;
                // only an open folder is listed again; the favourites stay as they are
                if (path != null) {
                    bean_list.clear();
                    files_list.clear();
                    oncall(path);
                }
            }
        });
        b.show();
    }

    private void addfavorate() {
        // Passes the selected full paths to favarateDB.insert and restores the browsing toolbar.
        // It also sets move_bool to true and clears the selection.
        if (del_files.size() == 0) {
            Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT).show();
        } else {
            move_bool = true;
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
            favorate.setVisibility(View.GONE);

            favarateDB.insert(del_files);

            for (int i = 0; i < array_check.size(); i++) {
                array_check.set(i, false);
            }
            del_files.clear();
            del_int_fil.clear();
        }
    }

    public void rename() {
        // Needs exactly one selected path.
        titletv.setVisibility(View.VISIBLE);
        if (del_files.size() == 0) {
            Toast.makeText(getApplicationContext(), "Select a file to Rename", 1000).show();
        } else if (del_files.size() > 1) {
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
            int rowPosition = 0;
            try {
                // The row position comes from del_int_fil. If it cannot be read, row 0 is used and
                // a "catch" toast is shown.
                rowPosition = del_int_fil.get(0);
            } catch (Exception e) {
                Toast.makeText(this, "catch", Toast.LENGTH_SHORT).show();
            }
            check_bool = false;
            if (preferences.getInt("item_type", 1) == 1) {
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
            final Dialog dialog = new Dialog(this);
            dialog.setTitle("Rename File");
            dialog.setContentView(R.layout.rename_layout);
            final EditText renameEdit = (EditText) dialog.findViewById(R.id.renameEditText);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            // The path is captured now because the selection lists are cleared before the dialog
            // is shown. The OK handler works only from this value and finalRowPosition.
            final String renmeFile = del_files.get(0);
            File file = new File(renmeFile);
            renameEdit.setText("" + file.getName());
            // Only the base name is pre-selected. For "photo.jpg" the last dot is at 5, so
            // characters 0 to 5 ("photo") are selected. A name with no dot, or one that starts
            // with its only dot such as ".nomedia", is selected in full. The length expression
            // reduces to extensionStart.
            int extensionStart = file.getName().lastIndexOf(".");
            if (extensionStart != 0 && extensionStart != -1) {
                renameEdit.setSelection(0, file.getName().length() - (file.getName().length() - extensionStart));
            } else {
                renameEdit.setSelection(0, file.getName().length());
            }
            Button cancel = (Button) dialog.findViewById(R.id.rename_cancel);
            Button ok = (Button) dialog.findViewById(R.id.rename_ok);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            final int finalRowPosition = rowPosition;
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A name that is empty or only spaces is rejected, and the dialog stays open.
                    if (renameEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(getApplicationContext(), "File name should not empty..!", 1000).show();
                    } else {
                        String newName = renameEdit.getText().toString().trim();
                        File from = new File(renmeFile);
                        // The new name stays in the same parent folder.
                        String to = from.getParent() + "/" + newName;
                        File toFile = new File(to);
                        // Utilities.renameWithoutReplacing reports success as a boolean. On
                        // success the row at finalRowPosition is replaced in bean_list, files_list
                        // and array_check together. For example, renaming /x/a.txt to b.txt puts a
                        // Bean holding /x/b.txt and the name "b.txt" at that position.
                        if (Utilities.renameWithoutReplacing(from, toFile)) {
                            Toast.makeText(getApplicationContext(), "Rename successfully", 1000).show();
                            Bean b = new Bean();
                            b.setFileName(to);
                            array_check.set(finalRowPosition, false);
                            bean_list.set(finalRowPosition, b);
                            files_list.set(finalRowPosition, toFile.getName());
                            check_bool = false;
                            del_files.clear();
                            del_int_fil.clear();
                            adapter.notifyDataSetChanged();
                            if (preferences.getInt("item_type", 1) == 1) {
                                listView.invalidateViews();
                            } else {
                                gridView.invalidateViews();
                            }
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), "Rename failed", 1000).show();
                        }
                    }

                }
            });
            del_files.clear();
            del_int_fil.clear();
            dialog.show();
        }
    }

    public void setRingtone() {
        // The test reduces to an empty selection. With several rows selected, only the first path
        // is used.
        if (del_files.size() == 0 && del_files.size() <= 1) {
            Toast.makeText(getApplicationContext(), "Select an audio file to set as Ringtone", 1000).show();
        } else {
            titletv.setVisibility(View.VISIBLE);
            // Only .mp3, .amr and .wav are accepted here, lower-cased first, so the check ignores
            // case.
            if (del_files.get(0).toLowerCase().endsWith(".mp3") || del_files.get(0).toLowerCase().endsWith(".amr") ||
                    del_files.get(0).toLowerCase().endsWith(".wav")) {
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
                // The path is kept before the selection is cleared, because the dialog handler
                // runs later.
                final String ringTone = del_files.get(0);
                del_files.clear();
                del_int_fil.clear();
                check_bool = false;
                if (preferences.getInt("item_type", 1) == 1) {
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
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final CharSequence[] sequence = {"Set Ringtone", "Set alarm", "Set Notification"};
                final RingtoneManager rm = new RingtoneManager(this);
                final Uri ringtoneUri = Uri.fromFile(new File(ringTone));
                builder.setItems(sequence, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sequence[which].equals("Set Ringtone")) {
                            rm.setActualDefaultRingtoneUri(FavorateActivity.this,
                                    RingtoneManager.TYPE_RINGTONE, ringtoneUri);
                        } else if (sequence[which].equals("Set alarm")) {
                            rm.setActualDefaultRingtoneUri(FavorateActivity.this,
                                    RingtoneManager.TYPE_ALARM, ringtoneUri);
                        } else if (sequence[which].equals("Set Notification")) {
                            rm.setActualDefaultRingtoneUri(FavorateActivity.this,
                                    RingtoneManager.TYPE_NOTIFICATION, ringtoneUri);
                        }
                    }
                });
                builder.show();

            } else {
                Toast.makeText(getApplicationContext(), "Select an audio file to set as Ringtone", 1000).show();
            }
        }
    }

    public void setWallpaper() {
        // As in setRingtone, the test only catches an empty selection, and the first selected path
        // is used.
        if (del_files.size() == 0 && del_files.size() <= 1) {
            Toast.makeText(getApplicationContext(), "Select only one file", 1000).show();
        } else {
            // Only .jpg and .jpeg files qualify, lower-cased first.
            if (del_files.get(0).toLowerCase().endsWith(".jpeg") || del_files.get(0).toLowerCase().endsWith(".jpg")) {
                File wallPaper = new File(del_files.get(0));
                search.setVisibility(View.VISIBLE);
                titletv.setVisibility(View.VISIBLE);
                String wall = del_files.get(0);
                del_files.clear();
                del_int_fil.clear();
                check_bool = false;
                if (preferences.getInt("item_type", 1) == 1) {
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
                // The menu is reset and the chooser opened only if the file still exists.
                // ACTION_ATTACH_DATA with a content URI and a read grant lets the chosen app use
                // the image, for example as a wallpaper.
                if (wallPaper.exists()) {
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

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri imageUri = FileProvider.getUriForFile(context,
                            "com.rs.filemanager.fileprovider", new File(wall));
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    startActivity(Intent.createChooser(intent, "Set as:"));
                }
            } else {
                Toast.makeText(getApplicationContext(), "Select an image to set a wallpaper", 1000).show();
            }
        }
    }

    public void openas() {
        // This test also only catches an empty selection, and the first selected path is opened.
        if (del_files.size() == 0 && del_files.size() <= 1) {
            Toast.makeText(getApplicationContext(), "Select only one file", 1000).show();
        } else {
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

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri_file = FileProvider.getUriForFile(
                    context, "com.rs.filemanager.fileprovider", new File(del_files.get(0)));
            intent.setDataAndType(uri_file, "*/*");
            startActivity(intent);
            search.setVisibility(View.VISIBLE);
            del_files.clear();
            del_int_fil.clear();
            check_bool = false;
            if (preferences.getInt("item_type", 1) == 1) {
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
    }

    /**
     * The row holder that getView stores in each row's tag. The constructor ignores its arguments,
     * and getView fills the fields itself.
     */
    class Initilize {
        TextView file_name_tv;
        LinearLayout linearLayout;
        public TextView hist_path;
        ImageView imageView;
        CheckBox checkBox;
        public ImageView hist_image;

        public Initilize(View convertView, int i) {
        }
    }


    void list_grid() {
        // Stores item_type as 1 for list or 2 for grid.
        AlertDialog.Builder b = new AlertDialog.Builder(FavorateActivity.this);
        final CharSequence[] modeLabels = {"list", "grid"};
        b.setItems(modeLabels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // As in sortBy, == works because modeLabels holds the interned literals compared against.
                // Both views already hold the shared adapter, so switching mode only swaps their
                // visibility.
                if (modeLabels[which] == "list") {
                    int item_type = preferences.getInt("item_type", 1);
                    editor.putInt("item_type", 1).commit();
                    gridView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (item_type == 1) {
                        listView.invalidateViews();
                    } else {
                        gridView.invalidateViews();
                    }
                } else if (modeLabels[which] == "grid") {
                    int item_type = preferences.getInt("item_type", 1);
                    editor.putInt("item_type", 2).commit();
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    if (item_type == 1) {
                        listView.invalidateViews();
                    } else {
                        gridView.invalidateViews();
                    }
                }
            }
        });
        b.show();
    }


    public class Adapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        ArrayList<String> files_list_con;
        int position;

        /**
         * This appends one false per entry to array_check without clearing it first, so every new
         * adapter lengthens it. audio_get_bool and the audio thumbnail cache are emptied first, and
         * audio_get_bool then gets one false per entry. Entries are read by position from the
         * front, and the lists must be at least as long as the row count.
         */
        public Adapter(FavorateActivity mainActivity,
                       ArrayList<String> files_list) {
            inflater = null;
            this.files_list_con = files_list;
            this.context = mainActivity;
            audio_thumbNails.clear();
            audio_get_bool.clear();
            for (int i = 0; i < files_list_con.size(); i++) {
                array_check.add(false);
                audio_get_bool.add(false);
            }
        }

        @Override
        public int getCount() {
            // The count and the items come from the activity's files_list field rather than
            // files_list_con, so the field's contents at draw time decide the number of rows.
            return files_list.size();
        }

        @Override
        public Object getItem(int position) {
            return files_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated only when there is no view to reuse, and its layout follows
            // item_type at that moment. A reused view keeps the layout it was built with.
            Initilize rowHolder;
            if (convertView == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowHolder = new Initilize(convertView, preferences.getInt("item_type", 1));
                if (preferences.getInt("item_type", 1) == 1) {
                    convertView = inflater.inflate(R.layout.custome_list, parent, false);
                    rowHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
                } else if (preferences.getInt("item_type", 0) == 2) {
                    convertView = inflater.inflate(R.layout.custome_gridview, parent, false);
                    rowHolder.checkBox = (CheckBox) convertView.findViewById(R.id.grid_checkbox);
                }
                rowHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.custome_list);
                rowHolder.file_name_tv = (TextView) convertView.findViewById(R.id.textView_file);
                rowHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
                ViewGroup.LayoutParams lparams;
                if (preferences.getBoolean("applydarkToggle", false)) {
                    rowHolder.file_name_tv.setTextColor(getResources().getColor(R.color.darktextcolor));
                }
                // Row icons are squares of width/6.
                lparams = rowHolder.imageView.getLayoutParams();
                lparams.width = width / 6;
                lparams.height = width / 6;
                convertView.setTag(rowHolder);
            } else {
                rowHolder = (Initilize) convertView.getTag();
            }
            final Initilize finalRowHolder = rowHolder;
            try {
                // Each row reads array_check and bean_list at its own position. A list shorter
                // than the row count throws here, and the catch logs the row's name.
                rowHolder.checkBox.setChecked(array_check.get(position));
                if (array_check.get(position)) {
                    rowHolder.linearLayout.setBackgroundColor(Color.GRAY);
                } else {
                    // A checked row is grey. An unchecked row is white only when there is no
                    // background bitmap and the dark toggle is off; otherwise it is transparent so
                    // the background shows through.
                    if (Utilities.backgroundBitmap == null && !preferences.getBoolean("applydarkToggle", false)) {
                        rowHolder.linearLayout.setBackgroundColor(Color.WHITE);
                    } else {
                        rowHolder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                final Bean bean = bean_list.get(position);
                // Each row drawn sets the shared toolbar buttons from check_bool. That is why a
                // redraw after check_bool changes is what shows or hides the selection buttons.
                if (check_bool) {
                    copy.setVisibility(View.VISIBLE);
                    check_X.setVisibility(View.VISIBLE);
                    cut.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.VISIBLE);
                    share.setVisibility(View.VISIBLE);
                    search.setVisibility(View.GONE);
                    rename.setVisibility(View.VISIBLE);
                    properties.setVisibility(View.VISIBLE);
                    favorate.setVisibility(View.VISIBLE);

                    if (preferences.getInt("item_type", 1) == 1) {
                        rowHolder.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        rowHolder.checkBox.setVisibility(View.VISIBLE);
                    }
                } else {
                    copy.setVisibility(View.GONE);
                    if (!search_bool) {
                        check_X.setVisibility(View.GONE);
                    }
                    cut.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
                    search.setVisibility(View.VISIBLE);
                    rename.setVisibility(View.GONE);
                    favorate.setVisibility(View.GONE);
                    list_dialog.setVisibility(View.VISIBLE);
                    properties.setVisibility(View.GONE);
                    rowHolder.checkBox.setVisibility(View.GONE);
                    if (preferences.getInt("item_type", 1) == 1 && selectedByLongPress) {
                        rowHolder.checkBox.setVisibility(View.GONE);
                    }


                    if (preferences.getInt("item_type", 0) == 2 && selectedByLongPress) {
                        rowHolder.checkBox.setVisibility(View.GONE);
                    }
                }
                rowHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("UseValueOf")
                    @Override
                    public void onClick(View v) {
                        boolean val = finalRowHolder.checkBox.isChecked();
                        // Checking or unchecking updates array_check, del_files and del_int_fil
                        // together. The position is boxed before removal: with del_int_fil holding
                        // [3, 7], unchecking row 7 removes the value 7 and leaves [3], whereas
                        // remove(7) as an int would ask for index 7.
                        array_check.set(position, val);
                        if (val) {
                            finalRowHolder.linearLayout.setBackgroundColor(Color.GRAY);
                            String file = bean_list.get(position).getFileName();
                            del_files.add(file);
                            del_int_fil.add(position);
                        } else {
                            finalRowHolder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
                            String file = bean_list.get(position).getFileName();
                            del_files.remove(file);
                            Integer i = new Integer(position);
                            del_int_fil.remove(i);
                        }
                    }
                });
                finalRowHolder.file_name_tv.setText(files_list.get(position));
                // The icon is chosen from the lower-cased name of the full path, so extensions
                // match in any case.
                final String lowerName = new File(bean.getFileName()).getName().toLowerCase();
                final String file_path = bean.getFileName();
                if (new File(bean.getFileName()).isDirectory()) {
                    finalRowHolder.imageView.setImageResource(R.drawable.foldericon1);
                } else {
                    try {
                        if (lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg") || lowerName.endsWith(".png")) {
                            try {
                                imageLoader.displayImage("file:///" + file_path, finalRowHolder.imageView, null, new ImageLoadingListener() {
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
                            } catch (Exception e) {
                            }
                        } else if (lowerName.endsWith(".mp3") || lowerName.endsWith(".amr") || lowerName.endsWith(".wav") ||
                                lowerName.endsWith(".ogg")) {
                            // Audio art is looked up once per position. The default icon pads
                            // audio_thumbNails up to this row first. When the loader reports
                            // failure, the embedded picture is read with MediaMetadataRetriever,
                            // stored at this position, and audio_get_bool is set so later draws
                            // use the cached bitmap.
                            if (!audio_get_bool.get(position)) {

                                try {
                                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.audio1);
                                    while (audio_thumbNails.size() <= position) {
                                        audio_thumbNails.add(icon);
                                    }
                                    imageLoader2 = ImageLoader.getInstance();

                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .showImageForEmptyUri(R.drawable.audio1) // resource or drawable
                                            .showImageOnFail(R.drawable.audio1) // resource or drawable
                                            .showImageOnLoading(R.drawable.audio1) // resource or drawable
                                            .cacheInMemory(true).cacheOnDisk(true).build();

                                    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                                            FavorateActivity.this).defaultDisplayImageOptions(options)
                                            .memoryCacheSize(50 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
                                            .threadPoolSize(5).writeDebugLogs().build();
                                    imageLoader2.init(config);
                                    imageLoader2.displayImage("file:///" + file_path, finalRowHolder.imageView, options, new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String arg0, View arg1) {
                                        }

                                        @Override
                                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                            byte art[];
                                            BitmapFactory.Options bfo = new BitmapFactory.Options();
                                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                            if (search_bool) {
                                                mmr.setDataSource(getApplicationContext(), Uri.fromFile(new File(bean.getFileName())));
                                            } else {
                                                mmr.setDataSource(getApplicationContext(), Uri.fromFile(new File(bean.getFileName())));
                                            }
                                            art = mmr.getEmbeddedPicture();
                                            if (art != null) {
                                                try {
                                                    Bitmap bmp = BitmapFactory.decodeByteArray(art, 0, art.length, bfo);
                                                    audio_thumbNails.set(position, bmp);
                                                    finalRowHolder.imageView.setImageBitmap(bmp);
                                                } catch (Exception e) {
                                                }
                                            } else {
                                                finalRowHolder.imageView.setImageResource(R.drawable.audio1);
                                            }
                                            audio_get_bool.set(position, true);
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
                                } catch (Exception e) {
                                }
                            } else {
                                finalRowHolder.imageView.setImageBitmap(audio_thumbNails.get(position));
                            }
                        } else if (lowerName.endsWith(".mp4") || lowerName.endsWith(".mkv") || lowerName.endsWith(".3gp") ||
                                lowerName.endsWith(".avi")) {
                            // Video thumbnails go through the shared loader with its default
                            // options.
                            imageLoader.displayImage("file:///" + file_path, finalRowHolder.imageView, null, new ImageLoadingListener() {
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
                            // The apk icon is read in the same way as in properties, with the
                            // launcher icon as the fallback.
                            if (lowerName.endsWith(".apk")) {
                                PackageManager pm;
                                PackageInfo packageInfo = null;
                                pm = getPackageManager();
                                try {
                                    packageInfo = pm.getPackageArchiveInfo(file_path, 0);
                                    final String apkPath = file_path;
                                    packageInfo.applicationInfo.sourceDir = apkPath;
                                    packageInfo.applicationInfo.publicSourceDir = apkPath;
                                    Drawable apkIcon = packageInfo.applicationInfo.loadIcon(pm);
                                    finalRowHolder.imageView.setImageDrawable(apkIcon);
                                } catch (Exception e) {
                                    finalRowHolder.imageView.setImageResource(R.drawable.ic_launcher);
                                }
                            } else if (lowerName.endsWith(".pdf")) {
                                finalRowHolder.imageView.setImageResource(R.drawable.pdf);
                            } else if (lowerName.endsWith(".txt") || lowerName.endsWith(".docx") || lowerName.endsWith(".doc")) {
                                finalRowHolder.imageView.setImageResource(R.drawable.text);
                            } else {
                                finalRowHolder.imageView.setImageResource(R.drawable.unknownfile);
                            }
                        }
                    } catch (Exception e) {
                        Log.v("", "" + files_list.get(position));
                    }
                }

            } catch (Exception e1) {
                Log.v("", "" + files_list.get(position));
            }

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press works only outside selection mode. It clears any old selection,
                    // swaps the menu to the selection actions and starts the selection with this
                    // row. The toolbar buttons are hidden here, but the redraw that follows shows
                    // them again because check_bool is now true.
                    if (!check_bool) {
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
                        check_X.setVisibility(View.GONE);
                        cut.setVisibility(View.GONE);
                        delete.setVisibility(View.GONE);
                        share.setVisibility(View.GONE);
                        rename.setVisibility(View.GONE);
                        favorate.setVisibility(View.GONE);
                        search.setVisibility(View.GONE);
                        properties.setVisibility(View.GONE);
                        check_bool = true;
                        selectedByLongPress = true;
                        finalRowHolder.linearLayout.setBackgroundColor(Color.GRAY);
                        finalRowHolder.checkBox.setChecked(true);
                        array_check.set(position, true);
                        String file = bean_list.get(position).getFileName();
                        del_files.add(file);
                        del_int_fil.add(position);
                        if (preferences.getInt("item_type", 1) == 1) {
                            listView.invalidateViews();
                        } else {
                            gridView.invalidateViews();
                        }
                    }
                    return true;
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("UseValueOf")
                @Override
                public void onClick(View v) {
                    // In selection mode a tap toggles the row in the same way as its checkbox.
                    // Outside selection mode a tap opens the entry.
                    if (check_bool) {
                        if (finalRowHolder.checkBox.isChecked()) {
                            finalRowHolder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
                            finalRowHolder.checkBox.setChecked(false);
                            array_check.set(position, false);
                            String file = bean_list.get(position).getFileName();
                            del_files.remove(file);
                            Integer i = new Integer(position);
                            del_int_fil.remove(i);
                        } else {
                            finalRowHolder.linearLayout.setBackgroundColor(Color.GRAY);
                            finalRowHolder.checkBox.setChecked(true);
                            array_check.set(position, true);
                            String file = bean_list.get(position).getFileName();
                            del_files.add(file);
                            del_int_fil.add(position);
                        }
                        Log.e("", del_int_fil + "");
                    } else {
                        try {
                            // path is set to the tapped entry before it is known to be a folder. A
                            // folder keeps it and pushes the old path onto enterdPath, while a
                            // file restores path from oldpath at the end so path still names the
                            // folder being shown.
                            oldpath = path;
                            fromRoot = false;
                            path = bean_list.get(position).getFileName();
                            if (new File(path).isDirectory()) {
                                if(search_bool){
                                    search_count++;
                                }
                                enterdPath.add(oldpath);
                                filesClickCount++;
                                files_list.clear();
                                bean_list.clear();
                                oncall(path);
                            } else {
                                // These extension checks test the path as written, with no
                                // lower-casing, so a name such as "A.JPG" falls through to the
                                // Open As dialog.
                                if (path.endsWith(".jpeg") || path.endsWith(".jpg") || path.endsWith(".png")
                                        || path.endsWith(".gif") || path.endsWith(".bmp")) {
                                    Intent intent = new Intent();
                                    intent.setAction(android.content.Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
                                    startActivity(intent);
                                } else if (path.endsWith(".mp3") || path.endsWith(".amr") || path.endsWith(".wav") ||
                                        path.endsWith(".ogg")) {
                                    Intent audioIntent = new Intent();
                                    audioIntent.setAction(android.content.Intent.ACTION_VIEW);
                                    File file = new File(path);
                                    audioIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri intent_uri = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", file);
                                    audioIntent.setDataAndType(intent_uri, "audio/*");
                                    startActivity(audioIntent);
                                } else if (path.endsWith(".mp4") || path.endsWith(".avi") || path.endsWith(".3gp") ||
                                        path.endsWith(".mkv") || path.endsWith(".flv")) {
                                    Intent intent = new Intent();
                                    intent.setAction(android.content.Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri uri1 = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(path));
                                    intent.setDataAndType(uri1, "video/*");
                                    startActivity(intent);
                                } else if (path.endsWith(".apk")) {
                                    Intent apkIntent = new Intent(Intent.ACTION_VIEW);
                                    apkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri apkUri = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider",
                                            new File(path));
                                    apkIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                    startActivity(apkIntent);
                                } else if (path.endsWith(".pdf") || path.endsWith(".txt") || path.endsWith(".doc")) {
                                    if (path.endsWith(".pdf")) {
                                        try {
                                            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            Uri pdfUri = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider",
                                                    new File(path));
                                            pdfIntent.setDataAndType(pdfUri, "application/pdf");
                                            startActivity(pdfIntent);
                                        } catch (Exception e) {
                                            Toast.makeText(getApplicationContext(), "sorry, no Applications Available",
                                                    1200).show();
                                        }
                                    } else {
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            Uri uri = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider",
                                                    new File(bean_list.get(position).getFileName()));
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            intent.setDataAndType(uri, "text/*");
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            Toast.makeText(getApplicationContext(), "sorry, no Applications Available", 1200).show();
                                        }
                                    }
                                } else {
                                    // For an unknown extension the user picks a content family,
                                    // and the file is opened through the FileProvider URI with the
                                    // matching MIME type.
                                    final CharSequence[] cs = {"Text", "Image", "Audio", "Video", "Others"};
                                    AlertDialog.Builder builder = new AlertDialog.Builder(FavorateActivity.this);
                                    builder.setTitle("Open As");
                                    builder.setItems(cs, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (cs[which].equals("Image")) {
                                                Intent intent = new Intent();
                                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                Uri imageUri = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider",
                                                        new File(bean_list.get(position).getFileName()));
                                                intent.setDataAndType(imageUri, "image/*");
                                                startActivity(intent);
                                            } else if (cs[which].equals("Audio")) {
                                                Intent intent = new Intent();
                                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                                String audio = bean_list.get(position).getFileName();
                                                File file = new File(audio);
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                Uri uri1 = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", file);
                                                intent.setDataAndType(uri1, "audio/*");
                                                startActivity(intent);
                                            } else if (cs[which].equals("Video")) {
                                                Intent intent = new Intent();
                                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                                String filePath = bean_list.get(position).getFileName();
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                Uri uri1 = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider",
                                                        new File(filePath));
                                                intent.setDataAndType(uri1, "video/*");
                                                startActivity(intent);
                                            } else if (cs[which].equals("Text")) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                String filePath = bean_list.get(position).getFileName();
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                Uri uri1 = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider",
                                                        new File(filePath));
                                                intent.setDataAndType(uri1, "text/*");
                                                startActivity(intent);
                                            } else if (cs[which].equals("Others")) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                String filePath = bean_list.get(position).getFileName();
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                Uri uri1 = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider",
                                                        new File(filePath));
                                                intent.setDataAndType(uri1, "*/*");
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    builder.show();
                                }
                                path = oldpath;
                            }
                        } catch (Exception e) {
                            no_files.setVisibility(View.VISIBLE);
                            no_files.setText("Empty Folder..!");
                            if (preferences.getInt("item_type", 1) == 1) {
                                listView.setVisibility(View.GONE);
                                gridView.setVisibility(View.GONE);
                            } else if (preferences.getInt("item_type", 0) == 2) {
                                listView.setVisibility(View.GONE);
                                gridView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back only leaves selection mode: buttons are reset, the selection is
        // emptied, the checks are cleared and the view is redrawn.
        if (check_bool) {
            titletv.setVisibility(View.VISIBLE);
            check_bool = false;
            cut.setVisibility(View.GONE);
            copy.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            check_X.setVisibility(View.GONE);
            favorate.setVisibility(View.GONE);
            paste.setVisibility(View.GONE);
            list_dialog.setVisibility(View.GONE);
            rename.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            search.setVisibility(View.VISIBLE);
            history.setVisibility(View.VISIBLE);
            list_dialog.setVisibility(View.VISIBLE);

            del_files.clear();
            del_int_fil.clear();

            for (int i = 0; i < array_check.size(); i++) {
                array_check.set(i, false);
            }
            if (preferences.getInt("item_type", 1) == 1) {
                listView.invalidateViews();
            } else {
                gridView.invalidateViews();
            }
            selectedByLongPress = false;

        } else {
            titletv.setVisibility(View.VISIBLE);
            // Outside selection mode, back pops the stack. An empty stack finishes the activity,
            // one entry left means the favourites level, and anything more reopens the popped
            // path.
            String previousPath = enterdPath.get(enterdPath.size() - 1);
            enterdPath.remove(enterdPath.size() - 1);
            Log.e("", enterdPath.size() + "    " + previousPath);

            if (enterdPath.size() == 0) {
                finish();
            } else if (enterdPath.size() == 1) {
                // Returning to the favourites clears path and rebuilds the list from the database
                // and the breadcrumb as the single "Favorates" crumb, the same way onCreate does.
                path = null;
                bean_list.clear();
                files_list.clear();
                scrollLinear.removeAllViews();
                files_list = favarateDB.ReadData();
                for (int i = 0; i < files_list.size(); i++) {
                    Bean bean = new Bean();
                    File file = new File(files_list.get(i));
                    bean.setFileName(file.getName());
                    bean.setFileName(files_list.get(i));
                    files_list.set(i, file.getName());
                    bean_list.add(bean);
                }

                if (preferences.getInt("item_type", 1) == 1) {
                    listView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);

                    adapter = new Adapter(FavorateActivity.this, files_list);
                    gridView.setAdapter(adapter);
                    listView.setAdapter(adapter);
                } else if (preferences.getInt("item_type", 0) == 2) {
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);

                    adapter = new Adapter(FavorateActivity.this, files_list);
                    listView.setAdapter(adapter);
                    gridView.setAdapter(adapter);
                }
                LayoutInflater layoutInflater = LayoutInflater.from(FavorateActivity.this);
                View view = layoutInflater.inflate(R.layout.scroll_linear, null);
                Button button = (Button) view.findViewById(R.id.devider);
                TextView pathText = (TextView) view.findViewById(R.id.sub_title);
                ViewGroup.LayoutParams layoutParams2 = button.getLayoutParams();
                layoutParams2.height = height / 16;
                layoutParams2.width = height / 16;
                pathText.setText("Favorates");
                pathText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                scrollLinear.addView(view);

            } else {
                    // The popped path is listed again. oncall already rebuilds the breadcrumb, and
                    // OnScroll then builds it a second time.
                    path = previousPath;
                    files_list.clear();
                    bean_list.clear();
                    oncall(previousPath);
                    OnScroll(previousPath);
            }
        }
    }

    public void oncall(String folderPath) {
        // Cached audio art belongs to the old rows, so it is dropped before the new folder is
        // listed. Callers clear files_list first, because the listing below appends to it.
        if (audio_thumbNails != null) {
            audio_thumbNails.clear();
        }
        OnScroll(folderPath);
        File file = new File(folderPath);
        // listFiles returns null for a path that cannot be read, and the sort below then throws to
        // the caller. The first sort puts entries in File's natural pathname order.
        File files[] = file.listFiles();
        Arrays.sort(files, 0, files.length);


        // A stored sortby of 1 sorts folders first, 2 by size ascending and 3 by size descending.
        if (preferences.getInt("sortby", 1) == 1) {
            // Arrays.sort on objects is stable, so each later sort keeps the earlier order among
            // entries it treats as equal. Name order survives inside each size or type group.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {

                    if (f1.isDirectory() == f2.isDirectory()) {
                        return 0;
                    }
                    if (f1.isDirectory() && !f2.isDirectory()) {
                        return -1;
                    }
                    return 1;
                }

            });
        } else if (preferences.getInt("sortby", 0) == 2) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file, File file1) {
                    if (file.length() < file1.length()) {
                        return -1;
                    } else if (file.length() > file1.length()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        } else if (preferences.getInt("sortby", 0) == 3) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file, File file1) {
                    if (file.length() < file1.length()) {
                        return 1;
                    } else if (file.length() > file1.length()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        // This last folders-first pass runs whatever sortby holds. So folders lead in each mode,
        // and within the files the chosen order holds. For example, with sortby 2, folder B and
        // files a.txt (300 bytes) and c.txt (100 bytes) end up as B, c.txt, a.txt.
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File f1, File f2) {

                if (f1.isDirectory() == f2.isDirectory()) {
                    return 0;
                }
                if (f1.isDirectory() && !f2.isDirectory()) {
                    return -1;
                }
                return 1;
            }

        });
        // An empty folder hides both views but still gets a new Adapter over the emptied
        // files_list.
        if (files.length == 0) {
            no_files.setVisibility(View.VISIBLE);
            no_files.setText("Empty Folder..!");
            if (preferences.getInt("item_type", 1) == 1) {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);

                adapter = new Adapter(FavorateActivity.this, files_list);
                gridView.setAdapter(adapter);
                listView.setAdapter(adapter);
            } else if (preferences.getInt("item_type", 0) == 2) {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);

                adapter = new Adapter(FavorateActivity.this, files_list);
                listView.setAdapter(adapter);
                gridView.setAdapter(adapter);
            }
        } else {
            no_files.setVisibility(View.GONE);
            file.getAbsolutePath().toString();
            // bean_list is replaced with a new list here, while files_list is appended to, so the
            // two fill in the same order.
            bean_list = new ArrayList<Bean>();
            for (int i = 0; i < files.length; i++) {

                // When the "hidden" preference is true, names starting with "." are left out. When
                // it is false, every entry is added. The two tests are exclusive, so no entry is
                // added twice. For example, ".git" is skipped only when hidden is true.
                if (!files[i].getName().toString().startsWith(".") && preferences.getBoolean("hidden", false)) {
                    files_list.add(files[i].getName());
                    Bean be = new Bean();
                    be.setFileName(files[i].toString());
                    bean_list.add(be);
                }
                if (!preferences.getBoolean("hidden", false)) {
                    files_list.add(files[i].getName());
                    Bean be = new Bean();
                    be.setFileName(files[i].toString());
                    bean_list.add(be);
                }
            }
            if (preferences.getInt("item_type", 1) == 1) {
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);


                adapter = new Adapter(FavorateActivity.this, files_list);
                gridView.setAdapter(adapter);
                listView.setAdapter(adapter);
            } else if (preferences.getInt("item_type", 0) == 2) {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                adapter = new Adapter(FavorateActivity.this, files_list);
                listView.setAdapter(adapter);
                gridView.setAdapter(adapter);
            }
        }
    }

    private void OnScroll(String folderPath) {
        // Splitting "/storage/emulated/0/Music" gives "", "storage", "emulated", "0" and "Music",
        // and the crumb path is built up one piece at a time from the first, empty piece.
        String elements[] = folderPath.split("/");
        scrollLinear.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(FavorateActivity.this);
        String crumbPath = elements[0];
        devideCount = 0;
        Log.e("paths", "" + enterdPath.toString());
        // The first prefix equal to a storage root becomes one "Device" crumb. If
        // "/storage/emulated/0" matches, devideCount becomes 4 (its split length), so the named
        // crumbs below start at "Music" and extend that same prefix.
        for (int i = 1; i < elements.length; i++) {
            crumbPath += "/" + elements[i];
            boolean bool = false;
            for (int j = 0; j < externsPaths.size(); j++) {
                if (crumbPath.equals(externsPaths.get(j))) {
                    bool = true;
                    break;
                }
            }
            if (bool) {
                Toast.makeText(getApplicationContext(), "" + crumbPath, 500).show();
                View view = layoutInflater.inflate(R.layout.scroll_linear, null);
                Button button = (Button) view.findViewById(R.id.devider);
                TextView pathText = (TextView) view.findViewById(R.id.sub_title);
                ViewGroup.LayoutParams layoutParams2 = button.getLayoutParams();
                layoutParams2.height = height / 25;
                layoutParams2.width = height / 25;
                pathText.setText("Device");
                pathClick(pathText, crumbPath);
                scrollLinear.addView(view);
                devideCount = crumbPath.split("/").length;
                break;
            }
        }

        if (devideCount == 0) {
            // no storage root matched, so the crumbs start again from the first piece
            crumbPath = elements[0];
            devideCount = 1;
        }
        // Each remaining piece adds a crumb whose click opens the path built up to that piece, for
        // example "/storage/emulated/0/Music" for the "Music" crumb.
        for (int j = devideCount; j < elements.length; j++) {
            crumbPath += "/" + elements[j];
            View view = layoutInflater.inflate(R.layout.scroll_linear, null);

            Button button = (Button) view.findViewById(R.id.devider);
            TextView pathText = (TextView) view.findViewById(R.id.sub_title);
            ViewGroup.LayoutParams layoutParams2 = button.getLayoutParams();
            layoutParams2.height = height / 25;
            layoutParams2.width = height / 25;
            pathText.setText("" + elements[j]);

            pathClick(pathText, crumbPath);
            scrollLinear.addView(view);

        }
    }

    /**
     * Tapping a crumb leaves selection mode, pushes the folder shown onto the history and opens
     * the folder up to that crumb.
     */
    private void pathClick(View view, final String paths) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "" + paths, 800).show();
                if (check_bool) {
                    for (int i = 0; i < array_check.size(); i++) {
                        array_check.set(i, false);
                    }
                    check_bool = false;
                    cut.setVisibility(View.GONE);
                    copy.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                    check_X.setVisibility(View.GONE);
                    favorate.setVisibility(View.GONE);
                    paste.setVisibility(View.GONE);
                    list_dialog.setVisibility(View.GONE);
                    rename.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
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
                    menu.findItem(R.id.menuselect_All).setVisible(false);

                    del_files.clear();
                    del_int_fil.clear();
                    selectedByLongPress = false;

                }
                // The folder shown before the jump is pushed, so back returns to it rather than to
                // the crumb's parent.
                enterdPath.add(path);


                path = paths;
                files_list.clear();
                oncall(paths);

            }
        });

    }

    /**
     * This copies or moves every path in del_files into the folder named by copyPath. The progress
     * dialog opens before any work starts, the copying runs on the task's worker thread, and a
     * move deletes its sources in onPostExecute.
     */
    class Copy extends AsyncTask<String, Integer, Boolean> {
        Dialog builder;
        Button cancel, hide;
        // sources copied in full; only these are deleted by a move
        ArrayList<String> copied = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            // The item counter restarts at zero, and the progress dialog cannot be dismissed by a
            // back press or an outside touch. Hide only closes the dialog and lets the copy go on.
            // Cancel also clears copy_bool, which the loop checks before each new item.
            files_count = 0;
            paste.setVisibility(View.GONE);
            titletv.setVisibility(View.VISIBLE);
            builder = new Dialog(FavorateActivity.this);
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
            hide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy_bool = false;
                    builder.dismiss();
                }
            });
            copyBarCount.setEnabled(false);
            copyBar.setEnabled(false);
            // The item bar runs from 0 to the number of selected paths, and the file bar from 0 to
            // its default maximum, fed with percent values.
            copyBarCount.setMax(del_files.size());
            copyBar.setProgress(0);
            copyRate.setText("0 %");
            builder.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            // copy_bool is tested before each item, so a cancel stops before the next item starts
            // and lets the current one finish.
            for (int i = 0; i < del_files.size() && copy_bool; i++) {
                files_count++;
                copyBarCount.setProgress(files_count);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        copyFilesCount.setText("" + files_count + " / " + del_files.size());
                    }
                });
                copiedBytes = 0;
                copy_fileSize = 0;
                copy_fileSize1percent = 0;
                // Each selected path is copied into the copyPath folder under its own name.
                File from_tempPath = new File(del_files.get(i));
                Log.e("", "" + del_files.get(i).toString());
                File to_file = new File(copyPath);
                // rows are added only when the target is the folder being shown
                boolean shown = copyPath.equals(path);
                try {
                    // an item pasted into its own folder is skipped, not written over itself
                    if (new File(to_file, from_tempPath.getName()).getCanonicalFile()
                            .equals(from_tempPath.getCanonicalFile())) {
                        throw new IOException("Source and destination are the same file");
                    }
                    // A folder is recreated by name inside the target and announced to the media
                    // scanner, and then its contents are copied in recursively.
                    if (from_tempPath.isDirectory()) {
                        String to_tempPath = to_file.toString() + "/" + from_tempPath.getName();
                        File folder = new File(to_tempPath);
                        Bean b = new Bean();
                        b.setFileName(folder.toString());
                        if (shown) addShownRow(folder.getName(), b);
                        folder.mkdir();
                        update(folder);
                        copy(from_tempPath, folder);
                    } else {
                        // For a file, copy receives the target folder and appends the file name
                        // itself.
                        Bean b = new Bean();
                        b.setFileName(new File(to_file, from_tempPath.getName()).toString());
                        if (shown) addShownRow(from_tempPath.getName(), b);
                        copiedBytes = 0;
                        copy(from_tempPath, to_file);
                    }
                    // A path is recorded only when its copy finished without throwing. A failure
                    // is logged, and the loop moves on to the next item.
                    copied.add(del_files.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The result is true only when every selected path was copied. A cancel or any failure
            // makes it false.
            return copied.size() == del_files.size();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Shows a value passed through publishProgress on the file bar and in the rate text.
            copyBar.setProgress(values[0]);
            copyRate.setText("downloading " + values[0] + "%");
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            // For a move, the sources copied in full are deleted here, after the whole copy loop
            // has returned, on the UI thread.
            if (move_bool) {
                for (int j = 0; j < copied.size(); j++) {
                    File del_tempPath = new File(copied.get(j));
                    delete(del_tempPath);
                }
                del_files.clear();
                del_int_fil.clear();
            } else if (!move_bool) {
                del_files.clear();
                del_int_fil.clear();
            }
            // Selection mode ends and the checks are cleared. Rows for new items were already
            // added by addShownRow, so notifying the adapter is enough to show them.
            check_bool = false;
            for (int i = 0; i < array_check.size(); i++) {
                array_check.set(i, false);
            }
            if (preferences.getInt("item_type", 1) == 1) {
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
            // Cancel has already closed the dialog when copy_bool is false. Only a run that was
            // not cancelled shows a result toast and closes it here.
            if (copy_bool) {
                if (!result) {
                    Toast.makeText(getApplicationContext(), "Some files could not be copied", 1000).show();
                } else if (move_bool) {
                    Toast.makeText(getApplicationContext(), "Files moved successfully", 1000).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Files copied successfully", 1000).show();
                }
                builder.cancel();
                builder.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Lists folders for the copy and move picker. The constructor copies the given Beans into its
     * own list, and each row shows a Bean's getFileName.
     */
    class DialogAdaper extends BaseAdapter {
        LayoutInflater inflater = null;
        ArrayList<Bean> beanList = new ArrayList<>();

        public DialogAdaper(ArrayList<Bean> list) {
            beanList.addAll(list);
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
            // Each row is inflated anew with no reuse, with an icon of width/6 square. A tap goes
            // down into the folder held in that Bean's getPath.
            View rowView = inflater.inflate(R.layout.custome_list, null);
            TextView fileName = (TextView) rowView.findViewById(R.id.textView_file);
            ImageView icon = (ImageView) rowView.findViewById(R.id.imageView1);
            ViewGroup.LayoutParams lparams = icon.getLayoutParams();
            lparams.width = width / 6;
            lparams.height = width / 6;
            fileName.setText("" + beanList.get(position).getFileName());
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterinto(new File(beanList.get(position).getPath()));
                }
            });
            return rowView;
        }

        // Lists the sub folders of the chosen folder as copy targets
        private void enterinto(File file) {
            File filess[] = file.listFiles();
            // A folder that cannot be listed leaves the picker where it is, and entercount and
            // copyPath do not change.
            if (filess == null) {
                return;
            }
            // The depth and the target folder change only after a readable listing, so back can
            // retrace each step.
            entercount++;
            copyPath = file.getAbsolutePath();
            Arrays.sort(filess, new Comparator<File>() {
                @Override
                public int compare(File file, File file1) {

                    if (file.isDirectory() == file1.isDirectory()) {
                        return 0;
                    }
                    if (file.isDirectory() && !file1.isDirectory()) {
                        return -2;
                    }
                    return 2;
                }
            });
            ArrayList<Bean> list = new ArrayList<>();

            for (int i = 0; i < filess.length; i++) {
                if (filess[i].isDirectory()) {
                    Bean b = new Bean();
                    b.setFileName(filess[i].getName());
                    b.setPath(filess[i].toString());
                    list.add(b);
                }
            }

            DialogAdaper ad = new DialogAdaper(list);
            copyListView.setAdapter(ad);
        }
    }

    public void delete(File target) {
        // Deletes depth first, so a folder's children are removed before the folder itself. The
        // boolean from File.delete is not checked. Each removed path is also sent to the media
        // scanner.
        if (target.isDirectory()) {
            File[] files = target.listFiles();
            for (File file : files) {
                delete(file);
            }
        }
        target.delete();
        update(target);
    }

    private void copy(File from, File to) throws IOException {
        // For a folder, the children are copied into the given destination folder, which the
        // caller has already created. For a file, a copy named after the source is written inside
        // the given folder.
        if (from.isDirectory()) {
            File list[] = from.listFiles();
            for (int i = 0; i < list.length; i++) {
                copiedBytes = 0;
                if (!list[i].isDirectory()) {
                    // The progress step is the file's length over 100. For example, 250,000 bytes
                    // gives 2,500, so after 125,000 bytes copied the bar reads 50.
                    copy_fileSize = list[i].length();
                    copy_fileSize1percent = copy_fileSize / 100;
                    InputStream in = new FileInputStream(list[i]);
                    OutputStream out = null;
                    try {
                        // FileOutputStream truncates an existing file, so a file of the same name
                        // in the target is overwritten.
                        final File destFile = new File(to.toString() + "/" + list[i].getName());
                        Log.e("", "" + destFile.toString());
                        out = new FileOutputStream(destFile);
                        // The anonymous Runnable may only capture effectively final locals. i
                        // changes on every pass, so its current value is copied into entryIndex for
                        // the UI update.
                        int entryIndex = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FavorateActivity.this.from.setText("" + list[entryIndex].toString());
                                FavorateActivity.this.to.setText("" + destFile.getParent().toString());
                            }
                        });
                        // Data moves in 1 KB reads. The finally block closes both streams even
                        // when a read or write throws.
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            copiedBytes += len;
                            // files under 100 bytes have no 1% step
                            long cal = copy_fileSize1percent > 0 ? (copiedBytes) / copy_fileSize1percent : 100;
                            copyBar.setProgress((int) cal);
                            copyBar.setProgress((int) cal);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    copyRate.setText("" + copyBar.getProgress());
                                }
                            });
                            out.write(buf, 0, len);
                        }
                        update(destFile);
                        out.flush();
                    } finally {
                        in.close();
                        if (out != null) {
                            out.close();
                        }
                    }
                } else {
                    // Subfolders are created, announced to the media scanner, and then filled by a
                    // recursive call.
                    String dest = to.toString() + "/" + list[i].getName();
                    Log.e("", "" + dest);
                    File destFolder = new File(dest);
                    destFolder.mkdir();
                    update(destFolder);
                    copy(list[i], destFolder);
                }
            }
        } else {
            // In the single-file branch, any failure is logged and rethrown as an IOException, so
            // doInBackground catches it and does not record the path as copied.
            try {
                copy_fileSize = from.length();
                copy_fileSize1percent = copy_fileSize / 100;
                final File destFile = new File(to.toString() + "/" + from.getName());
                Log.e("", "" + destFile.toString());
                InputStream in = new FileInputStream(from);
                OutputStream out = null;
                try {
                    out = new FileOutputStream(destFile);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FavorateActivity.this.from.setText("" + from.toString());
                            FavorateActivity.this.to.setText("" + destFile.getParent().toString());
                        }
                    });
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        copiedBytes += len;
                        // files under 100 bytes have no 1% step
                        long cal = copy_fileSize1percent > 0 ? (copiedBytes) / copy_fileSize1percent : 100;
                        copyBar.setProgress((int) cal);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                copyRate.setText("" + copyBar.getProgress());
                            }
                        });
                        out.write(buf, 0, len);
                    }
                    // The finished file is announced to the media scanner so media apps can find
                    // it.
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
                throw new IOException(e);
            }
        }
    }

    private void addShownRow(final String name, final Bean b) {
        // The rows are added on the UI thread because the adapter reads these lists there. All
        // four per-row lists get one entry each, so the positions stay aligned and getView finds
        // an audio_get_bool entry for the new row.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                files_list.add(name);
                bean_list.add(b);
                array_check.add(false);
                audio_get_bool.add(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void update(File f) {
        Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        in.setData(Uri.fromFile(f));
        sendBroadcast(in);
    }

}
