/*
 * Mutable pair of city and country names that LocationHelper fills in.
 */
package com.dranelio.iphonelaunche.applethemer.data;

public class CityInfo {
   public String city;
   public String country;
}
