/*
 * Declares the form-encoded POST endpoints of a remote service for Retrofit to implement. Each
 * method sends its @Field arguments as a URL-encoded form body and returns nothing; the server's
 * reply is parsed into a Gson JsonObject and handed to the Callback. No reply is mapped to a model
 * type here, so callers must read values out of the JsonObject themselves.
 */
package info.rsr.indoInfra.api;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ApiService {

    //get project list
    @FormUrlEncoded
    @POST("/getProjectDetails")
    public void getProjectDetails(@Field("companyId") int companyId, Callback<JsonObject> cb);

    //update device token
    @FormUrlEncoded
    @POST("/updateDevice")
    public void updateDevice(@Field("userName") String userName, @Field("companyId") int companyId,
                             @Field("deviceType") String deviceType, @Field("deviceToken") String deviceToken, Callback<JsonObject> cb);

    //forget password
    @FormUrlEncoded
    @POST("/forgetPassword")
    public void forgetPassword(@Field("userName") String userName, @Field("companyId") int companyId, Callback<JsonObject> cb);

    /**
     * Logs a user in. The company id goes out under the key "CompanyId" with a capital C, unlike
     * the lowercase "companyId" the other endpoints send, so renaming it changes the request the
     * server receives.
     */
    @FormUrlEncoded
    @POST("/loginUserByCompany")
    public void loginUserByCompany(@Field("userName") String userName, @Field("password") String password, @Field("CompanyId") int companyId, Callback<JsonObject> cb);

    @FormUrlEncoded
    @POST("/signUpUserByCompany")
    public void signUpUserByCompany(@Field("userName") String userName, @Field("password") String password, @Field("mail") String email,
                                    @Field("agentId") String agentId, @Field("phoneNumber") String phoneNumber, @Field("companyId") int companyId, Callback<JsonObject> cb);

    /**
     * Updates one profile attribute: key names the attribute and value is its new content. Here
     * companyId is passed as a String, where most endpoints take an int.
     */
    @FormUrlEncoded
    @POST("/updateAgentProfile")
    public void updateAgentProfile(@Field("key") String key, @Field("value") String value, @Field("name") String name, @Field("rowId") String rowId,
                                   @Field("companyId") String companyId, Callback<JsonObject> cb);

    @FormUrlEncoded
    @POST("/getProfileDetails")
    public void getProfileDetails(@Field("name") String name, @Field("companyId") String companyId
            , Callback<JsonObject> cb);

    /**
     * Logout sends only the name, with no company id.
     */
    @FormUrlEncoded
    @POST("/logoutUser")
    public void logoutUser(@Field("name") String name,Callback<JsonObject> cb);

    //fetch notifications
    @FormUrlEncoded
    @POST("/fetchNotification")
    public void fetchNotification(@Field("userName") String userName, @Field("companyId") int companyId, Callback<JsonObject> cb);

    //update password
    @FormUrlEncoded
    @POST("/updatePassword")
    public void updatePassword(@Field("userName") String userName, @Field("password") String password, @Field("companyId") int companyId, Callback<JsonObject> cb);

}
