/*
 * Stand-in for Google Play services' MessageApi: a message reaches the stand-in watch only from a connected
 * client and addressed to its node. The watch keeps each message's path in order in RECEIVED and prints it.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageApi {

    public static final List<String> RECEIVED = new CopyOnWriteArrayList<String>();

    public PendingResult<Boolean> sendMessage(GoogleApiClient client, String nodeId, String path,
                                              byte[] data) {
        // Ignores the data bytes and returns a Boolean, where the real API returns a
        // SendMessageResult.
        boolean delivered = client.isConnected() && NodeApi.WATCH.getId().equals(nodeId);
        if (delivered) {
            RECEIVED.add(path);
            System.out.println("watch received: " + path);
        }
        return new PendingResult<Boolean>(delivered);
    }
}
