/*
 * Checks the field validators against real EditText widgets. Each validator returns whether the
 * text passes, and on failure it leaves an error message on the field. error() reads that message
 * back and gives null when none was set.
 */
package info.rsr.indoInfra.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import info.rsr.indoInfra.Support;

import org.junit.Test;

public class ValidatorTest extends Support {

    private static EditText field(String text) {
        EditText field = new EditText(app());
        field.setText(text);
        return field;
    }

    private static String error(EditText field) {
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void requiredRejectsBlankText() {
        // Whitespace alone counts as blank, while text with spaces around it passes and leaves no
        // error.
        EditText blank = field("   ");
        assertFalse(Validator.validateRequired(blank));
        assertEquals("required", error(blank));
        EditText filled = field(" a ");
        assertTrue(Validator.validateRequired(filled));
        assertNull(error(filled));
    }

    @Test
    public void emailMustHaveANameAndADomain() {
        // Spaces around the address are tolerated, but a domain without a dot fails. Empty text
        // reports required rather than the format error.
        assertTrue(Validator.validateEmail(field(" a.b-c@mail.example.com "), true));
        EditText noDomain = field("a@mail");
        assertFalse(Validator.validateEmail(noDomain, true));
        assertEquals("invalid email", error(noDomain));
        EditText blank = field("");
        assertFalse(Validator.validateEmail(blank, true));
        assertEquals("required", error(blank));
        // With the flag false, even text that is not an address passes.
        assertTrue(Validator.validateEmail(field("not an email"), false));
    }

    @Test
    public void phoneMustBeTenDigits() {
        assertTrue(Validator.validatePhone(field("9876543210"), true));
        // Nine digits, eleven digits, a dash and a leading country code all fail with the same
        // error, while the plain ten-digit number above passes.
        for (String wrong : new String[]{"987654321", "98765432101", "98765-43210", "+919876543210"}) {
            EditText phone = field(wrong);
            assertFalse(wrong, Validator.validatePhone(phone, true));
            assertEquals("##########", error(phone));
        }
    }
}
