/*
 * Client-side wrapper that holds a remote IBinder and returns it from asBinder.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.os.IBinder;

class ObjectWrapperProxy implements ObjectWrapper {
    private IBinder remote;

    ObjectWrapperProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
