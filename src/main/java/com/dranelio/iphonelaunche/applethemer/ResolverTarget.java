package com.dranelio.iphonelaunche.applethemer;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

final class ResolverTarget {
    final ResolverActivity activity;
    Drawable icon;
    ResolveInfo resolveInfo;
    CharSequence subLabel;
    CharSequence label;
    Intent intent;

    ResolverTarget(ResolverActivity activity, ResolveInfo resolveInfo, CharSequence label, CharSequence subLabel, Intent intent) {
        this.activity = activity;
        this.resolveInfo = resolveInfo;
        this.label = label;
        this.subLabel = subLabel;
        this.intent = intent;
    }
}
