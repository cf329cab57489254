/*
 * Builds the home screen of the file manager: a grid of category tiles, storage-usage rows,
 * shortcuts to camera, screenshot and social-app image folders, a search box and optional ads.
 * onCreateView finds and sizes the views from the screen size held by MainActivity, seeds the
 * category preferences on first run, then starts four AsyncTasks that fill static lists in
 * Utilities from MediaStore, PackageManager and the file system. EstimateAsync measures each
 * storage volume and, when it finishes, clears the file-category lists and starts DocAsync, which
 * walks every measured volume through onCall and dir. onResume relabels tiles from the
 * categoryposition preferences, and clicks go through onClick and onbuttonClick to the matching
 * screen.
 */
package com.rs.filemanager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rs.filemanager.Activities.Apks_Activity;
import com.rs.filemanager.Activities.AppsFragmentActivity;
import com.rs.filemanager.Activities.Audio_activity;
import com.rs.filemanager.Activities.Documents_activity;
import com.rs.filemanager.Activities.DownloadsActivity;
import com.rs.filemanager.Activities.FavorateActivity;
import com.rs.filemanager.Activities.Images_activity;
import com.rs.filemanager.Activities.MainActivity;
import com.rs.filemanager.Activities.Pdf_activity;
import com.rs.filemanager.Activities.SearchActivity;
import com.rs.filemanager.DataBaseClasses.FavarateDB;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Acts as the click listener for the tiles, shortcut buttons, shortcut cells and background
 * selector registered in onCreateView; each of those clicks reaches onClick, which routes it by
 * view id.
 */
public class Tab2 extends Fragment implements View.OnClickListener {

    View view;
    Context context;

    RelativeLayout downLayout, imagesLayout, audiosLayout, videosLayout, appsLayout, docLayout, favLayout, blueLayout, apkLayout, rel3, rel2, rel1, searchsubRelative;
    ImageButton appsButton, imagesButton, audiosButton, videosButton, downloadButton, docButton, blueButton, favButton, apkButton;
    TextView aucTextView, vicTextView, appcTextView, imcTextView, downcTextView, doccTextView, bluecTextView, favcTextView, apkcTextView;
    TextView appsText, downText, docText, favText, blueText, apkText, audiosText, imagesText, videosText;

    /**
     * Screen size in pixels, copied from MainActivity at each onCreateView; nearly every size set
     * in this class is a fraction of one of these, so they must be set before any sizing code
     * runs.
     */
    public static int width;
    public static int height;
    LinearLayout memoriesLinear;

    ToggleButton hideToggle;

    EditText searchEditText;
    Button searchok, searchhint;

    RelativeLayout searchRelative;
    RelativeLayout saperateRel, bottomRelative, buttonsRelative, whatsappimages;
    /**
     * True while the search box is open; the first press of the OK button sets it and a successful
     * search clears it again.
     */
    boolean searchShown = false;


    Button internal, cameraButton, screenshotsButton, messengerButton, facebookButton, whatsappButton;
    NativeExpressAdView adView, adviewbottom;

    ImageLoader imageLoader;
    LinearLayout categoryLinear;
    /**
     * Incremented on every estimate call and decremented when a volume's total works out to 0 GB;
     * estimate is the only code in this class that touches it.
     */
    int myCount;

    /*Button for whatsappImages*/
    ImageButton whatsbtn, fbbtn, screenbtn, cambtn, messbtn;
    /*Relative layouts For whatsapp buttons*/
    RelativeLayout whatsrel, fbrel, screenrel, camrel, messerrel;
    /**
     * Preferences file named after the package. It holds the category layout (categorycount and
     * categorypositionN), the hidden-files toggle, the theme flags and the path handed to
     * Filesget.
     */
    SharedPreferences preferences;

    SharedPreferences.Editor editor;
    ConnectionFinder finder;
    boolean isnet = false;
    ImageButton categoryButton;
    RelativeLayout categoryrel;
    /**
     * Parallel lists indexed by category value 0 to 11, the numbering given in onResume.
     * names.get(n) and icons.get(n) describe the same category, so any change to one must be made
     * to the other at the same index.
     */
    ArrayList<String> names;
    ArrayList<Integer> icons;
    int images_count;
    /**
     * Count of non-system apps. AudiosAsync fills it and countreturn reads it for category 5. It
     * starts at 0 for each fragment instance and is only ever incremented.
     */
    int installedAppsCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fiest_screen, container, false);
        context = getContext();
        finder = new ConnectionFinder(context);
        // Ads are requested only when a connection is reported at creation time. Without one,
        // neither ad method runs and the ad view keeps its layout visibility.
        isnet = finder.isConnectingToInternet();
        if (isnet) {
            nativebanner(view);
            nativebannerbelow(view);
        }

        // Order matters. Each index is the category value stored in the categoryposition
        // preferences and tested in countreturn and onbuttonClick.
        names = new ArrayList<>();
        names.add("Images");
        names.add("Audios");
        names.add("Videos");
        names.add("Compressed");
        names.add("Favorites");
        names.add("Apps");
        names.add("Documents");
        names.add("Downloads");
        names.add("Recent");
        names.add("Large files");
        names.add("PDF");
        names.add("APK");

        icons = new ArrayList<>();
        icons.add(R.drawable.images_main);
        icons.add(R.drawable.newaudio);
        icons.add(R.drawable.newvideos);
        icons.add(R.drawable.zip_main);
        icons.add(R.drawable.fav_main);
        icons.add(R.drawable.newapp);
        icons.add(R.drawable.newdoc);
        icons.add(R.drawable.down_main);
        icons.add(R.drawable.recent_main);
        icons.add(R.drawable.large_main);
        icons.add(R.drawable.pdf_main);
        icons.add(R.drawable.apk_main);

        // Copied before any sizing below, because the layout params set in this method are
        // computed from these values.
        width = MainActivity.width;
        height = MainActivity.height;

        categoryButton = (ImageButton) view.findViewById(R.id.categoryButton);
        categoryrel = (RelativeLayout) view.findViewById(R.id.categoryrel);
        // On a 1080 x 1920 screen the category bar is 1920 / 15 = 128 px high and its button is
        // 1920 / 18 = 106 px square.
        categoryrel.getLayoutParams().height = height / 15;
        categoryButton.getLayoutParams().height = height / 18;
        categoryButton.getLayoutParams().width = height / 18;
        categoryLinear = (LinearLayout) view.findViewById(R.id.categoryLinear);
        /**************************************
         *
         *              Categories
         *
         ****************************************/
        whatsrel = (RelativeLayout) view.findViewById(R.id.whatsapprel);
        fbrel = (RelativeLayout) view.findViewById(R.id.fbrel);
        screenrel = (RelativeLayout) view.findViewById(R.id.screenshotrel);
        camrel = (RelativeLayout) view.findViewById(R.id.camrel);
        messerrel = (RelativeLayout) view.findViewById(R.id.messengerRel);
        whatsappimages = (RelativeLayout) view.findViewById(R.id.whatsappimages);
        // Each shortcut cell gets a third of the screen width, which is 360 px on a 1080 px
        // screen.
        seperateCategoryrel(whatsrel);
        seperateCategoryrel(fbrel);
        seperateCategoryrel(screenrel);
        seperateCategoryrel(camrel);
        seperateCategoryrel(messerrel);
        // The cell takes the click because separatecategoryBtns below disables the icon inside it.
        // onClick maps each cell id to a Utilities.selectType value.
        whatsrel.setOnClickListener(this);
        fbrel.setOnClickListener(this);
        screenrel.setOnClickListener(this);
        camrel.setOnClickListener(this);
        messerrel.setOnClickListener(this);


        whatsbtn = (ImageButton) view.findViewById(R.id.whatsappbtn);
        fbbtn = (ImageButton) view.findViewById(R.id.facebookbtn);
        screenbtn = (ImageButton) view.findViewById(R.id.screenshotbtn);
        cambtn = (ImageButton) view.findViewById(R.id.camerabtn);
        messbtn = (ImageButton) view.findViewById(R.id.messengerbtn);
        separatecategoryBtns(whatsbtn);
        separatecategoryBtns(fbbtn);
        separatecategoryBtns(screenbtn);
        separatecategoryBtns(cambtn);
        separatecategoryBtns(messbtn);

        // Opens the Category screen. onResume rereads categorycount and categorypositionN, so the
        // tiles pick up any new values when this fragment resumes.
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Category.class);
                startActivity(intent);
            }
        });
        /**************************************
         *             Buttons Names
         ****************************************/
        appsText = (TextView) view.findViewById(R.id.appsText);
        docText = (TextView) view.findViewById(R.id.docText);
        downText = (TextView) view.findViewById(R.id.downText);
        favText = (TextView) view.findViewById(R.id.favText);
        blueText = (TextView) view.findViewById(R.id.blueText);
        apkText = (TextView) view.findViewById(R.id.apkText);

        TextView appst = (TextView) view.findViewById(R.id.Appsndfolders);
        appst.setText("Apps & Folders");

        // The shared ImageLoader gets 50 MB memory and disk caches (1024 * 1024 * 50 = 52,428,800
        // bytes) and five loading threads. Its display options set the placeholder image, the
        // failure image and the empty-URI image.
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.error_flat)
                .showImageOnLoading(R.drawable.url)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(displayImageOptions)
                .memoryCacheSize(1024 * 1024 * 50)
                .diskCacheSize(1024 * 1024 * 50)
                .threadPoolSize(5)
                .writeDebugLogs()
                .build();
        imageLoader.init(config);

        /*Preferences Adding*/
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();

        saperateRel = (RelativeLayout) view.findViewById(R.id.saperateRel);
        memoriesLinear = (LinearLayout) view.findViewById(R.id.memoriesLinear);
        bottomRelative = (RelativeLayout) view.findViewById(R.id.bottomRelative);
        buttonsRelative = (RelativeLayout) view.findViewById(R.id.buttonsRelative);

        // A chosen background or the dark theme makes the opaque panels transparent so the
        // background shows through. An empty selectedbackground with the dark toggle off keeps the
        // layout colours.
        if (!preferences.getString("selectedbackground", "").equals("") ||
                preferences.getBoolean("applydarkToggle", false)) {


            saperateRel.setBackgroundColor(Color.TRANSPARENT);
            memoriesLinear.setBackgroundColor(Color.TRANSPARENT);
            bottomRelative.setBackgroundColor(Color.TRANSPARENT);
            buttonsRelative.setBackgroundColor(Color.TRANSPARENT);
            whatsappimages.setBackgroundColor(Color.TRANSPARENT);
        }

        // Runs once, because the flag defaults to true and is then stored as false. A fresh
        // install gets nine slots, where slot n holds a category value: for example slot 3 holds 4
        // (Favorites) and slot 8 holds 11 (APK). commit writes synchronously, so onResume reads
        // these values.
        if (preferences.getBoolean("isfisrtimetinstalled",true)) {
            editor.putInt("categorycount", 9);
            editor.putBoolean("isfisrtimetinstalled", false);
            editor.putInt("categoryposition0", 0);
            editor.putInt("categoryposition1", 1);
            editor.putInt("categoryposition2", 2);
            editor.putInt("categoryposition3", 4);
            editor.putInt("categoryposition4", 5);
            editor.putInt("categoryposition5", 6);
            editor.putInt("categoryposition6", 7);
            editor.putInt("categoryposition7", 8);
            editor.putInt("categoryposition8", 11);
            editor.commit();
        }


        /**************************************
         *             Bottom Search Code
         ****************************************/
        searchRelative = (RelativeLayout) view.findViewById(R.id.searchRelative);
        searchsubRelative = (RelativeLayout) view.findViewById(R.id.searchsubRelative);
        rel1 = (RelativeLayout) view.findViewById(R.id.rel1);
        rel2 = (RelativeLayout) view.findViewById(R.id.rel2);
        rel3 = (RelativeLayout) view.findViewById(R.id.rel3);
        searchEditText = (EditText) view.findViewById(R.id.serachEdit);
        searchhint = (Button) view.findViewById(R.id.hintsearch);
        searchok = (Button) view.findViewById(R.id.searchOK);

        // On a 1080 x 1920 screen the search bar is 147 px high, the hint button is 96 px square
        // and the OK button is 27 px square.
        searchRelative.getLayoutParams().height = height / 13;
        searchhint.getLayoutParams().height = height / 20;
        searchhint.getLayoutParams().width = height / 20;
        searchok.getLayoutParams().height = width / 40;
        searchok.getLayoutParams().width = width / 40;
        // The OK button works in two steps: the first press only reveals the search box, and later
        // presses search. The query is trimmed and needs at least three characters, so "  ab " is
        // refused with a toast. A valid query reaches SearchActivity through the static
        // Utilities.searchText, and the box is hidden so the next press starts over.
        searchok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!searchShown) {
                    searchShown = true;
                    searchsubRelative.setVisibility(View.VISIBLE);
                } else {
                    if (searchEditText.getText().toString().trim().length() >= 3) {
                        Utilities.searchText = searchEditText.getText().toString().trim();
                        searchShown = false;
                        searchsubRelative.setVisibility(View.GONE);
                        Intent intent = new Intent(context, SearchActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "Enter minimum 3 letters to search", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });
        /**************************************
         *             Category Buttons
         *
         ****************************************/

        appsButton = (ImageButton) view.findViewById(R.id.appsButton);
        imagesButton = (ImageButton) view.findViewById(R.id.imagesButton);
        audiosButton = (ImageButton) view.findViewById(R.id.audiosButton);
        videosButton = (ImageButton) view.findViewById(R.id.videosButton);
        downloadButton = (ImageButton) view.findViewById(R.id.downButton);
        docButton = (ImageButton) view.findViewById(R.id.docButton);
        blueButton = (ImageButton) view.findViewById(R.id.blueButton);
        favButton = (ImageButton) view.findViewById(R.id.favButton);
        apkButton = (ImageButton) view.findViewById(R.id.apkButton);


        aucTextView = (TextView) view.findViewById(R.id.audioCount);
        vicTextView = (TextView) view.findViewById(R.id.videoCount);
        appcTextView = (TextView) view.findViewById(R.id.appsCount);
        downcTextView = (TextView) view.findViewById(R.id.downCount);
        imcTextView = (TextView) view.findViewById(R.id.imageCount);
        doccTextView = (TextView) view.findViewById(R.id.docCount);
        bluecTextView = (TextView) view.findViewById(R.id.blueCount);
        favcTextView = (TextView) view.findViewById(R.id.favCount);
        apkcTextView = (TextView) view.findViewById(R.id.apkCount);

        // The counts start hidden. The async tasks and onResume still set their text.
        aucTextView.setVisibility(View.GONE);
        vicTextView.setVisibility(View.GONE);
        appcTextView.setVisibility(View.GONE);
        downcTextView.setVisibility(View.GONE);
        imcTextView.setVisibility(View.GONE);
        doccTextView.setVisibility(View.GONE);
        bluecTextView.setVisibility(View.GONE);
        favcTextView.setVisibility(View.GONE);
        apkcTextView.setVisibility(View.GONE);


        /* RelativeLayouts*/
        imagesLayout = (RelativeLayout) view.findViewById(R.id.imagesRelative);
        audiosLayout = (RelativeLayout) view.findViewById(R.id.audiosRelative);
        videosLayout = (RelativeLayout) view.findViewById(R.id.videosRelative);
        appsLayout = (RelativeLayout) view.findViewById(R.id.appsRelative);
        downLayout = (RelativeLayout) view.findViewById(R.id.downRelative);
        docLayout = (RelativeLayout) view.findViewById(R.id.docRelative);
        favLayout = (RelativeLayout) view.findViewById(R.id.favRelative);
        blueLayout = (RelativeLayout) view.findViewById(R.id.blueRelative);
        apkLayout = (RelativeLayout) view.findViewById(R.id.apkRelative);

        // Favourites are read from the database into the shared Utilities.Favarates list, which
        // countreturn also uses for category 4.
        Utilities.Favarates = new FavarateDB(context).ReadData();
        favcTextView.setText("" + Utilities.Favarates.size());
        // Counts the entries of Download on primary external storage and creates the folder if it
        // is missing. listFiles can return null, for example when the folder cannot be read. The
        // exception that follows is swallowed and the count keeps its layout text.
        String downpath = Environment.getExternalStorageDirectory().toString() + "/Download";
        File download = new File(downpath);
        if (download.exists()) {
            try {
                downcTextView.setText("" + download.listFiles().length);
            } catch (Exception e) {
            }
        } else {
            download.mkdir();
            try {
                downcTextView.setText("" + download.listFiles().length);
            } catch (Exception e) {

            }
        }

        /* Buttons*/
        whatsappButton = (Button) view.findViewById(R.id.whatsappButton);
        facebookButton = (Button) view.findViewById(R.id.facebookButton);
        messengerButton = (Button) view.findViewById(R.id.messengerButton);
        screenshotsButton = (Button) view.findViewById(R.id.screenshotbutton);
        cameraButton = (Button) view.findViewById(R.id.camerabutton);

        // The shortcut buttons are width / 11 high, which is 98 px on a 1080 px screen.
        whatsappButton.getLayoutParams().height = width / 11;
        facebookButton.getLayoutParams().height = width / 11;
        messengerButton.getLayoutParams().height = width / 11;
        screenshotsButton.getLayoutParams().height = width / 11;
        cameraButton.getLayoutParams().height = width / 11;

        // All these views share onClick, which dispatches on the view id.
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        messengerButton.setOnClickListener(this);
        screenshotsButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        imagesLayout.setOnClickListener(this);
        audiosLayout.setOnClickListener(this);
        videosLayout.setOnClickListener(this);
        appsLayout.setOnClickListener(this);
        downLayout.setOnClickListener(this);
        docLayout.setOnClickListener(this);
        apkLayout.setOnClickListener(this);
        blueLayout.setOnClickListener(this);
        favLayout.setOnClickListener(this);
        view.findViewById(R.id.slectBackground).setOnClickListener(this);


        // The inner views are made non-clickable so touches fall through to the enclosing
        // RelativeLayout, whose id onClick recognises.
        aucTextView.setClickable(false);
        vicTextView.setClickable(false);
        appcTextView.setClickable(false);
        downcTextView.setClickable(false);
        imcTextView.setClickable(false);
        doccTextView.setClickable(false);
        favcTextView.setClickable(false);
        bluecTextView.setClickable(false);
        apkcTextView.setClickable(false);


        audiosButton.setClickable(false);
        videosButton.setClickable(false);
        appsButton.setClickable(false);
        downloadButton.setClickable(false);
        imagesButton.setClickable(false);
        docButton.setClickable(false);
        favButton.setClickable(false);
        blueButton.setClickable(false);
        apkButton.setClickable(false);


        ViewGroup.LayoutParams layoutParams;
        int iconSize;

        // Each tile icon is a square one sixth of the screen width, which is 180 px on a 1080 px
        // screen.
        iconSize = width / 6;

        layoutParams = appsButton.getLayoutParams();
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;

        layoutParams = imagesButton.getLayoutParams();
        layoutParams.height = iconSize;
        layoutParams.width = iconSize;

        layoutParams = audiosButton.getLayoutParams();
        layoutParams.height = iconSize;
        layoutParams.width = iconSize;

        layoutParams = videosButton.getLayoutParams();
        layoutParams.height = iconSize;
        layoutParams.width = iconSize;

        layoutParams = downloadButton.getLayoutParams();
        layoutParams.height = iconSize;
        layoutParams.width = iconSize;

        layoutParams = docButton.getLayoutParams();
        layoutParams.height = iconSize;
        layoutParams.width = iconSize;

        layoutParams = apkButton.getLayoutParams();
        layoutParams.height = iconSize;
        layoutParams.width = iconSize;

        layoutParams = blueButton.getLayoutParams();
        layoutParams.height = iconSize;
        layoutParams.width = iconSize;

        layoutParams = favButton.getLayoutParams();
        layoutParams.height = iconSize;
        layoutParams.width = iconSize;

        hideToggle = (ToggleButton) view.findViewById(R.id.toogleButton);
        // Restores the saved hidden-files setting. The listener commits each change straight away
        // under the same key.
        hideToggle.setChecked(preferences.getBoolean("hidden", false));

        hideToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                boolean isToggled = hideToggle.isChecked();
                editor.putBoolean("hidden", isToggled).commit();
            }
        });

        // The shared lists are emptied before the tasks add to them, since each task only appends.
        Utilities.audios.clear();
        Utilities.videos.clear();
        Utilities.apps_installed.clear();

        Utilities.audios.clear();


        // Each task writes its own static Utilities lists in the background, and its onPostExecute
        // updates the count views on the main thread. DocAsync is started only from
        // EstimateAsync.onPostExecute, because it scans the volumes that EstimateAsync lists.
        AudiosAsync audiosAsync = new AudiosAsync();
        audiosAsync.execute();

        VideosAsync videosAsync = new VideosAsync();
        videosAsync.execute();

        ImagesAsync imagesAsync = new ImagesAsync();
        imagesAsync.execute();

        EstimateAsync estimateAsync = new EstimateAsync();
        estimateAsync.execute();

        return view;

    }

    /**
     * Sets the view's width to a third of the screen width. The float result is truncated, so 1080
     * gives 360 and 1000 gives 333.
     */
    private void seperateCategoryrel(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) (width / 3.0f);
    }

    /**
     * Makes a square icon of height / 13 (147 px on a 1920 px screen) and disables it so the cell
     * around it takes the click.
     */
    private void separatecategoryBtns(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height / 13;
        layoutParams.width = height / 13;
        view.setClickable(false);
        view.setEnabled(false);
    }

    /* asynctask for calculating each category*/

    public class AudiosAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Runs off the main thread. It lists every external audio track into Utilities.audios and
         * counts the installed non-system apps; onPostExecute then shows both counts.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // One bitmap is decoded once and shared by every song bean.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio1);
            Cursor cursor = null;
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            // A null or empty cursor adds nothing. Otherwise each row becomes a Bean with its
            // title, its file path and, through setSong_length, the MediaStore row id.
            if (cursor != null && cursor.moveToFirst()) {
                int titleIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int idIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                do {
                    long id = cursor.getLong(idIndex);
                    String title = cursor.getString(titleIndex);
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    Bean songsBean = new Bean();
                    songsBean.setFileName(title);
                    songsBean.setPath(path);
                    songsBean.setSong_length(id);
                    songsBean.setBitmap(bitmap);
                    Utilities.audios.add(songsBean);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }

            final PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(256);
            for (ApplicationInfo packageInfo : packages) {
                // FLAG_SYSTEM has the bit value 1, so flags & FLAG_SYSTEM is either 0 or 1 and
                // this test counts the apps without the system flag.
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                    installedAppsCount++;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground, so it may touch the views.
            appcTextView.setText("" + installedAppsCount);
            aucTextView.setText("" + Utilities.audios.size());
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Lists the title and file path of every external video into Utilities.videos and shows the
     * count when done. A null or empty cursor leaves the list empty and the count at 0.
     */
    public class VideosAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            Cursor cursor = null;
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int titleIndex = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);

                int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);

                do {
                    String title = cursor.getString(titleIndex);
                    String path = cursor.getString(dataIndex);
                    Bean bean = new Bean();
                    bean.setFileName(title);
                    bean.setPath(path);
                    Utilities.videos.add(bean);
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
            vicTextView.setText("" + Utilities.videos.size());
        }
    }

    /*************************************
     * methods for  Estimating the Memory in the device
     ****************************************/

    public class EstimateAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Rebuilds Utilities.external_memoryList. Primary external storage is measured first with
         * count 0, then each mount point from /proc/mounts with count i + 1.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            Utilities.external_memoryList.clear();
            // Exceptions anywhere in this block are swallowed. Volumes added before a failure stay
            // listed and later ones are skipped.
            try {
                estimate(Environment.getExternalStorageDirectory().getAbsolutePath(), 0);
                String state = Environment.getExternalStorageState();
                // Secondary cards are looked up only when primary storage is mounted, either
                // read-write or read-only.
                if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                    ArrayList<String> sdcard_paths = readProcMountsFile();
                    for (int i = 0; i < sdcard_paths.size(); i++) {
                        File sdcard = new File(sdcard_paths.get(i));
                        // A mount point that cannot be both read and written is retried under
                        // /storage with its last path segment, so /mnt/media_rw/card becomes
                        // /storage/card. A failure there is ignored and that card is skipped.
                        if (sdcard.canRead() && sdcard.canWrite()) {
                            estimate(sdcard_paths.get(i), i + 1);
                        } else if (new File("/storage").exists()) {
                            String pathSegments[] = sdcard_paths.get(i).split("/");
                            String newPath = "/storage/" + pathSegments[pathSegments.length - 1];

                            try {
                                estimate(newPath, i + 1);
                            } catch (Exception e) {
                            }

                        }

                    }
                }


            } catch (Exception e) {
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Clears every file-category list before starting DocAsync, so the rescan in onCall
            // and dir starts from empty lists and has the finished volume list.
            super.onPostExecute(aVoid);
            Utilities.apkFiles.clear();
            Utilities.textFiles.clear();
            Utilities.whatsappimages.clear();
            Utilities.camera.clear();
            Utilities.screenshots.clear();
            Utilities.messenger.clear();
            Utilities.facebook.clear();
            Utilities.pdf.clear();
            Utilities.compressed.clear();
            Utilities.largeFiles.clear();
            Utilities.recentList.clear();
            DocAsync docAsync = new DocAsync();
            docAsync.execute();

            // Builds one row per measured volume: an arc gauge on the left and the inflated label
            // block to its right.
            for (int j = 0; j < Utilities.external_memoryList.size(); j++) {
                SeekArc seekBar = new SeekArc(context);
                RelativeLayout seekrel = new RelativeLayout(context);
                // The row is half the screen wide and a fifth of the width high, and the gauge is
                // a square a fifth of the width across: 540 x 216 and 216 x 216 on a 1080 px
                // screen.
                seekrel.setLayoutParams(new RelativeLayout.LayoutParams(width / 2, width / 5));
                RelativeLayout.LayoutParams seekParams = new RelativeLayout.LayoutParams(width / 5, width / 5);
                // Every gauge gets the same id. It only has to be unique within its own row so the
                // RIGHT_OF rule below can find it.
                seekBar.setId(123123);
                seekBar.setProgressWidth(10);
                seekBar.setProgressColor(context.getResources().getColor(R.color.textcolor));

                seekParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                seekParams.addRule(RelativeLayout.CENTER_VERTICAL);
                seekBar.setLayoutParams(seekParams);
                // A maximum of 100 matches getSpace, the used percentage from estimate. The cast
                // truncates, so 48.83 shows as 48.
                seekBar.setMax(100);
                seekBar.setProgress((int) Utilities.external_memoryList.get(j).getSpace());
                seekBar.setPadding(width / 30, width / 30, width / 30, width / 30);
                seekBar.setClickable(false);
                seekBar.setEnabled(false);
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

                // Inflated without a parent, so its layout params are set by hand below.
                View v = layoutInflater.inflate(R.layout.estimate_inflater, null);

                LinearLayout relativeLayout = (LinearLayout) v.findViewById(R.id.parentRel);

                RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                relativeParam.addRule(RelativeLayout.CENTER_VERTICAL);
                relativeParam.addRule(RelativeLayout.RIGHT_OF, seekBar.getId());
                v.setLayoutParams(relativeParam);
                v.setClickable(false);
                v.setEnabled(false);
                TextView label = (TextView) v.findViewById(R.id.cardName1);
                TextView sizeText = (TextView) v.findViewById(R.id.cardsize);
                label.setClickable(false);
                label.setEnabled(false);

                sizeText.setClickable(false);
                sizeText.setEnabled(false);
                // Index 0 is labelled Internal Storage because the primary volume is measured
                // first. Other rows use the name stored by estimate.
                if (j == 0)
                    label.setText("Internal Storage");
                else label.setText("" + Utilities.external_memoryList.get(j).getFileName());
                // The label and the size text follow the dark-theme flag: white when it is on,
                // black otherwise.
                if (preferences.getBoolean("applydarkToggle", false)) {
                    label.setTextColor(Color.WHITE);
                } else {
                    label.setTextColor(Color.BLACK);
                }
                sizeText.setText("" + Utilities.external_memoryList.get(j).getMemoryText());
                if (preferences.getBoolean("applydarkToggle", false)) {
                    sizeText.setTextColor(Color.WHITE);
                } else {
                    sizeText.setTextColor(Color.BLACK);
                }
                seekrel.addView(seekBar);
                seekrel.addView(v);
                // A tap on the row opens that volume's files through view_click.
                view_click(seekrel, j);

                memoriesLinear.addView(seekrel);
            }

        }
    }

    /**
     * Reads the volume's block counts with StatFs and appends one Bean to
     * Utilities.external_memoryList holding the path, a name, a usage text and the used
     * percentage. A count of 0 names the volume Internal; any other count uses the directory name.
     * Volumes of 20 bytes or less are skipped. StatFs throws for an unusable path, and the
     * exception goes to the caller.
     */
    public void estimate(String path, int count) throws Exception {
        myCount++;
        StatFs statFs = new StatFs(path);
        File file = new File(path);
        String fileName = file.getName();

        String filePath = file.toString();

        long blocksize = statFs.getBlockSize();
        long totalblocks = statFs.getBlockCount();
        long available = statFs.getAvailableBlocks();
        // Worked example: 4096-byte blocks times 15,000,000 blocks gives 61,440,000,000 bytes.
        // Then totalGb = 61,440,000,000 / 1024 / 1024 = 58,593 (integer division), and 58,593 /
        // 1024.0 = 57.22 GB.
        long totalsize = totalblocks * blocksize;
        if (totalsize > 20) {
            long usedBytes = totalsize - (available * blocksize);
            // usedSize is in whole MB at this point; for example, 30,000,000,000 used bytes give
            // 28,610. It is turned into GB only inside the branches below.
            float totalGb = (totalsize / 1024) / 1024 / 1024.0f;
            float usedSize = (usedBytes / 1024) / 1024;
            // totalGb is 0 only when the total is under 1 MB, so on balance myCount does not
            // count such volumes.
            if (totalGb == 0.0f) {
                myCount--;
            }
            /*Check the length for the memory occupied */

            if (totalGb > 1.0f) {
                DecimalFormat decimalFormat = new DecimalFormat("##.##");
                String totalText = decimalFormat.format(totalGb);
                usedSize = usedSize / 1024.0f;
                if (usedSize >= 1.0f) {

                    String usedText = new DecimalFormat("##.##").format(usedSize);
                    String memoryText = usedText + " GB" + "/" + totalText + " GB";
                    Bean bean = new Bean();
                    bean.setMemoryText(memoryText);
                    bean.setPath(filePath);
                    float perc = (usedSize * 100.0f) / totalGb;
                    if (count == 0)
                        bean.setFileName("Internal");
                    else bean.setFileName(fileName);
                    bean.setSpace(perc);
                    Utilities.external_memoryList.add(bean);

                } else {
                    // When less than 1 GB is used, the used part falls back to formatSize:
                    // 524,288,000 bytes read as "500MB / 57.22 GB". usedSize was already divided
                    // by 1024 above, so the percentage still compares GB with GB.
                    String usedText = formatSize(usedBytes);
                    String memoryText = usedText + " / " + totalText + " GB";

                    Bean bean = new Bean();
                    bean.setMemoryText(memoryText);
                    bean.setPath(filePath);
                    float perc = (usedSize * 100.0f) / totalGb;
                    if (count == 0)
                        bean.setFileName("Internal");
                    else bean.setFileName(fileName);
                    bean.setSpace(perc);
                    Utilities.external_memoryList.add(bean);

                }
            } else {
                // Volumes of 1 GB or less show both sides through formatSize, for example "256MB /
                // 512MB".
                String totalText = formatSize(totalsize);
                String usedText = formatSize(usedBytes);
                String memoryText = usedText + " / " + totalText;

                // Here usedSize / 1024 turns used MB into GB so both sides of the ratio use the
                // same unit. Example: 512 MB total and 256 MB used gives 0.25 * 100 / 0.5 = 50.
                float perc = ((((usedSize / 1024.0f) * 100.0f)) / totalGb);
                Bean bean = new Bean();
                bean.setMemoryText(memoryText);
                bean.setPath(filePath);
                if (count == 0)
                    bean.setFileName("Internal");
                else bean.setFileName(fileName);
                bean.setSpace(perc);
                Utilities.external_memoryList.add(bean);


            }

        }
    }

    /**
     * Scales bytes to KB and then to MB by integer division, stopping at MB, and groups the digits
     * by threes from the right. 500 gives "500" with no unit, 5,000,000 gives "4MB", and
     * 1,500,000,000 becomes 1,464,843 KB and then "1,430MB". No space is put before the unit.
     */
    public String formatSize(long size) {
        String suffix = null;
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
        // commaOffset starts three digits before the end and moves left. For "1430" it is 1,
        // giving "1,430"; for "999" it is 0, so no comma is added.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }
        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();


    }

    /**
     * Converts density-independent pixels to pixels; 10 dp at density 2.0 gives 20.0.
     */
    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Scans one volume root. Each top-level folder is matched against the shortcut folder names
     * and then walked by dir, and each top-level file is sorted into the type lists and the
     * recent-day lists. An exception outside the inner guards stops the scan of this volume's
     * remaining top-level entries, and the caller moves on to the next volume.
     */
    private void onCall(String location) {
        // Adds eight empty day lists on every call. Files are stored by the fixed indexes 0 to 6,
        // so after the clear in EstimateAsync every volume fills the lists made by the first call.
        for (int i = 0; i < 8; i++) {
            ArrayList<Bean> been = new ArrayList<Bean>();
            Utilities.recentList.add(been);
        }

        try {
            File[] files = new File(location).listFiles();
            for (File tempFile : files) {
                if (tempFile.isDirectory()) {
                    // Folder names are compared with all whitespace removed and in lower case, so
                    // "WhatsApp Images" matches "whatsappimages". At this top level any name
                    // starting with "screenshot" counts, while dir needs exactly "screenshots".
                    String name = tempFile.getName().replaceAll("\\s", "").toLowerCase();

                    if (name.equals("whatsappimages")) {
                        Utilities.whatsappimages.add(tempFile.getAbsolutePath());
                    } else if (name.equals("camera")) {
                        Utilities.camera.add(tempFile.getAbsolutePath());
                    } else if (name.equals("facebook")) {
                        Utilities.facebook.add(tempFile.getAbsolutePath());
                    } else if (name.equals("messenger")) {
                        Utilities.messenger.add(tempFile.getAbsolutePath());
                    } else if (name.startsWith("screenshot")) {
                        Utilities.screenshots.add(tempFile.getAbsolutePath());
                    }

                    // A failing subtree, such as a folder whose listFiles returns null, is dropped
                    // without stopping the rest of the volume.
                    try {
                        dir(new File(tempFile.toString()));
                    } catch (Exception e) {

                    }

                } else {
                    // The extension is tested on the whole lower-cased path, so "/x/REPORT.PDF"
                    // counts as a PDF. The type checks form an else-if chain, so a file lands in
                    // at most one type list.
                    String name = tempFile.toString().toLowerCase();
                    // This is the size in whole MB. A file above 100 MB is listed as a large file
                    // as well as in its type's list, here and in dir().
                    long length = tempFile.length() / 1024 / 1024;
                    if (name.endsWith(".pdf")) {
                        Bean bean = new Bean();
                        bean.setFileName(tempFile.getName());
                        bean.setPath(tempFile.toString());
                        Utilities.pdf.add(bean);
                    } else if (name.endsWith(".txt") || name.endsWith(".doc") || name.endsWith(".docx")) {
                        Bean bean = new Bean();
                        bean.setFileName(tempFile.getName());
                        bean.setPath(tempFile.getAbsolutePath());
                        Utilities.textFiles.add(bean);
                    } else if (name.endsWith(".apk")) {
                        Bean bean = new Bean();
                        bean.setFileName(tempFile.getName());
                        bean.setPath(tempFile.getAbsolutePath());
                        // getPackageArchiveInfo returns null for an archive it cannot parse. The
                        // dereference then throws, and the bean is still listed with a null icon.
                        Drawable ico = null;

                        try {
                            String sourceDir = tempFile.toString();
                            PackageManager pm = context.getPackageManager();
                            PackageInfo pi = pm.getPackageArchiveInfo(sourceDir, 0);

                            // point the archive info at the file so its icon can be loaded
                            pi.applicationInfo.sourceDir = sourceDir;
                            pi.applicationInfo.publicSourceDir = sourceDir;

                            ico = pi.applicationInfo.loadIcon(pm);
                        } catch (Exception e) {
                            ico = null;
                        }
                        bean.setDrawable(ico);
                        Utilities.apkFiles.add(bean);
                    } else if (name.endsWith(".zip") || name.endsWith(".rar")) {
                        Bean bean = new Bean();
                        bean.setFileName(tempFile.getName());
                        bean.setPath(tempFile.toString());
                        Utilities.compressed.add(bean);
                    }
                    if (length > 100) {
                        Bean bean = new Bean();
                        bean.setFileName(tempFile.getName());
                        bean.setPath(tempFile.toString());
                        Utilities.largeFiles.add(bean);
                    }
                    // today is the current date with the hour and minute set to 0, and backN lies
                    // N days of 86,400,000 ms earlier. The largest product, 518,400,000 for six
                    // days, fits in an int.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    long today = cal.getTimeInMillis();
                    long back1 = today - (24 * 60 * 60 * 1000);
                    long back2 = today - (24 * 60 * 60 * 1000 * 2);
                    long back3 = today - (24 * 60 * 60 * 1000 * 3);
                    long back4 = today - (24 * 60 * 60 * 1000 * 4);
                    long back5 = today - (24 * 60 * 60 * 1000 * 5);
                    long back6 = today - (24 * 60 * 60 * 1000 * 6);

                    // Bucket n holds files modified in the nth day before today, and bucket 0
                    // holds files newer than today. The bounds are strict, so a time exactly on a
                    // boundary, or older than back6, is not listed. A file changed 30 hours before
                    // today lies between back2 and back1, so it goes to bucket 2 with time back2.
                    if (tempFile.lastModified() > back6 && tempFile.lastModified() < back5) {
                        Bean bean = new Bean();
                        bean.setPath(tempFile.toString());
                        bean.setFileName(tempFile.getName());
                        bean.setTime(back6);
                        Utilities.recentList.get(6).add(bean);
                    } else if (tempFile.lastModified() > back5 && tempFile.lastModified() < back4) {
                        Bean bean = new Bean();
                        bean.setPath(tempFile.toString());
                        bean.setFileName(tempFile.getName());
                        bean.setTime(back5);
                        Utilities.recentList.get(5).add(bean);
                    } else if (tempFile.lastModified() > back4 && tempFile.lastModified() < back3) {
                        Bean bean = new Bean();
                        bean.setPath(tempFile.toString());
                        bean.setFileName(tempFile.getName());
                        bean.setTime(back4);
                        Utilities.recentList.get(4).add(bean);
                    } else if (tempFile.lastModified() > back3 && tempFile.lastModified() < back2) {
                        Bean bean = new Bean();
                        bean.setPath(tempFile.toString());
                        bean.setFileName(tempFile.getName());
                        bean.setTime(back3);
                        Utilities.recentList.get(3).add(bean);
                    } else if (tempFile.lastModified() > back2 && tempFile.lastModified() < back1) {
                        Bean bean = new Bean();
                        bean.setPath(tempFile.toString());
                        bean.setFileName(tempFile.getName());
                        bean.setTime(back2);
                        Utilities.recentList.get(2).add(bean);
                    } else if (tempFile.lastModified() > back1 && tempFile.lastModified() < today) {
                        Bean bean = new Bean();
                        bean.setPath(tempFile.toString());
                        bean.setFileName(tempFile.getName());
                        bean.setTime(back1);
                        Utilities.recentList.get(1).add(bean);
                    } else if (tempFile.lastModified() > today) {
                        Bean bean = new Bean();
                        bean.setPath(tempFile.toString());
                        bean.setFileName(tempFile.getName());
                        bean.setTime(today);
                        Utilities.recentList.get(0).add(bean);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Walks recursively below a folder found by onCall and applies the folder and file rules at
     * every level. An unreadable folder makes listFiles return null and the loop throws; the try
     * around that entry in the parent call absorbs the exception, so only that subtree is lost.
     * The walk recurses once per folder level.
     */
    public void dir(File dir) {
        File listfile[] = dir.listFiles();
        for (int i = 0; i < listfile.length; i++) {

            try {
                if (listfile[i].isDirectory()) {
                    String name = listfile[i].getName().replaceAll("\\s", "").toLowerCase();
                    if (name.equals("whatsappimages")) {
                        Utilities.whatsappimages.add(listfile[i].getAbsolutePath());
                    } else if (name.equals("camera")) {
                        Utilities.camera.add(listfile[i].getAbsolutePath());
                    } else if (name.equals("facebook")) {
                        Utilities.facebook.add(listfile[i].getAbsolutePath());
                    } else if (name.equals("messenger")) {
                        Utilities.messenger.add(listfile[i].getAbsolutePath());
                    } else if (name.equals("screenshots")) {
                        Utilities.screenshots.add(listfile[i].getAbsolutePath());
                    }

                    dir(listfile[i]);

                } else {
                    String name = listfile[i].toString().toLowerCase();
                    long length = listfile[i].length() / 1024 / 1024;

                    if (name.endsWith(".pdf")) {
                        Bean bean = new Bean();
                        bean.setFileName(listfile[i].getName());
                        bean.setPath(listfile[i].getAbsolutePath());
                        Utilities.pdf.add(bean);
                    } else if (name.endsWith(".txt") || name.endsWith(".doc") || name.endsWith(".docx")) {
                        Bean bean = new Bean();
                        bean.setFileName(listfile[i].getName());
                        bean.setPath(listfile[i].getAbsolutePath());
                        Utilities.textFiles.add(bean);
                    } else if (name.endsWith(".zip") || name.endsWith(".rar")) {
                        Bean bean = new Bean();
                        bean.setFileName(listfile[i].getName());
                        bean.setPath(listfile[i].getAbsolutePath());
                        Utilities.compressed.add(bean);
                    }
                    // The size test runs for every file, including files already placed in a type
                    // list. The log line prints the size in MB.
                    if (length > 100) {
                        Log.e("size", "" + length);
                        Bean bean = new Bean();
                        bean.setFileName(listfile[i].getName());
                        bean.setPath(listfile[i].toString());
                        Utilities.largeFiles.add(bean);
                    }
                    // The APK test is outside the else-if chain above but cannot overlap it, since
                    // each test looks for a different ending.
                    if (name.endsWith(".apk")) {
                        Bean bean = new Bean();
                        bean.setFileName(listfile[i].getName());
                        bean.setPath(listfile[i].getAbsolutePath());
                        Drawable ico = null;

                        try {
                            String sourceDir = listfile[i].toString();
                            PackageManager pm = context.getPackageManager();
                            PackageInfo pi = pm.getPackageArchiveInfo(sourceDir, 0);

                            // point the archive info at the file so its icon can be loaded
                            pi.applicationInfo.sourceDir = sourceDir;
                            pi.applicationInfo.publicSourceDir = sourceDir;

                            ico = pi.applicationInfo.loadIcon(pm);
                        } catch (Exception e) {
                            ico = null;
                        }
                        bean.setDrawable(ico);
                        Utilities.apkFiles.add(bean);
                    }
                    // These day lists and boundaries are the same as in onCall.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    long today = cal.getTimeInMillis();
                    long back1 = today - (24 * 60 * 60 * 1000);
                    long back2 = today - (24 * 60 * 60 * 1000 * 2);
                    long back3 = today - (24 * 60 * 60 * 1000 * 3);
                    long back4 = today - (24 * 60 * 60 * 1000 * 4);
                    long back5 = today - (24 * 60 * 60 * 1000 * 5);
                    long back6 = today - (24 * 60 * 60 * 1000 * 6);

                    if (listfile[i].lastModified() > back6 && listfile[i].lastModified() < back5) {
                        Bean bean = new Bean();
                        bean.setPath(listfile[i].toString());
                        bean.setFileName(listfile[i].getName());
                        bean.setTime(back6);
                        Utilities.recentList.get(6).add(bean);
                    } else if (listfile[i].lastModified() > back5 && listfile[i].lastModified() < back4) {
                        Bean bean = new Bean();
                        bean.setPath(listfile[i].toString());
                        bean.setFileName(listfile[i].getName());
                        bean.setTime(back5);
                        Utilities.recentList.get(5).add(bean);
                    } else if (listfile[i].lastModified() > back4 && listfile[i].lastModified() < back3) {
                        Bean bean = new Bean();
                        bean.setPath(listfile[i].toString());
                        bean.setFileName(listfile[i].getName());
                        bean.setTime(back4);
                        Utilities.recentList.get(4).add(bean);
                    } else if (listfile[i].lastModified() > back3 && listfile[i].lastModified() < back2) {
                        Bean bean = new Bean();
                        bean.setPath(listfile[i].toString());
                        bean.setFileName(listfile[i].getName());
                        bean.setTime(back3);
                        Utilities.recentList.get(3).add(bean);
                    } else if (listfile[i].lastModified() > back2 && listfile[i].lastModified() < back1) {
                        Bean bean = new Bean();
                        bean.setPath(listfile[i].toString());
                        bean.setFileName(listfile[i].getName());
                        bean.setTime(back2);
                        Utilities.recentList.get(2).add(bean);
                    } else if (listfile[i].lastModified() > back1 && listfile[i].lastModified() < today) {
                        Bean bean = new Bean();
                        bean.setPath(listfile[i].toString());
                        bean.setFileName(listfile[i].getName());
                        bean.setTime(back1);
                        Utilities.recentList.get(1).add(bean);
                    } else if (listfile[i].lastModified() > today) {
                        Bean bean = new Bean();
                        bean.setPath(listfile[i].toString());
                        bean.setFileName(listfile[i].getName());
                        bean.setTime(today);
                        Utilities.recentList.get(0).add(bean);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /*************************************
     * methods for Onclick
     ****************************************/


    public void view_click(View view, final int pos) {
        // Each row captures its volume index. A tap saves that volume's path under "path" with a
        // synchronous commit, so the value is written before Filesget starts.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("path", Utilities.external_memoryList.get(pos).getPath()).commit();
                Intent intent = new Intent(context, Filesget.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads /proc/mounts line by line and returns the mount point, the second field, of each line
     * that names a /dev/block/vold/ device, contains "vfat" or "/mnt", and contains none of
     * /mnt/secure, /mnt/asec, /mnt/obb, /dev/mapper or tmpfs. It returns null when the file cannot
     * be opened or read, and it closes the reader in every case.
     */
    private ArrayList<String> readProcMountsFile() {
        final ArrayList<String> out = new ArrayList<String>();
        final StringBuilder sb = new StringBuilder();
        RandomAccessFile reader1 = null;

        try {
            reader1 = new RandomAccessFile("/proc/mounts", "r");
            String line;
            while ((line = reader1.readLine()) != null) {
                if ((line.contains("vfat") || line.contains("/mnt")) && line.contains("/dev/block/vold/") && (!line.contains("/mnt/secure")) && (!line.contains("/mnt/asec")) && (!line.contains("/mnt/obb")) && (!line.contains("/dev/mapper")) && (!line.contains("tmpfs"))) {
                    sb.append(line).append("\n");
                    // second field of a mounts line is the mount point
                    StringTokenizer tokenizer = new StringTokenizer(line, " ");
                    tokenizer.nextToken();
                    out.add(tokenizer.nextToken());
                }
            }
            return out;
        } catch (FileNotFoundException e) {
            Log.e("File man", "FileNotFoundException \n" + e.getMessage());
            return null;
        } catch (IOException e) {
            Log.e("File man", "IOException \n" + e.getMessage());
            return null;
        } finally {
            if (reader1 != null) {
                try {
                    reader1.close();
                } catch (IOException e) {
                    Log.e("fileman", "IOException while closing RandomAccessFile \n" + e.getMessage());
                }
            }
        }
    }

    /*************************************
     * methods for Card Buttons
     ****************************************/


    @Override
    public void onResume() {
        // A categorycount of 6 hides the third tile row and 9 shows it; any other value leaves the
        // row as it is.
        super.onResume();

        if (preferences.getInt("categorycount", 0) == 6) {
            rel3.setVisibility(View.GONE);
        } else if (preferences.getInt("categorycount", 0) == 9) {
            rel3.setVisibility(View.VISIBLE);
        }

        /*Assign the categories in the Tab2

        categorycount store the total count of categories showed in first screen. By this count
        and also by the values corresponding to specific category.

        Values
        0=images
        1=Audios
        2=Videos
        3=Compressed
        4=Favorites
        5=Installed apps
        6=Txt files
        7=Downloaded Files
        8=Recents
        9=LargeFiles
        10=Pdf
        11=Apk*/

        if (preferences == null) {
            preferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            editor = preferences.edit();
        }

        // The loop starts at slot 2, and only slots 3 to 8 have cases, so the images, audios and
        // videos tiles keep their layout labels and icons. For each handled slot, the stored
        // category value picks the name, count and icon. With the first-run values, slot 3 holds
        // 4, so the tile at docRelative shows "Favorites", the favourites count and fav_main. A
        // missing key reads as 0, which is Images.
        for (int i = 2; i < preferences.getInt("categorycount", 0); i++) {

            switch (i) {
                case 3:
                    docText.setText(names.get(preferences.getInt("categoryposition" + i, 0)));
                    doccTextView.setText("" + countreturn(preferences.getInt("categoryposition" + i, 0)));
                    docButton.setBackgroundResource(icons.get(preferences.getInt("categoryposition" + i, 0)));
                    break;
                case 4:
                    appsText.setText(names.get(preferences.getInt("categoryposition" + i, 0)));
                    appcTextView.setText("" + countreturn(preferences.getInt("categoryposition" + i, 0)));
                    appsButton.setBackgroundResource(icons.get(preferences.getInt("categoryposition" + i, 0)));
                    break;
                case 5:
                    downText.setText(names.get(preferences.getInt("categoryposition" + i, 0)));
                    downcTextView.setText("" + countreturn(preferences.getInt("categoryposition" + i, 0)));
                    downloadButton.setBackgroundResource(icons.get(preferences.getInt("categoryposition" + i, 0)));
                    break;
                case 6:
                    blueText.setText(names.get(preferences.getInt("categoryposition" + i, 0)));
                    bluecTextView.setText("" + countreturn(preferences.getInt("categoryposition" + i, 0)));
                    blueButton.setBackgroundResource(icons.get(preferences.getInt("categoryposition" + i, 0)));
                    break;
                case 7:
                    favText.setText(names.get(preferences.getInt("categoryposition" + i, 0)));
                    favcTextView.setText("" + countreturn(preferences.getInt("categoryposition" + i, 0)));
                    favButton.setBackgroundResource(icons.get(preferences.getInt("categoryposition" + i, 0)));
                    break;
                case 8:
                    apkText.setText(names.get(preferences.getInt("categoryposition" + i, 0)));
                    apkcTextView.setText("" + countreturn(preferences.getInt("categoryposition" + i, 0)));
                    apkButton.setBackgroundResource(icons.get(preferences.getInt("categoryposition" + i, 0)));
                    break;
            }
        }

    }

    /**
     * Returns the current size of the list behind a category value. Values 0 to 2 fall to the
     * default and give 0. Value 7 counts the Download folder directly and gives 0 when the folder
     * is missing or cannot be listed. Lists filled by the async tasks report whatever they hold
     * when this is called.
     */
    private int countreturn(int pos) {
        switch (pos) {
            case 3:
                return Utilities.compressed.size();
            case 4:
                return Utilities.Favarates.size();
            case 5:
                return installedAppsCount;
            case 6:
                return Utilities.textFiles.size();
            case 7: {
                String downpath = Environment.getExternalStorageDirectory().toString() + "/Download";
                File download = new File(downpath);
                if (download.exists()) {
                    try {
                        return download.listFiles().length;
                    } catch (Exception e) {
                    }
                }
                return 0;
            }
            case 8:
                return Utilities.recent.size();
            case 9:
                return Utilities.largeFiles.size();
            case 10:
                return Utilities.pdf.size();
            case 11:
                return Utilities.apkFiles.size();
            default:
                return 0;
        }
    }

    /**************************************
     *
     *              Methods For On Click
     *
     ****************************************/

    @Override
    public void onClick(View view) {
        // Tiles are resolved through the same slot numbers as onResume: docRelative reads slot 3,
        // appsRelative slot 4, and so on, so a tile opens the category it shows. Each shortcut
        // button shares a case with its cell and passes the folder kind to WhatsAppImagesActivity
        // through the static Utilities.selectType: 1 WhatsApp, 2 camera, 3 messenger, 4 Facebook,
        // 5 screenshots.
        switch (view.getId()) {
            case R.id.docRelative:
                onbuttonClick(preferences.getInt("categoryposition3", 0));

                break;
            case R.id.appsRelative:
                onbuttonClick(preferences.getInt("categoryposition4", 0));

                break;
            case R.id.videosRelative:
                onbuttonClick(preferences.getInt("categoryposition2", 0));
                break;
            case R.id.audiosRelative:
                onbuttonClick(preferences.getInt("categoryposition1", 0));

                break;
            case R.id.imagesRelative:
                onbuttonClick(preferences.getInt("categoryposition0", 0));
                break;
            case R.id.downRelative:
                onbuttonClick(preferences.getInt("categoryposition5", 0));

                break;
            case R.id.favRelative:
                onbuttonClick(preferences.getInt("categoryposition7", 0));

                break;
            case R.id.blueRelative:
                onbuttonClick(preferences.getInt("categoryposition6", 0));

                break;
            case R.id.apkRelative:
                onbuttonClick(preferences.getInt("categoryposition8", 0));


                break;
            case R.id.whatsappButton:
            case R.id.whatsapprel:

                Utilities.selectType = 1;
                Intent intent = new Intent(context, WhatsAppImagesActivity.class);
                startActivity(intent);

                break;
            case R.id.facebookButton:
            case R.id.fbrel:

                Utilities.selectType = 4;
                Intent intent1 = new Intent(context, WhatsAppImagesActivity.class);
                startActivity(intent1);

                break;
            case R.id.messengerButton:
            case R.id.messengerRel:

                Utilities.selectType = 3;
                Intent intent2 = new Intent(context, WhatsAppImagesActivity.class);
                startActivity(intent2);

                break;
            case R.id.screenshotbutton:
            case R.id.screenshotrel:

                Utilities.selectType = 5;
                Intent intent3 = new Intent(context, WhatsAppImagesActivity.class);
                startActivity(intent3);

                break;
            case R.id.camerabutton:
            case R.id.camrel:
                Utilities.selectType = 2;
                Intent intent4 = new Intent(context, WhatsAppImagesActivity.class);
                startActivity(intent4);

                break;
            case R.id.slectBackground:

                Intent intent5 = new Intent(context, Select_background.class);
                startActivity(intent5);
                break;
        }
    }

    /**
     * Starts the screen for a category value in the same 0 to 11 numbering. Value 8 instead
     * switches MainActivity's pager to page 0, and values outside 0 to 11 do nothing.
     */
    private void onbuttonClick(int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(context, Images_activity.class));
                break;
            case 1:
                startActivity(new Intent(context, Audio_activity.class));
                break;
            case 2:
                startActivity(new Intent(context, VideoFragment.class));
                break;
            case 3:
                startActivity(new Intent(context, Compressed.class));
                break;
            case 4:
                startActivity(new Intent(context, FavorateActivity.class));
                break;
            case 5:
                startActivity(new Intent(context, AppsFragmentActivity.class));
                break;
            case 6:
                startActivity(new Intent(context, Documents_activity.class));
                break;
            case 7:
                startActivity(new Intent(context, DownloadsActivity.class));
                break;
            case 8:
                MainActivity.viewPager.setCurrentItem(0);
                break;
            case 9:
                startActivity(new Intent(context, LargeFiles.class));
                break;
            case 10:
                startActivity(new Intent(context, Pdf_activity.class));
                break;
            case 11:
                startActivity(new Intent(context, Apks_Activity.class));
                break;
        }
    }

    /**
     * Loads the native ad only if READ_PHONE_STATE is granted, because the device id read from
     * TelephonyManager is added to the request as a test device. Each listener method only calls
     * the superclass.
     */
    private void nativebanner(View v) {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            String deviceID = telephonyManager.getDeviceId();
            adView = (NativeExpressAdView) v.findViewById(R.id.nativeadd);
            adView.setVisibility(View.VISIBLE);
            AdRequest request = new AdRequest.Builder().addTestDevice(deviceID).build();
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

    }

    /**
     * Works like nativebanner, but also logs each ad event. It looks up the same nativeadd view
     * and replaces the listener set there.
     */
    private void nativebannerbelow(View v) {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            String deviceID = telephonyManager.getDeviceId();
            adView = (NativeExpressAdView) v.findViewById(R.id.nativeadd);
            adView.setVisibility(View.VISIBLE);
            AdRequest request = new AdRequest.Builder().addTestDevice(deviceID).build();
            adView.loadAd(request);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.e("Ad Closed ", "called");
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("Ad Loaded ", "called");

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("Ad Loading failed ", "called");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Log.e("Ad Left application ", "called");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.e("Add Opened ", "called");
                }
            });
        }

    }

    /*************************************
     * methods for Assigning ImagesASync
     ****************************************/


    public class ImagesAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Groups external images into albums by bucket. The first pass builds
         * Utilities.mAlbumsList; the second adds each image's details to the list at the same
         * index in Utilities.mAlbumsImages, so the two lists stay parallel.
         */
        @Override
        protected Void doInBackground(Void... voids) {


            // RETRIEVE ALBUMS INFORMATION
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, BaseColumns._ID,};

            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            ArrayList<String> albumNames = new ArrayList<>();
            Utilities.mAlbumsList.clear();
            Utilities.mAlbumsImages.clear();
            Utilities.AlbumsPaths.clear();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Utilities utilities = new Utilities();
                    Utilities.Album album = utilities.new Album();

                    album.id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));

                    // A bucket id already seen is skipped. A new bucket is added only if its
                    // display name is not contained in the name of any listed album: with "Camera"
                    // listed, a bucket named "Cam" is left out, and its images match no album
                    // below.
                    if (!albumNames.contains(album.id)) {
                        album.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                        album.coverID = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));

                        // add the album only if no listed album name already contains its name
                        int count = 0;
                        for (int j = 0; j < Utilities.mAlbumsList.size(); j++) {
                            if (!Utilities.mAlbumsList.get(j).name.contains(album.name)) {
                                count++;
                            }
                        }
                        if (count == Utilities.mAlbumsList.size()) {
                            Utilities.mAlbumsList.add(album);
                            albumNames.add(album.id);
                        }

                    }
                }
                cursor.close();
            }

            // SET THE IMAGES (DETAILS) OF EACH ALBUM
            for (int k = 0; k < Utilities.mAlbumsList.size(); k++) {
                ArrayList<Utilities.Details> detals = new ArrayList<>();
                Utilities.mAlbumsImages.add(detals);
            }


            Uri uri1 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection1 = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, BaseColumns._ID,};
            Cursor cursor1 = context.getContentResolver().query(uri1, projection1, null, null, null);
            if (cursor1 != null) {
                while (cursor1.moveToNext()) {
                    Utilities utilities1 = new Utilities();
                    Utilities.Details images = utilities1.new Details();

                    images.id = cursor1.getString(cursor1.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                    images.name = cursor1.getString(cursor1.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));

                    // Images are matched by display name rather than bucket id, so images from
                    // another bucket with the same display name are added to that album too.
                    for (int i = 0; i < Utilities.mAlbumsList.size(); i++) {
                        if (images.name.equals(Utilities.mAlbumsList.get(i).name)) {
                            images.imageId = cursor1.getInt(cursor1.getColumnIndex(BaseColumns._ID));
                            images.coverID = cursor1.getLong(cursor1.getColumnIndex(BaseColumns._ID));
                            Utilities.mAlbumsImages.get(i).add(images);

                        }
                    }
                }
                cursor1.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Sums the album sizes into images_count, which starts at 0 for each fragment
            // instance, and updates the view on each pass.
            for (int i = 0; i < Utilities.mAlbumsImages.size(); i++) {

                int size = Utilities.mAlbumsImages.get(i).size();
                images_count = images_count + size;
                imcTextView.setText("" + images_count);
            }
            try {
                // Looks up each album's cover path from its first image id and appends it to
                // Utilities.AlbumsPaths, or appends "" when the query finds no row. An album whose
                // lookup throws, such as an empty album where get(0) fails or a context that is
                // not an Activity, adds no entry, so AlbumsPaths can be shorter than mAlbumsList.
                for (int i = 0; i < Utilities.mAlbumsList.size(); i++) {
                    try {
                        Utilities.position = i;
                        Utilities.Details details = Utilities.mAlbumsImages.get(Utilities.position).get(0);
                        String[] columns = {MediaStore.Images.Media.DATA};
                        String orderBy = MediaStore.Images.Media._ID;
                        Cursor imagecursor = ((Activity) context).managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.Media._ID + " = " + details.imageId, null, orderBy);
                        if (imagecursor != null && imagecursor.getCount() > 0) {
                            imagecursor.moveToPosition(0);
                            String imagePath = imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                            Utilities.AlbumsPaths.add(imagePath);

                        } else {
                            Utilities.AlbumsPaths.add("");
                        }
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Scans every volume in Utilities.external_memoryList through onCall in the background,
     * filling the PDF, text, APK, compressed, large-file, recent and shortcut-folder lists. It
     * then shows the APK and text counts in the views at apkRelative and docRelative. It needs
     * EstimateAsync to have built the volume list and cleared the result lists first.
     */
    public class DocAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < Utilities.external_memoryList.size(); i++) {
                onCall(Utilities.external_memoryList.get(i).getPath());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            apkcTextView.setText("" + Utilities.apkFiles.size());
            doccTextView.setText("" + Utilities.textFiles.size());
        }
    }


}
