/*
 * Shows recent images as grouped rows and loads thumbnails through Universal Image Loader, which
 * onCreate configures. onCreate adds eight empty lists to the shared Utilities.recentList, and
 * then Async walks every group. For each non-empty group it posts a row to the UI thread: a
 * header, the date of the group's first item and a small grid of up to six thumbnails. Tapping a
 * row grid sets fullGridShown and selected, then swaps the scroll list for the full grid. Back
 * reverses that swap, or clears the image caches and finishes. Adapter reads fullGridShown to pick
 * the thumbnail size.
 */
package com.rs.filemanager.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.rs.filemanager.Bean;
import com.rs.filemanager.R;
import com.rs.filemanager.Utilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the recent-file groups from Utilities.recentList in two modes. When fullGridShown is
 * false, a scroll list shows one row per non-empty group. When fullGridShown is true, a single full
 * grid shows every item of group `selected`.
 */
public class RecentActivity extends AppCompatActivity {

	/**
	 * Set to the loader singleton and initialised once in onCreate; every Adapter.getView uses it,
	 * and its caches are cleared only when back leaves the activity.
	 */
	private ImageLoader imageLoader;
	/**
	 * Receives one inflated row per non-empty group; it sits inside scrollView.
	 */
	LinearLayout imagesMainLinear;
	/**
	 * The activity-level full grid, visible only while fullGridShown is true; it is separate from
	 * the local grid inside each row.
	 */
	GridView gridView;
	ScrollView scrollView;

	/**
	 * Mode flag read by the click listeners, onBackPressed and Adapter.getView; true means the
	 * full grid is visible and scrollView is gone.
	 */
	boolean fullGridShown = false;
	/**
	 * Index of the group that the full grid shows; it is set together with fullGridShown when a
	 * row is tapped.
	 */
	int selected = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);
		
		imagesMainLinear = (LinearLayout)findViewById(R.id.imagesMain);
		gridView = (GridView)findViewById(R.id.gridView1);
		scrollView =(ScrollView)findViewById(R.id.mainScroll);

		imageLoader=ImageLoader.getInstance();

		// Empty URI, failure and loading all show the same drawable, and loaded images are cached
		// both in memory and on disk.
		DisplayImageOptions options=new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.url)
				.showImageOnFail(R.drawable.url).showImageOnLoading(R.drawable.url)
				.cacheInMemory(true).cacheOnDisk(true).build();

		// Each cache gets 50*1024*1024 = 52,428,800 bytes, and five threads decode thumbnails in
		// parallel.
		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).memoryCacheSize(50*1024*1024)
				.diskCacheSize(50*1024*1024).threadPoolSize(5).writeDebugLogs().build();
		imageLoader.init(config);
		
		
		// Each run of onCreate appends eight new empty groups; Async skips empty groups, so they
		// add no rows.
		for (int i = 0; i < 8; i++) {
			ArrayList<Bean> recentFilesList = new ArrayList<Bean>();
			Utilities.recentList.add(recentFilesList);
		}
		
		// Rows appear only after this call, as Async posts them to the UI thread one by one.
		new Async().execute();
	}
	
	class Async extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... arg0) {
			for (int i = 0; i < Utilities.recentList.size(); i++) {
				
				final LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				// Empty groups produce no row.
				if (Utilities.recentList.get(i).size()>0) {
					final View view = inflater.inflate(R.layout.addlayout, null);
					
					// A final copy of i, so the Runnable sees this iteration's value rather than
					// the moving counter.
					final int index = i;
					// Views are attached on the UI thread, and rows appear in the order they are
					// posted.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							imagesMainLinear.addView(view);
							RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.blankrel);
							// The header strip is a twentieth of the screen height, e.g. 1920 / 20
							// = 96 px.
							relativeLayout.getLayoutParams().height = MainActivity.height/20;
							TextView textView1,textView2;
							
							textView1 = (TextView)view.findViewById(R.id.textView1);
							textView2 = (TextView)view.findViewById(R.id.textView2);
							
							
							
							textView1.setText("Images");
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
							// The date comes from item 0 only and is formatted day/month/year; the
							// group is non-empty here, so get(0) exists.
							textView2.setText(""+simpleDateFormat.format(new Date(Utilities.recentList.get(index).get(0).getTime())));
							GridView gridView = (GridView)view.findViewById(R.id.gridView1);
							// More than three items needs two thumbnail rows: with a height of
							// 1920, 1920/8*2 = 480 px, otherwise 240 px.
							if (Utilities.recentList.get(index).size()>3) {
								gridView.getLayoutParams().height = (MainActivity.height/8*2);
							}
							else
								gridView.getLayoutParams().height = (MainActivity.height/8);
							// The preview is capped at six items, e.g. a group of 10 shows 6 here,
							// while the full grid shows all 10.
							if (Utilities.recentList.get(index).size()>6)
								gridView.setAdapter(new Adapter(6,index));
							else{
								gridView.setAdapter(new Adapter(Utilities.recentList.get(index).size(),index));
								}
							onclick(index,gridView);
						}
					});
					}
				}
			return null;
		}
		
	}
	
	/**
	 * groupIndex is the group index of this row. The first tap ignores the tapped position and
	 * switches to the full grid for that group. That grid gets its own listener, which opens the
	 * tapped image.
	 */
	private void onclick(final int groupIndex, GridView viewGroup) {
		// The listener sits on a row's grid; row grids live inside scrollView, which is GONE while
		// fullGridShown is true.
		viewGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (fullGridShown){
					String path =  Utilities.recentList.get(selected).get(groupIndex).getPath();
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// FileProvider turns the path into a content URI under this authority, and the
					// read grant lets the receiving viewer open it.
					intent.setDataAndType(FileProvider.getUriForFile(RecentActivity.this,"com.rs.filemanager.fileprovider",new File(path)), "image/*");
					startActivity(intent);
				}else{
					// The flag is set before the adapter is attached, because Adapter.getView
					// reads it to choose the large thumbnail size.
					fullGridShown = true;
					selected = groupIndex ;
					scrollView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					// No six-item cap here: the count is the whole group.
					Adapter ad = new Adapter(Utilities.recentList.get(groupIndex).size(),groupIndex);
					gridView.setAdapter(ad);
					// The full grid's listener is replaced on every row tap, so it always reads
					// the group stored in selected.
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// position indexes the group directly, because the full adapter shows
							// items 0 to size-1 in order.
							String path = Utilities.recentList.get(selected).get(position).getPath();
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.setDataAndType(FileProvider.getUriForFile(RecentActivity.this,"com.rs.filemanager.fileprovider",new File(path)), "image/*");
							startActivity(intent);
						}
					});
				}
			}
		});


	}




	@Override
	public void onBackPressed() {
		// The first back returns to the list and leaves selected as it is; a later back clears
		// both caches and closes the activity.
		if (fullGridShown){
			fullGridShown = false;
			gridView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
		else{
			imageLoader.clearDiskCache();
			imageLoader.clearMemoryCache();
			finish();}
	}


	/**
	 * size is how many items are shown, which may be fewer than the group holds. groupIndex is
	 * the group index in Utilities.recentList.
	 */
	class Adapter extends BaseAdapter
	{
		/**
		 * Count returned by getCount; indexes 0 to size-1 must exist in the group.
		 */
		int size;
		int groupIndex;

		LayoutInflater inflater;
		
		
		public Adapter(int size,int groupIndex) {
			
			this.size = size;
			this.groupIndex = groupIndex;
			// Fetched once per adapter and reused for every cell.
			inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int position) {
			return Utilities.recentList.get(groupIndex).get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A new view is inflated for every call; convertView is never reused.
			View view=inflater.inflate(R.layout.custom_layout, null);
			ImageView imageView=(ImageView)view.findViewById(R.id.imageView1);
			// Size follows the mode at call time: a row cell is height/8 by width/4, a full cell
			// height/4 by width/3, e.g. 1080x1920 gives 270x240 or 360x480.
			if (!fullGridShown){
				imageView.getLayoutParams().height = MainActivity.height/8;
				imageView.getLayoutParams().width = MainActivity.width/4;
			}else{
				imageView.getLayoutParams().height = MainActivity.height/4;
				imageView.getLayoutParams().width = MainActivity.width/3;
			}
			// Shown until the loader takes over the view with the config's default options, since
			// null options are passed below.
			imageView.setImageResource(R.drawable.ic_launcher);
			// The loader resolves local files through a file URI scheme, so the raw path gets this
			// prefix.
			final String path = "file:///"+Utilities.recentList.get(groupIndex).get(position).getPath();
			
			// The listeners are all empty, so loading has no side effects beyond filling the
			// ImageView.
			imageLoader.displayImage(path, imageView, null, new ImageLoadingListener() {
				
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
				public void onProgressUpdate(String arg0, View arg1, int arg2,
						int arg3) {
				}
			});
			
			return view;
		}
		
	}
}
