package es.renleza.laranadetrespatasfull;

// Recibe el nuevo token de Firebase desde MyFirebaseInstanceIdService
    public interface FirebaseChangeTokenListener {
        /**
         * The token can be null because onTokenRefresh passes getToken's result straight through.
         */
        void onFirebaseTokenChange(String token);
    }
