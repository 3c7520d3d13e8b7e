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

    ResolverTarget(ResolverActivity resolverActivity, ResolveInfo resolveInfo2, CharSequence charSequence, CharSequence charSequence2, Intent intent2) {
        activity = resolverActivity;
        resolveInfo = resolveInfo2;
        label = charSequence;
        subLabel = charSequence2;
        this.intent = intent2;
    }
}
