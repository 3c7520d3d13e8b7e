/*
 * Mutable result of getBestLocation: coordinates plus the provider name, which stays null when no
 * fix was found.
 */
package com.dranelio.iphonelaunche.applethemer.data;

class LocationResult {
   double latitude;
   double longitude;
   final LocationHelper owner;
   String provider;

   LocationResult(LocationHelper owner) {
      this.owner = owner;
      this.provider = null;
   }
}
