package com.dranelio.iphonelaunche.applethemer;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the city database as the user types; an empty box shows every city again.
 */
class CitySearchWatcher implements TextWatcher {
    final CityListActivity owner;

    CitySearchWatcher(CityListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty box goes through refreshCities, not a search for the empty string.
        if (s.length() == 0) {
            owner.refreshCities();
        } else {
            // This gets the box's whole text after each edit, not only the typed part.
            owner.searchCities(s.toString());
        }
    }
}
