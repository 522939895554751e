/*
 * Starts Send with intents that carry either a msg extra or a CONNECT or DISCONNECT action. Only
 * messages sent between connect and disconnect may reach the watch, and disconnect makes the
 * service stop itself. Pausing Configuration must have the same effect.
 */
package de.prinomex.circles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class SendTest extends AppTest {

    private static void start(String action, String msg) {
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(),
                Send.class).setAction(action).putExtra("msg", msg));
    }

    @Test
    public void relaysOnlyWhileConnectedAndStopsOnDisconnect() throws Exception {
        // This is sent before CONNECT, so it is dropped rather than held back for later.
        start(null, "int@before@1");
        start("CONNECT", null);
        start(null, "int@while@2");
        assertEquals(Arrays.asList("int@while@2"), watch());
        assertFalse(shadowOf(service()).isStoppedBySelf());

        start("DISCONNECT", null);
        start(null, "int@after@3");
        assertEquals(Arrays.asList("int@while@2"), watch());
        assertTrue(shadowOf(service()).isStoppedBySelf());
    }

    @Test
    public void pausedScreenDisconnectsTheRelay() throws Exception {
        open();
        screen.pause();
        ((CheckBox) view(R.id.outter, R.id.top)).performClick();
        // The pause disconnected the relay, so the later checkbox change reaches nothing.
        assertEquals(Arrays.asList(), watch());
        assertTrue(shadowOf(service()).isStoppedBySelf());
    }
}
