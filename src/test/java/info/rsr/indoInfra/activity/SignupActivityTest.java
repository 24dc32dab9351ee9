/*
 * Drives the sign-up screen through its whole form and checks where each outcome leads. A fresh
 * name is stored and sent on to login, where the same name and password then get in. A taken name
 * shows the server's message and stores nothing, a short phone number is stopped at its field, and
 * no network gives the connection message. Every case goes through signUp, which fixes the
 * password so the login step can reuse it.
 */
package info.rsr.indoInfra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.Support;

import org.junit.Test;

import standin.StandInServer;

public class SignupActivityTest extends Support {

    /**
     * Fills name, password, an e-mail built from the name, and phone, then clicks submit. It
     * returns the activity so callers can read its fields and the intents it started.
     */
    private SignupActivity signUp(String name, String phone) {
        SignupActivity signup = launch(SignupActivity.class);
        ((EditText) signup.findViewById(R.id.name)).setText(name);
        ((EditText) signup.findViewById(R.id.pwd)).setText("pass1");
        ((EditText) signup.findViewById(R.id.email)).setText(name + "@example.com");
        ((EditText) signup.findViewById(R.id.phn)).setText(phone);
        signup.findViewById(R.id.submit).performClick();
        return signup;
    }

    @Test
    public void newUserIsKeptAndSentToLogin() {
        // The server keeps its users in memory while it runs, so a fixed name could collide with
        // one signed up earlier; the nanosecond suffix keeps each name new.
        String name = "new" + System.nanoTime();
        SignupActivity signup = signUp(name, "9876543210");
        assertEquals(LoginActivity.class.getName(), awaitStarted(signup));
        assertEquals(name + "@example.com", prefs().getString("user_email", null));
        await(() -> message() != null);

        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.userName)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText("pass1");
        login.findViewById(R.id.login).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted(login));
        // The server records per path the scheme each call came over, so both the sign-up and the
        // login must have used HTTPS.
        assertEquals("https", StandInServer.schemes.get("/allappservice.asmx/signUpUserByCompany"));
        assertEquals("https", StandInServer.schemes.get("/allappservice.asmx/loginUserByCompany"));
    }

    @Test
    public void takenNameShowsTheServersMessage() {
        // The server refuses a non-empty name it already holds, so signing up as agent must fail:
        // nothing is started and no e-mail is stored.
        SignupActivity signup = signUp("agent", "9876543210");
        awaitMessage();
        assertNull(shadowOf(signup).getNextStartedActivity());
        assertNull(prefs().getString("user_email", null));
    }

    @Test
    public void invalidPhoneIsNotSent() {
        SignupActivity signup = signUp("someone", "98765");
        // The five-digit number fails the phone check, which leaves an error on the field, and no
        // message appears because nothing was sent.
        assertEquals("##########", ((EditText) signup.findViewById(R.id.phn)).getError().toString());
        assertNull(message());
    }

    @Test
    public void offlineSignupShowsNetworkProblem() {
        offline();
        signUp("someone", "9876543210");
        assertEquals("Please Check your Internet Connection", awaitMessage());
    }
}
