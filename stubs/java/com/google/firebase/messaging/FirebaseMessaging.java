// Stand-in for Firebase Cloud Messaging (Google's servers are out of reach): a device token kept for the install's process and the subscribed topics;
// a set failure makes the token request fail, as on a device without Play services.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {

    static final String TOKEN = UUID.randomUUID().toString();
    public static final Set<String> TOPICS = new HashSet<>();
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    static Exception failure;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return failure == null ? Tasks.forResult(TOKEN) : Tasks.forException(failure);
    }

    public Task<Void> subscribeToTopic(String topic) {
        TOPICS.add(topic);
        return Tasks.forResult(null);
    }
}
