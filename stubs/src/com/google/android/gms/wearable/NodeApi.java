/* Stand-in for Google Play services' NodeApi: a connected client sees the one stand-in watch, WATCH; else none. */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.Collections;
import java.util.List;

public class NodeApi {

    public static final Node WATCH = new Node("stand-in-watch");

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult(
                client.isConnected() ? Collections.singletonList(WATCH) : Collections.<Node>emptyList()));
    }

    /**
     * Has no getStatus, unlike the real result, which also reports a Status.
     */
    public static class GetConnectedNodesResult {

        private final List<Node> nodes;

        GetConnectedNodesResult(List<Node> nodes) {
            this.nodes = nodes;
        }

        public List<Node> getNodes() {
            return nodes;
        }
    }
}
