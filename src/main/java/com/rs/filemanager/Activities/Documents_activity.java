/*
 * Shows the .txt, .doc and .docx files held in the shared Utilities.textFiles list as a list or a
 * grid, chosen by the "item_type" preference (1 list, 2 grid), and lets the user open, search,
 * select and act on them. A long press enters selection mode. The selection is kept in step across
 * checked_Path, checked_Position, checkedbean and the per-row flags in check_List, and most
 * actions read those lists and then clear them. Copy and move pick a target folder in a dialog
 * browser and then run the Copy task off the UI thread; for a move, the task deletes the copied
 * sources afterwards. DocAsync rescans the storage roots and rebuilds the adapter with what it
 * finds. Many methods show or hide options menu items, so they rely on onCreateOptionsMenu having
 * run first.
 */
package com.rs.filemanager.Activities;

import android.Manifest;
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
import androidx.core.app.ActivityCompat;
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

@SuppressLint("ValidFragment") public class Documents_activity extends AppCompatActivity {
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	Context context;
	/**
	 * Paths of the selected rows, in the order they were selected. Being static, the list is
	 * shared by every instance of this activity, and onCreate replaces it with an empty list each
	 * time.
	 */
	static ArrayList<String> checked_Path;
	static ArrayList<Integer> checked_Position;
	/**
	 * check_List holds one selection flag per row of files_list, index for index. MyAdapter11's
	 * constructor rebuilds it to the new row count, and getView reads it to tick boxes and shade
	 * rows. audio_get_bool gains one false entry per row in that constructor.
	 */
	ArrayList<Boolean> check_List, audio_get_bool;
	MyAdapter11 adapter;
	EditText searchEditText;
	TextView file_name;
	Button cut, copy, share, delete, list_grid, check_X, devider,
			search;
	boolean check_bool = false, searchBool = false;

	ArrayList<Bitmap> audio_thumbNails;
	/**
	 * The rows the adapter shows. MyAdapter11 clears it and copies the given list into it, so it
	 * holds the same Bean objects as Utilities.textFiles or a search result, and changing a Bean
	 * here changes it there too.
	 */
	ArrayList<Bean> files_list = new ArrayList<>();

	boolean optionmenu = false;
	Menu menu;
	ArrayList<Bean> checkedbean;
	/**
	 * sizeUnit is written by formatSize and must be read right after that call.
	 */
	String sizeUnit, path;
	/**
	 * folders and files are counters that findItems adds to, so callers zero them first.
	 * entercount is how many folders deep the copy dialog's browser has gone, with 0 meaning the
	 * list of storage roots.
	 */
	int folders, files, files_count, entercount, height, width;
	/**
	 * fileSize is findItems' running byte total. copy_fileSize and copy_fileSize1percent describe
	 * the file being copied, and copiedBytes counts its bytes written so far; together they give
	 * the progress percentage in copy().
	 */
	long fileSize, copy_fileSize, copy_fileSize1percent, copiedBytes;
	SeekBar copyBar, copyBarCount;
	TextView copyRate, from, to, copyFilesCount, sub_title;
	ListView listView, copyListView;
	GridView gridView;
	InputStream in;
	/**
	 * copy_bool is set when a copy starts and cleared by the progress dialog's cancel button; Copy
	 * checks it before each selected item and again when it finishes. move_bool picks cut (true)
	 * or copy (false) for the dialog title and for onPostExecute.
	 */
	boolean isnet, copy_bool, image_bool = true, move_bool = false;
	RelativeLayout homerel;
	Button homebtn, listgridbtn;
	int i;
	ConnectionFinder connectionFinder;
	ImageView backImage;
	RelativeLayout mainLayout;
	private Toolbar toolbar;
	/**
	 * The folder the copy dialog is currently showing, and the target Copy writes into; copyTo
	 * sets it to "" while the storage-root list is shown.
	 */
	String copyPath;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Scan output that onCall and dir append to; DocAsync swaps in a fresh list before each scan.
	 */
	ArrayList<Bean> scanList = new ArrayList<Bean>();

	@Override public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.files_listview);
		this.context = this;
		// The screen size in pixels, kept in width and height, sizes the toolbar buttons, the copy
		// dialog and the row icons below.
		DisplayMetrics metrics = new DisplayMetrics();
		Documents_activity.this.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		this.width = metrics.widthPixels;
		this.height = metrics.heightPixels;

		// binding the ToolBar
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("");

		setSupportActionBar(toolbar);

		connectionFinder = new ConnectionFinder(Documents_activity.this);
		// The ad view is loaded only when a connection is reported at start.
		isnet = connectionFinder.isConnectingToInternet();

		if (isnet == true) {
			nativebanner();
		}

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		refreshLayout.setColorScheme(android.R.color.holo_orange_light,
				android.R.color.holo_red_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light);
		// A swipe clears the shared list and shows the spinner; DocAsync's onPostExecute hides the
		// spinner again.
		refreshLayout.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					@Override public void onRefresh() {
						// The list is emptied while DocAsync rescans; its onPostExecute fills it
						// again.
						Utilities.textFiles.clear();
						adapter.notifyDataSetChanged();
						refreshLayout.setRefreshing(true);
						new DocAsync().execute();

					}
				});

		// Fresh selection lists for this instance. Because checked_Path is static, this also drops
		// any selection left by an earlier instance.
		checked_Path = new ArrayList<String>();
		check_List = new ArrayList<Boolean>();
		checked_Position = new ArrayList<Integer>();
		checkedbean = new ArrayList<Bean>();
		audio_thumbNails = new ArrayList<Bitmap>();
		audio_get_bool = new ArrayList<Boolean>();
		checked_Path.clear();
		checked_Position.clear();
		checkedbean.clear();
		this.preferences = Documents_activity.this
				.getSharedPreferences(this.getPackageName(),
						Context.MODE_PRIVATE);
		this.editor = this.preferences.edit();
		this.mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

		// The background is chosen in this order: a bitmap set in Utilities wins, else the dark
		// colour when "applydarkToggle" is on, else the normal colour. MyAdapter11 follows the
		// same rule to make unselected rows transparent or white.
		if (Utilities.backgroundBitmap != null) {
			ImageView backImage = (ImageView) findViewById(R.id.backImage);
			backImage.setImageBitmap(Utilities.backgroundBitmap);
		} else if (this.preferences.getBoolean("applydarkToggle", false)) {
			this.mainLayout
					.setBackgroundColor(getResources().getColor(R.color.dark));
		} else {
			this.mainLayout
					.setBackgroundColor(getResources().getColor(R.color.normal));
		}

		listView = (ListView) findViewById(R.id.listView_file);
		gridView = (GridView) findViewById(R.id.gridView_files);

		searchEditText = (EditText) findViewById(R.id.searchEdit);
		file_name = (TextView) findViewById(R.id.file_name);
		file_name.setText("Documents");

		cut = (Button) findViewById(R.id.cut_sep);
		copy = (Button) findViewById(R.id.copy_sep);
		delete = (Button) findViewById(R.id.delete);

		search = (Button) findViewById(R.id.search);

		share = (Button) findViewById(R.id.share);

		check_X = (Button) findViewById(R.id.X);
		list_grid = (Button) findViewById(R.id.list_grid_sep);
		// Deletes each selected path with File.delete, which removes files and empty folders, and
		// sends a media scan for each. The rows are then taken out of both files_list and the
		// shared list, and the selection is reset.
		delete.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View arg0) {
				if (checked_Path.size() == 0) {
					Toast.makeText(Documents_activity.this, "No files selected",
							Toast.LENGTH_SHORT).show();
				} else {
					check_List.clear();
					for (String src : checked_Path) {
						File file = new File(src);
						file.delete();
						update(file);
					}
					Collections.sort(checked_Position);
					// Walks checkedbean from the end; each remove(Object) drops the first matching
					// Bean from files_list and from the shared list, whatever its index.
					for (int i = checkedbean.size(); i > 0; i--) {
						files_list.remove(checkedbean.get(i - 1));
						Utilities.textFiles.remove(checkedbean.get(i - 1));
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
					// After the removal, check_List is refilled with one false flag per remaining
					// entry of the shared list.
					for (int j = 0; j < Utilities.textFiles.size(); j++) {
						check_List.add(false);
					}
					adapter.notifyDataSetChanged();
					// refreshAdapter resets the menu, rebuilds check_List again and hides delete;
					// the lines below hide the other action buttons.
					refreshAdapter();
					check_X.setVisibility(View.GONE);
					cut.setVisibility(View.GONE);
					copy.setVisibility(View.GONE);
					share.setVisibility(View.GONE);
				}

			}
		});

		// Button sizes follow the screen. On a 1080 x 1920 screen the search button is 1080 / 15 =
		// 72 pixels square, the bar is 1920 / 12 = 160 pixels high, and the home, view and divider
		// buttons are 1920 / 25 = 76 pixels square.
		search.getLayoutParams().height = this.width / 15;
		search.getLayoutParams().width = this.width / 15;
		search.setBackgroundResource(R.drawable.search);
		this.homerel = (RelativeLayout) findViewById(R.id.homerel);
		this.homebtn = (Button) findViewById(R.id.homebutton);
		this.listgridbtn = (Button) findViewById(R.id.listgridbtn);
		homerel.getLayoutParams().height = this.height / 12;
		homebtn.getLayoutParams().width = this.height / 25;
		homebtn.getLayoutParams().height = this.height / 25;
		listgridbtn.getLayoutParams().width = this.height / 25;
		listgridbtn.getLayoutParams().height = this.height / 25;

		this.devider = (Button) findViewById(R.id.devider);
		devider.getLayoutParams().width = this.height / 25;
		devider.getLayoutParams().height = this.height / 25;

		this.sub_title = (TextView) findViewById(R.id.sub_title);

		this.sub_title.setText("Documents");

		homebtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Documents_activity.this.finish();
			}
		});

		// The button's icon shows the current mode: list_icon for item_type 1, grid_icon
		// otherwise.
		if (preferences.getInt("item_type", 1) == 1) {
			listgridbtn.setBackgroundResource(R.drawable.list_icon);
		} else {
			listgridbtn.setBackgroundResource(R.drawable.grid_icon);
		}

		// Flips item_type between 1 and 2, stores it with commit, swaps which view is visible and
		// binds a new adapter to that view. The new adapter is built over Utilities.textFiles, so
		// any search filter and all selection flags are dropped.
		listgridbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (preferences.getInt("item_type", 1) == 1) {
					listgridbtn.setBackgroundResource(R.drawable.grid_icon);
					editor.putInt("item_type", 2);
					editor.commit();
					gridView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					adapter = new MyAdapter11(Documents_activity.this,
							Utilities.textFiles);
					gridView.setAdapter(adapter);
				} else {
					listgridbtn.setBackgroundResource(R.drawable.list_icon);
					editor.putInt("item_type", 1);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter = new MyAdapter11(Documents_activity.this,
							Utilities.textFiles);
					listView.setAdapter(adapter);
				}
			}
		});
		// Swaps the title for the search field, marks search mode for onBackPressed, and opens the
		// soft keyboard on the field.
		search.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				file_name.setVisibility(View.GONE);
				searchBool = true;
				searchEditText.setVisibility(View.VISIBLE);
				searchEditText.setText("");

				InputMethodManager mgr = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// SHOW_FORCED brings up the keyboard even though the user has not touched the
				// field.
				mgr.toggleSoftInputFromWindow(
						searchEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
				searchEditText.requestFocus();
				search.setVisibility(View.GONE);

			}
		});

		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start,
												int before, int count) {
			}

			@Override public void beforeTextChanged(CharSequence s, int start,
													int count, int after) {
			}

			// Filters the shared list on every edit. The lowercased query is matched against the
			// lowercased full path, not only the name, so "report" matches
			// "/storage/emulated/0/Reports/q1.txt". An empty query matches every path, since any
			// string contains "".
			@Override public void afterTextChanged(Editable s) {
				ArrayList<Bean> beanList = new ArrayList<Bean>();
				String query = s.toString().toLowerCase();
				for (int i = 0; i < Utilities.textFiles.size(); i++) {
					if (Utilities.textFiles.get(i).getPath().toLowerCase()
							.contains(query)) {
						beanList.add(Utilities.textFiles.get(i));
					}
				}

				if (preferences.getInt("item_type", 1) == 1) {
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					// Each edit builds a new adapter over the matches, so files_list becomes the
					// filtered rows and check_List is reset to all false. The same adapter is set
					// on both views, and only the view for the current item_type is shown.
					adapter = new MyAdapter11(Documents_activity.this, beanList);
					gridView.setAdapter(adapter);
					listView.setAdapter(adapter);
				} else if (preferences.getInt("item_type", 0) == 2) {
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					adapter = new MyAdapter11(Documents_activity.this, beanList);
					listView.setAdapter(adapter);
					gridView.setAdapter(adapter);
				}

			}

		});
		// Cut and copy both go through copyTo; move_bool decides whether Copy deletes the sources
		// afterwards.
		cut.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View arg0) {
				move_bool = true;
				copyTo();
			}
		});
		copy.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View arg0) {
				move_bool = false;
				copyTo();
			}
		});
		// Leaves selection mode: clears the three selection lists, hides the action buttons and
		// unticks every row. The loop needs check_List to have at least as many entries as
		// files_list, which MyAdapter11's constructor provides.
		check_X.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View arg0) {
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
				if (preferences.getInt("item_type", 1) == 1) {
					listView.invalidateViews();
				} else {
					gridView.invalidateViews();
				}
			}
		});
		// Offers the same list/grid choice as list_grid(), but only invalidates rows and does not
		// call notifyDataSetChanged.
		list_grid.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View arg0) {
				AlertDialog.Builder ad = new AlertDialog.Builder(
						Documents_activity.this);
				final CharSequence[] cr = { "list", "grid" };
				ad.setItems(cr, new DialogInterface.OnClickListener() {

					@Override public void onClick(DialogInterface dialog,
												  int location) {
						// The == test works because cr holds the very string literals compared
						// here; if either side were a string built at runtime, no branch would
						// match.
						if (cr[location] == "list") {
							// i is the type before the change, so the refresh goes to the view
							// that was showing when the dialog opened.
							int i = preferences.getInt("item_type", 1);
							editor.putInt("item_type", 1);
							editor.commit();
							gridView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							if (i == 1) {
								listView.invalidateViews();
							} else {
								gridView.invalidateViews();
							}
						} else if (cr[location] == "grid") {
							int i = preferences.getInt("item_type", 1);
							editor.putInt("item_type", 2);
							editor.commit();
							listView.setVisibility(View.GONE);
							gridView.setVisibility(View.VISIBLE);
							if (i == 1) {
								listView.invalidateViews();
							} else {
								gridView.invalidateViews();
							}
						}
					}
				});
				ad.show();
			}
		});

		// The initial binding puts one adapter over the shared list on both views and shows the
		// view for item_type; any exception here is caught and ignored.
		try {
			if (preferences.getInt("item_type", 1) == 1) {

				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter = new MyAdapter11(Documents_activity.this, Utilities.textFiles);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			} else if (preferences.getInt("item_type", 0) == 2) {

				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter = new MyAdapter11(Documents_activity.this, Utilities.textFiles);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Inflates the menu and keeps it in the menu field, which the selection handlers and actions
	 * use to show and hide items.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = Documents_activity.this.getMenuInflater();
		inflater.inflate(R.menu.item_menu, menu);
		this.menu = menu;
		// optionmenu makes this preset run once per activity instance; if the menu is created
		// again, the items keep the visibility set in the menu XML.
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
	 * Toggles select-all. If every flag in check_List is true, the selection is cleared; otherwise
	 * every row of files_list is selected. For flags [true, true] the loop ends with selAll_bool
	 * true and everything is unselected. For [true, false] both markers get set, selAll_bool is
	 * reset, and all rows are selected.
	 */
	private void selectUnSelectAll() {
		boolean selAll_bool = false, unSelAll_bool = false;
		// On an empty check_List neither marker is set, so the select branch runs over files_list.
		for (int i = 0; i < check_List.size(); i++) {
			if (check_List.get(i)) {
				selAll_bool = true;
			} else {
				unSelAll_bool = true;
			}
			if (selAll_bool && unSelAll_bool) {
				selAll_bool = false;
				break;
			}
		}
		checked_Position.clear();
		checkedbean.clear();
		if (selAll_bool) {
			checked_Path.clear();
			for (int i = 0; i < files_list.size(); i++) {
				check_List.set(i, false);
			}
		} else {
			// The three selection lists are rebuilt from scratch in row order, so each entry of
			// checked_Position equals its row index.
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
	 * Most menu items call a helper that works on the current selection; menunew, menupaste,
	 * menusetringtone and menusetwallpaper do nothing here.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			// Unlike the swipe, this path does not start the spinner, though DocAsync's
			// onPostExecute still stops it.
			case R.id.menurefresh:
				// Cleared as in the swipe refresh.
				Utilities.textFiles.clear();
				adapter.notifyDataSetChanged();
				new DocAsync().execute();

				break;
			case R.id.menuview:
				list_grid();
				break;
			case R.id.menunew:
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
	 * Appends matching files under one storage root to scanList, which DocAsync sets up before
	 * each scan. If the root cannot be listed, listFiles() returns null and the outer catch makes
	 * the root contribute nothing.
	 */
	private void onCall(String name) {
		try {
			File listFile[] = new File(name).listFiles();
			for (int i = 0; i < listFile.length; i++) {
				if (listFile[i].isDirectory()) {
					try {
						dir(new File(listFile[i].toString()));
					} catch (Exception e) {

					}
				} else {
					String name1 = listFile[i].toString().toLowerCase();
					// The name is lowercased first, so ".TXT" and ".Docx" match as well.
					if (name1.endsWith(".txt") || name1.endsWith(".doc") || name1.endsWith(".docx")) {
						Bean bean1 = new Bean();
						bean1.setFileName(listFile[i].getName());
						bean1.setPath(listFile[i].getAbsolutePath());
						scanList.add(bean1);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Recursive walk that onCall runs for each subfolder, adding .txt, .doc and .docx files to
	 * scanList. If folder cannot be listed, listFiles returns null and reading its length throws,
	 * which the caller's try catches.
	 */
	public void dir(File folder) {
		String name;
		File listFile[] = folder.listFiles();

		for (int i = 0; i < listFile.length; i++) {
			// The per-entry try means a failure in one subtree, such as an unreadable subfolder,
			// skips only that entry, and the loop carries on with its siblings.
			try {
				if (listFile[i].isDirectory()) {

					dir(listFile[i]);

				} else {
					// The full path is lowercased before the test, so "NOTES.TXT" also matches.
					name = listFile[i].toString().toLowerCase();
					if (name.endsWith(".txt") || name.endsWith(".doc") || name.endsWith(".docx")) {
						Bean bean1 = new Bean();
						bean1.setFileName(listFile[i].getName());
						bean1.setPath(listFile[i].getAbsolutePath());
						scanList.add(bean1);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	// open as
	public void openas() {
		if (checked_Path.size() != 0 || checked_Path.size() > 1) {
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

			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// FileProvider turns the path into a content URI under this app's provider authority,
			// and the read-grant flag lets the receiving app open it.
			Uri uri = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(checked_Path.get(0)));
			i.setDataAndType(uri, "*/*");
			startActivity(i);
			search.setVisibility(View.VISIBLE);
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			check_bool = false;
			for (int j = 0; j < check_List.size(); j++) {
				check_List.set(j, false);
			}
			adapter.notifyDataSetChanged();
			listView.invalidateViews();

		} else {
			Toast.makeText(getApplicationContext(),
					"Select only one file", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Renames one selected file through a dialog; with zero or several selected paths it only
	 * shows a toast.
	 */
	public void rename() {
		if (checked_Path.size() == 0) {
			Toast.makeText(getApplicationContext(),
					"Select a file to Rename", Toast.LENGTH_LONG).show();
		} else if (checked_Path.size() > 1) {
			Toast.makeText(getApplicationContext(),
					"Rename no possible to multiple files", Toast.LENGTH_LONG).show();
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
			final Dialog dialog = new Dialog(Documents_activity.this);
			dialog.setTitle("Rename File");
			dialog.setContentView(R.layout.rename_layout);

			final EditText renameEdit = (EditText) dialog
					.findViewById(R.id.renameEditText);

			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

			// path and position are copied into finals now because the selection lists are cleared
			// just before the dialog shows, while the OK handler runs later.
			final String path = checked_Path.get(0);
			final int position = checked_Position.get(0);
			File file = new File(path);
			renameEdit.setText((new StringBuilder()).append(file.getName()).toString());
			// Preselects the name without its last extension, so typing replaces only the base
			// name. For "notes.txt" the dot is at 5, j = 9 - 5 = 4 and the selection is 0 to 5,
			// which is "notes". For ".nomedia" (dot at 0), or a name with no dot, the whole name
			// is selected.
			int i = file.getName().lastIndexOf(".");
			if (i == 0 || i == -1) {
				renameEdit.setSelection(0, file.getName().length());
			} else {
				int j = file.getName().length() - i;
				renameEdit.setSelection(0, file.getName().length() - j);
			}
			Button cancel = (Button) dialog.findViewById(R.id.rename_cancel);
			Button ok = (Button) dialog.findViewById(R.id.rename_ok);
			cancel.setOnClickListener(new OnClickListener() {

				@Override public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			ok.setOnClickListener(new OnClickListener() {

				@Override public void onClick(View arg0) {
					if (renameEdit.getText().toString().trim().equals("")) {
						Toast.makeText(getApplicationContext(),
								"File name should not empty..!", Toast.LENGTH_LONG).show();
					} else {
						String new_name = renameEdit.getText().toString()
								.trim();
						File sourcefile = new File(path);
						// The renamed file stays in the same parent folder, under the name as
						// typed after trim.
						String new_namepath = sourcefile.getParent() + "/"
								+ new_name;
						File destinatiofile = new File(new_namepath);
						// Only a true result from Utilities.renameWithoutReplacing updates the
						// row; otherwise the dialog stays open with a failure toast.
						if (Utilities.renameWithoutReplacing(sourcefile, destinatiofile)) {
							Toast.makeText(getApplicationContext(),
									"Rename successfully", Toast.LENGTH_LONG).show();
							// The Bean at position is the same object held in Utilities.textFiles,
							// so setting its name and path updates the shared list too.
							Bean renamedBean = files_list.get(position);
							renamedBean.setFileName(new_name);
							renamedBean.setPath(new_namepath);
							check_List
									.set(position, false);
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
							dialog.dismiss();
						} else {
							Toast.makeText(getApplicationContext(),
									"Rename failed", Toast.LENGTH_LONG).show();
						}

					}
				}
			});
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
			dialog.show();
		}
	}

	/**
	 * Sends every selected path at once with ACTION_SEND_MULTIPLE, each as a FileProvider content
	 * URI, then clears the selection and unticks all rows.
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

			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
			// EXTRA_SUBJECT receives the path list itself.
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, checked_Path);
			shareIntent.setType("*/*");
			ArrayList<Uri> files = new ArrayList<Uri>();
			for (String path : checked_Path) {

				File file = new File(path);

				Uri uri = FileProvider.getUriForFile
						(context, "com.rs.filemanager.fileprovider", file);
				files.add(uri);
			}
			shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
			startActivity(shareIntent);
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
			Toast.makeText(getApplicationContext(), "No files selected",
					Toast.LENGTH_LONG).show();
		}
	}

	// list_grid
	void list_grid() {
		// Switches between list and grid by writing item_type and swapping view visibility; rows
		// inflated after this follow the stored type in getView.
		AlertDialog.Builder ad = new AlertDialog.Builder(Documents_activity.this);
		final CharSequence[] cr = { "list", "grid" };
		ad.setItems(cr, new DialogInterface.OnClickListener() {

			@Override public void onClick(DialogInterface dialog, int location) {
				if (cr[location] == "list") {
					int i = preferences.getInt("item_type", 1);
					editor.putInt("item_type", 1);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					if (i == 1) {
						adapter.notifyDataSetChanged();
						listView.invalidateViews();
					} else {
						adapter.notifyDataSetChanged();
						gridView.invalidateViews();
					}
				} else if (cr[location] == "grid") {
					int i = preferences.getInt("item_type", 1);
					editor.putInt("item_type", 2);
					editor.commit();
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					if (i == 1) {
						adapter.notifyDataSetChanged();
						listView.invalidateViews();
					} else {
						adapter.notifyDataSetChanged();
						gridView.invalidateViews();
					}
				}
			}
		});
		ad.show();
	}

	// add favorate
	private void addfavorate() {
		if (checked_Path.size() == 0) {
			Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT)
					.show();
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
			// The whole selected path list goes to the favourites database in one insert; the
			// action buttons are then hidden and the selection cleared.
			FavarateDB fdb = new FavarateDB(Documents_activity.this);
			fdb.insert(checked_Path);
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

	// properties
	@SuppressLint("NewApi") public void properties() {
		// Shows a properties dialog for the selection. Any exception, such as findItems reaching a
		// folder that cannot be listed, lands in the catch at the end, which resets the view and
		// shows "Not a readable file".
		try {
			if (checked_Path.size() == 0) {
				Toast.makeText(getApplicationContext(), "No files selected",
						Toast.LENGTH_LONG).show();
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

				final Dialog dialog = new Dialog(Documents_activity.this);
				dialog.setTitle("Properties");
				// A single selected path gets the detailed layout with name, parent path, type,
				// size and modification time; two or more get a summary with combined counts and
				// size.
				if (checked_Path.size() == 1) {
					dialog.setContentView(R.layout.properties_dialog);
					Button cancel = (Button) dialog
							.findViewById(R.id.propCancel);
					Button copyPathButton = (Button) dialog
							.findViewById(R.id.propPathButton);
					ImageView fileIcon = (ImageView) dialog
							.findViewById(R.id.properties_Ficon);
					TextView Fname = (TextView) dialog
							.findViewById(R.id.properties_Fname);
					TextView Ptype = (TextView) dialog
							.findViewById(R.id.propTypeMain);
					TextView Ppath = (TextView) dialog
							.findViewById(R.id.proppathMain);
					TextView Pcontains = (TextView) dialog
							.findViewById(R.id.propContainsMain);
					TextView Psize = (TextView) dialog
							.findViewById(R.id.propUsedMain);
					TextView Pmodi = (TextView) dialog
							.findViewById(R.id.propModifiedMain);

					File file = new File(checked_Path.get(0));
					Fname.setText((new StringBuilder()).append(file.getName()).toString());
					SpannableString content = new SpannableString(
							(new StringBuilder()).append(file.getParent()).toString());
					content.setSpan(new UnderlineSpan(), 0, file.getParent()
							.length(), 0);
					Ppath.setText(content);
					Date date = new Date(file.lastModified());
					Pmodi.setText((new StringBuilder()).append(
							DateFormat.getDateTimeInstance().format(date)).toString());

					// A folder's size and counts come from findItems, which adds into fileSize,
					// folders and files, so all three are zeroed first.
					if (file.isDirectory()) {
						fileSize = 0;
						folders = 0;
						files = 0;
						Ptype.setText("Folder");
						findItems(file);
						Pcontains.setText((new StringBuilder()).append(files)
								.append(" Files , ").append(folders)
								.append(" Folders").toString());
						fileIcon.setImageResource(R.drawable.foldericon1);
						// formatSize sets sizeUnit, and "##.##" prints at most two decimals and
						// drops trailing zeros: 3,072 bytes gives 3.0, shown as "3 KB", and 1,536
						// gives "1.5 KB".
						float a = formatSize(fileSize);
						DecimalFormat dc = new DecimalFormat("##.##");
						Psize.setText((new StringBuilder()).append(dc.format(a))
								.append(" ").append(sizeUnit).toString());
					} else {
						Ptype.setText("File");
						Pcontains.setText("1 File");
						String name1 = file.getName().toLowerCase();
						// The icon is chosen by the lowercased extension. Images are decoded and
						// cut to a 60 x 60 thumbnail, audio uses embedded cover art when present,
						// video uses the platform's micro thumbnail, and other types get the
						// unknown-file icon.
						if (name1.endsWith(".jpg") || name1.endsWith(".jpeg")
								|| name1.endsWith(".png")) {
							try {
								fileIcon.setImageBitmap(ThumbnailUtils
										.extractThumbnail(BitmapFactory
												.decodeFile(file.toString()),
												60, 60));
							} catch (Exception e) {

							}
						}
						else if (name1.endsWith(".mp3") || name1.endsWith(".amr")
								|| name1.endsWith(".wav") || name1.endsWith(".ogg")) {
							MediaMetadataRetriever mMD = new MediaMetadataRetriever();
							BitmapFactory.Options bfo = new BitmapFactory.Options();
							mMD.setDataSource(getApplicationContext(), Uri.fromFile(file));
							byte[] artBytes = mMD.getEmbeddedPicture();
							if (artBytes != null) {

								fileIcon.setImageBitmap(BitmapFactory.decodeByteArray(
										artBytes, 0, artBytes.length, bfo));
							} else {
								fileIcon.setImageResource(R.drawable.audio1);
							}
						} else if (name1.endsWith(".mp4") || name1.endsWith(".mkv")
								|| name1.endsWith(".3gp") || name1.endsWith(".avi")) {
							fileIcon.setImageBitmap(ThumbnailUtils
									.createVideoThumbnail(file.toString(), MediaStore.Video.Thumbnails.MICRO_KIND));
						} else if (name1.endsWith(".apk")) {
							// Pointing sourceDir and publicSourceDir at the archive lets loadIcon
							// read the icon from the APK file itself; any failure falls back to
							// the launcher icon.
							try {
								PackageManager pm = getPackageManager();
								PackageInfo info = pm.getPackageArchiveInfo(file.toString(), 0);
								info.applicationInfo.sourceDir = file.toString();
								info.applicationInfo.publicSourceDir = file.toString();
								Drawable d = info.applicationInfo.loadIcon(pm);
								fileIcon.setImageDrawable(d);
							} catch (Exception e) {
								fileIcon.setImageResource(R.drawable.ic_launcher);
							}
						} else {
							fileIcon.setImageResource(R.drawable.unknownfile);
						}
						float a = formatSize(file.length());
						DecimalFormat dc = new DecimalFormat("##.##");
						Psize.setText((new StringBuilder()).append(dc.format(a))
								.append(" ").append(sizeUnit).toString());
						Log.e("", "" + file.length());
					}
					// the selection is cleared below, so keep the path for the button
					final String selectedPath = checked_Path.get(0);
					// Copies the selected file's full path, not its parent, to the clipboard as
					// plain text.
					copyPathButton.setOnClickListener(new OnClickListener() {

						@SuppressLint("NewApi") @Override
						public void onClick(View arg0) {
							ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							ClipData clip = ClipData.newPlainText("",
									(new StringBuilder()).append(selectedPath).toString());
							clipboard.setPrimaryClip(clip);
							Toast.makeText(getApplicationContext(),
									"Path has been Copied", Toast.LENGTH_LONG).show();
						}
					});
					cancel.setOnClickListener(new OnClickListener() {

						@Override public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
				} else {
					// Summary for several paths; the location shown is the parent of the first
					// selected path.
					dialog.setContentView(R.layout.properties_multiple);
					Button copyMultiple = (Button) dialog
							.findViewById(R.id.promCopy);
					Button cancelMultiple = (Button) dialog
							.findViewById(R.id.promCancel);
					TextView multipath = (TextView) dialog
							.findViewById(R.id.promPathMain);
					TextView multiContains = (TextView) dialog
							.findViewById(R.id.proMContains);
					TextView multiSize = (TextView) dialog
							.findViewById(R.id.proMSizeMain);
					ImageView image = (ImageView) dialog
							.findViewById(R.id.promIcon);
					LayoutParams lp = image.getLayoutParams();
					lp.width = width / 8;
					lp.height = width / 8;
					File file = new File(checked_Path.get(0));
					final String parentPath = file.getParent();
					multipath.setText((new StringBuilder()).append(file.getParent())
							.toString());
					// Each selected file counts once and adds its length. A selected folder is not
					// counted itself, but findItems adds its contents. For a.txt of 2,048 bytes
					// plus a folder holding b.txt of 1,024 bytes and an empty subfolder, this
					// gives "2 Files , 1 Folders" and 3 KB.
					folders = files = 0;
					fileSize = 0;
					for (int i = 0; i < checked_Path.size(); i++) {
						file = new File(checked_Path.get(i));
						if (file.isDirectory()) {
							findItems(file);
						} else {
							files++;
							fileSize += file.length();
						}
					}

					multiContains.setText((new StringBuilder()).append(files)
							.append(" Files , ").append(folders)
							.append(" Folders").toString());
					float a = formatSize(fileSize);
					DecimalFormat dc = new DecimalFormat("##.##");
					multiSize
							.setText((new StringBuilder())
									.append(dc.format(a)).append(" ")
									.append(sizeUnit).toString());

					copyMultiple.setOnClickListener(new OnClickListener() {

						@Override public void onClick(View arg0) {
							ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							ClipData clip = ClipData.newPlainText("",
									(new StringBuilder()).append(parentPath).toString());
							clipboard.setPrimaryClip(clip);
							Toast.makeText(getApplicationContext(),
									"Path has been Copied", Toast.LENGTH_LONG).show();
						}
					});
					cancelMultiple.setOnClickListener(new OnClickListener() {

						@Override public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				// The dialog is shown before the selection is cleared; its button handlers use
				// selectedPath and parentPath captured above, not checked_Path.
				dialog.show();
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
			}
		} catch (Exception e) {
			// On failure, refreshAdapter returns the menu and rows to their unselected state
			// before the toast.
			refreshAdapter();
			Toast.makeText(getApplicationContext(), "Not a readable file",
					Toast.LENGTH_LONG).show();
		}
	}

	// new_folder
	void new_folder() {
		// Makes a folder inside copyPath from the copy browser; after creating it, the browser
		// list is refilled with copyPath's subfolders.
		final Dialog dialog = new Dialog(this.context);
		dialog.setTitle("New");
		dialog.setContentView(R.layout.new_folder);
		final EditText editText = (EditText) dialog
				.findViewById(R.id.editText1);
		Button button1 = (Button) dialog.findViewById(R.id.ok);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		button1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				if (editText.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter your folder name", Toast.LENGTH_LONG).show();
				} else {
					String name1 = editText.getText().toString().trim();
					File file1 = new File(copyPath + "/" + name1);
					// An existing folder of that name only shows a toast. Otherwise mkdir is
					// tried; a false result or an exception shows "Failed to create Folder", but
					// the list is still refreshed.
					if (file1.isDirectory()) {
						Toast.makeText(getApplicationContext(),
								"Folder may Exist or failed to created", Toast.LENGTH_LONG)
								.show();
					} else {
						try {
							if (!file1.mkdir()) {
								Toast.makeText(context,
										"Failed to create Folder",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(context, "Failed to create Folder",
									Toast.LENGTH_SHORT).show();
						}
						if (copyPath != null) {
							try {
								File[] file = new File(copyPath)
										.listFiles();
								// The comparator moves folders before files and keeps listing
								// order otherwise, since Arrays.sort on objects is stable; only
								// folders are kept below in any case.
								Arrays.sort(file, new Comparator<File>() {

									@Override public int compare(File a, File b) {
										if (a.isDirectory() != b.isDirectory()) {
											return a.isDirectory() ? -1 : 1;
										}
										return 0;
									}
								});
								ArrayList<Bean> beanList = new ArrayList<Bean>();
								for (int i = 0; i < file.length; i++) {
									if (file[i].isDirectory()) {
										Bean bean1 = new Bean();
										bean1.setFileName(file[i].getName());
										bean1.setPath(file[i].toString());
										beanList.add(bean1);
									}
								}
								DialogAdaper dadapter = new DialogAdaper(
										beanList);
								copyListView.setAdapter(dadapter);
								dialog.dismiss();
							} catch (Exception e) {
								Toast.makeText(context,
										"Failed to create Folder",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// With no copyPath, the root list is shown again.
							DialogAdaper dadapter = new DialogAdaper(
									Utilities.external_memoryList);
							copyListView.setAdapter(dadapter);
							dialog.show();
						}
					}
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	// methods copy (custom dialog)
	private void copyTo() {
		// Opens the target-folder browser for the current selection. It starts at the storage
		// roots with copyPath "" and entercount 0; tapping a folder goes into it, back goes up,
		// and OK starts the Copy task with copyPath as the target.
		if (checked_Path.size() > 0) {
			this.copy_bool = true;
			// refreshAdapter leaves selection mode and rebuilds check_List, but checked_Path and
			// checkedbean keep the selection, which Copy copies when OK is pressed.
			refreshAdapter();
			this.copyPath = "";
			this.entercount = 0;
			final Dialog dialog = new Dialog(this.context);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.copy_layout);
			RelativeLayout customtextviewdialog = (RelativeLayout) dialog
					.findViewById(R.id.customtextviewdialog);
			LayoutParams lp = customtextviewdialog.getLayoutParams();
			// The dialog takes 1 / 1.2 of the width and 1 / 1.4 of the height, which is 900 x 1371
			// on a 1080 x 1920 screen.
			lp.width = (int) (this.width / 1.2);
			lp.height = (int) (this.height / 1.4);
			Button ok = (Button) dialog.findViewById(R.id.click_ok);
			Button cancel = (Button) dialog.findViewById(R.id.click_cancel);
			Button back = (Button) dialog.findViewById(R.id.back);
			Button newfolder = (Button) dialog.findViewById(R.id.new_folder);
			newfolder.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					new_folder();
				}
			});
			this.copyListView = (ListView) dialog.findViewById(R.id.listView1);
			TextView titletext = (TextView) dialog.findViewById(R.id.titletext);
			if (move_bool) {
				titletext.setText("Move To");
			} else {
				titletext.setText("Copy To");
			}
			ok.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					copy_bool = true;
					dialog.cancel();
					new Copy().execute("");
				}
			});

			// Cancel drops the selection lists; the row flags were already reset by refreshAdapter
			// above.
			cancel.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					dialog.cancel();
					checked_Position.clear();
					checkedbean.clear();
					checked_Path.clear();
				}
			});
			// Back goes up one level. From the roots, opening /storage/emulated/0 gives entercount
			// 1 and its Download folder gives 2. Back sets entercount to 1 and lists the folders
			// of /storage/emulated/0; back again reaches 0 and shows the roots, and back at 0
			// closes the dialog.
			back.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					File file1;
					if (entercount != 0) {
						entercount--;
						if (entercount == 0) {
							copyPath = "";
							copyListView.setAdapter(new DialogAdaper(
									Utilities.external_memoryList));
							return;
						}
						file1 = new File(copyPath);
						File file = new File(file1.getParent());
						File[] file2 = file.listFiles();
						copyPath = file.getAbsolutePath();
						Arrays.sort(file2, new Comparator<File>() {

							@Override public int compare(File a, File b) {
								if (a.isDirectory() != b.isDirectory()) {
									return a.isDirectory() ? -1 : 1;
								}
								return 0;
							}
						});
						ArrayList<Bean> beanList = new ArrayList<Bean>();
						for (int i = 0; i < file2.length; i++) {
							if (file2[i].isDirectory()) {
								Bean bean1 = new Bean();
								bean1.setFileName(file2[i].getName());
								bean1.setPath(file2[i].toString());
								beanList.add(bean1);
							}
						}
						DialogAdaper adapter1 = new DialogAdaper(beanList);
						copyListView.setAdapter(adapter1);
					} else {
						dialog.cancel();
					}
				}
			});
			DialogAdaper dadapter = new DialogAdaper(
					Utilities.external_memoryList);
			copyListView.setAdapter(dadapter);
			dialog.show();
		} else {
			Toast.makeText(getApplicationContext(),
					"none of files selected", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Deletes depth-first, children before their folder, because File.delete fails on a folder
	 * that still has entries; each deleted path is also sent to the media scanner.
	 */
	public void delete(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
		update(file);
	}

	/**
	 * Copies a single file into the folder target, or copies a folder's contents into target,
	 * recursing into subfolders. FileOutputStream truncates an existing file of the same name.
	 * IOExceptions from either branch reach the caller, and the single-file branch also logs its
	 * own.
	 */
	private void copy(File file, File target) throws IOException {
		// Folder branch: copies the entries of file into target, which the caller must already
		// have created. Subfolders are made under target and filled by recursion.
		if (file.isDirectory()) {
			final File[] children = file.listFiles();
			for (int i = 0; i < children.length; i++) {
				copiedBytes = 0;
				// copiedBytes is reset for each child above, so every file's progress starts at 0.
				if (!children[i].isDirectory()) {
					copy_fileSize = children[i].length();
					// One percent of the file in bytes turns copiedBytes into a percentage. For
					// 250,000 bytes it is 2,500, so after 125,000 bytes k is 50. Files under 100
					// bytes give 0 here and show 100 straight away.
					copy_fileSize1percent = copy_fileSize / 100;
					InputStream in = new FileInputStream(children[i]);
					try {
					final File destination = new File(target.toString() + "/"
							+ children[i].getName());
					Log.e("", "" + destination.toString());
					// Comparing canonical paths stops a file being copied onto itself, which
					// FileOutputStream would truncate before it was read. The outer finally still
					// closes the input stream when this throws.
					if (destination.getCanonicalFile().equals(children[i].getCanonicalFile())) {
						throw new IOException("Source and destination are the same file");
					}
					OutputStream out = new FileOutputStream(destination);
					try {
					final int index = i;
					// Label updates go through runOnUiThread because this runs on Copy's
					// background thread; index is a final copy of i for the Runnable.
					runOnUiThread(new Runnable() {
						public void run() {
							from.setText((new StringBuilder()).append(
									children[index].toString()).toString());
							to.setText((new StringBuilder()).append(
									destination.getParent().toString()).toString());
						}
					});
					byte buf[] = new byte[1024];
					int len, k;
					while ((len = in.read(buf)) > 0) {
						copiedBytes = copiedBytes + len;
						k = copy_fileSize1percent > 0 ? (int) (copiedBytes / copy_fileSize1percent) : 100;
						copyBar.setProgress(k);
						copyBar.setProgress(k);
						runOnUiThread(new Runnable() {
							public void run() {
								copyRate.setText(""
										+ (copyBar.getProgress()
										+ ""));
							}
						});

						out.write(buf, 0, len);
					}
					// Each written file is sent to the media scanner before its stream is closed.
					update(destination);
					out.flush();
					} finally {
						out.close();
					}
					} finally {
						in.close();
					}
				} else {
					// A subfolder is recreated under target and filled by a recursive call; an
					// existing folder of that name is reused, since mkdir leaves it in place.
					String destination1 = target.toString() + "/"
							+ children[i].getName();
					Log.e("", "" + destination1);
					final File file1 = new File(destination1);
					file1.mkdir();
					update(file1);
					copy(children[i], file1);
				}
			}
		} else { // single source file
			InputStream in = null;
			OutputStream out = null;
			try {
				copy_fileSize = file.length();
				// Single-file branch: writes target/name, truncating an existing file of that
				// name.
				copy_fileSize1percent = copy_fileSize / 100;
				in = new FileInputStream(file);
				final File destination = new File(target.toString() + "/"
						+ file.getName());
				Log.e("", "" + destination.toString());
				// Same self-copy guard as in the folder branch; the exception is logged and
				// rethrown below, and finally closes whichever streams were opened.
				if (destination.getCanonicalFile().equals(file.getCanonicalFile())) {
					throw new IOException("Source and destination are the same file");
				}
				out = new FileOutputStream(destination);
				runOnUiThread(new Runnable() {
					public void run() {
						from.setText((new StringBuilder())
								.append(file.toString())
								.toString());
						to.setText((new StringBuilder()).append(
								destination.getParent().toString()).toString());

					}
				});

				byte buf[] = new byte[1024];
				int len, k;
				while ((len = in.read(buf)) > 0) {
					copiedBytes = copiedBytes + len;
					// Same percentage as in the folder branch. copiedBytes is not reset in this
					// branch, so the caller zeroes it before each top-level file.
					k = copy_fileSize1percent > 0 ? (int) (copiedBytes / copy_fileSize1percent) : 100;
					copyBar.setProgress(k);
					runOnUiThread(new Runnable() {
						public void run() {
							copyRate.setText(""
									+ (copyBar.getProgress()));
						}
					});

					out.write(buf, 0, len);
				}
				update(destination);

				out.flush();

			} catch (Exception e) {
				e.getMessage();
				Log.e("", "" + e);
				throw e;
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
	 * Asks the media scanner to rescan one path, so gallery and other media apps see created,
	 * changed or deleted files.
	 */
	public void update(File file) {
		Intent t;
		t = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		t.setData(Uri.fromFile(file));
		sendBroadcast(t);
	}

	// folder update
	public void folderUpdate(File file) {
		// Broadcasts the scanner-finished action with the folder's URI.
		Intent t = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		t.setData(Uri.fromFile(file));
		sendBroadcast(t);
	}

	/**
	 * Copies or moves the selected paths into copyPath in the background, with a progress dialog.
	 * Everything is copied first; for a move, onPostExecute then deletes the sources that copied
	 * without error.
	 */
	class Copy extends AsyncTask<String, Integer, Boolean> {
		Dialog builder;
		Button cancel, hide;
		// The selection as it was when the task started.
		ArrayList<String> paths;
		ArrayList<Bean> beans;
		// The selected paths whose copy succeeded.
		ArrayList<String> copied = new ArrayList<String>();

		@Override protected void onPreExecute() {
			files_count = 0;
			// The selection is copied here, so later changes to checked_Path or checkedbean do not
			// affect the running task.
			paths = new ArrayList<String>(checked_Path);
			beans = new ArrayList<Bean>(checkedbean);
			this.builder = new Dialog(Documents_activity.this);
			builder.setCancelable(false);
			builder.setContentView(R.layout.copy_progress);
			if (move_bool) {
				builder.setTitle("Files are moving...");
			} else {
				builder.setTitle("Files are copying..");
			}
			copyFilesCount = (TextView) builder
					.findViewById(R.id.copyFilesCount);
			from = (TextView) builder
					.findViewById(R.id.fromMain);
			to = (TextView) builder
					.findViewById(R.id.toMain);
			copyRate = (TextView) builder
					.findViewById(R.id.CopyRate);
			copyBar = (SeekBar) builder
					.findViewById(R.id.seekbarCopy);
			copyBarCount = (SeekBar) builder
					.findViewById(R.id.seekbarcount);
			cancel = (Button) builder
					.findViewById(R.id.cancel_copy);
			hide = (Button) builder
					.findViewById(R.id.HideCopy);
			// Hide only closes the dialog; the copy keeps running, and onPostExecute still reports
			// the result.
			hide.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					builder.dismiss();
				}
			});

			// Cancel clears copy_bool. doInBackground stops before the next selected item while
			// the item in progress finishes, and onPostExecute skips the deletes and toasts.
			cancel.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					copy_bool = false;
					builder.dismiss();

				}
			});
			copyBarCount.setEnabled(false);
			copyBar.setEnabled(false);
			// The item bar runs from 0 to the number of selected paths, and doInBackground steps
			// it once per item.
			copyBarCount.setMax(checked_Path.size());
			copyBar.setProgress(0);
			copyRate.setText("0 %");
			builder.show();
			super.onPreExecute();
		}

		@Override protected Boolean doInBackground(String... params) {

			for (int i = 0; i < paths.size(); i++) {
				// copy_bool is checked once per top-level path, so a cancel takes effect between
				// items, not inside a large folder.
				if (copy_bool) {
					files_count++;
					copyBarCount.setProgress(files_count);
					runOnUiThread(new Runnable() {
						public void run() {
							copyFilesCount.setText((new StringBuilder())
									.append(files_count).append(" / ")
									.append(paths.size()).toString());
						}
					});

					// The progress fields are reset for each item before copy() runs.
					copiedBytes = 0;
					copy_fileSize = 0;
					copy_fileSize1percent = 0;
					File file = new File(paths.get(i));
					Log.e("", "" + paths.get(i).toString());
					File target = new File(copyPath);
					try {
						// A folder source is recreated under the target and filled by copy().
						// mkdir returns false when the folder already exists, so the isDirectory
						// test decides: an existing folder is copied into, and one that could not
						// be made counts as a failure.
						if (file.isDirectory()) {
							String destination = target.toString() + "/"
									+ file.getName();
							final File file1 = new File(destination);
							file1.mkdir();
							if (!file1.isDirectory()) {
								throw new IOException("Could not create " + destination);
							}
							update(file1);
							copy(file, file1);
						} else {
							copiedBytes = 0;
							copy(file, target);
						}
						// A path is recorded as copied only if copy() returned without throwing;
						// for a folder, that means every nested file copied.
						copied.add(paths.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
			}
			// True only if every selected path copied. Three paths with one failure leave copied
			// at two, return false, and produce the "Some files could not be copied" toast. A
			// cancel before the last item also gives false.
			return copied.size() == paths.size();
		}

		@Override protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			copyBar.setProgress(progress[0]);
			copyRate.setText("downloading " + progress[0] + "%");
		}

		@Override protected void onPostExecute(Boolean a) {
			// Moving is a copy followed by deleting each source whose copy succeeded; a cancelled
			// move deletes nothing.
			if (move_bool) {
				for (int i = 0; copy_bool && i < copied.size(); i++) {
					File file = new File(copied.get(i));
					delete(file);
				}
				// the moved files' rows go as Delete removes them
				for (int i = beans.size(); copy_bool && i > 0; i--) {
					if (!copied.contains(beans.get(i - 1).getPath())) {
						continue;
					}
					files_list.remove(beans.get(i - 1));
					Utilities.textFiles.remove(beans.get(i - 1));
				}
				// After the moved rows are removed, the adapter is told the data changed; for a
				// plain copy the selection lists are only cleared.
				adapter.notifyDataSetChanged();
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
			} else if(!move_bool) {
				checked_Path.clear();
				checked_Position.clear();
				checkedbean.clear();
			}
			check_bool = false;
			for (int j = 0; j < check_List.size(); j++) {
				check_List.set(j, false);
			}
			// The result toasts and the closing of the dialog happen only when the task was not
			// cancelled, since cancel has already dismissed it.
			if (copy_bool) {
				if (!a) {
					Toast.makeText(getApplicationContext(),
							"Some files could not be copied", Toast.LENGTH_LONG).show();
				} else if (move_bool) {
					Toast.makeText(getApplicationContext(),
							"Files moved successfully", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Files copied successfully", Toast.LENGTH_LONG).show();
				}
				builder.cancel();
				builder.dismiss();
			}
			super.onPostExecute(a);
		}
	}

	// custom simpleAdapter - dialog

	class DialogAdaper extends BaseAdapter {
		LayoutInflater inflater = null;
		ArrayList<Bean> beanList = new ArrayList<Bean>();

		/**
		 * List for the copy dialog's browser. The constructor copies the given folders into its
		 * own list, and each row shows a folder icon and the folder's name.
		 */
		public DialogAdaper(ArrayList<Bean> asynclist) {
			beanList.addAll(asynclist);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override public int getCount() {

			return beanList.size();
		}

		@Override public Object getItem(int position) {

			return beanList.get(position);
		}

		@Override public long getItemId(int position) {

			return 0;
		}

		@Override public View getView(final int position, View convertView,
									  ViewGroup parent) {
			View v = inflater.inflate(R.layout.custome_list, null);
			TextView fileName = (TextView) v.findViewById(R.id.textView_file);
			ImageView imageView = (ImageView) v.findViewById(R.id.imageView1);
			LayoutParams lp = imageView.getLayoutParams();
			lp.width = width / 6;
			lp.height = width / 6;
			imageView.setBackgroundResource(R.drawable.foldericon1);
			fileName.setText((new StringBuilder()).append(
					beanList.get(position).getFileName()).toString());
			// Tapping a row goes into that folder.
			v.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View clicked) {
					File file = new File(beanList.get(position).getPath());
					enterinto(file);

				}

			});

			return v;
		}

		/**
		 * Lists the subfolders of file as the new browser list. If the folder cannot be listed,
		 * listFiles returns null and the browser stays where it was, with entercount and copyPath
		 * unchanged.
		 */
		private void enterinto(File file) {
			File[] file1 = file.listFiles();
			if (file1 == null) {
				Toast.makeText(Documents_activity.this, "Folder cannot be opened",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// entercount rises by one per level so back can tell when it has returned to the
			// roots, and copyPath becomes the new target folder.
			entercount++;
			copyPath = file.getAbsolutePath();
			Arrays.sort(file1, new Comparator<File>() {
				@Override public int compare(File a, File b) {
					if (a.isDirectory() != b.isDirectory()) {
						return a.isDirectory() ? -1 : 1;
					}
					return 0;
				}
			});
			ArrayList<Bean> beanList = new ArrayList<Bean>();
			for (int i = 0; i < file1.length; i++) {
				if (file1[i].isDirectory()) {
					Bean bean1 = new Bean();
					bean1.setFileName(file1[i].getName());
					bean1.setPath(file1[i].toString());
					beanList.add(bean1);
				}
			}
			DialogAdaper dadapter = new DialogAdaper(beanList);
			copyListView.setAdapter(dadapter);
		}
	}

	// folder Size
	private void findItems(File file) {

		// Adds every file's length to fileSize and counts the files and folders below file, at any
		// depth. An unlistable folder gives null here, and the length read throws to the catch in
		// properties.
		File[] children = file.listFiles();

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
	 * Scales a byte count to the largest unit below 1024 and writes that unit into sizeUnit as a side
	 * effect, so read sizeUnit only after calling. Example: 1,536 gives 1.5 with sizeUnit "KB", and
	 * 5,242,880 gives 5.0 with "MB". For values under 1024 the number is returned unchanged with
	 * sizeUnit "Bytes".
	 */
	public float formatSize(long a) {
		float b = a;
		sizeUnit = "Bytes";
		if (b >= 1024) {
			sizeUnit = "KB";
			b = (b / 1024);
			if (b >= 1024) {
				sizeUnit = "MB";
				b = (b / 1024);
				// Units stop at GB: 2,199,023,255,552 bytes becomes 2048 with "GB".
				if (b >= 1024) {
					sizeUnit = "GB";
					b = (b / 1024);
				}
			}
		}
		return b;
	}

	/**
	 * Row view holder; getView stores it as the row's tag, so recycled rows reach their checkbox,
	 * text, icon and background layout without findViewById.
	 */
	class Initilize {
		CheckBox Seperate_checkBox;
		TextView file_name_tv;
		LinearLayout viewLayout;
		ImageView imageView;

		public Initilize(View customeview, int i) {

		}
	}

	/**
	 * Row adapter for both the list and the grid. Besides showing rows, it turns taps and long
	 * presses into changes to the selection lists and selection mode, and opens a file on a normal
	 * tap.
	 */
	protected class MyAdapter11 extends BaseAdapter {
		View view;
		Initilize initilize;
		Context context1;
		LayoutInflater inflater;

		public MyAdapter11(Context con, ArrayList<Bean> get) {
			context1 = con;
			// Building an adapter replaces files_list with get and resets check_List to all false,
			// so every new adapter starts with nothing ticked.
			check_List.clear();
			files_list.clear();
			files_list.addAll(get);
			inflater = (LayoutInflater) context1
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// One default document bitmap and one false flag are appended to audio_thumbNails and
			// audio_get_bool for each row.
			for (int i = 0; i < get.size(); i++) {
				check_List.add(false);
				Bitmap bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.documents);
				audio_thumbNails.add(bm);
				audio_get_bool.add(false);
			}
		}

		@Override public int getCount() {
			return files_list.size();
		}

		@Override public Object getItem(int position) {
			return files_list.get(position);
		}

		@Override public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override public View getView(final int position, View convertView,
									  ViewGroup parent) {
			view = convertView;
			// New rows are inflated with the list or grid layout according to item_type at that
			// moment; a recycled view keeps the layout it was made with.
			if (view == null) {
				initilize = new Initilize(view, preferences.getInt(
						"item_type", 1));
				if (preferences.getInt("item_type", 1) == 1) {
					view = inflater.inflate(R.layout.custome_list, parent, false);
					initilize.viewLayout = (LinearLayout) view
							.findViewById(R.id.custome_list);
					initilize.Seperate_checkBox = (CheckBox) view
							.findViewById(R.id.checkBox1);
				} else if (preferences.getInt("item_type", 0) == 2) {
					view = inflater.inflate(R.layout.custome_gridview, parent,
							false);
					initilize.viewLayout = (LinearLayout) view
							.findViewById(R.id.custome_list);
					initilize.Seperate_checkBox = (CheckBox) view
							.findViewById(R.id.grid_checkbox);
				}
				initilize.file_name_tv = (TextView) view
						.findViewById(R.id.textView_file);
				initilize.imageView = (ImageView) view
						.findViewById(R.id.imageView1);
				LayoutParams lp = initilize.imageView.getLayoutParams();
				lp.height = width / 6;
				lp.width = width / 6;

				if (preferences.getBoolean("applydarkToggle", false)) {
					initilize.file_name_tv.setTextColor(getResources().getColor(
							R.color.darktextcolor));
				}
				view.setTag(initilize);
			} else {
				initilize = (Initilize) view.getTag();
			}
			// The checkbox and background come from check_List at position. Boxes show only in
			// selection mode. A selected row is grey; an unselected one is transparent over a
			// custom or dark background and white on the normal one.
			initilize.Seperate_checkBox.setChecked(check_List.get(position));

			if (check_bool) {
				initilize.Seperate_checkBox.setVisibility(View.VISIBLE);

			} else {
				initilize.Seperate_checkBox.setVisibility(View.GONE);
			}

			if (check_List.get(position)) {
				initilize.viewLayout.setBackgroundColor(Color.GRAY);
			} else if (Utilities.backgroundBitmap != null || preferences.getBoolean("applydarkToggle", false)) {
				initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
			} else {
				initilize.viewLayout.setBackgroundColor(Color.WHITE);
			}
			initilize.file_name_tv.setText((new StringBuilder()).append(
					files_list.get(position).getFileName()).toString());
			String name1 = files_list.get(position).getFileName().toLowerCase();

			// .txt, .doc and .docx names get the text icon and .pdf names the PDF icon; other
			// names keep whatever icon the view already shows.
			if (name1.endsWith(".txt") || name1.endsWith(".docx") || name1.endsWith(".doc")) {
				initilize.imageView.setImageResource(R.drawable.text);
			} else if (name1.endsWith(".pdf")) {
				initilize.imageView.setImageResource(R.drawable.pdf);
			}
			// Toggles this row in all four selection structures at once, keeping checked_Path,
			// check_List, checked_Position and checkedbean in step.
			initilize.Seperate_checkBox.setOnClickListener(new OnClickListener() {

				@Override public void onClick(View v) {
					boolean current_checked_bool = check_List.get(position);
					if (current_checked_bool) {
						checked_Path.remove(files_list.get(position)
								.getPath());
						check_List.set(position, false);
						// Boxing position makes this remove(Object), which removes the entry equal
						// to position; remove(int) would remove by index instead.
						checked_Position.remove(new Integer(position));
						checkedbean.remove(files_list.get(position));
						if (preferences.getInt("item_type", 1) == 1) {
							listView.invalidateViews();
						} else {
							gridView.invalidateViews();
						}
					} else if (!current_checked_bool) {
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
			// A long press shows the action buttons. If selection mode is off, it also switches
			// the menu to the selection actions, turns on selection mode and selects this row.
			view.setOnLongClickListener(new OnLongClickListener() {
				@Override public boolean onLongClick(View v) {
					delete.setVisibility(View.VISIBLE);
					check_X.setVisibility(View.VISIBLE);
					cut.setVisibility(View.VISIBLE);
					copy.setVisibility(View.VISIBLE);
					share.setVisibility(View.VISIBLE);
					if (!check_bool) {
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
						checked_Path
								.add(files_list.get(position).getPath());
						if (preferences.getInt("item_type", 1) == 1) {
							listView.invalidateViews();
						} else {
							gridView.invalidateViews();
						}
					}
					return false;
				}
			});
			view.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					// In selection mode a tap toggles the row as the checkbox does; otherwise it
					// opens the file.
					if (check_bool) {
						boolean current_checked_bool = check_List.get(position);

						if (current_checked_bool) {
							checked_Path.remove(files_list.get(position)
									.getPath());
							check_List.set(position, false);
							checked_Position.remove(new Integer(position));
							checkedbean.remove(files_list.get(position));
							if (preferences.getInt("item_type", 1) == 1) {
								listView.invalidateViews();
							} else {
								gridView.invalidateViews();
							}
						} else if (!current_checked_bool) {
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
						String path = files_list.get(position).getPath();
						// Anything not ending in ".pdf" is offered as text.
						if (path.toLowerCase().endsWith(".pdf")) {
							try {
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								// The file goes out as a FileProvider content URI with a read
								// grant; if no app handles it or the URI cannot be made, the
								// exception is caught and a toast is shown.
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								Uri uri = FileProvider.getUriForFile(context1, "com.rs.filemanager.fileprovider", new File(path));
								intent.setDataAndType(uri, "application/pdf");
								startActivity(intent);
							} catch (Exception e) {

								Toast.makeText(Documents_activity.this,
										"sorry, no Applications Available",
										Toast.LENGTH_SHORT).
										show();

							}
						} else { // open text
							try {
								Intent i = new Intent(
										Intent.ACTION_VIEW);
								i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								Uri uri = FileProvider.getUriForFile(context1, "com.rs.filemanager.fileprovider", new File(path));
								i.setDataAndType(uri, "text/*");

								startActivity(i);
							} catch (Exception e) {

								Toast.makeText(Documents_activity.this,
										"sorry, no Applications Available",
										Toast.LENGTH_SHORT).
										show();

							}
						}
					}
				}
			});
			return view;

		}

	}

	/**
	 * Leaves selection mode without clearing the selection lists. It resets the menu to refresh
	 * and view, refills check_List with one false per entry of Utilities.textFiles, redraws the
	 * active view and shows search again. Callers that need the selection gone clear the lists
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
		for (int y = 0; y < Utilities.textFiles.size(); y++) {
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
	 * Back works in layers. In selection mode it leaves that mode and clears the selection; in
	 * search mode it closes the search field and binds a new adapter over the full shared list;
	 * otherwise it finishes the activity.
	 */
	@Override public void onBackPressed() {
		if (!check_bool && !searchBool) {
			finish();
		} else if (check_bool) {
			file_name.setVisibility(View.VISIBLE);
			refreshAdapter();
			checked_Path.clear();
			checked_Position.clear();
			checkedbean.clear();
		} else if (searchBool) {
			file_name.setVisibility(View.VISIBLE);
			searchBool = false;
			searchEditText.setVisibility(View.GONE);
			search.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
			if (preferences.getInt("item_type", 1) == 1) {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter = new MyAdapter11(Documents_activity.this, Utilities.textFiles);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			} else if (preferences.getInt("item_type", 0) == 2) {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter = new MyAdapter11(Documents_activity.this, Utilities.textFiles);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		} else {
			finish();
		}
	}

	// Native Banner
	@SuppressLint("MissingPermission") private void nativebanner() {
		// The device ID read below is added as a test device to the ad request, and the listener
		// overrides only call through to AdListener.
		TelephonyManager tManager = (TelephonyManager) Documents_activity.this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns without loading an ad unless READ_PHONE_STATE is granted, because getDeviceId()
		// needs that permission.
		if (ActivityCompat.checkSelfPermission(Documents_activity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		String deviceID = tManager.getDeviceId();
		NativeExpressAdView adsense = (NativeExpressAdView) findViewById(R.id.nativeadd);
		adsense.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(deviceID)
				.build();
		adsense.loadAd(adRequest);
		adsense.setAdListener(new AdListener() {
			@Override public void onAdClosed() {
				super.onAdClosed();
			}

			@Override public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
			}

			@Override public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override public void onAdOpened() {
				super.onAdOpened();
			}
		});

	}

	// Collects document files from all external storage roots
	public class DocAsync extends AsyncTask<Void, Void, Void> {
		ArrayList<Bean> found;

		/**
		 * Runs off the UI thread and walks every root in Utilities.external_memoryList in order.
		 * The results go to a list of their own and replace Utilities.textFiles once the scan
		 * has finished.
		 */
		@Override protected Void doInBackground(Void... voids) {
			// found and scanList point at one new list: onCall and dir append through scanList,
			// and onPostExecute reads found, which a later scan replacing scanList does not touch.
			found = scanList = new ArrayList<Bean>();
			for (int i1 = 0; i1 < Utilities.external_memoryList.size(); i1++) {
				onCall(Utilities.external_memoryList.get(i1).getPath());
			}
			return null;
		}

		@Override protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// The shared list is replaced only here, on the UI thread, so the views never read a
			// list the scan has only half filled.
			Utilities.textFiles.clear();
			Utilities.textFiles.addAll(found);
			refreshLayout.setRefreshing(false);
			// A new adapter over the updated list rebuilds files_list and check_List to the new
			// row count, dropping any search filter and selection flags.
			adapter = new MyAdapter11(Documents_activity.this, Utilities.textFiles);
			gridView.setAdapter(adapter);
			listView.setAdapter(adapter);
		}
	}

}
