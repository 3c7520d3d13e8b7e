/*
 * Dialog button handler that renames the selected launcher item from the text field, then
 * dismisses the layer.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;

class RenameClickListener implements DialogInterface.OnClickListener {
	
	final Touch3DLayer layer;
	final EditText nameEdit;
	
	RenameClickListener(Touch3DLayer layer, EditText nameEdit) {
		this.layer = layer;
		this.nameEdit = nameEdit;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// An empty name or a missing selection skips the rename, but the layer is still dismissed.
		if (nameEdit.getText().toString() != null
				&& !nameEdit.getText().toString().equals("")
				&& layer.selectItem != null
				&& layer.selectItem.getItemInfo() != null) {
			// The shown title is updated first. The item's data then gets the same title and is
			// saved, so the new name persists.
			layer.selectItem.setTitle(nameEdit.getText().toString());
			LauncherItem data = layer.selectItem.getItemInfo();
			if (data != null) {
				data.title = nameEdit.getText().toString();
				LauncherItem.saveItem(layer.getContext(), data);
			}
		}
		layer.dismiss();
	}

}
