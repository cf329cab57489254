/*
 * Shows the device's recent images grouped by the day each file was last modified. On creation it
 * sets up the shared image loader and, when online, two ad views, then starts a background task
 * that reads each image path from the media store and sorts the files into per-day lists indexed
 * by how many days ago they changed. For each non-empty day it queues a row onto the UI thread,
 * with a grid previewing up to six images. Tapping a preview hides the rows and shows one full
 * grid for that day, where taps open the image in an external viewer through a content URI. The
 * static dayGridOpen flag, the lists and the two static views are state shared by the adapters,
 * the scan and the click handlers.
 */
package com.rs.filemanager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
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
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.rs.filemanager.Activities.MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Tab1 extends Fragment {
	LinearLayout imagesMainLinear;
	/**
	 * Holds each image path the scan read, in cursor order; cleared before each rescan.
	 */
	ArrayList<String> imagePaths=new ArrayList<String>();
	/**
	 * One list per day, where index 0 is today and index n is n days ago; eight lists are created,
	 * and the scan fills indexes 0 through 6.
	 */
	ArrayList<ArrayList<Bean>> imagesList=new ArrayList<>();
	/**
	 * The single full-day grid that replaces scrollView once a day is opened.
	 */
	public static GridView gridView;
	/**
	 * Index of the day whose full grid is open; read by the full grid's click listener.
	 */
	int selected=0;
	public static ScrollView scrollView;
	private ImageLoader imageLoader ;
	/**
	 * Set to true only in onclick within this class; the adapters and the rescan check read it.
	 */
	public static boolean dayGridOpen;
	View view;
	NativeExpressAdView adView,adviewbottom;
	ConnectionFinder finder;
	boolean isnet=false;
	/**
	 * Latest scan task; it stays null until onCreateView runs, which setUserVisibleHint relies on.
	 */
	AsyncTask<Void, Void, Void> scan;
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views and the image loader are set up before Async starts, since the queued rows add to
		// imagesMainLinear and the adapters call imageLoader.
		view=inflater.inflate(R.layout.tab, container, false);
		imagesMainLinear=view.findViewById(R.id.imagesMain);
		gridView=view.findViewById(R.id.gridView1);
		scrollView=view.findViewById(R.id.mainScroll);
		finder = new ConnectionFinder(getActivity());
		// Ads are requested only if a connection exists when the view is created; nothing here
		// reloads them later.
		isnet=finder.isConnectingToInternet();
		if(isnet){
			nativebanner(view);
			nativebannerbelow(view);
		}
		// Spacing scales with screen width, e.g. 1080 / 5 = 216 px both ways.
		gridView.setHorizontalSpacing(MainActivity.width/5);
		gridView.setVerticalSpacing(MainActivity.width/5);
		imageLoader = ImageLoader.getInstance();
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.url)
				.showImageOnFail(R.drawable.url)
				.showImageOnLoading(R.drawable.url)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		// Each cache gets 50 * 1024 * 1024 = 52,428,800 bytes, and up to five images load at once.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCacheSize(50 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024)
				.threadPoolSize(5)
				.writeDebugLogs()
				.build();
		imageLoader.init(config);
		// The eight day lists must exist before Async runs, because doInBackground calls get(0)
		// through get(6) without checking the size.
		for(int i=0;i<8;i++){
			ArrayList<Bean> temp=new ArrayList<>();
			imagesList.add(temp);
		}
		// Async is started here and again each time the tab becomes visible once the last scan has
		// finished, after clearing imagePaths, imagesList and the day rows. While a day's full grid is open
		// (dayGridOpen), the tab keeps what it shows.
		scan=new Async().execute();
		return view;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// scan is null before onCreateView, so this check also keeps the hint from touching views
		// that don't exist yet.
		if(isVisibleToUser && !dayGridOpen && scan!=null && scan.getStatus()==AsyncTask.Status.FINISHED){
			imagePaths.clear();
			for(int i=0;i<imagesList.size();i++){
				imagesList.get(i).clear();
			}
			// Removes the old day rows so the rescan's rows are not appended after them.
			imagesMainLinear.removeAllViews();
			scan=new Async().execute();
		}

	}
	class Async extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// getActivity returns null once the fragment is detached; the scan then ends without
			// touching any list.
			final Context context = getActivity();
			if (context == null) {
				return null;
			}
			// A null projection returns all columns. If the cursor is null or empty, imagePaths gets
			// nothing new and no day rows are added.
			Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,null,null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						// DATA holds the file's path on disk, which File uses below to read its
						// modification time.
						String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						imagePaths.add(imagePath);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			// Group images by the day they were last modified, starting from today
			Calendar calendar=Calendar.getInstance();
			// Hour, minute, second and millisecond are cleared, so time0 is the start of today.
			calendar.set(Calendar.HOUR_OF_DAY,0);
			calendar.set(Calendar.MINUTE,0);
			calendar.set(Calendar.SECOND,0);
			calendar.set(Calendar.MILLISECOND,0);
			long time0=calendar.getTimeInMillis();
			// One day is 24*60*60*1000 = 86,400,000 ms; the largest product, six days, is
			// 518,400,000, still within int range, so the int arithmetic does not overflow before
			// the subtraction from the long.
			long time1=time0-24*60*60*1000;
			long time2=time0-2*24*60*60*1000;
			long time3=time0-3*24*60*60*1000;
			long time4=time0-4*24*60*60*1000;
			long time5=time0-5*24*60*60*1000;
			long time6=time0-6*24*60*60*1000;
			// A file goes to the bucket whose lower bound it is above and whose upper bound it is
			// below; the comparisons are strict, so a time exactly equal to a bound matches no
			// branch, and files older than time6 are skipped. Example: a file changed 30 hours
			// before the start of today is above time2 and below time1, so it goes into list 2
			// with time2 stored.
			for(int j=0;j<imagePaths.size();j++){
				File temp=new File(imagePaths.get(j));
				if(temp.lastModified()>time6 && temp.lastModified()<time5){
					Bean bean=new Bean();
					bean.setPath(imagePaths.get(j));
					bean.setFileName(""+temp.getName());
					// The bucket's start time is stored, not the file's own time; the row header
					// formats it as the day's date.
					bean.setTime(time6);
					imagesList.get(6).add(bean);
					
				}
				else if(temp.lastModified()>time5 && temp.lastModified()<time4){
					Bean bean=new Bean();
					bean.setPath(imagePaths.get(j));
					bean.setFileName(""+temp.getName());
					bean.setTime(time5);
					imagesList.get(5).add(bean);
				}
				else if(temp.lastModified()>time4 && temp.lastModified()<time3){
					Bean bean=new Bean();
					bean.setPath(imagePaths.get(j));
					bean.setFileName(""+temp.getName());
					bean.setTime(time4);
					imagesList.get(4).add(bean);
				}
				else if(temp.lastModified()>time3 && temp.lastModified()<time2){
					Bean bean=new Bean();
					bean.setPath(imagePaths.get(j));
					bean.setFileName(""+temp.getName());
					bean.setTime(time3);
					imagesList.get(3).add(bean);
				}
				else if(temp.lastModified()>time2 && temp.lastModified()<time1){
					Bean bean=new Bean();
					bean.setPath(imagePaths.get(j));
					bean.setFileName(""+temp.getName());
					bean.setTime(time2);
					imagesList.get(2).add(bean);
				}
				else if(temp.lastModified()>time1 && temp.lastModified()<time0){
					Bean bean=new Bean();
					bean.setPath(imagePaths.get(j));
					bean.setFileName(""+temp.getName());
					bean.setTime(time1);
					imagesList.get(1).add(bean);
				}
				else if(temp.lastModified()>time0){
					Bean bean=new Bean();
					bean.setPath(imagePaths.get(j));
					bean.setFileName(""+temp.getName());
					bean.setTime(time0);
					imagesList.get(0).add(bean);
				}
			}
			// Only non-empty days get a row. Rows are inflated on this background thread but
			// attached through runOnUiThread, since the view hierarchy may only be changed from
			// the UI thread.
			for(int i=0;i<imagesList.size();i++){
				final int position=i;
				LayoutInflater inflat = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if(imagesList.get(i).size()>0){
					final View row = inflat.inflate(R.layout.addlayout, null);
					((android.app.Activity)context).runOnUiThread(new Runnable() {
						public void run() {
							// The fragment can detach before a queued runnable runs; the row is
							// then dropped.
							if(getActivity()==null){
								return;
							}
							imagesMainLinear.addView(row);
							RelativeLayout relativeLayout=(RelativeLayout)row.findViewById(R.id.blankrel);
							// A thin spacer, e.g. 1920 / 40 = 48 px.
							relativeLayout.getLayoutParams().height=MainActivity.height/40;
							TextView date=(TextView)row.findViewById(R.id.textView1);
							TextView more=(TextView)row.findViewById(R.id.textView2);
							SimpleDateFormat dateFormat=new SimpleDateFormat("dd/MM/yyyy");
							// Every bean in a day list carries the same bucket time, so the first
							// one gives the header date.
							date.setText(""+dateFormat.format(new Date(imagesList.get(position).get(0).getTime())));
							more.setText("");
							final GridView gridmore = (GridView)row.findViewById(R.id.gridView1);
							gridmore.setVerticalSpacing(MainActivity.width/15);
							//Show only 6 item
							if(imagesList.get(position).size()>3){
								// Example with a 1920 x 1080 screen: more than three images gives
								// two rows, 320 * 2 + 72 = 712 px, where 72 matches the vertical
								// spacing set above; otherwise one row of 320 px.
								gridmore.getLayoutParams().height=(((MainActivity.height/6))*2)+MainActivity.width/15;
							}
							else{
								gridmore.getLayoutParams().height=(MainActivity.height/6);
							}
							// The preview count is capped, so a day with 10 images shows 6 here
							// and all 10 in the full grid.
							if(imagesList.get(position).size()>6){
								gridmore.setAdapter(new Adapter(6,position));
							}
							else{
								gridmore.setAdapter(new Adapter(imagesList.get(position).size(),position));
							}
							// Attaches the tap handler that opens this day's full grid.
							onclick(position,gridmore);
						}
					});
				}

			}

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after all rows are queued. It replaces the shared list with
			// copies of all eight day lists, empty ones included. Nothing is published if
			// recentList is null.
			if(Utilities.recentList!=null){
				Utilities.recentList.clear();
				for(int i=0;i<imagesList.size();i++){
					Utilities.recentList.add(new ArrayList<Bean>(imagesList.get(i)));
				}
			}
		}
		
	}
	/**
	 * Shows the first size beans of day list pos. It reads imagesList directly on each call, so
	 * any change to that list is seen the next time a cell is drawn.
	 */
	class Adapter extends BaseAdapter{
		int size;
		int pos;
		LayoutInflater inflater;

		public Adapter(int size, int pos) {
			this.size=size;
			this.pos=pos;
			// getActivity is dereferenced here, so the fragment must be attached when an adapter
			// is built.
			inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return size;
		}

		public Object getItem(int position) {
			return imagesList.get(pos).get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call; convertView is not used.
			View cell=inflater.inflate(R.layout.custom_layout, null);
			ImageView image=(ImageView)cell.findViewById(R.id.imageView1);
			// dayGridOpen is false while the per-day previews are shown and true once a single day's full
			// grid is open, which uses larger cells. For example, with width 1080 that is 337 px
			// versus 360 px.
			if(!dayGridOpen){

				image.getLayoutParams().height=MainActivity.height/6;
				image.getLayoutParams().width=(int)(MainActivity.width/3.2f);
			}
			else{
				image.getLayoutParams().height=MainActivity.height/4;
				image.getLayoutParams().width=MainActivity.width/3;
			}
			// displayImage gets null options, so the defaults from onCreateView apply, including
			// their loading and failure placeholders, which replace this icon.
			image.setImageResource(R.drawable.ic_launcher);
			// Prefixing the path makes a file URI so the loader reads the image from disk; the
			// listeners take no action.
			imageLoader.displayImage("file:///"+imagesList.get(pos).get(position).getPath(),image, null,
					new ImageLoadingListener() {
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
			return cell;
		}

	}
	/**
	 * While dayGridOpen is false, a tap on a day's preview switches to the full grid for that day. After
	 * that, taps open the image in a viewer.
	 */
	private void onclick(final int position, final GridView dayGrid) {
		// dayGridOpen is read when the tap happens, not when the listener is attached.
		dayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
									int lontPosition, long id) {

				if(dayGridOpen){
					String path=imagesList.get(position).get(lontPosition).getPath();
					Intent intent = new Intent();
					// Lets the receiving viewer read the content URI without storage permission of
					// its own.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// The authority string must match the FileProvider declared in the app
					// manifest, and the file must lie under that provider's configured paths.
					Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.rs.filemanager.fileprovider",new File(path));
					intent.setAction(android.content.Intent.ACTION_VIEW);
					try {
						intent.setDataAndType(imageUri, "image/*");
						startActivity(intent);
					} catch (Exception e4) {
						Log.e("Exception in file", e4.toString());
						Toast.makeText(getActivity(), "Invalid File", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					// dayGridOpen is static, so it is shared across instances. It is set before the
					// adapter is built so the new cells get the full-grid size.
					dayGridOpen=true;
					selected=position;
					// Hides all the day rows and shows the single full grid in their place;
					// nothing in this class switches back.
					scrollView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					// Passes the whole list size, so every image of the day shows, not just six.
					Adapter adapter=new Adapter(imagesList.get(position).size(),position);
					gridView.setAdapter(adapter);
					// The full grid gets its own listener, which takes the day from selected.
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
												int itemPosition, long itemId) {
							String path=imagesList.get(selected).get(itemPosition).getPath();
							Intent intent = new Intent();
							intent.setAction(android.content.Intent.ACTION_VIEW);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.rs.filemanager.fileprovider",new File(path));
							try {
								intent.setDataAndType(imageUri, "image/*");
								startActivity(intent);
							} catch (Exception e4) {
								Log.e("Exception in file", e4.toString());
								Toast.makeText(getActivity(), "Invalid File", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		});
	}
	private void nativebanner(View view) {
		// Reading the device id needs READ_PHONE_STATE; without it the method returns and the top
		// ad view keeps the state its layout gives it.
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		adView = view.findViewById(R.id.nativeadd);
		adView.setVisibility(View.VISIBLE);
		// The device id is registered as a test device for this request.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(deviceId).build();
		adView.loadAd(adRequest);
		// Each override only calls the base class, so ad events change nothing in this fragment.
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

	private void nativebannerbelow(View view) {
		// The telephony service is fetched before the permission check but used only once the
		// check passes.
		TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		final String deviceId = telephonyManager.getDeviceId();
		// Same flow as nativebanner, applied to the lower ad view.
		adviewbottom = view.findViewById(R.id.nativeaddbelow);
		adviewbottom.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(deviceId).build();
		adviewbottom.loadAd(adRequest);
		adviewbottom.setAdListener(new AdListener() {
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
