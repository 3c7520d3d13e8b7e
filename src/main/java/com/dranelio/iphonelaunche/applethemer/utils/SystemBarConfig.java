/*
 * One shared, mutable switch, false until some code sets it.
 */
package com.dranelio.iphonelaunche.applethemer.utils;

public class SystemBarConfig {
    public static boolean translucentEnabled = false;
}
