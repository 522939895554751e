/*
 * Stand-in for Google Play services' Wearable API and the paired watch, which cannot run here.
 * While a client is connected, NodeApi reports the one stand-in watch node; MessageApi keeps each message
 * sent to it in order (MessageApi.RECEIVED) and prints it.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/**
 * Lacks the real Wearable's other entry points, such as DataApi.
 */
public class Wearable {

    public static final Api API = new Api();
    public static final NodeApi NodeApi = new NodeApi();
    public static final MessageApi MessageApi = new MessageApi();
}
