/*
 * Checks, on Robolectric's application, that clearing the default sign-in account deletes the
 * default pointer and both entries keyed by its id. Another account's entries stay, and a second
 * clear with no default removes nothing.
 */
package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInStoreTest {
    @Test
    public void clearingTheDefaultAccountRemovesOnlyItsKeys() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
        // Seeds the store: the default points at id 42, and ids 42 and 7 each have an account and
        // an options entry. commit() writes synchronously, so the store sees all five keys before
        // the clear runs.
        prefs.edit().putString("defaultGoogleSignInAccount", "42")
                .putString("googleSignInAccount:42", "a").putString("googleSignInOptions:42", "o")
                .putString("googleSignInAccount:7", "b").putString("googleSignInOptions:7", "p").commit();

        SignInStore.getInstance(context).clearDefaultAccount();
        assertEquals(new HashSet<>(Arrays.asList("googleSignInAccount:7", "googleSignInOptions:7")),
                prefs.getAll().keySet());

        // With no default left, a second clear removes nothing more.
        SignInStore.getInstance(context).clearDefaultAccount();
        // The two survivors are the entries for id 7, so the first clear removed exactly three
        // keys.
        assertEquals(2, prefs.getAll().size());
    }
}
