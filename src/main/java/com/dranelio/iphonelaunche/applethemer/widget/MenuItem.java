/*
 * One row of the 3D touch menu. MenuItemClickListener picks the row's action from type and uses
 * label or value as a number, text or theme name.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

class MenuItem {
	
	final Touch3DLayer layer;

	MenuItemType type;
	
	String label;
	String value;
	/**
	 * The row's icon, a drawable resource.
	 */
	int iconRes;
	
	public MenuItem(Touch3DLayer layer, MenuItemType type, String label, String value, int iconRes) {
		this.layer = layer;
		this.type = type;
		this.label = label;
		this.value = value;
		this.iconRes = iconRes;
	}

}
