package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;

/**
 * A shortcut or folder cell on the desktop, kept in folderinfo_table.
 */
class ShortcutInfo {

    /**
     * Deletes every row at that page and position, and none if no cell is there.
     */
    static void removeAt(Context context, int page, int position) {
        context.getContentResolver().delete(Provider.folderInfoUri, "page=? and position=?",
                new String[] { String.valueOf(page), String.valueOf(position) });
    }
}
