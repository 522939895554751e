/* Stand-in for Google Play services' wearable Node: a connected device, known by its id. */
package com.google.android.gms.wearable;

/**
 * A class here; the real Node is an interface.
 */
public class Node {

    private final String id;

    public Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
