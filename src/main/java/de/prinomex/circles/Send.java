/*
 * Forwards setting messages from the configuration screen to connected wearable nodes. A CONNECT
 * intent builds and connects a Wearable API client, and DISCONNECT disconnects it and stops the
 * service. Any other intent is treated as a message: on a background thread, each connected node
 * is asked for and sent the "msg" extra as the message path with no payload.
 */
package de.prinomex.circles;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.LinkedList;
import java.util.List;

public class Send extends Service {

    /**
     * Static and replaced on every CONNECT, so messages always use the most recent client.
     */
    private static GoogleApiClient apiClient;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            // Intents without an action, like those from the fragment, are treated as messages.
            String action = intent.getAction() == null ? "MSG" : intent.getAction();
            if (action.equals("CONNECT")) {
                // connect() does not block, so messages sent right after CONNECT may find no
                // connected nodes yet.
                apiClient = new GoogleApiClient.Builder(Send.this).addApi(Wearable.API).build();
                apiClient.connect();
            } else if (action.equals("DISCONNECT")) {
                // The null check covers a DISCONNECT that arrives before any CONNECT.
                if (apiClient != null) apiClient.disconnect();
                stopSelf();
                return START_NOT_STICKY;
            } else {
                // await() blocks, so node lookup and sending run off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (String nodeID : getNodes()) {
                            // The settings string is used as the message path. The null payload
                            // means no data bytes are sent.
                            Wearable.MessageApi.sendMessage(apiClient, nodeID,
                                    intent.getStringExtra("msg"), null).await();
                        }
                    }
                }).start();
            }
            // Sticky while in use, so the system may restart the service with a null intent, which
            // the branch below ignores.
            return START_STICKY;
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns the ids of currently connected nodes. On any failure it returns an empty list, so
     * nothing is sent.
     */
    private List<String> getNodes() {
        List<String> results = new LinkedList<String>();
        try {
            NodeApi.GetConnectedNodesResult nodes =
                    Wearable.NodeApi.getConnectedNodes(apiClient).await();
            for (Node node : nodes.getNodes()) {
                results.add(node.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }
}
