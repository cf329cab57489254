/*
 * Lists the user-installed apps in a list or grid, each with its label and icon, and offers three
 * actions: back up an app's apk into a backUp folder on external storage, uninstall it through the
 * system delete screen, or launch it. onCreate sizes the header controls from the screen height
 * and wires the buttons. It then fills parallel per-app lists from the PackageManager, binds a
 * MyAdapter to both views and shows the one chosen by the stored "item_type" preference (1 for
 * list, 2 for grid). A plain tap on a row opens an action dialog for that app. After a long press,
 * taps instead toggle rows in and out of the static checked_Path and checked_Position lists, which
 * the Backup and uninstall buttons act on.
 */
package com.rs.filemanager.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rs.filemanager.ConnectionFinder;
import com.rs.filemanager.R;
import com.rs.filemanager.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * MyAdapter is a non-static inner class, so every row reads and changes this activity's lists and
 * buttons directly.
 */
@SuppressLint("ValidFragment")
public class AppsFragmentActivity extends Activity {
    /**
     * Holds "item_type" (1 for list, 2 for grid), "applydarkToggle" and "isselected". They are
     * read in onCreate and again on every getView call, so a changed value affects rows bound
     * afterwards.
     */
    SharedPreferences preferences;
    /**
     * apk_paths, uninstall_pack, files_list, file_names, appicons_list and check_List are filled
     * in the same loop, one entry per user app. Position n refers to the same app in each of them.
     */
    ArrayList<String> apk_paths;
    /**
     * The only editor used for preferences. Each "item_type" change is committed at once, so the
     * getInt calls in getView see the new value when they pick a row layout.
     */
    SharedPreferences.Editor editor;
    TextView sub_title;
    ConnectionFinder connectionFinder;
    /**
     * Result of the single connectivity check made in onCreate. The native ad is loaded only when
     * it is true.
     */
    boolean isnet;
    RelativeLayout sep_rel;
    ImageView backImage;
    int i;
    String path;
    /**
     * copy is relabelled "Backup" and delete "uninstall". A long press makes copy, delete and
     * check_X visible, and check_X hides all three again.
     */
    Button cut, copy, delete, share, homebtn, check_X, devider;
    RelativeLayout mainLayout, homerel;
    /**
     * Package names, one per listed app. They build the package: URIs for uninstall and look up
     * the launch intent, and checked_Path stores entries taken from this list.
     */
    ArrayList<String> uninstall_pack;
    TextView file_name;

    boolean image_bool = true;
    /**
     * True while selection mode is on. A long press sets it and check_X clears it. While it is
     * true, getView shows the check boxes and a row tap toggles the selection instead of opening
     * the action dialog.
     */
    boolean check_bool = false;
    Button listgridbtn;
    ArrayList<Bitmap> audio_thumbNails;
    GridView gridView;
    /**
     * Display size in pixels, set in onCreate. height sizes the header controls and width sizes
     * the row icons.
     */
    int width, height;
    InputStream in;
    ArrayList<Drawable> appicons_list;
    /**
     * Both lists get the same label for each app. files_list supplies the row count and the backup
     * file name, and file_names supplies the text shown in the row.
     */
    ArrayList<String> files_list, file_names;
    /**
     * One flag per app, true while that row is selected. getView uses it for the check box state
     * and the gray highlight.
     */
    ArrayList<Boolean> check_List;
    /**
     * Package names of the selected apps, in the order they were selected. The uninstall button
     * reads it. Being static, it is shared by every instance, so onCreate and the adapter
     * constructor reset it.
     */
    static ArrayList<String> checked_Path;
    /**
     * Positions of the selected rows, in selection order. The Backup button reads it to index
     * apk_paths and files_list.
     */
    static ArrayList<Integer> checked_Position;
    ListView listView;
    Button list_grid;
    LinearLayout topLinear;
    DisplayImageOptions displayImageOptions;
    ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.files_listview);
        // Worked example: on a 1080 x 1920 screen, width is 1080 and height is 1920. The header is
        // then 1920/12 = 160 px tall, and the header buttons are 1920/25 = 76 px square, since
        // integer division drops the .8.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        (getWindowManager().getDefaultDisplay()).getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        // The preference file is named after the package and is private to this app.
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();

        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        // A background bitmap held in Utilities wins. Only when there is none is mainLayout filled
        // with the dark or normal color, chosen by "applydarkToggle".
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

        sep_rel = (RelativeLayout) findViewById(R.id.relative_seperate);
        connectionFinder = new ConnectionFinder(AppsFragmentActivity.this);
        isnet = connectionFinder.isConnectingToInternet();
        if (isnet) {
            nativebanner();
        }
        file_names = new ArrayList<String>();
        files_list = new ArrayList<String>();
        apk_paths = new ArrayList<String>();
        uninstall_pack = new ArrayList<String>();
        checked_Path = new ArrayList<String>();
        check_List = new ArrayList<Boolean>();
        checked_Position = new ArrayList<Integer>();
        audio_thumbNails = new ArrayList<Bitmap>();
        checked_Path.clear();
        checked_Position.clear();
        topLinear = (LinearLayout) findViewById(R.id.topLinear);
        // When "isselected" is set, the shared bitmap is applied to backImage here, whichever
        // branch ran above.
        if (preferences.getBoolean("isselected", false)) {
            backImage = (ImageView) findViewById(R.id.backImage);
            backImage.setImageBitmap(Utilities.backgroundBitmap);
        }
        listView = (ListView) findViewById(R.id.listView_file);
        gridView = (GridView) findViewById(R.id.gridView_files);
        homerel = (RelativeLayout) findViewById(R.id.homerel);
        homebtn = (Button) findViewById(R.id.homebutton);
        listgridbtn = (Button) findViewById(R.id.listgridbtn);
        // Every header size is derived from the screen height alone, so the controls keep the same
        // proportions on any display.
        homerel.getLayoutParams().height = height / 12;
        homebtn.getLayoutParams().width = height / 25;
        homebtn.getLayoutParams().height = height / 25;
        listgridbtn.getLayoutParams().width = height / 25;
        listgridbtn.getLayoutParams().height = height / 25;
        devider = (Button) findViewById(R.id.devider);
        devider.getLayoutParams().width = height / 25;
        devider.getLayoutParams().height = height / 25;
        sub_title = (TextView) findViewById(R.id.sub_title);
        sub_title.setText("Apps");

        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The default of 1 means the list layout is used until the user picks the grid.
        int item_type = preferences.getInt("item_type", 1);
        if (item_type == 1) {
            listgridbtn.setBackgroundResource(R.drawable.list_icon);
        } else {
            listgridbtn.setBackgroundResource(R.drawable.grid_icon);
        }
        // Flips "item_type" between 1 and 2, swaps which view is visible and gives the newly shown
        // view a fresh MyAdapter. Building that adapter clears check_List and both selection
        // lists. The hidden view's adapter reads the same shared lists, so it sees the reset as
        // well.
        listgridbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int Type = preferences.getInt("item_type", 1);

                if (Type == 1) {
                    // The new type is committed before the adapter is attached, because getView
                    // reads it to choose between the list and grid row layouts.
                    editor.putInt("item_type", 2);
                    editor.commit();
                    listgridbtn.setBackgroundResource(R.drawable.grid_icon);
                    gridView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    MyAdapter adapter = new MyAdapter(getApplicationContext(), files_list);
                    gridView.setAdapter(adapter);

                } else {
                    editor.putInt("item_type", 1);
                    listgridbtn.setBackgroundResource(R.drawable.list_icon);
                    editor.commit();
                    gridView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    MyAdapter adapter = new MyAdapter(getApplicationContext(), files_list);
                    listView.setAdapter(adapter);
                }
            }
        });
        cut = (Button) findViewById(R.id.cut_sep);
        copy = (Button) findViewById(R.id.copy_sep);
        delete = (Button) findViewById(R.id.delete_sep);
        share = (Button) findViewById(R.id.share);
        check_X = (Button) findViewById(R.id.X);
        list_grid = (Button) findViewById(R.id.list_grid_sep);
        file_name = (TextView) findViewById(R.id.file_name);

        file_name.setText("Apps");
        // Centers the title in its parent, in place of the rule set in the layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) file_name
                .getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        findViewById(R.id.search).setVisibility(View.GONE);
        copy.setText("Backup");
        delete.setText("uninstall");
        // The separator bar gets a fixed 500 x 100 px size, so unlike the header it does not scale
        // with the screen.
        ViewGroup.LayoutParams layoutParams1 = sep_rel.getLayoutParams();
        layoutParams1.width = 500;
        layoutParams1.height = 100;

        // Lets the user pick list or grid from a dialog. Unlike listgridbtn, it keeps the current
        // adapters, so any selection survives the switch.
        list_grid.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             final CharSequence[] cs = {"list", "grid"};
                                             AlertDialog.Builder builder = new AlertDialog.Builder(AppsFragmentActivity.this);
                                             builder.setItems(cs, new DialogInterface.OnClickListener() {
                                                 @Override
                                                 public void onClick(DialogInterface dialogInterface, int i) {
                                                     if (cs[i] == "list") {
                                                         // Type is read before the new value is written. The
                                                         // view that gets invalidated is therefore the one
                                                         // selected by the previous setting.
                                                         int Type = preferences.getInt("item_type", 1);
                                                         editor.putInt("item_type", 1);
                                                         editor.commit();
                                                         gridView.setVisibility(View.GONE);
                                                         listView.setVisibility(View.VISIBLE);
                                                         if (Type == 1) {
                                                             listView.invalidateViews();
                                                         } else {
                                                             gridView.invalidateViews();
                                                         }
                                                     } else if (cs[i] == "grid") {
                                                         int Type = preferences.getInt("item_type", 1);
                                                         editor.putInt("item_type", 2);
                                                         editor.commit();
                                                         listView.setVisibility(View.GONE);
                                                         gridView.setVisibility(View.VISIBLE);

                                                         if (Type == 1) {
                                                             listView.invalidateViews();
                                                         } else {
                                                             gridView.invalidateViews();
                                                         }
                                                     }
                                                 }
                                             });
                                             builder.show();
                                         }
                                     }
        );

        // Backs up every selected app in selection order. A failure on one app sets failed but
        // does not stop the loop, and a single toast reports the outcome at the end. Worked
        // example: checked_Position [3] with apk_paths[3] = /x/base.apk and files_list[3] = "Maps"
        // copies the file to backUp/base.apk, then renames it to backUp/Maps.apk.
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean failed = false;
                for (int i = 0; i < checked_Position.size(); i++) {
                    File file = new File(apk_paths.get(checked_Position.get(i)));
                    // mkdir creates only the last folder level, directly under the external
                    // storage root.
                    String pathToStore = Environment.getExternalStorageDirectory().getAbsolutePath() + "/backUp";
                    File backupFolder = new File(pathToStore);
                    if (!backupFolder.exists()) {
                        backupFolder.mkdir();
                    }
                    try {
                        // If the folder could not be made, opening the target in copy throws an
                        // IOException, and that marks the run as failed.
                        copy(file, backupFolder);
                        // the copied apk keeps its source name; rename it after the app label
                        File backupFile = new File(pathToStore + "/" + file.getName());
                        backupFile.renameTo(new File(pathToStore + "/" + files_list.get(checked_Position.get(i)) + ".apk"));
                    } catch (IOException e) {
                        e.printStackTrace();
                        failed = true;
                    }
                }
                if (failed) {
                    Toast.makeText(getApplicationContext(), "some apps could not be backed up", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "your app is back at : " + Environment.getExternalStorageDirectory() + "/backUp", Toast.LENGTH_LONG).show();
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One delete activity is started per selected package, with a package: URI.
                for (int i = 0; i < checked_Path.size(); i++) {
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    // Gives a URI such as package:com.example.app, which names the app to the
                    // system delete screen.
                    Uri packageUri = Uri.parse("package:" + checked_Path.get(i));
                    intent.setData(packageUri);
                    startActivity(intent);
                }
            }
        });
        // X leaves selection mode, clearing the selection.
        check_X.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checked_Path.clear();
                checked_Position.clear();
                check_bool = false;
                check_X.setVisibility(View.GONE);
                copy.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                // The flags are reset in place rather than the list being cleared. check_List
                // keeps one entry per app, so its positions still line up with the other parallel
                // lists.
                for (int i = 0; i < check_List.size(); i++) {
                    check_List.set(i, false);
                }
                // Only the view chosen by "item_type" is invalidated. That is the one the user
                // currently sees.
                if (preferences.getInt("item_type", 1) == 1) {
                    listView.invalidateViews();
                } else {
                    gridView.invalidateViews();
                }
            }
        });
        appicons_list = new ArrayList<>();
        // The loop below reads only flags, packageName, publicSourceDir, the label and the icon of
        // each ApplicationInfo.
        int flags = PackageManager.GET_GIDS;

        PackageManager packageManager = getApplicationContext().getPackageManager();
        List<ApplicationInfo> allApps = packageManager.getInstalledApplications(flags);
        // Each app that passes the filter appends one entry to every parallel list in the same
        // step, which keeps their positions aligned. Worked example: installed [system, A, B]
        // gives A position 0 and B position 1 in all of them.
        for (ApplicationInfo appInfo : allApps) {
            // System apps are skipped and only user-installed apps are listed.
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                continue;
            } else {
                String pack = appInfo.packageName;
                uninstall_pack.add(pack);
                // publicSourceDir is the apk path that backup later copies from.
                String apkPath = appInfo.publicSourceDir;
                apk_paths.add(apkPath);
                String appName = packageManager.getApplicationLabel(appInfo).toString();
                files_list.add(appName);
                file_names.add(appName);
                Drawable appIcon = packageManager.getApplicationIcon(appInfo);
                appicons_list.add(appIcon);
            }
        }

        // Both views get the same adapter, and only the visible one is drawn. If the stored value
        // is neither 1 nor 2, neither branch runs and no adapter is set.
        item_type = preferences.getInt("item_type", 1);

        if (item_type == 1) {
            listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            MyAdapter adapter = new MyAdapter(getApplicationContext(), files_list);
            gridView.setAdapter(adapter);
            listView.setAdapter(adapter);
        }
        if (item_type == 2) {
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            MyAdapter adapter = new MyAdapter(getApplicationContext(), files_list);
            listView.setAdapter(adapter);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Makes the native ad view visible and loads it with the request built by Utilities. Each
     * listener callback only defers to the default AdListener behavior.
     */
    private void nativebanner() {
        final NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.nativeadd);
        adView.setVisibility(View.VISIBLE);

        AdRequest request = Utilities.adRequest(this);
        adView.loadAd(request);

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

    /**
     * Adapter shared by the list and the grid. It indexes the activity's parallel lists by row
     * position, draws the check box and highlight from check_List and check_bool, and attaches the
     * tap and long-press handlers that change the selection or open the action dialog.
     */
    protected class MyAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        /**
         * view and initilize hold only the row currently being bound. They are overwritten on
         * every getView call and are meaningful only inside one call.
         */
        View view;
        Initilize initilize;

        /**
         * The parameter is used only to size check_List. getCount and getItem read the activity's
         * files_list field.
         */
        public MyAdapter(Context context, ArrayList<String> files_list) {
            this.context = context;

            // Building an adapter resets check_List to one false entry per item. Every toggle that
            // creates a new adapter therefore clears the row highlights, and the selection with them.
            check_List.clear();
            checked_Path.clear();
            checked_Position.clear();
            for (int p = 0; p < files_list.size(); p++) {
                check_List.add(false);
            }
        }


        @Override
        public int getCount() {

            return files_list.size();
        }

        @Override
        public Object getItem(int i) {
            return files_list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint("UseValueOf")
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A null convertView means a new row must be inflated. Otherwise the holder is taken
            // from the recycled view's tag.
            this.view = view;
            if (this.view == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Initilize's constructor body is empty, so its arguments have no effect. Its
                // fields are filled by the findViewById calls below.
                initilize = new Initilize(this.view, preferences.getInt("item_type", 1));
                // The row layout follows "item_type": custome_list for 1 and custome_gridview for
                // 2. Both share the ids for the text and the image, but their check boxes have
                // different ids.
                if (preferences.getInt("item_type", 1) == 1) {
                    this.view = inflater.inflate(R.layout.custome_list, viewGroup, false);
                    initilize.viewLayout = (LinearLayout) this.view.findViewById(R.id.custome_list);
                    initilize.Seperate_checkBox = (CheckBox) this.view.findViewById(R.id.checkBox1);
                } else if (preferences.getInt("item_type", 0) == 2) {
                    this.view = inflater.inflate(R.layout.custome_gridview, viewGroup, false);
                    initilize.viewLayout = (LinearLayout) this.view.findViewById(R.id.custome_list);
                    initilize.Seperate_checkBox = (CheckBox) this.view.findViewById(R.id.grid_checkbox);
                }
                initilize.file_name_tv = (TextView) this.view.findViewById(R.id.textView_file);
                initilize.imageView = (ImageView) this.view.findViewById(R.id.imageView1);

                // Icons are square at one sixth of the screen width, for example 1080 / 6 = 180
                // px.
                initilize.imageView.getLayoutParams().width = width / 6;
                initilize.imageView.getLayoutParams().height = width / 6;
                if (preferences.getBoolean("applydarkToggle", false)) {
                    initilize.file_name_tv.setTextColor(getResources().getColor(R.color.darktextcolor));
                }
                // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
                this.view.setTag(initilize);
            } else {
                initilize = (Initilize) view.getTag();
            }
            // Check state, visibility and background are set on every bind, because a recycled row
            // still carries the state of the row it last showed.
            initilize.Seperate_checkBox.setChecked(check_List.get(position));
            if (check_bool) {
                initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
            } else {
                initilize.Seperate_checkBox.setVisibility(View.GONE);
            }
            // A selected row is gray. Otherwise the row is transparent when a background bitmap is
            // shown or dark mode is on, and white in every other case.
            if (check_List.get(position)) {
                initilize.viewLayout.setBackgroundColor(Color.GRAY);
            } else {
                if (Utilities.backgroundBitmap != null && !preferences.getBoolean("applydarkToggle", false)) {
                    initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    if (preferences.getBoolean("applydarkToggle", false)) {
                        initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        initilize.viewLayout.setBackgroundColor(Color.WHITE);
                    }
                }
            }

            initilize.file_name_tv.setText(file_names.get(position) + "");
            initilize.imageView.setImageDrawable(appicons_list.get(position));
            // A long press enters selection mode with this row checked, for the bulk buttons.
            this.view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press while already in selection mode changes nothing. Returning true
                    // still consumes it, so no plain click follows.
                    if (!check_bool) {
                        check_bool = true;
                        copy.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);
                        check_X.setVisibility(View.VISIBLE);
                        // performClick runs the click listener below while check_bool is already
                        // true, so the long-pressed row becomes the first selected row.
                        view.performClick();
                    }
                    return true;
                }
            });
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (check_bool) {
                        final boolean checkTrue = check_List.get(position);
                        if (checkTrue) {
                            // Removes the first equal package name from the selection.
                            checked_Path.remove(uninstall_pack.get(position));
                            check_List.set(position, false);
                            // Boxing the position makes this call remove(Object) rather than
                            // remove(int index). Worked example: with checked_Position [5, 2],
                            // deselecting row 2 removes the value 2 and leaves [5]. remove(int 2)
                            // would instead index past the end and throw.
                            checked_Position.remove(new Integer(position));
                            if (preferences.getInt("item_type", 1) == 1) {
                                listView.invalidateViews();
                            } else {
                                gridView.invalidateViews();
                            }
                        } else if (!checkTrue) {
                            // The package name and the position are appended together, so both
                            // selection lists grow in the same order.
                            checked_Path.add(uninstall_pack.get(position));
                            check_List.set(position, true);
                            checked_Position.add(position);
                            if (preferences.getInt("item_type", 1) == 1) {
                                listView.invalidateViews();
                            } else {
                                gridView.invalidateViews();
                            }
                        }
                        Log.e("path = ", "" + checked_Path);
                        Log.e("position =", "" + checked_Position);
                    } else {
                        // Outside selection mode, a tap offers these actions for this one app.
                        // Each action indexes the parallel lists by this row's position.
                        final CharSequence[] charSe = {"back up", "uninstall", "open"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(AppsFragmentActivity.this);
                        builder.setTitle("Select one option");
                        builder.setItems(charSe, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Uses the same copy-then-rename steps as the Backup button, but
                                // shows its own toast for success or failure.
                                if (charSe[i] == "back up") {
                                    File file = new File(apk_paths.get(position));
                                    String pathToStore = Environment.getExternalStorageDirectory().getAbsolutePath() + "/backUp";
                                    File backupFolder = new File(pathToStore);
                                    if (!backupFolder.exists()) {
                                        backupFolder.mkdir();
                                    }
                                    try {
                                        copy(file, backupFolder);
                                        File backupFile = new File(pathToStore + "/" + file.getName());
                                        backupFile.renameTo(new File(pathToStore + "/" + files_list.get(position) + ".apk"));
                                        Toast.makeText(getApplicationContext(), "your app is back at : " + Environment.getExternalStorageDirectory() + "/backUp", Toast.LENGTH_LONG).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "back up failed", Toast.LENGTH_LONG).show();
                                    }
                                } else if (charSe[i] == "uninstall") {
                                    // The row is dropped from every parallel list at the same
                                    // position as soon as the delete screen is started, which
                                    // keeps the lists aligned. This branch runs only outside
                                    // selection mode, where the selection lists are empty, so they
                                    // need no shifting.
                                    Intent intent1 = new Intent(Intent.ACTION_DELETE);
                                    intent1.setData(Uri.parse("package:" + uninstall_pack.get(position)));
                                    startActivity(intent1);
                                    files_list.remove(position);
                                    appicons_list.remove(position);
                                    file_names.remove(position);
                                    apk_paths.remove(position);
                                    uninstall_pack.remove(position);
                                    check_List.remove(position);
                                    notifyDataSetChanged();
                                    listView.invalidateViews();
                                } else if (charSe[i] == "open") {
                                    Intent intent2 = getApplicationContext().getPackageManager()
                                            .getLaunchIntentForPackage(uninstall_pack.get(position));
                                    // getLaunchIntentForPackage returns null for a package with no
                                    // launcher activity, and in that case nothing is started.
                                    if (intent2 != null) {
                                        getApplicationContext().startActivity(intent2);
                                    }
                                }
                            }
                        });
                        builder.show();

                    }

                }
            });
            return this.view;
        }

        /**
         * Holder for one row's views, kept in the row's tag.
         */
        class Initilize {

            TextView file_name_tv;
            ImageView imageView;
            LinearLayout viewLayout;
            CheckBox Seperate_checkBox;

            public Initilize(View view, int item_type) {
            }
        }


    }

    /**
     * Copies src into the folder dst under src's own file name. FileOutputStream creates the
     * target, or truncates it if it already exists.
     */
    private void copy(File src, File dst) throws IOException {
        File target = new File(dst, src.getName());
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            outChannel = new FileOutputStream(target).getChannel();
            inChannel = new FileInputStream(src).getChannel();
            // Asks the channel to move the whole source, starting at byte 0, straight into the
            // output channel.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inChannel.close();
        } finally {
            // The finally block closes both channels even when the transfer throws. Closing a
            // channel that is already closed does nothing, so the earlier close of inChannel
            // causes no error here.
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }
}
