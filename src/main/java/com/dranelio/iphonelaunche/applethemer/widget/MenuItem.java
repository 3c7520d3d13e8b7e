package com.dranelio.iphonelaunche.applethemer.widget;

/**
 * A single menu entry. The meaning of value depends on type: an SMS target, a phone number, or a
 * theme name.
 */
class MenuItem {
	
	final Touch3DLayer layer;

	MenuItemType type;
	
	String label;
	String value;
	/**
	 * Holds the entry's position in the menu.
	 */
	int order;
	
	public MenuItem(Touch3DLayer layer, MenuItemType type, String label, String value, int order) {
		this.layer = layer;
		this.type = type;
		this.label = label;
		this.value = value;
		this.order = order;
	}

}
