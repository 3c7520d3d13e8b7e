/*
 * Thread whose run performs LocationHelper.fetchGoogleLocation, keeping its network calls off the
 * caller's thread.
 */
package com.dranelio.iphonelaunche.applethemer.data;

class LocationThread extends Thread {
   final LocationHelper owner;

   LocationThread(LocationHelper owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.fetchGoogleLocation();
   }
}
