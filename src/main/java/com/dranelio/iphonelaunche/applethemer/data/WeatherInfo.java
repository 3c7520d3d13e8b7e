package com.dranelio.iphonelaunche.applethemer.data;

/**
 * One day's weather; temperatures are whole degrees Celsius.
 */
public class WeatherInfo {
    /**
     * Holds the answer's "weekday" text, not a full date.
     */
    public String date;
    public String lowTemperature;
    public String highTemperature;
    public int iconRes;
    /** The temperature now; set on today's record (the first forecast) only. */
    public String temperature;
}
