/*
 * Shows a grid of image thumbnails gathered from one of five path lists held in Utilities, picked
 * by Utilities.selectType, and opens a tapped image in another app. onCreate loads the ad banner
 * when online, reads the screen width, sets up the shared ImageLoader and the background, then
 * walks each listed path with dir() to fill imagesList before attaching ImageAdapters22 to the
 * grid. The adapter reads imagesList, width and imageLoader, so all three must be set before
 * setAdapter. onBackPressed empties the loader's caches and stops it before the screen closes.
 */
package com.rs.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;
import java.util.ArrayList;

public class WhatsAppImagesActivity extends Activity{

	ConnectionFinder finder;
	/**
	 * Screen width in pixels, set in onCreate; the adapter sizes each thumbnail from it.
	 */
	int width,height;
	boolean isnet;
	LinearLayout topLayout;
	public ImageLoader imageLoader=null;
	GridView imagegrid;
	ImageAdapters22 adapters22;
	/**
	 * Filled only by dir() and read only by the adapter, so it must be complete before setAdapter
	 * is called.
	 */
	ArrayList<Bean> imagesList;
	SharedPreferences preferences;
	RelativeLayout mainLayout;
	TextView showText;
	RelativeLayout showRelative;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whatsappimages);
		
		
		finder=new ConnectionFinder(this);
		isnet=finder.isConnectingToInternet();
		// The banner is requested only when the connectivity check passes; otherwise the ad view
		// keeps whatever visibility the layout gives it.
		if(isnet==true){
			nativebannerbelow();
		}
		
		DisplayMetrics displayMetrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		width=displayMetrics.widthPixels;
		height=displayMetrics.heightPixels;
		
		
		topLayout=(LinearLayout)findViewById(R.id.relativeLayout1);
		topLayout.setVisibility(View.GONE);
		
		imageLoader = ImageLoader.getInstance();
		// A placeholder is shown while loading and for an empty URI, and an error drawable on
		// failure; results are cached in memory and on disk.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.url)
		.showImageOnFail(R.drawable.error_flat)
		.showImageOnLoading(R.drawable.url)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		// Each cache gets 50*1024*1024 = 52,428,800 bytes, and five threads decode images in
		// parallel.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(WhatsAppImagesActivity.this)
		.defaultDisplayImageOptions(defaultOptions)
		.memoryCacheSize(50*1024*1024)
		.diskCacheSize(50*1024*1024)
		.threadPoolSize(5)
		.writeDebugLogs()
		.build();
		imageLoader.init(config);
		imagegrid=(GridView)findViewById(R.id.gridView1);
		preferences=getSharedPreferences(getPackageName(), MODE_PRIVATE);
		mainLayout=(RelativeLayout)findViewById(R.id.mainLayout);
		// A custom background bitmap wins; without one, the saved dark-mode toggle picks the dark
		// colour, else the normal one.
		if(Utilities.backgroundBitmap!=null){
			ImageView backImage=(ImageView)findViewById(R.id.backImage);
			backImage.setImageBitmap(Utilities.backgroundBitmap);
		}else if(preferences.getBoolean("applydarkToggle", false))
				mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
		else 
			mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));
		imagesList=new ArrayList<Bean>();
		showRelative=(RelativeLayout)findViewById(R.id.showtextrel);
		showText=(TextView)findViewById(R.id.notext);
		
		adapters22=new ImageAdapters22();
		// All five branches follow one pattern: an empty list hides the grid and shows a message
		// without setting an adapter. A selectType outside 1 to 5 leaves the grid with no adapter
		// and the message untouched.
		if(Utilities.selectType==1){
			
			if(Utilities.whatsappimages.size()==0){
				imagegrid.setVisibility(View.GONE);
				showRelative.setVisibility(View.VISIBLE);
				showText.setText("WhatsApp images not available");
			}else{
				imagegrid.setVisibility(View.VISIBLE);
				showRelative.setVisibility(View.GONE);
				for(int i=0;i<Utilities.whatsappimages.size();i++){
					// Each entry is treated as a folder and walked; an entry that is not a
					// readable directory adds nothing.
					File fileInfo = new File(Utilities.whatsappimages.get(i));
					dir(fileInfo);
				}
			
				imagegrid.setAdapter(adapters22);
			}
		}else if(Utilities.selectType==2){
		       if(Utilities.camera.size()==0){
		    	   imagegrid.setVisibility(View.GONE);
		    	   showRelative.setVisibility(View.VISIBLE);
		    	   showText.setText("Camera images not available");
		       }else{
		    	   imagegrid.setVisibility(View.VISIBLE);
		    	   showRelative.setVisibility(View.GONE);
		    	   for(int i=0;i<Utilities.camera.size();i++){
		    		         File fileInfo = new File(Utilities.camera.get(i));
		    		         dir(fileInfo);
		    	   }
		    	   imagegrid.setAdapter(adapters22);
		       }
		}else if(Utilities.selectType==3){
		         if(Utilities.messenger.size()==0){
		        	 imagegrid.setVisibility(View.GONE);
		        	 showRelative.setVisibility(View.VISIBLE);
		        	 showText.setText("Messenger images not available");
		         }else{
		        	 imagegrid.setVisibility(View.VISIBLE);
		        	 showRelative.setVisibility(View.GONE);
		        	 for(int i=0;i<Utilities.messenger.size();i++){
		        		    File fileInfo = new File(Utilities.messenger.get(i));
		        		    dir(fileInfo);
		        	 }
		        	 imagegrid.setAdapter(adapters22);
		         }
		}
		else if(Utilities.selectType==4){
			if(Utilities.facebook.size()==0){
				imagegrid.setVisibility(View.GONE);
				showRelative.setVisibility(View.VISIBLE);
				showText.setText("Facebook images not available");
			}else{
				imagegrid.setVisibility(View.VISIBLE);
				showRelative.setVisibility(View.GONE);
				for(int i=0;i<Utilities.facebook.size();i++){
					File fileInfo = new File(Utilities.facebook.get(i));
					dir(fileInfo);
				}
				imagegrid.setAdapter(adapters22);
				
			}
		}
		else if(Utilities.selectType==5){
			if(Utilities.screenshots.size()==0){
				imagegrid.setVisibility(View.GONE);
				showRelative.setVisibility(View.VISIBLE);
				showText.setText("Screenshots are not available");
			}else{
				imagegrid.setVisibility(View.VISIBLE);
				showRelative.setVisibility(View.GONE);
				for(int i=0;i<Utilities.screenshots.size();i++)
				{
					File fileInfo=new File(Utilities.screenshots.get(i));
					dir(fileInfo);
				}
				imagegrid.setAdapter(adapters22);
			}
		}
	}
	
	// Adds every file below the folder, recursively, to the front of the list
	void dir(File dir) {

        // listFiles returns null for a path that is not a directory or cannot be read, so such a
        // path ends the walk here.
        File listFile[] = dir.listFiles();
        if (listFile == null)
            return;
        for (int i = 0; i < listFile.length; i++) {
            if (listFile[i].isDirectory())
                dir(listFile[i]);
            else{
                Bean objModel=new Bean();
                objModel.setPath(listFile[i].toString());
                objModel.setFileName(listFile[i].getName());
                // Inserting at index 0 reverses the listing order, so files a, b, c show as c, b,
                // a. Files from later root folders also come before those from earlier ones.
                imagesList.add(0,objModel);
            }
        }
    }

	
	/**
	 * Caches the child views of one grid cell so a recycled cell skips the findViewById lookups.
	 */
	class ViewHolder2 {

        TextView filename;
        ImageView imageview;
        CheckBox checkBox_selct;
        LinearLayout custome_list;
}
	
	public class ImageAdapters22 extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Overwritten on every getView call, so it only ever holds the views of the cell being
         * bound.
         */
        ViewHolder2 holder;

        public ImageAdapters22() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return imagesList.size();
        }

        public Object getItem(int position) {
            return imagesList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

           
            View v = convertView;
            
            // A new cell is inflated, tagged with its holder and sized once; a recycled cell takes
            // its holder back from the tag.
            if (v == null) {
            	v=mInflater.inflate(R.layout.custome_gridview, parent, false);
            	holder = new ViewHolder2();
            	holder.imageview = (ImageView) v.findViewById(R.id.imageView1);
                 holder.checkBox_selct = (CheckBox)v.findViewById(R.id.grid_checkbox);
                 holder.filename=(TextView)v.findViewById(R.id.textView_file);
                 holder.custome_list=(LinearLayout)v.findViewById(R.id.custome_list);
                 v.setTag(holder);
            	ViewGroup.LayoutParams params = holder.imageview.getLayoutParams();
    	        // On a 1080-pixel-wide screen each thumbnail becomes 270 by 270; the params object
    	        // is changed in place before the cell is laid out.
    	        params.width = width / 4;
    	        params.height = width / 4;
    	      
            }else{
            holder=(ViewHolder2)v.getTag();
            }

            // Every cell hides its checkbox, since this grid has no selection.
            holder.checkBox_selct.setVisibility(View.GONE);
            
           
          final Bean objModel = imagesList.get(position);
            // The cell background is cleared only when a custom image or dark mode is in use, so
            // that background shows through.
            if(Utilities.backgroundBitmap!=null||preferences.getBoolean("applydarkToggle", false)){
      	    	  holder.custome_list.setBackgroundColor(Color.TRANSPARENT);
      	      }
            // The path gets a file scheme prefix so the loader reads from local storage. Passing
            // null options applies the defaults from the configuration, and both listeners do
            // nothing.
            imageLoader.displayImage("file:///" + objModel.getPath(), holder.imageview, null, new ImageLoadingListener() {
				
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
				public void onProgressUpdate(String arg0, View arg1, int arg2, int arg3) {
					
				}
			});
          
             // A new listener is set on each bind, so a recycled cell opens the image of its
             // current position.
             v.setOnClickListener(new OnClickListener() {

                 @Override
                 public void onClick(View v) {

                     Intent intent = new Intent();
                     intent.setAction(android.content.Intent.ACTION_VIEW);
                     intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                     // FileProvider builds a content URI under this authority, which must match
                     // the provider declared for the app. The read-grant flag lets the receiving
                     // viewer open that URI.
                     Uri imageUri = FileProvider.getUriForFile(
                             getApplicationContext(),
                             "com.rs.filemanager.fileprovider", new File(objModel.getPath()));

                     intent.setDataAndType(imageUri,"image/*");
                     startActivity(intent);
                 }
             });
          
            return v;
        }

    }
	
	@Override
	public void onBackPressed() {
		// Both caches are emptied and pending loads stopped before the screen finishes, so
		// thumbnails cached here are not kept.
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
		imageLoader.stop();
		super.onBackPressed();
	}
	
	
	/********** Native Ads start  *************/

	private void nativebannerbelow() {

		// Made visible only on this path, which runs only when a connection was found.
		NativeExpressAdView nativead = (NativeExpressAdView) findViewById(R.id.nativeadd);
		nativead.setVisibility(View.VISIBLE);
		AdRequest adRequest = Utilities.adRequest(this);
		nativead.loadAd(adRequest);

		// Every callback only calls its super method, so ad events cause no extra handling here.
		nativead.setAdListener(new AdListener() {
			public void onAdClosed() {
				super.onAdClosed();

			}

			public void onAdLoaded() {
				super.onAdLoaded();

			}

			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			public void onAdOpened() {
				super.onAdOpened();
			}
		});

	}

	/**********  Native Ads end *************/
	
	
}
