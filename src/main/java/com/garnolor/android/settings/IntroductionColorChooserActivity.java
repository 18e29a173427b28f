/*
 * Developer screen for choosing the background, primary text and secondary text colors of the
 * feature introduction. The colors are loaded once through IntroductionColorsManager into one
 * IntroductionColors holder. Each hex field passes its text to one of the holder's update methods
 * as the user types. The test button shows the introduction on the preview view only when the
 * holder reports valid colors. The save button closes the screen only when the manager's save
 * returns true, and both buttons otherwise show the same toast.
 */
package com.garnolor.android.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garnolor.android.R;

import unnamed.ClickListenerFactory;
import unnamed.FeatureIntroductionHelper;
import unnamed.IntroductionColors;
import unnamed.IntroductionColorsManager;
import unnamed.PreferenceReader;

@SuppressLint("ActivityBaseClass")
public class IntroductionColorChooserActivity extends AppCompatActivity {

    /**
     * Takes a "#"-prefixed hex string and returns its color, or null when it can't be parsed. Here
     * the holder's update methods are passed in, so every edit reaches the holder.
     */
    public interface ColorParser {
        Integer parseColor(String hexValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_introduction_color_chooser);
        setupToolbar();

        final Context context = getApplicationContext();
        final PreferenceReader preferenceReader = new PreferenceReader(context);

        final IntroductionColorsManager introductionColorsManager =
                new IntroductionColorsManager(preferenceReader, context);

        // One holder is shared by all three inputs and both buttons, so test and save see the
        // latest edits without reading the fields.
        final IntroductionColors introductionColorsHolder = introductionColorsManager.load();
        final View introductionShowView = findViewById(R.id.show_view);
        bindColorInput(R.id.background_color_view, R.id.background_color_hex,
                introductionColorsHolder.getBackgroundColor(), introductionColorsHolder::updateBackgroundColor);
        bindColorInput(R.id.primary_text_color_view, R.id.primary_text_color_hex,
                introductionColorsHolder.getPrimaryTextColor(), introductionColorsHolder::updatePrimaryTextColor);
        bindColorInput(R.id.secondary_text_color_view, R.id.secondary_text_color_hex,
                introductionColorsHolder.getSecondaryTextColor(), introductionColorsHolder::updateSecondaryTextColor);

        findViewById(R.id.test_button).setOnClickListener(ClickListenerFactory.create(v -> {
            if (introductionColorsHolder.isValid()) {
                FeatureIntroductionHelper.show(IntroductionColorChooserActivity.this,
                        introductionShowView,
                        introductionColorsHolder.getPrimaryTextColor().intValue(),
                        introductionColorsHolder.getSecondaryTextColor().intValue(),
                        introductionColorsHolder.getBackgroundColor().intValue(),
                        null);
            } else {
                Toast.makeText(getApplicationContext(), "Please set valid colors first!",
                        Toast.LENGTH_SHORT).show();
            }
        }));
        findViewById(R.id.save_button).setOnClickListener(ClickListenerFactory.create(v -> {
            // The manager's save decides whether the colors are accepted. A false return leaves
            // the screen open for correction.
            if (introductionColorsManager.save(introductionColorsHolder)) {
                Toast.makeText(getApplicationContext(), "Colors are saved", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Please set valid colors first!",
                        Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // The up button closes the screen, and the item is still passed to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.hrs_toolbar));

        final ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle("Feature Introduction colors");
        }
    }

    /**
     * Links a swatch view to a hex field. Each edit prefixes "#", for example "ff336699" becomes
     * "#ff336699", and runs colorParser. The swatch then shows the parsed color, or white with an
     * error text when the result is null.
     */
    public final void bindColorInput(int colorViewId, int hexViewId, int currentColorValue,
                                final ColorParser colorParser) {
        final TextView hexColorView = (TextView) findViewById(colorViewId);
        final EditText colorHexEdittext = (EditText) findViewById(hexViewId);
        colorHexEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final Integer parsedColor = colorParser.parseColor("#" + s.toString());
                if (parsedColor != null) {
                    hexColorView.setBackgroundColor(parsedColor);
                    // Clearing the text removes an earlier error message once a value parses
                    // again.
                    hexColorView.setText("");
                } else {
                    hexColorView.setBackgroundColor(Color.WHITE);
                    hexColorView.setText("Can't parse color hex :(");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The watcher is attached first, so setting the text below runs it once and passes the
        // stored value through the parser. The text keeps all eight digits, e.g. 0xFF336699 gives
        // "ff336699" and 0x00336699 gives "00336699".
        hexColorView.setBackgroundColor(currentColorValue);
        colorHexEdittext.setText(String.format("%08x", currentColorValue));
    }
}
