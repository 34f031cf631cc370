/*
 * Stand-in for the Cast library's CastRemoteDisplayLocalService (a remote display device service,
 * not rebuilt here). No served play-services-cast has the members that StopCompleteListener calls,
 * so this plain class holds just those: the log call, the callbacks reference, the Callbacks
 * interface and the hand-on step.
 */
package com.google.android.gms.cast;

import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

public class CastRemoteDisplayLocalService {

    public interface Callbacks {
        void onRemoteDisplaySessionError(Status errorReason);
    }

    WeakReference<Callbacks> zzeuw = new WeakReference<>(null);

    void zzeb(String message) {
        Log.d("CastRemoteDisplayLocalService", message);
    }

    static void access$4200(CastRemoteDisplayLocalService service, Object next) {
        // No remote display to hand on to here.
    }
}
