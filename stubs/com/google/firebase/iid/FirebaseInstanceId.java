// Stand-in for Firebase's FirebaseInstanceId (the real one and its push service can't be had here):
// one random token, made on first use and kept.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId
{
    private static final FirebaseInstanceId instancia = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance()
    {
        return instancia;
    }

    public String getToken()
    {
        // Never null here, unlike Firebase's, which can be.
        return token;
    }
}
