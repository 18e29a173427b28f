/*
 * Compound phone-entry widget: a tappable country-code label beside an EditText inside a
 * floating-label layout. Values come from layout attributes, setter calls, typing or the country
 * picker dialog. Typed text that starts with "+" or "00" is split by the PhoneNumberParser into a
 * code and a local part. Changes reach a single listener through notifyPhoneNumberChanged.
 * setValue and setOnValueChangedListener adapt the view to PropertyBinding using PhoneModel
 * values, and SavedState keeps both parts when the view's state is saved and restored.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.garnolor.android.common.R;

import unnamed.AppComponentProvider;
import unnamed.CountryCodeAdapter;
import unnamed.CountryProvider;

import unnamed.Log2;

import unnamed.PhoneNumberParser;
import unnamed.PopupDialog;
import unnamed.PropertyBinding;
import unnamed.PushRegistrar;
import unnamed.StringUtils;

public class PhoneNumberView extends LinearLayout {

    public static final String TAG = PhoneNumberView.class.getSimpleName();

    /**
     * Single listener slot. A later call to setOnPhoneNumberChangedListener or
     * setOnValueChangedListener replaces the earlier listener.
     */
    public OnPhoneNumberChangedListener phoneNumberChangedListener;
    public EditText phoneNumberEditText;
    public TextView countryCodeView;
    /**
     * This one watcher instance is attached in init, but only outside edit mode.
     */
    public TextWatcher textWatcher = new PhoneTextWatcher();

    // Layout Elements
    public TextInputLayout phoneNumberLayout;

    // services
    public CountryProvider countryProvider;
    /**
     * Expected to be filled by the injection call at the start of init. setPhoneNumber(String),
     * the text watcher and the picker all call it directly.
     */
    public PhoneNumberParser phoneNumberParser;

    public PhoneNumberView(Context context) {
        this(context, null);
    }

    public PhoneNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Injection runs first so countryProvider exists before applyLocaleCountryCode uses it. The
     * layout must be inflated before the findViewById lookups, which otherwise return null.
     */
    public final void init(Context context, AttributeSet attrs) {
        // dependency injection
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        setOrientation(HORIZONTAL);
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.phone_number, this);

        countryCodeView = (TextView) findViewById(R.id.code);
        countryCodeView.setOnClickListener(new CountryCodeClickListener());
        phoneNumberEditText = (EditText) findViewById(R.id.phone);
        phoneNumberLayout = (TextInputLayout) findViewById(R.id.float_label);

        // In the layout editor the watcher and the locale code are skipped, so the preview shows
        // the bare layout.
        if (!isInEditMode()) {
            phoneNumberEditText.addTextChangedListener(textWatcher);
            this.applyLocaleCountryCode();
        }

        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhoneNumberView);

            // The inner EditText takes its id from the phoneViewId attribute, or a generated id
            // when the attribute is absent.
            final int id = typedArray.getResourceId(R.styleable.PhoneNumberView_phoneViewId, View.generateViewId());
            phoneNumberEditText.setId(id);

            final String hintText = typedArray.getString(R.styleable.PhoneNumberView_android_hint);
            phoneNumberLayout.setHint(hintText);

            final int imeOptions = typedArray.getInt(R.styleable.PhoneNumberView_android_imeOptions, 0);
            phoneNumberEditText.setImeOptions(imeOptions);

            // maxLength is read from the raw android-namespace attribute rather than the styled
            // array, with a default of 30. Without attrs no length filter is installed at all.
            final int maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 30);
            phoneNumberEditText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength) });
            typedArray.recycle();
        }
    }

    public EditText getPhoneNumberEditText() {
        return phoneNumberEditText;
    }

    public String getCountryCode() {
        return countryCodeView.getText().toString();
    }

    public String getPhoneNumberPart() {
        return phoneNumberEditText.getText().toString();
    }

    /**
     * No separator is added: "+49" and "1701234" give "+491701234".
     */
    public String getFullPhoneNumber() {
        return new StringBuilder()
                .append(getCountryCode())
                .append(getPhoneNumberPart())
                .toString();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        countryCodeView.setEnabled(enabled);
        phoneNumberEditText.setEnabled(enabled);
    }

    public void setError(String error) {
        phoneNumberLayout.setError(error);
    }

    public void setPhoneNumber(final PhoneModel phoneNumber) {
        if (phoneNumber == null) {
            Log2.e(TAG, "Phone number model cannot be null");
            return;
        }
        // The number is set without notify, then the country code with notify, so that explicit
        // call reports both new parts. The text watcher can also report during setText.
        setPhoneNumberParts(phoneNumber.getNumber(), phoneNumber.getCountryCode());
    }

    public void setPhoneNumber(final String phoneNumber) {
        Log2.d(TAG, "[setPhoneNumber] phoneNumber=" + phoneNumber);

        if (phoneNumber == null) {
            Log2.w(TAG, "[setPhoneNumber] given phoneNumber is null, parsing phone number cancelled");
            return;
        }

        // The parser returns the code and the local part, or null when it cannot split the number.
        // On null the view falls back to the locale code and an empty field.
        final String[] phoneNumberParts = phoneNumberParser.splitPhoneNumber(phoneNumber);

        if (phoneNumberParts != null) {
            // A "+" is put in front of the parsed code, so a split of ["49", "1701234"] shows
            // "+49" and "1701234".
            final String code = "+" + phoneNumberParts[0];
            countryCodeView.setText(code);
            phoneNumberEditText.setText(phoneNumberParts[1]);
        } else {
            applyLocaleCountryCode();
            phoneNumberEditText.setText("");
        }

        notifyPhoneNumberChanged();
    }

    /** The model's number, as the presentation model binding (PropertyBinding) sets it; unchanged numbers are skipped. */
    public void setValue(PhoneModel phoneNumber) {
        // A null model or null number compares as "". The view is updated only when the number
        // differs from the field, or when a non-null model code differs from the label. A null
        // model with a non-empty field reaches setPhoneNumber, which only logs.
        String number = phoneNumber == null || phoneNumber.getNumber() == null ? "" : phoneNumber.getNumber();
        if (!number.equals(getPhoneNumberPart())
                || (phoneNumber != null && phoneNumber.getCountryCode() != null && !phoneNumber.getCountryCode().equals(getCountryCode()))) {
            setPhoneNumber(phoneNumber);
        }
    }

    /** Tells the presentation model binding (PropertyBinding) each number the user enters. */
    public void setOnValueChangedListener(PropertyBinding.ValueSetter<PhoneModel> setter) {
        // The lambda receives the code first, matching OnPhoneNumberChangedListener, while the
        // PhoneModel constructor takes the number first. The arguments are therefore swapped here
        // on purpose.
        setOnPhoneNumberChangedListener((countryCode, number) -> setter.setValue(new PhoneModel(number, countryCode)));
    }

    public void setOnPhoneNumberChangedListener(OnPhoneNumberChangedListener phoneNumberChangedListener) {
        this.phoneNumberChangedListener = phoneNumberChangedListener;
    }

    /**
     * Checks the countries in this fixed order and sets the dialing prefix of the first match,
     * with notify. With no provider or no match, the label is left unchanged.
     */
    public final void applyLocaleCountryCode() {
        if (countryProvider != null) {
            if (countryProvider.isGermany()) {
                setCountryCode("+49", true);
            } else if (countryProvider.isChina()) {
                setCountryCode("+86", true);
            } else if (countryProvider.isNetherlands()) {
                setCountryCode("+31", true);
            } else if (countryProvider.isUnitedKingdom()) {
                setCountryCode("+44", true);
            } else if (countryProvider.isFinland()) {
                setCountryCode("+358", true);
            } else if (countryProvider.isFrance()) {
                setCountryCode("+33", true);
            } else if (countryProvider.isItaly()) {
                setCountryCode("+39", true);
            } else if (countryProvider.isJapan()) {
                setCountryCode("+81", true);
            } else if (countryProvider.isKorea()) {
                setCountryCode("+82", true);
            } else if (countryProvider.isPoland()) {
                setCountryCode("+48", true);
            } else if (countryProvider.isPortugal()) {
                setCountryCode("+351", true);
            } else if (countryProvider.isRussia()) {
                setCountryCode("+7", true);
            } else if (countryProvider.isSpain()) {
                setCountryCode("+34", true);
            } else if (countryProvider.isSweden()) {
                setCountryCode("+46", true);
            } else if (countryProvider.isTurkey()) {
                setCountryCode("+90", true);
            }
        }
    }

    public void notifyPhoneNumberChanged() {
        if (phoneNumberChangedListener != null) {
            phoneNumberChangedListener.onPhoneNumberChanged(getCountryCode(), getPhoneNumberPart());
        }
    }

    /**
     * An empty code falls back to the locale code, which notifies on its own when a country
     * matches. With notify true the listener can then fire twice. The locale codes are never
     * empty, so this does not recurse.
     */
    public final void setCountryCode(String countryCode, boolean notify) {
        if (!StringUtils.isEmpty(countryCode)) {
            countryCodeView.setText(countryCode);
        } else {
            applyLocaleCountryCode();
        }
        if (notify) {
            notifyPhoneNumberChanged();
        }
    }

    public final void setPhoneNumberOnly(String phoneNumber, boolean notify) {
        // When the watcher is attached, setText still reaches afterTextChanged, which notifies no
        // matter what the flag says.
        phoneNumberEditText.setText(phoneNumber);
        if (notify) {
            notifyPhoneNumberChanged();
        }
    }

    public final void setPhoneNumberParts(String phoneNumber, String countryCode) {
        Log2.d(TAG, String.format("[setPhoneNumber] phoneNumberOnly=%s, countryCode=%s", phoneNumber, countryCode));
        setPhoneNumberOnly(phoneNumber, false);
        setCountryCode(countryCode, true);
    }

    /**
     * Carries the two text parts across state saving. Writing and reading must keep the same
     * order: phone part, then country code.
     */
    public static class SavedState extends BaseSavedState {
        public String phoneNumberPart;
        public String countryCode;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            phoneNumberPart = in.readString();
            countryCode = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(phoneNumberPart);
            dest.writeString(countryCode);
        }

        /**
         * Required by Parcelable to rebuild a SavedState, or an array of them, from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.phoneNumberPart = getPhoneNumberPart();
        ss.countryCode = getCountryCode();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State from another class goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Restoring goes through setPhoneNumberParts, so the listener is told about the restored
        // values.
        setPhoneNumberParts(ss.phoneNumberPart, ss.countryCode);
    }

    public interface OnPhoneNumberChangedListener {
        void onPhoneNumberChanged(String countryCode, String phoneNumber);
    }

    public class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only text that begins with "+" or "00" is parsed. For example, if "+491701234"
            // splits into "49" and "1701234", the label shows "+49" and the field keeps "1701234".
            if (s.toString().indexOf("+") == 0 || s.toString().indexOf("00") == 0) {
                final String[] phoneNumberParts = phoneNumberParser.splitPhoneNumber(s.toString());

                if (phoneNumberParts != null) {
                    final String code = "+" + phoneNumberParts[0];
                    countryCodeView.setText(code);

                    // A split with no local part, or an empty one, clears the field.
                    if (phoneNumberParts.length > 1 && phoneNumberParts[1].length() > 0) {
                        // This setText re-enters the watcher with the local part, which is split
                        // again only if it also begins with "+" or "00".
                        phoneNumberEditText.setText(phoneNumberParts[1]);
                    } else {
                        phoneNumberEditText.setText("");
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including programmatic setText calls from the setters and
            // from this watcher.
            notifyPhoneNumberChanged();
        }
    }

    public class CountryCodeClickListener implements OnClickListener {
        public CountryCodeClickListener() {
        }

        @Override
        public void onClick(View v) {

            // A new dialog is built on each tap. It lists the parser's codes with the current
            // label preselected.
            final PopupDialog popupDialog = new PopupDialog(getContext());
            popupDialog.setTitle(R.string.PhoneNumber_Code);
            popupDialog.setCancelButtonText(getContext().getResources().getString(R.string.Menu_Cancel));

            final CountryCodeAdapter arrayAdapter = new CountryCodeAdapter(getContext(), phoneNumberParser.getCountryCodes());
            arrayAdapter.setSelectedCountryCode(PhoneNumberView.getCountryCodeView(PhoneNumberView.this).getText().toString());

            arrayAdapter.setOnCountryCodeSelectedListener(countryCode -> {

                // The selected code is shown with a leading "+", the same form setPhoneNumber
                // uses.
                countryCode = "+" + countryCode;

                PhoneNumberView.getCountryCodeView(PhoneNumberView.this).setText(countryCode);

                String fPhoneNumberVal = PhoneNumberView.getPhoneEditText(PhoneNumberView.this).getText().toString();

                // A leftover international prefix is removed from the field. "+1701234" becomes
                // "1701234" and "001701234" becomes "1701234". replace removes every "+" in the
                // text, not only the first.
                if (fPhoneNumberVal.startsWith("+")) {
                    PhoneNumberView.getPhoneEditText(PhoneNumberView.this).setText(fPhoneNumberVal.replace("+", ""));
                }
                if (fPhoneNumberVal.startsWith("00")) {
                    PhoneNumberView.getPhoneEditText(PhoneNumberView.this).setText(fPhoneNumberVal.substring(2));
                }

                // Changing the label does not pass through the text watcher, so the listener is
                // notified explicitly here.
                notifyPhoneNumberChanged();

                popupDialog.dismiss();
            });

            final ListView listView = new ListView(getContext());
            listView.setSelector(R.drawable.list_selector_holo_light);
            listView.setDrawSelectorOnTop(true);
            listView.setCacheColorHint(0);
            listView.setAdapter(arrayAdapter);
            listView.setDrawingCacheEnabled(true);
            // The divider is one density-independent pixel, rounded to whole pixels. At density
            // 2.0 it is 2 px.
            listView.setDividerHeight(Math.round(getResources().getDisplayMetrics().density * 1.0f));
            popupDialog.setCustomView(listView, true);
            popupDialog.show();
        }
    }

    /**
     * Static accessors that the picker callback uses to reach the outer view's fields.
     */
    public static TextView getCountryCodeView(PhoneNumberView view) {
        return view.countryCodeView;
    }

    public static EditText getPhoneEditText(PhoneNumberView view) {
        return view.phoneNumberEditText;
    }

}
