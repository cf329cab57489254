/*
 * Builds the app's home screen: a toolbar with a search panel, a two-tab pager over "Recent" and
 * "Categories", an optional stored background image, and an options menu that opens other screens
 * or stores a sort choice. onCreate checks connectivity, loads a full-screen ad only when online,
 * and then calls initial, which sets up the views, listeners, image loader and pager. Screen size,
 * the pager and the activity itself are kept in public static fields that initial fills. Three
 * search controls share the searchShown flag and hand the query to SearchActivity through
 * Utilities.searchText. Back either closes the first tab's day grid or clears the image caches,
 * shows the ad if it is ready and finishes.
 */
package com.rs.filemanager.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rs.filemanager.Category;
import com.rs.filemanager.ConnectionFinder;
import com.rs.filemanager.DataBaseClasses.DBController;
import com.rs.filemanager.Pager;
import com.rs.filemanager.R;
import com.rs.filemanager.Settings;
import com.rs.filemanager.Tab1;
import com.rs.filemanager.Utilities;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Screen width and height in pixels, set in initial from the display metrics; every view size
     * and the background scaling in this class are fractions or multiples of them.
     */
    public static int width;
    public static int  height;
    public static String Interstitial_Ad_id=" ";
    /**
     * Both storage permissions are requested together in initial on API 23 and later.
     */
    private static final String[] PERMS_ALL = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static ViewPager viewPager;
    /**
     * Created only by requestNewInterstitial, which runs only when a connection was found in
     * onCreate, so onBackPressed checks isInternetPresent before touching it.
     */
    public static InterstitialAd interstitialAd_entry;
    public static MainActivity mainActivity;
    private TabLayout tabLayout;
    private ProgressDialog progressDialog;
    NativeExpressAdView nativeExpressAdView;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    TextView fileName;
    LinearLayout main_layout;
    Toolbar toolbar;
    Button histSearch;
    /**
     * True while the search panel is open; the Done key, searchok and floatingSearch all read and
     * toggle it, so the first action opens the panel and the next one submits.
     */
    boolean searchShown=false;
    ImageLoader imageLoader;
    RelativeLayout searchsubRelative;
    Button  searchok;
    ConnectionFinder cf;
    DBController controller;
    /**
     * Decided once in onCreate; it chooses whether an ad is loaded and whether back may show it.
     */
    boolean isInternetPresent=false;
   final Handler handler2=new Handler();
    EditText searchEditText;
    ImageButton floatingSearch;
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cf = new ConnectionFinder(MainActivity.this);
        isInternetPresent = cf.isConnectingToInternet();
        controller = new DBController(MainActivity.this);
        // Both branches set the same layout and run initial; only the online one loads the ad and
        // makes closing it finish the activity, so an ad shown from onBackPressed ends the screen
        // when dismissed.
        if (isInternetPresent) {
            setContentView(R.layout.activity_main);
            initial();
            requestNewInterstitial();
            interstitialAd_entry
                    .setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            finish();
                        }
                    });
        } else {
            setContentView(R.layout.activity_main);
            initial();
        }
    }


      /**
       * Replaces the static ad with a new instance and starts loading it; loading is asynchronous,
       * so isLoaded stays false until it completes and onBackPressed skips the ad until then.
       */
      private void requestNewInterstitial() {
        interstitialAd_entry = new InterstitialAd(this);
        interstitialAd_entry.setAdUnitId(Interstitial_Ad_id);
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd_entry.loadAd(request);

    }


    Timer timer;
    TimerTask timerTask;
    int count = 0;

    @SuppressLint("NewApi")
    void initial() {
        mainActivity=MainActivity.this;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Display size is read first because the background scaling and all view sizes below are
        // derived from width and height.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
        // Runtime permission checks exist only from API 23; the request with code 1122 is
        // asynchronous, so initial carries on building the screen without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMS_ALL,1122);

            }
        }

        // Preferences are private and named after the package; editor is kept so sortBy can write
        // the sort choice later.
        pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = pref.edit();

        main_layout = (LinearLayout) findViewById(R.id.main_layout);

        // An empty string means no background image was chosen; only then does the dark toggle
        // decide the plain background colour.
        String backgroundPath = pref.getString("selectedbackground", "");

        if (!backgroundPath.equals("")) {
            File f = new File(backgroundPath);
            // A stored path whose file no longer exists is ignored, leaving neither an image nor
            // the dark colour.
            if (f.exists()) {
                try {
                    // decodeFile returns null when the file cannot be decoded, so getWidth then
                    // throws and control falls into the catch, just as when a large image runs out
                    // of memory.
                    Utilities.backgroundBitmap = BitmapFactory.decodeFile(backgroundPath);
                    // Scales so the shorter side equals the screen height while keeping the aspect
                    // ratio. With height 1920, a 4000x3000 image has ratio 1.333 and becomes
                    // 2560x1920, a 3000x4000 one becomes 1920x2560, and a square one becomes
                    // 1920x1920.
                    if (Utilities.backgroundBitmap.getWidth() > Utilities.backgroundBitmap.getHeight()) {
                        float aspectRatio = (float) Utilities.backgroundBitmap.getWidth() / Utilities.backgroundBitmap.getHeight();
                        Utilities.backgroundBitmap = Bitmap.createScaledBitmap(Utilities.backgroundBitmap, (int) (height * aspectRatio), height, true);
                    } else if (Utilities.backgroundBitmap.getWidth() < Utilities.backgroundBitmap.getHeight()) {
                        float aspectRatio = (float) Utilities.backgroundBitmap.getHeight() / Utilities.backgroundBitmap.getWidth();
                        Utilities.backgroundBitmap = Bitmap.createScaledBitmap(Utilities.backgroundBitmap, height, (int) (height * aspectRatio), true);
                    } else {
                        Utilities.backgroundBitmap = Bitmap.createScaledBitmap(Utilities.backgroundBitmap, height, height, true);
                    }
                    ImageView backImage = (ImageView) findViewById(R.id.backImage);
                    backImage.setImageBitmap(Utilities.backgroundBitmap);
                } catch (Exception | OutOfMemoryError e) {
                    // retry with a downsampled decode
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 decodes at half width and half height, a quarter of the
                    // pixels, before the same scaling as above.
                    options.inSampleSize = 2;
                    Utilities.backgroundBitmap = BitmapFactory.decodeFile(backgroundPath, options);
                    // If the smaller decode also returns null, no background image is set and the
                    // layout's default stays.
                    if (Utilities.backgroundBitmap != null) {

                    if (Utilities.backgroundBitmap.getWidth() > Utilities.backgroundBitmap.getHeight()) {
                        float aspectRatio = (float) Utilities.backgroundBitmap.getWidth() / Utilities.backgroundBitmap.getHeight();
                        Utilities.backgroundBitmap = Bitmap.createScaledBitmap(Utilities.backgroundBitmap, (int) (height * aspectRatio), height, true);
                    } else if (Utilities.backgroundBitmap.getWidth() < Utilities.backgroundBitmap.getHeight()) {
                        float aspectRatio = (float) Utilities.backgroundBitmap.getHeight() / Utilities.backgroundBitmap.getWidth();
                        Utilities.backgroundBitmap = Bitmap.createScaledBitmap(Utilities.backgroundBitmap, height, (int) (height * aspectRatio), true);
                    } else {
                        Utilities.backgroundBitmap = Bitmap.createScaledBitmap(Utilities.backgroundBitmap, height, height, true);
                    }
                    ImageView backImage = (ImageView) findViewById(R.id.backImage);
                    backImage.setImageBitmap(Utilities.backgroundBitmap);
                    }
                }
            }

        } else {
            boolean darkToggle = pref.getBoolean("applydarkToggle", false);

            if (darkToggle) {
                main_layout.setBackgroundColor(getResources().getColor(R.color.dark));
            }
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Concatenating with "" turns the activity title into a String for the toolbar.
        toolbar.setTitle("" + getTitle());
        setSupportActionBar(toolbar);
        histSearch = (Button) findViewById(R.id.histsearch);
        searchok = (Button) findViewById(R.id.searchOK);
        searchEditText = (EditText) findViewById(R.id.serachEditmain);


        searchsubRelative = (RelativeLayout) findViewById(R.id.searchsubRelative);
        fileName = (TextView) findViewById(R.id.file_name);
        floatingSearch = (ImageButton) findViewById(R.id.floatingSearch);

        // The keyboard's Done key follows the same two-step flow as the search buttons; any other
        // action returns false so the system handles it.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    toolbar.setTitle("");
                    if (!searchShown) {
                        fileName.setVisibility(View.GONE);

                        searchShown = true;
                        searchsubRelative.setVisibility(View.VISIBLE);
                    } else {
                        // The query must be at least 3 characters after trimming. It is handed to
                        // SearchActivity through the static Utilities.searchText, which is set
                        // before the activity starts.
                        if (searchEditText.getText().toString().trim().length() >= 3) {

                            Utilities.searchText = searchEditText.getText().toString().trim();
                            searchShown = false;
                            // Resetting the flag means the next action reopens the panel instead
                            // of submitting again.
                            searchEditText.setText("");

                                    fileName.setVisibility(View.VISIBLE);
                                    searchsubRelative.setVisibility(View.GONE);

                            Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                            startActivity(intent);

                        } else {
                            // Example: "  ab " trims to "ab", length 2, so this message appears
                            // and the panel stays open with the text kept.
                            Toast.makeText(MainActivity.this, "Enter minimum 3 letters to search", Toast.LENGTH_SHORT).show();
                        }
                    }

                    return true;
                }
                return false;
            }
        });

        // Same two-step flow as the Done key, except that opening the panel also hides searchok
        // itself.
        searchok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                toolbar.setTitle("");
                if (!searchShown) {
                    fileName.setVisibility(View.GONE);
                    searchShown = true;
                    searchok.setVisibility(View.GONE);
                    searchsubRelative.setVisibility(View.VISIBLE);
                } else {
                    if (searchEditText.getText().toString().trim().length() >= 3) {

                        Utilities.searchText = searchEditText.getText().toString().trim();
                        searchShown = false;
                        searchEditText.setText("");

                        searchsubRelative.setVisibility(View.GONE);
                        Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                        startActivity(intent);

                    } else {
                        Toast.makeText(MainActivity.this, "Enter minimum 3 letters to search", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

        // Square buttons one twentieth of the screen height on a side, e.g. 96 px on a 1920 px
        // tall screen.
        histSearch.getLayoutParams().height = height / 20;
        histSearch.getLayoutParams().width = height / 20;
        searchok.getLayoutParams().height = height / 20;
        searchok.getLayoutParams().width = height / 20;
        // The floating button is a square one seventh of the screen width, pinned bottom-right
        // with margins of one twentieth; on a 1080 px wide screen that is 154 px with 54 px
        // margins.
        RelativeLayout.LayoutParams mParams=(RelativeLayout.LayoutParams)floatingSearch.getLayoutParams();
        mParams.height = width / 7;
        mParams.width = width/ 7;
        mParams.setMargins(0, 0, width / 20, width / 20);
        mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        floatingSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                toolbar.setTitle("");
                if (!searchShown) {
                    // Forces the soft keyboard up and focuses the field so typing can start as
                    // soon as the panel opens.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInputFromWindow(
                            searchEditText.getApplicationWindowToken(),
                            InputMethodManager.SHOW_FORCED, 0);
                    searchEditText.requestFocus();

                    fileName.setVisibility(View.GONE);
                    searchShown = true;
                    searchok.setVisibility(View.GONE);
                    searchsubRelative.setVisibility(View.VISIBLE);
                } else {
                    if (searchEditText.getText().toString().trim().length() >= 3) {

                        Utilities.searchText = searchEditText.getText().toString().trim();
                        searchShown = false;
                        searchEditText.setText("");

                                searchsubRelative.setVisibility(View.GONE);
                        Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                        startActivity(intent);

                    } else {
                        Toast.makeText(MainActivity.this, "Enter minimum 3 letters to search", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

        /*
         * Tab layout initializations.
         */
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The tab strip is one twenty-second of the screen height; Pager is later built with the
        // count of these two tabs.
        tabLayout.getLayoutParams().height = height / 22;
        tabLayout.addTab(tabLayout.newTab().setText("Recent"));
        tabLayout.addTab(tabLayout.newTab().setText("Categories"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabTextColors(getResources().getColor(R.color.textcolor), Color.WHITE);
        // ImageLoader is a shared singleton; its default options show placeholder drawables while
        // loading, for empty URIs and on failure, and cache in memory and on disk.
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.url)
                .showImageOnFail(
                        R.drawable.error_flat)
                .showImageOnLoading(R.drawable.url)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();

        // Both caches are capped at 50 * 1024 * 1024 = 52,428,800 bytes, with five loading
        // threads.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(defaultOptions)
                .memoryCacheSize(50 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
                .threadPoolSize(5).writeDebugLogs()
                .build();
        imageLoader.init(config);
        viewPager = (ViewPager) findViewById(R.id.pager);
        Pager adapter = new Pager(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Opens on the second page, "Categories", and selects its tab to match.
        viewPager.setCurrentItem(1);
        tabLayout.getTabAt(1).select();
        // Page swipes select the matching tab, and through onTabSelected tab taps move the pager,
        // keeping the two in step both ways.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setOnTabSelectedListener(this);


    }

    /**
     * This will let us to add the items to action bar.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items of the inflated menu are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    /**
     * Based on the clicked item, the corresponding action will be taken.
     */
    @SuppressWarnings("deprecation")
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);


        // action_settings is tested in its own if, apart from the else-if chain below; every item,
        // known or not, returns true as handled.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            startActivity(new Intent(MainActivity.this, Settings.class));
        }


        if (id == R.id.action_share) {
            // Share sends plain text with a store link built from the package name through the
            // system chooser.
            String storeLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "Install this cool application: " + storeLink);

            startActivity(Intent.createChooser(shareIntent,
                    "Share the app using.."));
        }
        else if (id == R.id.category) {
            startActivity(new Intent(MainActivity.this, Category.class));
        } else if (id == R.id.setpassword) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://search?q=pub.Sample Developer"));
            startActivity(i);
        } else if (id == R.id.rateus) {
            // Rate us opens the store page for this app's own package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + getPackageName())));
        } else if (id == R.id.analyzer) {
            startActivity(new Intent(MainActivity.this, AnalyzerActivity.class));
        } else if (id == R.id.sortBy) {
            sortBy();
        } else if (id == R.id.clearHistory) {
            try {
                // Any exception from clearing is swallowed, so the user gets no feedback either
                // way.
                controller.clearAll();
            } catch (Exception e) {

            }

        }


        return true;
    }

    /**
     * Lets the user pick one of three orders and stores it as 1, 2 or 3 under "sortby"; nothing
     * here refreshes the list being shown.
     */
    void sortBy() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] sortLabels = {"By Files", "Size By Assending", "Size By Desending"};
        builder.setItems(sortLabels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The == checks match because sortLabels holds the very same literal instances being
                // compared. A label changed in one place but not the other would no longer match.
                if (sortLabels[which] == "By Files") {

                    // commit writes the value synchronously on the UI thread before the dialog
                    // closes.
                    editor.putInt("sortby", 1).commit();
                } else if (sortLabels[which] == "Size By Assending") {

                    editor.putInt("sortby", 2).commit();
                } else if (sortLabels[which] == "Size By Desending") {

                    editor.putInt("sortby", 3).commit();
                }
            }
        });

        builder.show();
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions equal page indexes, so the position is used directly.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onBackPressed() {

        // On the Recent page with a day grid open, back hides the grid and shows the scroll view
        // again instead of leaving the screen.
        if (Tab1.dayGridOpen&&viewPager.getCurrentItem()==0) {

            Tab1.dayGridOpen=false;
            Tab1.gridView.setVisibility(View.GONE);
            Tab1.scrollView.setVisibility(View.VISIBLE);




        } else {
            // Leaving clears both image caches filled by the loader configured in initial.
            imageLoader
                    .clearDiskCache();
            imageLoader
                    .clearMemoryCache();
            // isInternetPresent is tested first so the ad object is only used when onCreate
            // created it; an ad that is still loading is skipped.
            if (isInternetPresent && interstitialAd_entry.isLoaded()) {
                interstitialAd_entry.show();
            }
            // finish runs right after show whether or not an ad appeared; when one did, the
            // listener set in onCreate calls finish again when it closes.
            finish();


        }
    }


}
