/*
 * Holds ad switches and two slot numbers at their initial values: every flag starts false and both
 * locations start at 6. Only the wallpaper and theme values have getters.
 */
package com.dranelio.iphonelaunche.applethemer.data;

public class AdRule {
	private boolean searchEnabled = false;
	private boolean classifyRecommendEnabled = false;
	private boolean lockEnabled = false;
	private boolean wallpaperEnabled = false;
	private boolean themeEnabled = false;

	private boolean extraFlag = false;

	private int wallpaperLocation = 6;
	private int themeLocation = 6;

	public boolean isWallpaperEnabled() {
		return wallpaperEnabled;
	}
	
	public boolean isThemeEnabled() {
		return themeEnabled;
	}
	
	public int getWallpaperLocation() {
		return wallpaperLocation;
	}
	
	public int getThemeLocation() {
		return themeLocation;
	}
	
	@Override
	public String toString() {
		// Prints every field except extraFlag, using underscore keys such as classify_recommend
		// and wallpaper_location rather than the field names.
		return "AdRule [search=" + searchEnabled + ", classify_recommend=" + classifyRecommendEnabled + ", lock=" + lockEnabled + ", wallpaper=" + wallpaperEnabled + ", theme=" + themeEnabled + ", wallpaper_location=" + wallpaperLocation + ", theme_location=" + themeLocation + "]";
	}

}
