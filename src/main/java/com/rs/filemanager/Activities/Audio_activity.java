/*
 * Lists the device's audio files from MediaStore and lets the user open, select and act on them.
 * One MyAdapter11 instance backs both a ListView and a GridView, and the "item_type" preference (1
 * list, 2 grid) picks which is shown and which row layout is inflated. A long press enters
 * selection mode (check_bool), and the row handlers keep three shared structures in step:
 * checked_Path holds the paths, del_int_fil the adapter positions and array_check one flag per
 * row. Delete, share, rename, open, favorite, properties, ringtone and copy or move read that
 * selection and clear it afterwards. AudiosAsync refills Utilities.audios from MediaStore,
 * BitMapsAsync fills in embedded cover art, and the Copy task copies into a folder chosen in a
 * picker dialog.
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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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

public class Audio_activity extends AppCompatActivity {
	
	 /**
	  * Progress widgets of the copy dialog. They are bound only in Copy.onPreExecute, and copy()
	  * writes to them, so they are null until a Copy task has started.
	  */
	 SeekBar copyBar, copyBarCount;
	 TextView copyFilesCount;
	 TextView copyRate, from, to;
	 Button check_X,list_grid,devider,share;
	 /**
	  * Grows by one default icon per row each time a MyAdapter11 is built. It is never cleared, so
	  * it keeps growing across reloads and searches.
	  */
	 ArrayList<Bitmap>audio_thumbNails;
	 MyAdapter11 adapter;
	 ArrayList<Boolean> audio_get_bool;
	 TextView sub_title;
	 RelativeLayout homerel;
	 
	 /**
	  * Armed by copyTo and by the picker's OK button. The Cancel button of the progress dialog
	  * clears it, and Copy.doInBackground checks it before each top-level path. Copy.onPostExecute
	  * also checks it before deleting moved sources and before showing the result toast.
	  */
	 boolean copy_bool;
	 /**
	  * Count of top-level paths the running Copy task has started. It feeds both the count bar and
	  * the "n / total" label.
	  */
	 int files_count;
	 /**
	  * Byte counters for the file being copied. copy_fileSize1percent is the file size divided by
	  * 100, so copiedBytes divided by it gives a 0 to 100 percentage.
	  */
	 long copiedBytes,copy_fileSize,copy_fileSize1percent;
	 ImageLoader imageLoader;
	 DisplayImageOptions displayImageOptions;
	 /**
	  * Unit text set by formatSize as a side effect. Callers must read it right after the
	  * formatSize call whose value they display.
	  */
	 String sizeUnit;
	 SwipeRefreshLayout refreshLayout;
	 boolean image_bool=true;
	 InputStream in;
	 /**
	  * True while selection mode is on. getView uses it to show the checkboxes, and a row tap
	  * reads it to choose between toggling the row and opening the file.
	  */
	 boolean check_bool=false;
	 /**
	  * Adapter positions of the selected rows, appended in the same order as checked_Path so that
	  * index 0 of each refers to the same row. It is static and is replaced with a new list in
	  * each onCreate.
	  */
	 static ArrayList<Integer>del_int_fil;
	 /**
	  * Counters that findItems adds to recursively. Each caller resets them to zero before
	  * counting.
	  */
	 int folders,files;
	 long fileSize;
	 String path;
	 /**
	  * One selection flag per row of the current adapter, indexed by position. Each MyAdapter11
	  * constructor rebuilds it with false values, so building any new adapter drops the visible
	  * selection.
	  */
	 ArrayList<Boolean>array_check;
	 /**
	  * Destination folder of the copy picker. It is "" while the root list of storage locations is
	  * shown, and enterinto and the back button update it as the user moves through folders.
	  */
	 String copyPath;
		
		/**
		 * Depth of the picker below its root list. The back button uses it to decide between going
		 * to the parent folder, returning to the root list, or closing the dialog.
		 */
		int entercount;
		/**
		 * Selected file paths, filled by the row click, checkbox, long-press and select-all
		 * handlers. Every action clears it when it finishes.
		 */
		static ArrayList<String>checked_Path;
		ListView listView,copyListView;
		GridView gridView;
		Button search,copy,cut,delete,homebtn,listgridbtn;
		TextView file_name;
		boolean searchBool=false,optionmenu=false,move_bool=false;
		private Toolbar toolbar;
		EditText searchEditText;
		ImageView backImage;
		SharedPreferences preferences;
		SharedPreferences.Editor editor;
		RelativeLayout mainLayout;
		/**
		 * Screen size in pixels, recorded in onCreate. Buttons, icons and dialogs are sized as
		 * fractions of it.
		 */
		int width,height,i;
		Context context;
		Menu menu;
		ConnectionFinder connectionFinder;
		boolean isnet;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.files_listview);
		context=this;
		
		// The display metrics are read before any view is sized, because every later size is a
		// fraction of width or height.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
				setSupportActionBar(toolbar);
				
				// Asks for the options menu to be rebuilt. Methods such as refreshAdapter use the
				// menu field, which is set only once onCreateOptionsMenu has run.
				invalidateOptionsMenu();
				preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
				editor = preferences.edit();
				
				mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
				
						// A shared background bitmap takes priority. Without one, the root layout
						// gets the dark or normal colour according to the "applydarkToggle"
						// preference.
						if (Utilities.backgroundBitmap != null) {
							((ImageView)findViewById(R.id.backImage)).setImageBitmap(Utilities.backgroundBitmap);
						}else 
						  {
							
							if(preferences.getBoolean("applydarkToggle", false))
							{
								mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
							}
							else
							{
								mainLayout.setBackgroundColor(getResources().getColor(R.color.normal));
							}
						}
				
				 refreshLayout=(SwipeRefreshLayout) findViewById(R.id.refreshLayout);
					refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
					refreshLayout.setColorScheme(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_blue_bright, android.R.color.holo_green_light);
					// Pulling down reloads the list from MediaStore through AudiosAsync.
					refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

						@Override
						public void onRefresh() {
							// The list is emptied before the reload starts, and
							// AudiosAsync.onPostExecute gives both views a new adapter over the
							// refilled list. In grid mode the spinner is stopped at once. In list
							// mode AudiosAsync.onPostExecute stops it.
							Utilities.audios.clear();
							adapter.notifyDataSetChanged();
							refreshLayout.setRefreshing(true);
							new AudiosAsync().execute();
							if(gridView.getVisibility() == View.VISIBLE)
							{
								refreshLayout.setRefreshing(false);
							}
						}
					});
					
					// The ad view is only filled when a connection is present at creation time.
					// The result is not checked again later.
					connectionFinder=new ConnectionFinder(this);
		  			isnet=connectionFinder.isConnectingToInternet();
		  			
		  			if (isnet) 
		  			{
		  				nativebanner();
		  
		  			}
		  	
					// The selection structures are created new for each activity instance, so a
					// selection never carries over from an earlier screen.
					checked_Path = new ArrayList<String>();
					array_check = new ArrayList<Boolean>();
					del_int_fil=new ArrayList<Integer>();
					audio_thumbNails = new ArrayList<Bitmap>();
					audio_get_bool = new ArrayList<Boolean>();
					checked_Path.clear();
					del_int_fil.clear();
					listView = (ListView) findViewById(R.id.listView_file);
					gridView = (GridView) findViewById(R.id.gridView_files);
					file_name=(TextView) findViewById(R.id.file_name);
					file_name.setText("Audios");
					searchEditText=(EditText) findViewById(R.id.searchEdit);
					cut=(Button) findViewById(R.id.cut_sep);
					copy=(Button) findViewById(R.id.copy_sep);
					delete=(Button) findViewById(R.id.delete);
					search=(Button) findViewById(R.id.search);
					search.setBackgroundResource(R.drawable.search);
					// Icons are sized relative to the screen. On a 1080 px wide screen the search
					// button is 72 px square.
					search.getLayoutParams().height=width / 15;
					search.getLayoutParams().width=width / 15;
					share=(Button) findViewById(R.id.share);
					check_X=(Button) findViewById(R.id.X);
					list_grid=(Button) findViewById(R.id.list_grid_sep);
					homerel = (RelativeLayout) findViewById(R.id.homerel);
					
					homebtn = (Button) findViewById(R.id.homebutton);
					listgridbtn = (Button) findViewById(R.id.listgridbtn);
					// On a 1920 px tall screen the header bar is 160 px high, and the home, view
					// and divider buttons are 76 px square.
					homerel.getLayoutParams().height = height / 12;
					homebtn.getLayoutParams().width = height / 25;
					homebtn.getLayoutParams().height = height / 25;
					listgridbtn.getLayoutParams().width = height / 25;
					listgridbtn.getLayoutParams().height = height / 25;
					
					devider = (Button) findViewById(R.id.devider);
					devider.getLayoutParams().width = height / 25;
					devider.getLayoutParams().height = height / 25;
					sub_title=(TextView)findViewById(R.id.sub_title);
					sub_title.setText("Audios");
					
					homebtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							finish();
						}
					});
					
					// The header icon reflects the stored view mode. A missing preference counts
					// as list mode (1).
					if (preferences.getInt("item_type", 1) == 1) {
						listgridbtn.setBackgroundResource(R.drawable.list_icon);
					} else {
						listgridbtn.setBackgroundResource(R.drawable.grid_icon);
					}
					
					// Switches between list and grid mode. The preference is committed before
					// setAdapter because getView reads "item_type" when it inflates rows to pick
					// the list or grid row layout.
					listgridbtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							
							if (preferences.getInt("item_type", 1) == 1) {
								listgridbtn.setBackgroundResource(R.drawable.grid_icon);
								editor.putInt("item_type", 2);
								editor.commit();
								gridView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
								gridView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
							else {
								listgridbtn.setBackgroundResource(R.drawable.list_icon);
								editor.putInt("item_type", 1);
								editor.commit();
								gridView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						}
					});
					
					// Hides the title, shows an empty search field and forces the soft keyboard up
					// so typing can start at once.
					search.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							file_name.setVisibility(View.GONE);
							searchBool=true;
							searchEditText.setVisibility(View.VISIBLE);
							searchEditText.setText("");
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInputFromWindow(searchEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
							searchEditText.requestFocus();
							search.setVisibility(View.GONE);
							
						}
					});
					// Filters as the user types. Filtering always works from the full
					// Utilities.audios list, not from the previous result.
					searchEditText.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
							
							
						}

						// Matches a case-insensitive substring of the full path, not just the
						// title. For example "rock" matches "/Music/Rock/a.mp3". An empty text
						// matches every entry.
						@Override
						public void afterTextChanged(Editable s) {
							ArrayList<Bean> filterlist=new ArrayList<Bean>();
							String filtertext=s.toString().toLowerCase();
							for (int i = 0; i < Utilities.audios.size(); i++) {
								String	s1=Utilities.audios.get(i).getPath().toLowerCase();
								if(s1.contains(filtertext))
								{
								filterlist.add(Utilities.audios.get(i));					
								}
							}
							
							// A new adapter is built over the filtered list and given to both
							// views. Its constructor resets array_check to the filtered length, so
							// positions from any earlier selection no longer line up.
							if (preferences.getInt("item_type", 1) == 1) {
								listView.setVisibility(View.VISIBLE);
								gridView.setVisibility(View.GONE);
								adapter =new MyAdapter11( Audio_activity.this,filterlist);
								gridView.setAdapter(adapter);
								listView.setAdapter(adapter);

							} 
							else if(preferences.getInt("item_type", 0) == 2){
								listView.setVisibility(View.GONE);
								gridView.setVisibility(View.VISIBLE);
								adapter =new MyAdapter11( Audio_activity.this,filterlist);
								listView.setAdapter(adapter);
								gridView.setAdapter(adapter);
							
							}
							
							
							
						}
					});
					
					// Shares the selected files with one ACTION_SEND_MULTIPLE intent. The URIs are
					// built with Uri.fromFile, and the path list is also placed in EXTRA_SUBJECT.
					share.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							if(checked_Path.size()!=0){
								Intent sendIntent = new Intent();
								sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
								sendIntent.putExtra(Intent.EXTRA_SUBJECT, checked_Path);
							
								sendIntent.setType("*/*");
								
					     		ArrayList<Uri> uris = new ArrayList<Uri>();
								 for (String file :checked_Path) {
								    File fileIn = new File(file);
								    Uri u = Uri.fromFile(fileIn);
								    uris.add(u);				    
								}
								 sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
								
								startActivity(sendIntent);
								
							}else {
								Toast.makeText(Audio_activity.this, "No files selected", Toast.LENGTH_SHORT).show();
							}
						}
					});
					
					// Deletes every selected path from storage and tells the media scanner about
					// each one. The rows are then removed from both the adapter's own list and
					// Utilities.audios, because the adapter holds a separate copy of the list.
					delete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
									
							if(checked_Path.size()==0)
							{
								Toast.makeText(Audio_activity.this, "No files selected", Toast.LENGTH_SHORT).show();
							}
							else
							{
								// Rows are taken out of the adapter's copy by stored position.
								// Rows in Utilities.audios are taken out by path match in the loop
								// below.
								array_check.clear();
								
								for (String delpath:checked_Path) {
									File file_delete=new File(delpath);
									file_delete.delete();
									update(file_delete);
									
									if (preferences.getInt("item_type", 1) == 1) {
										listView.invalidateViews();
									} else {
										gridView.invalidateViews();
									}
								}
								
								// highest positions first, so earlier removals don't shift later ones
								Collections.sort(del_int_fil);
								Collections.reverse(del_int_fil);
								
								check_bool=false;
								
								// For example, selected positions [1, 3] become [3, 1]. Row 3 is
								// removed first, so row 1 still points at the intended item.
								for (int i = 0; i < del_int_fil.size(); i++) {
									adapter.files_list.remove(del_int_fil.get(i).intValue());
								}
								
								// After a removal, i-- makes the loop look again at the same
								// index, which now holds the next element. array_check gets one
								// false per iteration, but refreshAdapter rebuilds it further down
								// anyway.
								for (int i = 0; i < Utilities.audios.size(); i++)
								{
									array_check.add(false);
									if(checked_Path.contains(Utilities.audios.get(i).getPath()))
									{
										Utilities.audios.remove(i--);
									}
								}
								
								checked_Path.clear();
								del_int_fil.clear();
								
								// refreshAdapter restores the browsing menu and rebuilds
								// array_check to the new list length before the views are redrawn.
								refreshAdapter();
								check_X.setVisibility(View.GONE);
								cut.setVisibility(View.GONE);
								copy.setVisibility(View.GONE);
								share.setVisibility(View.GONE);
								
								if (preferences.getInt("item_type", 1) == 1) {
									
									listView.invalidateViews();
								} else {
									
									gridView.invalidateViews();
								}
								
								adapter.notifyDataSetChanged();
							}
						}
						
					});
					
					
					
					// Cut and copy share copyTo. move_bool tells Copy whether to delete the
					// sources after a successful copy.
					cut.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							move_bool=true;
							copyTo();
						}
					});
					
					copy.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							move_bool=false;
							copyTo();
						}
					});
					
					// Leaves selection mode without acting. It empties both selection lists, hides
					// the action buttons and clears every row flag.
					check_X.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							checked_Path.clear();
							del_int_fil.clear();
							check_bool=false;
							check_X.setVisibility(View.GONE);
							cut.setVisibility(View.GONE);
							copy.setVisibility(View.GONE);
							share.setVisibility(View.GONE);
							delete.setVisibility(View.GONE);
							
							
							for (int i = 0; i < array_check.size(); i++) {
								array_check.set(i, false);
							}
							if (preferences.getInt("item_type", 1) == 1) {
								listView.invalidateViews();
							} else {
								gridView.invalidateViews();
							}
						}
					});
					
					// Lets the user choose the view mode from a two-item dialog. Both views
					// already share the adapter, so this handler only stores the mode and swaps
					// which view is visible.
					list_grid.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							AlertDialog.Builder builder = new AlertDialog.Builder(Audio_activity.this);
							final CharSequence[] viewLabels = {"list", "grid"};
							
							builder.setItems(viewLabels, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int item) {
		                // These checks compare object identity. They match only because viewLabels holds
		                // the same interned literals that appear here, so building the labels any
		                // other way would stop both branches from matching.
		                if(viewLabels[item] == "list")
		                {
		                	// The mode stored before the change decides which view is invalidated:
		                	// the list when it was 1, the grid otherwise.
		                	int item_int =preferences.getInt("item_type", 1);
		                	editor.putInt("item_type", 1);
		                	editor.commit();
		                	gridView.setVisibility(View.GONE);
		                	listView.setVisibility(View.VISIBLE);
		                	if (item_int == 1)
		                	{
		                		listView.invalidateViews();
		                	}
		                	else {
		                		gridView.invalidateViews();
							}
		                		                	
		                } else if(viewLabels[item] == "grid"){
		                	int item_int =preferences.getInt("item_type", 1);
		                	editor.putInt("item_type", 2);
		                	editor.commit();
		                	listView.setVisibility(View.GONE);
		                	gridView.setVisibility(View.VISIBLE);
		                	if (item_int == 1)
		                	{
		                		listView.invalidateViews();
		                	}
		                	else {
								gridView.invalidateViews();
							}
		                }
		               }
		            });
							builder.show();
						}
					});
										
					// Initial adapter over whatever Utilities.audios holds at this point. Any
					// exception while building it is ignored.
					try {
					if (preferences.getInt("item_type", 1) == 1) {
						listView.setVisibility(View.VISIBLE);
						gridView.setVisibility(View.GONE);
						adapter =new MyAdapter11( Audio_activity.this, Utilities.audios);
						gridView.setAdapter(adapter);
						listView.setAdapter(adapter);

					} 
					else if(preferences.getInt("item_type", 0) == 2){
						listView.setVisibility(View.GONE);
						gridView.setVisibility(View.VISIBLE);
						adapter =new MyAdapter11( Audio_activity.this, Utilities.audios);
						listView.setAdapter(adapter);
						gridView.setAdapter(adapter);
					
					}
					} catch (Exception e) {
						
					}
					
						
		
					 // Cover art is loaded after the adapter exists, because BitMapsAsync notifies
					 // that adapter each time it finds a picture.
					 new BitMapsAsync().execute();
		
	}
	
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
			switch (item.getItemId())
			{
			
			case R.id.menuhistory:
				break;
			case R.id.menuproperties:
				properties();
				  break;
			// Reloads from MediaStore like the pull-to-refresh, but without turning on the refresh
			// spinner.
			case R.id.menurefresh:
				
				Utilities.audios.clear();
				adapter.notifyDataSetChanged();
				new AudiosAsync().execute();
				break;
				
			case R.id.menuopenas:
				openas();
				break;		
			case R.id.menurename:
				rename();
				break;
			case R.id.menushare:
				share();
				break;
			case R.id.menunew:
				break;
			case R.id.menusortby:
				break;	
			case R.id.menuselect_All:
				selectUnSelectAll();
				break;	
			case R.id.menufavorate:
				addfavorate();
				break;	
			case R.id.menuview:
				list_grid();
				break;	
			case R.id.menucut:
				move_bool=true;
				copyTo();
				break;
			case R.id.menucopy:	
				move_bool=false;
				copyTo();
				break;
			case R.id.menusetwallpaper:
				break;
			case R.id.menupaste:
				break;
			case R.id.menusetringtone:
				setRingtone();
				break;	
			default :
				break;
			}
		
		return true;
	}
	
	// unselects everything when all items are selected, otherwise selects everything
	private void selectUnSelectAll() {
		
		// Classifies the flags. If all are true the branch below clears everything; if they are
		// mixed or all false it selects everything. For example, [true, false] is mixed, so the
		// loop breaks with selectedExists false and every row gets selected. With no rows, both
		// flags stay false and the select branch runs over zero rows.
		boolean unselectedExists = false;
		boolean selectedExists = false;
		
		for (int  i = 0; i < array_check.size(); i++) {
			if(array_check.get(i))
				selectedExists =true;
			else
				unselectedExists=true;
			
			if(selectedExists && unselectedExists)
			{
				selectedExists = false;
				break;
			}
		}
		
		if(selectedExists)
		{
			checked_Path.clear();
			del_int_fil.clear();
			// These loops run over the adapter's rows and index array_check by the same positions.
			// The adapter constructor keeps the two lists the same length.
			for (int i = 0; i < adapter.files_list.size(); i++) {
				array_check.set(i, false);
			}
		}
		else
		{
			// Select-all fills checked_Path, array_check and del_int_fil from the shown rows.
			checked_Path.clear();
			del_int_fil.clear();
			for (int i = 0; i < adapter.files_list.size(); i++) {
				array_check.set(i,true);
				checked_Path.add(adapter.files_list.get(i).getPath());
				del_int_fil.add(i);
			}
		}
		
		if (preferences.getInt("item_type", 1) == 1) {
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
		}
		else{
			
			adapter.notifyDataSetChanged();
			gridView.invalidateViews();
		
		}
		
		
	}
	
	void new_folder()
	{
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("New");
		dialog.setContentView(R.layout.new_folder);
		final EditText editText = (EditText) dialog.findViewById(R.id.editText1);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A name made only of spaces counts as empty. The name is trimmed before use.
				if(editText.getText().toString().trim().equals(""))
				{
					Toast.makeText(getApplicationContext(), "Please enter your folder name", Toast.LENGTH_LONG).show();
				}
				else
				{
					
					String folder = editText.getText().toString().trim();
					
					// The path is copyPath, a slash, then the name. With copyPath at "" this gives
					// a path directly under "/".
					File dir = new File(copyPath+"/"+folder);
					// An existing folder of that name is reported instead of being created again.
					// A false result from mkdir or an exception shows the failure toast.
					if(dir.isDirectory()) 
					{
						Toast.makeText(getApplicationContext(), "Folder may Exist or failed to created", Toast.LENGTH_LONG).show();
					}
					else {
						
						try {
							boolean success = dir.mkdir();
							if (!success) {
								Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
							}
							
						} catch (Exception e) {
							Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
						}
						
						
						if (copyPath!=null) {
							try {
								File[] files =new File(copyPath).listFiles();
								// Puts directories before files. Ties return 0, and Arrays.sort on
								// objects is stable, so each group keeps the order listFiles
								// returned. Only directories are kept in the loop below.
								Arrays.sort(files, new Comparator<File>() {

									@Override
									public int compare(File lhs, File rhs) {
										if(lhs.isDirectory() ==rhs.isDirectory())
											return 0;
										else if(lhs.isDirectory() && !rhs.isDirectory())
											return -1;
										else
											return 1;
									}
									  
								  });
								  
								  final ArrayList<Bean>filenames_list=new ArrayList<Bean>();
								  
								  for (int i = 0; i < files.length; i++) {
										
										if(files[i].isDirectory())
										{
											
											Bean bean = new Bean();
											bean.setFileName(files[i].getName());
											bean.setPath(files[i].toString());
											filenames_list.add(bean);
										}
									}
								  
								  DialogAdaper adaper=new DialogAdaper(filenames_list);
							        copyListView.setAdapter(adaper);	
							        // The name dialog closes only after the picker shows the
							        // refreshed folder list.
							        dialog.dismiss();
							        
							} catch (Exception e) {
								Toast.makeText(context, "Failed to create Folder", Toast.LENGTH_SHORT).show();
								
							}
							
						} else {
							final DialogAdaper adaper = new DialogAdaper(Utilities.external_memoryList);
					        copyListView.setAdapter(adaper);	
					        dialog.show();
						}
						
						
				}
				}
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
	
	
	 private void copyTo() {
		 
		 if(checked_Path.size()>0)
		 {
			 copy_bool=true;
	        // refreshAdapter clears the row flags and the menu but leaves checked_Path and
	        // del_int_fil as they are, so the Copy task still sees the selection.
	        refreshAdapter();
	        // The picker always starts at the root list of storage locations with depth zero.
	        copyPath = "";
	        entercount = 0;
	        final Dialog dialog = new Dialog(context);
			final TextView textView;
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.copy_layout);
			RelativeLayout dialogLayout = (RelativeLayout) dialog.findViewById(R.id.customtextviewdialog);
			// The picker fills part of the screen. On a 1080 by 1920 screen it is 900 by 1371 px.
			dialogLayout.getLayoutParams().width = (int)(width / 1.2);
			dialogLayout.getLayoutParams().height = (int)(height / 1.4);
			final Button ok = (Button) dialog.findViewById(R.id.click_ok);
		    final Button cancel = (Button) dialog.findViewById(R.id.click_cancel);
		    final Button back = (Button) dialog.findViewById(R.id.back);
		    Button new_folder=(Button)dialog.findViewById(R.id.new_folder);
		    new_folder.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new_folder();
				}
			});
		    copyListView =(ListView) dialog.findViewById(R.id.listView1);
		    textView = (TextView) dialog.findViewById(R.id.titletext);
		    
		    if (move_bool) {
		     textView.setText("Move To");
			}
		    else
		    {
				textView.setText("Copy To");
			}
		    
		  // The copy runs into whatever folder copyPath names at the moment OK is pressed.
		  ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					copy_bool=true;
						dialog.cancel();
						
						new Copy().execute("");

				}
			});
			// Cancelling the picker drops the selection. Unlike check_X, it does not hide the
			// action buttons.
			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
						dialog.cancel();
						del_int_fil.clear();
						checked_Path.clear();
				}
			});
			// Steps the picker up one level. From depth 1 it returns to the root list. From depth
			// 2 with copyPath "/storage/emulated/0/Music", depth becomes 1 and copyPath becomes
			// "/storage/emulated/0", whose subfolders are listed. At the root, back closes the
			// dialog.
			back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (entercount != 0) {

						entercount--;
						if (entercount == 0) {
							copyPath = "";
							copyListView.setAdapter(new DialogAdaper(Utilities.external_memoryList));
							return;
						}
						File folderPath = new File(copyPath);
						File previousFolder = new File(folderPath.getParent());
						File[] previousfLists = previousFolder.listFiles();
						copyPath = previousFolder.getAbsolutePath();
						Arrays.sort(previousfLists, new Comparator<File>() {

							@Override
							public int compare(File lhs, File rhs) {
								if(lhs.isDirectory() ==rhs.isDirectory())
									return 0;
								else if(lhs.isDirectory() && !rhs.isDirectory())
									return -1;
								else
									return 1;

							}
							  
						  });
						  final ArrayList<Bean>filenames_list = new ArrayList<Bean>();
						  
						  for (int i = 0; i < previousfLists.length; i++) {

								if(previousfLists[i].isDirectory()) {
								  
								  Bean bean = new Bean();
								  bean.setFileName(previousfLists[i].getName());
								  bean.setPath(previousfLists[i].toString());
								  filenames_list.add(bean);

								}
							}

						  DialogAdaper adaper=new DialogAdaper(filenames_list);
				        copyListView.setAdapter(adaper);
				} else {

						dialog.cancel();

					}
				
				}
			});
		 // The root of the picker is the list in Utilities.external_memoryList.
		 final DialogAdaper adaper=new DialogAdaper(Utilities.external_memoryList);
	        copyListView.setAdapter(adaper);
			dialog.show();
		 }else {
			 Toast.makeText(getApplicationContext(), "none of files selected", Toast.LENGTH_SHORT).show();
		}
			
	 }
	 
	 
	 private void delete(File file) {
			
			if (file.isDirectory()) {
				File fListArray[] = file.listFiles();
				for (File fList : fListArray) {
					delete(fList);
				}
			}
			file.delete();
			update(file);
			
		}
		/**
		 * Copies source into the directory dest, recursing into subfolders. It writes to from, to,
		 * copyRate and copyBar, which are bound only in Copy.onPreExecute, so it may run only
		 * inside a Copy task. In both branches an IOException reaches the caller; the single-file
		 * branch also logs it.
		 */
		private void copy(final File source, File dest) throws IOException
		{
			if (source.isDirectory()) {
				
				// Each entry of a folder is handled separately. Subfolders are created under dest,
				// sent to the scanner and copied into recursively.
				final File entries[] = source.listFiles();
				for(int i=0;i<entries.length;i++)
				{
					copiedBytes=0;
					if(entries[i].isDirectory())
					{
					   String folderPath = dest.toString() + "/" + entries[i].getName();
					   Log.e("", ""+folderPath);
					   File newFolder = new File(folderPath);
					   newFolder.mkdir();
					   update(newFolder);
					   copy(entries[i], newFolder);
					}
					else
					{
						copy_fileSize = entries[i].length();
						// The step is recomputed for every file, and copiedBytes is reset for every
						// directory entry, so the bar shows progress within the current file, not
						// across the whole selection.
						copy_fileSize1percent = copy_fileSize / 100l;
					 	InputStream fileInputStream = new FileInputStream(entries[i]);
						OutputStream fileOutputStream = null;
						try {
					   	final File destFile = new File(dest.toString() + "/" + entries[i].getName());
					   	Log.e("", ""+destFile.toString());
					   
					   	fileOutputStream = new FileOutputStream(destFile);
					   
					   // The loop index is copied to a final variable so the UI-thread Runnable
					   // can capture it.
					   final int entryIndex=i;
						 runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
								 from.setText(""+entries[entryIndex].toString());		
								 to.setText(""+destFile.getParent().toString());
								}
							});
						// Copies in 1 KB chunks and updates the percentage after each chunk.
						byte[] buffer = new byte[1024];
							
							 int length1;
							while ((length1 = fileInputStream.read(buffer))>0) 
							{
								copiedBytes=(copiedBytes+length1);
								
								// For a 50,000-byte file the step is 500, so after 25,600 bytes
								// the bar shows 51. For files under 100 bytes the step is 0, and
								// the bar jumps straight to 100.
								int calculateRate=copy_fileSize1percent > 0 ? (int)( copiedBytes /copy_fileSize1percent) : 100;
								copyBar.setProgress(calculateRate);
								copyBar.setProgress(calculateRate);
								// TextViews may only be changed on the UI thread, so the label
								// update is posted through runOnUiThread.
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
									   copyRate.setText(""+copyBar.getProgress());
										
									}
								});
								
								fileOutputStream.write(buffer, 0, length1);
							}
				   update(destFile);
					   fileOutputStream.flush();
						} finally {
							try {
								if(fileOutputStream != null) fileOutputStream.close();
							} finally {
								fileInputStream.close();
							}
						}
					}
				}
			}
			else
			{
				try {
					 // A single file gets the same per-file progress setup as the folder branch.
					 // Here copiedBytes is the value the caller set before the call.
					 copy_fileSize = source.length();
					 copy_fileSize1percent = copy_fileSize / 100l;
					InputStream fileInputStream = new FileInputStream(source);
					OutputStream fileOutputStream = null;
					try {
					final File destFile = new File(dest.toString() + "/" + source.getName());
					Log.e("", ""+destFile.toString());
					// A file copied into its own folder would be truncated before it is read.
					if(destFile.getCanonicalFile().equals(source.getCanonicalFile()))
					{
						throw new IOException("Source and destination are the same file");
					}
					fileOutputStream = new FileOutputStream(destFile);
				 
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
							 from.setText(""+source.toString());		
							 to.setText(""+destFile.getParent().toString());
							}
						});
						byte[] buffer = new byte[1024];
						 int length;
						while ((length = fileInputStream.read(buffer))>0) 
						{
							copiedBytes=(copiedBytes+length);
							
							int calculateRate=copy_fileSize1percent > 0 ? (int)( copiedBytes /copy_fileSize1percent) : 100;
							copyBar.setProgress(calculateRate);
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
								   copyRate.setText(""+copyBar.getProgress());
									
								}
							});
							
							fileOutputStream.write(buffer, 0, length);
						}
						
					
					update(destFile);
					fileOutputStream.flush();
					} finally {
						try {
							if(fileOutputStream != null) fileOutputStream.close();
						} finally {
							fileInputStream.close();
						}
					}
				} catch (Exception e) {
					Log.e("", ""+e);
					throw new IOException(e);
				}
			}
		}
		/**
		 * Copies the selection on a background thread while a progress dialog is shown.
		 * onPostExecute then deletes moved sources, updates the lists and reports the result.
		 */
		class Copy extends AsyncTask<String, Integer, Boolean> {
			Dialog builder;
			Button cancel,hide;
			// The selection as it was when the task started, and the paths whose copy succeeded.
			ArrayList<String> paths;
			ArrayList<String> copied = new ArrayList<String>();
			@Override
			protected void onPreExecute() {
				files_count=0;
				paths = new ArrayList<String>(checked_Path);
				builder = new Dialog(Audio_activity.this);
				// The dialog cannot be dismissed by tapping outside or pressing back. Only its
				// Hide and Cancel buttons close it.
				builder.setCancelable(false);
				builder.setContentView(R.layout.copy_progress);
				if (move_bool) {
					builder.setTitle("Files are moving...");
				}
				else {
					builder.setTitle("Files are copying..");
				}
				 copyFilesCount = (TextView) builder.findViewById(R.id.copyFilesCount);
				 from= (TextView) builder.findViewById(R.id.fromMain);
				 to= (TextView) builder.findViewById(R.id.toMain);
				 copyRate= (TextView) builder.findViewById(R.id.CopyRate);
				 copyBar = (SeekBar) builder.findViewById(R.id.seekbarCopy);
				copyBarCount = (SeekBar) builder.findViewById(R.id.seekbarcount);
				cancel =(Button) builder.findViewById(R.id.cancel_copy);
				hide =(Button) builder.findViewById(R.id.HideCopy);

				// Hide only closes the dialog. The task keeps copying, and copy_bool stays set, so
				// the result toast still appears at the end.
				hide.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						builder.dismiss();
					}
				});

				// Cancel clears copy_bool. The loop in doInBackground skips the remaining paths,
				// but the path already in progress finishes. onPostExecute then skips deleting
				// sources and the result toast.
				cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						copy_bool=false;
						builder.dismiss();
					}
				});


				copyBarCount.setEnabled(false);
				copyBar.setEnabled(false);
				
				// The count bar's maximum is the number of selected paths. With 3 paths it goes 1,
				// 2, 3 and the label reads "1 / 3" and so on.
				copyBarCount.setMax(paths.size());
				copyBar.setProgress(0);
				copyRate.setText("0 %");
				builder.show();
				super.onPreExecute();
				
			}
			
			@Override
			protected Boolean doInBackground(String... params) {
				
				// Copies each selected path in order, checking copy_bool before each one.
				for (int i = 0; i < paths.size(); i++)
				{
					if (copy_bool) {
						files_count++;
						copyBarCount.setProgress(files_count);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								copyFilesCount.setText(""+files_count+" / "+paths.size());
							}
						});
						
					// The byte counters restart for each top-level path, so the bar never carries
					// over from the previous file.
					copiedBytes=0;
					copy_fileSize =0;
					copy_fileSize1percent=0;
					File from_folder = new File(paths.get(i));
					Log.e("", ""+paths.get(i).toString());
					// The target folder is read from copyPath, which the picker set before OK
					// started this task.
					File to_folder = new File(copyPath);
					try
					{
						// A selected folder is recreated by name under the target and its contents
						// copied into it. A selected file is copied straight into the target.
						if(from_folder.isDirectory())
						{
							
							String to_fol=to_folder.toString() + "/" + from_folder.getName();
							File dest = new File(to_fol);
							dest.mkdir();
							update(dest);
							copy(from_folder,dest);
						}
						else
						{
							copiedBytes=0;
							copy(from_folder,to_folder);
						}
						// A path is recorded only when copy() returned without an exception.
						// onPostExecute relies on this list to decide what to delete and which
						// rows to drop.
						copied.add(paths.get(i));
					} 
					catch (Exception e)	
					{
						e.printStackTrace();
					}
				
					
				}
				}
				
				// The result is always null, and onPostExecute does not read it.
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
				if(move_bool)
				{
					// In move mode the sources whose copy succeeded are deleted here, only after
					// doInBackground has returned, and not when copy_bool was cleared by Cancel.
					for (int i = 0; copy_bool && i < copied.size(); i++) {
						File file = new File(copied.get(i));
						delete(file);
					}
					// the moved files' rows go as Delete removes them
					if (copy_bool) {
						// Same highest-first removal as Delete. Only rows whose path is in copied
						// are removed, so sources that failed to copy stay listed.
						Collections.sort(del_int_fil);
						Collections.reverse(del_int_fil);
						for (int i = 0; i < del_int_fil.size(); i++) {
							if(copied.contains(adapter.files_list.get(del_int_fil.get(i)).getPath())) {
								adapter.files_list.remove(del_int_fil.get(i).intValue());
							}
						}
						// Utilities.audios is matched by path. i-- re-examines the index that the
						// next element has shifted into.
						for (int i = 0; i < Utilities.audios.size(); i++) {
							if(copied.contains(Utilities.audios.get(i).getPath())) {
								Utilities.audios.remove(i--);
							}
						}
						adapter.notifyDataSetChanged();
					}
					// Both branches end with an empty selection, so a later action never sees
					// paths from this copy.
					checked_Path.clear();
					del_int_fil.clear();
				}
				else if (!move_bool) 
				{
					checked_Path.clear();
					del_int_fil.clear();
				}
				check_bool=false;
				
				for (int i = 0; i < array_check.size(); i++) {
					array_check.set(i, false);
				}
								
				// The result toast and closing the dialog depend on copy_bool still being set.
				// After a cancel, the Cancel handler has already dismissed the dialog.
				if(copy_bool){
					
					// Any path missing from copied means at least one failure. That message then
					// replaces the success message for both copy and move.
					if(copied.size() < paths.size()){
						Toast.makeText(getApplicationContext(), "Some files could not be copied", Toast.LENGTH_SHORT).show();
					}
					else if(move_bool){
						Toast.makeText(getApplicationContext(), "Files moved successfully", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Files copied successfully", Toast.LENGTH_SHORT).show();
					}
					builder.cancel();
					builder.dismiss();	
				}
				
				super.onPostExecute(result);
			}
		}
		
		/**
		 * Broadcasts a scan request for one path so MediaStore picks up the added, changed or
		 * removed file.
		 */
		public void update(File f) {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri fileUri = Uri.fromFile(f);
				mediaScanIntent.setData(fileUri);
				sendBroadcast(mediaScanIntent);
		}		
		
		/**
		 * Broadcasts the scanner-finished action with a file URI for the given path.
		 */
		public void folderUpdate(File f) {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED);
				Uri fileUri = Uri.fromFile(f);
				mediaScanIntent.setData(fileUri);
				sendBroadcast(mediaScanIntent);
		}
				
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
				search.setVisibility(View.VISIBLE);
  				delete.setVisibility(View.GONE);
				check_bool=false;
				array_check.clear();
				for (int i = 0; i < Utilities.audios.size(); i++) {
					array_check.add(false);
				}
				if (preferences.getInt("item_type", 1) == 1) {
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
				} else {
					adapter.notifyDataSetChanged();
					gridView.invalidateViews();
					
					adapter.notifyDataSetChanged();
				}
			
		}
		
		
		public void rename() {

			if(checked_Path.size()==0) {

				Toast.makeText(getApplicationContext(), "Select a file to Rename",Toast.LENGTH_SHORT).show();

			}else if(checked_Path.size()>1) {

				Toast.makeText(getApplicationContext(), "Rename no possible to multiple files",Toast.LENGTH_SHORT).show();

			}

			else
			{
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
				check_bool = false;
				
				adapter.notifyDataSetChanged();
				listView.invalidateViews();
				gridView.invalidateViews();
				adapter.notifyDataSetChanged();
				
				final Dialog renameDialog = new Dialog(this);
				renameDialog.setTitle("Rename File");
				renameDialog.setContentView(R.layout.rename_layout);
				
				
			
					final EditText renameEdit = (EditText) renameDialog.findViewById(R.id.renameEditText);
					renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
							
					// The path and its position are read from index 0 of the two selection lists,
					// which were appended together, so they refer to the same row.
					final String renmeFile = checked_Path.get(0);
					final int renamePosition = del_int_fil.get(0);
					File file = new File(renmeFile);
					renameEdit.setText(""+file.getName());
					// Pre-selects the name before its last dot. For "song.mp3" lastindex is 4, so
					// "song" is selected. A name starting with a dot, such as ".nomedia", or a
					// name without a dot gets the whole name selected.
					final int lastindex=file.getName().lastIndexOf(".");
					if(lastindex!=0 && lastindex!=-1){
					renameEdit.setSelection(0, file.getName().length()-(file.getName().length()-lastindex));
					}
					else
					renameEdit.setSelection(0, file.getName().length());
					
		    	final Button cancel=(Button) renameDialog.findViewById(R.id.rename_cancel);
		    	final Button ok=(Button) renameDialog.findViewById(R.id.rename_ok);
		    	
		    	cancel.setOnClickListener(new OnClickListener() 
		    	{
					@Override
					public void onClick(View v)
					{
						renameDialog.dismiss();
					}
				});
		    	
		    	ok.setOnClickListener(new OnClickListener() 
		    		{
		    			@Override
		    			public void onClick(View v)
		    			{
		    				if((renameEdit.getText().toString().trim()).equals(""))
		    				{
		    					Toast.makeText(getApplicationContext(), "File name should not empty..!", Toast.LENGTH_SHORT).show();
		    				}
		    				else
		    				{
			    				String newName = renameEdit.getText().toString().trim();
				        		File file = new File(renmeFile);
				        		// The new file stays in the same folder. Only the last part of the
				        		// path changes.
				        		String newPath = file.getParent()+"/"+newName;
				        		File newFile = new File(newPath);
				        		if(Utilities.renameWithoutReplacing(file, newFile))
					        		{
				        				Toast.makeText(getApplicationContext(), "Rename successfully", Toast.LENGTH_SHORT).show();
				        				// The bean is changed in place. ArrayList.addAll copies
				        				// references, so the same Bean object also sits in
				        				// Utilities.audios and both lists show the new name.
				        				Bean bean = adapter.files_list.get(renamePosition);
										bean.setFileName(newName);
										bean.setPath(newPath);
										array_check.set(renamePosition,false);
										
										check_bool=false;
										checked_Path.clear();
										del_int_fil.clear();
										
										adapter.notifyDataSetChanged();
										
										if(preferences.getInt("item_type", 1) == 1)
										{
											listView.invalidateViews();
										}
										else
										{
											gridView.invalidateViews();
										}
										
				        				renameDialog.dismiss();
					        		}
				        		else
				        			{
				        				Toast.makeText(getApplicationContext(), "Rename failed", Toast.LENGTH_SHORT).show();
				        			}
		    				}
		    		}
		    	});
			
				// The selection is cleared before the dialog shows. The dialog's handlers use
				// their own final copies of the path and position, so clearing does not affect
				// them.
				checked_Path.clear();
				del_int_fil.clear();
				
				renameDialog.show();
			}
		}
		
		public void openas()
		{
			//openas
			
			if(checked_Path.size()==0 && checked_Path.size()<=1)
			{
				Toast.makeText(getApplicationContext(), "Select only one file", Toast.LENGTH_SHORT).show();
			}
			else
			{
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
				
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				 intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(checked_Path.get(0))), "*/*");
				
				startActivity(intent);

				 search.setVisibility(View.VISIBLE);
				  checked_Path.clear();
				  del_int_fil.clear();
				  check_bool=false;
				  for (int i = 0; i < array_check.size(); i++) {
				  	array_check.set(i, false);
				  }
				  adapter.notifyDataSetChanged();
				  listView.invalidateViews();
			}
		}
		
		
		public void share() 
		{
			
			if(checked_Path.size()!=0)
			{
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

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, checked_Path);
				sendIntent.setType("*/*");
				
	     		ArrayList<Uri> uris = new ArrayList<Uri>();
				 for (String file :checked_Path) {
				    File fileIn = new File(file);
					 // Adding the same flag once per file has the same effect as adding it once.
					 sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			         Uri u = FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", fileIn);
				    uris.add(u);				    
				}
				 sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				
				startActivity(sendIntent);
				
		        
		       
		        checked_Path.clear();
		    	del_int_fil.clear();
		    	check_bool = false;
		    	
		    	for (int i = 0; i < array_check.size(); i++) {
		    	array_check.set(i, false);
					}
		    	
		    	if (preferences.getInt("item_type", 1) == 1) {
					listView.invalidateViews();
				} else {
					gridView.invalidateViews();
				}
			}
			else
			{
				Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_SHORT).show();
			}
			
		}
		void list_grid()
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(Audio_activity.this);
			final CharSequence[] viewLabels = {"list", "grid"};
			
			builder.setItems(viewLabels, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int item) {
	                if(viewLabels[item] == "list")
	                {
	                	int item_int =preferences.getInt("item_type", 1);
	                	editor.putInt("item_type", 1);
	                	editor.commit();
	                	gridView.setVisibility(View.GONE);
	                	listView.setVisibility(View.VISIBLE);
	                	if (item_int == 1) 
	                	{
	                		adapter.notifyDataSetChanged();
	                		listView.invalidateViews();
	                	}
	                	else 
	                	{
	                		adapter.notifyDataSetChanged();
							gridView.invalidateViews();
						}
	                		                	
	                } else if(viewLabels[item] == "grid"){
	                	int item_int =preferences.getInt("item_type", 1);
	                	editor.putInt("item_type", 2);
	                	editor.commit();
	                	listView.setVisibility(View.GONE);
	                	gridView.setVisibility(View.VISIBLE);
	                	if (item_int == 1)
	                	{
	                		adapter.notifyDataSetChanged();
	                		listView.invalidateViews();
	                	}
	                	else {
	                		adapter.notifyDataSetChanged();
							gridView.invalidateViews();
						}
	                }
	               }
	            });
				builder.show();
		}
		
		private void addfavorate() 
		{
			
			if(checked_Path.size()==0)
			{
				Toast.makeText(getApplicationContext(), "no files selected", Toast.LENGTH_SHORT).show();
			}
			else
			{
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
				
				FavarateDB fb = new FavarateDB(this);
				fb.insert(checked_Path);
				
				for (int i = 0; i < array_check.size(); i++) 
				{
					array_check.set(i, false);
				}
				
				checked_Path.clear();
				del_int_fil.clear();
				adapter.notifyDataSetChanged();
				listView.invalidateViews();
				gridView.invalidateViews();
			}
	    	
		}
	
		//properties
		@SuppressLint("NewApi") 
		public void properties() 
		{
			
		    try 
		    {
					if(checked_Path.size()!=0 )
					{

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

						final Dialog dialog = new Dialog(this);
						dialog.setTitle("Properties");
						
							    	if(checked_Path.size()==1)
							    	{
							    		dialog.setContentView(R.layout.properties_dialog);
							    		Button cancel=(Button) dialog.findViewById(R.id.propCancel);
							        	Button pathbtn=(Button) dialog.findViewById(R.id.propPathButton);
							        	
							        	ImageView propicon_f=(ImageView) dialog.findViewById(R.id.properties_Ficon);
							        	
							        	final TextView prop_name=(TextView) dialog.findViewById(R.id.properties_Fname);
							        	final TextView prop_type=(TextView) dialog.findViewById(R.id.propTypeMain);
							        	final TextView prop_path=(TextView) dialog.findViewById(R.id.proppathMain);
							        	final TextView prop_contains=(TextView) dialog.findViewById(R.id.propContainsMain);
							        	final TextView prop_sizeused=(TextView) dialog.findViewById(R.id.propUsedMain);
							        	final TextView prop_modified=(TextView) dialog.findViewById(R.id.propModifiedMain);
										   
							          final File selectedFile=new File(checked_Path.get(0));
										    
										  prop_name.setText(""+selectedFile.getName());
										 
										  SpannableString content = new SpannableString(""+selectedFile.getParent());
									      // The underline spans the whole parent path, which is
									      // the full length of the text.
									      content.setSpan(new UnderlineSpan(), 0, selectedFile.getParent().length(), 0);
									      prop_path.setText(content);
									      
									      Date lastModDate = new Date(selectedFile.lastModified());
									    		
							    		  DateFormat formatter = DateFormat.getDateTimeInstance();
							    		  String date_text = formatter.format(lastModDate);
									      prop_modified.setText(""+date_text);
									      
									      // Folders are measured by walking their whole tree with
									      // findItems, which adds to the files, folders and
									      // fileSize fields reset just above.
									      if(selectedFile.isDirectory())
									      {
									    	  files=0;
									    	  folders=0;
									    	  prop_type.setText("Folder");
									    	  fileSize = 0;
											  findItems(selectedFile);
										   	  prop_contains.setText(files+ " Files , "+folders+" Folders");

								  	       	  propicon_f.setImageResource(R.drawable.foldericon1);

										  		// formatSize sets sizeUnit as a side effect, so the
										  		// label must be built right after the call. The
										  		// pattern "##.##" prints at most two decimals: 5.0
										  		// shows as "5" and 1.536 as "1.54".
										  		double fileSizeInMB = formatSize(fileSize); 
										  		DecimalFormat df = new DecimalFormat("##.##"); 
										  		prop_sizeused.setText(""+df.format(fileSizeInMB)+" "+sizeUnit);
									      }
									      else
									      {

										      	prop_type.setText("File");
										      	prop_contains.setText("1 File");

										  	      String lowerName=selectedFile.getName().toLowerCase(); 
										    
											       // The icon is chosen by file extension, checked on
											       // the lower-cased name.
											       if(lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg")|| lowerName.endsWith(".png"))
													{
												   		try {
															Bitmap thumbImage = null ;
															thumbImage =BitmapFactory.decodeFile(selectedFile.toString());
															propicon_f.setImageBitmap(ThumbnailUtils.extractThumbnail(thumbImage, 60, 60));
														} catch (Exception e) {

														}
													}
													else if(lowerName.endsWith(".mp3") || lowerName.endsWith(".amr")|| lowerName.endsWith(".wav")|| lowerName.endsWith(".ogg"))
													{
												   		// For audio the embedded cover picture is used when
												   		// present, otherwise the bundled audio icon.
												   		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
														BitmapFactory.Options bfo=new BitmapFactory.Options();
														mmr.setDataSource(getApplicationContext(), Uri.fromFile(selectedFile));
														byte [] data = mmr.getEmbeddedPicture();
														if(data != null)
														{
															Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, bfo);
															propicon_f.setImageBitmap(bitmap);
														}
														else
														{
															propicon_f.setImageResource(R.drawable.audio1);
														}	

													}
													else if(lowerName.endsWith(".mp4") || lowerName.endsWith(".mkv")|| lowerName.endsWith(".3gp") || lowerName.endsWith(".avi"))
													{
												   		propicon_f.setImageBitmap(ThumbnailUtils.createVideoThumbnail(selectedFile.toString(), MediaStore.Video.Thumbnails.MICRO_KIND));				   		
													}
													else if(lowerName.endsWith(".apk"))
													{
														try
														{
															// The archive's own icon is loaded by pointing its
															// source paths at the file. If the archive cannot be
															// read, the exception branch shows the launcher
															// icon.
															final PackageManager pm = getPackageManager();
												            String filePath=selectedFile.toString();
												            PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, 0);
												            packageInfo.applicationInfo.sourceDir       = filePath;
												            packageInfo.applicationInfo.publicSourceDir = filePath;
												            Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
												            propicon_f.setImageDrawable(icon);
														}
														catch (Exception e)
														{
															propicon_f.setImageResource(R.drawable.ic_launcher);
														}
													}
													else
													{
														propicon_f.setImageResource(R.drawable.unknownfile);
													}
										  		
										  		long filesize=selectedFile.length();
										  		Log.e("", ""+filesize);
										  		double fileSizeInMB = formatSize(filesize);
										  		DecimalFormat df = new DecimalFormat("##.##"); 
										  		prop_sizeused.setText(""+df.format(fileSizeInMB)+" "+sizeUnit);
										  		
								      }
				         	  
					        	pathbtn.setOnClickListener(new OnClickListener() {
									
									@SuppressLint("NewApi")
									@Override
									public void onClick(View v) {
									
											ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
											ClipData clip = ClipData.newPlainText("","" + selectedFile);
											clipboard.setPrimaryClip(clip);
											Toast.makeText(getApplicationContext(), "Path has been Copied", Toast.LENGTH_SHORT).show();
																				
									}
								});
					        	
					        	cancel.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										
									}
								});
						    	}
						    	else
						    	{
						    		dialog.setContentView(R.layout.properties_multiple);
						    		Button copy=(Button) dialog.findViewById(R.id.promCopy);
						        	Button cancel=(Button) dialog.findViewById(R.id.promCancel);

						        	  
						        	final TextView mpath=(TextView) dialog.findViewById(R.id.promPathMain);
						        	final TextView mcontains=(TextView) dialog.findViewById(R.id.proMContains);
						        	final TextView msize=(TextView) dialog.findViewById(R.id.proMSizeMain);
						        	
						        	ImageView mIcon=(ImageView) dialog.findViewById(R.id.promIcon);
						        	mIcon.getLayoutParams().height = width / 8;
									mIcon.getLayoutParams().width = width / 8;
						        	
						        	// For several paths, the folder shown is the parent of the
						        	// first selected path.
						        	final File mpathFile=new File(checked_Path.get(0));
						        	mpath.setText(""+mpathFile.getParent());
						        	
						        	folders=0;
						        	files=0;
						        	fileSize=0;
						        	// A selected file counts as one file plus its length. A
						        	// selected folder adds only what findItems finds inside it, so
						        	// the folder itself is not counted.
						        	for (int i = 0; i < checked_Path.size(); i++) 
						        	{
						        		File f = new File(checked_Path.get(i));
						        		if(f.isDirectory())
						        		{
						        			findItems(f);
						        		}
						        		else
						        		{
						        			files++;
						        			fileSize=fileSize+f.length();
						        		}
									}
						        	
						        	mcontains.setText(""+files+" Files , "+folders+" Folders");
							  		double mfileSizeInMB = formatSize(fileSize);
							  		DecimalFormat df = new DecimalFormat("##.##"); 
							  		msize.setText(""+df.format(mfileSizeInMB)+" "+sizeUnit);
						        			        	
						        	copy.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
												ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
												ClipData clip = ClipData.newPlainText("","" + mpathFile.getParent());
												clipboard.setPrimaryClip(clip);
												Toast.makeText(getApplicationContext(), "Path has been Copied", Toast.LENGTH_SHORT).show();
											
										}
									});
						        	
						        	cancel.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											
										}
									});
							    
						    		}
						    	
					        	// The dialog is shown first. The selection is then cleared and the
					        	// list redrawn without checkboxes.
					        	dialog.show();
					        	
					        	checked_Path.clear();
				        		del_int_fil.clear();
				        		search.setVisibility(View.VISIBLE);
						        
						        for (int i = 0; i < array_check.size(); i++) 
						        {
						        	array_check.set(i, false);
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
			    		else
			    		{
			    			Toast.makeText(getApplicationContext(), "No files selected", Toast.LENGTH_SHORT).show();	
			    		}
				}
			 catch (Exception e)
			    {
				 	refreshAdapter();
				 	Toast.makeText(getApplicationContext(), "Not a readable file", Toast.LENGTH_SHORT).show();
			    }
			}
		
		private void findItems(File file) 
		{
				File[] fList = file.listFiles();
				for (int i = 0; i < fList.length; i++)
				{
					if(fList[i].isDirectory())
					{
						folders++;
						findItems(fList[i]);
					}
					else
					{
						files++;
						fileSize=fileSize+fList[i].length();
					}
				}
	    }
		
		
		// scales the size down and stores the matching unit in sizeUnit
		public float formatSize(long size) 
		{
		    // For 1,536 bytes the result is 1.5 with "KB", and for 5,242,880 bytes it is 5.0 with
		    // "MB". Below 1024 the value is returned as is with "Bytes".
		    float newSize = size;
		    sizeUnit="Bytes";
		    // Each step divides by 1024 only while the value is still at least 1024, so the
		    // largest unit is GB. For example, 3,221,225,472 bytes gives 3.0 with "GB".
		    if (size >= 1024)
		    {
		    	sizeUnit="KB";
		    	newSize = (float) size/1024;
		    	if (newSize >= 1024) 
		    	{
		    		sizeUnit="MB";
		    		newSize = newSize/1024;
		    		if (newSize >= 1024)
		    		{
		    			sizeUnit="GB";
		    			newSize = newSize/1024;
		    		}	
		    	}
		    }
		    return newSize;
		}
	
		public void setRingtone() 
		{
	        
	        	
	        	// Like openas, this condition only catches an empty selection. With several
	        	// selected, the first one is used.
	        	if(checked_Path.size()==0 && checked_Path.size()<=1)
		    		{
		    			Toast.makeText(getApplicationContext(), "Select an audio file to set as Ringtone", Toast.LENGTH_SHORT).show();
		    		}
		    		else 
		    		{	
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
		    		
		    			// The target path is read before the selection is cleared. The dialog's
		    			// handler only uses this copy, held in a final URI.
		    			String target = checked_Path.get(0);

		    			checked_Path.clear();
						del_int_fil.clear();
						check_bool = false;
						
			    		adapter.notifyDataSetChanged();
						listView.invalidateViews();
					
		    			
		    			 AlertDialog.Builder builder = new AlertDialog.Builder(Audio_activity.this);
				         final CharSequence[] cs = {"Set Ringtone","Set alarm","Set Notification"};
				         
				          final RingtoneManager rm = new RingtoneManager(this);
				          final Uri ringTone = Uri.fromFile(new File(target));
				          
				          builder.setItems(cs, new DialogInterface.OnClickListener() {
						        	 public void onClick(DialogInterface dialog, int item) 
						        	 {
							        	  // Compares by equals on the labels, so the match does
							        	  // not depend on object identity.
							        	  if(cs[item].equals("Set Ringtone"))
							        	  {
							        		  RingtoneManager.setActualDefaultRingtoneUri(Audio_activity.this, RingtoneManager.TYPE_RINGTONE, ringTone);
							        	  }
							        	  else if(cs[item].equals("Set alarm"))
							        	  {
							        		  RingtoneManager.setActualDefaultRingtoneUri(Audio_activity.this, RingtoneManager.TYPE_ALARM, ringTone);
											  
							        	  }
							        	  else if(cs[item].equals("Set Notification"))
							        	  {
							        		  RingtoneManager.setActualDefaultRingtoneUri(Audio_activity.this, RingtoneManager.TYPE_NOTIFICATION, ringTone);
							        	  }
							        	} 	
				          	});
	                 
		    		   builder.show();
		    		  
		    		// This toast is shown as soon as the dialog opens, before any choice is made.
		    		Toast.makeText(getApplicationContext(), "Select an audio file to set as Ringtone", Toast.LENGTH_SHORT).show();
		    		}
		    }
	
		@Override
		    public void onBackPressed() {
		   
		    	if(check_bool==false && searchBool==false)
		    	{
		    		finish();
		    	}
		    	else if(check_bool)
		    	{
		    	    file_name.setVisibility(View.VISIBLE);
		    	    checked_Path.clear();
		    	    del_int_fil.clear();
		    	    // refreshAdapter clears the row flags and hides delete and the selection menu
		    	    // after both selection lists are emptied.
		    	    refreshAdapter();
		    	}
		    	
		    	else if (searchBool)
		    	{
		    		searchBool= false;
		    		file_name.setVisibility(View.VISIBLE);
		    		searchEditText.setVisibility(View.GONE);
		    		search.setVisibility(View.VISIBLE);
		    		delete.setVisibility(View.GONE);
		    		if (preferences.getInt("item_type", 1) == 1) {
						listView.setVisibility(View.VISIBLE);
						gridView.setVisibility(View.GONE);
						// The full list comes back as a new adapter, which also resizes
						// array_check to the full length.
						adapter =new MyAdapter11(Audio_activity.this, Utilities.audios);
						gridView.setAdapter(adapter);
						listView.setAdapter(adapter);

					} else if(preferences.getInt("item_type", 0) == 2){
						listView.setVisibility(View.GONE);
						gridView.setVisibility(View.VISIBLE);
						adapter =new MyAdapter11(Audio_activity.this, Utilities.audios);
						listView.setAdapter(adapter);
						gridView.setAdapter(adapter);
					
					}
		    	}
		    	else
		    	{
		    		finish();
		    	}
		    	
		     }

		/**
		 * Row adapter shared by the list and the grid. It keeps its own copy of the entries, reads
		 * the activity's array_check, check_bool and preferences to draw each row, and changes the
		 * shared selection lists from its click handlers.
		 */
		protected class MyAdapter11 extends BaseAdapter {
			    Context context;
			
			    LayoutInflater inflater;
			    ArrayList<Bean> files_list = new ArrayList<Bean>();
			  
			    /**
			     * Holder of the row bound most recently. The long-press handler uses this field,
			     * not a per-row holder.
			     */
			    Initilize initilize;
			    
				View view;
			    
			    @Override
			    public long getItemId(int position) {
			        // Every row reports id 0. Nothing in this activity looks rows up by id.
			        return 0;
			    }
			    
			    @Override
			    public Object getItem(int position) {
			        return files_list.get(position);
			    }
			    
			    @Override
			    public int getCount() {
			        return files_list.size();
			    }

			    /**
			     * Copies the given list so later changes to it do not change this adapter's rows.
			     * It also resets the activity-wide array_check to one false per row.
			     */
			    public MyAdapter11(Context context, ArrayList<Bean> filesList) {
			    	files_list.clear();
			        this.context = context;
			        inflater = (LayoutInflater) this.context
			                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
			        array_check.clear();
				    files_list.addAll(filesList);
				    
				   	Bitmap defaultIcon=	null;
				   	// The default icon is decoded once per adapter and the same bitmap is appended
				   	// for every row.
				   	defaultIcon=BitmapFactory.decodeResource(getResources(), R.drawable.audio1);
				    for (int i = 0; i < filesList.size(); i++) {
				     	array_check.add(false);
				     	audio_thumbNails.add(defaultIcon);
				     	audio_get_bool.add(false);
				    }
			        
			    }
			    
			    @SuppressLint("NewApi") @Override
			    public View getView(final int position, View convertView, ViewGroup parent) {
				    	view=convertView;
			    	// A row view is inflated only when no recycled view is given. The layout, list
			    	// or grid row, is chosen from the preference at that moment.
			    	if(view==null)	{
				    	initilize = new Initilize();			
				    	    	
				    	if (preferences.getInt("item_type", 1) == 1) {
							view = inflater.inflate(R.layout.custome_list, parent, false);
							initilize.viewLayout = (LinearLayout) view.findViewById(R.id.custome_list);
							initilize.Seperate_checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
						}else if(preferences.getInt("item_type", 0) == 2){
							
							view = inflater.inflate(R.layout.custome_gridview, parent, false);
							initilize.viewLayout = (LinearLayout) view.findViewById(R.id.custome_list);
							initilize.Seperate_checkBox = (CheckBox) view.findViewById(R.id.grid_checkbox);
						
						}
			            
			            initilize.file_name_tv = (TextView) view.findViewById(R.id.textView_file);
			            initilize.imageView=(ImageView) view.findViewById(R.id.imageView1);
			            
			            // Row icons are one sixth of the screen width. On a 1080 px screen that is
			            // 180 px square.
			            initilize.imageView.getLayoutParams().height = width / 6;
						initilize.imageView.getLayoutParams().width = width /6;
			            
			            if (preferences.getBoolean("applydarkToggle", false)) {
							initilize.file_name_tv.setTextColor(getResources().getColor(R.color.darktextcolor));
						}
			            view.setTag(initilize);
			    	}
			    	else{
			    		initilize=(Initilize) view.getTag();
			    	}
			    	
			    	// Every bind sets the checkbox, its visibility and the background from the
			    	// shared flags, because a recycled view still shows the state of its previous
			    	// row.
			    	initilize.Seperate_checkBox.setChecked(array_check.get(position));
		            
			    	if(check_bool){
		            	initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
			    	}
		            else{
		            	initilize.Seperate_checkBox.setVisibility(View.GONE);
		            }
		            
		            // A selected row is grey. Otherwise it is white when there is no background
		            // image and dark mode is off, and transparent so the background shows through
		            // in the other cases.
		            if(array_check.get(position))
		            	{
		            	      initilize.viewLayout.setBackgroundColor(Color.GRAY);
		            	}
		            else if (Utilities.backgroundBitmap == null && !preferences.getBoolean("applydarkToggle", false) ) {
										 initilize.viewLayout.setBackgroundColor(Color.WHITE);
									}else{
										 initilize.viewLayout.setBackgroundColor(Color.TRANSPARENT);
									}
		            
		            initilize.file_name_tv.setText(""+files_list.get(position).getFileName());
					
					initilize.imageView.setImageBitmap(files_list.get(position).getBitmap());
					
					
					
					// Listeners are attached again on every bind so that they capture the position
					// the view now shows.
					initilize.Seperate_checkBox.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View checkBoxView) {

							boolean wasChecked=array_check.get(position);
						if(wasChecked)
						{
							checked_Path.remove(files_list.get(position).getPath());
							array_check.set(position, false);
							// remove(new Integer(position)) removes the position by value.
							// remove(position) with an int would remove by index instead.
							del_int_fil.remove(new Integer(position));
							
							if(preferences.getInt("item_type", 1) == 1)
							{
								listView.invalidateViews();
							}
							else
							{
								gridView.invalidateViews();
							}
						}
						else if(!wasChecked)
						{
							checked_Path.add(files_list.get(position).getPath());
							array_check.set(position, true);
							del_int_fil.add(position);
							
							if(preferences.getInt("item_type", 1) == 1 )
							{
								adapter.notifyDataSetChanged();
							}
							else 
							{
								adapter.notifyDataSetChanged();
							}
						}
						    Log.e("path = ", ""+checked_Path);
							Log.e("position =", ""+ del_int_fil);
						
						}
					});
					
					// A long press turns on selection mode, shows the action buttons and selection
					// menu, and marks this row. A row that is already selected gets its path and
					// position added a second time.
					view.setOnLongClickListener(new OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
								
							   delete.setVisibility(View.VISIBLE);
								check_X.setVisibility(View.VISIBLE);
								cut.setVisibility(View.VISIBLE);
								copy.setVisibility(View.VISIBLE);
								share.setVisibility(View.VISIBLE);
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
								menu.findItem(R.id.menusetringtone).setVisible(true);
								menu.findItem(R.id.menusetwallpaper).setVisible(false);
								menu.findItem(R.id.menushare).setVisible(true);
								menu.findItem(R.id.menuselect_All).setVisible(true);
								
								check_bool=true;
								initilize.Seperate_checkBox.setVisibility(View.VISIBLE);
			    				initilize.Seperate_checkBox.setChecked(true);
			    				array_check.set(position, true);
								del_int_fil.add(position);
								checked_Path.add(files_list.get(position).getPath());
								notifyDataSetChanged();
								if(preferences.getInt("item_type", 1) == 1 )
								{
									adapter.notifyDataSetChanged();
									listView.invalidateViews();
								}
								else 
								{										
									adapter.notifyDataSetChanged();
									gridView.invalidateViews();
								}
								return true;
						}
					});
					
		            view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
									if(check_bool)
									{
										boolean wasChecked=array_check.get(position);
										if(wasChecked)
										{
											checked_Path.remove(files_list.get(position).getPath());
											array_check.set(position, false);
											del_int_fil.remove(new Integer(position));
											// The background set here is only temporary: the
											// redraw below rebinds every row and sets the colour
											// again from array_check.
											initilize.viewLayout.setBackgroundColor(Color.WHITE);
											
										}
										else if(!wasChecked)
										{
											checked_Path.add(files_list.get(position).getPath());
											array_check.set(position, true);
											del_int_fil.add(position);
											
											initilize.viewLayout.setBackgroundColor(Color.GRAY);
										}
										
										notifyDataSetChanged();
										
										if(preferences.getInt("item_type", 1) == 1 )
										{
											listView.invalidateViews();
										}
										else 
										{
											gridView.invalidateViews();
										}
										
										Log.e("path = ", ""+checked_Path);
										Log.e("position =", ""+ del_int_fil);
									}
									else if(check_bool==false)
									{
										Intent intent = new Intent();  
										intent.setAction(android.content.Intent.ACTION_VIEW);
										intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
										intent.setDataAndType(FileProvider.getUriForFile(context, "com.rs.filemanager.fileprovider", new File(files_list.get(position).getPath())), "audio/*");  
										startActivity(intent);
									}				
					}
				});
				    return view;
			        
			    }
	
			      
			}
			
			/**
			 * View holder for one row. getView stores it as the view's tag so a recycled view can
			 * skip the findViewById lookups.
			 */
			class Initilize
			{
				TextView file_name_tv;
				ImageView imageView;
				LinearLayout viewLayout;
				CheckBox Seperate_checkBox;
			}
			 
			public class BitMapsAsync extends AsyncTask<Void, Void, Void>
			{
				// The entries as they were when the task was made, so a refresh can't change them.
				ArrayList<Bean> audios = new ArrayList<Bean>(Utilities.audios);
				/**
				 * Reads the embedded picture of each file and stores it on its Bean. Beans are
				 * shared by reference, so the adapter shows the picture after each notify.
				 */
				@Override
				protected Void doInBackground(Void... params) {
					
					try {
					// One retriever is reused for every file. An exception on any file ends the
					// loop, and the remaining files keep the default icon.
					MediaMetadataRetriever mmr = new MediaMetadataRetriever();
				  	for (int i = 0; i < audios.size(); i++) {
				  		BitmapFactory.Options bfo=new BitmapFactory.Options();
				  		// Decodes the picture at a reduced size. Android rounds inSampleSize down
				  		// to a power of two, so 6 acts as 4 and a 600 by 600 picture decodes at
				  		// 150 by 150.
				  		bfo.inSampleSize = 6;
				  		mmr.setDataSource(Audio_activity.this,Uri.fromFile(new File(audios.get(i).getPath())));
						byte [] data = mmr.getEmbeddedPicture();
						if(data != null)
						{
							Bitmap bitmap =BitmapFactory.decodeByteArray(data, 0, data.length,bfo);
							audios.get(i).setBitmap(bitmap);
							// The adapter may only be notified on the UI thread, so each found
							// picture triggers a posted notify.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									adapter.notifyDataSetChanged();
								}
							});
						}
					}
                } catch (Exception e) {

                }
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
				}
				
			}
			
			/**
			 * Reads MediaStore into a list of its own, which replaces the entries of
			 * Utilities.audios in onPostExecute. A null or empty cursor adds nothing. Every entry
			 * starts with the bundled audio icon.
			 */
			public class AudiosAsync extends AsyncTask<Void, Void, Void>
			{
				ArrayList<Bean> found = new ArrayList<Bean>();
				@Override
				protected Void doInBackground(Void... params) {

					// One default bitmap is decoded and shared by every entry found.
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.audio1);
					// Queries every column of external audio with no filter or sort order, so rows
					// arrive in the provider's default order.
					Cursor cursor = getContentResolver().query(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
							null, null);

					if (cursor != null && cursor.moveToFirst()) {

						// The title and id column indexes are looked up once. The path (DATA)
						// index is looked up for each row.
						int titleIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
						int idIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
						do {
							long songId = cursor.getLong(idIndex);
							String title = cursor.getString(titleIndex);
							String data = cursor
									.getString(cursor
											.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));

							Bean bean = new Bean();
							bean.setFileName(title);
							bean.setPath(data);
							bean.setBitmap(bitmap);
							// The row's _ID is stored through setSong_length.
							bean.setSong_length(songId);
							found.add(bean);

						} while (cursor.moveToNext());

					}
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// The shared list is replaced in place so every holder of Utilities.audios
					// sees the new entries. The new adapter then resets array_check to the new
					// length.
					Utilities.audios.clear();
					Utilities.audios.addAll(found);
					adapter =new MyAdapter11( Audio_activity.this, Utilities.audios);
					listView.setAdapter(adapter);
					gridView.setAdapter(adapter);
					refreshLayout.setRefreshing(false);
				}
				
			}
			
			
			/**
			 * Lists folders for the copy picker. Tapping a row opens that folder and replaces the
			 * picker's adapter with its subfolders.
			 */
			class DialogAdaper extends BaseAdapter {
				 
				LayoutInflater inflater = null;
				ArrayList<Bean>beanList=new ArrayList<Bean>();
				public DialogAdaper(ArrayList<Bean> filenames_list) {
					
					beanList.addAll(filenames_list);
					inflater = (LayoutInflater) context
			                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
					
					 View view = convertView;
					 // A new row is inflated on every call, so recycled views are not reused.
					 view=inflater.inflate(R.layout.custome_list, null);
					TextView textView = (TextView) view.findViewById(R.id.textView_file);
					 ImageView img=(ImageView)view.findViewById(R.id.imageView1);
					 img.getLayoutParams().height=width / 6;
					 img.getLayoutParams().width=width / 6;
					 img.setBackgroundResource(R.drawable.foldericon1);
					
					  textView.setText(""+beanList.get(position).getFileName());
					 
					  view.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								enterinto(new File(beanList.get(position).getPath()));
								
							}
						});
					 
					return view;
				}
				private void enterinto(File file) {
					// An unreadable folder returns null from listFiles. The toast is shown before
					// entercount or copyPath change, so depth and path stay in step.
					File[] myFileList = file.listFiles();
					if(myFileList == null)
					{
						Toast.makeText(Audio_activity.this, "Folder cannot be opened", Toast.LENGTH_SHORT).show();
						return;
					}
					// Depth is increased before the list is built so the back button can undo
					// exactly one step.
					entercount++;
					
					copyPath=file.getAbsolutePath();
					
					Arrays.sort(myFileList, new Comparator<File>() {

						@Override
						public int compare(File lhs, File rhs) {
							if(lhs.isDirectory() ==rhs.isDirectory())
								return 0;
							else if(lhs.isDirectory() && !rhs.isDirectory())
								return -1;
							else
								return 1;
						}
						  
					  });
					
					
					final ArrayList<Bean>filenames_list=new ArrayList<Bean>();
					
					for (int i = 0; i < myFileList.length; i++) {
							
							if(myFileList[i].isDirectory()) 
							{
								Bean bean = new Bean();
								bean.setFileName(myFileList[i].getName());
								bean.setPath(myFileList[i].toString());
								filenames_list.add(bean);
							}
						}
					
					// Only subfolders are shown, because the picker chooses a destination folder,
					// not a file.
					final DialogAdaper adaper=new DialogAdaper(filenames_list);
			        copyListView.setAdapter(adaper);

				}
			}
	
	/**
	 * Runs only when onCreate found a connection.
	 */
	private void nativebanner() {
	     
	        // Shows the ad view and loads a request built by Utilities.adRequest. The listener
	        // methods below only call through to their defaults.
	        final NativeExpressAdView nativeexpress=(NativeExpressAdView) Audio_activity.this.findViewById(R.id.nativeadd);
	       nativeexpress.setVisibility(View.VISIBLE);
	       AdRequest adRequest = Utilities.adRequest(this);
	    	nativeexpress.loadAd(adRequest);
	    	nativeexpress.setAdListener(new AdListener() {
	            
	           @Override
	            public void onAdClosed() {
	                 super.onAdClosed();
	           }
	 
	            @Override
	            public void onAdLoaded() {

	               super.onAdLoaded();
	           }

		@Override
		public void onAdFailedToLoad(int errorcode) {
               super.onAdFailedToLoad(errorcode);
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
