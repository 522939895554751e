/*
 * Plain stand-in for the Play Store's billing service, which cannot run here. It answers unpaid: it owns
 * nothing, and the purchase flow of its buy intent ends RESULT_CANCELED (endPurchase). Only a test's own
 * call to own(..) makes getPurchases report a purchase.
 */
package com.android.vending;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

public class PlayStore extends IInAppBillingService.Stub {

    private final ArrayList<String> owned = new ArrayList<String>();

    /** Answers the app's bindService for the billing service with a new stand-in. */
    public static PlayStore register() {
        PlayStore store = new PlayStore();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND")
                        .setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        return store;
    }

    /** Tests only: getPurchases reports this product as owned. */
    public void own(String sku) {
        owned.add(sku);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type,
                               String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        // Lists only product ids and ignores type and packageName; the real service also returns
        // purchase data and signature lists.
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned));
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Context context = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        // The intent carries only the sku; the developerPayload, which the real service hands back
        // in the purchase data, is dropped.
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
                new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku),
                PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /** The end of the purchase flow that the activity started with a buy intent: the user leaves unpaid. */
    public void endPurchase(Activity activity) {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED,
                new Intent().putExtra("RESPONSE_CODE", 1));
    }
}
