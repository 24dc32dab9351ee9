/*
 * Drives LoginActivity through Robolectric against StandInServer, which Support starts before each
 * test. The user "agent" with "secret" is accepted and "wrong" is refused. A blank password fails
 * validation, offline shows the network dialog, and the signup button opens SignupActivity. logIn
 * fills both fields and clicks login on a newly created screen.
 */
package info.rsr.indoInfra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.Support;

import org.junit.Test;

public class LoginActivityTest extends Support {

    private LoginActivity logIn(String name, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.userName)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void acceptedLoginStoresTheUserAndOpensMain() {
        LoginActivity login = logIn("agent", "secret");
        // awaitStarted polls until the success callback opens MainActivity. That happens only
        // after commit(), so the preference checks below read the stored values.
        assertEquals(MainActivity.class.getName(), awaitStarted(login));
        assertEquals("agent", prefs().getString("user_name", null));
        assertTrue(prefs().getBoolean("isInitialLoad", false));
        assertTrue(prefs().getBoolean("isLoginSucess", false));
        // The email and agent id come from the server's response for this user, not from the
        // fields.
        assertEquals("agent@example.com", prefs().getString("user_email", null));
        assertEquals("1", prefs().getString("agentId", null));
    }

    @Test
    public void refusedLoginShowsTheServersMessage() {
        LoginActivity login = logIn("agent", "wrong");
        // awaitMessage waits for the refusal dialog. By then the callback has run, so the absence
        // of an intent and of user_name shows that nothing was stored.
        awaitMessage();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs().contains("user_name"));
    }

    @Test
    public void blankFieldsAreRequired() {
        // The name passes, so the password is validated. The test expects a lone space to count as
        // missing, and no dialog appears because neither a request nor the offline message is
        // reached.
        LoginActivity login = logIn("agent", " ");
        assertEquals("required", ((EditText) login.findViewById(R.id.password)).getError().toString());
        assertNull(message());
    }

    @Test
    public void offlineLoginShowsNetworkProblem() {
        // offline() must come before launch, because LoginActivity reads connectivity only once,
        // in initViews.
        offline();
        logIn("agent", "secret");
        assertEquals("Please Check your Internet Connection", awaitMessage());
    }

    @Test
    public void signupButtonOpensSignup() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.signup).performClick();
        assertEquals(SignupActivity.class.getName(), awaitStarted(login));
    }
}
