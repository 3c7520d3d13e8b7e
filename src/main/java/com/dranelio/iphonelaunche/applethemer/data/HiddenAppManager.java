package com.dranelio.iphonelaunche.applethemer.data;

import java.util.ArrayList;
import java.util.Collection;

public class HiddenAppManager {
    private static HiddenAppManager instance;

    public static HiddenAppManager getInstance() {
        if (instance == null) {
            instance = new HiddenAppManager();
        }
        return instance;
    }

    public Collection<LauncherItem> getHiddenApps() {
        return new ArrayList<LauncherItem>();
    }
}
