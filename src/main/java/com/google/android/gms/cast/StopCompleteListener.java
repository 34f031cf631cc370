/*
 * Handles completion of a request to stop a cast remote display owned by
 * CastRemoteDisplayLocalService. It passes a message to zzeb describing whether the stop succeeded
 * and, on failure, sends a Status with code 2202 to the listener held in zzeuw if one is set. In
 * either case it then calls access$4200 with null.
 */
package com.google.android.gms.cast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class StopCompleteListener implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService service;

    StopCompleteListener(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.service = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            this.service.zzeb("remote display stopped");
        } else {
            this.service.zzeb("Unable to stop the remote display, result unsuccessful");
            // The listener reference is read twice; the null check skips the error callback when
            // no listener is registered.
            if (this.service.zzeuw.get() != null) {
                this.service.zzeuw.get()
                        .onRemoteDisplaySessionError(new Status(2202));
            }
        }
        CastRemoteDisplayLocalService.access$4200(this.service, null);
    }
}
