/*
 * Lists the .apk files found under the storage roots in Utilities.external_memoryList and lets the
 * user open, share, delete, copy, move, rename, favourite or inspect them. DocAsync scans the
 * roots in the background through onCall and dir into scanList, copies the result into the shared
 * Utilities.apkFiles, and builds a MyAdapter11, whose constructor copies the rows into files_list
 * and resets check_List. The selection is held in three lists kept in step, checked_Path,
 * checkedbean and checked_Position, plus check_List, which is indexed by row; most actions read
 * these lists and then clear them. Copy and move go through copyTo's folder picker, which sets
 * copyPath, and then the Copy task, which streams each file through the copy method. The item_type
 * preference, 1 for list and 2 for grid, decides which of the two views is shown and which row
 * layout is inflated.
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
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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
import com.rs.filemanager.Bean;
import com.rs.filemanager.ConnectionFinder;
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

/**
 * One activity holds all the state for this screen in fields, and the listeners, adapters and
 * tasks all read and write those fields directly. So the order in which a handler clears or
 * rebuilds a list matters to every other handler that runs after it.
 */
public class Apks_Activity extends AppCompatActivity{
int i;
InputStream in;
private	 Toolbar toolbar;
long copy_fileSize;
/**
 * files_count is the 1-based index of the path that Copy is working on. files and folders are
 * running totals that findItems adds to, so properties resets both to zero before each count.
 */
int files_count,files,folders;
/**
 * checkedbean, checked_Path and checked_Position grow and shrink together on every toggle, one
 * entry per selected row. checked_Position holds row indexes into files_list, which rename uses to
 * find the Bean to update.
 */
ArrayList<Bean> checkedbean;
ArrayList<Boolean> audio_get_bool;
ArrayList<Bitmap>audio_thumbNails;
ArrayList<Integer>checked_Position;
/**
 * These are per-file progress values for copy. For a 250,000-byte file, copy_fileSize1percent is
 * 2,500, so after 50,000 bytes have been read the bar shows 50,000 / 2,500 = 20.
 */
long copy_fileSize1percent,copiedBytes,fileSize;
/**
 * entercount counts how many folders deep the copy-target picker is. A value of 0 means it is
 * showing the storage roots and copyPath is "".
 */
int width,height,entercount;
TextView sub_title ;
TextView copyFilesCount,copyRate,from,to;
SeekBar copyBar,copyBarCount;
/**
 * check_bool means selection mode is on and checkboxes are shown. searchBool means the search
 * field is open. optionmenu limits the first menu setup to one time. move_bool picks move over
 * copy. copy_bool keeps Copy running until Cancel clears it.
 */
boolean check_bool=false,searchBool=false,optionmenu=false,move_bool=false,copy_bool;
RelativeLayout mainLayout,homerel;
TextView file_name;
Menu menu;
String path;
ListView copyListView;
ListView  listView;
GridView gridView;
Button homebtn,list_grid,devider,listgridbtn;
EditText searchEditText;
ArrayList<String>checked_Path;
Button search,check_X,cut,copy,delete,share;
/**
 * sizeUnit is written by formatSize and read right after each call. copyPath is the folder that
 * Copy writes into; it is "" while the picker is at the storage roots.
 */
String sizeUnit,copyPath;
ImageView backImage;
Context context;
SharedPreferences preferences;
SharedPreferences.Editor editor;
boolean image_bool=true,isnet;
ConnectionFinder connectionFinder;
/**
 * check_List holds one flag per row of files_list, matched by position. It is rebuilt all false by
 * every MyAdapter11 constructor and by refreshAdapter.
 */
ArrayList<Boolean> check_List;
/**
 * files_list is a copy of the list handed to the newest MyAdapter11. It is a search result while a
 * filter is applied and all of Utilities.apkFiles otherwise, and every row index points into it.
 */
ArrayList<Bean>files_list=new ArrayList<Bean>();
// Receives the APKs found by the running scan; each DocAsync points it at its own list.
ArrayList<Bean> scanList=new ArrayList<Bean>();
/**
 * The adapter is replaced on each view switch, each search keystroke and each finished scan. Both
 * views are usually given the same instance.
 */
MyAdapter11 adapter;
SwipeRefreshLayout refreshLayout;
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	context=this;
	setContentView(R.layout.files_listview);
	refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
	refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
	refreshLayout.setColorScheme(android.R.color.holo_orange_light, android.R.color.holo_red_light,
			android.R.color.holo_blue_bright, android.R.color.holo_green_light);
	// A pull-to-refresh starts a full rescan. The spinner stops in DocAsync.onPostExecute, or
	// straight away when the grid is the visible view.
	refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Clearing the shared list does not empty the rows on screen, because MyAdapter11
			// counts files_list. The rows change only when DocAsync.onPostExecute installs a new
			// adapter.
			Utilities.apkFiles.clear();
			adapter.notifyDataSetChanged();
			refreshLayout.setRefreshing(true);
			new DocAsync().execute();
			if(gridView.getVisibility()==View.VISIBLE){
				refreshLayout.setRefreshing(false);
			}
		}
	});
	// The screen size is read once. Many sizes below are fractions of it; on a 1080-pixel-wide
	// screen the search button is 1080 / 15 = 72 pixels square.
	DisplayMetrics displayMetrics=new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	width =displayMetrics.widthPixels;
	height =displayMetrics.heightPixels;
	connectionFinder=new ConnectionFinder(this);
	// The ad view is only shown and loaded when ConnectionFinder reports a connection at start-up.
	isnet=connectionFinder.isConnectingToInternet();
	if(isnet){
		nativebanner();
	}
	preferences=getSharedPreferences(getPackageName(), MODE_PRIVATE);
	editor=preferences.edit();
	mainLayout=(RelativeLayout)findViewById(R.id.mainLayout);
	// A shared background bitmap takes priority over the dark-theme flag, and the dark-theme flag
	// takes priority over the normal colour. MyAdapter11 uses the same two checks to pick the row
	// background.
	if(Utilities.backgroundBitmap!=null){
		backImage=(ImageView)findViewById(R.id.backImage);
		backImage.setImageBitmap(Utilities.backgroundBitmap);
	}
	else if(preferences.getBoolean("applydarkToggle", false)){
		mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
	}
	else{
		mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));
	}

	toolbar=(Toolbar)findViewById(R.id.toolbar);
	toolbar.setTitle("");
	setSupportActionBar(toolbar);
	checked_Path=new ArrayList<String>();
	check_List=new ArrayList<Boolean>();
	checked_Position=new ArrayList<Integer>();
	audio_thumbNails=new ArrayList<Bitmap>();
	audio_get_bool=new ArrayList<Boolean>();
	checkedbean=new ArrayList<Bean>();
	checked_Path.clear();
	checked_Position.clear();
	listView=(ListView)findViewById(R.id.listView_file);
	gridView=(GridView)findViewById(R.id.gridView_files);
	search=(Button)findViewById(R.id.search);
	cut=(Button)findViewById(R.id.cut_sep);
	copy=(Button)findViewById(R.id.copy_sep);
	delete=(Button)findViewById(R.id.delete);
	share=(Button)findViewById(R.id.share);
	check_X=(Button)findViewById(R.id.X);
	list_grid=(Button)findViewById(R.id.list_grid_sep);
	searchEditText=(EditText)findViewById(R.id.searchEdit);
	file_name=(TextView) findViewById(R.id.file_name);
	file_name.setText("APK");
	search.getLayoutParams().height=(width/15);
	search.getLayoutParams().width=(width/15);
	search.setBackgroundResource(R.drawable.search);
	homerel=(RelativeLayout)findViewById(R.id.homerel);
	homebtn=(Button)findViewById(R.id.homebutton);
	listgridbtn=(Button)findViewById(R.id.listgridbtn);
	// The bar is one twelfth of the screen height and its buttons one twenty-fifth; on a
	// 1920-pixel-tall screen that is 160 and 76 pixels.
	homerel.getLayoutParams().height=(height/12);
	homebtn.getLayoutParams().width=(height/25);
	homebtn.getLayoutParams().height=(height/25);
	listgridbtn.getLayoutParams().width=(height/25);
	listgridbtn.getLayoutParams().height=(height/25);
	devider=(Button)findViewById(R.id.devider);
	devider.getLayoutParams().width=(height/25);
	devider.getLayoutParams().height=(height/25);
	sub_title=(TextView)findViewById(R.id.sub_title);
	sub_title.setText("Apks");
	homebtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Apks_Activity.this.finish();
		}
	});
	// item_type defaults to 1, the list, so the icon shows the list symbol when the preference has
	// never been written.
	if(preferences.getInt("item_type", 1)==1){
		listgridbtn.setBackgroundResource(R.drawable.list_icon);
	}else{
		listgridbtn.setBackgroundResource(R.drawable.grid_icon);
	}
	listgridbtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Each press flips the stored mode, swaps which view is visible, and builds a fresh
			// adapter over the full scan. That also rebuilds files_list and check_List, so every
			// row shows as unchecked.
			if(preferences.getInt("item_type", 1)==1){
				editor.putInt("item_type", 2);
				editor.commit();
				gridView.setVisibility(View.VISIBLE);
				listgridbtn.setBackgroundResource(R.drawable.grid_icon);
				listView.setVisibility(View.GONE);
				adapter=new MyAdapter11(Apks_Activity.this, Utilities.apkFiles);
				gridView.setAdapter(adapter);
			}else{
				editor.putInt("item_type", 1);
				editor.commit();
				listgridbtn.setBackgroundResource(R.drawable.list_icon);
				gridView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				adapter=new MyAdapter11(Apks_Activity.this, Utilities.apkFiles);
				listView.setAdapter(adapter);
			}
		}
	});
	search.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			file_name.setVisibility(View.GONE);
			searchBool=true;
			searchEditText.setVisibility(View.VISIBLE);
			searchEditText.setText("");
			// The keyboard is forced open for the search field, which then takes focus while the
			// search button is hidden.
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.toggleSoftInputFromWindow(searchEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
			searchEditText.requestFocus();
			search.setVisibility(View.GONE);
		}
	});
	searchEditText.addTextChangedListener(new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {
			// The filter matches any part of the full path, ignoring case. A key of "games" keeps
			// "/storage/emulated/0/Games/x.apk", and an empty key keeps every file.
			ArrayList<Bean>list= new ArrayList<Bean>();
			String key = s.toString().toLowerCase();
			for(int i=0;i<Utilities.apkFiles.size();i++){
				if(Utilities.apkFiles.get(i).getPath().toLowerCase().contains(key)){
					list.add(Utilities.apkFiles.get(i));
				}
			}
			// Both views get the same new adapter and only the visible one is drawn. A stored
			// value other than 1 or 2 takes neither branch and keeps the old adapter.
			if(preferences.getInt("item_type", 1)==1){
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter=new MyAdapter11(Apks_Activity.this, list);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			}else if(preferences.getInt("item_type", 0)==2){
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter=new MyAdapter11(Apks_Activity.this, list);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		}
	});
	share.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Sharing sends content URIs built by FileProvider for each selected path, together
			// with the read-grant flag, as one ACTION_SEND_MULTIPLE intent.
			if(checked_Path.size()!=0){
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				intent.putExtra(Intent.EXTRA_SUBJECT, checked_Path);
				intent.setType("*/*");
				ArrayList<Uri> files = new ArrayList<Uri>();
				for(String path : checked_Path ) {
					File file = new File(path);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					files.add(FileProvider.getUriForFile(context,"com.rs.filemanager.fileprovider",file));
				}
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
				startActivity(intent);
			}else{
				Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_SHORT).show();
			}
		}
	});
	delete.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(checked_Path.size()==0){
				Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_SHORT).show();
			}else{
				check_List.clear();
				// The selected files are removed from disk first. The matching Bean objects are
				// then taken out of both the shown copy and the shared scan list, so a later view
				// switch does not bring them back.
				for(String path:checked_Path){
					File file=new File(path);
					file.delete();
				}
				for(int i=0;i<checkedbean.size();i++){
					files_list.remove(checkedbean.get(i));
					Utilities.apkFiles.remove(checkedbean.get(i));
					if(preferences.getInt("item_type", 1)==1){
						listView.invalidateViews();
					}else{
						gridView.invalidateViews();
					}
				}
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
				check_bool=false;
				// check_List is sized to Utilities.apkFiles again, one false flag per remaining
				// file.
				for(int j=0;j<Utilities.apkFiles.size();j++){
					check_List.add(false);
				}
				adapter.notifyDataSetChanged();
				// refreshAdapter touches the options menu, so it depends on onCreateOptionsMenu
				// having already stored menu.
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
			move_bool=true;
			copyTo();
		}
	});
	copy.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			move_bool=false;
			copyTo();
		}
	});
	check_X.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			check_bool=false;
			check_X.setVisibility(View.GONE);
			cut.setVisibility(View.GONE);
			copy.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			// This loop runs over files_list, so check_List must be at least as long as
			// files_list, which it is after any MyAdapter11 constructor.
			for(int i=0;i<files_list.size();i++){
				check_List.set(i, false);
			}
			if(preferences.getInt("item_type", 1)==1){
				listView.invalidateViews();
			}else{
				gridView.invalidateViews();
			}
		}
	});
	list_grid.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			AlertDialog.Builder builder = new AlertDialog.Builder(Apks_Activity.this);
			final CharSequence[] cr = {"list", "grid"};
			builder.setItems(cr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// cr[which] is the very literal stored in cr, and equal string literals are
					// interned, so the == comparison matches.
					if (cr[which] == "list") {
						// The mode is read before the commit so that the view that was showing
						// before the switch is the one that gets invalidated.
						int previousMode = preferences.getInt("item_type", 1);
						editor.putInt("item_type", 1);
						editor.commit();
						gridView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						if (previousMode == 1) {
							listView.invalidateViews();
						} else {
							gridView.invalidateViews();
						}
					} else if (cr[which] == "grid") {
						int previousMode = preferences.getInt("item_type", 1);
						editor.putInt("item_type", 2);
						editor.commit();
						listView.setVisibility(View.GONE);
						gridView.setVisibility(View.VISIBLE);
						if (previousMode == 1) {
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
	// At start-up the adapter is built over Utilities.apkFiles as it stands, which may be empty
	// until a refresh runs DocAsync. Any exception here leaves the views without an adapter.
	try{
		if(preferences.getInt("item_type", 1)==1){
			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			adapter=new MyAdapter11(getApplicationContext(), Utilities.apkFiles);
			gridView.setAdapter(adapter);
			listView.setAdapter(adapter);
		}else if(preferences.getInt("item_type", 0)==2){
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			adapter=new MyAdapter11(getApplicationContext(), Utilities.apkFiles);
			listView.setAdapter(adapter);
			gridView.setAdapter(adapter);
		}

	}catch(Exception e){

	}
}

private void nativebanner() {
	// The ad view is made visible before the request is sent. The listener only passes each event
	// on to its parent class.
	NativeExpressAdView mAdView=(NativeExpressAdView)findViewById(R.id.nativeadd);
	mAdView.setVisibility(View.VISIBLE);
	// The device's own id marks it as a test device for this ad request.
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

// Collects the .apk files below a storage root, recursing into folders
private void onCall(String external) {
	try{
		// If the root cannot be listed, listFiles returns null, and the outer catch then ends the
		// scan of this root with nothing added.
		File f = new File(external);
		File[] files = f.listFiles();
		for (int fileNamePos = 0; fileNamePos<files.length; fileNamePos++){
			if(files[fileNamePos].isDirectory()){
				try{
					// Each top-level folder is scanned inside its own try block, so a folder that
					// throws does not stop its siblings from being scanned.
					dir(new File(files[fileNamePos].toString()));
				}catch(Exception e){

				}
			}else if(files[fileNamePos].toString().toLowerCase().endsWith(".apk")){
				Bean bean=new Bean();

				bean.setFileName(files[fileNamePos].getName());
				bean.setPath(files[fileNamePos].getAbsolutePath());
				Drawable drawable= null;
				try {
					String filePath = files[fileNamePos].toString();
					PackageManager packageManager = getPackageManager();
					// getPackageArchiveInfo returns null for an archive it cannot parse. The
					// resulting NullPointerException is caught, which leaves the icon null.
					PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath,0);
					final ApplicationInfo applicationInfo =packageInfo.applicationInfo;
					applicationInfo.sourceDir = filePath;
					applicationInfo.publicSourceDir = filePath;
					drawable = applicationInfo.loadIcon(packageManager);
				}catch (Exception e){
				}
				// A Bean with a null icon is still listed. MyAdapter11 passes the null to
				// setImageDrawable, so its row shows no image.
				bean.setDrawable(drawable);
				scanList.add(bean);
			}
		}
	}catch(Exception e){
	}

}

/**
 * Walks the tree depth first and adds every file ending in ".apk", in any case, to
 * scanList. It runs on the DocAsync background thread.
 */
public void dir(File dir) {
	// For an unreadable folder listFiles returns null, and files.length then throws out of this
	// call. The exception is caught by the caller, either onCall's inner try or the per-entry try
	// in the parent dir call.
	File files[] = dir.listFiles();
	for (int i = 0; i < files.length; i++) {
		// Each entry gets its own try block, so one bad entry or subtree does not end the scan of
		// the rest of the folder.
		try{
			if (files[i].isDirectory()){
				dir(files[i]);
			}else if(files[i].toString().toLowerCase().endsWith(".apk")){
				Bean bean=new Bean();
				// sourceDir has to point at the archive so loadIcon can read the icon from it
				Drawable drawable= null;
				try {
					String filePath = files[i].toString();
					PackageManager packageManager = getPackageManager();
					PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath,0);
					final ApplicationInfo applicationInfo =packageInfo.applicationInfo;
					applicationInfo.sourceDir = filePath;
					applicationInfo.publicSourceDir = filePath;
					drawable = applicationInfo.loadIcon(packageManager);
				}catch (Exception e){
				}
				bean.setDrawable(drawable);
				bean.setFileName(files[i].getName());
				bean.setPath(files[i].getAbsolutePath());
				scanList.add(bean);
			}
		}catch(Exception e){

		}
	}
}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is stored because later handlers change which items are visible. The first call
		// leaves only refresh and view visible.
		getMenuInflater().inflate(R.menu.item_menu, menu);
		this.menu=menu;
		if(optionmenu==false){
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch(item.getItemId()){
			case R.id.menucut:
				move_bool=true;
				copyTo();
				break;
			case R.id.menucopy:
				move_bool=false;
				copyTo();
				break;
			case R.id.menurename:
				rename();
				break;
			case R.id.menuopenas:
				openas();
				break;
			case R.id.menuproperties:
				properties();
				break;
			case R.id.menufavorate:
				addfavorate();
				break;
			case R.id.menuview:
				list_grid();
				break;
			case R.id.menushare:
				share();
				break;
			case R.id.menurefresh:
				// This rescan clears the shared list and starts DocAsync, but it does not show the
				// refresh spinner.
				Utilities.apkFiles.clear();
				adapter.notifyDataSetChanged();
				new DocAsync().execute();
				break;
			case R.id.menuselect_All:
				selectUnSelectAll();
				break;
		}
		return true;
	}

	private void selectUnSelectAll() {
		// A single pass decides the action. If every row is checked, all rows are unchecked;
		// otherwise all rows are selected. Trace [true,true]: unSelect stays false, so every row
		// is cleared. Trace [true,false]: both flags turn true, select is reset to false, and
		// every row is selected.
		boolean select=false;
		boolean unSelect=false;
		for(int i=0;i<check_List.size();i++){
			if(check_List.get(i)==true){
				select=true;
			}else{
				unSelect=true;
			}
			if(select==true && unSelect==true){
				select=false;
				break;
			}
		}
		checked_Position.clear();
		checkedbean.clear();
		// With no rows, select stays false, so the select-all branch runs over an empty files_list
		// and does nothing.
		if(select==true){
			checked_Path.clear();
			for(int i=0;i<files_list.size();i++){
				check_List.set(i, false);
			}
		}else{
			checked_Path.clear();
			// checked_Path is rebuilt in the order of the shown rows.
			for(int i=0;i<files_list.size();i++){
				check_List.set(i, true);
				checked_Path.add(files_list.get(i).getPath());
				checked_Position.add(i);
				checkedbean.add(files_list.get(i));
			}
		}
		if(preferences.getInt("item_type", 1)==1){
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
		} else {
			adapter.notifyDataSetChanged();
			gridView.invalidateViews();
		}
	}

	@Override
	public void onBackPressed() {
		// Selection mode is checked before search, so Back first leaves selection mode, and a
		// second Back closes the search and reloads the full list.
		if(check_bool==false && searchBool==false){
			Apks_Activity.this.finish();
		}else if(check_bool){
			refreshAdapter();
		}else if(searchBool){
			searchBool=false;
			file_name.setVisibility(TextView.VISIBLE);
			searchEditText.setVisibility(EditText.GONE);
			search.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
			// Closing the search rebuilds the adapter over the full scan, which replaces the
			// filtered files_list and resets every check flag.
			if(preferences.getInt("item_type", 1)==1){
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter=new MyAdapter11(Apks_Activity.this, Utilities.apkFiles);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			}else if(preferences.getInt("item_type", 0)==2){
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter=new MyAdapter11(Apks_Activity.this, Utilities.apkFiles);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		}else{
			Apks_Activity.this.finish();
		}
	}

	void new_folder(){
		final Dialog dialog=new Dialog(context);
		dialog.setTitle("New");
		dialog.setContentView(R.layout.new_folder);
		final EditText editText=(EditText)dialog.findViewById(R.id.editText1);
		Button ok =(Button)dialog.findViewById(R.id.ok);
		Button cancel=(Button)dialog.findViewById(R.id.cancel);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The name is trimmed, and a blank name is rejected before any file is touched.
				if(editText.getText().toString().trim().equals("")){
					Toast.makeText(getApplicationContext(), "Please enter your folder name",Toast.LENGTH_LONG).show();
				}else{
					String foldername=editText.getText().toString().trim();
					// The new folder goes directly under the folder the picker is showing. For
					// copyPath "/storage/emulated/0/Download" and the name "Apps", the result is
					// "/storage/emulated/0/Download/Apps".
					File folder=new File(copyPath+"/"+foldername);
					if(folder.isDirectory()){
						Toast.makeText(getApplicationContext(), "Folder may Exist or failed to created", 1000).show();
					}else{
						boolean fileCreate=true;
						try
						{
							// mkdir returns false instead of throwing when the folder cannot be
							// created, for example when its parent is missing, so both outcomes
							// show the same toast.
							fileCreate=	folder.mkdir();
							if(!fileCreate)
							{
								Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
							}
						}
						catch (Exception e)
						{
							Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
						}
						// After an attempt to create the folder, the picker lists the sub-folders
						// of copyPath again, so a new folder appears there, and the name dialog
						// closes.
						if(copyPath!=null){
							try { File[] files2 = new File(copyPath).listFiles();
								// The comparator puts folders before files and ranks two items of
								// the same kind as equal. Arrays.sort on objects is stable, so
								// listFiles' order is kept within each group.
								Arrays.sort( files2, new Comparator<File>() {
									public int compare( final File object1, final File object2 ) {
										if ((object1.isDirectory() && object2.isDirectory()) || (!object1.isDirectory() && !object2.isDirectory())) {
											return 0;
										}
										if (object1.isDirectory() && !object2.isDirectory()) {
											return -1;
										}
										return 1;
									}
								} );
								ArrayList<Bean>list=new ArrayList<Bean>();
								for (int i = 0; i < files2.length; i++) {
									if (files2[i].isDirectory() ) {
										Bean bean = new Bean();
										bean.setFileName(files2[i].getName());
										bean.setPath(files2[i].toString());
										list.add(bean);
									}
								}
								DialogAdaper adaper=new DialogAdaper(list);
								copyListView.setAdapter(adaper);
								dialog.dismiss();
							}catch (Exception e) {
								Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
							}
						}else{
							DialogAdaper adaper=new DialogAdaper( Utilities.external_memoryList);
							copyListView.setAdapter(adaper);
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
	private void copyTo() {
		// An empty selection only shows a toast. Otherwise the picker opens at the storage roots,
		// with copyPath "" and entercount 0.
		if(checked_Path.size()>0){
			copy_bool=true;
			// refreshAdapter leaves selection mode and clears check_List, but checked_Path and
			// checkedbean are kept, because Copy takes its snapshot from them.
			refreshAdapter();
			copyPath="";
			entercount=0;
			final Dialog dialog=new Dialog(context);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.copy_layout);
			RelativeLayout layout=(RelativeLayout)dialog.findViewById(R.id.customtextviewdialog);
			// The picker takes five sixths of the screen width and about 71 percent of its height;
			// on a 1080 by 1920 screen that is 900 by 1371 pixels.
			layout.getLayoutParams().width=(int)((width)/1.2);
			layout.getLayoutParams().height=(int) ((height)/1.4);
			Button ok=(Button)dialog.findViewById(R.id.click_ok);
			Button cancel=(Button)dialog.findViewById(R.id.click_cancel);
			Button back=(Button)dialog.findViewById(R.id.back);
			Button new_folder=(Button)dialog.findViewById(R.id.new_folder);
			new_folder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new_folder();
				}
			});
			copyListView=(ListView)dialog.findViewById(R.id.listView1);
			TextView titleText=(TextView)dialog.findViewById(R.id.titletext);
			if(move_bool){
				titleText.setText("Move To");
			}else{
				titleText.setText("Copy To");
			}
			// copy_bool is set to true again so that an earlier Cancel does not stop this run. The
			// task copies into whatever copyPath holds when OK is pressed.
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					copy_bool=true;
					dialog.cancel();
					new Copy().execute("");
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Cancelling the picker drops the whole selection, so a later Copy or Cut
					// needs a new selection.
					dialog.cancel();
					checked_Position.clear();
					checkedbean.clear();
					checked_Path.clear();
				}
			});
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// At depth 0 Back closes the picker. At depth 1 it returns to the storage
					// roots without touching the file system.
					if (entercount != 0) {
						entercount--;
						if (entercount == 0) {
							copyPath = "";
							copyListView.setAdapter(new DialogAdaper(Utilities.external_memoryList));
							return;
						}
						// The picker moves up to copyPath's parent and lists that parent's
						// sub-folders, the same way enterinto lists a folder. From depth 2 at
						// ".../Download/Apps", one Back gives depth 1 and copyPath ".../Download".
						File f = new File(copyPath);
						File parent = new File(f.getParent());
						File[] children = parent.listFiles();
						copyPath = parent.getAbsolutePath();
						Arrays.sort(children, new Comparator<File>() {
							public int compare(final File object1, final File object2) {
								if ((object1.isDirectory() && object2.isDirectory()) || (!object1.isDirectory() && !object2.isDirectory())) {
									return 0;
								}
								if (object1.isDirectory() && !object2.isDirectory()) {
									return -1;
								}
								return 1;
							}
						});
						ArrayList<Bean> li = new ArrayList<Bean>();
						for (int i = 0; i < children.length; i++) {
							if (children[i].isDirectory()) {
								Bean be = new Bean();
								be.setFileName(children[i].getName());
								be.setPath(children[i].toString());
								li.add(be);
							}
						}
						DialogAdaper dialogadapter = new DialogAdaper( li);
						copyListView.setAdapter(dialogadapter);
					} else {
						dialog.cancel();
					}
				}
			});
			DialogAdaper adaper=new DialogAdaper(Utilities.external_memoryList);
			copyListView.setAdapter(adaper);
			dialog.show();
		}else{
			Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_SHORT).show();
		}
	}
	class DialogAdaper extends BaseAdapter{
		LayoutInflater inflater=null;
		ArrayList<Bean>beanList=new ArrayList<Bean>();
		/**
		 * The rows are copied into the adapter's own list. Each row inflates a new view and opens
		 * its folder when clicked.
		 */
		public DialogAdaper(ArrayList<Bean>list) {
			beanList.addAll(list);
			inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		public View getView(final int position, View view, ViewGroup parent) {
			view=inflater.inflate(R.layout.custome_list, null);
			TextView file_name=(TextView)view.findViewById(R.id.textView_file);
			ImageView imageView=(ImageView)view.findViewById(R.id.imageView1);
			imageView.getLayoutParams().width=((width/6));
			imageView.getLayoutParams().height=((width/6));
			imageView.setBackgroundResource(R.drawable.foldericon1);
			file_name.setText(""+beanList.get(position).getFileName());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					enterinto(new File(beanList.get(position).getPath()));
				}
			});
			return view;
		}
		// Shows the sub-folders of the chosen folder as the new copy target list
		private void enterinto(File dir) {
			// An unreadable folder shows a toast and leaves entercount and copyPath unchanged, so
			// the Back count still matches the depth.
			File[] children = dir.listFiles();
			if (children == null) {
				Toast.makeText(context, "Folder cannot be opened", Toast.LENGTH_SHORT).show();
				return;
			}
			// The depth goes up once for each folder entered, which matches the one step that Back
			// undoes.
			entercount ++;
			copyPath=dir.getAbsolutePath();
			Arrays.sort( children, new Comparator<File>() {
				public int compare( final File object1, final File object2 ) {
					if ((object1.isDirectory() && object2.isDirectory()) || (!object1.isDirectory() && !object2.isDirectory())) {
						return 0;
					}
					if (object1.isDirectory() && !object2.isDirectory()) {
						return -1;
					}
					return 1;
				}
			} );
			// Only folders are listed, because the picker chooses a destination; the sort before
			// this loop only sets their order.
			ArrayList<Bean>li=new ArrayList<Bean>();
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory() ) {
					Bean be=new Bean();
					be.setFileName(children[i].getName());
					be.setPath(children[i].toString());
					li.add(be);
				}
			}
			DialogAdaper dialogadapter=new DialogAdaper(li);
			copyListView.setAdapter(dialogadapter);
		}
	}

	class Copy extends AsyncTask<String, Integer, Boolean> {
		Dialog builder;
		Button cancel,hide;
		ArrayList<String> failedPaths=new ArrayList<String>();
		// The selection as it was when the task started; after Hide the user may select others.
		ArrayList<String> paths;
		ArrayList<Bean> beans;
		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the main thread before doInBackground. It snapshots the
			// selection, builds the progress dialog and resets the file counter.
			files_count=0;
			paths=new ArrayList<String>(checked_Path);
			beans=new ArrayList<Bean>(checkedbean);
			builder=new Dialog(Apks_Activity.this);
			// The dialog cannot be dismissed with Back. It closes only through Hide, Cancel or a
			// finished run.
			builder.setCancelable(false);
			builder.setContentView(R.layout.copy_progress);
			if(move_bool){
				builder.setTitle("Files are moving...");
			}else{
				builder.setTitle("Files are copying..");
			}
			copyFilesCount=(TextView)builder.findViewById(R.id.copyFilesCount);
			from=(TextView)builder.findViewById(R.id.fromMain);
			to=(TextView)builder.findViewById(R.id.toMain);
			copyRate=(TextView)builder.findViewById(R.id.CopyRate);
			copyBar=(SeekBar)builder.findViewById(R.id.seekbarCopy);
			copyBarCount=(SeekBar)builder.findViewById(R.id.seekbarcount);
			cancel=(Button)builder.findViewById(R.id.cancel_copy);
			hide=(Button)builder.findViewById(R.id.HideCopy);
			// Hide only closes the dialog; copy_bool stays true and the copying goes on.
			hide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					builder.dismiss();
				}
			});
			// Cancel stops the loop before the next selected path. The file being copied at that
			// moment is finished first.
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					copy_bool=false;
					builder.dismiss();
				}
			});
			copyBarCount.setEnabled(false);
			copyBar.setEnabled(false);
			// The count bar's maximum is the number of selected paths, which equals paths.size()
			// at this point.
			copyBarCount.setMax(checked_Path.size());
			copyBar.setProgress(0);
			copyRate.setText("0 %");
			builder.show();
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(String... url) {
			// copy_bool is checked before each path, so a Cancel takes effect between selected
			// paths, not in the middle of one.
			for(int i=0;i< paths.size() && copy_bool;i++){
				files_count++;
				copyBarCount.setProgress(files_count);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						copyFilesCount.setText(files_count+" / "+paths.size());
					}
				});
				// The per-file progress is reset for each selected path before its copy starts.
				copiedBytes =0;
				copy_fileSize =0;
				copy_fileSize1percent =0;
				File src=new File(paths.get(i));
				Log.e("", ""+paths.get(i).toString());
				File dest= new File(copyPath);
				try{
					// A selected folder is first recreated as copyPath/name and then filled by
					// copy. A single file is handed over with the folder it should go into.
					if(src.isDirectory()){
						String foldername=dest.toString()+"/"+src.getName();
						File folder=new File(foldername);
						folder.mkdir();
						update(folder);
						copy(src, folder);
					}else{
						copiedBytes =0;
						copy(src, dest);
					}
				}catch(Exception e){
					e.printStackTrace();
					failedPaths.add(paths.get(i));
				}
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			// The file bar is set to the reported percentage, and the rate text shows it with a
			// label.
			copyBar.setProgress(progress[0]);
			copyRate.setText("downloading "+progress[0]+"%");
		}
		@Override
		protected void onPostExecute(Boolean result) {
			// For a move, sources are deleted only after doInBackground has returned, so every
			// copy has been written before its original is removed; a cancelled move deletes none.
			if(move_bool){
				// Sources are removed through delete, which works through folders recursively. A
				// selected folder that failed anywhere inside is kept whole, because failure is
				// recorded per selected path.
				for(int i=0;copy_bool && i<paths.size();i++){
					File path= new File(paths.get(i));
					if(!failedPaths.contains(paths.get(i))){
						delete(path);
					}
				}
				// the moved files' rows go as Delete removes them
				for(int i=0;copy_bool && i<beans.size();i++){
					// Rows are matched to failures by path, so only the rows of sources that were
					// fully copied leave both lists.
					if(!failedPaths.contains(beans.get(i).getPath())){
						files_list.remove(beans.get(i));
						Utilities.apkFiles.remove(beans.get(i));
					}
				}
				adapter.notifyDataSetChanged();
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
			}else{
				// move_bool is false in this branch, so the test always passes and the selection
				// is cleared.
				if(!move_bool){
					checked_Path.clear();
					checked_Position.clear();
					checkedbean.clear();
				}
			}
			// Every row goes back to unchecked, whether the run was a copy or a move and whether
			// or not it was cancelled.
			check_bool=false;
			for(int i=0;i<check_List.size();i++){
				check_List.set(i, false);
			}
			// A cancelled run shows no result toast, because Cancel has already closed the dialog.
			if(copy_bool){
				if(!failedPaths.isEmpty()){
					Toast.makeText(getApplicationContext(), move_bool ? "Some files could not be moved" : "Some files could not be copied", 1000).show();
				}else if(move_bool){
					Toast.makeText(getApplicationContext(), "Files moved successfully", 1000).show();
				}else{
					Toast.makeText(getApplicationContext(), "Files copied successfully", 1000).show();
				}
				builder.cancel();
				builder.dismiss();
			}
			super.onPostExecute(result);
		}
	}
	public void delete(File f){
		// Children are deleted before their folder, so the folder is empty when its own delete
		// runs.
		if(f.isDirectory()){
			for (File c : f.listFiles())
				delete(c);
		}
		// Each removed path is also passed to update, so the media scanner hears about the
		// deletion.
		f.delete();
		update(f);
	}
	private void copy (File src, File dst) throws IOException {
		// Inside a folder, each file is streamed to a file of the same name under dst, and each
		// sub-folder is created and filled through recursion. A FileOutputStream replaces any file
		// already at the target.
		if(src.isDirectory()){
			File[] files = src.listFiles();
			for(int i=0;i< files.length;i++){
				// copiedBytes restarts for every file, so each file's bar runs from 0 to 100 on its
				// own.
				copiedBytes =0;
				if(!files[i].isDirectory()){
					// A file under 100 bytes gives copy_fileSize1percent 0, so the progress
					// expression below shows 100 instead of dividing by zero.
					copy_fileSize =files[i].length();
					copy_fileSize1percent = copy_fileSize /100;
					InputStream in;
					in = new FileInputStream(files[i]);
					final File destination =new File(dst.toString()+"/"+files[i].getName());
					Log.e("", ""+destination.toString());
					OutputStream out;
					out= new FileOutputStream(destination);
					// The loop index is copied to a final local so that the Runnable can read
					// files[index].
					final int index=i;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							from.setText(""+files[index].toString());
							to.setText(""+destination.getParent().toString());
						}
					});
					// Data moves in 1,024-byte chunks, and only the read bytes of each chunk are
					// written; read returns -1 at the end of the file, which ends the loop.
					byte[] buffer = new byte[1024];
					int read;
					while((read = in.read(buffer)) > 0){
						copiedBytes +=read;
						// For a 500,000-byte file, copy_fileSize1percent is 5,000, so after
						// 125,000 bytes have been read the value is 25.
						final long percentage = copy_fileSize1percent > 0 ? copiedBytes / copy_fileSize1percent : 100;
						copyBar.setProgress((int)percentage);
						copyBar.setProgress((int)percentage);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								copyRate.setText(copyBar.getProgress()+"");
							}
						});
						out.write(buffer, 0, read);
					}
					// The finished copy is announced to the media scanner so that other apps can
					// find it.
					update(destination);
					in.close();
					out.flush();
					out.close();
				}else{
					String foldername=dst.toString()+"/"+files[i].getName();
					Log.e("", ""+foldername);
					File folder=new File(foldername);
					folder.mkdir();
					update(folder);
					copy(files[i], folder);
				}
			}
		}else{
			// out starts as null so the finally block can tell whether the output stream was ever
			// opened.
			OutputStream out = null;
			try{
				copy_fileSize =src.length();
				// A single file shares the progress fields with the folder branch; a 120-byte file
				// gives 1, and a 99-byte file gives 0, which shows as 100.
				copy_fileSize1percent = copy_fileSize /100;
				in = new FileInputStream(src);
				final File destination =new File(dst.toString()+"/"+src.getName());
				Log.e("", ""+destination.toString());
				// Opening a FileOutputStream on the source itself would truncate it, so copying
				// into the file's own folder throws first. Copying "/sdcard/Download/a.apk" into
				// "/sdcard/Download" therefore fails that path, and for a move the source is kept.
				if(destination.getCanonicalPath().equals(src.getCanonicalPath())){
					throw new IOException("Source and target are the same file");
				}
				out= new FileOutputStream(destination);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						from.setText(""+src.toString());
						to.setText(""+destination.getParent().toString());
					}
				});
				byte[] buffer = new byte[1024];
				int read;
				while((read = in.read(buffer)) > 0){
					copiedBytes +=read;
					final long percentage = copy_fileSize1percent > 0 ? copiedBytes / copy_fileSize1percent : 100;
					copyBar.setProgress((int)percentage);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							copyRate.setText(copyBar.getProgress()+"");
						}
					});
					out.write(buffer, 0, read);
				}
				update(destination);
				in.close();
				out.flush();
				out.close();
			}catch(Exception e) {
				// A failure on a selected single file is logged and rethrown, so doInBackground
				// records it and still goes on to the next path.
				e.getMessage();
				Log.e("", ""+e);
				throw e;
			}finally{
				// The finally block closes both streams on success and on failure; closing an
				// already closed FileInputStream or FileOutputStream has no further effect.
				if(in!=null){
					in.close();
				}
				if(out!=null){
					out.close();
				}
			}
		}
	}
	public void update (File file){
		// ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to re-read one path, which is how
		// copies, new folders and deletions reach the media store.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		sendBroadcast(intent);
	}
	public void folderUpdate (File file){
		// This sends ACTION_MEDIA_SCANNER_FINISHED with the file's URI as its data.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intent.setData(Uri.fromFile(file));
		sendBroadcast(intent);
	}
	private void refreshAdapter() {
		// The menu goes back to its browsing set: only refresh and view are visible.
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
		// Selection mode ends and every row flag is rebuilt as false, one for each entry in
		// Utilities.apkFiles. The selection lists themselves are left as they are.
		check_bool=false;
		check_List.clear();
		for(int i=0;i<Utilities.apkFiles.size();i++){
			check_List.add(false);
		}
		adapter.notifyDataSetChanged();
		if(preferences.getInt("item_type", 1)==1){
			listView.invalidateViews();
			adapter.notifyDataSetChanged();
		} else {
			gridView.invalidateViews();
			adapter.notifyDataSetChanged();
		}
		search.setVisibility(View.VISIBLE);
		delete.setVisibility(View.GONE);
	}

	public void rename() {
		EditText renameEdit;
		String renmeFile;
		// Rename needs exactly one selected path. None or more than one only shows a toast.
		if(checked_Path.size()==0){
			Toast.makeText(getApplicationContext(), "Select a file to Rename", 1000).show();
			return;
		}else if(checked_Path.size()>1){
			Toast.makeText(getApplicationContext(), "Rename no possible to multiple files", 1000).show();
		}else {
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
			search.setVisibility(View.VISIBLE);
			searchEditText.setVisibility(View.GONE);
			check_bool=false;
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
			gridView.invalidateViews();
			adapter.notifyDataSetChanged();
			final Dialog renameDialog = new Dialog(Apks_Activity.this);
			renameDialog.setTitle("Rename File");
			renameDialog.setContentView(R.layout.rename_layout);
			renameEdit = (EditText) renameDialog.findViewById(R.id.renameEditText);
			renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			// The path and row index are copied out before the selection lists are cleared further
			// down, so the OK listener still knows which file and row to change.
			renmeFile = checked_Path.get(0);
			final int renamePos = checked_Position.get(0);
			File oldPath = new File(renmeFile);
			renameEdit.setText(""+oldPath.getName());
			int i=oldPath.getName().lastIndexOf(".");
			// select the name without its extension
			if((i!=0)&&(i!=-1)){
				// Here i is the index of the last dot. For "app.apk", i is 3 and the selection
				// covers "app". For ".hidden" (i 0) or "README" (i -1), the else branch selects
				// the whole name.
				renameEdit.setSelection(0, (oldPath.getName().length())-(oldPath.getName().length()-i));
			}else{
				renameEdit.setSelection(0, (oldPath.getName().length()));
			}
			Button cancel = (Button) renameDialog.findViewById(R.id.rename_cancel);
			Button ok = (Button) renameDialog.findViewById(R.id.rename_ok);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					renameDialog.dismiss();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (renameEdit.getText().toString().trim().equals("")) {
						Toast.makeText(getApplicationContext(), "File name should not empty..!", 1000).show();
					} else {
						String name = renameEdit.getText().toString().trim();
						File oldPath = new File(renmeFile);
						// The new name stays in the same folder; renaming "/a/b/app.apk" to
						// "x.apk" targets "/a/b/x.apk".
						String dstPath = oldPath.getParent() + "/" + name;
						File dst = new File(dstPath);
						// The row is updated only when renameWithoutReplacing returns true; on
						// false the dialog stays open with a toast.
						boolean renamed = Utilities.renameWithoutReplacing(oldPath, dst);
						if (renamed) {
							Toast.makeText(getApplicationContext(), "Rename successfully", 1000).show();
							// The Bean is edited in place. files_list holds the same Bean objects
							// as the list the adapter was built from, so Utilities.apkFiles shows
							// the new name too when the adapter was built over it.
							Bean bean = files_list.get(renamePos);
							bean.setFileName(name);
							bean.setPath(dstPath);
							check_List.set(renamePos, false);
							check_bool=false;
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
							Toast.makeText(getApplicationContext(), "Rename failed", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			// The selection is cleared while the dialog is still open, which is why the listener
			// relies on the values captured above.
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			renameDialog.show();
		}
	}
	public void openas(){
		// An empty selection shows a toast; otherwise only the first selected path is opened.
		if(checked_Path.size()==0 && checked_Path.size()<=1){
			Toast.makeText(getApplicationContext(), "Select only one file", Toast.LENGTH_SHORT).show();
		}else{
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
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(FileProvider.getUriForFile(context,"com.rs.filemanager.fileprovider",new File(checked_Path.get(0))), "*/*");
			startActivity(intent);
			search.setVisibility(View.VISIBLE);
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			check_bool=false;
			for(int i=0;i<check_List.size();i++){
				check_List.set(i, false);
			}
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
		}
	}
	public void share(){
		if(checked_Path.size()!=0){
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
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			// The subject extra carries the list of selected paths, and the stream extra carries
			// their content URIs.
			intent.putExtra(Intent.EXTRA_SUBJECT, checked_Path);
			intent.setType("*/*");
			ArrayList<Uri> files = new ArrayList<Uri>();
			for(String path : checked_Path ) {
				File file = new File(path);
				files.add(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", file));
			}
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
			startActivity(intent);
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			check_bool=false;
			for(int i=0;i<check_List.size();i++){
				check_List.set(i, false);
			}
			if(preferences.getInt("item_type", 1)==1){
				listView.invalidateViews();
			}else{
				gridView.invalidateViews();
			}
		}else{
			Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_SHORT).show();
		}
	}
	void list_grid(){
		AlertDialog.Builder builder = new AlertDialog.Builder(Apks_Activity.this);
		final CharSequence[] cr = {"list", "grid"};
		builder.setItems(cr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// This is the menu version of the view dialog. It also notifies the adapter, which
				// stays the same and is not rebuilt for the new mode.
				if(cr[which]=="list"){
					int previousMode=preferences.getInt("item_type", 1);
					editor.putInt("item_type", 1);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					if(previousMode==1){
						adapter.notifyDataSetChanged();
						listView.invalidateViews();
					}else{
						adapter.notifyDataSetChanged();
						gridView.invalidateViews();
					}

				}else if(cr[which]=="grid"){

					int previousMode=preferences.getInt("item_type", 1);
					editor.putInt("item_type", 2);
					editor.commit();
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					if(previousMode==1){
						adapter.notifyDataSetChanged();
						listView.invalidateViews();
					}else{
						adapter.notifyDataSetChanged();
						gridView.invalidateViews();
					}
				}
			}
		});
		builder.show();
	}
	private void addfavorate() {
		// Nothing is stored when no rows are selected.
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
			menu.findItem(R.id.menuselect_All).setVisible(false);
			delete.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			check_X.setVisibility(View.GONE);
			search.setVisibility(View.VISIBLE);
			// All selected paths are passed to FavarateDB in one insert call, before the selection
			// is cleared.
			FavarateDB fdb=new FavarateDB(this);
			fdb.insert(checked_Path);
			for(int i=0;i<check_List.size();i++){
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

@SuppressLint("NewApi")
public void properties() {
	try{
		if(checked_Path.size()!=0){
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
			final Dialog dialog=new Dialog(this);
			dialog.setTitle("Properties");
			// With one selection the dialog shows the details of that file or folder; with more
			// than one it shows totals for the whole selection.
			if(checked_Path.size()==1){
				dialog.setContentView(R.layout.properties_dialog);
				Button pcancel=(Button)dialog.findViewById(R.id.propCancel);
				Button copyPathButton=(Button)dialog.findViewById(R.id.propPathButton);
				ImageView Ficon=(ImageView)dialog.findViewById(R.id.properties_Ficon);
				TextView FName=(TextView)dialog.findViewById(R.id.properties_Fname);
				TextView PTypeName=(TextView)dialog.findViewById(R.id.propTypeMain);
				TextView PPathName=(TextView)dialog.findViewById(R.id.proppathMain);
				TextView PContainsName=(TextView)dialog.findViewById(R.id.propContainsMain);
				TextView PUsedName=(TextView)dialog.findViewById(R.id.propUsedMain);
				TextView PModifiedName=(TextView)dialog.findViewById(R.id.propModifiedMain);
				File file=new File(checked_Path.get(0));
				FName.setText(""+file.getName());
				SpannableString content = new SpannableString(""+file.getParent());
				// The underline spans the whole parent path, which is the text set on PPathName.
				content.setSpan(new UnderlineSpan(), 0, file.getParent().length(), 0);

				PPathName.setText(content);
				Date lastModDate = new Date(file.lastModified());
				// The modified time is formatted in the device's default date and time style.
				String lastModifiedDate=DateFormat.getDateTimeInstance().format(lastModDate);
				PModifiedName.setText(""+lastModifiedDate);
				if(file.isDirectory()){
					// findItems adds to the fields files, folders and fileSize, so they are reset
					// before counting a folder.
					files=0;
					folders=0;
					PTypeName.setText("Folder");
					fileSize =0;
					findItems(file);
					PContainsName.setText(""+files+" Files , "+folders+" Folders");
					Ficon.setImageResource(R.drawable.foldericon1);
					// formatSize also sets sizeUnit, which is read on the line after next.
					float fileSizeFormated=formatSize(fileSize);
					// The "##.##" pattern prints up to two decimals and drops trailing zeros, so
					// 1.5 prints as "1.5" and 2.0 as "2".
					DecimalFormat df3 = new DecimalFormat("##.##");
					PUsedName.setText(""+df3.format(fileSizeFormated)+" "+sizeUnit);
				}else{
					PTypeName.setText("File");
					PContainsName.setText("1 File");
					String onlyname=file.getName().toLowerCase();
					// Images are decoded in full and then reduced to a 60 by 60 thumbnail; a
					// decode failure leaves the icon empty.
					if(onlyname.endsWith(".jpg")||onlyname.endsWith(".jpeg")||onlyname.endsWith(".png")){
						try{
							Ficon.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.toString()), 60, 60));
						}catch(Exception e){
						}
					}else if(onlyname.endsWith(".mp3")||onlyname.endsWith(".amr")||onlyname.endsWith(".wav")||onlyname.endsWith(".ogg")){
						MediaMetadataRetriever mmr = new MediaMetadataRetriever();
						BitmapFactory.Options myoptions = new BitmapFactory.Options();
						// Audio files show their embedded picture when they have one, and the
						// stock audio icon otherwise.
						mmr.setDataSource(getApplicationContext(), Uri.fromFile(file));
						byte[] rawImage = mmr.getEmbeddedPicture();
						if(rawImage!=null){
							Bitmap songImage = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, myoptions);
							Ficon.setImageBitmap(songImage);
						}else{
							Ficon.setImageResource(R.drawable.audio1);
						}
					}else if(onlyname.endsWith(".mp4")||onlyname.endsWith(".mkv")||onlyname.endsWith(".3gp")||onlyname.endsWith(".avi")){
						Ficon.setImageBitmap(ThumbnailUtils.createVideoThumbnail(file.toString(), MediaStore.Video.Thumbnails.MICRO_KIND));
					}else if(onlyname.endsWith(".apk")){
						try{
							// The icon is read from the archive in the same way as during the
							// scan; if that fails, the launcher icon is shown.
							String apkPath = file.toString();
							PackageManager pm = getPackageManager();
							PackageInfo packageInfo = pm.getPackageArchiveInfo(file.toString(), 0);
							final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
							applicationInfo.sourceDir = apkPath;
							applicationInfo.publicSourceDir = apkPath;
							Drawable icon = applicationInfo.loadIcon(pm);
							Ficon.setImageDrawable(icon);
						} catch (Exception e) {
							Ficon.setImageResource(R.drawable.ic_launcher);
						}
					}else{
						Ficon.setImageResource(R.drawable.unknownfile);
					}
					long fileLength=file.length();
					Log.e("", ""+fileLength);
					float fileSizeFormated=formatSize(fileLength);
					DecimalFormat df3 = new DecimalFormat("##.##");
					PUsedName.setText(""+df3.format(fileSizeFormated)+" "+sizeUnit);
				}
				copyPathButton.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View view) {
						ClipboardManager cm =(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
						// The full path of the single selection goes to the clipboard as plain
						// text.
						ClipData clip = ClipData.newPlainText("", ""+file.getPath());
						cm.setPrimaryClip(clip);
						Toast.makeText(getApplicationContext(), "Path has been Copied", Toast.LENGTH_SHORT).show();
					} });
				pcancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
			}else{
				dialog.setContentView(R.layout.properties_multiple);
				Button pcopy=(Button)dialog.findViewById(R.id.promCopy);
				Button pcancel=(Button)dialog.findViewById(R.id.promCancel);
				TextView PPath=(TextView)dialog.findViewById(R.id.promPathMain);
				TextView PContains=(TextView)dialog.findViewById(R.id.proMContains);
				TextView PSize=(TextView)dialog.findViewById(R.id.proMSizeMain);
				ImageView Ficon=(ImageView)dialog.findViewById(R.id.promIcon);
				Ficon.getLayoutParams().width=(width/8);
				Ficon.getLayoutParams().height=(width/8);
				// For several selections, the path shown and copied is the parent folder of the
				// first selected path.
				File pathName=new File(checked_Path.get(0));
				PPath.setText(""+pathName.getParent());
				folders=0;
				files=0;
				fileSize =0;
				// Selected files are counted here and selected folders are expanded through
				// findItems, which counts their contents. Two selected folders holding one file
				// each give "2 Files , 0 Folders".
				for(int i=0;i<checked_Path.size();i++){
					File file=new File(checked_Path.get(i));
					if(file.isDirectory()){
						findItems(file);
					}else{
						files++;
						fileSize +=file.length();
					}
				}
				PContains.setText(""+files+" Files , "+folders+" Folders");
				float fileSizeFormated=formatSize(fileSize);
				DecimalFormat df3 = new DecimalFormat("##.##");
				PSize.setText(""+df3.format(fileSizeFormated)+" "+sizeUnit);
				pcopy.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						ClipboardManager cm =(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("", ""+pathName.getParent());
						cm.setPrimaryClip(clip);
						Toast.makeText(getApplicationContext(), "Path has been Copied", Toast.LENGTH_SHORT).show();
					}
				});
				pcancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});

			}
			dialog.show();
			// The selection is cleared right after the dialog is shown, and the rows are redrawn
			// unchecked.
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			search.setVisibility(View.VISIBLE);
			for(int i=0;i<check_List.size();i++){
				check_List.set(i, false);
			}
			check_bool=false;
			if(preferences.getInt("item_type", 1)==1){
				adapter.notifyDataSetChanged();
				listView.invalidateViews();
			}else{
				gridView.invalidateViews();
				adapter.notifyDataSetChanged();
			}
		}else{
			Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_SHORT).show();
		}}catch(Exception e){
		// Any exception during the collection, such as an unreadable folder, leaves selection mode
		// and shows a toast instead of a dialog.
		refreshAdapter();
		Toast.makeText(getApplicationContext(), "Not a readable file", Toast.LENGTH_SHORT).show();}
}
	// Counts files and sub-folders recursively and sums up the file sizes
	private void findItems( File folder) {
		// An unreadable folder gives null here. children.length then throws, and the exception
		// reaches the catch in properties.
		File[] children = folder.listFiles();
		for (int i=0 ; i<children.length ;i++){
			if(children[i].isDirectory()){
				folders++;
				findItems(children[i]);
			}else{
				files++;
				fileSize +=children[i].length();
			}
		}
	}
	/**
	 * Divides by 1,024 up to three times and stores the unit in sizeUnit as a side effect, so
	 * sizeUnit must be read only after this call. 1,572,864 bytes gives 1.5 with sizeUnit set to
	 * "MB"; under 1,024 it is "Bytes".
	 */
	public float formatSize(long bytes) {
		float size=bytes ;
		sizeUnit="Bytes";
		// Each step up needs at least 1,024 of the current unit. 1,048,575 bytes stays at about
		// 1024.0 "KB", while 1,048,576 bytes becomes 1.0 "MB".
		if(size >=1024.0F){
			sizeUnit="KB";
			size=size/1024.0F;
			if(size >=1024.0F){
				sizeUnit="MB";
				size=size/1024.0F;
				if(size >=1024.0F){
					sizeUnit="GB";
					size=size/1024.0F;
				}
			}
		}
		return size;
	}

	/**
	 * Holds the views of one row and is stored as the row's tag so that recycled rows skip the
	 * lookups; getView fills its fields after inflating.
	 */
	class Initilize{
		LinearLayout viewLayout;
		TextView file_name_tv;
		ImageView imageView;
		CheckBox Seperate_checkBox;
		public Initilize(View view, int itemType) {

		}
	}
	/**
	 * The adapter draws files_list, which it fills from the list it is given. Clicks, long presses
	 * and checkbox taps update the activity's selection lists directly.
	 */
	protected class MyAdapter11 extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		Initilize initilize;
		View view;

		public MyAdapter11(Context context,ArrayList<Bean> beans) {
			// Building an adapter replaces the activity's shown list and resets every row flag to
			// false, so each new adapter starts with nothing selected.
			files_list.clear();
			files_list.addAll(beans);
			this.context = context;
			check_List.clear();
			// For every row it also adds a placeholder bitmap and a false flag to audio_thumbNails
			// and audio_get_bool.
			for(int i=0;i<beans.size();i++){
				check_List.add(false);
				Resources res = getResources();
				Bitmap bm = BitmapFactory.decodeResource(res, R.drawable.documents);
				audio_thumbNails.add(bm);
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
		public long getItemId(int arg0) {
			return 0;
		}
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			view=convertView;
			// A new row is inflated only when no recycled view is given. Its layout depends on the
			// mode at that moment, and its view lookups are kept in the tag.
			if(view==null){
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				initilize=new Initilize(view,preferences.getInt("item_type", 1));
				if(preferences.getInt("item_type", 1)==1){
					view=inflater.inflate(R.layout.custome_list,parent,false);
					initilize.viewLayout=(LinearLayout)view.findViewById(R.id.custome_list);
					initilize.Seperate_checkBox=(CheckBox)view.findViewById(R.id.checkBox1);
				}
				else if(preferences.getInt("item_type", 0)==2){
					view=inflater.inflate(R.layout.custome_gridview,parent,false);
					initilize.viewLayout=(LinearLayout)view.findViewById(R.id.custome_list);
					initilize.Seperate_checkBox=(CheckBox)view.findViewById(R.id.grid_checkbox);
				}
				initilize.file_name_tv=(TextView)view.findViewById(R.id.textView_file);
				initilize.imageView=(ImageView)view.findViewById(R.id.imageView1);
				initilize.imageView.getLayoutParams().height=(width/6);
				initilize.imageView.getLayoutParams().width=(width/6);
				if(preferences.getBoolean("applydarkToggle", false)){
					initilize.file_name_tv.setTextColor(getResources().getColor(R.color.darktextcolor));
				}
				view.setTag(initilize);
			}else{
				initilize=(Initilize) view.getTag();
			}

			// The checkbox mirrors the row's flag and is visible only in selection mode.
			initilize.Seperate_checkBox.setChecked(check_List.get(position));
			if(check_bool){
				initilize.Seperate_checkBox.setVisibility(CheckBox.VISIBLE);
			}
			else {
				initilize.Seperate_checkBox.setVisibility(CheckBox.GONE);
			}
			// Checked rows turn gray. Unchecked rows are white with the plain theme and
			// transparent over a background image or the dark theme.
			if(check_List.get(position)==true){
				initilize.viewLayout.setBackgroundColor(Color.GRAY);
			}
			else if(Utilities.backgroundBitmap==null && !preferences.getBoolean("applydarkToggle", false)){
				initilize.viewLayout.setBackgroundColor(Color.WHITE);
			}
			else{
				initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
			}
			initilize.file_name_tv.setText(""+files_list.get(position).getFileName());
			initilize.imageView.setImageDrawable(files_list.get(position).getDrawable());
			String name=files_list.get(position).getFileName();
			// The name checks here are case-sensitive and replace the package icon with a text or
			// pdf image.
			if(name.endsWith(".txt")||name.endsWith(".docx")||name.endsWith(".doc")){
				initilize.imageView.setImageResource(R.drawable.text);
			}else if(name.endsWith(".pdf")){
				initilize.imageView.setImageResource(R.drawable.pdf);
			}
			initilize.Seperate_checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A checkbox tap toggles the row exactly as a row click does in selection
					// mode, keeping all four selection lists in step.
					boolean ischeck=check_List.get(position);
					if(ischeck==true){
						checked_Path.remove(files_list.get(position).getPath());
						check_List.set(position, false);
						// Wrapping the position in an Integer calls remove(Object), which removes
						// that value; remove(int) would instead remove the element at that index.
						checked_Position.remove(new Integer(position));
						checkedbean.remove(files_list.get(position));
						if(preferences.getInt("item_type", 1)==1){
							listView.invalidateViews();
						}
						else{
							gridView.invalidateViews();
						}
					}else if(ischeck==false){
						checked_Path.add(files_list.get(position).getPath());
						check_List.set(position, true);
						checked_Position.add(position);
						checkedbean.add(files_list.get(position));
						if(preferences.getInt("item_type", 1)==1){
							listView.invalidateViews();
						}
						else{
							gridView.invalidateViews();
						}
					}
					Log.e("path = ", ""+checked_Path);
					Log.e("position =", ""+checked_Position);
				}
			});
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					delete.setVisibility(View.VISIBLE);
					check_X.setVisibility(View.VISIBLE);
					cut.setVisibility(View.VISIBLE);
					copy.setVisibility(View.VISIBLE);
					share.setVisibility(View.VISIBLE);
					// Only the first long press enters selection mode, shows the selection menu
					// and selects the pressed row. Later long presses only show the action buttons
					// again.
					if(check_bool==false){
						file_name.setVisibility(TextView.GONE);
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
						check_bool=true;
						initilize.Seperate_checkBox.setVisibility(CheckBox.VISIBLE);
						initilize.Seperate_checkBox.setChecked(true);
						check_List.set(position, true);
						checked_Position.add(position);
						checkedbean.add(files_list.get(position));
						checked_Path.add(files_list.get(position).getPath());
						if(preferences.getInt("item_type", 1)==1){
							listView.invalidateViews();
						}
						else{
							gridView.invalidateViews();
						}
					}
					return false;
				}
			});
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// In selection mode a click toggles the row. Otherwise it opens the archive
					// with the package-archive type through a FileProvider URI, and shows a toast
					// when no app can handle it.
					if(check_bool){
						boolean ischeck=check_List.get(position);
						if(ischeck==true){
							checked_Path.remove(files_list.get(position).getPath());
							check_List.set(position, false);
							checked_Position.remove(new Integer(position));
							checkedbean.remove(files_list.get(position));
							if(preferences.getInt("item_type", 1)==1){
								listView.invalidateViews();
							}
							else{
								gridView.invalidateViews();
							}
						}else if(ischeck==false){
							checked_Path.add(files_list.get(position).getPath());
							check_List.set(position, true);
							checked_Position.add(position);
							checkedbean.add(files_list.get(position));
							if(preferences.getInt("item_type", 1)==1){
								listView.invalidateViews();
							}
							else{
								gridView.invalidateViews();
							}
						}
						Log.e("path = ", ""+checked_Path);
						Log.e("position =", ""+checked_Position);
					}else{
						String path=   files_list.get(position).getPath();
						try{
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.setDataAndType(FileProvider.getUriForFile(context,
									"com.rs.filemanager.fileprovider", new File(path)),"application/vnd.android.package-archive");
							startActivity(intent);
						}catch (Exception e){
							Toast.makeText(getApplicationContext(),"sorry, no Applications Available",Toast.LENGTH_LONG).show();
						}
					}
				}
			});
			return view;
		}
	}
	/**
	 * Rescans all storage roots off the main thread into its own list, which then replaces the
	 * contents of Utilities.apkFiles.
	 */
	public class DocAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * Each task fills its own list, so a scan started later does not mix its results into this
		 * task's results.
		 */
		private final ArrayList<Bean> found=new ArrayList<Bean>();
		@Override
		protected Void doInBackground(Void... params) {
			// scanList is pointed at this task's list before the scan, because onCall and dir
			// append to whatever scanList refers to.
			scanList=found;
			// Every storage root is scanned in turn on the background thread.
			for(int i=0;i<Utilities.external_memoryList.size();i++){
				onCall(Utilities.external_memoryList.get(i).getPath());
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On the main thread the spinner stops and the shared list's contents are replaced
			// with the results found.
			refreshLayout.setRefreshing(false);
			Utilities.apkFiles.clear();
			Utilities.apkFiles.addAll(found);
			// A new adapter is built over the refreshed list, which resets files_list and every
			// check flag, and it is given to both views.
			adapter=new MyAdapter11(Apks_Activity.this, Utilities.apkFiles);
			gridView.setAdapter(adapter);
			listView.setAdapter(adapter);
		}
	}
}
