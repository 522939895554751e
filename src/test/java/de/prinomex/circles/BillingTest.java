/*
 * Checks when the inner circle's lock goes away: only after an activity result that reports the
 * pro product with this app's package as developer payload, or at start-up when that product is
 * already owned. The pro flag in the settings preferences must follow the lock.
 */
package de.prinomex.circles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class BillingTest extends AppTest {

    /**
     * Delivers, under request code 42, the result of a completed purchase: response code 0 and
     * purchase JSON built from both arguments.
     */
    private void purchaseEnds(String productId, String developerPayload) {
        shadowOf(activity).callOnActivityResult(42, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\""
                        + productId + "\",\"developerPayload\":\"" + developerPayload + "\"}"));
    }

    private boolean locked() {
        return view(R.id.inner, R.id.lock).getVisibility() == View.VISIBLE;
    }

    @Test
    public void unpaidPurchaseLeavesTheInnerCircleLocked() {
        open();
        assertTrue(locked());
        view(R.id.inner, R.id.lock).performClick();
        // The lock click must launch the buy intent with code 42, which is the code purchaseEnds
        // answers.
        assertEquals(42, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        store.endPurchase(activity);
        assertTrue(locked());
        assertFalse(prefs("settings").getBoolean("pro", false));
    }

    @Test
    public void onlyTheProPurchaseForThisAppUnlocks() {
        open();
        view(R.id.inner, R.id.lock).performClick();
        purchaseEnds("de.prinomex.circles.other", activity.getPackageName());
        assertTrue(locked());
        purchaseEnds("de.prinomex.circles.pro", "another.app");
        assertTrue(locked());
        // With a default of true, this passes only if false was stored under pro, not if the key
        // is missing.
        assertFalse(prefs("settings").getBoolean("pro", true));

        purchaseEnds("de.prinomex.circles.pro", activity.getPackageName());
        assertFalse(locked());
        assertTrue(prefs("settings").getBoolean("pro", false));
    }

    @Test
    public void ownedPurchaseUnlocksAtStartUp() {
        store.own("de.prinomex.circles.pro");
        open();
        assertFalse(locked());
        assertTrue(prefs("settings").getBoolean("pro", false));
    }
}
