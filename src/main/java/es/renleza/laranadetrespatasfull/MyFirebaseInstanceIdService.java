/*
 * Forwards each refreshed Firebase instance token to one statically registered listener;
 * registering a new listener replaces the previous one.
 */
package es.renleza.laranadetrespatasfull;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService
{

    static FirebaseChangeTokenListener listener;

    public static void setFirebaseChangeTokenListener(FirebaseChangeTokenListener ls){listener = ls;}

    @Override
    public void onTokenRefresh()
    {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // With no listener set, the refreshed token is dropped, not queued.
        if (listener != null)
            listener.onFirebaseTokenChange(refreshedToken);
    }

}
