/*
 * Runs a single-screen file browser. oncall lists one folder into files_list (display names) and
 * bean_list (full paths), and one Adapter set on both a ListView and a GridView draws those rows
 * with icons and thumbnails. A long press starts selection mode, which records the chosen rows in
 * array_check, del_files and del_int_fil. Toolbar buttons and menu items then act on that
 * selection: delete, cut or copy followed by a paste through the Copy task, rename, share,
 * favorites, properties, ringtone or wallpaper. Search fills the same two lists from a recursive
 * scan, and onBackPressed walks back through search results, parent folders and exit.
 */
package com.rs.filemanager;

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
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.rs.filemanager.DataBaseClasses.DBController;
import com.rs.filemanager.DataBaseClasses.FavarateDB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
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

/**
 * Most state lives in package-private fields that the click handlers, the Adapter and the Copy
 * task read and write directly. files_list, bean_list and array_check must keep the same order, so
 * that one position means the same entry in all three; every action that removes or replaces a row
 * changes them at the same index.
 */
@SuppressLint({ "DefaultLocale", "ShowToast" })
public class Filesget extends AppCompatActivity {
	// path is the folder on screen and the target of paste, new file and new folder. rootpath is
	// overwritten by every oncall with the folder just listed, and onBackPressed compares it with
	// startPath to decide when to close.
	String path, file, matter, filename, rootpath;
	String tempPath, oldpath;
	ArrayList<Integer> curentPosition;
	ArrayList<String> hist_ArrayList;
	SharedPreferences.Editor editor;
	SharedPreferences preferences;
	ProgressDialog dialog;
	RelativeLayout mainLayout;
	TextView to, from, copyRate;
	Menu menu;
	EditText searchEdit;
	TextView copyFilesCount;
	// sizeUnit is written only by formatSize and read right after it. searchPath is the folder
	// that was open when search began; back reopens it when leaving search.
	String startPath, sizeUnit, searchPath;
	private Toolbar toolbar;
	SwipeRefreshLayout refreshLayout;
	FloatingActionButton fab;
	EditText Enter_text, save_text;
	ArrayList<Bean> temp_beanlist;
	ArrayList<Bean> backSearchBean;
	ArrayList<Bean> bean_list;
	Button history;
	Dialog histdialog;
	Button list_dialog;
	Button properties;
	ListView dialog_list;
	// files and folders are counters filled by findItems for the properties dialog; files_count
	// counts items the Copy task has started; backPressCount counts back presses at "/" for the
	// exit check; search_count is how many folders deep the user has gone inside search results;
	// rootDepth is the number of leading path segments left out of the breadcrumb.
	int image, audio_icon, backPressCount, files_count, files, folders, rootDepth,
			search_count;
	// Progress state of the running copy: bytes written so far of the current file, that file's
	// length, and one hundredth of that length, which serves as the step per percent on the bar.
	long copiedBytes, copy_fileSize, copy_fileSize1percent, fileSize;
	int height, width;
	LinearLayout title_bar, scrollLinear;
	TextView no_files, titletv;
	ArrayList<String> temp_files_list;
	ListView listView;
	GridView gridView;
	Button copy, cut, paste, delete, check_X, listgridbtn, search, share,
			rename, favorate, homebtn;
	RelativeLayout homerel;
	ArrayList<String> backSearchFiles;
	SeekBar copyBar, copyBarCount;
	// array_check holds one checked flag per row position. audio_get_bool marks the positions
	// whose audio thumbnail has already been looked up and is kept in audio_thumbNails at the same
	// index.
	ArrayList<Boolean> array_check, audio_get_bool;
	// check_bool is true while selection mode is on; move_bool makes the next paste delete its
	// sources; copy_bool stays true while a paste may go on and the cancel button clears it;
	// search_bool is true while search results, or folders opened from them, are shown; optionmenu
	// records whether the menu's default visibility has been applied.
	boolean check_bool, copy_bool, delete_bool, selectionStarted, search_bool,
			move_bool, optionmenu;
	// del_files holds the full paths of the selected entries for every action, not only delete,
	// and del_int_fil their row positions. files_list holds the display names in row order.
	ArrayList<String> del_files, files_list;
	ArrayList<Bitmap> audio_thumbNails;
	ArrayList<Integer> del_int_fil;
	Adapter adapter;
	DBController controller;
	FavarateDB favarateDB;
	InputMethodManager inputMethodManager;
	Button enter_cancel, enter_ok, save_ok, save_cancel;
	// Both fields end up holding ImageLoader.getInstance(), the library's single shared loader.
	private ImageLoader imageLoader, imageLoader2;

	// Wires the whole screen: views, sizes, listeners and the image loader are set up here, and
	// the last step lists the starting folder. Fields used by oncall and the Adapter, such as
	// array_check, audio_get_bool, audio_thumbNails and controller, are created before that first
	// call, which depends on them.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		array_check = new ArrayList<Boolean>();
		check_bool = false;
		delete_bool = false;
		del_files = new ArrayList<String>();
		del_int_fil = new ArrayList<Integer>();
		search_bool = false;
		move_bool = false;
		temp_files_list = new ArrayList<String>();
		inputMethodManager = null;
		backSearchFiles = new ArrayList<String>();
		optionmenu = false;
		setContentView(R.layout.listview);
		favarateDB = new FavarateDB(Filesget.this);
		// Preferences live in a private file named after the package; the editor's commit writes
		// each change synchronously.
		preferences = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setColorScheme(android.R.color.holo_orange_light,
				android.R.color.holo_red_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light);

		// The floating button goes straight to the new-folder dialog for the current path.
		fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new_folder();
			}
		});

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh clears files_list first because oncall appends to it, while bean_list is
				// rebuilt inside oncall. oncall runs synchronously, so the spinner is simply
				// hidden after a fixed 2000 ms.
				files_list.clear();
				oncall(path);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						refreshLayout.setRefreshing(false);

					}
				}, 2000);

			}
		});

		scrollLinear = (LinearLayout) findViewById(R.id.scrollLinear);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");
		invalidateOptionsMenu();
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		ImageView backImage = (ImageView) findViewById(R.id.backImage);
		// A background bitmap kept in Utilities takes precedence over the theme; without one, the
		// applydarkToggle preference chooses the dark or the normal background colour.
		if (Utilities.backgroundBitmap != null) {
			backImage.setImageBitmap(Utilities.backgroundBitmap);

		} else {
			boolean darkTheme = preferences.getBoolean("applydarkToggle",
					false);
			if (darkTheme) {
				mainLayout.setBackgroundColor(getResources().getColor(
						R.color.dark));
			} else {
				mainLayout.setBackgroundColor(getResources().getColor(
						R.color.normal));
			}
		}

		curentPosition = new ArrayList<Integer>();
		audio_get_bool = new ArrayList<Boolean>();
		audio_thumbNails = new ArrayList<Bitmap>();
		backSearchBean = new ArrayList<Bean>();
		if (hist_ArrayList == null) {
			hist_ArrayList = new ArrayList<String>();
		}
		image = R.drawable.ic_launcher;
		audio_icon = R.drawable.audio1;
		// Screen size in pixels drives several views. On a 1080 x 1920 screen the home bar is 1920
		// / 12 = 160 px high and the home and view buttons 1920 / 25 = 76 px square, integer
		// division dropping the fraction.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;
		title_bar = (LinearLayout) findViewById(R.id.title_bar);
		listView = (ListView) findViewById(R.id.listView1);
		gridView = (GridView) findViewById(R.id.gridView1);
		no_files = (TextView) findViewById(R.id.no_files);
		no_files.setVisibility(View.GONE);
		titletv = (TextView) findViewById(R.id.titletv);
		copy = (Button) findViewById(R.id.copy);
		cut = (Button) findViewById(R.id.cut);
		paste = (Button) findViewById(R.id.paste);
		delete = (Button) findViewById(R.id.delete);
		check_X = (Button) findViewById(R.id.check_X);
		list_dialog = (Button) findViewById(R.id.dialogList);
		history = (Button) findViewById(R.id.history);
		search = (Button) findViewById(R.id.search);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		share = (Button) findViewById(R.id.share_files);
		rename = (Button) findViewById(R.id.rename);
		properties = (Button) findViewById(R.id.properties);
		favorate = (Button) findViewById(R.id.favoratebtn);
		LayoutParams searchLayoutParams = search.getLayoutParams();
		// The search button is a square of one fifteenth of the screen width, 72 px on a 1080 px
		// wide screen.
		searchLayoutParams.height = width / 15;
		searchLayoutParams.width = width / 15;
		copy.setVisibility(View.GONE);
		paste.setVisibility(View.GONE);
		cut.setVisibility(View.GONE);
		delete.setVisibility(View.GONE);
		check_X.setVisibility(View.GONE);
		share.setVisibility(View.GONE);
		rename.setVisibility(View.GONE);
		favorate.setVisibility(View.GONE);
		homerel = (RelativeLayout) findViewById(R.id.homerel);
		homebtn = (Button) findViewById(R.id.homebutton);
		listgridbtn = (Button) findViewById(R.id.listgridbtn);
		LayoutParams params = homerel.getLayoutParams();
		params.height = height / 12;
		ViewGroup.LayoutParams layoutParams = homebtn.getLayoutParams();
		layoutParams.width = height / 25;
		layoutParams.height = height / 25;
		ViewGroup.LayoutParams layoutParams2 = listgridbtn.getLayoutParams();
		layoutParams2.width = height / 25;
		layoutParams2.height = height / 25;
		// Home closes this screen instead of navigating inside it.
		homebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// item_type 1 means list view and 2 grid view; the button shows the icon of the mode in
		// use.
		int item_type = preferences.getInt("item_type", 1);
		if (item_type == 1) {
			listgridbtn.setBackgroundResource(R.drawable.list_icon);
		} else {
			listgridbtn.setBackgroundResource(R.drawable.grid_icon);
		}

		listgridbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the stored type, writes the other one and reloads the folder, so the
				// Adapter inflates rows of the new layout. Both lists are cleared first because
				// oncall appends names to files_list.
				int item_type = preferences.getInt("item_type", 1);
				files_list.clear();
				bean_list.clear();
				if (item_type == 1) {
					listgridbtn.setBackgroundResource(R.drawable.grid_icon);
					editor.putInt("item_type", 2);
					editor.commit();
					gridView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					oncall(path);
				} else {
					listgridbtn.setBackgroundResource(R.drawable.list_icon);
					editor.putInt("item_type", 1);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					oncall(path);
				}

			}
		});

		controller = new DBController(Filesget.this);
		imageLoader = ImageLoader.getInstance();

		// Thumbnail defaults: placeholder drawables for empty, failed and loading images, with
		// caching in memory and on disk. The configuration allows 50 * 1024 * 1024 = 52,428,800
		// bytes for each cache and five loader threads; init must run before any displayImage call
		// in the Adapter.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.url)
				.showImageOnFail(R.drawable.error_flat)
				.showImageOnLoading(R.drawable.url).cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.defaultDisplayImageOptions(defaultOptions)
		.memoryCacheSize(50 * 1024 * 1024)
		.diskCacheSize(50 * 1024 * 1024)
		.threadPoolSize(5)
		.writeDebugLogs()
		.build();

		imageLoader.init(config);
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Search mode starts at depth zero and remembers the current folder in searchPath
				// so back can reopen it. Selection buttons are hidden and check_X serves as the
				// close button for search.
				search_count = 0;
				searchPath = path;
				search_bool = true;
				titletv.setVisibility(View.GONE);
				copy.setVisibility(View.GONE);
				paste.setVisibility(View.GONE);
				cut.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
				check_X.setVisibility(View.VISIBLE);
				list_dialog.setVisibility(View.GONE);
				share.setVisibility(View.GONE);
				rename.setVisibility(View.GONE);
				favorate.setVisibility(View.GONE);
				searchEdit.setVisibility(View.VISIBLE);
				searchEdit.setText("");
				// The keyboard is forced open for the search box; check_X hides it again through
				// the same InputMethodManager.
				inputMethodManager = (InputMethodManager) Filesget.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInputFromWindow(
						searchEdit.getApplicationWindowToken(),
						InputMethodManager.SHOW_FORCED, 0);
				searchEdit.requestFocus();

			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Searches only when the trimmed text has at least three characters: typing "ab"
				// changes nothing, "abc" replaces the list. The scan starts at the external
				// storage root, not at the current folder.
				temp_beanlist = bean_list;
				String search_text = s.toString().toLowerCase();
				String st = s.toString().trim();
				if (st.equals("") || st.length() < 3) {
				} else {
					temp_files_list.clear();
					temp_files_list = files_list;
					files_list.clear();
					bean_list.clear();
					st = st.toLowerCase();
					File home_file = Environment.getExternalStorageDirectory();
					String exter_path = home_file.toString();
					File f = new File(exter_path);
					File[] files = f.listFiles();
					for (int i = 0; i < files.length; i++) {
						// With the "hidden" preference true, names starting with "." are skipped
						// at this level; with it false, every entry is tested. Each folder is also
						// searched through dir, whether or not its own name matched.
						if (!files[i].getName().startsWith(".")
								&& preferences.getBoolean("hidden", false)) {
							if (files[i].isDirectory()) {
								boolean nameMatches = files[i].getName()
										.toLowerCase().contains(st);
								if (nameMatches) {
									files_list.add(files[i].getName());
									Bean bean = new Bean();
									bean.setFileName(files[i].toString());
									bean_list.add(bean);
								}
								dir(files[i], search_text);
							} else {
								boolean nameMatches = files[i].getName()
										.toLowerCase().contains(search_text);
								if (nameMatches) {
									files_list.add(files[i].getName());
									Bean bean = new Bean();
									bean.setFileName(files[i].toString());
									bean_list.add(bean);
								}
							}
						} else if (!preferences.getBoolean("hidden", false)) {
							if (files[i].isDirectory()) {
								boolean nameMatches = files[i].getName()
										.toLowerCase().contains(st);
								if (nameMatches) {
									files_list.add(files[i].getName());
									Bean bean = new Bean();
									bean.setFileName(files[i].toString());
									bean_list.add(bean);
								}
								dir(files[i], search_text);
							} else {
								boolean nameMatches = files[i].getName()
										.toLowerCase().contains(search_text);
								if (nameMatches) {
									files_list.add(files[i].getName());
									Bean bean = new Bean();
									bean.setFileName(files[i].toString());
									bean_list.add(bean);
								}
							}
						}
					}
					// The result is copied into backSearchBean and backSearchFiles so that
					// returning from a folder opened in the results can restore it without
					// scanning again.
					backSearchBean.clear();
					backSearchFiles.clear();
					backSearchBean.addAll(bean_list);
					backSearchFiles.addAll(files_list);
					int item_type = preferences.getInt("item_type", 1);
					if (item_type == 1) {
						listView.setVisibility(View.VISIBLE);
						gridView.setVisibility(View.GONE);
						// A new Adapter is set on both views and only the visible one is shown;
						// its constructor appends a false flag per row to array_check.
						adapter = new Adapter(Filesget.this, files_list, image);
						gridView.setAdapter(adapter);
						listView.setAdapter(adapter);

					} else if (preferences.getInt("item_type", 0) == 2) {
						listView.setVisibility(View.GONE);
						gridView.setVisibility(View.VISIBLE);
						adapter = new Adapter(Filesget.this, files_list, image);
						listView.setAdapter(adapter);
						gridView.setAdapter(adapter);
					}
				}

			}
		});
		history.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				history();
			}
		});

		list_dialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The == comparisons hold because se[which] is the very literal it is compared
				// with, and Java interns identical string literals; entries built from other
				// strings would need equals.
				final CharSequence[] se = { "view", "new", "refresh" };
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Filesget.this);
				builder.setItems(se, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (se[which] == "view") {
							list_grid();
						} else if (se[which] == "new") {
							final CharSequence[] se1 = { "Text File", "Folder" };
							AlertDialog.Builder builder = new AlertDialog.Builder(
									Filesget.this);
							builder.setItems(se1,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (se1[which].equals("Text File")) {
												new_file();
											} else {
												new_folder();
											}
										}
									});
							builder.show();
						} else if (se[which] == "refresh") {
							files_list.clear();
							oncall(path);
						}

					}
				});
				builder.show();

			}
		});
		// Closes search or selection mode: hides the keyboard if search opened it, resets the
		// toolbar, empties the selection and unchecks every row. optionmenu is cleared before
		// invalidateOptionsMenu so the rebuilt menu gets its default visibility again.
		check_X.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				search_bool = false;
				check_bool = false;
				if (inputMethodManager != null) {
					inputMethodManager.toggleSoftInputFromWindow(
							searchEdit.getApplicationWindowToken(),
							InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
				}
				copy.setVisibility(View.GONE);
				paste.setVisibility(View.GONE);
				cut.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
				check_X.setVisibility(View.GONE);
				search.setVisibility(View.VISIBLE);
				searchEdit.setVisibility(View.GONE);
				share.setVisibility(View.GONE);
				rename.setVisibility(View.GONE);
				favorate.setVisibility(View.GONE);
				list_dialog.setVisibility(View.VISIBLE);
				optionmenu = false;
				invalidateOptionsMenu();
				del_files.clear();
				del_int_fil.clear();
				int item_type = preferences.getInt("item_type", 1);
				if (item_type == 1) {
					listView.invalidateViews();
				} else {
					gridView.invalidateViews();
				}
				for (int i = 0; i < array_check.size(); i++) {
					array_check.set(i, false);
				}

			}
		});

		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				share();

			}
		});

		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With at least one selected entry, nothing is deleted until the confirmation
				// button is pressed.
				if (del_files.size() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please select at least one file to delete..!", Toast.LENGTH_SHORT)
							.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(Filesget.this);
					builder.setTitle("Are You sure..! Dou you want to delete files..");
					builder.setPositiveButton("Conform",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Positions are sorted ascending so that each earlier removal
									// shifts the later rows down by one, and removedCount makes up
									// that shift. Selected positions 2 and 5 remove index 2, then
									// 5 - 1 = 4.
									Collections.sort(del_int_fil);
									Log.e("firdttt", "" + del_int_fil);
									int removedCount = 0;
									for (int i = 0; i < del_files.size(); i++) {
										File file = new File(del_files.get(i)
												.toString());
										int positions = del_int_fil.get(i) - removedCount;
										Log.e("positions", "" + positions);
										files_list.remove(positions);
										bean_list.remove(positions);
										removedCount++;
										// Folders go through delete, which empties them first;
										// files are removed directly and reported to the media
										// scanner.
										if (file.isDirectory()) {
											delete(file);
										} else {
											file.delete();
											update(file);
										}
									}
									for (int i = 0; i < array_check.size(); i++) {
										array_check.set(i, false);
									}
									cut.setVisibility(View.GONE);
									copy.setVisibility(View.GONE);
									paste.setVisibility(View.GONE);
									delete.setVisibility(View.GONE);
									check_X.setVisibility(View.GONE);
									share.setVisibility(View.GONE);
									rename.setVisibility(View.GONE);
									properties.setVisibility(View.GONE);
									list_dialog.setVisibility(View.VISIBLE);
									search.setVisibility(View.VISIBLE);
									history.setVisibility(View.VISIBLE);
									favorate.setVisibility(View.GONE);
									del_files.clear();
									del_int_fil.clear();
									check_bool = false;
									// When the last row is gone the empty label replaces the view;
									// otherwise the adapter redraws the shorter lists.
									int item_type = preferences.getInt(
											"item_type", 1);
									if (item_type == 1) {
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
							});
					builder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					builder.show();
					File cache = Filesget.this.getCacheDir();
					File[] files = cache.listFiles();
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							delete(files[i]);
						} else {
							files[i].delete();
						}
					}
					cache.delete();

				}
			}
		});

		cut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (del_files.size() == 0) {
					Toast.makeText(getApplicationContext(), "no files selected",
							Toast.LENGTH_SHORT).show();
				} else {

					// Cut only marks the selection as a move: the files stay in place until paste
					// runs the Copy task, and their paths stay in del_files until then.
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
					favorate.setVisibility(View.GONE);
					for (int i = 0; i < array_check.size(); i++) {
						array_check.set(i, false);
					}
				}
			}
		});
		favorate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores every selected path in the favorites database and returns the toolbar to
				// browse mode.
				if (del_files.size() == 0) {
					Toast.makeText(getApplicationContext(), "no files selected",
							Toast.LENGTH_SHORT).show();
				} else {
					move_bool = true;
					check_bool = false;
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
				}

			}
		});

		copy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (del_files.size() == 0) {
					Toast.makeText(getApplicationContext(),
							"none of files selected", Toast.LENGTH_LONG).show();
				} else {
					// Switches to paste mode without touching any file; del_files keeps the
					// selection for the Copy task and only the row check flags are reset. menu is
					// the object kept by onCreateOptionsMenu, so the menu must have been created
					// before this runs.
					menu.findItem(R.id.menuhistory).setVisible(true);
					menu.findItem(R.id.menurefresh).setVisible(true);
					menu.findItem(R.id.menuview).setVisible(true);
					menu.findItem(R.id.menunew).setVisible(true);
					menu.findItem(R.id.menusortby).setVisible(true);
					menu.findItem(R.id.menucut).setVisible(false);
					menu.findItem(R.id.menucopy).setVisible(false);
					menu.findItem(R.id.menupaste).setVisible(true);
					menu.findItem(R.id.menurename).setVisible(false);
					menu.findItem(R.id.menufavorate).setVisible(false);
					menu.findItem(R.id.menuproperties).setVisible(false);
					menu.findItem(R.id.menuopenas).setVisible(false);
					menu.findItem(R.id.menusetringtone).setVisible(false);
					menu.findItem(R.id.menusetwallpaper).setVisible(false);
					menu.findItem(R.id.menushare).setVisible(false);
					menu.findItem(R.id.menuselect_All).setVisible(false);
					move_bool = false;
					check_bool = false;
					paste.setVisibility(View.VISIBLE);
					copy.setVisibility(View.GONE);
					cut.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					share.setVisibility(View.GONE);
					rename.setVisibility(View.GONE);
					favorate.setVisibility(View.GONE);
					check_X.setVisibility(View.VISIBLE);
					int item_type = preferences.getInt("item_type", 1);
					if (item_type == 1) {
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
		paste.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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

				// copy_bool must be true before the task starts, because doInBackground stops as
				// soon as it turns false.
				copy_bool = true;
				new Copy().execute("");
			}
		});
		rename.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rename();
			}
		});

		LayoutParams layoutParams3 = title_bar.getLayoutParams();
		layoutParams3.width = width;
		// The title bar spans the screen width and one tenth of its height, 192 px on a 1920 px
		// tall screen.
		layoutParams3.height = height / 10;
		// The starting folder comes from the "path" preference. startPath keeps it so back can tell
		// when the start has been reached.
		String root_path = preferences.getString("path", "");
		rootpath = root_path;
		startPath = root_path;
		path = root_path;
		// rootDepth counts the segments before the last one: "/storage/emulated/0".split("/")
		// gives "", "storage", "emulated" and "0", so 4 - 1 = 3.
		rootDepth = path.split("/").length - 1;
		File f = new File(path);
		titletv.setText("" + f.getName());
		// files_list is created just before the first oncall, which appends to it and builds
		// bean_list.
		files_list = new ArrayList<String>();
		oncall(path);

	}

	// Same two-choice dialog as the "new" entry of the list dialog, reached from the menu.
	void newFile() {
		final CharSequence[] se1 = { "Text File", "Folder" };
		AlertDialog.Builder builder = new AlertDialog.Builder(Filesget.this);
		builder.setItems(se1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (se1[which].equals("Text File")) {
					new_file();
				} else {
					new_folder();
				}
			}
		});
		builder.show();
	}

	// Menu twin of the copy button: it enters paste mode without touching the files and keeps
	// del_files for the Copy task.
	void copy() {
		if (del_files.size() == 0) {
			Toast.makeText(getApplicationContext(),
					"none of files selected", Toast.LENGTH_LONG).show();
		} else {
			menu.findItem(R.id.menuhistory).setVisible(true);
			menu.findItem(R.id.menurefresh).setVisible(true);
			menu.findItem(R.id.menuview).setVisible(true);
			menu.findItem(R.id.menunew).setVisible(true);
			menu.findItem(R.id.menusortby).setVisible(true);
			menu.findItem(R.id.menucut).setVisible(false);
			menu.findItem(R.id.menucopy).setVisible(false);
			menu.findItem(R.id.menupaste).setVisible(true);
			menu.findItem(R.id.menurename).setVisible(false);
			menu.findItem(R.id.menufavorate).setVisible(false);
			menu.findItem(R.id.menuproperties).setVisible(false);
			menu.findItem(R.id.menuopenas).setVisible(false);
			menu.findItem(R.id.menusetringtone).setVisible(false);
			menu.findItem(R.id.menusetwallpaper).setVisible(false);
			menu.findItem(R.id.menushare).setVisible(false);
			menu.findItem(R.id.menuselect_All).setVisible(false);
			move_bool = false;
			check_bool = false;
			paste.setVisibility(View.VISIBLE);
			copy.setVisibility(View.GONE);
			cut.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			rename.setVisibility(View.GONE);
			favorate.setVisibility(View.GONE);
			check_X.setVisibility(View.VISIBLE);
			int item_type = preferences.getInt("item_type", 1);
			if (item_type == 1) {
				listView.invalidateViews();
			} else {
				gridView.invalidateViews();
			}
			for (int i = 0; i < array_check.size(); i++) {
				array_check.set(i, false);
			}

		}
	}

	// Shows one of two dialogs: a detailed one for a single selection and one with totals for
	// several. Any exception while reading or decoding ends in a "Not a readable file" toast.
	// Afterwards the selection is cleared and the rows redrawn.
	@SuppressLint("NewApi")
	public void properties() {
		try {
			titletv.setVisibility(View.VISIBLE);
			if (del_files.size() != 0) {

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
				final Dialog dialog = new Dialog(Filesget.this);
				dialog.setTitle("Properties");
				if (del_files.size() == 1) {
					final String copyPath = del_files.get(0);
					dialog.setContentView(R.layout.properties_dialog);
					Button cancel = (Button) dialog
							.findViewById(R.id.propCancel);
					Button copy = (Button) dialog
							.findViewById(R.id.propPathButton);
					ImageView imgIcon = (ImageView) dialog
							.findViewById(R.id.properties_Ficon);
					TextView propFname = (TextView) dialog
							.findViewById(R.id.properties_Fname);
					TextView propType = (TextView) dialog
							.findViewById(R.id.propTypeMain);
					TextView propPath = (TextView) dialog
							.findViewById(R.id.proppathMain);
					TextView propContains = (TextView) dialog
							.findViewById(R.id.propContainsMain);
					TextView propUsed = (TextView) dialog
							.findViewById(R.id.propUsedMain);
					TextView propModified = (TextView) dialog
							.findViewById(R.id.propModifiedMain);
					File f = new File(del_files.get(0));
					propFname.setText("" + f.getName());
					SpannableString content = new SpannableString("" + f.getParent());
					content.setSpan(new UnderlineSpan(), 0, f.getParent().length(), 0);
					propPath.setText(content);
					Date date = new Date(f.lastModified());
					propModified.setText(""
							+ DateFormat.getDateTimeInstance().format(date));
					// For a folder the counters are zeroed and filled by the recursive findItems,
					// which counts the files and subfolders inside it, not the folder itself. A
					// folder holding 3 files and one subfolder with 2 files shows "5 Files , 1
					// Folders".
					if (f.isDirectory()) {
						files = 0;
						folders = 0;
						propType.setText("Folder");
						fileSize = 0;
						findItems(f);
						propContains.setText("" + files + " Files , " + folders
								+ " Folders");
						imgIcon.setImageResource(R.drawable.foldericon1);
						float formatSize = formatSize(fileSize);
						String used = new DecimalFormat("##.##")
								.format(formatSize);
						propUsed.setText(used + " " + sizeUnit);
					}else {
						propType.setText("File");
						propContains.setText("1 File");
						String name = f.getName().toLowerCase();
						// The icon is chosen by extension: images are decoded and cut to a 60 x 60
						// thumbnail, audio shows embedded cover art if any, video gets a system
						// micro thumbnail, an APK shows its own icon, and other files a generic
						// icon.
						if (name.endsWith(".jpg") || name.endsWith(".jpeg")
								|| name.endsWith(".png")) {
							try {
								Bitmap bitmap1 = BitmapFactory
										.decodeFile(f.toString());
								Bitmap bitmap2 = ThumbnailUtils
										.extractThumbnail(bitmap1, 60, 60);
								imgIcon.setImageBitmap(bitmap2);
							} catch (Exception e) {
							}
						} else if (name.endsWith(".mp3") || name.endsWith(".amr")
								|| name.endsWith(".wav") || name.endsWith(".ogg")) {
								MediaMetadataRetriever mmr = new MediaMetadataRetriever();
								BitmapFactory.Options options = new BitmapFactory.Options();
							
								mmr.setDataSource(getApplicationContext(),
										Uri.fromFile(f));
								byte[] data = mmr.getEmbeddedPicture();
								mmr.release();
								if (data != null) {
									Bitmap bitmap = BitmapFactory
											.decodeByteArray(data, 0, data.length,
													options);
									imgIcon.setImageBitmap(bitmap);
								} else {
									imgIcon.setImageResource(R.drawable.audio1);
								}
						}else if (name.endsWith(".mp4") || name.endsWith(".mkv")
								|| name.endsWith(".3gp") || name.endsWith(".avi")) {
							String filePath = f.toString();
							Bitmap bmThumbnail = ThumbnailUtils
									.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MICRO_KIND);
							imgIcon.setImageBitmap(bmThumbnail);
						} else if (name.endsWith(".apk")) {
							try {
								PackageManager packagemanager = getPackageManager();
								PackageInfo packageInfo = packagemanager
										.getPackageArchiveInfo(f.toString(), 0);
								// getPackageArchiveInfo leaves the source paths unset, so they are
								// pointed at the archive before loadIcon reads the icon from it; a
								// null result or any failure falls back to the launcher icon.
								packageInfo.applicationInfo.sourceDir = f.toString();
								packageInfo.applicationInfo.publicSourceDir = f.toString();
								imgIcon.setImageDrawable(packageInfo.applicationInfo
										.loadIcon(packagemanager));
							} catch (Exception e) {
								imgIcon.setImageResource(R.drawable.ic_launcher);
							}

						}  else {
							imgIcon.setImageResource(R.drawable.unknownfile);
						}
						long leng = f.length();
						Log.e("", "" + leng);
						float formatSize = formatSize(leng);
						String used = new DecimalFormat("##.##")
								.format(formatSize);
						propUsed.setText(used + " " + sizeUnit);
	
					}
					// Puts the full path of the single selected entry on the clipboard as plain
					// text.
					copy.setOnClickListener(new OnClickListener() {

						@SuppressLint("NewApi")
						@Override
						public void onClick(View v) {
							ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							ClipData clipData = ClipData.newPlainText("",
									copyPath + "");
							clipboardManager.setPrimaryClip(clipData);
							Toast.makeText(getApplicationContext(),
									"Path has been Copied", 1000).show();

						}
					});

					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
				} else {
					dialog.setContentView(R.layout.properties_multiple);
					Button promCopy = (Button) dialog
							.findViewById(R.id.promCopy);
					Button promCancel = (Button) dialog
							.findViewById(R.id.promCancel);
					TextView promPathMain = (TextView) dialog
							.findViewById(R.id.promPathMain);
					TextView proMContains = (TextView) dialog
							.findViewById(R.id.proMContains);
					TextView proMSizeMain = (TextView) dialog
							.findViewById(R.id.proMSizeMain);
					ImageView promIcon = (ImageView) dialog
							.findViewById(R.id.promIcon);
					ViewGroup.LayoutParams layoutParams = promIcon
							.getLayoutParams();
					layoutParams.width = width / 8;
					layoutParams.height = width / 8;
					promIcon.setBackgroundResource(R.drawable.multiplefiles);
					File files_copy = new File(del_files.get(0));
					promPathMain.setText("" +files_copy.getParent());
					// For several entries the path shown and copied is the parent folder of the
					// first selected entry.
					final String copyPath = files_copy.getParent();
					folders = 0;
					files = 0;
					fileSize = 0;
					// Selected files are counted and sized here; selected folders add only what
					// findItems finds inside them. Two files of 1,000 and 2,000 bytes give "2
					// Files , 0 Folders" and 3000 / 1024 = 2.93 KB.
					for (int i = 0; i < del_files.size(); i++) {
						File f = new File(del_files.get(i));
						if (f.isDirectory()) {
							findItems(f);
						}else {
							files = files + 1;
							fileSize = fileSize + f.length();
						}
					}
					proMContains.setText("" + files + " Files , " + folders
							+ " Folders");
					float formatSize = formatSize(fileSize);
					String used = new DecimalFormat("##.##")
							.format(formatSize);
					proMSizeMain.setText(used + " " + sizeUnit);
					promCopy.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							ClipData clipData = ClipData.newPlainText("",
									copyPath + "");
							clipboardManager.setPrimaryClip(clipData);
							Toast.makeText(getApplicationContext(),
									"Path has been Copied", 1000).show();

						}
					});

					promCancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
				}
				dialog.show();
				del_files.clear();
				del_int_fil.clear();
				search.setVisibility(View.VISIBLE);
				for (int i = 0; i < array_check.size(); i++) {
					array_check.set(i, false);
				}
				check_bool = false;
				// Redraw after the dialog: the empty label replaces the view when no rows remain.
				int item_types = preferences.getInt("item_type", 1);
				if (item_types == 1) {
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
				Toast.makeText(getApplicationContext(), "No files selected",
						1000).show();
			}

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Not a readable file", 1000)
					.show();
		}

	}

	// Depth-first walk that adds to the fields files, folders and fileSize instead of returning
	// totals, so callers zero them first. Each subfolder adds one to folders and each file its
	// length to fileSize.
	private void findItems(File f) {
		File[] files_all = f.listFiles();
		for (int i = 0; i < files_all.length; i++) {
			if (files_all[i].isDirectory()) {
				folders = folders + 1;
				findItems(files_all[i]);
			}else {
				files = files + 1;
				fileSize = fileSize + files_all[i].length();
			}
		}
	}

	// Scales a byte count to KB, MB or GB, dividing by 1024 at each step, and stores the unit in
	// sizeUnit as a side effect. Callers therefore read sizeUnit only after this call. 1536 returns
	// 1.5 with "KB"; 5,242,880 returns 5.0 with "MB".
	public float formatSize(long size) {
		sizeUnit = "Bytes";
		float scaled = size;
		if (scaled >= 1024) {
			sizeUnit = "KB";
			scaled = scaled / 1024;
			if (scaled >= 1024) {
				sizeUnit = "MB";
				scaled = scaled / 1024;
				if (scaled >= 1024) {
					sizeUnit = "GB";
					scaled = scaled / 1024;

				}
			}

		}
		return scaled;

	}

	// Menu variant of the cut button: it also switches the menu, leaving paste and open-as
	// visible, and keeps del_files for the paste.
	void cut() {
		if (del_files.size() == 0) {
			Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT)
					.show();
		} else {
			menu.findItem(R.id.menuhistory).setVisible(true);
			menu.findItem(R.id.menurefresh).setVisible(true);
			menu.findItem(R.id.menuview).setVisible(true);
			menu.findItem(R.id.menunew).setVisible(true);
			menu.findItem(R.id.menusortby).setVisible(true);
			menu.findItem(R.id.menucut).setVisible(false);
			menu.findItem(R.id.menucopy).setVisible(false);
			menu.findItem(R.id.menupaste).setVisible(true);
			menu.findItem(R.id.menurename).setVisible(false);
			menu.findItem(R.id.menufavorate).setVisible(false);
			menu.findItem(R.id.menuproperties).setVisible(false);
			menu.findItem(R.id.menuopenas).setVisible(true);
			menu.findItem(R.id.menusetringtone).setVisible(false);
			menu.findItem(R.id.menusetwallpaper).setVisible(false);
			menu.findItem(R.id.menushare).setVisible(false);
			menu.findItem(R.id.menuselect_All).setVisible(false);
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
			favorate.setVisibility(View.GONE);
			for (int i = 0; i < array_check.size(); i++) {
				array_check.set(i, false);
			}
		}
	}

	// The menu is inflated anew each time the system asks, for example after
	// invalidateOptionsMenu, and kept in menu for the handlers. The default set of visible items
	// is applied only while optionmenu is false; otherwise the fresh menu keeps the visibility
	// declared in item_menu.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.item_menu, menu);
		this.menu = menu;
		if (!optionmenu) {
			optionmenu = true;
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
		}
		return true;
	}
	// Dispatches each menu item to the matching action, with paste and refresh handled inline, and
	// always reports the item as handled.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		int itemId = item.getItemId();
		if (itemId == R.id.menuhistory) {
			history();
		} else if (itemId == R.id.menurename) {
			rename();
		} else if (itemId == R.id.menufavorate) {
			addfavorate();
		} else if (itemId == R.id.menuopenas) {
			openas();
		} else if (itemId == R.id.menusetringtone) {
			setRingtone();
		} else if (itemId == R.id.menusetwallpaper) {
			setWallpaper();
		} else if (itemId == R.id.menupaste) {
			copy_bool = true;
			new Copy().execute("");
		} else if (itemId == R.id.menuview) {
			list_grid();
		} else if (itemId == R.id.menucut) {
			cut();
		} else if (itemId == R.id.menucopy) {
			copy();
		} else if (itemId == R.id.menunew) {
			newFile();
		} else if (itemId == R.id.menurefresh) {
			// Refresh clears both lists before oncall, since oncall appends names to files_list.
			bean_list.clear();
			files_list.clear();
			oncall(path);
		} else if (itemId == R.id.menushare) {
			share();
		} else if (itemId == R.id.menuproperties) {
			properties();
		} else if (itemId == R.id.menusortby) {
			sortBy();
		} else if (itemId == R.id.menuselect_All) {
			selectUnSelectAll();
		}
		return true;
	}
	// If every row scanned is checked, the selection is cleared; if the rows are mixed or none is
	// checked, every row is selected. [true, true] gives selectCount 2 and clears; [true, false]
	// resets selectCount to 0 at the second row and selects all; [false, false] selects all.
	private void selectUnSelectAll() {
		int selectCount = 0;
		int unSelectCount = 0;
		for (int i = 0; i < array_check.size() && i < files_list.size(); i++) {
			if (array_check.get(i)) {
				selectCount = selectCount + 1;
			}else{
				unSelectCount = unSelectCount + 1;
			}
			if (selectCount != 0 && unSelectCount != 0) {
				selectCount = 0;
				break;
			}
		}
		// The selection is rebuilt from scratch, so del_files and del_int_fil list every row in
		// order, with paths taken from bean_list.
		if (selectCount != 0) {
			del_int_fil.clear();
			del_files.clear();
			for (int i = 0; i < files_list.size(); i++) {
				array_check.set(i, false);
			}
		}else {
			del_int_fil.clear();
			del_files.clear();
			for (int i = 0; i < files_list.size(); i++) {
				array_check.set(i, true);
				del_files.add(bean_list.get(i).getFileName());
				del_int_fil.add(i);
			}
		}
		int item_type = preferences.getInt("item_type", 1);
		if (item_type == 1) {
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
		} else {
			adapter.notifyDataSetChanged();
			gridView.invalidateViews();
		}

	}

	// Asks the media scanner to re-read one path, so media indexes pick up a created, copied or
	// deleted file.
	public void update(File file) {
		Intent intent_update = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri fileUri = Uri.fromFile(file);
		intent_update.setData(fileUri);
		sendBroadcast(intent_update);

	}

	public void folderUpdate(File folderpath) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		Uri folderUri = FileProvider.getUriForFile(Filesget.this,
				"com.rs.filemanager.fileprovider", folderpath);
		intent.setData(folderUri);
		sendBroadcast(intent);

	}

	// Recursive part of search: appends every entry below file whose lower-case name contains
	// search_text to files_list and bean_list, descending into each subfolder whether or not it
	// matched. An exception from one entry is caught and the scan goes on with the next.
	public void dir(File file, CharSequence search_text) {
		File[] directory_all = file.listFiles();
		for (int i = 0; i < directory_all.length; i++) {
			try {
				if (directory_all[i].isDirectory()) {
					boolean nameMatches = directory_all[i].getName().toLowerCase().contains(
							search_text);
					if (nameMatches) {
						files_list.add(directory_all[i].getName());
						Bean bean = new Bean();
						bean.setFileName(directory_all[i].toString());
						bean_list.add(bean);

					}
					dir(directory_all[i], search_text);
				}
				else {
					boolean nameMatches = directory_all[i].getName().toLowerCase().contains(
							search_text);
					if (nameMatches) {
						files_list.add(directory_all[i].getName());
						Bean bean = new Bean();
						bean.setFileName(directory_all[i].toString());
						bean_list.add(bean);

					}
				}
			} catch (Exception e) {
			}
		}
	}

	// Stores the chosen view type and swaps which view is visible. Both views already hold the
	// same adapter, so the rows are not rebuilt here.
	void list_grid() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Filesget.this);
		final CharSequence[] cr = { "list", "grid" };
		builder.setItems(cr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (cr[which] == "list") {

					int item_type = preferences.getInt("item_type", 1);

					editor.putInt("item_type", 1);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					if (item_type == 1) {
						listView.invalidateViews();
					} else {
						gridView.invalidateViews();
					}

				} else if (cr[which] == "grid") {
					int item_type = preferences.getInt("item_type", 1);
					editor.putInt("item_type", 2);
					editor.commit();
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
		builder.show();
	}

	// Saves the chosen order as 1 (folders first), 2 (size ascending) or 3 (size descending) in
	// "sortby", stops pending thumbnail loads and reloads the folder so oncall applies it.
	void sortBy() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Filesget.this);
		final CharSequence[] cr = { "By Files", "Size By Assending",
				"Size By Desending" };
		builder.setItems(cr, new DialogInterface.OnClickListener() {

			@SuppressLint("CommitPrefEdits")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (cr[which] == "By Files") {
					editor.putInt("sortby", 1).commit();
				} else if (cr[which] == "Size By Assending") {
					editor.putInt("sortby", 2).commit();

				} else if (cr[which] == "Size By Desending") {
					editor.putInt("sortby", 3).commit();
				}
				imageLoader.stop();
				bean_list.clear();
				files_list.clear();
				check_bool = false;
				oncall(path);

			}
		});
		builder.show();
	}

	// Two dialogs in turn: the first takes the text, the second the name. ".txt" is always
	// appended, so "notes" becomes notes.txt in the current folder; an existing file of that name
	// is not overwritten and a message is shown instead.
	void new_file() {
		final Dialog dialog1 = new Dialog(Filesget.this);
		dialog1.setContentView(R.layout.text_file);
		dialog1.setTitle("Your content");
		Enter_text = (EditText) dialog1.findViewById(R.id.editText1);
		enter_cancel = (Button) dialog1.findViewById(R.id.enter_cancel);
		enter_ok = (Button) dialog1.findViewById(R.id.enter_ok);
		enter_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				matter = Enter_text.getText().toString();
				if (matter.trim().equals("")) {
					Toast.makeText(getApplicationContext(), "Enter somethig",
							1500).show();
				} else {
					dialog1.dismiss();
					final Dialog dialog2 = new Dialog(Filesget.this);
					dialog2.setTitle("File name as");
					dialog2.setContentView(R.layout.save_file);
					save_text = (EditText) dialog2
							.findViewById(R.id.saveeditText1);
					save_cancel = (Button) dialog2.findViewById(R.id.cancel);
					save_ok = (Button) dialog2.findViewById(R.id.ok);
					save_ok.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							filename = save_text.getText().toString();
							if (filename.trim().equals("")) {

								Toast.makeText(getApplicationContext(),
										"file name should not be empty", 1500)
										.show();
							} else {
								filename = filename + ".txt";
								File f = new File(path, filename);
								if (f.exists() == false) {
									try {
										FileWriter fw = new FileWriter(f);
										fw.write(matter);
										fw.flush();
										fw.close();
										files_list.add(f.getName());
										Bean bean = new Bean();
										bean.setFileName(f.toString());
										bean_list.add(bean);
										// The new row is appended at the end, not at its sorted
										// place; the next reload sorts it in.
										adapter.notifyDataSetChanged();
										no_files.setVisibility(View.GONE);
										int item_type = preferences.getInt(
												"item_type", 1);
										if (item_type == 1) {
											listView.setVisibility(View.VISIBLE);
											listView.invalidateViews();
										} else {
											gridView.setVisibility(View.VISIBLE);
											gridView.invalidateViews();
										}
										dialog2.dismiss();
										update(f);
										Toast.makeText(
												getApplicationContext(),
												"File created successfully",
												1000).show();
									} catch (IOException e) {
										Toast.makeText(
												getApplicationContext(),
												"File may exist or cannot be created",
												1000).show();
										e.printStackTrace();
									}
								} else {
									Toast.makeText(getApplicationContext(),
											"File may exist or cannot be created",
											1000).show();
								}
							}
						}
					});
					save_cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog2.dismiss();
						}
					});

					dialog2.show();
				}

			}
		});
		enter_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();

			}
		});
		dialog1.show();

	}

	// Creates one folder named by the trimmed input inside path. The || short-circuits, so mkdir
	// runs only when no folder of that name exists, and a false result from it is reported as a
	// failure. The dialog closes in every case, an empty name included.
	void new_folder() {
		final Dialog dialog = new Dialog(Filesget.this);
		dialog.setTitle("New");
		dialog.setContentView(R.layout.new_folder);
		final EditText edit = (EditText) dialog.findViewById(R.id.editText1);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		ok.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (edit.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter your folder name", Toast.LENGTH_LONG).show();
				} else {
					String name = edit.getText().toString().trim();
					File f = new File(path + "/" + name);
					if (f.isDirectory() || !f.mkdir()) {
						Toast.makeText(getApplicationContext(),
								"Folder may Exist or failed to created", 1000)
								.show();
					} else {
						update(f);
						Toast.makeText(getApplicationContext(),
								"Folder created successfully", 1000).show();
						files_list.add(f.getName());
						Bean bean = new Bean();
						bean.setFileName(f.toString());
						bean_list.add(bean);
						adapter.notifyDataSetChanged();
						no_files.setVisibility(View.GONE);
						int item_type = preferences.getInt("item_type", 1);
						if (item_type == 1) {
							listView.setVisibility(View.VISIBLE);
							listView.invalidateViews();
						} else {
							gridView.setVisibility(View.VISIBLE);
							gridView.invalidateViews();
						}
					}
				}
				dialog.dismiss();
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

	// Copies src into des: a folder's contents are copied one level at a time, each subfolder
	// created before recursing, and a single file goes to des/name in 1024-byte chunks. It runs on
	// the Copy task's background thread, so dialog labels are set through runOnUiThread.
	private void copy(final File src, File des) throws IOException {
		if (src.isDirectory()) {
			final File list_my[] = src.listFiles();
			for (int i = 0; i < list_my.length; i++) {
				// copiedBytes restarts for each file so the bar shows the share of the file in
				// progress. A 250,000-byte file has a step of 2,500, so after 125,000 bytes the
				// bar shows 50.
				copiedBytes = 0;
				if (!list_my[i].isDirectory()) {
					copy_fileSize = list_my[i].length();
					copy_fileSize1percent = copy_fileSize / 100L;
					InputStream inputStream_dir = new FileInputStream(
							list_my[i]);
					final File destFile = new File(des.toString() + "/"
							+ list_my[i].getName());
					Log.e("", "" + destFile.toString());
					OutputStream out = null;
					try {
					out = new FileOutputStream(destFile);
					final int index=i;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							from.setText("" + list_my[index].toString());
							to.setText("" + destFile.getParent().toString());
						}
					});
					byte[] buffer = new byte[1024];
					int len;
					while ((len = inputStream_dir.read(buffer)) > 0) {
						copiedBytes = copiedBytes + len;
						// files under 100 bytes have no one-percent step
						long percent = copy_fileSize1percent > 0 ? copiedBytes
								/ copy_fileSize1percent : 100;
						copyBar.setProgress((int) percent);
						copyBar.setProgress((int) percent);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								copyRate.setText("" + copyBar.getProgress());

							}
						});
						out.write(buffer, 0, len);

					}
					update(destFile);
					out.flush();
					} finally {
						inputStream_dir.close();
						if (out != null) {
							out.close();
						}
					}
				}else {
					// A subfolder is created in the destination and registered with the media
					// scanner before its contents are copied into it.
					String subfolderPath = des.toString() + "/"
							+ list_my[i].getName();
					Log.e("", "" + subfolderPath);
					File newfolder = new File(subfolderPath);
					newfolder.mkdir();
					update(newfolder);
					copy(list_my[i], newfolder);

				}
			}
		}else {
			try {
				copy_fileSize = src.length();
				// Same one-percent step as the folder branch. copiedBytes is not reset in this
				// branch, so the caller zeroes it before copying a single file.
				copy_fileSize1percent = copy_fileSize / 100L;
				InputStream inputStream = null;
				OutputStream outputStream = null;
				// Canonical paths are compared so a file is never copied onto itself; opening a
				// FileOutputStream on the source would empty it before a single byte was read.
				if (new File(des.toString() + "/" + src.getName())
						.getCanonicalPath().equals(src.getCanonicalPath())) {
					throw new IOException("Source and destination are the same file");
				}
				inputStream = new FileInputStream(src);
				try {
				final File destFile = new File(des.toString() + "/"
						+ src.getName());
				Log.e("", "" + destFile.toString());
				outputStream = new FileOutputStream(destFile);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						from.setText("" + src.toString());
						to.setText("" + destFile.getParent().toString());
					}
				});
				byte[] buffer = new byte[1024];
				int len;
				while ((len = inputStream.read(buffer)) > 0) {
					copiedBytes = copiedBytes + len;
					long percent = copy_fileSize1percent > 0 ? copiedBytes
							/ copy_fileSize1percent : 100;
					copyBar.setProgress((int) percent);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							copyRate.setText("" + copyBar.getProgress());

						}
					});
					outputStream.write(buffer, 0, len);

				}
				update(destFile);
				outputStream.flush();
				} finally {
					inputStream.close();
					if (outputStream != null) {
						outputStream.close();
					}
				}

			} catch (Exception e) {
				e.getMessage();
				Log.e("", "" + e);
				throw new IOException(e);

			}
		}

	}

	// Removes a file or a whole tree depth-first, because a folder can be deleted only once it is
	// empty. Each removed path is reported to the media scanner.
	public void delete(File file) {
		if (file.isDirectory()) {
			File files_type[] = file.listFiles();
			for (File file1 : files_type) {
				delete(file1);
			}
		}
		file.delete();
		update(file);
	}

	// Lists root_location into the row lists and rebuilds the adapter after updating the
	// breadcrumb, recording the folder in history through controller and sorting. It appends to
	// files_list without clearing it, so callers clear files_list first; bean_list is replaced in
	// the non-empty branch.
	@SuppressLint("NewApi")
	public void oncall(String root_location) {
		rootpath = root_location;
		OnScroll(root_location);
		controller.insert(root_location);
		if (audio_thumbNails != null) {
			audio_thumbNails.clear();
		}
		File f = new File(root_location);
		File[] files_type = f.listFiles();
		// The first sort uses File's natural ordering by path name. For sortby 1 the next
		// comparator only puts folders first; for 2 and 3 it orders by length, smallest or largest
		// first.
		Arrays.sort(files_type, 0, files_type.length);
		if (preferences.getInt("sortby", 1) == 1) {
			Arrays.sort(files_type, new Comparator<File>() {

				@Override
				public int compare(File lhs, File rhs) {
					if (lhs.isDirectory() == rhs.isDirectory()) {
						return 0;
					}
					if (lhs.isDirectory() && !rhs.isDirectory()) {
						return -1;
					}
					return 1;
				}
			});
		} else if (preferences.getInt("sortby", 0) == 2) {
			Arrays.sort(files_type, new Comparator<File>() {

				@Override
				public int compare(File lhs, File rhs) {
					if (lhs.length() > rhs.length()) {
						return 1;
					} else if (lhs.length() < rhs.length()) {
						return -1;
					} else {
						return 0;
					}

				}
			});

		} else if (preferences.getInt("sortby", 0) == 3) {
			// Largest size first.
			Arrays.sort(files_type, new Comparator<File>() {

				@Override
				public int compare(File lhs, File rhs) {
					if (lhs.length() < rhs.length()) {
						return 1;
					} else if (lhs.length() > rhs.length()) {
						return -1;
					}
					return 0;
				}
			});
		}
		// Arrays.sort on objects is stable, so this last folders-first pass keeps the earlier
		// order inside each group. With sortby 2 the folders come first, then the files from
		// smallest to largest.
		Arrays.sort(files_type, new Comparator<File>() {

			@Override
			public int compare(File lhs, File rhs) {
				if (lhs.isDirectory() == rhs.isDirectory()) {
					return 0;
				}
				if (lhs.isDirectory() && !rhs.isDirectory()) {
					return -1;
				}
				return 1;
			}
		});

		// An empty folder still gets a fresh adapter over files_list, so the previous rows
		// disappear and a folder or file created next lands in a live adapter.
		if (files_type.length == 0) {
			no_files.setVisibility(View.VISIBLE);
			no_files.setText("Empty Folder..!");
			int item_type = preferences.getInt("item_type", 1);
			if (item_type == 1) {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				adapter = new Adapter(Filesget.this, files_list, image);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			} else if (preferences.getInt("item_type", 0) == 2) {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				adapter = new Adapter(Filesget.this, files_list, image);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		} else {
			no_files.setVisibility(View.GONE);
			f.getAbsolutePath().toString();
			bean_list = new ArrayList<>();
			for (int i = 0; i < files_type.length; i++) {
				// Same hidden-name rule as search: with "hidden" true, names starting with "." are
				// left out; with it false, every entry is listed. The two conditions exclude each
				// other, so each entry is added once at most.
				if (!files_type[i].getName().toString().startsWith(".")
						&& preferences.getBoolean("hidden", false)) {
					files_list.add(files_type[i].getName());
					Bean bean = new Bean();
					bean.setFileName(files_type[i].toString());
					bean_list.add(bean);
				}
				if (!preferences.getBoolean("hidden", false)) {
					files_list.add(files_type[i].getName());
					Bean bean = new Bean();
					bean.setFileName(files_type[i].toString());
					bean_list.add(bean);
				}

			}
			// Setting the adapter on both views lets a later view switch show the rows without
			// another reload; only the visible view is drawn.
			int item_type = preferences.getInt("item_type", 1);
			if (item_type == 1) {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter = new Adapter(Filesget.this, files_list, image);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			} else if (preferences.getInt("item_type", 0) == 2) {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter = new Adapter(Filesget.this, files_list, image);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		}
	}

	// Shows at most the 20 newest entries recorded by controller, newest first: the stored list is
	// read from its end and k stops the additions after 20. With 25 stored entries, indices 24
	// down to 5 are shown.
	private void history() {
		histdialog = new Dialog(Filesget.this);
		histdialog.setTitle("Previous History");
		histdialog.setContentView(R.layout.history_layout);
		dialog_list = (ListView) histdialog.findViewById(R.id.dialog_listView);
		hist_ArrayList.clear();
		ArrayList<String> list = controller.read();
		int k = 0;
		for (int i = list.size() - 1; i >= 0; i--) {
			k = k + 1;
			if (k <= 20) {
				hist_ArrayList.add(list.get(i));
			}
		}
		HistAdapter adapter = new HistAdapter();
		dialog_list.setAdapter(adapter);
		Button clear = (Button) histdialog.findViewById(R.id.hist_clear);
		// Clearing empties the stored history, reloads the dialog's list from what is left and
		// sets a new adapter.
		clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				controller.clearAll();
				hist_ArrayList.clear();
				ArrayList<String> list = controller.read();
				for (int i = 0; i < list.size(); i++) {
					hist_ArrayList.add(list.get(i));
				}
				HistAdapter histAdapter = new HistAdapter();
				dialog_list.setAdapter(histAdapter);

			}
		});
		histdialog.show();
	}

	public void share() {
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
			menu.findItem(R.id.menuselect_All).setVisible(false);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			intent.putExtra(Intent.EXTRA_SUBJECT, del_files);
			intent.setType("*/*");
			ArrayList<Uri> uris = new ArrayList<>();
			for (String sharePath : del_files) {
				File file = new File(sharePath);
				Uri contentUri = FileProvider.getUriForFile(Filesget.this,
						"com.rs.filemanager.fileprovider", file);
				uris.add(contentUri);
			}
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			startActivity(intent);
			del_files.clear();
			del_int_fil.clear();
			check_bool = false;
			for (int i = 0; i < array_check.size(); i++) {
				array_check.set(i, false);
			}
			int item_type = preferences.getInt("item_type", 1);
			if (item_type == 1) {
				listView.invalidateViews();
			} else {
				gridView.invalidateViews();
			}
		} else {
			Toast.makeText(getApplicationContext(), "No files selected", 1000)
					.show();
		}

	}

	// Stores all selected paths in the favorites database, then clears the selection and returns
	// the toolbar to browse mode.
	private void addfavorate() {
		if (del_files.size() == 0) {
			Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT)
					.show();
		} else {
			titletv.setVisibility(View.VISIBLE);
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

	// Renames exactly one selected entry. Its row position is taken before del_int_fil is cleared,
	// because the ok handler needs it to replace the entry in bean_list, files_list and
	// array_check in place.
	public void rename() {
		titletv.setVisibility(View.VISIBLE);
		if (del_files.size() == 0) {
			Toast.makeText(getApplicationContext(),
					"Select a file to Rename", 1000).show();
		}else{
			if (del_files.size() > 1) {
				Toast.makeText(getApplicationContext(),
						"Rename no possible to multiple files", 1000).show();
			}else {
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
				menu.findItem(R.id.menuselect_All).setVisible(false);
				search.setVisibility(View.VISIBLE);
				check_bool = false;
				final int selectedpos = del_int_fil.get(0);
				del_int_fil.clear();
				int item_type = preferences.getInt("item_type", 1);
				if (item_type == 1) {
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
				final Dialog dialog = new Dialog(Filesget.this);
				dialog.setTitle("Rename File");
				dialog.setContentView(R.layout.rename_layout);
				final EditText renameEdit = (EditText) dialog
						.findViewById(R.id.renameEditText);
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				final String renmeFile = del_files.get(0);
				File file = new File(renmeFile);
				renameEdit.setText("" + file.getName());
				// Only the name before the last dot is preselected: in "song.mp3" lastIndexOf is 4
				// and "song" is selected. With no dot, or a leading one as in ".nomedia", the
				// whole name is selected.
				int lastIndexOf = file.getName().lastIndexOf(".");
				if (lastIndexOf == 0 || lastIndexOf == -1) {
					int length = file.getName().length();
					renameEdit.setSelection(0, length);
				}else {
					int index_filetype = file.getName().length()
							- (file.getName().length() - lastIndexOf);
					renameEdit.setSelection(0, index_filetype);
				}

				Button cancel = (Button) dialog.findViewById(R.id.rename_cancel);
				Button ok = (Button) dialog.findViewById(R.id.rename_ok);
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (renameEdit.getText().toString().trim()
								.equals("")) {
							Toast.makeText(getApplicationContext(),
									"File name should not empty..!", 1000)
									.show();
						} else {
							String name = renameEdit.getText().toString()
									.trim();
							File file_rename = new File(renmeFile);
							String renamePath = file_rename.getParent() + "/"
									+ name;
							File file_rename2 = new File(renamePath);
							// The new path keeps the old parent folder and changes only the name;
							// the lists change only when renameWithoutReplacing returns true.
							boolean renamed = Utilities.renameWithoutReplacing(file_rename, file_rename2);
							if (renamed) {
								Toast.makeText(getApplicationContext(),
										"Rename successfully", 1000).show();
								Bean bean = new Bean();
								bean.setFileName(renamePath);
								array_check.set(selectedpos, false);
								bean_list.set(selectedpos, bean);
								files_list.set(selectedpos,
										file_rename2.getName());
								check_bool = false;
								del_files.clear();
								del_int_fil.clear();
								adapter.notifyDataSetChanged();
								int item_type = preferences.getInt("item_type", 1);
								if (item_type == 1) {
									listView.invalidateViews();
								} else {
									gridView.invalidateViews();
								}
								dialog.dismiss();
							} else {
								Toast.makeText(getApplicationContext(),
										"Rename failed", 1000).show();
							}

						}
					}
				});
				// The selection is cleared before the dialog shows; the handlers use the copies
				// held in renmeFile and selectedpos.
				del_files.clear();
				del_int_fil.clear();
				dialog.show();

			}

		}

	}
	// Accepts only a first selected path ending in .mp3, .amr or .wav. The dialog entry chosen
	// sets that file's URI as the default ringtone, alarm or notification sound through
	// RingtoneManager.
	public void setRingtone() {
		if (del_files.size() == 0) {
			Toast.makeText(getApplicationContext(),
					"Select an audio file to set as Ringtone", 1000)
					.show();
		}else {
			titletv.setVisibility(View.VISIBLE);
			if (del_files.get(0).toLowerCase().endsWith(".mp3")
					|| del_files.get(0).toLowerCase().endsWith(".amr")
					|| del_files.get(0).toLowerCase().endsWith(".wav")) {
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
				final String s = del_files.get(0);
				del_files.clear();
				del_int_fil.clear();
				check_bool = false;
				int item_type = preferences.getInt("item_type", 1);
				if (item_type == 1) {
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
				AlertDialog.Builder builder = new AlertDialog.Builder(Filesget.this);
				final CharSequence[] sequence = { "Set Ringtone", "Set alarm",
						"Set Notification" };
				final RingtoneManager rm = new RingtoneManager(Filesget.this);
				final Uri ringTone = Uri.fromFile(new File(s));
				builder.setItems(sequence,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (sequence[which].equals("Set Ringtone")) {
									RingtoneManager.setActualDefaultRingtoneUri(
											Filesget.this,
											RingtoneManager.TYPE_RINGTONE,
											ringTone);

								} else if (sequence[which]
										.equals("Set alarm")) {
									RingtoneManager.setActualDefaultRingtoneUri(
											Filesget.this,
											RingtoneManager.TYPE_ALARM,
											ringTone);
								} else if (sequence[which]
										.equals("Set Notification")) {
									RingtoneManager
											.setActualDefaultRingtoneUri(
													Filesget.this,
													RingtoneManager.TYPE_NOTIFICATION,
													ringTone);
								}

							}
						});
				builder.show();

			}else {
				Toast.makeText(getApplicationContext(),
						"Select an audio file to set as Ringtone", 1000)
						.show();
			}

		}

	}

	public void setWallpaper() {
		if (del_files.size() == 0) {
			Toast.makeText(getApplicationContext(),
					"Select only one file", 1000).show();
		}else {
			titletv.setVisibility(View.VISIBLE);
			if (del_files.get(0).toLowerCase().endsWith(".jpeg")
					|| del_files.get(0).toLowerCase().endsWith(".jpg")) {
				File wallFile = new File(del_files.get(0));
				search.setVisibility(View.VISIBLE);
				final String s = del_files.get(0);
				del_files.clear();
				del_int_fil.clear();
				check_bool = false;
				int item_type = preferences.getInt("item_type", 1);
				if (item_type == 1) {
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
				if (wallFile.exists()) {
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
					Intent picinext = new Intent(Intent.ACTION_ATTACH_DATA);
					picinext.addCategory(Intent.CATEGORY_DEFAULT);
					picinext.setDataAndType(Uri.fromFile(new File(s)),
							"image/*");
					picinext.putExtra("mimeType", "image/*");
					startActivity(Intent.createChooser(picinext, "Set as:"));

				}
			}else {
				Toast.makeText(getApplicationContext(),
						"Select an image to set a wallpaper", 1000).show();
			}

		}

	}

	public void openas() {
		if (del_files.size() == 0) {
			Toast.makeText(getApplicationContext(),
					"Select only one file", 1000).show();
		}else {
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
			menu.findItem(R.id.menuselect_All).setVisible(false);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			File openAsFile = new File(del_files.get(0));
			intent.setDataAndType(
					FileProvider.getUriForFile(Filesget.this,
							"com.rs.filemanager.fileprovider", openAsFile),
					"*/*");
			startActivity(intent);
			search.setVisibility(View.VISIBLE);
			del_files.clear();
			del_int_fil.clear();
			check_bool = false;
			int item_type = preferences.getInt("item_type", 1);
			if (item_type == 1) {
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

	// Back first leaves selection mode if it is on. Otherwise it walks back through search, then
	// through parent folders, and finally closes the screen.
	@Override
	@SuppressLint("ShowToast")
	public void onBackPressed() {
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
			searchEdit.setVisibility(View.GONE);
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
			for (int i = 0; i < array_check.size(); i++) {
				array_check.set(i, false);
			}
			int item_type = preferences.getInt("item_type", 1);
			if (item_type == 1) {
				listView.invalidateViews();
			} else {
				gridView.invalidateViews();
			}
			selectionStarted = false;
		} else {
			try {
				// search_count counts folders opened from the results. Open folder A from the
				// results (1), back gives 0 and restores the saved results; back again gives -1,
				// leaves search and reopens searchPath. Deeper counts list the parent folder.
				if (search_bool) {
					search_count = search_count - 1;
					if (search_count == 0) {
						searchEdit.setVisibility(View.GONE);
						titletv.setVisibility(View.VISIBLE);
						no_files.setVisibility(View.GONE);
						files_list.clear();
						bean_list.clear();
						files_list.addAll(backSearchFiles);
						bean_list.addAll(backSearchBean);
						Log.e("bean", "" + bean_list.size());
						Log.e("files", "" + files_list.size());
						int item_type = preferences.getInt("item_type", 1);
						if (item_type == 1) {
							listView.setVisibility(View.VISIBLE);
							adapter = new Adapter(Filesget.this, files_list, image);
							gridView.setAdapter(adapter);
							listView.setAdapter(adapter);
						} else if (preferences.getInt("item_type", 0) == 2) {
							gridView.setVisibility(View.VISIBLE);
							adapter = new Adapter(Filesget.this, files_list, image);
							listView.setAdapter(adapter);
							gridView.setAdapter(adapter);
						}
					} else if (search_count == -1) {
						files_list.clear();
						bean_list.clear();
						search_bool = false;
						oncall(searchPath);
						path = searchPath;
					} else {
						files_list.clear();
						bean_list.clear();
						rootpath = new File(path).getParent();
						path = rootpath;
						oncall(rootpath);
					}
				} else if (preferences.getBoolean("boolpath", false)) {
					if (path.equals("/")) {
						backPressCount = backPressCount + 1;
						rootpath = path;
						if (backPressCount == 2) {
							imageLoader.clearMemoryCache();
							imageLoader.clearDiskCache();
							imageLoader.stop();
							finish();
						} else {
							Toast.makeText(getApplicationContext(),
									"Press again to exit", 750).show();
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									backPressCount = 0;
								}
							}, 3000);
						}
					} else {
						if (imageLoader != null) {
							imageLoader.stop();
						}
						if (imageLoader2 != null) {
							imageLoader2.stop();
						}
						rootpath = new File(path).getParent();
						path = rootpath;
						bean_list.clear();
						files_list.clear();
						check_bool = false;
						oncall(rootpath);
					}
				} else if (startPath.equals(rootpath)
						&& !preferences.getBoolean("boolpath", false)) {
					backPressCount = backPressCount + 1;
					rootpath = path;
					finish();
				} else {
					// Pending thumbnail loads are stopped, then the parent folder becomes path and
					// is listed.
					rootpath = new File(path).getParent();
					if (imageLoader != null) {
						imageLoader.stop();
					}
					if (imageLoader2 != null) {
						imageLoader2.stop();
					}
					bean_list.clear();
					files_list.clear();
					path = rootpath;
					check_bool = false;
					oncall(rootpath);
				}
			} catch (Exception e) {
			}
		}
	}

	// Builds the breadcrumb bar. Segments before rootDepth belong to the starting root and only
	// extend clickPath; each later segment gets a tappable entry. With root /storage/emulated/0,
	// rootDepth is 3, so the bar starts at "0". clickPath begins with the empty first segment,
	// so every path it builds is absolute.
	private void OnScroll(String location) {
		String[] dirs = location.split("/");
		scrollLinear.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(Filesget.this);
		String clickPath = dirs[0];
		for (int i = 1; i < dirs.length; i++) {
			if (i < rootDepth) {
				clickPath = clickPath + "/" + dirs[i];
			} else {
				Log.e("", "" + dirs[i]);
				clickPath = clickPath + "/" + dirs[i];
				View view = inflater.inflate(R.layout.scroll_linear, null);
				Button devider = (Button) view.findViewById(R.id.devider);
				TextView sub_title = (TextView) view
						.findViewById(R.id.sub_title);
				ViewGroup.LayoutParams layoutParams = devider
						.getLayoutParams();
				layoutParams.height = height / 25;
				layoutParams.width = height / 25;
				sub_title.setText("" + dirs[i]);
				pathClick(sub_title, clickPath);
				scrollLinear.addView(view);
			}
		}
	}

	// Makes a breadcrumb entry open its folder. Selection mode is ended first, so no selection
	// carries over into the new folder.
	private void pathClick(View view, final String clickPath) {
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "" + clickPath, 800)
						.show();
				if (check_bool) {
					for (int i = 0; i < array_check.size(); i++) {
						array_check.set(i, false);
					}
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
					searchEdit.setVisibility(View.GONE);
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
					selectionStarted = false;
				}
				// path is updated before oncall so later actions such as paste and new folder
				// target the breadcrumb's folder.
				path = clickPath;
				files_list.clear();
				oncall(clickPath);
			}
		});
	}

	// Background paste: copies or moves each path in del_files into the current folder, shows
	// progress in a dialog and adds the new rows when done. newNames and newBeans collect rows,
	// copied holds the sources that finished, and failed records whether any item threw.
	class Copy extends AsyncTask<String, Integer, Boolean> {
		Dialog b;
		Button hide, cancel;
		ArrayList<String> newNames = new ArrayList<String>();
		ArrayList<Bean> newBeans = new ArrayList<Bean>();
		ArrayList<String> copied = new ArrayList<String>();
		boolean failed;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the copy: resets the item counter, hides paste and
			// builds the progress dialog with a title for moving or copying.
			files_count = 0;
			paste.setVisibility(View.GONE);
			titletv.setVisibility(View.VISIBLE);
			b = new Dialog(Filesget.this);
			// The dialog cannot be closed by back or an outside touch. Hide closes it while the
			// copy goes on; cancel also clears copy_bool, so the loop stops before the next item
			// while the one in progress finishes.
			b.setCancelable(false);
			b.setContentView(R.layout.copy_progress);
			if (move_bool) {
				b.setTitle("Files are moving...");
			} else {
				b.setTitle("Files are copying..");
			}
			copyFilesCount = (TextView) b.findViewById(R.id.copyFilesCount);
			from = (TextView) b.findViewById(R.id.fromMain);
			to = (TextView) b.findViewById(R.id.toMain);
			copyRate = (TextView) b.findViewById(R.id.CopyRate);
			copyBar = (SeekBar) b.findViewById(R.id.seekbarCopy);
			copyBarCount = (SeekBar) b.findViewById(R.id.seekbarcount);
			cancel = (Button) b.findViewById(R.id.cancel_copy);
			hide = (Button) b.findViewById(R.id.HideCopy);
			hide.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					b.dismiss();

				}
			});
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					copy_bool = false;
					b.dismiss();
				}
			});

			copyBarCount.setEnabled(false);
			copyBar.setEnabled(false);
			// The second bar counts items; its maximum is the number of selected paths.
			copyBarCount.setMax(del_files.size());
			copyBar.setProgress(0);
			copyRate.setText("0 %");
			b.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... paths) {
			// copy_bool is checked before each item, so cancel takes effect between items. The
			// byte counters are reset so each item's bar starts at zero.
			for (int i = 0; i < del_files.size() && copy_bool; i++) {
				files_count = files_count + 1;
				copyBarCount.setProgress(files_count);
				// Text views may change only on the UI thread, so the "n / total" label is posted
				// with runOnUiThread; the second of five items shows "2 / 5".
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						copyFilesCount.setText(files_count + " / "
								+ del_files.size());

					}
				});
				copiedBytes = 0L;
				copy_fileSize = 0L;
				copy_fileSize1percent = 0L;
				File file = new File(del_files.get(i));
				Log.e("", "" + del_files.get(i).toString());
				// The destination is path, the folder shown when the copy runs, not the one where
				// the files were selected.
				File desti = new File(path);
				try {
					if (file.isDirectory()) {
						String dirPath = desti.toString() + "/"
								+ file.getName();
						File tempFiles = new File(dirPath);
						// Pasting a folder into its own parent would make it its own destination,
						// so that case throws and counts as a failure.
						if (tempFiles.getCanonicalPath().equals(file.getCanonicalPath())) {
							throw new IOException("Source and destination are the same folder");
						}
						// Rows for the new entries are collected here and added to the lists
						// in onPostExecute, on the UI thread, when it refreshes the adapter.
						newNames.add(tempFiles.getName());
						Bean bean = new Bean();
						bean.setFileName(tempFiles.toString());
						newBeans.add(bean);
						tempFiles.mkdir();
						update(tempFiles);
						copy(file, tempFiles);
					} else {
						copiedBytes = 0L;
						copy(file, desti);
						newNames.add(file.getName());
						Bean bean = new Bean();
						bean.setFileName(desti.toString() + "/"
								+ file.getName());
						newBeans.add(bean);
					}
					// Only items that got here without an exception are recorded, so a move
					// deletes only sources that were copied in full.
					copied.add(del_files.get(i));

				} catch (Exception e) {
					failed = true;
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
			files_list.addAll(newNames);
			bean_list.addAll(newBeans);
			// Sources of a move are deleted only after the copy loop has run, and only those
			// that were copied in full.
			if (move_bool) {
				for (int i = 0; i < copied.size(); i++) {
					File file = new File(copied.get(i));
					delete(file);
				}
				del_files.clear();
				del_int_fil.clear();
			} else if (!move_bool) {
				del_files.clear();
				del_int_fil.clear();
			}
			// Selection mode ends in every case; the selection lists were cleared just above.
			check_bool = false;
			for (int i = 0; i < array_check.size(); i++) {
				array_check.set(i, false);
			}
			int type = preferences.getInt("item_type", 1);
			if (type == 1) {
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
			// After cancel the dialog is already gone and no toast is shown; otherwise one message
			// reports failure, move or copy, and the dialog is closed.
			if (copy_bool) {
				if (failed) {
					Toast.makeText(getApplicationContext(),
							"Some files could not be pasted", 1000).show();
				} else if (move_bool) {
					Toast.makeText(getApplicationContext(),
							"Files moved successfully", 1000).show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Files copied successfully", 1000).show();
				}
				b.cancel();
				b.dismiss();
			}
			super.onPostExecute(result);
		}
	}

	// Row adapter shared by the list and grid views. It reads rows through the activity's
	// files_list and bean_list, so a change to those lists followed by notifyDataSetChanged or
	// invalidateViews shows up here.
	public class Adapter extends BaseAdapter {
		LayoutInflater inflater = null;
		int image;
		ArrayList<String> files_list_con;
		Context context;
		int position;

		/**
		 * Appends one false flag per row to array_check and audio_get_bool and resets the existing
		 * audio flags, so thumbnails are looked up again. array_check grows with each new adapter
		 * and keeps its earlier entries.
		 */
		public Adapter(Filesget activity, ArrayList<String> files_list, int image) {
			super();
			this.image = image;
			files_list_con = files_list;
			context = activity;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			audio_thumbNails.clear();
			for (int i = 0; i < audio_get_bool.size(); i++) {
				audio_get_bool.set(i, false);
			}
			for (int i = 0; i < files_list_con.size(); i++) {
				array_check.add(false);
				audio_get_bool.add(false);
			}
		}

		/**
		 * Counts the activity's files_list, the same list object every shown caller passes in as
		 * files_list_con.
		 */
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
		public View getView(final int position, View view, ViewGroup parent) {
			final Initilize initilize;
			// Only fresh views inflate a layout, chosen by item_type: custome_list with checkBox1,
			// or custome_gridview with grid_checkbox. The image is a square of one sixth of the
			// screen width, 180 px on a 1080 px wide screen.
			if (view == null) {
				initilize = new Initilize(view,
						preferences.getInt("item_type", 1));
				int item_types = preferences.getInt("item_type", 1);
				if (item_types == 1) {
					view = inflater.inflate(R.layout.custome_list, parent,
							false);
					initilize.checkBox = (CheckBox) view
							.findViewById(R.id.checkBox1);
				} else if (preferences.getInt("item_type", 0) == 2) {
					view = inflater.inflate(R.layout.custome_gridview, parent,
							false);
					initilize.checkBox = (CheckBox) view
							.findViewById(R.id.grid_checkbox);
				}
				initilize.linearLayout = (LinearLayout) view
						.findViewById(R.id.custome_list);
				initilize.file_name_tv = (TextView) view
						.findViewById(R.id.textView_file);
				initilize.imageView = (ImageView) view
						.findViewById(R.id.imageView1);
				ViewGroup.LayoutParams layoutParams = initilize.imageView
						.getLayoutParams();
				layoutParams.width = width / 6;
				layoutParams.height = width / 6;
				view.setTag(initilize);
			} else {
				initilize = (Initilize) view.getTag();
			}
			if (preferences.getBoolean("applydarkToggle", false)) {
				initilize.file_name_tv.setTextColor(getResources()
						.getColor(R.color.darktextcolor));

			}
			try {
				// Checked state and background are restored from array_check on every bind,
				// because row views are recycled between positions. Rows added since the adapter was
				// built (a new folder or file, a paste) get their flag here.
				while (array_check.size() <= position) {
					array_check.add(false);
				}
				initilize.checkBox.setChecked(array_check.get(position));
				if (array_check.get(position)) {
					initilize.linearLayout.setBackgroundColor(Color.GRAY);
				}else {
					// A checked row is grey; an unchecked one is transparent over a custom
					// background or in the dark theme, and white otherwise.
					if (Utilities.backgroundBitmap != null) {
						initilize.linearLayout.setBackgroundColor(Color.TRANSPARENT);
					} else {
						if (preferences.getBoolean("applydarkToggle", false)) {
							initilize.linearLayout
							.setBackgroundColor(Color.TRANSPARENT);
						}else {
							initilize.linearLayout.setBackgroundColor(Color.WHITE);
						}
					}
				}
				final Bean b = bean_list.get(position);
				// Each bind also sets the toolbar for the current mode, so invalidateViews after a
				// mode change updates buttons and checkbox visibility together. Outside selection,
				// check_X and the search box stay as they are while search is on.
				if (check_bool) {
					copy.setVisibility(View.VISIBLE);
					check_X.setVisibility(View.VISIBLE);
					cut.setVisibility(View.VISIBLE);
					delete.setVisibility(View.VISIBLE);
					share.setVisibility(View.VISIBLE);
					search.setVisibility(View.GONE);
					searchEdit.setVisibility(View.GONE);
					rename.setVisibility(View.VISIBLE);
					properties.setVisibility(View.VISIBLE);
					favorate.setVisibility(View.VISIBLE);
					int item_types = preferences.getInt("item_type", 1);
					if (item_types == 1) {
						initilize.checkBox.setVisibility(View.VISIBLE);
					} else {
						initilize.checkBox.setVisibility(View.VISIBLE);
					}
				} else {
					copy.setVisibility(View.GONE);
					if (!search_bool) {
						check_X.setVisibility(View.GONE);
						searchEdit.setVisibility(View.GONE);
					}
					cut.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					share.setVisibility(View.GONE);
					search.setVisibility(View.VISIBLE);
					rename.setVisibility(View.GONE);
					favorate.setVisibility(View.GONE);
					list_dialog.setVisibility(View.VISIBLE);
					properties.setVisibility(View.GONE);
					initilize.checkBox.setVisibility(View.GONE);
					int item_types = preferences.getInt("item_type", 1);
					if (item_types == 1) {
						if (selectionStarted) {
							initilize.checkBox.setVisibility(View.GONE);
						}
					}
					item_types = preferences.getInt("item_type", 0);
					if (item_types == 2) {
						if (selectionStarted) {
							initilize.checkBox.setVisibility(View.GONE);
						}
					}	
				}
				// Toggling the checkbox keeps array_check, del_files and del_int_fil in step. new
				// Integer makes remove drop the element equal to the position rather than the
				// element at that index.
				initilize.checkBox
						.setOnClickListener(new OnClickListener() {

							@SuppressLint("UseValueOf")
							@Override
							public void onClick(View v) {
								boolean isChecked = initilize.checkBox
										.isChecked();
								array_check.set(position, isChecked);
								if (isChecked) {
									initilize.linearLayout
											.setBackgroundColor(Color.GRAY);
									String fileName = bean_list.get(position)
											.getFileName();
									del_files.add(fileName);
									del_int_fil.add(position);
								} else {
									initilize.linearLayout
											.setBackgroundColor(Color.TRANSPARENT);
									String fileName = bean_list.get(position)
											.getFileName();
									del_files.remove(fileName);
									Integer integer = new Integer(position);
									del_int_fil.remove(integer);
								}

							}
						});

				initilize.file_name_tv
						.setText(files_list.get(position));
				File file = new File(b.getFileName());
				String name = file.getName().toLowerCase();
				String path_all = b.getFileName();
				if (new File(b.getFileName()).isDirectory()) {
					initilize.imageView.setImageResource(R.drawable.foldericon1);
				}else if (name.endsWith(".jpg") || name.endsWith(".jpeg")
						|| name.endsWith(".png") || name.endsWith(".gif")) {
					try {
						imageLoader.displayImage("file:///" + path_all,
								initilize.imageView, null,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String arg0,
											View arg1) {
									}

									@Override
									public void onLoadingFailed(String arg0,
											View arg1, FailReason arg2) {

									}

									@Override
									public void onLoadingComplete(String arg0,
											View arg1, Bitmap arg2) {

									}

									@Override
									public void onLoadingCancelled(String arg0,
											View arg1) {

									}
								},
								new ImageLoadingProgressListener() {
									public void onProgressUpdate(String arg0,
											View arg1, int currentIndex,
											int totalValue) {
									}
								});
					} catch (Exception e) {
					}

				}  else if (name.endsWith(".mp3") || name.endsWith(".amr")
						|| name.endsWith(".wav") || name.endsWith(".ogg")) {
					// Audio rows whose lookup is done reuse the bitmap kept at their position.
					// Otherwise the default icon is stored there first, padding audio_thumbNails
					// with nulls so the index exists, and a load is started.
					if (audio_get_bool.get(position)) {
						initilize.imageView
								.setImageBitmap(audio_thumbNails.get(position));
					} else {
						try {
							Bitmap bitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.audio1);
							while (audio_thumbNails.size() <= position) {
								audio_thumbNails.add(null);
							}
							audio_thumbNails.set(position, bitmap);
							imageLoader2 = ImageLoader.getInstance();
							DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.drawable.audio1)
							.showImageOnFail(R.drawable.audio1)
							.showImageOnLoading(R.drawable.audio1).cacheInMemory(true)
							.cacheOnDisk(true)
							.build();
							ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(Filesget.this)
							.defaultDisplayImageOptions(defaultOptions)
							.memoryCacheSize(50 * 1024 * 1024)
							.diskCacheSize(50 * 1024 * 1024)
							.threadPoolSize(5)
							.writeDebugLogs()
							.build();

							imageLoader2.init(config);
							// embedded cover art is read when the loader cannot decode the file
							imageLoader2.displayImage("file:///"
									+ path_all, initilize.imageView, defaultOptions,
									new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(
												String arg0, View arg1) {

										}

										// A found picture is stored at this position and shown;
										// audio_get_bool is then set, so later binds of the
										// position skip the loader. With no embedded picture the
										// audio icon is shown.
										@Override
										public void onLoadingFailed(
												String arg0, View arg1,
												FailReason arg2) {

											MediaMetadataRetriever mmr2 = new MediaMetadataRetriever();
											BitmapFactory.Options options = new BitmapFactory.Options();
											if (search_bool) {
												mmr2.setDataSource(
														getApplicationContext(),
														Uri.fromFile(new File(
																b.getFileName())));
											} else {
												mmr2.setDataSource(
														getApplicationContext(),
														Uri.fromFile(new File(
																b.getFileName())));
											}
											byte[] data2 = mmr2
													.getEmbeddedPicture();
											try {
												mmr2.release();
											} catch (Exception e) {
											}
											if (data2 != null) {
												try {
													Bitmap bitmap = BitmapFactory
															.decodeByteArray(
																	data2,
																	0,
																	data2.length,
																	options);
													audio_thumbNails.set(
															position, bitmap);
													initilize.imageView
															.setImageBitmap(bitmap);
												} catch (Exception e) {
												}
											} else {

												initilize.imageView
													.setImageResource(audio_icon);
											}
											audio_get_bool.set(position, true);

										}

										@Override
										public void onLoadingComplete(
												String arg0, View arg1,
												Bitmap arg2) {

										}

										@Override
										public void onLoadingCancelled(
												String arg0, View arg1) {

										}
									},
									new ImageLoadingProgressListener() {
										public void onProgressUpdate(
												String arg0, View arg1,
												int currentIndex,
												int totalValue) {
										}
									});
						} catch (Exception e) {
						}
					}
				}else if (name.endsWith(".mp4") || name.endsWith(".mkv")
						|| name.endsWith(".3gp") || name.endsWith(".avi")) {
					// Video rows use the same loader call as images, with the default options for
					// placeholder and failure drawables.
					imageLoader.displayImage("file:///" + path_all,
							initilize.imageView, null,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {

								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {

								}

								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {

								}

								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {

								}
							},
							new ImageLoadingProgressListener() {
								public void onProgressUpdate(String arg0,
										View arg1, int currentIndex,
										int totalValue) {
								}
							});

				}
				else if (name.endsWith(".apk")) {
					// Same archive icon lookup as in the properties dialog; a null package info
					// from an archive that cannot be parsed, or any other failure, shows the
					// launcher icon.
					try {
						PackageManager packagemanager = getPackageManager();
						PackageInfo packageInfo = packagemanager
								.getPackageArchiveInfo(path_all, 0);
						packageInfo.applicationInfo.sourceDir = path_all;
						packageInfo.applicationInfo.publicSourceDir = path_all;
						initilize.imageView
								.setImageDrawable(packageInfo.applicationInfo
										.loadIcon(packagemanager));
					} catch (Exception e) {
						initilize.imageView
								.setImageResource(R.drawable.ic_launcher);
					}

				} else if (name.endsWith(".pdf")) {
					initilize.imageView.setImageResource(R.drawable.pdf);
				} else if (name.endsWith(".txt") || name.endsWith(".docx")
						|| name.endsWith(".doc")) {
					initilize.imageView.setImageResource(R.drawable.text);
				}else {
					initilize.imageView
							.setImageResource(R.drawable.unknownfile);
				}

			} catch (Exception e) {
				Log.v("", "" + files_list.get(position));
			}
			// A long press outside selection mode starts it with this row as the only selection
			// and switches the menu to the selection actions. In selection mode it does nothing
			// else but still consumes the press.
			view.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					if (!check_bool) {
						del_files.clear();
						del_int_fil.clear();
						titletv.setVisibility(View.GONE);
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
						menu.findItem(R.id.menuselect_All).setVisible(true);
						copy.setVisibility(View.VISIBLE);
						check_X.setVisibility(View.VISIBLE);
						cut.setVisibility(View.VISIBLE);
						delete.setVisibility(View.VISIBLE);
						share.setVisibility(View.VISIBLE);
						rename.setVisibility(View.VISIBLE);
						favorate.setVisibility(View.VISIBLE);
						search.setVisibility(View.GONE);
						properties.setVisibility(View.VISIBLE);
						check_bool = true;
						selectionStarted = true;
						initilize.linearLayout.setBackgroundColor(Color.GRAY);
						initilize.checkBox.setChecked(true);
						array_check.set(position, true);
						String fileName = bean_list.get(position).getFileName();
						del_files.add(fileName);
						del_int_fil.add(position);
						int item_type = preferences.getInt("item_type", 1);
						if (item_type == 1) {
							listView.invalidateViews();
						} else {
							gridView.invalidateViews();
						}
					}
					return true;
				}
			});
			// In selection mode a tap toggles the row the same way as its checkbox; otherwise it
			// opens a folder in place or hands a file to another app.
			view.setOnClickListener(new OnClickListener() {
				@SuppressLint("UseValueOf")
				@Override
				public void onClick(View v) {
					if (check_bool) {
						if (initilize.checkBox.isChecked()) {
							initilize.linearLayout
									.setBackgroundColor(Color.TRANSPARENT);
							initilize.checkBox.setChecked(false);
							array_check.set(position, false);
							String fileName = bean_list.get(position)
									.getFileName();
							del_files.remove(fileName);
							Integer integer = new Integer(position);
							del_int_fil.remove(integer);
						}else {
							initilize.linearLayout.setBackgroundColor(Color.GRAY);
							initilize.checkBox.setChecked(true);
							array_check.set(position, true);
							String fileName = bean_list.get(position)
									.getFileName();
							del_files.add(fileName);
							del_int_fil.add(position);
						}
						Log.e("", "" + del_int_fil);
					}else {
						try {
							// path moves to an opened folder; for a file it points at the tapped
							// entry only while it is being opened and is restored afterwards.
							oldpath = path;
							path = bean_list.get(position).getFileName();
							if (new File(path).isDirectory()) {
								// Inside search results each folder opened adds one level, which
								// onBackPressed counts back down.
								if (search_bool) {
									search_count = search_count + 1;
								}
								files_list.clear();
								bean_list.clear();
								oncall(path);
							}else {
								// Opened files are recorded in history as well as visited folders.
								controller.insert(path);
								// Files go out in a VIEW intent with a content URI from the
								// FileProvider and a MIME type taken from the extension; read
								// permission is granted so the receiving app can open it. Unknown
								// extensions get an "Open As" dialog.
								if (path.toLowerCase().endsWith(".jpeg")
										|| path.toLowerCase().endsWith(".jpg")
										|| path.toLowerCase().endsWith(".png")
										|| path.toLowerCase().endsWith(".gif")
										|| path.toLowerCase().endsWith(".bmp")) {
									Intent picinext = new Intent();
									picinext.setAction(android.content.Intent.ACTION_VIEW);
									picinext.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									picinext.setDataAndType(FileProvider.getUriForFile(
											Filesget.this,
											"com.rs.filemanager.fileprovider",
											new File(path)), "image/*");
									startActivity(picinext); 
								}else if (path.toLowerCase().endsWith(".mp3")
										|| path.toLowerCase().endsWith(".amr")
										|| path.toLowerCase().endsWith(".wav")
										|| path.toLowerCase().endsWith(".ogg")) {
									Intent openIntent = new Intent();
									openIntent.setAction(android.content.Intent.ACTION_VIEW);
									File file = new File(path);
									openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									openIntent.setDataAndType(FileProvider.getUriForFile(
											Filesget.this,
											"com.rs.filemanager.fileprovider",
											file), "audio/*");
									startActivity(openIntent); 
								} else if (path.toLowerCase().endsWith(".mp4")
										|| path.toLowerCase().endsWith(".avi")
										|| path.toLowerCase().endsWith(".3gp")
										|| path.toLowerCase().endsWith(".mkv")
										|| path.toLowerCase().endsWith(".flv")) {
									Intent openIntent = new Intent();
									openIntent.setAction(android.content.Intent.ACTION_VIEW);
									openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									openIntent.setDataAndType(FileProvider.getUriForFile(
											Filesget.this,
											"com.rs.filemanager.fileprovider",
											new File(path)), "video/*");
									startActivity(openIntent); 
								}else if (path.toLowerCase().endsWith(".apk")) {
									Intent apkintent = new Intent(
											android.content.Intent.ACTION_VIEW);
									apkintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									apkintent.setDataAndType(
											(FileProvider.getUriForFile(
													Filesget.this,
													"com.rs.filemanager.fileprovider",
													new File(path))),
													"application/vnd.android.package-archive");
									startActivity(apkintent);
								} else if (path.toLowerCase().endsWith(".pdf")
										|| path.toLowerCase().endsWith(".txt")
										|| path.toLowerCase().endsWith(".doc")) {
									if (path.toLowerCase().endsWith(".pdf")) {
										try {
											Intent pdfintent = new Intent(
													android.content.Intent.ACTION_VIEW);
											pdfintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
											pdfintent.setDataAndType(
													(FileProvider
															.getUriForFile(
																	Filesget.this,
																	"com.rs.filemanager.fileprovider",
																	new File(
																			path))),
																			"application/pdf");
											startActivity(pdfintent);
										} catch (Exception e) {
											Toast.makeText(
													getApplicationContext(),
													"sorry, no Applications Available",
													1200).show();

										}

									}else {
										try {
											Intent txtIntent = new Intent(
													android.content.Intent.ACTION_VIEW);
											File file = new File(bean_list.get(
													position).getFileName());
											txtIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
											txtIntent.setDataAndType(
													(FileProvider
															.getUriForFile(
																	Filesget.this,
																	"com.rs.filemanager.fileprovider",
																	file)), "text/*");
											startActivity(txtIntent);
										} catch (Exception e) {
											Toast.makeText(
													getApplicationContext(),
													"sorry, no Applications Available",
													1200).show();
										}

									}
								} else {
									final CharSequence[] cs = { "Text",
											"Image", "Audio", "Video", "Others" };
									AlertDialog.Builder builder = new AlertDialog.Builder(
											Filesget.this);
									builder.setTitle("Open As");
									builder.setItems(cs,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													if (cs[which]
															.equals("Image")) {
														Intent picinext = new Intent();
														picinext.setAction(android.content.Intent.ACTION_VIEW);
														picinext.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
														picinext.setDataAndType(
																FileProvider
																		.getUriForFile(
																				Filesget.this,
																				"com.rs.filemanager.fileprovider",
																				new File(bean_list.get(position).getFileName())),
																				"image/*");
														startActivity(picinext);
													} else if (cs[which]
															.equals("Audio")) {
														Intent picinext = new Intent();
														picinext.setAction(android.content.Intent.ACTION_VIEW);
														picinext.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
														String path = bean_list
																.get(position)
																.getFileName();
														picinext.setDataAndType(
																FileProvider
																		.getUriForFile(
																				Filesget.this,
																				"com.rs.filemanager.fileprovider",
																				new File(path)),
																				"audio/*");
														startActivity(picinext);
													} else if (cs[which]
															.equals("Video")) {
														Intent picinext = new Intent();
														picinext.setAction(android.content.Intent.ACTION_VIEW);
														String path = bean_list
																.get(position)
																.getFileName();
														picinext.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
														picinext.setDataAndType(
																FileProvider
																		.getUriForFile(
																				Filesget.this,
																				"com.rs.filemanager.fileprovider",
																				new File(path)),
																				"video/*");
														startActivity(picinext);
													} else if (cs[which]
															.equals("Text")) {
														Intent txtIntent = new Intent(
																android.content.Intent.ACTION_VIEW);
														String path = bean_list
																.get(position)
																.getFileName();
														txtIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
														txtIntent.setDataAndType(
																FileProvider
																		.getUriForFile(
																				Filesget.this,
																				"com.rs.filemanager.fileprovider",
																				new File(path)),
																				"text/*");
														startActivity(txtIntent);

													} else if (cs[which]
															.equals("Others")) {
														Intent txtIntent = new Intent(
																android.content.Intent.ACTION_VIEW);
														String path = bean_list.get(position).getFileName();
														txtIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
														txtIntent.setDataAndType(
																FileProvider.getUriForFile(
																		Filesget.this,
																		"com.rs.filemanager.fileprovider",
																		new File(path)),
																		"*/*");
														startActivity(txtIntent);

													}

												}
											});
									builder.show();

								}
								path = oldpath;
							}
						} catch (Exception e) {
							// A file that no app can open restores the folder path and only shows
							// a message.
							if (path != null && new File(path).isFile()) {
								path = oldpath;
								Toast.makeText(getApplicationContext(),
										"sorry, no Applications Available",
										Toast.LENGTH_SHORT).show();
								return;
							}
							// Any other failure, such as a folder that could not be listed, shows
							// the empty-folder label and hides both views.
							no_files.setVisibility(View.VISIBLE);
							no_files.setText("Empty Folder..!");
							int item_types = preferences.getInt("item_type", 1);
							if (item_types == 1) {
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
			return view;
		}
	}

	// Holder for the views of one row, kept in the row's tag. The constructor ignores its
	// arguments; the adapters fill the fields after inflating. hist_image and hist_path serve the
	// history rows.
	class Initilize {

		CheckBox checkBox;
		public ImageView hist_image;
		public TextView hist_path;
		TextView file_name_tv;
		ImageView imageView;
		LinearLayout linearLayout;

		public Initilize(View view, int gridtype) {
		}
	}

	// Adapter for the history dialog over hist_ArrayList, which history() fills before setting it.
	public class HistAdapter extends BaseAdapter {
		LayoutInflater inflater = null;
		ImageView hist_image;
		TextView hist_path;
		Context context = Filesget.this;

		@Override
		public int getCount() {
			return hist_ArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return hist_ArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			Initilize initilize;
			if (view == null) {
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				initilize = new Initilize(view, 0);
				view = inflater.inflate(R.layout.history_customise, parent, false);
				initilize.hist_image = (ImageView) view
						.findViewById(R.id.hist_icon);
				initilize.hist_path = (TextView) view
						.findViewById(R.id.hist_path);
				view.setTag(initilize);
			} else {
				initilize = (Initilize) view.getTag();
			}
			try {
				Log.e("", "" + hist_ArrayList.size());
				// The icon is chosen by the path's extension as written, without lower-casing, so
				// "PHOTO.JPG" gets the generic icon, while the click handler below matches on a
				// lower-cased copy.
				if (new File(hist_ArrayList.get(position)).isDirectory()) {
					initilize.hist_image.setImageResource(R.drawable.foldericon1);
				} else {
					String path = hist_ArrayList.get(position);
					if (path.endsWith(".jpeg") || path.endsWith(".jpg")
							|| path.endsWith(".png") || path.endsWith(".gif")
							|| path.endsWith(".bmp")) {
						initilize.hist_image.setImageResource(R.drawable.imageicon);
					} else if (path.endsWith(".mp3") || path.endsWith(".amr")
							|| path.endsWith(".wav") || path.endsWith(".ogg")) {
						initilize.hist_image.setImageResource(R.drawable.audio1);

					} else if (path.endsWith(".mp4") || path.endsWith(".mkv")
							|| path.endsWith(".3gp") || path.endsWith(".avi")
							|| path.endsWith(".flv")) {
						initilize.hist_image.setImageResource(R.drawable.videoicon);
					} else {
						if (path.endsWith(".apk")) {
							initilize.hist_image.setImageResource(R.drawable.app);
						}else if (path.endsWith(".txt") || path.endsWith(".pdf")
								|| path.endsWith(".doc") || path.endsWith(".dcox")) {
							if (path.endsWith(".pdf")) {
								initilize.hist_image.setImageResource(R.drawable.pdf);
							} else {
								initilize.hist_image.setImageResource(R.drawable.text);
							}
						} else {
							if (path.endsWith(".apk")) {
								initilize.hist_image
										.setImageResource(R.drawable.app);
							} else {
								initilize.hist_image
										.setImageResource(R.drawable.unknownfile);
							}
						}
					}
				}
				initilize.hist_path.setText("" + hist_ArrayList.get(position));
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A tap dismisses the dialog and opens the entry if it still exists: a
						// folder becomes the current path and is listed; a file is opened by MIME
						// type as in the main list and recorded in history again.
						File file = new File(hist_ArrayList.get(position));
						if (file.exists()) {
							histdialog.dismiss();
							String path = hist_ArrayList.get(position).toLowerCase();
							if (new File(hist_ArrayList.get(position))
									.isDirectory()) {
								files_list.clear();
								bean_list.clear();
								// Filesget.this.path is needed because the local path declared
								// above hides the field.
								Filesget.this.path = hist_ArrayList.get(position);
								oncall(hist_ArrayList.get(position));
							}else {
								controller.insert(hist_ArrayList.get(position));
								if (path.endsWith(".jpeg")
										|| path.endsWith(".jpg")
										|| path.endsWith(".png")
										|| path.endsWith(".gif")
										|| path.endsWith(".bmp")) {
									Intent picinext = new Intent();
									picinext.setAction(android.content.Intent.ACTION_VIEW);
									picinext.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									picinext.setDataAndType(
											FileProvider.getUriForFile(
													Filesget.this,
													"com.rs.filemanager.fileprovider",
													new File(hist_ArrayList.get(position))),
													"image/*");
									startActivity(picinext);

								}else if (path.endsWith(".mp3")
										|| path.endsWith(".amr")
										|| path.endsWith(".wav")
										|| path.endsWith(".ogg")) {
									Intent picinext = new Intent();
									picinext.setAction(android.content.Intent.ACTION_VIEW);
									picinext.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									File file2 = new File(hist_ArrayList.get(position));
									picinext.setDataAndType(FileProvider
											.getUriForFile(Filesget.this,
													"com.rs.filemanager.fileprovider",
													file2), "audio/*");
									startActivity(picinext);

								}else if (path.endsWith(".mp4")
										|| path.endsWith(".mkv")
										|| path.endsWith(".3gp")
										|| path.endsWith(".avi")
										|| path.endsWith(".flv")) {
									Intent picinext = new Intent();
									picinext.setAction(android.content.Intent.ACTION_VIEW);
									File file4 = new File(hist_ArrayList.get(position));
									picinext.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									picinext.setDataAndType(
											FileProvider.getUriForFile(
													Filesget.this,
													"com.rs.filemanager.fileprovider",
													file4), "video/*");
									startActivity(picinext);
								}else if (path.endsWith(".txt")
										|| path.endsWith(".pdf")
										|| path.endsWith(".doc")
										|| path.endsWith(".dcox")) {
									if (path.endsWith(".pdf")) {
										Intent pdfintent = new Intent(
												android.content.Intent.ACTION_VIEW);
										pdfintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
										pdfintent.setDataAndType(
												(FileProvider.getUriForFile(
														Filesget.this,
														"com.rs.filemanager.fileprovider",
														new File(hist_ArrayList
																.get(position)))),
																"application/pdf");
										startActivity(pdfintent);
									} else {
										Intent txtIntent = new Intent(
												android.content.Intent.ACTION_VIEW);
										String file5 = hist_ArrayList
												.get(position);
										txtIntent
										.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
										txtIntent.setDataAndType(
												FileProvider.getUriForFile(
														Filesget.this,
														"com.rs.filemanager.fileprovider",
														new File(file5)),
														"text/*");
										startActivity(txtIntent);
									}
								} else if (path.endsWith(".apk")) {
									Intent apkintent = new Intent(
											android.content.Intent.ACTION_VIEW);
									apkintent
											.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									apkintent
											.setDataAndType(
													(FileProvider
															.getUriForFile(
																	Filesget.this,
																	"com.rs.filemanager.fileprovider",
																	new File(hist_ArrayList
																			.get(position)))),
																			"application/vnd.android.package-archive");
									startActivity(apkintent);
								} else {
									Intent txtIntent = new Intent(
											android.content.Intent.ACTION_VIEW);
									File file3 = new File(
											hist_ArrayList.get(position));
									txtIntent
											.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									txtIntent
											.setDataAndType(
													FileProvider
															.getUriForFile(
																	Filesget.this,
																	"com.rs.filemanager.fileprovider",
																	file3),
																	"*/*");
									startActivity(txtIntent);
								}
							}
						}else {

							histdialog.dismiss();
							Toast.makeText(getApplicationContext(),
									"File or directory does not exist", 1000)
									.show();
						}

					}
				});
			} catch (Exception e) {
			}
			return view;
		}
	}

}
