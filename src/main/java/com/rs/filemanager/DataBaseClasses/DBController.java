/*
 * Stores and reads file paths in DBTable's history table. Each public operation opens a fresh
 * DBTable helper, does its work and closes it, so callers never call openToWrite or openToRead
 * themselves.
 */
package com.rs.filemanager.DataBaseClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DBController {
	
	Context context;
	DBTable dbTable;
	SQLiteDatabase database;
	public DBController(Context context) 
	{
		this.context = context;
	}
	
	public DBController openToWrite() throws SQLException 
	{
		dbTable =new DBTable(context);
		database=dbTable.getWritableDatabase();
		return this;
	}
	public DBController openToRead() throws SQLException 
	{
		dbTable =new DBTable(context);
		database=dbTable.getReadableDatabase();
		return this;
	}
	public void close() 
	{
		dbTable.close();
	}
	
	/**
	 * Deleting matching rows first keeps one row per path, so re-inserting a path moves it to a
	 * new id; the result is the new row id, or -1 if the insert fails.
	 */
	public long insert(String path)
	{
		openToWrite();
		database.delete(DBTable.History, DBTable.Path+"=?", new String[]{path});
		ContentValues contentValues=new ContentValues();
		contentValues.put(DBTable.Path, path);
		long rowId=database.insert(DBTable.History, null, contentValues);
		close();
		return rowId;
	}
	
	
	public ArrayList<String> read(){
		openToRead();
		ArrayList<String> paths = new ArrayList<String>();
		// There is no ORDER BY, so rows come back in whatever order SQLite yields; an empty table
		// gives an empty list.
		Cursor cursor = database.rawQuery("SELECT * FROM "+DBTable.History, null);
		if (cursor!=null && cursor.moveToFirst()) {
			do {
				paths.add(cursor.getString(cursor.getColumnIndex(DBTable.Path)));
			} while (cursor.moveToNext());
		}
		if (cursor!=null) {
			cursor.close();
		}
		close();
		return paths;
	}
	
	
	public void clearAll()
	{
		openToWrite();
		// Removes every row but keeps the table.
		database.execSQL("delete from "+DBTable.History);
		close();
	}

}
