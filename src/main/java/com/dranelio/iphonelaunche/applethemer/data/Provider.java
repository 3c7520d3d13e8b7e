/*
 * Serves the launcher's app and folder tables through a ContentProvider backed by DbHelper. The
 * table, where clause and arguments for each call come from a UriQuery built from the URI and
 * selection. Deletes and updates that change at least one row, and inserts that succeed, notify
 * observers unless the URI's notify parameter says otherwise.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class Provider extends ContentProvider {
   private SQLiteOpenHelper dbHelper;
   /**
    * Both URIs carry notify=true, so changes made through them are broadcast to observers.
    */
   public static final Uri folderInfoUri = Uri.parse("content://com.dranelio.iphonelaunche.applethemer.provider/folderinfo_table?notify=true");
   public static final Uri appInfoUri = Uri.parse("content://com.dranelio.iphonelaunche.applethemer.provider/appinfo_table?notify=true");

   /**
    * A missing notify parameter counts as true; only a value other than "true" suppresses the
    * change notification.
    */
   private void notifyUri(Uri uri) {
      String notify = uri.getQueryParameter("notify");
      if(notify == null || "true".equals(notify)) {
         this.getContext().getContentResolver().notifyChange(uri, null);
      }

   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      UriQuery query = new UriQuery(uri, selection, selectionArgs);
      int count = this.dbHelper.getWritableDatabase().delete(query.table, query.where, query.args);
      if(count > 0) {
         this.notifyUri(uri);
      }

      return count;
   }

   @Override
   public String getType(Uri uri) {
      UriQuery query = new UriQuery(uri, null, null);
      String type;
      // No where clause means a directory type, otherwise a single item. For example,
      // appinfo_table with no where gives "vnd.android.cursor.dir/appinfo_table".
      if(TextUtils.isEmpty(query.where)) {
         type = "vnd.android.cursor.dir/";
      } else {
         type = "vnd.android.cursor.item/";
      }

      type = type + query.table;
      return type;
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      Uri insertedUri = null;
      UriQuery query = new UriQuery(uri);
      // SQLiteDatabase.insert returns -1 on failure, so only a positive id gives a result;
      // otherwise null is returned without notifying. The notification uses the new row's URI,
      // which is the request URI with the id appended.
      long rowId = this.dbHelper.getWritableDatabase().insert(query.table, null, values);
      if(rowId > 0L) {
         insertedUri = ContentUris.withAppendedId(uri, rowId);
         this.notifyUri(insertedUri);
      }

      return insertedUri;
   }

   @Override
   public boolean onCreate() {
      this.dbHelper = new DbHelper(this.getContext());
      return true;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      UriQuery query = new UriQuery(uri, selection, selectionArgs);
      SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
      builder.setTables(query.table);
      Cursor cursor = builder.query(this.dbHelper.getWritableDatabase(), projection, query.where, query.args, null, null, sortOrder);
      // Ties the cursor to the request URI so its observers hear changes notified on that URI.
      cursor.setNotificationUri(this.getContext().getContentResolver(), uri);
      return cursor;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      UriQuery query = new UriQuery(uri, selection, selectionArgs);
      int count = this.dbHelper.getWritableDatabase().update(query.table, values, query.where, query.args);
      if(count > 0) {
         this.notifyUri(uri);
      }

      return count;
   }
}
