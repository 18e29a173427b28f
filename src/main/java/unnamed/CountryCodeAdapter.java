package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** The list of country calling codes to choose from; the current one is marked. */
public class CountryCodeAdapter extends ArrayAdapter<String> {

    /** Told the code the user chose, without plus. */
    public interface OnCountryCodeSelectedListener {
        void onCountryCodeSelected(String countryCode);
    }

    private String selectedCountryCode;
    private OnCountryCodeSelectedListener listener;

    public CountryCodeAdapter(Context context, String[] countryCodes) {
        super(context, android.R.layout.simple_list_item_1, countryCodes);
    }

    /** The code to mark, with or without plus. */
    public void setSelectedCountryCode(String countryCode) {
        selectedCountryCode = countryCode == null ? null : countryCode.replace("+", "");
    }

    public void setOnCountryCodeSelectedListener(OnCountryCodeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        String code = getItem(position);
        view.setText("+" + code);
        view.setActivated(code.equals(selectedCountryCode));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCountryCodeSelected(code);
            }
        });
        return view;
    }
}
