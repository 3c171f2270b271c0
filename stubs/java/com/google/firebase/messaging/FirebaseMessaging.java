// Stand-in for Firebase Cloud Messaging's token service (com.google.firebase:firebase-messaging),
// which no registry serves here. It hands out a stable per-install token (a UUID kept in
// SharedPreferences) instead of asking Google's servers; no messages are ever delivered.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /**
     * Receives the push token.
     */
    public interface OnTokenListener {
        void onToken(String token);
    }

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Passes the install's token to the listener on the calling thread, creating it on first use.
     */
    public void getToken(Context context, OnTokenListener listener) {
        String token;
        synchronized (this) {
            SharedPreferences prefs = context.getSharedPreferences("firebase_messaging_stand_in", Context.MODE_PRIVATE);
            token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString("token", token).apply();
            }
        }
        // Called before getToken returns, unlike the library, whose token comes later through a
        // Task.
        listener.onToken(token);
    }
}
