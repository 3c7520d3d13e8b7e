/*
 * Binder interface with no methods beyond IInterface's asBinder.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
}
