package unnamed;

/**
 * State of the card permission dialog: the typed input, whether it may be confirmed, and the
 * error to show on the field.
 */
public class CreditCardPermissionPresentationModel {
    private final PropertyListener listener;
    private String input;
    private boolean positiveButtonEnabled;
    private int inputErrorTextResId;

    public CreditCardPermissionPresentationModel(PropertyListener listener) {
        this.listener = listener;
    }

    public String getInput() {
        return input;
    }

    public void onInputChanged(String input) {
        this.input = input;
    }

    public boolean isPositiveButtonEnabled() {
        return positiveButtonEnabled;
    }

    public void setPositiveButtonEnabled(boolean enabled) {
        positiveButtonEnabled = enabled;
        listener.onPropertyChanged("property.positive.button.state");
    }

    public int getInputErrorTextResId() {
        return inputErrorTextResId;
    }

    public void setInputError(int resId) {
        inputErrorTextResId = resId;
        listener.onPropertyChanged("property.input.error.text");
    }
}
