package com.dranelio.iphonelaunche.applethemer.data;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads a provider Uri: its first path segment names the table, and a second one is a row id that
 * is joined to the selection.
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
            String idWhere = "_id=" + ContentUris.parseId(uri);
            where = TextUtils.isEmpty(selection) ? idWhere : idWhere + " AND (" + selection + ")";
        } else {
            where = selection;
        }
        args = selectionArgs;
    }
}
