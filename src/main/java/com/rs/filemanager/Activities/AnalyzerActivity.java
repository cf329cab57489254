/*
 * Shows a storage breakdown screen: onCreate sizes layout blocks from the screen metrics, then
 * starts seven background tasks that sum file lengths over lists held in Utilities, and each task
 * writes its formatted total into a TextView. The audio, video, document, APK and image tasks each
 * set a completion flag, and whichever of them finishes last starts Async. Async reads StatFs for
 * every external storage path and fills the total and free labels. It then treats used space minus
 * the five categories as "others", turns each share into degrees and feeds cumulative values to
 * the pie chart. The size fields and flags are shared state: the tasks write them and Async reads
 * them, so Async must start only after all five category tasks have finished.
 */
package com.rs.filemanager.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.intrusoft.scatter.ChartData;
import com.intrusoft.scatter.PieChart;
import com.rs.filemanager.Analyze_SeekArc;
import com.rs.filemanager.LargeFiles;
import com.rs.filemanager.R;
import com.rs.filemanager.Utilities;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AnalyzerActivity extends Activity {
	RelativeLayout arcRel,totalndfreeRel,storagetextRel,largetextRel,recenttextRel,largebelow,recentbelow;
	TextView total,free,videos,images,apps,documents,music;
	/**
	 * Screen pixel size captured in onCreate; layheight, moreheight, the square layouts and every
	 * arc layout divide these, so they must be set before any of those run.
	 */
	int width,height;
	TextView largeShowTv,recentshowTv,appsshowTV,docshowTV,musicSizetv,videosSizetv,imagesshowTV,othersshowTV;
	ImageButton more1,more2,more3,largeicon,recenticon;
	/**
	 * Byte totals added up in the tasks' doInBackground and read by Async; each starts at zero
	 * with a new activity instance and is only ever increased.
	 */
	long audiosSize;
	long videosSize;
	long documentsSize;
	long imagesSize;
	long largeSize,appssize,recentSize;
	int i ;
	/**
	 * One completion flag per category task, each set in onPostExecute on the main thread, so the
	 * five-way checks run one at a time and only the check made after the last flag is set finds
	 * all five true.
	 */
	boolean appsbool,imgbool,audiobool,docbool,videobool;
	/**
	 * Angles out of a full 360 for each category, written by Async.onPostExecute; they are static,
	 * so they outlive this instance, and ArcView reads them when drawing.
	 */
	public static float audioArc,othersArc,imagesArc,videosArc,docsArc,appsarc;
	long totalSize,avaisize;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analyzer);
		DisplayMetrics displaymetrics = new DisplayMetrics();
    	// The metrics must be read here, before the layheight and moreheight calls below that
    	// divide width and height.
    	getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    	width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;
		arcRel=(RelativeLayout)findViewById(R.id.arcRel);
		totalndfreeRel=(RelativeLayout)findViewById(R.id.totalndfreeRel);
		storagetextRel=(RelativeLayout)this.findViewById(R.id.storagetextRel);
		largetextRel=(RelativeLayout)this.findViewById(R.id.largetextRel);
		recenttextRel=(RelativeLayout)this.findViewById(R.id.recenttextRel);
		largebelow=(RelativeLayout)this.findViewById(R.id.largebelow);
		recentbelow=(RelativeLayout)this.findViewById(R.id.recentbelow);
		layheight(storagetextRel,true);
		layheight(largetextRel,true);
		layheight(recenttextRel,true);
		layheight(largebelow,false);
		layheight(recentbelow,false);
		total=(TextView)findViewById(R.id.totalTV);
		free=(TextView)findViewById(R.id.freeTV);
		more1=(ImageButton)findViewById(R.id.more1);
		more2=(ImageButton)findViewById(R.id.more2);
		more3=(ImageButton)findViewById(R.id.more4);
		largeicon=(ImageButton)findViewById(R.id.largeicon);
		recenticon=(ImageButton)findViewById(R.id.recenticon);
		
		moreheight(more1,false);
		moreheight(more2,false);
		moreheight(more3,false);
		moreheight(recenticon,true);
		moreheight(largeicon,true);
		more2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens LargeFiles and finishes this activity, so it is removed from the back
				// stack.
				Intent intent=new Intent(AnalyzerActivity.this,LargeFiles.class);
				startActivity(intent);
				finish();
			}
		});
		more3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// Moves the static pager in MainActivity to its first page and then closes this
			// screen.
			MainActivity.viewPager.setCurrentItem(0);
			AnalyzerActivity.this.finish();
			}
		});
		
		imagesshowTV=(TextView)findViewById(R.id.imagesshowTV);
		musicSizetv=(TextView)findViewById(R.id.musicSize);
		videosSizetv=(TextView)findViewById(R.id.videosSize);
		appsshowTV=(TextView)findViewById(R.id.appsshowTV);
		docshowTV=(TextView)findViewById(R.id.docshowTV);
		othersshowTV=(TextView)findViewById(R.id.othersshowTV);
		largeShowTv=(TextView)findViewById(R.id.largeShowTv);
		recentshowTv=(TextView)findViewById(R.id.recentshowTv);
		// The arc area and the total/free area are both squares half the screen width on a side,
		// e.g. 540 by 540 pixels on a 1080-wide screen.
		arcRel.getLayoutParams().width=width/2;
		arcRel.getLayoutParams().height=width/2;
		totalndfreeRel.getLayoutParams().width=width/2;
		totalndfreeRel.getLayoutParams().height=width/2;
		// Of these seven tasks, LargeSize and RecentSize set no flag, so they fill only their own
		// labels and never gate or feed Async.
		new AduioSize().execute();
		new VideosSize().execute();
		new DocSize().execute();
		new AppsSize().execute();
		new LargeSize().execute();
		new ImagesAsync().execute();
		new RecentSize().execute();
		
	}
	/**
	 * Converts dp to pixels with the display density, e.g. 10dp at density 2.0 gives 20px; ArcView
	 * uses this for its stroke widths.
	 */
	public float pxFromDp(final Context context, final float dp) {
	    return dp * context.getResources().getDisplayMetrics().density;
	}
	/**
	 * Divides by 1024 up to three times, stopping once the value is under 1024, and prints the
	 * float unrounded: 1536 gives "1.5 KB" and 500 gives "500.0 B". Sizes of a terabyte or more
	 * stay in GB, so 2 TiB prints "2048.0 GB".
	 */
	public String formatSize(long size) {
	    String suffix = null;
	    float value = size;

	    if (value >= 1024) {
	        suffix = "KB";
	        value /= 1024;
	        if (value >= 1024) {
	            suffix = "MB";
	            value /= 1024;
	            if (value >= 1024) {
	            	suffix = "GB";
	                value /= 1024;
	            }
	        }
	    }
	    else {
	    	suffix="B";
	    }

	    return ""+value+" "+suffix;
	}
	/**
	 * True gives a tenth of the screen height and false an eighth, e.g. 192 or 240 pixels on a
	 * 1920-pixel-tall screen; header rows use true and the two lower rows use false.
	 */
	private void layheight(View v,boolean b) {
		if (!b) {
			v.getLayoutParams().height=height/8;
		}
		else{
			v.getLayoutParams().height=height/10;
		}
	}
	/**
	 * Makes the view square: true gives width/8 and false gives width/12, e.g. 135 or 90 pixels on
	 * a 1080-wide screen.
	 */
	private void moreheight(View v,boolean b) {
	if (b) {
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		layoutParams.height=width/8;
		layoutParams.width=width/8;
	}
	else {
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		layoutParams.height=width/12;
		layoutParams.width=width/12;
	}
	}
	/**
	 * Sums the length of each path in Utilities.audios; File.length returns 0 for a path that does
	 * not exist, so such entries add nothing.
	 */
	class AduioSize extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 0; i < Utilities.audios.size(); i++) {
				File file;
				file=new File(Utilities.audios.get(i).getPath());
				audiosSize+=file.length();				
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The same 1024-step unit chain as formatSize, but the "##.##" DecimalFormat keeps at
			// most two decimals and drops trailing zeros, so 1572864 bytes shows "1.5  MB".
			float a=audiosSize;
			String B="B";
			if (a>=1024) {
				B="KB";
				a=a/1024;
				if (a>=1024) {
					B="MB";
					a=a/1024;
					if (a>=1024) {
						B="GB";
						a=a/1024;
					}
				}
			}
			DecimalFormat df=new DecimalFormat("##.##");
			musicSizetv.setText(""+df.format(a)+"  "+B);
			audiobool=true;
			// the storage summary runs once every category size is known
			if(appsbool&&audiobool&&videobool&&imgbool&&docbool){
				new Async().execute();
			}
		}
		}
	/**
	 * Same pattern as AduioSize over Utilities.videos; its flag videobool is one of the five that
	 * gate Async.
	 */
	class VideosSize extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 0; i < Utilities.videos.size(); i++) {
				File file;
				file=new File(Utilities.videos.get(i).getPath());
				videosSize+=file.length();				
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			float a=videosSize;
			String B="B";
			if (a>=1024) {
				B="KB";
				a=a/1024;
				if (a>=1024) {
					B="MB";
					a=a/1024;
					if (a>=1024) {
						B="GB";
						a=a/1024;
					}
				}
			}
			DecimalFormat df=new DecimalFormat("##.##");
			videosSizetv.setText(""+df.format(a)+"  "+B);
			videobool=true;
			if(appsbool&&audiobool&&videobool&&imgbool&&docbool){
				new Async().execute();
			}
		}
		}
	/**
	 * Same pattern over Utilities.textFiles; the result becomes documentsSize, which Async
	 * subtracts from used space and turns into docsArc.
	 */
	class DocSize extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 0; i < Utilities.textFiles.size(); i++) {
				File file;
				file=new File(Utilities.textFiles.get(i).getPath());
				documentsSize+=file.length();				
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			float a=documentsSize;
			String B="B";
			if (a>=1024) {
				B="KB";
				a=a/1024;
				if (a>=1024) {
					B="MB";
					a=a/1024;
					if (a>=1024) {
						B="GB";
						a=a/1024;
					}
				}
			}
			DecimalFormat df=new DecimalFormat("##.##");
			docshowTV.setText(""+df.format(a)+"  "+B);
			docbool=true;
			if(appsbool&&audiobool&&videobool&&imgbool&&docbool){
				new Async().execute();
			}
		}
		}
	/**
	 * Same pattern over Utilities.apkFiles; appssize feeds the apps angle and the "others"
	 * subtraction in Async.
	 */
	class AppsSize extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 0; i < Utilities.apkFiles.size(); i++) {
				File file;
				file=new File(Utilities.apkFiles.get(i).getPath());
				appssize+=file.length();				
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			float a=appssize;
			String B="B";
			if (a>=1024) {
				B="KB";
				a=a/1024;
				if (a>=1024) {
					B="MB";
					a=a/1024;
					if (a>=1024) {
						B="GB";
						a=a/1024;
					}
				}
			}
			DecimalFormat df=new DecimalFormat("##.##");
			appsshowTV.setText(""+df.format(a)+"  "+B);
			appsbool=true;
			if(appsbool&&audiobool&&videobool&&imgbool&&docbool){
				new Async().execute();
			}
		}
		}
	/**
	 * Sums Utilities.largeFiles for the "Large:" label only; it sets no flag and largeSize never
	 * enters the pie computation.
	 */
	class LargeSize extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 0; i < Utilities.largeFiles.size(); i++) {
				File file;
				file=new File(Utilities.largeFiles.get(i).getPath());
				largeSize+=file.length();				
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			float a=largeSize;
			String B="B";
			if (a>=1024) {
				B="KB";
				a=a/1024;
				if (a>=1024) {
					B="MB";
					a=a/1024;
					if (a>=1024) {
						B="GB";
						a=a/1024;
					}
				}
			}
			DecimalFormat df=new DecimalFormat("##.##");
			largeShowTv.setText("Large:  "+df.format(a)+"  "+B);
			
		}
		}
	
	
	/**
	 * A view that draws rings with a Paint set up in the constructor as a 10dp anti-aliased blue
	 * stroke; onDraw resets the colour and width before each arc it draws.
	 */
	class ArcView extends View
	{
		Paint paint=new Paint();
		public ArcView(Context context) {
			super(context);
			paint.setColor(Color.BLUE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(pxFromDp(AnalyzerActivity.this, 10));
		}
		@SuppressLint("NewApi")
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			// Draws a full 360-degree ring in blue with a 13dp stroke, then narrows the stroke to
			// 5dp and draws the category arcs in their colours using the static angle fields.
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLUE);
			paint.setStrokeWidth(pxFromDp(AnalyzerActivity.this, 13));
			canvas.drawArc(width/15,width/15,getWidth()-width/15,getWidth()-width/15,0, 360, true, paint);
			paint.setColor(getResources().getColor(R.color.images));
			paint.setStrokeWidth(pxFromDp(AnalyzerActivity.this, 5));
			canvas.drawArc(width/15,width/15,getWidth()-width/15,getWidth()-width/15,0,imagesArc, true, paint);
			paint.setColor(getResources().getColor(R.color.music));
			canvas.drawArc(width/15,width/15,getWidth()-width/15,getWidth()-width/15,imagesArc,imagesArc+audioArc, true, paint);
			paint.setColor(getResources().getColor(R.color.videos));
			canvas.drawArc(width/15,width/15,getWidth()-width/15,getWidth()-width/15,imagesArc+audioArc,imagesArc+audioArc+videosArc, true, paint);
			paint.setColor(getResources().getColor(R.color.apps));
			canvas.drawArc(width/15,width/15,getWidth()-width/15,getWidth()-width/15,imagesArc+audioArc+videosArc,imagesArc+audioArc+videosArc+appsarc, true, paint);
			paint.setColor(getResources().getColor(R.color.documens));
			canvas.drawArc(width/15,width/15,getWidth()-width/15,getWidth()-width/15,imagesArc+audioArc+videosArc+appsarc,imagesArc+audioArc+videosArc+appsarc+docsArc, true, paint);
			paint.setColor(getResources().getColor(R.color.others));
			canvas.drawArc(width/15,width/15,getWidth()-width/15,getWidth()-width/15,imagesArc+audioArc+videosArc+appsarc+docsArc,imagesArc+audioArc+videosArc+appsarc+docsArc+othersArc, true, paint);
		}
	}
	/**
	 * Computes device totals, the "others" size and the pie data; it reads the category size
	 * fields directly, so it is only started once all five category flags are true.
	 */
	class Async extends AsyncTask<Void, Void, Void>
	{
		
		@Override
		protected void onPreExecute() {
			totalSize=0;
			avaisize=0;
			super.onPreExecute();
		}
		/**
		 * Running sums filled by estimate across every storage path; as fields of a freshly
		 * created task they begin at zero.
		 */
		long freeMem;
		long totalBytes;
		@Override
		protected Void doInBackground(Void... params) {
			// Each storage path's capacity and free space are added together, so the labels show
			// the combined total for all paths in the list.
			for(int i=0;i<Utilities.external_memoryList.size();i++)
			{
				estimate(Utilities.external_memoryList.get(i).getPath());
			}
			return null;
		}
		
		/**
		 * Each storage path adds its total and available bytes to the running sums.
		 */
		public void estimate(String path){
	        StatFs stat = new StatFs(path); 
	        // The block count is cast to long before the multiply so the product is computed in 64
	        // bits; an int product would overflow past about 2 GB.
	        long size = stat.getBlockSize();
	        totalBytes+=(long) stat.getBlockCount() * size; 
	         freeMem += (long) stat.getAvailableBlocks() * size;           
	    }
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			long space;
	         // totalSpace keeps the full byte count as a float for the angle maths below, while
	         // space is reduced to whole megabytes for the labels.
	         space=totalBytes;
	         float totalSpace=space;
	         long usedSpace=(space-freeMem);
	         space=space/(1024*1024);
	        // The labels are written only when the total exceeds 20 MB; otherwise the total and
	        // free TextViews keep their layout text.
	        if (space>20) {
	        	long avaSpace=freeMem;
	        	Log.e("avaSpace", ""+avaSpace);
				avaSpace=avaSpace/(1024*1024);
				// Example: a 32 GiB total gives space 32768 MB and a = 32.0, shown as "Total:
				// 32GB". With 512 MiB free, d = 0.5 is under 1, so the free label falls back to
				// formatSize(freeMem), giving "Free: 512.0 MB".
				float a=space;
				a=a/1024;
				String tot=new DecimalFormat("##.##").format(a);
				if (a>1) {
					float d=avaSpace;
					d=d/1024;
					if (d>=1) {
						
						String avash=new DecimalFormat("##.##").format(d);
						total.setText("Total: "+tot+"GB");
						free.setText("Free: "+avash+"GB");
					}
					else {
						String avash=formatSize(freeMem);
						total.setText("Total: "+tot+"GB");
						free.setText("Free: "+avash);
					}
				}
				else {
					// Reached when the total is between 20 MB and 1 GB: the total prints as a raw
					// float and the free space in whole megabytes, e.g. "Total: 0.5GB" and "Free:
					// 200MB".
					total.setText("Total: "+a+"GB");
					free.setText("Free: "+avaSpace+"MB");
				}
			}
	        // Any used space not covered by images, audio, video, documents or apps counts as
	        // "others".
	        float a=usedSpace-(imagesSize+audiosSize+videosSize+documentsSize+appssize);
	        String B="B";
			if (a>=1024) {
				B="KB";
				a=a/1024;
				if (a>=1024) {
					B="MB";
					a=a/1024;
					if (a>=1024) {
						B="GB";
						a=a/1024;
					}
				}
			}
			DecimalFormat df=new DecimalFormat("##.##");
			othersshowTV.setText(""+df.format(a)+"  "+B);
			Log.e("avaSpace", ""+totalBytes);
			// Each share is its bytes times 360 over the total bytes, e.g. 8 GiB of audio on a 32
			// GiB total gives 90 degrees. If no paths were listed, totalSpace is 0 and float
			// division yields Infinity or NaN instead of throwing.
			audioArc=(audiosSize*360f)/totalSpace;
			othersArc=(usedSpace-(imagesSize+audiosSize+videosSize+documentsSize+appssize))*360f/totalSpace;
			imagesArc=(imagesSize*360f)/totalSpace;
			videosArc=(videosSize*360f)/totalSpace;
			docsArc=(documentsSize*360f)/totalSpace;
			appsarc=appssize*360f/totalSpace;
			Log.e("audios",""+audioArc);
			Log.e("otherws",""+othersArc);
			Log.e("images",""+imagesArc);
			Log.e("videos",""+videosArc);
			Log.e("docus",""+docsArc);
			Log.e("apps",""+appsarc);
			// The chart entries are cumulative. a1 sums all six angles, and each later entry drops
			// one category until a6 holds images alone, so the slices nest from largest to
			// smallest. Example: images 40, audio 90, videos 30, apps 10, docs 20 and others 100
			// give 290, 190, 170, 160, 130 and 40.
			PieChart pc = (PieChart)findViewById(R.id.pie_chart);
	        List<ChartData> chartData = new ArrayList<ChartData>();
	        // Each Analyze_SeekArc gets a square a third of the screen width, a maximum of 360 and
	        // one cumulative angle as its progress in that category's colour, and is made
	        // non-clickable and disabled.
	        Analyze_SeekArc arc=new Analyze_SeekArc(AnalyzerActivity.this);
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width/3,width/3);
			layoutParams.setMargins(width/20, width/20, width/20, width/20);
			arc.setLayoutParams(layoutParams);
			arc.setMax(360);
			arc.setProgress(360,Color.BLUE);
			arc.setClickable(false);
			arc.setEnabled(false);
			arc.setPadding(width/30, width/30, width/30, width/30);
			// The int cast truncates to whole degrees, so 89.9 becomes 89; each entry is truncated
			// from its own float sum rather than built from the entry after it.
			int a1=(int)(imagesArc+videosArc+docsArc+appsarc+audioArc+othersArc);
			Analyze_SeekArc arc1=new Analyze_SeekArc(AnalyzerActivity.this);
			RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(width/3,width/3);
			layoutParams1.setMargins(width/20, width/20, width/20, width/20);
			arc1.setLayoutParams(layoutParams1);
			arc1.setMax(360);
			arc1.setProgress(a1,getResources().getColor(R.color.others));
			arc1.setClickable(false);
			arc1.setEnabled(false);
			arc1.setPadding(width/30, width/30, width/30, width/30);
	        ChartData cd2 = new ChartData("First",a1);
	        chartData.add(cd2);
	        Log.e("others", ""+a1);
	      int a2=(int)(imagesArc+videosArc+docsArc+appsarc+audioArc);
			Analyze_SeekArc arc2=new Analyze_SeekArc(AnalyzerActivity.this);
			RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(width/3,width/3);
			layoutParams2.setMargins(width/20, width/20, width/20, width/20);
			arc2.setLayoutParams(layoutParams2);
			arc2.setMax(360);
			arc2.setProgress(a2,getResources().getColor(R.color.documens));
			arc2.setClickable(false);
			arc2.setEnabled(false);
			arc2.setPadding(width/30, width/30, width/30, width/30);
	        ChartData cd1 = new ChartData("Second",a2);
	        chartData.add(cd1);
	        Log.e("documents", ""+a2);
	        int a3=(int) (imagesArc+videosArc+appsarc+audioArc);
	        Analyze_SeekArc arc3=new Analyze_SeekArc(AnalyzerActivity.this);
			RelativeLayout.LayoutParams layoutParams3=new RelativeLayout.LayoutParams(width/3,width/3);
			layoutParams3.setMargins(width/20, width/20, width/20, width/20);
			arc3.setLayoutParams(layoutParams3);
			arc3.setMax(360);
			arc3.setProgress(a3,getResources().getColor(R.color.apps));
			arc3.setClickable(false);
			arc3.setEnabled(false);
			arc3.setPadding(width/30, width/30, width/30, width/30);
	        cd1 = new ChartData("third",a3);
	        chartData.add(cd1);
	        Log.e("documents", ""+a3);
	        int a4=(int) (imagesArc+videosArc+audioArc);
	        Analyze_SeekArc arc4=new Analyze_SeekArc(AnalyzerActivity.this);
			RelativeLayout.LayoutParams layoutParams4=new RelativeLayout.LayoutParams(width/3,width/3);
			layoutParams4.setMargins(width/20, width/20, width/20, width/20);
			arc4.setLayoutParams(layoutParams4);
			arc4.setMax(360);
			arc4.setProgress(a4,getResources().getColor(R.color.videos));
			arc4.setClickable(false);
			arc4.setEnabled(false);
			arc4.setPadding(width/30, width/30, width/30, width/30);
	        cd1 = new ChartData("fourth",a4);
	        chartData.add(cd1);
	        Log.e("documents", ""+a4);
	        int a5=(int) (imagesArc+audioArc);
	        Analyze_SeekArc arc5=new Analyze_SeekArc(AnalyzerActivity.this);
			RelativeLayout.LayoutParams layoutParams5=new RelativeLayout.LayoutParams(width/3,width/3);
			layoutParams5.setMargins(width/20, width/20, width/20, width/20);
			arc5.setLayoutParams(layoutParams5);
			arc5.setMax(360);
			arc5.setProgress(a5,getResources().getColor(R.color.music));
			arc5.setClickable(false);
			arc5.setEnabled(false);
			arc5.setPadding(width/30, width/30, width/30, width/30);
	        cd1 = new ChartData("fifth",a5);
	        chartData.add(cd1);
	        Log.e("documents", ""+a5);
	        int a6=(int) (imagesArc);
	        Analyze_SeekArc arc6=new Analyze_SeekArc(AnalyzerActivity.this);
			RelativeLayout.LayoutParams layoutParams6=new RelativeLayout.LayoutParams(width/3,width/3);
			layoutParams6.setMargins(width/20, width/20, width/20, width/20);
			arc6.setLayoutParams(layoutParams6);
			arc6.setMax(360);
			arc6.setProgress(a6,getResources().getColor(R.color.images));
			arc6.setClickable(false);
			arc6.setEnabled(false);
			arc6.setPadding(width/30, width/30, width/30, width/30);
	        cd1 = new ChartData("Sixth",a6);
	        chartData.add(cd1);
	        Log.e("documents", ""+a6);
	        // Hands the six entries to the chart in the order they were added, from a1, the full
	        // sum, down to a6, the images angle.
	        pc.setChartData(chartData);
	        
	        pc.animate();
			
		}
		}
	/**
	 * Sums image sizes by resolving each album entry's imageId to a file path through MediaStore,
	 * one query per image, going album by album.
	 */
	class ImagesAsync extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params) {
			// mAlbumsImages is a list of albums, each holding Details entries, so every image in
			// every album is visited once.
			for (int i = 0; i < Utilities.mAlbumsImages.size(); i++) {				
				for (int j = 0; j < Utilities.mAlbumsImages.get(i).size(); j++) {
					Utilities.Details details=Utilities.mAlbumsImages.get(i).get(j);
					String fileName = null;
					String[] projection={MediaStore.Images.Media.DATA};
					// The file path is looked up by media _id. Images with no matching row add
					// nothing. Each cursor is closed once its row has been read.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id = "+details.imageId, null, "_id");
			        if (cursor!=null&&cursor.getCount()>0) {
						// The query filters on a single _id, so position 0 holds the matching
						// row's file path.
						cursor.moveToPosition(0);
						fileName=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					}
			        if (cursor!=null) {
						cursor.close();
					}
			        if (fileName!=null) {
						File file = new File(fileName);		
						imagesSize+=file.length();
					}
		            
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			float a=imagesSize;
			String B="B";
			if (a>=1024) {
				B="KB";
				a=a/1024;
				if (a>=1024) {
					B="MB";
					a=a/1024;
					if (a>=1024) {
						B="GB";
						a=a/1024;
					}
				}
			}
			DecimalFormat df=new DecimalFormat("##.##");
			imagesshowTV.setText(""+df.format(a)+"  "+B);
			// Setting imgbool completes the image category; because this task runs one content
			// query per image, it is often the last of the five to finish.
			imgbool=true;
			if(appsbool&&audiobool&&videobool&&imgbool&&docbool){
				new Async().execute();
			}
		}
		}
	/**
	 * Sums the file lengths across all nested recent lists for the "Recent" label; recentSize is
	 * reset in onPreExecute before the loop, and the task sets no flag for Async.
	 */
	class RecentSize extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			recentSize=0;
		}
		@Override
		protected Void doInBackground(Void... params) {
			// recentList is a list of groups, each holding entries with a path; every entry's
			// length is added, including entries that repeat across groups.
			for (int i = 0; i < Utilities.recentList.size(); i++) {
				for(int j=0;j<Utilities.recentList.get(i).size();j++)
				{
				File file;
				file=new File(Utilities.recentList.get(i).get(j).getPath());
				recentSize+=file.length();	
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			float a=recentSize;
			String B="B";
			if (a>=1024) {
				B="KB";
				a=a/1024;
				if (a>=1024) {
					B="MB";
					a=a/1024;
					if (a>=1024) {
						B="GB";
						a=a/1024;
					}
				}
			}
			DecimalFormat df=new DecimalFormat("##.##");
			// Formats with the same unit chain and two-decimal DecimalFormat as the category
			// tasks, e.g. 3221225472 bytes shows "Recent  3  GB".
			recentshowTv.setText("Recent  "+df.format(a)+"  "+B);
			
		}
		}
}
