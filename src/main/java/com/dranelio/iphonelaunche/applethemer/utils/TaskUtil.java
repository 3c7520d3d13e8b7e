package com.dranelio.iphonelaunche.applethemer.utils;

public class TaskUtil {
    private static TaskUtil instance;
    public int percent;

    public static TaskUtil getInstance() {
        if (instance == null) {
            instance = new TaskUtil();
        }
        return instance;
    }
}
