/*
 * Lets the user pick a gallery image as a background and saves its path in the app's
 * SharedPreferences. The album lists live in static fields of Utilities: LoadFiles rebuilds them
 * from MediaStore, and ImageAdapter shows one cell per album in a two-column grid. Tapping an
 * album sets Utilities.position and puts ImageAdapters22 on the same grid, in three columns, to
 * show that album's images. Tapping an image records its path and position, and OK then writes the
 * path to preferences and restarts MainActivity. The three lists mAlbumsList, mAlbumsImages and
 * AlbumsPaths are indexed in parallel, so index k of each must refer to the same album.
 */
package com.rs.filemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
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
import com.rs.filemanager.Activities.MainActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * A single Activity hosts both grids by swapping the adapter on one GridView, and fields such as
 * path and selectedPath are shared by the adapters and their click handlers.
 */
@SuppressLint("ValidFragment")
public class Select_background extends Activity {

	/**
	 * Set in onCreate only when the shared album lists are already filled, otherwise by
	 * LoadFiles.onPostExecute once the lists are rebuilt.
	 */
	public ImageAdapter imageAdapter;
	public static String ADMOB_ID = "YOUR_ADMOB_ID";

	GridView imagegrid;
	/**
	 * width and height come from the display metrics in onCreate, albumPosition is set on an album
	 * tap, and firsttime holds the stored first-run flag.
	 */
	int height, width, checkPos, albumPosition, df, firsttime;
	RelativeLayout main_layout;
	String selectedPath;
	Button back, cancel, ok;
	/**
	 * Holds one entry per image of the open album, is recreated on each album tap and is filled by
	 * the ImageAdapters22 constructor; getView reads it by position, so its size must match the
	 * album's image count.
	 */
	ArrayList<Boolean> check_List;
	ArrayList<String> checked_path;
	LinearLayout pannel;
	ProgressDialog progressDialog;
	public ImageLoader imageLoader = null;
	/**
	 * Static, so the flag set when an album is opened stays visible across instances of this
	 * activity.
	 */
	static boolean albumOpen;
	/**
	 * -1 means no image has been picked yet, and the OK handler refuses to save in that state.
	 */
	int selectedPosition = -1;

	String name;
	String dfd;
	/**
	 * While false, getView hides the checkbox in every image cell.
	 */
	boolean check_bool = false;
	/**
	 * Scratch value overwritten by each MediaStore lookup; ImageAdapters22.getView displays
	 * whatever it holds after its query, so when no row is found the previous path is shown again.
	 */
	String path;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_background);
		// Preferences file named after the package; the same file holds the firsttime flag and the
		// keys the OK handler writes.
		sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		editor = sharedPreferences.edit();
		ok = (Button) findViewById(R.id.ok_selectImage);
		cancel = (Button) findViewById(R.id.cancel_selectImage);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Writes all three keys in one commit, turning the dark toggle off and storing the
				// chosen path. It then finishes the running MainActivity through its static
				// reference, starts a new one and closes this screen.
				if (selectedPosition != -1) {
					editor.putBoolean("applydarkToggle", false);
					editor.putString("selectedbackground", selectedPath);
					editor.putBoolean("isselected", true);
					editor.commit();

					// The static reference can be null when no main screen is alive, so finishing
					// it is skipped then.
					if (MainActivity.mainActivity != null) {
						MainActivity.mainActivity.finish();
					}

					Intent intent = new Intent(Select_background.this, MainActivity.class);
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(getApplicationContext(), "Select an image to set background", Toast.LENGTH_SHORT).show();

				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The loader is a process-wide singleton. 52428800 bytes is 50 × 1024 × 1024, so the
		// memory and disk caches are 50 MiB each, and up to five threads decode images at once.
		imageLoader = ImageLoader.getInstance();

		imagegrid = (GridView) findViewById(R.id.gridView1);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		width = displayMetrics.widthPixels;
		height = displayMetrics.heightPixels;
		// Albums use two columns; opening an album switches the same grid to three.
		imagegrid.setNumColumns(2);
		DisplayImageOptions option = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.imageicon)
				.showImageOnFail(R.drawable.imageicon)
				.showImageOnLoading(R.drawable.imageicon)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(option)
				.memoryCacheSize(52428800)
				.diskCacheSize(52428800)
				.threadPoolSize(5)
				.writeDebugLogs()
				.build();
		imageLoader.init(config);
		// A stored 0 means first run: the flag is set to 1 and committed, and otherwise the value
		// is only logged.
		firsttime = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("firsttime", 0);
		if (firsttime == 1) {
			Log.d("firsttime", "" + firsttime);
		} else {
			Log.d("firsttime", "" + firsttime);
			editor.putInt("firsttime", 1);
			editor.commit();

		}


		Log.e("length", Utilities.mAlbumsImages.size() + "," + Utilities.mAlbumsList.size());
		// Without both shared lists filled the grid gets no adapter here and stays empty until
		// LoadFiles.onPostExecute attaches one.
		if (Utilities.mAlbumsImages.size() != 0 && Utilities.mAlbumsList.size() != 0) {
			imageAdapter = new ImageAdapter();
			imagegrid.setAdapter(imageAdapter);
		}


	}

	/**
	 * Both caches are cleared and the loader stopped, so each new visit decodes its thumbnails
	 * again.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		imageLoader.clearDiskCache();
		imageLoader.clearMemoryCache();
		imageLoader.stop();


	}

	/**
	 * Rebuilds the shared album data. doInBackground fills the album and image lists from two
	 * passes over MediaStore, then onPostExecute on the UI thread resolves each album's cover path
	 * and attaches ImageAdapter.
	 */
	class LoadFiles extends AsyncTask<String, Boolean, Boolean> {

		@Override
		protected void onPreExecute() {
			// The dialog is built here and dismissed by onPostExecute after the adapter is set.
			try {
				progressDialog = new ProgressDialog(Select_background.this);
				progressDialog.setTitle("Files loading...");
				progressDialog.setMessage("Please wait...");
				progressDialog.setCancelable(false);

			} catch (Exception e) {
			}

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				Uri newuri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

				String[] PROJECTION = {
						BaseColumns._ID,
						MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
						MediaStore.Images.Media._ID
				};

				// First pass: one Album per distinct bucket id, with bIds recording the ids
				// already accepted and the cover taken from the first row seen.
				Cursor mCursor = getContentResolver().query(newuri, PROJECTION,
						null, null, null);
				ArrayList<String> bIds = new ArrayList<String>();

				// All three shared lists are emptied first, so they are rebuilt from scratch on
				// every run.
				Utilities.mAlbumsList.clear();
				Utilities.mAlbumsImages.clear();
				Utilities.AlbumsPaths.clear();
				if (mCursor != null) {
					while (mCursor.moveToNext()) {
						Utilities utils = new Utilities();
						Utilities.Album al = utils.new Album();
						al.id = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
						if (!bIds.contains(al.id)) {
							al.name = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
							al.coverID = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media._ID));
							// add the album only when no listed album name contains this one
							int i1 = 0;
							// Example: with "Camera" listed, a bucket named "Cam" is rejected
							// because "Camera" contains "Cam", while "Camera2" is added. A
							// rejected bucket's id is not put in bIds, so its later rows are
							// tested again, and since every name contains itself, two buckets with
							// the same name yield one album.
							for (int j = 0; j < Utilities.mAlbumsList.size(); j++) {
								if (!Utilities.mAlbumsList.get(j).name.contains(al.name)) {
									i1++;
								}
							}
							if (i1 == Utilities.mAlbumsList.size()) {
								Utilities.mAlbumsList.add(al);
								bIds.add(al.id);
							}


						}

					}
					mCursor.close();
				}
				// One empty image list per album keeps mAlbumsImages index k aligned with
				// mAlbumsList index k.
				for (int j = 0; j < Utilities.mAlbumsList.size(); j++) {
					Log.e("value", "" + Utilities.mAlbumsList.get(j).name);

					Utilities.mAlbumsImages.add(new ArrayList<Utilities.Details>());
				}
				Uri uris = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

				String[] PROJECTIONs = {
						BaseColumns._ID,
						MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
						MediaStore.Images.Media._ID
				};

				// Second pass: each row is placed in the album whose name equals its bucket name
				// exactly. Album names are unique after the first pass, so a row lands in at most
				// one list, and rows of rejected buckets land in none.
				Cursor cursor = getContentResolver().query(uris, PROJECTIONs,
						null, null, null);


				if (cursor != null) {


					while (cursor.moveToNext()) {


						Utilities utils1 = new Utilities();
						Utilities.Details dt = utils1.new Details();


						dt.id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
						String bucketName = dt.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));


						for (int k = 0; k < Utilities.mAlbumsList.size(); k++) {

							if (bucketName.equals(Utilities.mAlbumsList.get(k).name)) {
								// Both fields take the row's MediaStore _ID, later used to look up
								// the file path.
								dt.imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
								dt.coverID = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
								Utilities.mAlbumsImages.get(k).add(dt);

							}
						}
					}
					cursor.close();
				}


				// Any exception ends the pass with null instead of true; onPostExecute does not
				// read this result.
				return true;
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			try {
				// Each album's first image serves as its cover; the album's own first row matches
				// its name in the second pass, which puts at least one image in its list.
				for (int j = 0; j < Utilities.mAlbumsList.size(); j++) {

					// Overwritten for every album, so after the loop it holds the last album's
					// index until an album is tapped.
					Utilities.position = j;
					Utilities.Details coverImage = Utilities.mAlbumsImages.get(Utilities.position).get(0);


					String[] projection = {MediaStore.Images.Media.DATA};
					// The numeric id is concatenated straight into the selection, which is why
					// selectionArgs stays null.
					String selection = MediaStore.Images.Media._ID + " = " + coverImage.imageId;
					String[] selectionArgs = null; // there is no ? in selection so null here
					String sortOrder = MediaStore.Images.Media._ID;

					// Each cursor is closed once its row has been read.
					Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, selection, selectionArgs, sortOrder);

					if (imagecursor != null && imagecursor.getCount() > 0) {
						imagecursor.moveToPosition(0);

						path = imagecursor.getString(imagecursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));


						// A path is appended only when its row is found, so AlbumsPaths stays
						// aligned with mAlbumsList only if every lookup succeeds.
						Utilities.AlbumsPaths.add(path);
						Log.e("fdsfsdfsdfsd   fdfsdfdsfsd", "" + path);
					}
					if (imagecursor != null) {
						imagecursor.close();
					}


				}
				// The adapter is attached only after all cover paths are collected, and the dialog
				// is dismissed afterwards; an exception anywhere in the loop skips both.
				imageAdapter = new ImageAdapter();
				imagegrid.setAdapter(imageAdapter);
				progressDialog.dismiss();

			} catch (Exception e) {
			}
			super.onPostExecute(result);

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Caches the views of one album cell so recycled cells need no new findViewById calls.
	 */
	class ViewHolder {
		TextView textview;
		ImageView imageview;
		TextView textview1;
		RelativeLayout mainLayout;

	}

	/**
	 * One cell per album: its name, its image count from mAlbumsImages and its cover from
	 * AlbumsPaths at the same index.
	 */
	public class ImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ImageAdapter() {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return Utilities.mAlbumsList.size();
		}

		/**
		 * The position itself serves as both the item and its id.
		 */
		public Object getItem(int cc) {
			return cc;
		}

		public long getItemId(int cc) {
			return cc;
		}

		public View getView(final int position,
		                    View view, ViewGroup viewGroup) {
			final ViewHolder holder;

			// A new cell is inflated only when the grid offers no recycled view; a recycled one
			// carries its ViewHolder in its tag.
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.gridview_item, null);
				holder.imageview = (ImageView) view.findViewById(R.id.imageView1);
				holder.mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
				holder.textview = (TextView) view.findViewById(R.id.textView1);
				holder.textview1 = (TextView) view.findViewById(R.id.textView2);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}


			Utilities.Album al = Utilities.mAlbumsList.get(position);

			holder.imageview.setId(position);
			final int size = Utilities.mAlbumsImages.get(position).size();

			imageLoader.displayImage("file:///" + Utilities.AlbumsPaths.get(position), holder.imageview, null, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {


				}
			});


			// Opening an album stores its index in Utilities.position before ImageAdapters22 is
			// built, because that constructor and every later call read the album through
			// Utilities.position. check_List must also be created first, since the constructor
			// fills it.
			holder.mainLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					albumPosition = position;
					String name = Utilities.mAlbumsList.get(position).name;
					Utilities.position = albumPosition;

					albumOpen = true;


					Utilities.value = 1;
					if (name.length() > 10) {
						String name1 = name.substring(0, 6) + "..";
						String a = name1 + name.substring(name.length() - 3, name.length());


					}


					imagegrid.setNumColumns(3);
					check_List = new ArrayList<Boolean>();

					checked_path = new ArrayList<String>();
					ImageAdapters22 adapter = new ImageAdapters22();
					imagegrid.setAdapter(adapter);

				}
			});
			holder.textview.setText(al.name);
			holder.textview1.setText("(" + size + ")");

			return view;
		}
	}

	/**
	 * Shows the images of the album at Utilities.position. Each cell resolves its file path from
	 * MediaStore by imageId, a tap selects the image for the OK button and a long press opens it
	 * in an external viewer.
	 */
	public class ImageAdapters22 extends BaseAdapter {
		private LayoutInflater mInflater;

		public ImageAdapters22() {
			mInflater = (LayoutInflater) getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// Starts every image of the album unchecked, one false per image.
			for (int i = 0; i < Utilities.mAlbumsImages.get(Utilities.position).size(); i++)
				check_List.add(false);

		}

		public int getCount() {
			return Utilities.mAlbumsImages.get(Utilities.position).size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final ViewHolder2 holder;

			if (view == null) {
				holder = new ViewHolder2();
				view = mInflater.inflate(R.layout.gridview_item2, null);

				holder.main_layout = (RelativeLayout) view.findViewById(R.id.main_layout);
				holder.imageview = (ImageView) view.findViewById(R.id.imageView1);
				holder.checkBox_selct = (CheckBox) view.findViewById(R.id.checkBox_select);
				view.setTag(holder);
			} else {

				holder = (ViewHolder2) view.getTag();
			}

			if (check_bool)
				holder.checkBox_selct.setVisibility(View.VISIBLE);
			if (!check_bool)
				holder.checkBox_selct.setVisibility(View.GONE);


			// These colours last only until the selection colours set further down in the same
			// call replace them.
			if (check_List.get(position))
				holder.main_layout.setBackgroundColor(Color.WHITE);

			if (!check_List.get(position))
				holder.main_layout.setBackgroundColor(Color.parseColor("#58FAF4"));


			holder.checkBox_selct.setChecked(check_List.get(position));

			holder.imageview.setId(position);

			// Read from the album chosen by Utilities.position, which the album tap set.
			final Utilities.Details imageDetails = Utilities.mAlbumsImages.get(Utilities.position).get(position);


			String[] projection = {MediaStore.Images.Media.DATA};
			String selection = MediaStore.Images.Media._ID + " = " + imageDetails.imageId;
			String[] selectionArgs = null; // there is no ? in selection so null here
			String sortOrder = MediaStore.Images.Media._ID;

			Cursor subimagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, selection, selectionArgs, sortOrder);

			// Only a found row updates path and Utilities.picpath.
			if (subimagecursor != null && subimagecursor.getCount() > 0) {
				subimagecursor.moveToPosition(0);

				path = subimagecursor.getString(subimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				Utilities.picpath = path;
			}
			if (subimagecursor != null) {
				subimagecursor.close();
			}


			imageLoader.displayImage("file:///" + path, holder.imageview, null, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {


				}
			});


			// A tap looks the path up again, so selectedPath does not depend on which cell last
			// wrote the shared path field. notifyDataSetChanged then redraws every visible cell,
			// leaving only the chosen one white.
			holder.main_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Utilities.Details imageDetails = Utilities.mAlbumsImages.get(Utilities.position).get(position);


					String[] projection = {MediaStore.Images.Media.DATA};
					String selection = MediaStore.Images.Media._ID + " = " + imageDetails.imageId;
					String[] selectionArgs = null;
					String sortOrder = MediaStore.Images.Media._ID;

					Cursor subimagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, selection, selectionArgs, sortOrder);

					if (subimagecursor != null && subimagecursor.getCount() > 0) {
						subimagecursor.moveToPosition(0);

						path = subimagecursor.getString(subimagecursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						selectedPath = path;

					}
					if (subimagecursor != null) {
						subimagecursor.close();
					}
					selectedPosition = position;
					notifyDataSetChanged();


				}
			});
			// Example: after tapping the third image, selectedPosition is 2, so only the cell at
			// position 2 turns white and all others black.
			if (position == selectedPosition) {
				holder.main_layout.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				holder.main_layout.setBackgroundColor(Color.parseColor("#000000"));
			}
			// Opens the image in another app through a FileProvider content URI with read
			// permission granted. The authority string must match a FileProvider declared for this
			// app, or getUriForFile throws.
			holder.main_layout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {


					Utilities.subposition = position;

					Utilities.Details imageDetails = Utilities.mAlbumsImages.get(Utilities.position).get(position);


					String[] projection = {MediaStore.Images.Media.DATA};
					String selection = MediaStore.Images.Media._ID + " = " + imageDetails.imageId;
					String[] selectionArgs = null;
					String sortOrder = MediaStore.Images.Media._ID;

					Cursor subimagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, selection, selectionArgs, sortOrder);

					if (subimagecursor != null && subimagecursor.getCount() > 0) {
						subimagecursor.moveToPosition(0);

						path = subimagecursor.getString(subimagecursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						Utilities.picpath = path;
					}
					if (subimagecursor != null) {
						subimagecursor.close();
					}
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
							"com.rs.filemanager.fileprovider",
							new File(path));
					intent.setDataAndType(photoURI, "image/*");
					startActivity(intent);
					// Returning false leaves the long press unconsumed, so Android may still run
					// the cell's click handler on release and select the image as well.
					Utilities.value = 2;
					return false;
				}
			});

			return view;
		}
	}

	/**
	 * Caches the views of one image cell, including the selection checkbox, for recycled views.
	 */
	class ViewHolder2 {
		ImageView imageview;
		CheckBox checkBox_selct;
		RelativeLayout main_layout;

	}
}
