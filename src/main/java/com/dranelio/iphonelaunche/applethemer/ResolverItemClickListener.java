package com.dranelio.iphonelaunche.applethemer;

import android.view.View;

/**
 * A tap on a row of ResolverActivity starts that home app.
 */
class ResolverItemClickListener implements View.OnClickListener {
    final ResolverActivity owner;
    final ResolverTarget target;

    ResolverItemClickListener(ResolverActivity owner, ResolverTarget target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // The target was fixed when the row was bound; startTarget also closes the list.
        owner.startTarget(target);
    }
}
