/*
 * Interface exposing a version as both a string and an integer.
 */
package com.dranelio.iphonelaunche.applethemer;

public interface VersionInfo {
    String getVersionString();

    int getVersionNumber();
}
