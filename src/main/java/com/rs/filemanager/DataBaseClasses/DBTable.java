/*
 * SQLite helper for the FileManagerHistory database, whose single table, history, holds an integer
 * id and a text path; DBController uses its name constants.
 */
package com.rs.filemanager.DataBaseClasses;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class DBTable extends SQLiteOpenHelper
{
	// database and table creation 
	static final String DbName="FileManagerHistory";
	/**
	 * The version stays at 1, so onUpgrade runs only once this number is raised.
	 */
	static final int DbVersion=1;
	
	Context context;
	// table related 
	public static final String History ="history";
	/**
	 * An INTEGER PRIMARY KEY column aliases SQLite's rowid, so inserts that omit it get an id
	 * assigned.
	 */
	public static final String Id="id";
	public static final String Path = "path";
	
	
	public DBTable(Context context) 
	{
		super(context, DbName, null, DbVersion);
		this.context = context;
	}
	// Create table for history
	public static final String HistTable= "create table "+History+"("+
			Id+" INTEGER PRIMARY KEY, "
			+Path+" TEXT );";
	
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL(HistTable);
		// Runs only when the database file is first created, so the toast shows once per install.
		Toast.makeText(context, "Table is Created", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXIST"+HistTable);
		Toast.makeText(context, "Table is droped", Toast.LENGTH_SHORT).show();
	}

}
