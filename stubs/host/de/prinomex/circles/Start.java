/*
 * The start: Robolectric plays the Android host. It registers the Play Store stand-in for the app's
 * bindService, opens Configuration, hands each startService intent aimed at Send to one real Send service,
 * and prints what the stand-in watch received. Run with: mvn -q test -Dtest=Start
 */
package de.prinomex.circles;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.vending.PlayStore;
import com.google.android.gms.wearable.MessageApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Start {

    private static int startId;

    @Test
    public void start() throws InterruptedException {
        PlayStore.register();
        Configuration configuration = Robolectric.buildActivity(Configuration.class).setup().get();
        relay(Robolectric.buildService(Send.class).create());
        System.out.println("Configuration is open; inner circle "
                + (configuration.findViewById(R.id.inner).findViewById(R.id.lock).isShown()
                ? "locked" : "unlocked"));
        System.out.println("the stand-in watch received " + MessageApi.RECEIVED);
    }

    /** Hands each startService intent aimed at Send to the service, and waits for its relay threads. */
    public static void relay(ServiceController<Send> send) throws InterruptedException {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()) != null; ) {
            // Intents aimed at other services are skipped here, where Android would start those
            // services.
            if (intent.getComponent() == null
                    || !intent.getComponent().getClassName().equals(Send.class.getName())) continue;
            Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
            send.withIntent(intent).startCommand(0, ++startId);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Android does not wait for a service's threads; here each new thread gets up to
                // ten seconds to finish.
                if (!before.contains(thread)) thread.join(10000);
            }
        }
    }
}
