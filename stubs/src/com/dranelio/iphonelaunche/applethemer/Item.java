// Stand-in for a type of the banner-ad SDK, which can't be had here: an item that ad events name.
package com.dranelio.iphonelaunche.applethemer;

public class Item {
}
