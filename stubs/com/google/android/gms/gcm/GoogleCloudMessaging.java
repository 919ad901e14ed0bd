// Stand-in for Google Cloud Messaging (Play Services gcm): registration and message-type lookup.
// It stands in for the device registration service: register() derives the registration token
// locally from the sender ids and the app's package, so the same app and senders always get the
// same token. Incoming messages are read from the "message_type" Intent extra.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class GoogleCloudMessaging {

    /** A message sent upstream could not be delivered. */
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    /** The server deleted pending messages. */
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    /** A regular message; also assumed when the Intent names no type. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    /** One instance per process, bound to the application context. */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new GoogleCloudMessaging(appContext != null ? appContext : context);
        }
        return instance;
    }

    /**
     * Registers the app for messages from the given senders and returns its registration token.
     * The token is a digest of the package name and the (sorted) sender ids.
     *
     * @throws IOException when no sender id is given
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("no sender id given");
        }
        String[] sorted = senderIds.clone();
        for (String id : sorted) {
            if (id == null || id.isEmpty()) {
                throw new IOException("empty sender id");
            }
        }
        Arrays.sort(sorted);
        // The token is computed locally without any network call; the real register() contacts the
        // GCM servers, blocks, and throws IOException when they cannot be reached.
        StringBuilder source = new StringBuilder(context.getPackageName());
        for (String id : sorted) {
            source.append('|').append(id);
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(source.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder();
            for (byte b : hash) {
                token.append(String.format("%02x", b & 0xff));
            }
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("cannot derive token", e);
        }
    }

    /** The type of a received message: the "message_type" extra, or MESSAGE_TYPE_MESSAGE. */
    public String getMessageType(Intent intent) {
        if (intent == null) {
            return null;
        }
        // Any Intent is read here; the real method returns null unless the Intent's action is the
        // GCM receive action.
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
