/*
 * Keeps favourite file paths in the favorates table of the Favorates database. Every public method
 * opens a handle through Read or Write, works on it and then calls the overridden close, which
 * closes that handle.
 */
package com.rs.filemanager.DataBaseClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;

public class FavarateDB extends SQLiteOpenHelper{

	Context context;
	/**
	 * Set by Read or Write; close dereferences it, so one of those must run before close.
	 */
	SQLiteDatabase database;
	// database and table creation 
		static final String DbName="Favorates";
		static final int DbVersion=1;
		
		public static final String Favorates = "favorates";
		public static final String Id="id";
		public static final String Path = "path";
	
		public FavarateDB(Context context) 
		{
			super(context, DbName, null, DbVersion);
		}

		public static final String FavTable= "create table "+Favorates+"("+
				Id+" INTEGER PRIMARY KEY, "
				+Path+" TEXT );";

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(FavTable);
		}
		void Read() {
			database = this.getReadableDatabase();
		}

		void Write() {
			database = this.getWritableDatabase();
		}
		
		/**
		 * Each path's old rows are deleted before its insert, so a path listed twice or stored
		 * earlier ends up as one row.
		 */
		public void insert(ArrayList<String> paths)
		{
			Write();
			for (int i = 0; i < paths.size(); i++) {
				database.delete(Favorates, Path+"=?", new String[]{paths.get(i)});
				ContentValues contentValues=new ContentValues();
				contentValues.put(Path, paths.get(i));
				database.insert(Favorates, null, contentValues);
			}
			close();
		}
		
		void delete(String file) {
			Write();
			database.delete(Favorates, Path + "=?", new String[] { file });
			close();
		}

		/**
		 * Paths with no matching row simply delete nothing.
		 */
		public void removeItems(ArrayList<String> removeList){
			Write();
			for (String path : removeList) {
				database.delete(Favorates, Path + "=?", new String[]{path});
			}
			close();

		}
		public ArrayList<String>  ReadData()
		{
			Read();
			ArrayList<String> paths = new ArrayList<String>();
			// There is no ORDER BY; an empty table gives an empty list.
			Cursor cursor = database.rawQuery("SELECT * FROM "+Favorates, null);
			if (cursor!=null && cursor.moveToFirst()) {
				do {
					paths.add(cursor.getString(cursor.getColumnIndex(Path)));
					
				}while (cursor.moveToNext());
			}
			
			if (cursor != null) {
				cursor.close();
			}
			close();
			return paths;
		}
		@Override
		public void close() {
			database.close();
		}
		
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL("DROP TABLE IF EXIST"+FavTable);
		Toast.makeText(context, "Table is droped", Toast.LENGTH_SHORT).show();
	}

}
