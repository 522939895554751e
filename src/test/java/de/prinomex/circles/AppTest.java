/*
 * Base of the Robolectric tests: before each test it resets static state, registers a fresh
 * billing service for the app to bind and creates one Send service. Tests call open() first,
 * because view() reads the activity that open() sets. watch() then delivers the queued start
 * intents to Send and returns what MessageApi recorded.
 */
package de.prinomex.circles;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.PlayStore;
import com.google.android.gms.wearable.MessageApi;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.List;

/** Launches the app as the start does, with the static state of an earlier test cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    PlayStore store;
    ActivityController<Configuration> screen;
    Configuration activity;
    private ServiceController<Send> send;

    @Before
    public void freshProcess() throws Exception {
        // PRO_VERSION and Send.apiClient are static, so they would keep an earlier test's values
        // in the same JVM; reflection resets both to their starting values.
        clear(Configuration.class, "PRO_VERSION", false);
        clear(Send.class, "apiClient", null);
        // RECEIVED is static too; clearing it means each test compares only the messages sent
        // during that test.
        MessageApi.RECEIVED.clear();
        store = PlayStore.register();
        send = Robolectric.buildService(Send.class).create();
    }

    private static void clear(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    Configuration open() {
        screen = Robolectric.buildActivity(Configuration.class).setup();
        return activity = screen.get();
    }

    <T extends View> T view(int block, int id) {
        // block is a container id and id a view inside it, so the same child id can be told apart
        // in each circle's block; the cast to T is unchecked.
        return (T) activity.findViewById(block).findViewById(id);
    }

    /** Hands Send its intents and answers what the stand-in watch has received. */
    List<String> watch() throws InterruptedException {
        Start.relay(send);
        return MessageApi.RECEIVED;
    }

    Send service() {
        return send.get();
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Depth-first search that checks root itself first; it returns the first view of the type, or
     * null when none matches or root has no children.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
