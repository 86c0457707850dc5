package views;

/**
 * The screen of one manual input step, as its presenter drives it.
 */
public interface InputView {
    void showError(CharSequence message);

    void updateValue(String value);

    void setInputText(CharSequence text);

    void requestValidation(String nextStep, String prevStep, boolean requested);

    void onStatusChanged(int rId);

    void advance();
}
