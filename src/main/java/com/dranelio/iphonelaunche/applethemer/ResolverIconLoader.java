package com.dranelio.iphonelaunche.applethemer;

import android.os.AsyncTask;

class ResolverIconLoader extends AsyncTask<ResolverTarget, Void, ResolverTarget> {
    final ResolverActivity activity;

    ResolverIconLoader(ResolverActivity a) {
        activity = a;
    }

    @Override
    protected ResolverTarget doInBackground(ResolverTarget... targets) {
        ResolverTarget target = targets[0];
        if (target.icon == null) {
            target.icon = activity.loadIcon(target.resolveInfo);
        }
        return target;
    }

    @Override
    protected void onPostExecute(ResolverTarget target) {
        activity.adapter.notifyDataSetChanged();
    }
}
