package com.dranelio.iphonelaunche.applethemer.data;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads a provider Uri: its first path segment names the table, and a second one is a row id that
 * is joined to the selection as its first argument.
 */
class UriQuery {
    final String table;
    final String where;
    final String[] args;

    UriQuery(Uri uri) {
        this(uri, null, null);
    }

    UriQuery(Uri uri, String selection, String[] selectionArgs) {
        table = uri.getPathSegments().get(0);
        if (uri.getPathSegments().size() > 1) {
            where = TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
            args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
            // parseId reads the last path segment. With selectionArgs ["x"], args becomes [id,
            // "x"].
            args[0] = String.valueOf(ContentUris.parseId(uri));
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
        } else {
            where = selection;
            args = selectionArgs;
        }
    }
}
