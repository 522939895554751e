/* Stand-in for Google Play services' PendingResult: the stand-ins do their work at once, so await() hands on the result. */
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        // Never blocks, unlike the real await.
        return result;
    }
}
