// Stand-in for a type of the banner-ad SDK, which can't be had here: the state an ad event reports.
package com.dranelio.iphonelaunche.applethemer;

public class ItemState {
}
