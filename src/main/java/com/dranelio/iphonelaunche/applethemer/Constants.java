/*
 * Final class that declares no members and holds no values.
 */
package com.dranelio.iphonelaunche.applethemer;

public final class Constants {
}
