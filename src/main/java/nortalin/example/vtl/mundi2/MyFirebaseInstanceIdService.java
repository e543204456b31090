/*
 * Receives Firebase instance-ID token refresh callbacks and does nothing with the new token.
 */
package nortalin.example.vtl.mundi2;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
    }
}
