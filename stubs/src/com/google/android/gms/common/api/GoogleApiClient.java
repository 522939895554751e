/*
 * Stand-in for Google Play services' GoogleApiClient, which cannot run here: only the members the app
 * calls. connect() connects at once; while connected, the Wearable stand-in reports its watch node.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private volatile boolean connected;

    public void connect() {
        // Connects at once, whereas the real client connects asynchronously and reports through
        // callbacks.
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
