/*
 * Shows the results of a name search over external storage and lets the user browse, select and
 * open them. onCreate sizes the toolbar, sets up the image loader and starts Async. Async walks
 * storage on a background thread and fills the parallel lists files_list (names) and bean_list
 * (full paths), then copies them into the temp lists and binds Adapter to both the list and grid
 * views. Tapping a folder row replaces the lists with that folder's contents through oncall and
 * counts the depth in filesClickCount, which onBackPressed walks back until it restores the copied
 * results. A long press enters selection mode, tracked by check_bool, array_check, del_files and
 * del_int_fil, while the preference keys item_type (1 list, 2 grid) and hidden steer layout and
 * filtering throughout.
 */
package com.rs.filemanager.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.net.Uri;
import android.os.AsyncTask;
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
import java.util.ArrayList;
import java.util.Arrays;

public class SearchActivity extends Activity {
	GridView gridView;
	ListView listView;
	/**
	 * Screen size in pixels, read in onCreate; toolbar and thumbnail sizes are fractions of these.
	 */
	int width, height;
	/**
	 * Display names, index-aligned with bean_list: entry i is the name of the file whose full path
	 * is in bean_list entry i. Every place that adds a row appends to both lists together.
	 */
	ArrayList<String> files_list;
	Adapter adapter;
	Button copy, paste, cut, delete, check_X, list_dialog, properties,
			history, search, share, rename, favorate, homebtn, listgridbtn;
	FavarateDB favarateDB;
	private ImageLoader imageLoader, imageLoader2;
	String rootpath;
	/**
	 * Full path per row. oncall replaces this with a new list, and the adapter reads the field on
	 * every bind, so it picks up the swap without being rebuilt.
	 */
	ArrayList<Bean> bean_list;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	RelativeLayout homerel;
	/**
	 * path is the folder currently listed once the user has entered one, and onBackPressed takes
	 * its parent; oldpath holds it while a tapped file is being opened.
	 */
	String path, oldpath;
	TextView no_files;
	/**
	 * Per-position flags and bitmaps for audio thumbnails: a true flag means the bitmap at the
	 * same index is final and getView reuses it.
	 */
	ArrayList<Boolean> audio_get_bool;
	ArrayList<Bitmap> audio_thumbNails;
	/**
	 * Checked state per row position; it grows by one false per entry each time an Adapter is
	 * built.
	 */
	ArrayList<Boolean> array_check = new ArrayList<Boolean>();
	/**
	 * True while selection mode is on; getView shows the action buttons and checkboxes only then.
	 */
	boolean check_bool = false;
	boolean copy_bool;
	boolean delete_bool = false;
	boolean search_bool = false;
	boolean move_bool = false;
	/**
	 * Full paths of the selected rows; del_int_fil holds their positions in the same order.
	 */
	ArrayList<String> del_files = new ArrayList<String>();
	ArrayList<Integer> del_int_fil = new ArrayList<Integer>();
	boolean selectionStarted;
	int search_count;
	String tempPath, searchPath;
	/**
	 * How many folders deep the user has gone from the search results; 0 means the results
	 * themselves are shown.
	 */
	int filesClickCount = 0;
	/**
	 * Copy of the search results taken when the search finishes, used to restore them when backing
	 * out of the first folder.
	 */
	ArrayList<Bean> temp_beanList;
	ArrayList<String> tempfiles_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		bean_list = new ArrayList<Bean>();
		audio_get_bool = new ArrayList<Boolean>();
		audio_thumbNails = new ArrayList<Bitmap>();
		listView = (ListView) findViewById(R.id.listView1);
		gridView = (GridView) findViewById(R.id.gridView1);
		no_files = (TextView) findViewById(R.id.no_files);
		no_files.setVisibility(View.GONE);
		// The preferences file is named after the package, so item_type and hidden values saved
		// there apply on this screen too.
		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		editor = preferences.edit();
		imageLoader = ImageLoader.getInstance();
		// Placeholder drawables for loading, empty and failed images, with memory and disk caching
		// so scrolling back does not decode again.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.url)
				.showImageOnFail(R.drawable.error_flat)
				.showImageOnLoading(R.drawable.url).cacheInMemory(true)
				.cacheOnDisk(true).build();
		// 50 MB memory cache, 50 MB disk cache and five loader threads; init configures the
		// process-wide ImageLoader singleton.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(defaultOptions)
				.memoryCacheSize(50 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024).threadPoolSize(5)
				.writeDebugLogs().build();
		imageLoader.init(config);
		files_list = new ArrayList<String>();
		temp_beanList = new ArrayList<Bean>();
		tempfiles_list = new ArrayList<String>();
		favarateDB = new FavarateDB(this);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;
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
		homerel = (RelativeLayout) findViewById(R.id.homerel);
		homebtn = (Button) findViewById(R.id.homebutton);
		listgridbtn = (Button) findViewById(R.id.listgridbtn);
		// Example on a 1080x1920 screen: the bar is 1920/12 = 160 px tall and the home and mode
		// buttons are 1920/25 = 76 px square, by integer division.
		homerel.getLayoutParams().height = height / 12;
		homebtn.getLayoutParams().width = height / 25;
		homebtn.getLayoutParams().height = height / 25;
		listgridbtn.getLayoutParams().width = height / 25;
		listgridbtn.getLayoutParams().height = height / 25;
		// Home only closes this screen, returning to whichever activity started it.
		homebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The icon shows the current mode: list_icon for item_type 1, which is also the default
		// when the key is unset, and grid_icon otherwise.
		if (preferences.getInt("item_type", 1) == 1) {
			listgridbtn.setBackgroundResource(R.drawable.list_icon);
		} else {
			listgridbtn.setBackgroundResource(R.drawable.grid_icon);
		}
		// The search button is a square one fifteenth of the screen width, e.g. 72 px on a 1080 px
		// wide screen.
		search.getLayoutParams().height = width / 15;
		search.getLayoutParams().width = width / 15;
		listgridbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// start the Action for list and grid view
				if (preferences.getInt("item_type", 1) == 1) {
					listgridbtn.setBackgroundResource(R.drawable.grid_icon);
					// Flips item_type and redraws the current list in the view that is now
					// shown.
					editor.putInt("item_type", 2);
					editor.commit();
					gridView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					// adapter is first assigned in the search task's onPostExecute, so this toggle
					// relies on that having run.
					adapter.notifyDataSetChanged();
				} else {
					listgridbtn.setBackgroundResource(R.drawable.list_icon);
					editor.putInt("item_type", 1);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}
		});
		// Acts only when at least one path is selected: it leaves selection mode and binds a fresh
		// adapter over files_list so rows redraw without checkboxes. With nothing selected it only
		// shows a toast.
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (del_files.size() > 0) {
					check_bool = false;

					// An empty result set hides both views and shows the empty-folder message
					// instead of an empty list.
					if (files_list.size() == 0) {
						Toast.makeText(getApplicationContext(),
								"Srry..! no files", Toast.LENGTH_SHORT).show();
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
							// The same adapter goes to both views and only the visible one is
							// seen, so switching modes later needs no rebinding.
							adapter = new Adapter(SearchActivity.this,
									files_list);
							gridView.setAdapter(adapter);
							listView.setAdapter(adapter);
						} else if (preferences.getInt("item_type", 0) == 2) {
							listView.setVisibility(View.GONE);
							gridView.setVisibility(View.VISIBLE);
							adapter = new Adapter(SearchActivity.this,
									files_list);
							listView.setAdapter(adapter);
							gridView.setAdapter(adapter);
						}
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Select atleat one file to remove",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
		// Action buttons start hidden; getView shows them once selection mode begins.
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
		// The search runs once per activity creation and reads its query from
		// Utilities.searchText.
		new Async().execute();
	}

	/**
	 * Depth-first walk below folder. Each entry whose lowercased name contains searchText, which
	 * the caller has already lowercased, is appended to both files_list and bean_list. Every
	 * subfolder is searched whether or not its own name matched. Example: searchText "day" matches
	 * "Holiday.JPG" and the folder "Sundays". No hidden-name test is applied at these nested
	 * levels.
	 */
	public void dir(File folder, String searchText) {
		File list[] = folder.listFiles();
		// unreadable folders give no listing
		if (list == null) {
			return;
		}
		Bean bean;
		for (int i = 0; i < list.length; i++) {
			// An exception on one entry is swallowed, so the rest of the folder is still searched.
			try {
				if (list[i].isDirectory()) {
					if (list[i].getName().toLowerCase().contains(searchText)) {
						files_list.add(list[i].getName());
						bean = new Bean();
						bean.setFileName(list[i].toString());
						bean_list.add(bean);
					}
					// Recursing after adding the folder puts a matching folder before its matching
					// contents in the results.
					dir(list[i], searchText);
				} else {
					if (list[i].getName().toLowerCase().contains(searchText)) {
						files_list.add(list[i].getName());
						bean = new Bean();
						bean.setFileName(list[i].toString());
						bean_list.add(bean);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	// user defined method for list and grid view
	void list_grid() {
		// Offers list or grid in a dialog, stores the choice as item_type 1 or 2, then swaps which
		// view is visible.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final CharSequence[] choices = { "list", "grid" };
		builder.setItems(choices, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Comparing with == works because choices holds the same string literals used
				// here, and Java interns literals, so equal literals are one object.
				if (choices[which] == "list") {
					// oldType is the mode before the change, so the view invalidated is the one that
					// was showing.
					int oldType = preferences.getInt("item_type", 1);
					editor.putInt("item_type", 1);
					editor.commit();
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					if (oldType == 1) {
						listView.invalidateViews();
					} else {
						gridView.invalidateViews();
					}
				} else if (choices[which] == "grid") {
					int oldType = preferences.getInt("item_type", 1);
					editor.putInt("item_type", 2);
					editor.commit();
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					if (oldType == 1) {
						listView.invalidateViews();
					} else {
						gridView.invalidateViews();
					}
				}
			}
		});
		builder.show();
	}

	// lists the contents of the given folder
	@SuppressLint("NewApi")
	public void oncall(String path) {
		// Appends the folder's entries to files_list, so callers clear it first; bean_list is
		// replaced by a new list here. Audio thumbnails are dropped because their positions now
		// refer to other files.
		if (audio_thumbNails != null) {
			audio_thumbNails.clear();
		}
		File file = new File(path);
		File[] files = file.listFiles();
		// File's natural order compares path strings, so entries are sorted by name within this
		// folder, case-sensitively as on Unix.
		Arrays.sort(files, 0, files.length);
		// An empty folder hides both views and shows the empty-folder text, though an adapter over
		// the empty list is still bound.
		if (files.length == 0) {
			no_files.setVisibility(View.VISIBLE);
			no_files.setText("Empty Folder..!");
			if (preferences.getInt("item_type", 1) == 1) {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				adapter = new Adapter(SearchActivity.this, files_list);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			} else if (preferences.getInt("item_type", 0) == 2) {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				adapter = new Adapter(SearchActivity.this, files_list);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		} else {
			no_files.setVisibility(View.GONE);
			file.getAbsolutePath().toString();
			bean_list = new ArrayList<Bean>();
			Bean bean = null;
			for (int i = 0; i < files.length; i++) {
				// With hidden set to true, names starting with a dot are skipped. With it false,
				// the default, every entry is added. The two tests exclude each other, so no entry
				// is added twice.
				if (!files[i].getName().toString().startsWith(".")
						&& preferences.getBoolean("hidden", false)) {
					files_list.add(files[i].getName());
					bean = new Bean();
					bean.setFileName(files[i].toString());
					bean_list.add(bean);
				}
				if (!preferences.getBoolean("hidden", false)) {
					files_list.add(files[i].getName());
					bean = new Bean();
					bean.setFileName(files[i].toString());
					bean_list.add(bean);
				}
			}
			if (preferences.getInt("item_type", 1) == 1) {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter = new Adapter(SearchActivity.this, files_list);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			} else if (preferences.getInt("item_type", 0) == 2) {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter = new Adapter(SearchActivity.this, files_list);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		}
	}

	// for back functionality we need to override this method onBackPressed()
	@Override
	public void onBackPressed() {
		// Back first leaves selection mode if it is on. It hides the action buttons, forgets the
		// selection, unchecks every row and redraws the visible view.
		if (check_bool) {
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
			selectionStarted = false;
		} else {
			// Otherwise it undoes one folder step. Example: from the results, tap folder A (count
			// 1), then A/B (count 2). Back lists A again as B's parent (count 1), the next back
			// restores the search results (count 0), and a third back closes the screen.
			if (filesClickCount == 0) {
				finish();
			} else if (filesClickCount == 1) {
				filesClickCount--;
				no_files.setVisibility(View.GONE);
				bean_list.clear();
				files_list.clear();
				// The copy taken after the search refills the lists, since the folder listings
				// cleared them.
				bean_list.addAll(temp_beanList);
				files_list.addAll(tempfiles_list);
				if (preferences.getInt("item_type", 1) == 1) {
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					adapter = new Adapter(SearchActivity.this, files_list);
					gridView.setAdapter(adapter);
					listView.setAdapter(adapter);
				} else if (preferences.getInt("item_type", 0) == 2) {
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					adapter = new Adapter(SearchActivity.this, files_list);
					listView.setAdapter(adapter);
					gridView.setAdapter(adapter);
				}
			} else {
				filesClickCount--;
				files_list.clear();
				bean_list.clear();
				// path still names the folder being shown, because opening a file restores it from
				// oldpath; its parent is the folder one step up.
				rootpath = new File(path).getParent();
				path = rootpath;
				oncall(rootpath);
			}
		}
	}

	/**
	 * Row view holder kept in each row's tag so recycled rows skip the view lookups; its
	 * constructor ignores its arguments and getView fills the fields.
	 */
	class Initilize {
		CheckBox checkBox;
		TextView file_name_tv;
		ImageView imageView;
		public ImageView hist_image;
		public TextView hist_path;
		LinearLayout linearLayout;

		public Initilize(View v, int count) {
		}
	}

	/**
	 * Renders one row per entry of files_list and takes the full path for icons and actions from
	 * bean_list at the same position.
	 */
	public class Adapter extends BaseAdapter {

		ArrayList<String> files_list_con;
		LayoutInflater inflater = null;
		Context context;
		int position;

		public Adapter(SearchActivity context,
				ArrayList<String> files_list_con) {
			// Appends one false per entry to array_check and audio_get_bool without trimming them,
			// so both lists are at least as long as any list an adapter has been built over.
			// Cached audio thumbnails are dropped and every audio_get_bool flag is reset.
			this.files_list_con = files_list_con;
			this.context = context;
			audio_thumbNails.clear();
			// The reset matters because thumbnails are indexed by position, and in a new listing
			// position 3 may be a different file.
			for (int j = 0; j < audio_get_bool.size(); j++) {
				audio_get_bool.set(j, false);
			}
			for (int j = 0; j < files_list_con.size(); j++) {
				array_check.add(false);
				audio_get_bool.add(false);
			}
		}

		/**
		 * Reads the activity's files_list rather than files_list_con; every adapter here is built
		 * over files_list, so they are the same list.
		 */
		@Override
		public int getCount() {
			return files_list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return files_list.get(arg0);
		}

		/**
		 * Ids are not used; every row reports 0.
		 */
		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Initilize viewHolder;
			Bean bean;

			// A new row is inflated from the list or grid layout, according to item_type at that
			// moment. Its thumbnail is sized to a sixth of the screen width, e.g. 180 px on a 1080
			// px wide screen.
			if (convertView == null) {
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				viewHolder = new Initilize(convertView,
						preferences.getInt("item_type", 1));
				if (preferences.getInt("item_type", 1) == 1) {
					convertView = inflater.inflate(R.layout.custome_list,
							parent, false);
					viewHolder.checkBox = (CheckBox) convertView
							.findViewById(R.id.checkBox1);
				} else if (preferences.getInt("item_type", 0) == 2) {
					convertView = inflater.inflate(R.layout.custome_gridview,
							parent, false);
					viewHolder.checkBox = (CheckBox) convertView
							.findViewById(R.id.grid_checkbox);
				}

				viewHolder.linearLayout = (LinearLayout) convertView
						.findViewById(R.id.custome_list);
				viewHolder.file_name_tv = (TextView) convertView
						.findViewById(R.id.textView_file);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView1);
				viewHolder.imageView.getLayoutParams().width = width / 6;
				viewHolder.imageView.getLayoutParams().height = width / 6;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (Initilize) convertView.getTag();
			}
			// Failures while binding this row, from a missing bean_list entry to a decoder error,
			// land in the catch below, and the click listeners are still attached afterwards.
			try {
				// A recycled row would otherwise keep the previous row's check and highlight, so
				// both are set from array_check on every bind.
				viewHolder.checkBox.setChecked(array_check.get(position));
				if (array_check.get(position)) {
					viewHolder.linearLayout.setBackgroundColor(Color.GRAY);
				} else {
					viewHolder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
				}
				bean = bean_list.get(position);
				// Each bind also sets the toolbar. In selection mode the file actions show and
				// search hides; outside it the reverse holds and the row's checkbox is hidden.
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
						viewHolder.checkBox.setVisibility(View.VISIBLE);
					} else {
						viewHolder.checkBox.setVisibility(View.VISIBLE);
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
					viewHolder.checkBox.setVisibility(View.GONE);
					if (preferences.getInt("item_type", 1) == 1 && selectionStarted) {
						viewHolder.checkBox.setVisibility(View.GONE);
					}
					if (preferences.getInt("item_type", 0) == 2 && selectionStarted) {
						viewHolder.checkBox.setVisibility(View.GONE);
					}
				}
				// A fresh listener on each bind captures this position, so a recycled row acts on
				// the entry it now shows.
				viewHolder.checkBox
						.setOnClickListener(new View.OnClickListener() {
							@SuppressLint("UseValueOf")
							public void onClick(View v) {
								boolean checked = viewHolder.checkBox
										.isChecked();
								array_check.set(position, checked);
								if (checked) {
									viewHolder.linearLayout
											.setBackgroundColor(Color.GRAY);
									String name = bean_list.get(position)
											.getFileName();
									del_files.add(name);
									del_int_fil.add(position);
								} else {
									viewHolder.linearLayout
											.setBackgroundColor(Color.TRANSPARENT);
									String name = bean_list.get(position)
											.getFileName();
									del_files.remove(name);
									// Boxing makes remove(Object) drop the value equal to
									// position; remove(int) would remove the element at that index
									// instead.
									Integer boxedPosition = new Integer(position);
									del_int_fil.remove(boxedPosition);
								}
							}
						});

				viewHolder.file_name_tv.setText(files_list.get(position));
				// lowerName holds the whole lowercased file name; the endsWith tests below match
				// on its ending.
				String lowerName = new File(bean.getFileName()).getName()
						.toLowerCase();
				String path = bean.getFileName();
					// The icon is chosen by the suffix of the lowercased name, so "A.JPG" gets a
					// picture thumbnail; anything unmatched gets the unknown-file icon.
					if (new File(bean.getFileName()).isDirectory()) {
						viewHolder.imageView
								.setImageResource(R.drawable.foldericon1);
					} else if (lowerName.endsWith(".jpg")
							|| lowerName.endsWith(".jpeg")
							|| lowerName.endsWith(".png")) {
						try {
							// Picture files are loaded and cached by the image loader from a file
							// URI; its listeners do nothing.
							imageLoader.displayImage("file:///" + path,
									viewHolder.imageView, null,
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

										@Override
										public void onProgressUpdate(String arg0,
												View arg1, int arg2, int arg3) {

										}
									});
						} catch (Exception e) {
						}
					} else if (lowerName.endsWith(".mp3")
							|| lowerName.endsWith(".amr")
							|| lowerName.endsWith(".wav")
							|| lowerName.endsWith(".ogg")) {
						// A true flag means the embedded art for this position, or the placeholder
						// when there is none, has already been resolved.
						if (audio_get_bool.get(position)) {
							viewHolder.imageView
									.setImageBitmap(audio_thumbNails
											.get(position));
						} else {
							try {
								Bitmap bitmap = BitmapFactory.decodeResource(
										getResources(), R.drawable.audio1);
								// Pads with nulls so the set at this position is in range, then
								// stores the placeholder, which stays cached if no art is found.
								while (audio_thumbNails.size() <= position)
									audio_thumbNails.add(null);
								audio_thumbNails.set(position, bitmap);
								// getInstance returns the same singleton that imageLoader holds.
								imageLoader2 = ImageLoader.getInstance();
								DisplayImageOptions defaultOptions2 = new DisplayImageOptions.Builder()
										.showImageForEmptyUri(R.drawable.audio1)
										.showImageOnFail(R.drawable.audio1)
										.showImageOnLoading(R.drawable.audio1)
										.cacheInMemory(true).cacheOnDisk(true)
										.build();
								ImageLoaderConfiguration config2 = new ImageLoaderConfiguration.Builder(
										SearchActivity.this)
										.defaultDisplayImageOptions(defaultOptions2)
										.memoryCacheSize(50 * 1024 * 1024)
										.diskCacheSize(50 * 1024 * 1024)
										.threadPoolSize(5).writeDebugLogs().build();
								imageLoader2.init(config2);
								// When the loader cannot decode the audio file as an image,
								// onLoadingFailed extracts any embedded album art instead.
								imageLoader2.displayImage("file:///" + path,
										viewHolder.imageView, defaultOptions2,
										new ImageLoadingListener() {

											@Override
											public void onLoadingStarted(
													String arg0, View arg1) {
											}

											@Override
											public void onLoadingFailed(
													String arg0, View arg1,
													FailReason arg2) {
												MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
												BitmapFactory.Options op = new BitmapFactory.Options();
												if (search_bool) {
													mediaMetadataRetriever
															.setDataSource(
																	getApplicationContext(),
																	Uri.fromFile(new File(
																			bean.getFileName())));
												} else {
													mediaMetadataRetriever
															.setDataSource(
																	getApplicationContext(),
																	Uri.fromFile(new File(
																			bean.getFileName())));
												}
												// getEmbeddedPicture returns the raw cover image
												// bytes, or null when the file has none.
												byte[] data = mediaMetadataRetriever
														.getEmbeddedPicture();
												try {
													mediaMetadataRetriever.release();
												} catch (Exception e) {
												}
												if (data != null) {
													try {
														Bitmap bitmap = BitmapFactory
																.decodeByteArray(
																		data, 0,
																		data.length,
																		op);
														audio_thumbNails.set(
																position, bitmap);
														viewHolder.imageView
																.setImageBitmap(bitmap);
													} catch (Exception e) {
													}
												} else {
													viewHolder.imageView
															.setImageResource(R.drawable.audio1);
												}
												// Marks the position as resolved, so later binds
												// reuse audio_thumbNails instead of extracting
												// again.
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

											@Override
											public void onProgressUpdate(
													String arg0, View arg1,
													int arg2, int arg3) {

											}
										});
							} catch (Exception e) {
							}
						}
					} else if (lowerName.endsWith(".mp4")
							|| lowerName.endsWith(".mkv")
							|| lowerName.endsWith(".3gp")
							|| lowerName.endsWith(".avi")) {
						// Video rows go through the same image loader with its default options;
						// the listeners do nothing.
						imageLoader.displayImage("file:///" + path,
								viewHolder.imageView, null,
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

									@Override
									public void onProgressUpdate(String arg0,
											View arg1, int arg2, int arg3) {

									}
								});
					} else if (lowerName.endsWith(".apk")) {
						// The PackageInfo read from the archive does not point at its own file, so
						// both source paths are set before loadIcon reads the icon. If the file is
						// not a readable package, packageInfo is null and the launcher icon is
						// used.
						PackageManager packageManager = context
								.getPackageManager();
						try {
							PackageInfo packageInfo = packageManager
									.getPackageArchiveInfo(path, 0);
							packageInfo.applicationInfo.sourceDir = path;
							packageInfo.applicationInfo.publicSourceDir = path;
							viewHolder.imageView
									.setImageDrawable(packageInfo.applicationInfo
											.loadIcon(packageManager));
						} catch (Exception e) {
							viewHolder.imageView
									.setImageResource(R.drawable.ic_launcher);
						}

					} else if (lowerName.endsWith(".pdf")) {
						viewHolder.imageView.setImageResource(R.drawable.pdf);
					} else if (lowerName.endsWith(".txt")
							|| lowerName.endsWith(".docx")
							|| lowerName.endsWith(".doc")) {
						viewHolder.imageView.setImageResource(R.drawable.text);
					} else {
						viewHolder.imageView
								.setImageResource(R.drawable.unknownfile);
					}
			} catch (Exception e) {
				// Logs the name of the row that failed.
				Log.v("", "" + files_list.get(position));
			}
			// A long press outside selection mode starts it with only this row selected, then
			// redraws every visible row so getView shows the action buttons and checkboxes.
			// Returning true consumes the press, so no click follows.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					if (!check_bool) {
						del_files.clear();
						del_int_fil.clear();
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
						selectionStarted = true;
						viewHolder.linearLayout.setBackgroundColor(Color.GRAY);
						viewHolder.checkBox.setChecked(true);
						array_check.set(position, true);
						String name = bean_list.get(position).getFileName();
						del_files.add(name);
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
				public void onClick(View v) {
					// In selection mode a tap toggles the row exactly as its checkbox does.
					if (check_bool) {
						if (viewHolder.checkBox.isChecked()) {
							viewHolder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
							viewHolder.checkBox.setChecked(false);
							array_check.set(position, false);
							String name = bean_list.get(position).getFileName();
							del_files.remove(name);
							Integer boxedPosition = new Integer(position);
							del_int_fil.remove(boxedPosition);
						} else {
							viewHolder.linearLayout
									.setBackgroundColor(Color.GRAY);
							viewHolder.checkBox.setChecked(true);
							array_check.set(position, true);
							String name = bean_list.get(position).getFileName();
							del_files.add(name);
							del_int_fil.add(position);
						}
						Log.e("", "" + del_int_fil);
					} else {

						try {
							// path is set to the tapped entry so it can be opened. For files it is
							// put back from oldpath afterwards, keeping path on the folder that
							// back navigation needs.
							oldpath = path;
							path = bean_list.get(position).getFileName();
							// Entering a folder counts one level deeper and replaces the lists
							// with its contents.
							if (new File(path).isDirectory()) {
								if (search_bool) {
									search_count++;
								}
								filesClickCount++;
								files_list.clear();
								bean_list.clear();
								oncall(path);
							} else {
								// Opening matches the raw path case-sensitively, so "photo.JPG" or
								// "notes.docx" falls through to the Open As dialog. Each intent
								// sends a FileProvider content URI and grants read permission to
								// the receiving app.
								if (path.endsWith(".jpeg")
										|| path.endsWith(".jpg")
										|| path.endsWith(".png")
										|| path.endsWith(".gif")
										|| path.endsWith(".bmp")) {
									Intent i = new Intent();
									i.setAction(android.content.Intent.ACTION_VIEW);
									i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									i.setDataAndType(
											FileProvider
													.getUriForFile(
															context,
															"com.rs.filemanager.fileprovider",
															new File(path)),
											"image/*");
									startActivity(i);
								} else if (path.endsWith(".mp3")
										|| path.endsWith(".amr")
										|| path.endsWith(".wav")
										|| path.endsWith(".ogg")) {
									Intent i = new Intent();
									i.setAction(android.content.Intent.ACTION_VIEW);

									i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									i.setDataAndType(FileProvider.getUriForFile(context,
											"com.rs.filemanager.fileprovider",
											new File(path)), "audio/*");

									startActivity(i);

								} else if (path.endsWith(".mp4")
										|| path.endsWith(".avi")
										|| path.endsWith(".3gp")
										|| path.endsWith(".mkv")
										|| path.endsWith(".flv")) {
									Intent i = new Intent();
									i.setAction(android.content.Intent.ACTION_VIEW);
									i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									i.setDataAndType(FileProvider.getUriForFile(context,
											"com.rs.filemanager.fileprovider",
											new File(path)), "video/*");
									startActivity(i);

								} else if (path.endsWith(".apk")) {
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									i.setDataAndType(FileProvider.getUriForFile(context,
											"com.rs.filemanager.fileprovider",
											new File(path)),
											"application/vnd.android.package-archive");
									startActivity(i);

								} else if (path.endsWith(".pdf")
										|| path.endsWith(".txt")
										|| path.endsWith(".doc")) {
									// For pdf and text files, a missing viewer is caught here and
									// shown as a toast; for other types the failure reaches the
									// outer catch.
									if (path.endsWith(".pdf")) {
										try {
											Intent intent = new Intent(
													Intent.ACTION_VIEW);
											intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
											intent.setDataAndType(
													FileProvider
															.getUriForFile(
																	context,
																	"com.rs.filemanager.fileprovider",
																	new File(path)),
													"application/pdf");
											startActivity(intent);

										} catch (Exception e) {
											Toast.makeText(
													getApplicationContext(),
													"sorry, no Applications Available",
													1200).show();
										}
									} else {
										try {
											Intent intent = new Intent(
													Intent.ACTION_VIEW);
											String tmppath = bean_list
													.get(position).getFileName();
											intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
											intent.setDataAndType(
													FileProvider
															.getUriForFile(
																	context,
																	"com.rs.filemanager.fileprovider",
																	new File(tmppath)),
													"text/*");
											startActivity(intent);

										} catch (Exception e) {
											Toast.makeText(
													getApplicationContext(),
													"sorry, no Applications Available",
													1200).show();
										}
									}
								} else {
									CharSequence[] choices = { "Text", "Image",
											"Audio", "Video", "Others" };
									AlertDialog.Builder build = new AlertDialog.Builder(
											SearchActivity.this);
									build.setTitle("Open As");
									build.setItems(choices,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The choice arrives after path has been restored to
													// the folder, so each branch reads the file path
													// from bean_list again.
													if (choices[which]
															.equals("Image")) {
														Intent i = new Intent();
														i.setAction(Intent.ACTION_VIEW);
														i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
														i.setDataAndType(
																FileProvider
																		.getUriForFile(
																				context,
																				"com.rs.filemanager.fileprovider",
																				new File(
																						bean_list
																								.get(position)
																								.getFileName())),
																"image/*");
														startActivity(i);
													} else if (choices[which]
															.equals("Audio")) {
														Intent i = new Intent();
														i.setAction(Intent.ACTION_VIEW);
														String path = bean_list
																.get(position)
																.getFileName();
														File f = new File(path);
														i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
														i.setDataAndType(
																FileProvider
																		.getUriForFile(
																				context,
																				"com.rs.filemanager.fileprovider",
																				f),
																"audio/*");
														startActivity(i);
													} else if (choices[which]
															.equals("Video")) {
														Intent i = new Intent();
														i.setAction(Intent.ACTION_VIEW);
														String path = bean_list
																.get(position)
																.getFileName();
														i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
														i.setDataAndType(
																FileProvider
																		.getUriForFile(
																				context,
																				"com.rs.filemanager.fileprovider",
																				new File(
																						path)),
																"video/*");
														startActivity(i);
													} else if (choices[which]
															.equals("Text")) {
														Intent intent = new Intent(
																Intent.ACTION_VIEW);
														String tmppath = bean_list
																.get(position)
																.getFileName();
														intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
														intent.setDataAndType(
																FileProvider
																		.getUriForFile(
																				context,
																				"com.rs.filemanager.fileprovider",
																				new File(
																						tmppath)),
																"text/*");
														startActivity(intent);
													} else if (choices[which]
															.equals("Others")) {
														Intent intent = new Intent(
																Intent.ACTION_VIEW);
														String tmppath = bean_list
																.get(position)
																.getFileName();
														intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
														intent.setDataAndType(
																FileProvider
																		.getUriForFile(
																				context,
																				"com.rs.filemanager.fileprovider",
																				new File(
																						tmppath)),
																"*/*");
														startActivity(intent);
													}
												}
											});
									build.show();
								}
								path = oldpath;
							}
						} catch (Exception e) {
							// A file that no app can open restores the folder path and only shows
							// a message; any other failure, such as a folder that can't be listed,
							// leaves the empty-folder text showing.
							if (path != null && new File(path).isFile()) {
								path = oldpath;
								Toast.makeText(getApplicationContext(),
										"sorry, no Applications Available",
										Toast.LENGTH_SHORT).show();
								return;
							}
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

	/**
	 * Runs the storage search off the UI thread behind a non-cancelable progress dialog, then
	 * binds the results.
	 */
	class Async extends AsyncTask<Void, Void, Void> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(SearchActivity.this);
			dialog.setTitle("Loading..!");
			dialog.setMessage("Wait a moment...!");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A query shorter than three characters after trimming runs no search. For example, "
			// ab " becomes "ab" and the result list stays empty.
			String searchText = Utilities.searchText.trim().toLowerCase();
			if (!searchText.equals("") && searchText.length() >= 3) {
				files_list.clear();
				bean_list.clear();
				searchText = searchText.toLowerCase();
				// The search starts at the root of external storage; this loop scans the top level
				// and dir handles everything below it.
				String path = Environment.getExternalStorageDirectory()
						.toString();
				File files[] = new File(path).listFiles();
				Bean bean;
				for (int i = 0; i < files.length; i++) {
					// Same hidden rule as oncall, applied to the top level only: with hidden true,
					// dot-named entries here are neither matched nor searched into.
					if (!files[i].getName().startsWith(".")
							&& preferences.getBoolean("hidden", false)) {
						if (files[i].isDirectory()) {
							if (files[i].getName().toLowerCase()
									.contains(searchText)) {
								files_list.add(files[i].getName());
								bean = new Bean();
								bean.setFileName(files[i].toString());
								bean_list.add(bean);
							}
							dir(files[i], searchText);
						} else {
							if (files[i].getName().toLowerCase()
									.contains(searchText)) {
								files_list.add(files[i].getName());
								bean = new Bean();
								bean.setFileName(files[i].toString());
								bean_list.add(bean);
							}
						}

					} else {
						if (!preferences.getBoolean("hidden", false)) {
							if (files[i].isDirectory()) {
								if (files[i].getName().toLowerCase()
										.contains(searchText)) {
									files_list.add(files[i].getName());
									bean = new Bean();
									bean.setFileName(files[i].toString());
									bean_list.add(bean);
								}
								dir(files[i], searchText);
							} else {
								if (files[i].getName().toLowerCase()
										.contains(searchText)) {
									files_list.add(files[i].getName());
									bean = new Bean();
									bean.setFileName(files[i].toString());
									bean_list.add(bean);
								}
							}
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// Copies the results into the snapshot lists. These are separate lists, so clearing
			// files_list and bean_list later leaves the snapshot intact.
			temp_beanList.addAll(bean_list);
			tempfiles_list.addAll(files_list);
			// Binding happens here on the UI thread, after doInBackground has finished filling the
			// lists.
			if (preferences.getInt("item_type", 1) == 1) {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				adapter = new Adapter(SearchActivity.this, files_list);
				gridView.setAdapter(adapter);
				listView.setAdapter(adapter);
			} else if (preferences.getInt("item_type", 0) == 2) {
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter = new Adapter(SearchActivity.this, files_list);
				listView.setAdapter(adapter);
				gridView.setAdapter(adapter);
			}
		}
	}
}
