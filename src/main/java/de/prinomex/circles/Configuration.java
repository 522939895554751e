/*
 * Hosts the watch-face settings screen and checks whether the pro item is owned. The activity adds
 * a ConfigurationFragment whose controls load values from the "design" preferences. Each change is
 * written back to those preferences and also sent to the Send service as a "type@key@value"
 * string. Send is told to connect while the activity is resumed and to disconnect when it pauses.
 * Ownership is read from the billing service or from a purchase result. It is cached as "pro" in
 * the "settings" preferences, and the fragment's bought() then unlocks the inner circle.
 */
package de.prinomex.circles;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.HashMap;
import java.util.LinkedHashMap;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.json.JSONObject;

public class Configuration extends Activity {

    /**
     * Static, so it outlives one activity instance and is shared with the fragment, which reads it
     * when building its views to decide whether the inner circle stays locked.
     */
    private static boolean PRO_VERSION = false;
    private ConfigurationFragment fragment;
    private IInAppBillingService mService;
    private boolean mBound;
    /**
     * Only bound while pro is not yet known. On connect it asks the billing service for owned
     * items, so a purchase made earlier or on another install unlocks the UI without a new
     * purchase.
     */
    private final ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            try {
                // The 3 is the billing API version that is also passed to getBuyIntent in buy(). A
                // null continuation token asks for the first page of owned in-app items.
                Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
                int response = ownedItems.getInt("RESPONSE_CODE");
                if (response == 0) {
                    // Both checks are needed because the item list may be absent. The flag becomes
                    // true only when the owned list contains the pro product id.
                    PRO_VERSION = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST") != null
                            && ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")
                            .contains("de.prinomex.circles.pro");
                    // Uses commit() rather than apply() so the cached flag is written before the
                    // next onCreate reads it.
                    getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                            .putBoolean("pro", PRO_VERSION).commit();
                    // Only unlocks and never relocks, and is skipped while no fragment exists.
                    if (PRO_VERSION && fragment != null) fragment.bought();
                }
            } catch (RemoteException e) {
                Toast.makeText(Configuration.this, e.getClass().getName() + ": " + e.getMessage(),
                        Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configuration);
        fragment = new ConfigurationFragment();
        // A fresh fragment is created each time. When restoring, replace swaps out the fragment
        // the framework re-added, so the field always points at the fragment on screen and
        // bought() reaches it.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        } else {
            getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
        // OR-ing keeps a true value already set in this process, so a cached pro flag can never be
        // cleared here.
        PRO_VERSION |= getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("pro", false);
        // Skips billing entirely once pro is known. mBound records that onDestroy must unbind.
        if (!PRO_VERSION) {
            bindService(new Intent(
                    "com.android.vending.billing.InAppBillingService.BIND").setPackage(
                    "com.android.vending"), mServiceConn, Context.BIND_AUTO_CREATE);
            mBound = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only if onCreate bound, because unbinding a connection that was never bound
        // throws.
        if (mBound) {
            unbindService(mServiceConn);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // 42 matches the request code that buy() passes to startIntentSenderForResult. Results for
        // other codes, or cancelled flows, leave the flag untouched.
        if (requestCode == 42) {
            if (responseCode == RESULT_OK) {
                int response = intent.getIntExtra("RESPONSE_CODE", 0);
                if (response == 0) {
                    try {
                        JSONObject jo = new JSONObject(intent.getStringExtra("INAPP_PURCHASE_DATA"));
                        // The purchase counts only if the product id matches and the developer
                        // payload equals the package name, which buy() sent as the payload.
                        PRO_VERSION = jo.getString("productId").equals("de.prinomex.circles.pro") &&
                                jo.getString("developerPayload").equals(getPackageName());
                        getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                                .putBoolean("pro", PRO_VERSION).commit();
                        // Bad or missing purchase JSON lands in the catch below and is shown as a
                        // toast, leaving the stored flag as it was.
                        if (PRO_VERSION && fragment != null) fragment.bought();
                    } catch (Exception e) {
                        Toast.makeText(this, e.getClass().getName() + ": " + e.getMessage(),
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ties the wearable connection to the foreground: resume sends CONNECT so later "msg"
        // intents have a client to use.
        startService(new Intent(this, Send.class).setAction("CONNECT"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause sends DISCONNECT, which also stops the Send service.
        startService(new Intent(this, Send.class).setAction("DISCONNECT"));
    }

    /**
     * Requires mService to be connected. Launches the billing purchase flow, and its result
     * returns through onActivityResult with request code 42.
     */
    public void buy() {
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName()
                    , "de.prinomex.circles.pro", "inapp"
                    , getPackageName());
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response == 0) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // The three zeros are no fill-in intent flags and no extra flags, so the purchase
                // intent is sent unchanged.
                startIntentSenderForResult(pendingIntent.getIntentSender(),
                        42, null, 0, 0, 0);
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getClass().getName() + ": " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds one settings panel per circle and per center-text line. Every control carries a tag
     * that serves both as its preference key and as the key in the message sent to the watch.
     */
    public static class ConfigurationFragment extends Fragment
            implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
            AdapterView.OnItemSelectedListener {

        /**
         * Separates type, key and value in every message, e.g. "int@outterColor@-16777216".
         */
        private static final String LIMITER = "@";
        /**
         * Time.format patterns offered for the center text. The last entry is a marker that opens
         * a dialog for a user-entered pattern, and spinner positions index directly into this
         * array.
         */
        private static final String[] CENTER_TEXT_VALUE =
                {"%A, %d", "%a, %d", "%A", "%d", "%D", "%x", "%d. %B", "%d %b", "%H:%M",
                        "%I:%M %p", "Custom"};
        /**
         * Default circle colors, picked by each circle's position in the loop (outter 0, middle 1,
         * inner 2).
         */
        private static final int[] DEFAULT_COLORS =
                {Color.parseColor("#33B5E5"), Color.parseColor("#FFBB33"),
                        Color.parseColor("#FF4444")};

        /**
         * Needs the fragment view to exist. It hides the lock overlay on the inner circle so its
         * controls become reachable.
         */
        public void bought() {
            getView().findViewById(R.id.inner).findViewById(R.id.lock).setVisibility(View.GONE);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_configuration, container, false);

            final SharedPreferences prefs = getActivity().getSharedPreferences("design",
                    Context.MODE_PRIVATE);
            ColorPreview backgroundColor = (ColorPreview) rootView.findViewById(
                    R.id.backgroundColor);
            backgroundColor.setTag("backgroundColor");
            backgroundColor.setColor(
                    prefs.getInt((String) backgroundColor.getTag(), Color.BLACK));
            backgroundColor.setOnClickListener(this);

            // LinkedHashMap keeps insertion order, so defaultIndex lines up outter=0, middle=1,
            // inner=2 for the info and color defaults.
            HashMap<String, Integer> circles = new LinkedHashMap<String, Integer>(2);
            circles.put("outter", R.id.outter);
            circles.put("middle", R.id.middle);
            circles.put("inner", R.id.inner);

            ArrayAdapter<String> circleInfoAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item,
                    new String[]{"Hour", "Minute", "Second", "Hide circle"}
            );
            // Also serves as the default info spinner position, so the defaults are outter Hour,
            // middle Minute, inner Second.
            int defaultIndex = 0;
            for (final String circle : circles.keySet()) {
                final View circleRoot = rootView.findViewById(circles.get(circle));
                // The inner circle's lock stays visible and opens the purchase flow until pro is
                // owned. Other circles never show it.
                if (circle.equals("inner") && !PRO_VERSION) {
                    circleRoot.findViewById(R.id.lock).setOnClickListener(this);
                } else {
                    circleRoot.findViewById(R.id.lock).setVisibility(View.GONE);
                }
                TextView title = (TextView) circleRoot.findViewById(
                        R.id.Title);
                title.setText(circle + " circle");

                Spinner info = (Spinner) circleRoot.findViewById(R.id.info);
                info.setAdapter(circleInfoAdapter);
                info.setTag(circle + "Info");
                // Keys are built as circle plus suffix, e.g. "middleInfo". Passing false means the
                // selection is set without animation.
                info.setSelection(prefs.getInt(circle + "Info", defaultIndex), false);
                info.setOnItemSelectedListener(this);

                CheckBox top = (CheckBox) circleRoot.findViewById(R.id.top);
                top.setTag(circle);
                // The listener is attached before setChecked below, so restoring a saved true also
                // hides the length controls and re-sends the value. A stored false matches the
                // unchecked default and fires nothing.
                top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        circleRoot.findViewById(R.id.Length)
                                .setVisibility(isChecked ? View.GONE : View.VISIBLE);
                        circleRoot.findViewById(R.id.LengthLabel)
                                .setVisibility(isChecked ? View.GONE : View.VISIBLE);
                        circleRoot.findViewById(R.id.GradientLength)
                                .setVisibility(isChecked ? View.GONE : View.VISIBLE);
                        circleRoot.findViewById(R.id.GradientLengthLabel)
                                .setVisibility(isChecked ? View.GONE : View.VISIBLE);
                        // The tag is the circle name, giving keys such as "innerTop".
                        prefs.edit().putBoolean(buttonView.getTag() + "Top", isChecked).apply();
                        getActivity().startService(
                                new Intent(getActivity(), Send.class).putExtra("msg",
                                        "boolean" + LIMITER + buttonView.getTag() + "Top" +
                                                LIMITER + isChecked)
                        );
                    }
                });
                // Restores the saved state, and the listener above acts on it.
                top.setChecked(prefs.getBoolean(circle + "Top", false));

                ColorPreview Color = (ColorPreview) circleRoot.findViewById(
                        R.id.Color);
                ColorPreview TextColor = (ColorPreview) circleRoot
                        .findViewById(R.id.TextColor);
                Color.setTag(circle + "Color");
                TextColor.setTag(circle + "TextColor");

                // Both the ring and its text default to the same color for that circle.
                Color.setColor(prefs.getInt((String) Color.getTag(), DEFAULT_COLORS[defaultIndex]));
                TextColor.setColor(prefs.getInt((String) TextColor.getTag(),
                        DEFAULT_COLORS[defaultIndex]));

                Color.setOnClickListener(this);
                TextColor.setOnClickListener(this);

                EditText TextSize = (EditText) circleRoot.findViewById(R.id.TextSize);
                // Stored as a float, shown rounded, e.g. 20f shows as "20".
                TextSize.setText(String.valueOf(Math.round(prefs
                        .getFloat(circle + "TextSize", 20f))));
                TextSize.addTextChangedListener(new MyTextWatcher(circle) {
                    @Override
                    void textChanged(final String text) {
                        prefs.edit().putFloat(circle + "TextSize", Float.parseFloat(text)).apply();
                        getActivity().startService(new Intent(getActivity(), Send.class).putExtra(
                                "msg",
                                "float" + LIMITER + circle + "TextSize" + LIMITER +
                                        Float.parseFloat(text)));
                    }
                });

                SeekBar Length = (SeekBar) circleRoot.findViewById(R.id.Length);
                // Lengths are stored as fractions 0..1 and shown as progress 0..100, e.g. a stored
                // 0.5 gives progress 50. onStopTrackingTouch converts back.
                Length.setProgress((int) (prefs.getFloat(circle + "Length", 0.5f) * 100));
                Length.setTag(circle + "Length");
                Length.setOnSeekBarChangeListener(this);

                SeekBar GradientLength = (SeekBar) circleRoot
                        .findViewById(R.id.GradientLength);
                GradientLength
                        .setProgress((int) (prefs.getFloat(circle + "GradientLength", 0.2f) * 100));
                GradientLength.setTag(circle + "GradientLength");
                GradientLength.setOnSeekBarChangeListener(this);

                SeekBar Width = (SeekBar) circleRoot.findViewById(R.id.Width);
                // Width is stored as a float but used as the raw progress, truncated.
                Width.setProgress((int) prefs.getFloat(circle + "Width", 20f));
                Width.setTag(circle + "Width");
                Width.setOnSeekBarChangeListener(this);

                SeekBar Padding = (SeekBar) circleRoot.findViewById(R.id.Padding);
                // The outer circle defaults to padding 15, the others to 5. Padding is stored as
                // an int.
                Padding.setProgress(prefs.getInt(circle + "Padding", circle.equals("outter") ? 15 :
                        5));
                Padding.setTag(circle + "Padding");
                Padding.setOnSeekBarChangeListener(this);

                defaultIndex++;
            }

            HashMap<String, Integer> centerTexts = new HashMap<String, Integer>(2);
            centerTexts.put("center", R.id.center);
            centerTexts.put("center2", R.id.center2);

            String[] centerTextFormatted = new String[CENTER_TEXT_VALUE.length];
            Time time = new Time();
            time.setToNow();
            // All patterns but the last are rendered with the current time, so the spinner shows
            // examples instead of format codes.
            for (int i = 0; i < CENTER_TEXT_VALUE.length - 1; i++) {
                centerTextFormatted[i] = time.format(CENTER_TEXT_VALUE[i]);
            }
            // The "Custom" entry is kept as literal text.
            centerTextFormatted[centerTextFormatted.length - 1] =
                    CENTER_TEXT_VALUE[CENTER_TEXT_VALUE.length - 1];

            for (final String center : centerTexts.keySet()) {
                View centerRoot = rootView.findViewById(centerTexts.get(center));
                if (center.equals("center2")) {
                    TextView title = (TextView) centerRoot.findViewById(R.id.centerTitle);
                    title.setText(title.getText().toString() + " - 2nd line");
                }

                ColorPreview centerTextColor = (ColorPreview) centerRoot
                        .findViewById(R.id.centerTextColor);
                centerTextColor.setTag(center + "TextColor");
                centerTextColor.setColor(prefs.getInt((String) centerTextColor.getTag(),
                        Color.WHITE));
                centerTextColor.setOnClickListener(this);

                Spinner centerText = (Spinner) centerRoot.findViewById(R.id.centerText);
                centerText.setAdapter(new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_dropdown_item, centerTextFormatted));
                centerText.setTag(center + "Info");
                // The first line defaults to "%H:%M" (index 8) or "%I:%M %p" (index 9), following
                // the device's 24-hour setting. The second line defaults to index 0.
                centerText.setSelection(prefs.getInt(center + "Info",
                        (center.equals("center") ?
                                (DateFormat.is24HourFormat(getActivity()) ? 8 : 9) : 0)), false);
                centerText.setOnItemSelectedListener(this);

                EditText centerTextSize = (EditText) centerRoot.findViewById(R.id.centerTextSize);
                // Default sizes are 40 for the first center line and 18 for the second.
                centerTextSize.setText(String.valueOf(Math.round(prefs
                        .getFloat(center + "TextSize", (center.equals("center") ? 40 : 18)))));
                // Here the watcher's circle field holds "center" or "center2", so keys become e.g.
                // "center2TextSize".
                centerTextSize.addTextChangedListener(new MyTextWatcher(center) {
                    @Override
                    void textChanged(final String text) {
                        prefs.edit().putFloat(circle + "TextSize", Float.parseFloat(text)).apply();
                        getActivity().startService(new Intent(getActivity(), Send.class).putExtra(
                                "msg",
                                "float" + LIMITER + circle + "TextSize" + LIMITER +
                                        Float.parseFloat(text)
                        ));
                    }

                });
            }

            return rootView;
        }

        @Override
        public void onClick(final View v) {
            // All color swatches share one picker path, and the view's tag decides which
            // preference and message key is updated.
            switch (v.getId()) {
                case R.id.centerTextColor:
                case R.id.Color:
                case R.id.TextColor:
                case R.id.backgroundColor:
                    ColorPickerDialog dialog =
                            new ColorPickerDialog(getActivity(), ((ColorPreview) v).getColor());
                    dialog.setHexValueEnabled(true);
                    dialog.setAlphaSliderVisible(true);
                    dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                        @Override
                        public void onColorChanged(final int color) {
                            ((ColorPreview) v).setColor(color);
                            // The new color is shown, sent and stored. The message carries the
                            // signed ARGB int, and the picker allows alpha.
                            getActivity().startService(
                                    new Intent(getActivity(), Send.class).putExtra("msg",
                                            "int" + LIMITER + v.getTag() + LIMITER + color));
                            getActivity().getSharedPreferences("design", Context.MODE_PRIVATE)
                                    .edit()
                                    .putInt((String) v.getTag(), color).apply();
                        }
                    });
                    dialog.show();
                    break;
                case R.id.lock:
                    ((Configuration) getActivity()).buy();
                    break;
            }

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Sends and stores only when the drag ends, so one gesture yields one message instead of
         * one per progress step.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()) {
                // Width goes out as the integer progress, e.g. "float@innerWidth@20", and is
                // stored as a float.
                case R.id.Width:
                    getActivity().startService(
                            new Intent(getActivity(), Send.class).putExtra("msg",
                                    "float" + LIMITER + seekBar.getTag() + LIMITER +
                                            seekBar.getProgress()));
                    getActivity().getSharedPreferences("design", Context.MODE_PRIVATE).edit()
                            .putFloat((String) seekBar.getTag(), seekBar.getProgress()).apply();
                    return;
                case R.id.Length:
                case R.id.GradientLength:
                    getActivity().startService(
                            new Intent(getActivity(), Send.class).putExtra("msg",
                                    "float" + LIMITER + seekBar.getTag() + LIMITER +
                                            (seekBar.getProgress() / 100f)));
                    getActivity().getSharedPreferences("design", Context.MODE_PRIVATE).edit()
                            .putFloat((String) seekBar.getTag(), seekBar.getProgress() / 100f)
                            .apply();
                    return;
                // Padding stays an int in both the message and preferences.
                case R.id.Padding:
                    getActivity().startService(
                            new Intent(getActivity(), Send.class).putExtra("msg",
                                    "int" + LIMITER + seekBar.getTag() + LIMITER +
                                            seekBar.getProgress()));
                    getActivity().getSharedPreferences("design", Context.MODE_PRIVATE).edit()
                            .putInt((String) seekBar.getTag(), seekBar.getProgress()).apply();
                    return;
            }
        }

        @Override
        public void onItemSelected(final AdapterView<?> parent, View view, final int position,
                                   long id) {
            // Center-text spinners send the pattern string itself. Circle info spinners, in the
            // else branch, send only the position.
            if (parent.getId() == R.id.centerText) {
                // The last position ("Custom") opens an editor instead of sending right away.
                if (position == CENTER_TEXT_VALUE.length - 1) {
                    final Dialog d = new Dialog(getActivity());
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.custom_dialog);
                    final TextView preview = (TextView) d.findViewById(R.id.preview);
                    final EditText text = (EditText) d.findViewById(R.id.text);
                    final Time time = new Time();
                    text.addTextChangedListener(new MyTextWatcher("") {
                        @Override
                        void textChanged(final String t) {
                            time.setToNow();
                            try {
                                // The preview re-renders with the current time on each edit. A
                                // pattern that throws shows an error text instead.
                                preview.setText(time.format(t));
                            } catch (Exception e) {
                                preview.setText("ERROR - Invalid format");
                            }
                        }
                    });
                    // Loads the last saved custom pattern for this line, defaulting to "%d.%m.%y".
                    // Setting the text fires the watcher, so the preview fills at once.
                    text.setText(getActivity().getSharedPreferences("design", Context.MODE_PRIVATE)
                            .getString(parent.getTag() + "Custom", "%d.%m.%y"));
                    d.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            try {
                                // Formatting once acts as validation: if it throws, neither the
                                // message nor the preferences are changed.
                                time.format(text.getText().toString());
                                getActivity().startService(
                                        new Intent(getActivity(), Send.class).putExtra("msg",
                                                "string" + LIMITER + parent.getTag() + LIMITER +
                                                        text.getText().toString()));
                                getActivity()
                                        .getSharedPreferences("design", Context.MODE_PRIVATE)
                                        .edit()
                                        .putString(parent.getTag() + "Custom",
                                                text.getText().toString())
                                        .putInt((String) parent.getTag(), position).apply();
                            } catch (Exception e) {
                                // don't save
                            }
                            // The dialog closes whether or not the pattern was saved.
                            d.dismiss();
                        }
                    });
                    d.show();
                } else {
                    getActivity().startService(
                            new Intent(getActivity(), Send.class).putExtra("msg",
                                    "string" + LIMITER + parent.getTag() + LIMITER +
                                            CENTER_TEXT_VALUE[position]));
                    getActivity().getSharedPreferences("design", Context.MODE_PRIVATE).edit()
                            .putInt((String) parent.getTag(), position).apply();
                }
            } else {
                // For circle spinners, e.g. choosing "Second" on the middle circle sends
                // "int@middleInfo@2".
                getActivity().startService(
                        new Intent(getActivity(), Send.class).putExtra("msg",
                                "int" + LIMITER + parent.getTag() + LIMITER +
                                        position));
                getActivity().getSharedPreferences("design", Context.MODE_PRIVATE).edit()
                        .putInt((String) parent.getTag(), position).apply();
            }
        }

        @Override
        public void onNothingSelected(final AdapterView<?> parent) {
        }


        /**
         * Reduces TextWatcher to one callback and carries the key prefix for the key that
         * subclasses build.
         */
        abstract class MyTextWatcher implements TextWatcher {

            final String circle;

            private MyTextWatcher(final String s) {
                circle = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing a field neither stores nor sends a value.
                if (s.length() > 0) textChanged(s.toString());
            }

            abstract void textChanged(final String text);
        }
    }
}
