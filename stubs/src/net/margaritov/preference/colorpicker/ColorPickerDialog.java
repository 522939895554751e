/*
 * Stand-in for the colour-picker library's ColorPickerDialog, which no registry here serves: only the members
 * the app calls. It shows the colour, a hex field (#RRGGBB or #AARRGGBB) and an alpha slider; OK hands the
 * colour to the listener and closes. An invalid hex value changes nothing.
 */
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog extends Dialog {

    private int color;
    private OnColorChangedListener listener;
    private final View swatch;
    private final EditText hex;
    private final SeekBar alpha;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        // Builds no hue or saturation picker, unlike the library's dialog, so a colour can be
        // changed only by typing hex or by moving the alpha slider.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(context);
        layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        hex = new EditText(context);
        hex.setVisibility(View.GONE);
        layout.addView(hex);
        alpha = new SeekBar(context);
        alpha.setMax(255);
        alpha.setVisibility(View.GONE);
        layout.addView(alpha);
        Button ok = new Button(context);
        ok.setText("OK");
        layout.addView(ok);
        setContentView(layout);

        hex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    color = Color.parseColor(s.toString().startsWith("#") ? s.toString() : "#" + s);
                    swatch.setBackgroundColor(color);
                    alpha.setProgress(Color.alpha(color));
                } catch (IllegalArgumentException e) {
                    // not a colour: keep the last one
                }
            }
        });
        alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) showHex((progress << 24) | (color & 0xFFFFFF));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onColorChanged(color);
                dismiss();
            }
        });
        showHex(initialColor);
    }

    private void showHex(int color) {
        hex.setText(String.format("#%08X", color));
    }

    public void setHexValueEnabled(boolean enabled) {
        hex.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setAlphaSliderVisible(boolean visible) {
        alpha.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }
}
