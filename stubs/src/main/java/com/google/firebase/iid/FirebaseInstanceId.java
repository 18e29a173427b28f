package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * Stand-in for Firebase Instance ID: the served firebase-iid gets its token from Google Play services
 * for a Firebase project, neither of which is here. Per Firebase app it hands out one made-up
 * instance id and messaging token, kept in the app's preferences; no messaging service is asked.
 */
public class FirebaseInstanceId {

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        return new FirebaseInstanceId(app);
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences preferences = app.getApplicationContext()
                .getSharedPreferences("firebase_instance_id_" + app.getName(), 0);
        if (!preferences.contains("id")) {
            String id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).putString("token", id + ":" + app.getOptions().getGcmSenderId()).apply();
        }
        final String id = preferences.getString("id", null);
        final String token = preferences.getString("token", null);
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
