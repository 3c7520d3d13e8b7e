/*
 * Read-only targeting data: birthday, gender code, keyword set, location, and flags for testing,
 * family design and child-directed treatment.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public interface TargetingInfo {
    Date getBirthday();

    int getGender();

    Set getKeywords();

    Location getLocation();

    boolean isDesignedForFamilies();

    boolean isTesting();

    int taggedForChildDirectedTreatment();
}
