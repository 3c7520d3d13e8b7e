/*
 * Local Binder for the ObjectWrapper interface: the constructor registers it under a descriptor
 * string, asInterface turns a binder back into an ObjectWrapper, and onTransact handles only the
 * interface-descriptor query, passing other codes to Binder.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ObjectWrapperStub extends Binder implements ObjectWrapper {
    public ObjectWrapperStub() {
        attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
    }

    public static ObjectWrapper asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // This finds a local object only when the binder lives in this process and was attached
        // under the same descriptor; otherwise a proxy wraps the binder.
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
        if (iInterface == null || !(iInterface instanceof ObjectWrapper)) {
            return new ObjectWrapperProxy(binder);
        }
        return (ObjectWrapper) iInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // The reply is the descriptor string.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.gms.dynamic.IObjectWrapper");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
