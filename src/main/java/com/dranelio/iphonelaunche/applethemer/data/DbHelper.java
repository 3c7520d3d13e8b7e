/*
 * Opens the "laucher.db" SQLite database at schema version 1. It creates an app table and a folder
 * table that both place items by page and position and store icons as blobs.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DbHelper extends SQLiteOpenHelper {
   private Context context;

   public DbHelper(Context context) {
      super(context, "laucher.db", null, 1);
      this.context = context;
   }

   @Override
   public void onCreate(SQLiteDatabase database) {
      database.execSQL("CREATE TABLE IF NOT EXISTS appinfo_table  (_id INTEGER PRIMARY KEY AUTOINCREMENT, package VARCHAR, activity VARCHAR, title VARCHAR, folder_id LONG, page INTEGER, position INTEGER, issystem INTEGER, icon BLOB)");
      database.execSQL("CREATE TABLE IF NOT EXISTS folderinfo_table  (_id INTEGER PRIMARY KEY AUTOINCREMENT, folder_id LONG, title VARCHAR, page INTEGER, position INTEGER, icon BLOB)");
   }

   @Override
   public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      // Re-running onCreate keeps existing tables and rows, since both statements use IF NOT
      // EXISTS, and adds no columns to tables that already exist.
      if(oldVersion != 1) {
         this.onCreate(database);
      }
   }
}
