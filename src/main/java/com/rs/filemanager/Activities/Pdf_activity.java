/*
 * Lists the PDF files found under every storage root in Utilities.external_memoryList and lets the
 * user open, select, delete, share, rename, favorite, inspect, copy or move them. DocAsync fills
 * the shared Utilities.pdf list in the background. Each MyAdapter11 built from a list copies it
 * into files_list and resets check_List to one false flag per row, so rows and flags are always
 * rebuilt together. A long press enters selection mode (check_bool), after which taps toggle rows
 * and keep checked_Path, checked_Position and checkedbean in step with check_List. Copy and move
 * go through copyTo, where the user browses folders into copyPath with DialogAdaper; the Copy task
 * then copies each selected item and, for a move, deletes the copied sources afterwards.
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
import android.view.View.OnLongClickListener;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

@SuppressLint("ValidFragment")
public class Pdf_activity extends AppCompatActivity {
	int i;
/**
 * Set once in onCreate from ConnectionFinder, and the ad is loaded only when it is true.
 */
boolean isnet;
	InputStream in;
	RelativeLayout mainLayout,homerel;
	String path;
	ListView listView,copyListView;
	GridView gridView;
	/**
	 * One entry per checked row, in the order the rows were checked. checked_Path,
	 * checked_Position and checkedbean change together with check_List, which holds one flag per
	 * row of files_list, so check_List is rebuilt whenever files_list changes.
	 */
	ArrayList<String> checked_Path;
	ArrayList<Boolean> check_List;
	ArrayList<Boolean> audio_get_bool;
	ArrayList<Integer> checked_Position;
	ArrayList<Bean> checkedbean;
	ArrayList<Bitmap> audio_thumbNails;
	ConnectionFinder connectionFinder;
	Button delete,check_X,share,cut,copy,list_grid,homebtn,devider,listgridbtn;
	TextView sub_title;
	private Toolbar toolbar;

	Context context;
	Menu menu;
	/**
	 * Rows the current MyAdapter11 shows. Its constructor replaces this content with the list it
	 * is given, so during a search it holds only the matches while Utilities.pdf keeps every
	 * scanned file. The Bean objects are the same ones as in that source list.
	 */
	ArrayList<Bean> files_list = new ArrayList<Bean>();
	TextView file_name,to,from,copyRate,copyFilesCount;
	ImageView backImage;
	/**
	 * Usually set on both listView and gridView at once, so the hidden view can be shown without
	 * building another adapter.
	 */
	MyAdapter11 adapter;
	int width,height;
	/**
	 * check_bool is selection mode, entered by the first long press. searchBool is true while the
	 * search field is open. optionmenu makes the first menu set-up run once. move_bool makes
	 * copyTo and Copy move instead of copy.
	 */
	boolean image_bool = true,check_bool = false,searchBool = false,optionmenu = false,move_bool = false;
	Button search;
	EditText searchEditText;
	SwipeRefreshLayout refreshLayout;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * Folder depth in the copy dialog. At 0 the storage roots are shown and copyPath is empty, and
	 * each folder entered adds one.
	 */
	int entercount;
	/**
	 * Destination folder chosen in the copy dialog. DialogAdaper.enterinto and the Back button set
	 * it, and Copy and new_folder read it.
	 */
	String copyPath;
	/**
	 * Counters that findItems adds to. Callers reset them to 0 before each walk.
	 */
	int folders,files;
	/**
	 * Number of items Copy has started, shown as "n / total" and on copyBarCount.
	 */
	int files_count;
	String sizeUnit;
	/**
	 * Byte total gathered by findItems and the multiple-item properties loop.
	 */
	long fileSize;
	/**
	 * copyBar shows the current file's percent, and copyBarCount shows how many selected items
	 * have been started.
	 */
	SeekBar copyBar,copyBarCount;
	/**
	 * Per-file progress. copy_fileSize1percent is the file length divided by 100 in whole bytes.
	 * Example: a 250,000-byte file gives 2,500, so after 50,000 bytes the bar reads 20. A file
	 * under 100 bytes gives 0, and the bar is then set straight to 100.
	 */
	long copy_fileSize,copy_fileSize1percent,copiedBytes;
	/**
	 * True while a copy may go on. The Cancel button on the progress dialog sets it false. Copy
	 * checks it before each item, and onPostExecute checks it before deleting moved sources.
	 */
	boolean copy_bool;
	/**
	 * Where onCall and dir append matches. DocAsync replaces it with a new list at the start of
	 * each scan.
	 */
	ArrayList<Bean> scanList = new ArrayList<Bean>();
	/**
	 * Rescans every root in Utilities.external_memoryList off the UI thread. It collects the
	 * results in its own list and puts them into Utilities.pdf, replacing the old entries, once
	 * the scan has finished.
	 */
	public class DocAsync extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Keeps the list this run created. scanList is a field that a later scan reassigns, while
		 * found keeps pointing at this run's list for onPostExecute.
		 */
		ArrayList<Bean> found;
		/**
		 * Scans each storage root in turn through onCall, and every match goes into the list made
		 * at the start of this method.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			found = scanList = new ArrayList<Bean>();
			for(int i=0;i<Utilities.external_memoryList.size();i++)
				onCall(Utilities.external_memoryList.get(i).getPath());
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Utilities.pdf.clear();
			Utilities.pdf.addAll(found);
			refreshLayout.setRefreshing(false);
			// A new adapter copies Utilities.pdf into files_list and resets check_List to one
			// false flag per row, so any selection shown before the scan is cleared.
			adapter = new MyAdapter11(Pdf_activity.this, Utilities.pdf);
			gridView.setAdapter(adapter);
			listView.setAdapter(adapter);
		}

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.files_listview);
context=this;

		// Screen size in pixels. Views below are sized as fractions of it: on a 1080-pixel-wide
		// screen the search button becomes 72 by 72 (1080 / 15).
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		toolbar=(Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		refreshLayout.setColorScheme(android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.holo_blue_bright,
				android.R.color.holo_green_light);
		// Empties the shared list while rescanning. DocAsync's onPostExecute fills it again and
		// turns the spinner off.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Utilities.pdf.clear();
				adapter.notifyDataSetChanged() ;
				refreshLayout.setRefreshing(true);
				new DocAsync().execute();
			}
		});

		// These lists must exist before the first MyAdapter11 is built, because its constructor
		// clears and refills check_List and adds to the thumbnail lists.
		checked_Path = new ArrayList<String>();
		check_List = new ArrayList<Boolean>();
		checked_Position = new ArrayList<Integer>();
		audio_thumbNails = new ArrayList<Bitmap>();
		audio_get_bool = new ArrayList<Boolean>();
		checkedbean = new ArrayList<Bean>();

		checked_Path.clear();
		checked_Position.clear();
		checkedbean.clear();
		// Private preferences named after the package. "item_type" holds the layout (1 list, 2
		// grid, default 1), and "applydarkToggle" holds the dark theme.
		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		editor = preferences.edit();

		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		// A custom background bitmap takes priority. Otherwise the layout gets the dark or the
		// normal color, depending on the dark-theme preference.
		if(Utilities.backgroundBitmap!=null)
		{
			ImageView backImage = (ImageView) findViewById(R.id.backImage);
			backImage.setImageBitmap(Utilities.backgroundBitmap);
		}else{
			if (preferences.getBoolean("applydarkToggle", false)){
				mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
			}else{
				mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));
			}
		}
		listView = (ListView) findViewById(R.id.listView_file);
		gridView = (GridView) findViewById(R.id.gridView_files);
		searchEditText = (EditText) findViewById(R.id.searchEdit);
		file_name = (TextView) findViewById(R.id.file_name);
		file_name.setText("Pdf");
		cut = (Button) findViewById(R.id.cut_sep);
		copy = (Button) findViewById(R.id.copy_sep);
		delete = (Button) findViewById(R.id.delete);
		search = (Button) findViewById(R.id.search);
		share = (Button) findViewById(R.id.share);
		check_X = (Button) findViewById(R.id.X);
		list_grid = (Button) findViewById(R.id.list_grid_sep);
		connectionFinder=new ConnectionFinder(this);
		// The ad is requested only when ConnectionFinder reports a connection at start-up; the
		// connection is not checked again here.
		isnet=connectionFinder.isConnectingToInternet();
		if(isnet)
		{
			nativebanner();
		}
		search.getLayoutParams().height = width / 15;
		search.getLayoutParams().width = width / 15;
		search.setBackgroundResource(R.drawable.search);
		homerel=(RelativeLayout)findViewById(R.id.homerel);
		homebtn=(Button)findViewById(R.id.homebutton);
		listgridbtn=(Button)findViewById(R.id.listgridbtn);
		// Example on a 1920-pixel-tall screen: the home bar is 160 pixels high and each of its
		// three buttons is 76 by 76, since 1920 / 25 is 76 in integer division.
		homerel.getLayoutParams().height=height/12;
		homebtn.getLayoutParams().width=height/25;
		homebtn.getLayoutParams().height=height/25;
		listgridbtn.getLayoutParams().width=height/25;
		listgridbtn.getLayoutParams().height=height/25;
		devider=(Button)findViewById(R.id.devider);
		devider.getLayoutParams().width=height/25;
		devider.getLayoutParams().height=height/25;
		sub_title=(TextView)findViewById(R.id.sub_title);
		sub_title.setText("Pdf");
		homebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The button shows the icon of the layout in use, and the listener below swaps it when the
		// layout changes.
		if(preferences.getInt("item_type", 1)==1){
listgridbtn.setBackgroundResource(R.drawable.list_icon);
		}else{
			listgridbtn.setBackgroundResource(R.drawable.grid_icon);
		}
		// Each tap flips the stored layout and builds a new adapter over the full Utilities.pdf.
		// An open search filter is therefore dropped, and every row is shown unchecked.
		listgridbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (preferences.getInt("item_type", 1) == 1) {
					listgridbtn.setBackgroundResource(R.drawable.grid_icon);
					editor.putInt("item_type", 2);
					editor.commit();
					gridView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					adapter = new MyAdapter11(Pdf_activity.this,Utilities.pdf);
					gridView.setAdapter(adapter);
				} else {
					listgridbtn.setBackgroundResource(R.drawable.list_icon);
					editor.putInt("item_type", 1);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter = new MyAdapter11(Pdf_activity.this,Utilities.pdf);
					listView.setAdapter(adapter);
				}
			}
		});
		// Opens the search field in place of the title and forces the soft keyboard up.
		// onBackPressed closes it again.
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				file_name.setVisibility(View.GONE);
				searchBool = true;
				searchEditText.setVisibility(View.VISIBLE);
				searchEditText.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInputFromWindow(searchEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED,0);
				searchEditText.requestFocus();
				search.setVisibility(View.GONE);
			}
		});
		// Refilters on every edit. Matching is a case-insensitive substring test on the full path,
		// so typing "invoice" also finds files inside a folder whose name contains "Invoice". An
		// empty field matches every entry.
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				ArrayList<Bean> filterlist = new ArrayList<Bean>();
				String text = arg0.toString().toLowerCase();
				for(int i=0 ; i < Utilities.pdf.size();i++){
					if(Utilities.pdf.get(i).getPath().toLowerCase().contains(text)){
						filterlist.add(Utilities.pdf.get(i));
					}
				}
				// The filtered adapter goes on both views, but only the view for the stored layout
				// is made visible.
				if(preferences.getInt("item_type", 1) == 1){
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					adapter = new MyAdapter11(Pdf_activity.this, filterlist);
					gridView.setAdapter(adapter);
					listView.setAdapter(adapter);
				}else if(preferences.getInt("item_type",0) == 2){
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					adapter = new MyAdapter11(Pdf_activity.this, filterlist);
					listView.setAdapter(adapter);
					gridView.setAdapter(adapter);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
			}
		});
		// move_bool must be set before copyTo is called, because the dialog title and the Copy
		// task read it.
		cut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				move_bool = true;
				copyTo();
			}
		});
		copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				move_bool = false;
				copyTo();
			}
		});
		// Leaves selection mode: the selection lists are emptied, the action buttons hidden and
		// every row flag set false, then the visible view redraws.
		check_X.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
				check_bool = false;
				check_X.setVisibility(View.GONE);
				cut.setVisibility(View.GONE);
				copy.setVisibility(View.GONE);
				share.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
				for (int j = 0; j < files_list.size(); j++) {
					check_List.set(j, false);
				}
				if(preferences.getInt("item_type", 1) == 1){
					listView.invalidateViews();
				}else{
					gridView.invalidateViews();
				}
			}
		});
		// Deletes every selected path, then removes the matching rows. check_List is emptied first
		// and rebuilt at the end with one false per remaining entry of Utilities.pdf.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checked_Path.size() == 0){
					Toast.makeText(Pdf_activity.this, "No files selected", Toast.LENGTH_SHORT).show();
				}else{
					check_List.clear();
					for(String file : checked_Path){
						File del_file = new File(file);
						del_file.delete();
						// Tells the media scanner about the removed path so its index drops the
						// file.
						update(del_file);
					}
					Collections.sort(checked_Position);
					for(int i=0;i<checkedbean.size();i++){
						// Rows are removed by Bean, not by saved position, so one removal cannot
						// shift which row a later one hits. Removing from both lists keeps the
						// full list and the shown list in step.
						files_list.remove(checkedbean.get(i));
						Utilities.pdf.remove(checkedbean.get(i));
						if(preferences.getInt("item_type", 1) == 1 ){
							listView.invalidateViews();
						}else{
							gridView.invalidateViews();
						}
					}
					checked_Path.clear();
					checked_Position.clear();
					checkedbean.clear();
					check_bool = false;

					for(int i=0;i<Utilities.pdf.size();i++){
						check_List.add(false);
					}
					adapter.notifyDataSetChanged();
					// refreshAdapter hides the selection menu items and rebuilds check_List once
					// more from Utilities.pdf.
					refreshAdapter();
					check_X.setVisibility(View.GONE);
					cut.setVisibility(View.GONE);
					copy.setVisibility(View.GONE);
					share.setVisibility(View.GONE);
				}
			}
		});
		// Offers the same list or grid choice as list_grid. It stores the mode and swaps which
		// view is visible without building a new adapter.
		list_grid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Pdf_activity.this);
				final CharSequence[] cr = { "list", "grid" };
				builder.setItems(cr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (cr[which] == "list") {
							int previousMode = preferences.getInt("item_type", 1);
							editor.putInt("item_type",		1);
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
							editor.putInt("item_type",2);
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
		// Initial adapter over Utilities.pdf as it stands. This method starts no scan, so the rows
		// are whatever an earlier scan left there until the user refreshes.
		try{
			if(preferences.getInt("item_type", 1) == 1){
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter = new MyAdapter11(Pdf_activity.this, Utilities.pdf);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			}else if(preferences.getInt("item_type",0) == 2){
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter = new MyAdapter11(Pdf_activity.this, Utilities.pdf);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		}catch(Exception e){}
	}
	/**
	 * The visibility set-up runs only on the first call, and optionmenu stays true afterwards. Of
	 * the items set here, only refresh and view stay visible until a long press turns on the
	 * selection items.
	 */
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
			menu.findItem(R.id.menuselect_All).setVisible(false);

		}
		return true;
	}

	/**
	 * Several items here have empty cases. The ones that act on files all work on the current
	 * selection in checked_Path.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case R.id.menuhistory:
				break;
			// Same as a swipe refresh, except that the spinner is not turned on.
			case R.id.menurefresh:
				Utilities.pdf.clear();
				adapter.notifyDataSetChanged() ;
				new DocAsync().execute();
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
			case R.id.menunew:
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
			case R.id.menupaste:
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
	 * all_selected turns true once a checked row is seen, and some_unselected once an unchecked
	 * row is seen. If both are seen, the rows are mixed and all_selected goes back to false. So
	 * every row checked means deselect all. Any unchecked row, or an empty list, means select all.
	 */
	private void selectUnSelectAll() {
		boolean all_selected = false;
		boolean some_unselected = false;
		for(int p=0;p<check_List.size();p++){
			if(check_List.get(p) == true){
				all_selected = true;
			}else{
				some_unselected = true;
			}
			if(all_selected && some_unselected){
				all_selected = false;
				break;
			}
		}
		// Positions and Beans are rebuilt from scratch below. Example: the flags [true, false,
		// true] are mixed, so all three rows get checked and checked_Path lists all three paths in
		// row order.
		checked_Position.clear();
		checkedbean.clear();
		if(all_selected){
			checked_Path.clear();
			for(int b=0;b<files_list.size();b++){
				check_List.set(b, false);
			}
		}else{
			checked_Path.clear();
			for(int b=0;b<files_list.size();b++){
				check_List.set(b, true);
				checked_Path.add(files_list.get(b).getPath());
				checked_Position.add(b);
				checkedbean.add(files_list.get(b));
			}
		}
		if(preferences.getInt("item_type", 1) == 1){
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
		}else{
			adapter.notifyDataSetChanged();
			gridView.invalidateViews();
		}
	}

	/**
	 * Scans one storage root and adds every file whose name ends in ".pdf", compared
	 * case-insensitively. Subfolders go through dir. If listFiles returns null on an unreadable
	 * root, the exception is caught and that root is skipped without notice. Results are appended
	 * to scanList, which DocAsync sets up before each scan.
	 */
	private void onCall(String Path) {
		try {

			File file = new File(Path);
			File files[] = file.listFiles();

			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					try {

							// Each subfolder has its own catch, so an unreadable subfolder is
							// skipped while its siblings are still scanned.
							dir(new File(files[i].toString()));
					} catch (Exception e) {

					}
				} else {
					if (files[i].toString().toLowerCase().endsWith(".pdf")) {

						Bean bean = new Bean();
						bean.setFileName(files[i].getName());
						bean.setPath(files[i].getAbsolutePath());
						scanList.add(bean);
					}

				}
			}
		} catch (Exception e) {

		}
	}
	/**
	 * Depth-first walk that adds ".pdf" files to scanList. A failure on one entry is
	 * swallowed and the walk moves on. A null listing for this folder throws back to the caller.
	 */
	public  void dir(File dir) {
		File listFile[] = dir.listFiles();
		for (int i = 0; i < listFile.length; i++) {
			try {
			if (listFile[i].isDirectory()) {
				dir(listFile[i]);
			} else {
				if (listFile[i].toString().toLowerCase().endsWith(".pdf")) {
					Bean bean = new Bean();
					bean.setFileName(listFile[i].getName());
					bean.setPath(listFile[i].getAbsolutePath());
					scanList.add(bean);
				}
			}
			}catch (Exception e){

			}
		}
	}


	public void openas(){
		if(checked_Path.size() == 0 || checked_Path.size() > 1){
			Toast.makeText(getApplicationContext(), "Select only one file", 1000).show();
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

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

						intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(checked_Path.get(0))),"*/*");



			startActivity(intent);
			search.setVisibility(View.VISIBLE);
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			check_bool = false;
			for (int i = 0; i < check_List.size(); i++) {
				check_List.set(i, false);
			}
			if(preferences.getInt("item_type", 1) ==1){
				adapter.notifyDataSetChanged();
				listView.invalidateViews();
			}else{
				adapter.notifyDataSetChanged();
				listView.invalidateViews();
			}
		}
	}
	/**
	 * Needs exactly one selected file. The dialog is filled with the current name, with its base
	 * part selected so the user can type over it.
	 */
	public void rename(){
		if(checked_Path.size() == 0){

			Toast.makeText(getApplicationContext(), "Select a file to Rename", 1000).show();

		}else if(checked_Path.size() >1){

			Toast.makeText(getApplicationContext(), "Rename no possible to multiple files", 1000).show();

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

			search.setVisibility(View.VISIBLE);
			searchEditText.setVisibility(View.GONE);
			check_bool = false;
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
			gridView.invalidateViews();
			adapter.notifyDataSetChanged();
			final Dialog renameDialog = new Dialog(Pdf_activity.this);
			renameDialog.setTitle("Rename File");
			renameDialog.setContentView(R.layout.rename_layout);
			final EditText renameEdit = (EditText)renameDialog.findViewById(R.id.renameEditText);
			renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			// Path and row are captured now because the selection lists are emptied at the end of
			// this method, before the user presses OK.
			final String renmeFile = checked_Path.get(0);
			final int renamePos = checked_Position.get(0);
			File file = new File(renmeFile);
			renameEdit.setText(""+file.getName());
			// Example: "report.pdf" has its last dot at index 6, so characters 0 to 6 are selected
			// and ".pdf" is kept. With no dot, or a leading dot as in ".notes", the whole name is
			// selected.
			int dotIndex = file.getName().lastIndexOf(".");
			if(dotIndex == 0 || dotIndex == -1){
				renameEdit.setSelection(0,file.getName().length());
			}else{
				renameEdit.setSelection(0,file.getName().length() - (file.getName().length() - dotIndex));
			}
			Button cancel = (Button)renameDialog.findViewById(R.id.rename_cancel);
			Button ok = (Button)renameDialog.findViewById(R.id.rename_ok);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					renameDialog.dismiss();
				}
			});

			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (renameEdit.getText().toString().trim().equals("")){
						Toast.makeText(getApplicationContext(), "File name should not empty..!", 1000).show();
					}else{
						String renamestr = renameEdit.getText().toString().trim();
						File oldFile = new File(renmeFile);

						// The new name stays in the same parent folder. The row changes only when
						// Utilities.renameWithoutReplacing returns true; otherwise the dialog
						// stays open and a failure toast is shown.
						String renamedPath = oldFile.getParent()+"/"+renamestr;

						if (Utilities.renameWithoutReplacing(oldFile, new File(renamedPath))) {

							Toast.makeText(getApplicationContext(),
									"Rename successfully", 1000).show();
							// files_list shares its Bean objects with the list the adapter was
							// built from, so editing this Bean updates that entry too.
							Bean bean = files_list.get(renamePos);
							bean.setFileName(renamestr);
							bean.setPath(renamedPath);
							check_List.set(renamePos, false);

							check_bool = false;
							checked_Path.clear();
							checked_Position.clear();
							checkedbean.clear();
							adapter.notifyDataSetChanged();
							if(preferences.getInt("item_type", 1) ==1){
								listView.invalidateViews();
							}else{
								gridView.invalidateViews();
							}
							renameDialog.dismiss();
						}else{
							Toast.makeText(getApplicationContext(), "Rename failed", 1000).show();
						}
					}
				}
			});
			// Emptied before the dialog appears. OK works from the captured path and row.
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			renameDialog.show();
		}
	}

	/**
	 * Sends every selected file in one ACTION_SEND_MULTIPLE intent, even when only one file is
	 * selected. Each path becomes a FileProvider content URI with read permission, and
	 * EXTRA_SUBJECT carries the path list itself.
	 */
	public void share(){
		if(checked_Path.size() == 0){

			Toast.makeText(getApplicationContext(), "No files selected", 1000).show();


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

			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, checked_Path);
			shareIntent.setType("*/*");
			ArrayList<Uri> uris = new ArrayList<Uri>();
			for (String file : checked_Path) {
				File fileIn = new File(file);
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri u = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", fileIn);
				uris.add(u);
			}
			shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			startActivity(shareIntent);

			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			check_bool = false;
			for (int i = 0; i < check_List.size(); i++) {
				check_List.set(i, false);
			}
			if(preferences.getInt("item_type", 1) ==1){
				listView.invalidateViews();
			}else{
				gridView.invalidateViews();
			}
		}
	}

	/**
	 * Stores the chosen mode and swaps which view is visible. Both views already share the
	 * adapter, so nothing is rebuilt. previousMode holds the mode before the change, to pick which
	 * view to redraw.
	 */
	void list_grid() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Pdf_activity.this);
		final CharSequence[] cr = { "list", "grid" };
		builder.setItems(cr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (cr[which] == "list") {
					int previousMode = preferences.getInt("item_type", 1);
					editor.putInt("item_type",		1);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					if (previousMode == 1) {
						adapter.notifyDataSetChanged();
						listView.invalidateViews();
					} else {
						adapter.notifyDataSetChanged();
						gridView.invalidateViews();
					}

				} else if (cr[which] == "grid") {
					int previousMode = preferences.getInt("item_type", 1);
					editor.putInt("item_type",2);
					editor.commit();
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					if (previousMode == 1) {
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
	 * Stores all selected paths through FavarateDB.insert, then clears the selection and returns
	 * the menu to its browse state.
	 */
	private void addfavorate(){
		if(checked_Path.size() == 0){
			Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT).show();
		}else{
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

			FavarateDB db=new FavarateDB(this);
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
	 * One selected item gets a detailed dialog, and more than one gets totals. Any exception on
	 * the way, such as a folder whose listing fails, drops into the final catch, which resets the
	 * list and shows a toast.
	 */
	@SuppressLint("NewApi")
	public void properties(){
		try{
			if(checked_Path.size() == 0){
				Toast.makeText(getApplicationContext(), "No files selected", 1000).show();
			}else{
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
				final Dialog dialog = new Dialog(Pdf_activity.this);
				dialog.setTitle("Properties");
				if(checked_Path.size() == 1){
					dialog.setContentView(R.layout.properties_dialog);
					Button cancel = (Button)dialog.findViewById(R.id.propCancel);
					Button copy = (Button)dialog.findViewById(R.id.propPathButton);
					ImageView propIcon = (ImageView)dialog.findViewById(R.id.properties_Ficon);
					TextView fileNamemain = (TextView)dialog.findViewById(R.id.properties_Fname);
					TextView proptypeMain = (TextView)dialog.findViewById(R.id.propTypeMain);
					TextView proppathMain = (TextView)dialog.findViewById(R.id.proppathMain);
					TextView propcontainMain = (TextView)dialog.findViewById(R.id.propContainsMain);
					TextView propusedMain = (TextView)dialog.findViewById(R.id.propUsedMain);
					TextView propModifyMain = (TextView)dialog.findViewById(R.id.propModifiedMain);

					File file = new File(checked_Path.get(0));
					fileNamemain.setText(""+file.getName());
					SpannableString content = new SpannableString(""+ file.getParent());
					content.setSpan(new UnderlineSpan(), 0, file.getParent().length(), 0);
					proppathMain.setText(content);
					Date date = new Date(file.lastModified());
					propModifyMain.setText(""+ DateFormat.getDateTimeInstance().format(date));
					if(file.isDirectory()){
						proptypeMain.setText("Folder");
						// The counters are fields that findItems adds to, so they are zeroed
						// first.
						files = 0;
						folders =0;
						fileSize = 0;
						findItems(file);
						propcontainMain.setText(files+" Files , "+folders+" Folders");
						propIcon.setImageResource(R.drawable.foldericon1);
						// formatSize has to run before sizeUnit is read. The "##.##" pattern keeps
						// at most two decimals: 1536 bytes prints as "1.5 KB" and 1000 bytes as
						// "1000 Bytes".
						float size = formatSize(fileSize);
						DecimalFormat format = new DecimalFormat("##.##");
						propusedMain.setText(""+format.format(size)+" "+sizeUnit);
					}else{
						proptypeMain.setText("File");
						propcontainMain.setText("1 File");
						String lower = file.getName().toLowerCase();

						//ImageView
						if(lower.endsWith(".jpg") || lower.endsWith(".jpeg")|| lower.endsWith(".png")){
							// Decoded at full size, then scaled to a 60 by 60 thumbnail. If this
							// fails, the catch leaves the layout's default icon in place.
							Bitmap thumbnails;
							try{
								thumbnails = BitmapFactory.decodeFile(file.toString());
								thumbnails = ThumbnailUtils.extractThumbnail(thumbnails, 60, 60);
								propIcon.setImageBitmap(thumbnails);
							}catch(Exception e){}
						}
						//.Audio

						else if(lower.endsWith(".mp3") || lower.endsWith(".amr")|| lower.endsWith(".wav")|| lower.endsWith(".ogg")){
							// Shows the file's embedded cover picture if it has one, or else the
							// generic audio icon.
							MediaMetadataRetriever mmr = new MediaMetadataRetriever();
							BitmapFactory.Options BFO = new BitmapFactory.Options();
							mmr.setDataSource(getApplicationContext(), Uri.fromFile(file));
							byte[] album_art = mmr.getEmbeddedPicture();
							if(album_art != null){
								Bitmap thumbnails = BitmapFactory.decodeByteArray(album_art, 0, album_art.length, BFO);
								propIcon.setImageBitmap(thumbnails);
							}else{
								propIcon.setImageResource(R.drawable.audio1);
							}
						}

						//.Video

						else if(lower.endsWith(".mp4") || lower .endsWith(".mkv")||lower.endsWith(".3gp")|| lower .endsWith(".avi")){
							Bitmap thumbnails;
							thumbnails = ThumbnailUtils.createVideoThumbnail(file.toString(), MediaStore.Video.Thumbnails.MICRO_KIND);
							propIcon.setImageBitmap(thumbnails);
						}

						//apk

						else if(lower.endsWith(".apk")){
							try{
								// getPackageArchiveInfo reads the archive without installing it.
								// Pointing sourceDir and publicSourceDir at the file lets loadIcon
								// load the icon from it, and any failure falls back to the
								// launcher icon.
								PackageManager pm = getPackageManager();
								PackageInfo mPackageInfo = pm.getPackageArchiveInfo(file.toString(), 0);
								mPackageInfo.applicationInfo.sourceDir = file.toString();
								mPackageInfo.applicationInfo.publicSourceDir = file.toString();
								propIcon.setImageDrawable(mPackageInfo.applicationInfo.loadIcon(pm));
							}catch(Exception e){
								propIcon.setImageResource(R.drawable.ic_launcher);
							}
						}

						//default

						else{
							propIcon.setImageResource(R.drawable.unknownfile);
						}
						float size = formatSize(file.length());
						Log.e("", ""+file.length());
						DecimalFormat format = new DecimalFormat("##.##");
						propusedMain.setText(""+format.format(size)+" "+sizeUnit);
					}
					// Copies the full file path, while the dialog shows only the parent folder.
					copy.setOnClickListener(new OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View v) {
							ClipboardManager ClipMan = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
							ClipData clip = ClipData.newPlainText("", ""+file+"");
							ClipMan.setPrimaryClip(clip);
							Toast.makeText(getApplicationContext(), "Path has been Copied", 1000).show();
						}
					});
					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}else{
					// Totals over all selected items. A plain file adds 1 file and its length. A
					// folder adds its nested files, subfolders and bytes through findItems, but
					// not itself. Example: a.pdf of 2048 bytes plus a folder holding one 1024-byte
					// file and one empty subfolder gives "2 Files , 1 Folders" and 3 KB.
					dialog.setContentView(R.layout.properties_multiple);
					Button copy = (Button)dialog.findViewById(R.id.promCopy);
					Button cancel = (Button)dialog.findViewById(R.id.promCancel);
					TextView promPathMain = (TextView)dialog.findViewById(R.id.promPathMain);
					TextView proMContainsMain = (TextView)dialog.findViewById(R.id.proMContains);
					TextView proMSizeMain = (TextView)dialog.findViewById(R.id.proMSizeMain);
					ImageView promIcon = (ImageView)dialog.findViewById(R.id.promIcon);
					promIcon.getLayoutParams().width = width / 8;
					promIcon.getLayoutParams().height = width / 8;
					File file = new File(checked_Path.get(0));
					// The path shown is the parent of the first selected item only.
					promPathMain.setText(""+file.getParent());
					folders = 0;
					files = 0;
					fileSize = 0;
					for(int i=0;i<checked_Path.size();i++){
						file = new File(checked_Path.get(i));
						if(file.isDirectory()){
							findItems(file);
						}else{
							files = files+1;
							fileSize = fileSize +file.length();
						}
					}
					proMContainsMain.setText(""+files+" Files , "+folders+" Folders");
					float size = formatSize(fileSize);
					DecimalFormat format = new DecimalFormat("##.##");
					proMSizeMain.setText(""+format.format(size)+" "+sizeUnit);
					copy.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ClipboardManager ClipMan = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
							ClipData clip = ClipData.newPlainText("", ""+promPathMain.getText()+"");
							ClipMan.setPrimaryClip(clip);
							Toast.makeText(getApplicationContext(), "Path has been Copied", 1000).show();
						}
					});
					cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				dialog.show();
				// The dialog already holds its text, so the selection is cleared right after it
				// opens.
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
				search.setVisibility(View.VISIBLE);
				for (int j = 0; j < check_List.size(); j++) {
					check_List.set(j, false);
				}
				check_bool = false;
				if(preferences.getInt("item_type", 1) == 1){
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
				}else{
					gridView.invalidateViews();
					adapter.notifyDataSetChanged();
				}
			}
		}catch(Exception e){
			refreshAdapter();
			Toast.makeText(getApplicationContext(), "Not a readable file", 1000).show();
		}
	}
	/**
	 * Creates a folder with the name the user enters inside copyPath, then relists copyPath's
	 * subfolders in the copy dialog so the new folder can be entered. A name that already exists
	 * as a folder only gets a toast.
	 */
	void new_folder(){
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("New");
		dialog.setContentView(R.layout.new_folder);
		final EditText name =(EditText) dialog.findViewById(R.id.editText1);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(name.getText().toString().trim().equals("")){
					Toast.makeText(getApplicationContext(), "Please enter your folder name", Toast.LENGTH_LONG).show();
				}else{
					String str = name.getText().toString().trim();
					File new_folder = new File(copyPath+"/"+str);
					if(new_folder.isDirectory()){
						Toast.makeText(getApplicationContext(), "Folder may Exist or failed to created", 1000).show();
					}else{
						try{
							if(!new_folder.mkdir()){
								Toast.makeText(Pdf_activity.this, "Failed to create Folder", Toast.LENGTH_SHORT).show();
							}
						}catch(Exception e){
							Toast.makeText(Pdf_activity.this, "Failed to create Folder", Toast.LENGTH_SHORT).show();
						}
						if(copyPath != null){
							try{
								File[] copy_listFile = new File(copyPath).listFiles();
								// Folders sort before files. Two items of the same kind compare as
								// 0, and Arrays.sort on objects is stable, so they keep their
								// listing order. Only the folders are kept in the loop below.
								Arrays.sort(copy_listFile, new Comparator<File>(){
									public int compare(File f1, File f2){
										if (f1.isDirectory() && f2.isDirectory() || f1.isDirectory() == f2.isDirectory()) {
											return 0;
										} else if (f1.isDirectory() && !f2.isDirectory()) {
											return -1;
										}
										return 1;
									}
								});
								ArrayList<Bean> dialogList = new ArrayList<Bean>();
								for (int i = 0; i < copy_listFile.length; i++) {
									if (copy_listFile[i].isDirectory() ) {
										Bean bean = new Bean();
										bean.setFileName(copy_listFile[i].getName());
										bean.setPath(copy_listFile[i].toString());
										dialogList.add(bean);
									}
								}
								DialogAdaper adaper = new DialogAdaper(dialogList);
								copyListView.setAdapter(adaper);
								dialog.dismiss();
							}catch (Exception e) {
								Toast.makeText(Pdf_activity.this, "Failed to create Folder", Toast.LENGTH_SHORT).show();
							}
						}else{
							DialogAdaper adaper = new DialogAdaper(Utilities.external_memoryList);
							copyListView.setAdapter(adaper);
							dialog.show();
						}
					}
				}

			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Opens the destination browser for the current selection. refreshAdapter here leaves
	 * checked_Path and the other selection lists alone, so the Copy task can still read them.
	 * copyPath starts empty with entercount 0, which shows the storage roots.
	 */
	private void copyTo(){
		if(checked_Path.size() > 0){
			copy_bool = true;
			refreshAdapter();
			copyPath = "";
			entercount = 0;
			final Dialog builder = new Dialog(context);
			builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			builder.setContentView(R.layout.copy_layout);
			RelativeLayout re = (RelativeLayout)builder.findViewById(R.id.customtextviewdialog);
			// Example: on a 1080 by 1920 screen the dialog is 900 by 1371 pixels.
			re.getLayoutParams().width = (int) (width / 1.2);
			re.getLayoutParams().height = (int) (height / 1.4);
			Button ok = (Button) builder.findViewById(R.id.click_ok);
			Button cancel = (Button) builder.findViewById(R.id.click_cancel);
			Button back = (Button) builder.findViewById(R.id.back);
			Button new_folder = (Button) builder.findViewById(R.id.new_folder);
			new_folder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new_folder();
				}
			});
			copyListView = (ListView) builder.findViewById(R.id.listView1);
			final TextView copyTitle = (TextView) builder.findViewById(R.id.titletext);
			if(move_bool){
				copyTitle.setText("Move To");
			}else{
				copyTitle.setText("Copy To");
			}
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The destination is whatever copyPath holds when OK is pressed. The Copy task
					// reads move_bool and the selection as they stand now.
					copy_bool = true;
					builder.cancel();
					new Copy().execute("");
				}
			});
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancelling drops the selection. The rows' check flags were already reset by
					// the refreshAdapter call above.
					builder.cancel();
					checked_Position.clear();
					checkedbean.clear();
					checked_Path.clear();
				}
			});
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: from the roots, the user enters /sdcard (depth 1) and then its
					// Download folder (depth 2). Back lists the subfolders of /sdcard at depth 1.
					// A second Back returns to the roots with copyPath empty, and Back at depth 0
					// closes the dialog.
					if(entercount !=0){
						entercount--;
						if(entercount == 0){
							copyPath = "";
							copyListView.setAdapter(new DialogAdaper(Utilities.external_memoryList));
							return;
						}
						File current =  new File(copyPath);
						File parent = new File(current.getParent());
						File[] listFile = parent.listFiles();
						copyPath =parent.getAbsolutePath();
						Arrays.sort(listFile, new Comparator<File>(){
							public int compare(File f1, File f2)
							{
								if (f1.isDirectory() && f2.isDirectory() || f1.isDirectory() == f2.isDirectory()) {
									return 0;
								} else if (f1.isDirectory() && !f2.isDirectory()) {
									return -1;
								}
								return 1;
							} });
						ArrayList<Bean> dialogList = new ArrayList<Bean>();
						for (int i = 0; i < listFile.length; i++) {
							if (listFile[i].isDirectory() ) {
								Bean bean = new Bean();
								bean.setFileName(listFile[i].getName());
								bean.setPath(listFile[i].toString());
								dialogList.add(bean);
							}
						}
						DialogAdaper adaper = new DialogAdaper(dialogList);
						copyListView.setAdapter(adaper);
					}else{
						builder.cancel();
					}
				}
			});
			DialogAdaper adaper = new DialogAdaper(Utilities.external_memoryList);
			copyListView.setAdapter(adaper);
			builder.show();

		}else{

			Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_SHORT).show();

		}
	}


	/**
	 * Deletes the children before the folder itself, since File.delete only removes a directory
	 * once it is empty. It tells the media scanner about each removed path.
	 */
	public void delete(File file) {
		if (file.isDirectory()) {
			for (File child : file.listFiles())
				delete(child);
		}
		file.delete();
		update(file);
	}
	/**
	 * Copies src into the folder dst. For a folder, each file is streamed through a 1 KB buffer to
	 * a file of the same name in dst, and each subfolder is created there and copied by recursion.
	 * It runs on Copy's background thread, so label updates go through runOnUiThread.
	 */
	private void copy(File src, File dst) throws IOException {
		if(src.isDirectory()){
			final File[] list = src.listFiles();
			for (int y = 0; y < list.length; y++) {
				// Reset per file, so copyBar shows progress for the current file, not for the
				// whole folder.
				copiedBytes = 0;
				if(!list[y].isDirectory()){
					copy_fileSize = list[y].length();
					copy_fileSize1percent = (copy_fileSize/100);
					InputStream in = new FileInputStream(list[y]);
					OutputStream out = null;
					try {
					final File destination = new File(""+dst.toString()+"/"+list[y].getName());
					Log.e("", destination.toString());
					out = new FileOutputStream(destination);
					final int index = y;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							from.setText(""+list[index].toString());
							to.setText(""+destination.getParent().toString());
						}
					});
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						copiedBytes = copiedBytes+len;
						int percent = (int) (copy_fileSize1percent > 0 ? copiedBytes/copy_fileSize1percent : 100);
						copyBar.setProgress(percent);
						copyBar.setProgress(percent);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								copyRate.setText(""+copyBar.getProgress());
							}
						});
						out.write(buf, 0, len);
					}
					update(destination);
					out.flush();
					} finally {
						// The output is closed first. The nested finally still closes the input if
						// closing the output throws.
						try {
							if(out != null) out.close();
						} finally {
							in.close();
						}
					}
				}else{
					String 	creatingFolder =	dst.toString()+"/"+list[y].getName();
					Log.e("", creatingFolder);
					File newOne = new File(creatingFolder);
					newOne.mkdir();
					update(newOne);
					copy(list[y], newOne);
				}
			}
		}else{
			// In this branch, failures are logged and thrown on. In both branches an
			// IOException reaches doInBackground's catch, and that catch moves on to the next
			// selected item.
			try {
				copy_fileSize = src.length();
				copy_fileSize1percent = (copy_fileSize/100);
				final File destination = new File(""+dst.toString()+"/"+src.getName());
				// Stops a file from being copied onto itself, for example into the folder it
				// already lives in. Opening a FileOutputStream on the source would empty it before
				// it is read.
				if(destination.getCanonicalFile().equals(src.getCanonicalFile())){
					throw new IOException("Source and destination are the same file");
				}
				InputStream in = new FileInputStream(src);
				OutputStream out = null;
				try {
				Log.e("", destination.toString());
				out = new FileOutputStream(destination);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						from.setText(""+src.toString());
						to.setText(""+destination.getParent().toString());
					}
				});
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					copiedBytes = copiedBytes+len;
					int percent = (int) (copy_fileSize1percent > 0 ? copiedBytes/copy_fileSize1percent : 100);
					copyBar.setProgress(percent);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							copyRate.setText(""+copyBar.getProgress());
						}
					});
					out.write(buf, 0, len);
				}
				update(destination);
				out.flush();
				} finally {
					try {
						if(out != null) out.close();
					} finally {
						in.close();
					}
				}
			} catch (Exception e) {
				e.getMessage();
				Log.e("", ""+e);
				throw new IOException(e);
			}
		}
	}
	/**
	 * Asks the media scanner to index one path. It is called after each create, copy and delete in
	 * this class so that other apps see the change.
	 */
	public void update(File updateFile){
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(updateFile));
		sendBroadcast(intent);
	}
	public void folderUpdate(File updateFile){
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intent.setData(Uri.fromFile(updateFile));
		sendBroadcast(intent);
	}


	/**
	 * Walks the tree under root depth-first. Each subfolder adds 1 to folders, and each file adds
	 * 1 to files and its length to fileSize. Totals build up in the fields across calls, and a
	 * failed listing throws to the caller.
	 */
	private void findItems(File root) {
		final File[] list = root.listFiles();
		for (int a = 0; a < list.length; a++) {
			if (list[a].isDirectory()) {
				folders = folders+1;
				findItems(list[a]);
			}else{
				files = files +1;
				fileSize = fileSize +list[a].length();
			}
		}
	}
	/**
	 * Scales bytes by 1024 up to GB and leaves the unit in sizeUnit as a side effect, so callers must
	 * call this before reading sizeUnit. Example: 1,572,864 bytes becomes 1536 KB, then 1.5 MB. Below
	 * 1024 bytes sizeUnit is "Bytes". Anything from 1024 GB up stays in GB, so 2 TB shows as 2048
	 * GB.
	 */
	public  float formatSize(long bytes) {
		float final_size = bytes;
		sizeUnit = "Bytes";
		if (final_size >= 1024) {
			sizeUnit ="KB";
			final_size /= 1024;
			if (final_size >= 1024) {
				sizeUnit ="MB";
				final_size /= 1024;
				if (final_size >= 1024) {
					sizeUnit ="GB";
					final_size /= 1024;
				}
			}
		}
		return final_size;
	}

	/**
	 * Returns the menu to its browse state, leaves selection mode and rebuilds check_List with one
	 * false per entry of Utilities.pdf. It does not empty checked_Path, checked_Position or
	 * checkedbean; callers that need that clear them themselves.
	 */
	private void refreshAdapter(){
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
		for(int i=0;i<Utilities.pdf.size();i++){
			check_List.add(false);
		}
		adapter.notifyDataSetChanged();
		if(preferences.getInt("item_type", 1) == 1){
			listView.invalidateViews();
			adapter.notifyDataSetChanged();
		}else{
			gridView.invalidateViews();
			adapter.notifyDataSetChanged();
		}
		search.setVisibility(View.VISIBLE);
		delete.setVisibility(View.GONE);
	}

	/**
	 * Back first leaves selection mode, then closes search, and only then finishes. Closing search
	 * rebuilds the adapter over the full Utilities.pdf.
	 */
	@Override
	public void onBackPressed() {
		if(check_bool || searchBool){
			if(check_bool){
				file_name.setVisibility(View.VISIBLE);
				refreshAdapter();
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
			}else if(searchBool){
				file_name.setVisibility(View.VISIBLE);
				searchBool = false;
				searchEditText.setVisibility(View.GONE);
				search.setVisibility(View.VISIBLE);
				delete.setVisibility(View.GONE);
				if(preferences.getInt("item_type", 1) == 1){
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					adapter = new MyAdapter11(Pdf_activity.this, Utilities.pdf);
					gridView.setAdapter(adapter);
					listView.setAdapter(adapter);
				}else if(preferences.getInt("item_type",0) == 2){
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					adapter = new MyAdapter11(Pdf_activity.this, Utilities.pdf);
					listView.setAdapter(adapter);
					gridView.setAdapter(adapter);
				}
			}else{
				finish();
			}
		}else{
			finish();
		}
	}

	/**
	 * Copies or moves the selected items into copyPath on a background thread, with a progress
	 * dialog built in onPreExecute.
	 */
	class Copy extends AsyncTask<String, Integer, Boolean> {
		// The selection as it was when the task started, and the paths whose copy succeeded.
		ArrayList<String> paths;
		ArrayList<String> copied = new ArrayList<String>();
		Dialog builder;
		Button cancel;
		Button hide;

		/**
		 * paths is a copy, so clearing checked_Path elsewhere during the run does not change what
		 * is copied. The dialog ignores back presses. Hide only closes the dialog while the copy
		 * goes on, and Cancel also clears copy_bool.
		 */
		@Override
		protected void onPreExecute() {
			files_count = 0;
			paths = new ArrayList<String>(checked_Path);
			builder = new Dialog(Pdf_activity.this);
			builder.setCancelable(false);
			builder.setContentView(R.layout.copy_progress);
			if(move_bool){
				builder.setTitle("Files are moving...");
			}else{
				builder.setTitle("Files are copying..");
			}

			copyFilesCount = (TextView) builder.findViewById(R.id.copyFilesCount);
			from = (TextView) builder.findViewById(R.id.fromMain);
			to = (TextView) builder.findViewById(R.id.toMain);
			copyRate = (TextView) builder.findViewById(R.id.CopyRate);
			copyBar = (SeekBar) builder.findViewById(R.id.seekbarCopy);
			copyBarCount= (SeekBar) builder.findViewById(R.id.seekbarcount);
			cancel = (Button) builder.findViewById(R.id.cancel_copy);
			hide = (Button) builder.findViewById(R.id.HideCopy);
			hide.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					copy_bool = false;
					builder.dismiss();
				}
			});
			copyBarCount.setEnabled(false);
			copyBar.setEnabled(false);
			// One step per selected item, so 3 items give a bar from 0 to 3.
			copyBarCount.setMax(paths.size());
			copyBar.setProgress(0);
			copyRate.setText("0 %");
			builder.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			for(int i=0;i<paths.size();i++){
				// Cancel takes effect here, between items, so an item already in progress finishes
				// first.
				if(!copy_bool){
					break;
				}
				files_count = files_count+1;
				copyBarCount.setProgress(files_count);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						copyFilesCount.setText(""+files_count+" / "+paths.size());
					}
				});
				// Per-item counters start from zero so the file bar begins empty.
				copiedBytes = 0;
				copy_fileSize =0;
				copy_fileSize1percent = 0;
				File copyed_file = new File(paths.get(i));
				Log.e("", paths.get(i).toString());
				File itemFolder = new File(copyPath);
				try {
					// A folder is recreated by name inside the destination and its contents are
					// copied into it. A file is copied straight into the destination.
					if(copyed_file.isDirectory()){
						String destination  = itemFolder.toString()+"/"+copyed_file.getName();
						File creating_Folder = new File(destination);
						creating_Folder.mkdir();
						update(creating_Folder);
						copy(copyed_file, creating_Folder);
					}else{
						copiedBytes = 0;
						copy(copyed_file, itemFolder);
					}
					// Reached only when copy returned normally. A failure is printed, and the loop
					// goes on to the next item.
					copied.add(paths.get(i));
				}catch (Exception e1) {
					e1.printStackTrace();
				}

			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			copyBar.setProgress(values[0]);
			copyRate.setText("downloading "+values[0]+"%");
		}

		/**
		 * For a move, the sources are deleted only after the loop has finished, never while an
		 * item is still being copied. The result toast and the dialog close run only while
		 * copy_bool is still true. After a cancel, the Cancel button has already dismissed the
		 * dialog, and a cancelled move deletes no source.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if(move_bool){
				for(int i=0;copy_bool && i<copied.size();i++){
					File file = new File(copied.get(i));
					delete(file);
				}
				// the moved files' rows go as Delete removes them
				for(int i=0;copy_bool && i<checkedbean.size();i++){
					// A row whose copy failed stays listed, since its source was not deleted.
					if(!copied.contains(checkedbean.get(i).getPath())) continue;
					files_list.remove(checkedbean.get(i));
					Utilities.pdf.remove(checkedbean.get(i));
				}
				adapter.notifyDataSetChanged();
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
			}else if(!move_bool){
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
			}
			check_bool = false;
			for(int j=0;j<check_List.size();j++){
				check_List.set(j, false);
			}
			if(copy_bool){
				// Example: 3 selected and 2 copied gives the partial-failure toast, for a copy or
				// a move alike.
				if(copied.size() < paths.size()){
				Toast.makeText(getApplicationContext(), "Some files could not be copied", 1000).show();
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

	/**
	 * Folder list for the copy dialog. It keeps its own copy of the Bean list, shows each entry
	 * with a folder icon and enters that folder when a row is tapped.
	 */
	class DialogAdaper extends BaseAdapter {
		LayoutInflater inflater = null;
		ArrayList<Bean> beanList = new ArrayList<Bean>();
		public DialogAdaper(ArrayList<Bean> beanList){
			this.beanList.addAll(beanList);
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
			// A new row view is inflated on every call; convertView is not reused.
			convertView = inflater.inflate(R.layout.custome_list, null);
			TextView name = (TextView) convertView.findViewById(R.id.textView_file);
			ImageView img_view = (ImageView) convertView.findViewById(R.id.imageView1);
			img_view.getLayoutParams().width=width/6;
			img_view.getLayoutParams().height=width/6;
			img_view.setBackgroundResource(R.drawable.foldericon1);
			name.setText(""+beanList.get(position).getFileName());
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					File folder = new File(beanList.get(position).getPath());
					enterinto(folder);
				}
			});
			return convertView;
		}
		/**
		 * A null listing, for an unreadable path or one that is not a folder, shows a toast and
		 * leaves entercount and copyPath as they were. Otherwise the depth goes up by one,
		 * copyPath moves to the folder and only its subfolders are listed.
		 */
		private void enterinto(File folder){
			final File[] listFile = folder.listFiles();
			if(listFile == null){
				Toast.makeText(Pdf_activity.this, "Folder cannot be opened", Toast.LENGTH_SHORT).show();
				return;
			}
			entercount++;
			copyPath = folder.getAbsolutePath();
			Arrays.sort(listFile, new Comparator<File>(){
				public int compare(File f1, File f2)
				{
					if (f1.isDirectory() && f2.isDirectory() || f1.isDirectory() == f2.isDirectory()) {
						return 0;
					} else if (f1.isDirectory() && !f2.isDirectory()) {
						return -1;
					}
					return 1;
				} });

			ArrayList<Bean> dialogList =  new ArrayList<Bean>();
			for (int i = 0; i < listFile.length; i++) {
				if (listFile[i].isDirectory() ) {
					Bean bean = new Bean();
					bean.setFileName(listFile[i].getName());
					bean.setPath(listFile[i].toString());
					dialogList.add(bean);
				}
			}
			DialogAdaper adaper =  new DialogAdaper(dialogList);
			copyListView.setAdapter(adaper);
		}
	}

	/**
	 * Row adapter for both the list and the grid. Its state lives in the activity's files_list and
	 * check_List, so building a new adapter replaces the rows and flags of the previous one.
	 */
	protected  class MyAdapter11 extends BaseAdapter{
		LayoutInflater inflater;
		Context context;
		View view;
		Initilize initilize;
		/**
		 * Clears check_List and files_list, then adds one false flag per row so the two stay the
		 * same size.
		 */
		public  MyAdapter11(Context context1,ArrayList<Bean> list){
			this.context = context1;
			check_List.clear();
			files_list.clear();
			files_list.addAll(list);
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for(int j = 0;j< list.size();j++){
				check_List.add(false);
				Bitmap thumbnails;
				thumbnails = BitmapFactory.decodeResource(getResources(), R.drawable.documents);
				audio_thumbNails.add(thumbnails);
				audio_get_bool.add(false);
			}
		}
		@Override
		public int getCount() {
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
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			// A recycled view carries its Initilize holder as its tag, so the view lookups run
			// only when a view is first inflated. The layout inflated follows the stored
			// item_type.
			view = arg1;
			if(view==null){
				initilize = new Initilize(view, preferences.getInt("item_type", 1));
				if(preferences.getInt("item_type", 1) == 1){
					view = inflater.inflate(R.layout.custome_list, arg2, false);
					initilize.viewLayout = (LinearLayout) view.findViewById(R.id.custome_list);
					initilize.Seperate_checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
				}else if(preferences.getInt("item_type",0) == 2){
				view = inflater.inflate(R.layout.custome_gridview, arg2, false);
					initilize.viewLayout = (LinearLayout) view.findViewById(R.id.custome_list);
					initilize.Seperate_checkBox = (CheckBox) view.findViewById(R.id.grid_checkbox);
				}
				initilize.file_name_tv = (TextView) view.findViewById(R.id.textView_file);
				initilize.imageView = (ImageView) view.findViewById(R.id.imageView1);
				initilize.imageView.getLayoutParams().height = width / 6;
				initilize.imageView.getLayoutParams().width = width / 6;

				if(preferences.getBoolean("applydarkToggle",false)){
					initilize.file_name_tv.setTextColor(getResources().getColor(R.color.darktextcolor));
				}
				view.setTag(initilize);
			}else{
				initilize = (Initilize) view.getTag();
			}
			// Check state and background are set on every bind, since a recycled view may come
			// from a row with a different state.
			initilize.Seperate_checkBox.setChecked(check_List.get(position));
			if(check_bool){
				initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
			}else{
				initilize.Seperate_checkBox.setVisibility(View.GONE);
			}
			if(check_List.get(position)){
				initilize.viewLayout.setBackgroundColor(Color.GRAY);
			}else{
				// The background is white only when there is neither a background bitmap nor the
				// dark theme. Otherwise it is transparent so the background shows through.
				if(Utilities.backgroundBitmap ==null && !preferences.getBoolean("applydarkToggle", false)){
					initilize.viewLayout.setBackgroundColor(Color.WHITE);
				}else{
					initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
				}
			}
			initilize.file_name_tv.setText(""+files_list.get(position).getFileName());
			String lowerName = files_list.get(position).getFileName().toLowerCase();
			if(lowerName.endsWith(".txt") || lowerName.endsWith(".docx") || lowerName.endsWith(".doc")){
				initilize.imageView.setImageResource(R.drawable.text);
			}else	if(lowerName.endsWith(".pdf")){
				initilize.imageView.setImageResource(R.drawable.pdf);
			}
			initilize.Seperate_checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles this row the same way a tap in selection mode does.
					boolean state = check_List.get(position);
					if(state){
						checked_Path.remove(files_list.get(position).getPath());
						check_List.set(position, false);
						// new Integer makes this call remove(Object), which removes the value
						// rather than the element at that index. Example: with [4, 1], unchecking
						// row 1 leaves [4].
						checked_Position.remove(new Integer(position));
						checkedbean.remove(files_list.get(position));
						if(preferences.getInt("item_type", 1) ==1){
							listView.invalidateViews();
						}else{
							gridView.invalidateViews();
						}

					}else if(!state){
						checked_Path.add(files_list.get(position).getPath());
						check_List.set(position, true);
						checked_Position.add(position);
						checkedbean.add(files_list.get(position));
						if(preferences.getInt("item_type", 1) ==1){
							listView.invalidateViews();
						}else{
							gridView.invalidateViews();
						}
					}
					Log.e("path = ", ""+checked_Path);
					Log.e("position =", ""+checked_Position);
				}
			});
			// The first long press turns on selection mode, shows the selection menu items and
			// checks this row. Later long presses only show the action buttons again.
			view.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					delete.setVisibility(View.VISIBLE);
					check_X.setVisibility(View.VISIBLE);
					cut.setVisibility(View.VISIBLE);
					copy.setVisibility(View.VISIBLE);
					share.setVisibility(View.VISIBLE);
					if(!check_bool){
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
						if(preferences.getInt("item_type", 1) ==1){
							listView.invalidateViews();
						}else{
							gridView.invalidateViews();
						}
					}
					return false;
				}

			});
			// In selection mode a tap toggles the row. Otherwise a .pdf opens through its
			// FileProvider content URI as application/pdf, and if no app can open it the toast is
			// shown. Other files do nothing on tap.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(check_bool){
							boolean state = check_List.get(position);
							if(state){
								checked_Path.remove(files_list.get(position).getPath());
								check_List.set(position, false);
								checked_Position.remove(new Integer(position));
								checkedbean.remove(files_list.get(position));
								if(preferences.getInt("item_type", 1) ==1){
									listView.invalidateViews();
								}else{
									gridView.invalidateViews();
								}
							}else if(!state){
								checked_Path.add(files_list.get(position).getPath());
								check_List.set(position, true);
								checked_Position.add(position);
								checkedbean.add(files_list.get(position));
								if(preferences.getInt("item_type", 1) ==1){
									listView.invalidateViews();
								}else{
									gridView.invalidateViews();
								}
							}
							Log.e("path = ", ""+checked_Path);
							Log.e("position =", ""+checked_Position);
					}else{
						String path = files_list.get(position).getPath();
						if (path.toLowerCase().endsWith(".pdf")) {
							try {
								Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(path)), "application/pdf");

								startActivity(intent);
							} catch (Exception e) {
								Toast.makeText(Pdf_activity.this, "sorry, no Applications Available", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			});
			return view;
		}
	}
	/**
	 * Per-row view holder. getView fills its fields after it is constructed.
	 */
	class Initilize{
		CheckBox Seperate_checkBox;
		ImageView imageView;
		TextView file_name_tv;
		LinearLayout viewLayout;
		public  Initilize(View view,int itemType){

		}
	}

	/**
	 * Shows the ad view and starts loading a request built by Utilities.adRequest. The listener's
	 * overrides only call the base methods.
	 */
	private void nativebanner()
	{
		final NativeExpressAdView mNativeAd = (NativeExpressAdView) this
				.findViewById(R.id.nativeadd);
		mNativeAd.setVisibility(View.VISIBLE);
		// The id marks this device as a test device in the ad request.
		final AdRequest adRequest = Utilities.adRequest(this);
		// Start loading the ad
		mNativeAd.loadAd(adRequest);
		mNativeAd.setAdListener(new AdListener() {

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
