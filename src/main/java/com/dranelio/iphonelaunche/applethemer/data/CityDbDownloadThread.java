/*
 * Thread whose run calls CityDbUpdater.downloadCityDb with the stored context, off the caller's
 * thread.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;

class CityDbDownloadThread extends Thread {
   final CityDbUpdater owner;
   final Context context;

   CityDbDownloadThread(CityDbUpdater owner, Context context) {
      super();
      this.owner = owner;
      this.context = context;
   }

   @Override
   public void run() {
      this.owner.downloadCityDb(this.context);
   }
}
