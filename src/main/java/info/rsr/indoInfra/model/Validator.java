/*
 * Static form checks for EditText input. Each check clears the field's error and trims its text;
 * on failure it sets an error message on the field and returns false. The email and phone checks
 * pass a regex and message to validatePattern, which first runs the blank check in
 * validateRequired.
 */
package info.rsr.indoInfra.model;

import android.widget.EditText;

import java.util.regex.Pattern;

public class Validator {

    public static boolean validateEmail(EditText editText, boolean isRequired) {
        String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        String errMsg = "invalid email";
        return validatePattern(editText, regex, errMsg, isRequired);

    }

    public static boolean validatePhone(EditText editText, boolean isRequired) {
        // Matches exactly ten digits. Pattern.matches needs the whole string, so "9876543210"
        // passes, but "+919876543210" and "98765 43210" fail.
        String regex = "\\d{3}\\d{7}";
        String errMsg = "##########";
        return validatePattern(editText, regex, errMsg, isRequired);
    }

    public static boolean validatePattern(EditText editText, String regex, String errMsg, boolean isRequired) {
        String text = editText.getText().toString().trim();
        editText.setError(null);

        boolean match = false;
        // With isRequired false, the pattern is never checked and the result is true, so optional
        // fields pass even with malformed text. With isRequired true, a blank field fails here and
        // shows "required".
        if (!isRequired || validateRequired(editText)) {
            if (isRequired && !Pattern.matches(regex, text)) {
                editText.setError(errMsg);
            } else {
                match = true;
            }
        }

        return match;
    }

    public static boolean validateRequired(EditText editText) {
        String text = editText.getText().toString().trim();
        boolean ret = true;
        editText.setError(null);

        if (text.length() == 0) {

            if (editText.getText().toString().trim().equalsIgnoreCase(""))
                editText.setError("This field can not be blank");
            // This replaces the message set just above, so a blank field ends up showing
            // "required".
            editText.setError("required");
            ret = false;

        }

        return ret;
    }
}
