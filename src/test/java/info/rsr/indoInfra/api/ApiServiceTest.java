/*
 * Calls the REST interface directly through a Retrofit adapter and judges each call by the Result
 * field of its JSON answer. A freshly signed-up user has its device updated, a password reset
 * requested and its password changed, after which only the new password logs in. Calls that name
 * an unknown user are refused.
 */
package info.rsr.indoInfra.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;

import info.rsr.indoInfra.Support;

import java.util.function.Consumer;

import org.junit.Test;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApiServiceTest extends Support {

    private final ApiService api = new RestAdapter.Builder()
            .setEndpoint("http://service.example/allappservice.asmx").build().create(ApiService.class);

    /**
     * Turns Retrofit's asynchronous callback into a blocking call. The one-element array lets the
     * anonymous callback hand out its result, since a captured local cannot be reassigned, and
     * await then polls until the array is filled. A failure throws inside the callback instead of
     * filling the array.
     */
    private static JsonObject call(Consumer<Callback<JsonObject>> request) {
        JsonObject[] answer = new JsonObject[1];
        request.accept(new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
                answer[0] = jsonObject;
            }

            @Override
            public void failure(RetrofitError error) {
                throw new AssertionError(error);
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    private static String result(JsonObject answer) {
        return answer.get("Result").getAsString();
    }

    @Test
    public void deviceAndPasswordCallsActOnTheNamedUser() {
        // The suffix keeps the name unused, so the sign-up below is accepted even if other tests
        // already added users.
        String name = "api" + System.nanoTime();
        assertEquals("Success", result(call(cb -> api.signUpUserByCompany(name, "old", name + "@example.com", "iid", "9876543210", 8, cb))));
        assertEquals("Success", result(call(cb -> api.updateDevice(name, 8, "android", "token-1", cb))));
        JsonObject forgotten = call(cb -> api.forgetPassword(name, 8, cb));
        assertEquals("Success", result(forgotten));
        // The reset message names the e-mail given at sign-up, which shows the server stored it
        // against the new name.
        assertEquals("A password reset was sent to " + name + "@example.com", forgotten.get("Message").getAsString());

        assertEquals("Success", result(call(cb -> api.updatePassword(name, "new", 8, cb))));
        // After updatePassword the old password must fail and the new one must succeed, which
        // proves the change was kept rather than just acknowledged.
        assertNotEquals("Success", result(call(cb -> api.loginUserByCompany(name, "old", 8, cb))));
        assertEquals("Success", result(call(cb -> api.loginUserByCompany(name, "new", 8, cb))));
    }

    @Test
    public void unknownUserIsRefused() {
        assertNotEquals("Success", result(call(cb -> api.updateDevice("nobody", 8, "android", "t", cb))));
        assertNotEquals("Success", result(call(cb -> api.forgetPassword("nobody", 8, cb))));
        assertNotEquals("Success", result(call(cb -> api.updatePassword("nobody", "x", 8, cb))));
    }
}
