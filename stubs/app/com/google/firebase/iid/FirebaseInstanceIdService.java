/*
 * Stand-in for Firebase's FirebaseInstanceIdService (no registry serves the Firebase instance id
 * library): the service Firebase calls when this install's token changes. It binds to nothing.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
