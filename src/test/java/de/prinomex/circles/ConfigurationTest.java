/*
 * Changes Configuration's controls as a user would and checks each change three ways: the view
 * shows it, the design preferences store it, and watch() lists a type@key@value message path in
 * the order of the changes. Views are reached per circle block, and the main looper is idled after
 * each spinner selection so its listener has run before the next step.
 */
package de.prinomex.circles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class ConfigurationTest extends AppTest {

    @Test
    public void opensWithSavedDesignAndDefaults() {
        // Only these four keys are stored; the other checks below see the values the screen uses
        // when nothing is stored, such as size 18, width 20 and length 50.
        prefs("design").edit().putInt("backgroundColor", Color.RED).putFloat("middleTextSize", 30f)
                .putBoolean("outterTop", true).putInt("center2Info", 3).commit();
        open();

        assertEquals(Color.RED, ((ColorPreview) activity.findViewById(R.id.backgroundColor)).getColor());
        assertEquals("30", ((EditText) view(R.id.middle, R.id.TextSize)).getText().toString());
        // With outterTop stored as true, the outer circle's Length control stays hidden.
        assertEquals(View.GONE, view(R.id.outter, R.id.Length).getVisibility());
        assertEquals(3, ((Spinner) view(R.id.center2, R.id.centerText)).getSelectedItemPosition());
        assertEquals("18", ((EditText) view(R.id.center2, R.id.centerTextSize)).getText().toString());
        assertEquals(20, ((SeekBar) view(R.id.inner, R.id.Width)).getProgress());
        assertEquals(50, ((SeekBar) view(R.id.middle, R.id.Length)).getProgress());
        assertEquals("middle circle", ((TextView) view(R.id.middle, R.id.Title)).getText().toString());
        // Before any purchase, only the inner circle shows a lock.
        assertEquals(View.VISIBLE, view(R.id.inner, R.id.lock).getVisibility());
        assertEquals(View.GONE, view(R.id.outter, R.id.lock).getVisibility());
    }

    @Test
    public void pickedColourShowsIsSavedAndReachesTheWatch() throws Exception {
        open();
        // Each swatch's tag is the preference key its colour is saved under, which is read back
        // below.
        View[] swatches = {activity.findViewById(R.id.backgroundColor), view(R.id.middle, R.id.Color),
                view(R.id.outter, R.id.TextColor), view(R.id.center2, R.id.centerTextColor)};
        for (View swatch : swatches) {
            swatch.performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            // The first EditText in the picker is the hex field and the first Button is OK; the
            // alpha 0x80 checks that transparency survives.
            find(picker.getWindow().getDecorView(), EditText.class).setText("#80112233");
            find(picker.getWindow().getDecorView(), Button.class).performClick();
            assertEquals(0x80112233, ((ColorPreview) swatch).getColor());
            assertEquals(0x80112233, prefs("design").getInt((String) swatch.getTag(), 0));
        }
        // One message per pick, in click order; the int is printed signed, so 0x80112233 appears
        // as -2146360781.
        assertEquals(Arrays.asList("int@backgroundColor@" + 0x80112233, "int@middleColor@" + 0x80112233,
                "int@outterTextColor@" + 0x80112233, "int@center2TextColor@" + 0x80112233),
                watch());
    }

    @Test
    public void circleSettingsAreSavedAndReachTheWatch() throws Exception {
        open();
        ((Spinner) view(R.id.middle, R.id.info)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) view(R.id.middle, R.id.top)).performClick();
        ((EditText) view(R.id.middle, R.id.TextSize)).setText("25");
        int[] bars = {R.id.Length, R.id.GradientLength, R.id.Width, R.id.Padding};
        for (int i = 0; i < bars.length; i++) {
            SeekBar bar = view(R.id.middle, bars[i]);
            bar.setProgress(10 + i);
            // setProgress does not end a touch, so onStopTrackingTouch is called directly, as at
            // the end of a drag.
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        }

        // After info 3 and the checked top box, the middle block hides its length label and its
        // gradient bar.
        assertEquals(View.GONE, view(R.id.middle, R.id.LengthLabel).getVisibility());
        assertEquals(View.GONE, view(R.id.middle, R.id.GradientLength).getVisibility());
        // The bars map as follows: Length 10 sends 0.1 and GradientLength 11 sends 0.11 (progress
        // / 100), Width 12 goes under the float type and Padding 13 under int.
        assertEquals(Arrays.asList("int@middleInfo@3", "boolean@middleTop@true", "float@middleTextSize@25.0",
                "float@middleLength@0.1", "float@middleGradientLength@0.11", "float@middleWidth@12",
                "int@middlePadding@13"), watch());
        assertEquals(3, prefs("design").getInt("middleInfo", 0));
        assertTrue(prefs("design").getBoolean("middleTop", false));
        assertEquals(25f, prefs("design").getFloat("middleTextSize", 0), 0);
        assertEquals(0.11f, prefs("design").getFloat("middleGradientLength", 0), 0);
        assertEquals(12f, prefs("design").getFloat("middleWidth", 0), 0);
        assertEquals(13, prefs("design").getInt("middlePadding", 0));
    }

    @Test
    public void emptiedTextSizeSendsAndSavesNothing() throws Exception {
        open();
        ((EditText) view(R.id.outter, R.id.TextSize)).setText("");
        ((EditText) view(R.id.center, R.id.centerTextSize)).setText("");
        // Emptying a size field must send nothing and must store no key at all.
        assertEquals(Arrays.asList(), watch());
        assertTrue(prefs("design").getAll().isEmpty());
    }

    @Test
    public void centreLinesSendPresetAndCustomFormats() throws Exception {
        open();
        ((Spinner) view(R.id.center2, R.id.centerText)).setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) view(R.id.center, R.id.centerTextSize)).setText("30");
        ((Spinner) view(R.id.center, R.id.centerText)).setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();

        // Entry 10 of the center spinner opens a dialog for a custom format; before any typing,
        // its preview shows three dot-separated digit pairs.
        Dialog custom = ShadowDialog.getLatestDialog();
        TextView preview = (TextView) custom.findViewById(R.id.preview);
        assertTrue(preview.getText().toString().matches("\\d\\d\\.\\d\\d\\.\\d\\d"));
        ((EditText) custom.findViewById(R.id.text)).setText("%H:%M");
        // The preview follows the field as its text changes.
        assertTrue(preview.getText().toString().matches("\\d\\d:\\d\\d"));
        custom.findViewById(R.id.ok).performClick();

        // The spinners send the format string, not the index: center2's preset 8 sends %H:%M, just
        // like the custom text.
        assertEquals(Arrays.asList("string@center2Info@%H:%M", "float@centerTextSize@30.0",
                "string@centerInfo@%H:%M"), watch());
        // The preferences keep the positions instead, and store the custom text under
        // centerInfoCustom.
        assertEquals(8, prefs("design").getInt("center2Info", 0));
        assertEquals(10, prefs("design").getInt("centerInfo", 0));
        assertEquals("%H:%M", prefs("design").getString("centerInfoCustom", null));
        assertEquals(30f, prefs("design").getFloat("centerTextSize", 0), 0);
    }
}
