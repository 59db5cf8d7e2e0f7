package com.google.firebase.messaging;

/** Test-only: makes the messaging stand-in's token request fail, or work again. */
public final class TestMessaging {
    public static void failToken(boolean fail) {
        FirebaseMessaging.failure = fail ? new java.io.IOException("SERVICE_NOT_AVAILABLE") : null;
    }
}
