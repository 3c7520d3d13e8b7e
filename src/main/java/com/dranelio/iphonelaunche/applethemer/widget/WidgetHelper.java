package com.dranelio.iphonelaunche.applethemer.widget;

public class WidgetHelper {
    public static String stepOneName;
    public static String stepTwoName;

    public static void finishGuide() {
    }

    public static void refresh() {
    }
}
