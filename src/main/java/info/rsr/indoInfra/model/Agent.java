/*
 * Holds one agent's profile as filled by Gson. Each field is bound to a JSON key by
 * @SerializedName; for example, agentId comes from "id" and profilePic from "profile_pic". There
 * are no setters, so values normally arrive only through deserialization.
 */
package info.rsr.indoInfra.model;

import com.google.gson.annotations.SerializedName;

public class Agent {

    @SerializedName("id")
    String agentId;

    @SerializedName("agentName")
    String agentName;

    @SerializedName("agentMobileNumber")
    String agentMobileNumber;

    @SerializedName("agentEmailId")
    String agentEmailId;

    @SerializedName("profile_pic")
    String profilePic;

    public String getProfilePic() {
        return profilePic;
    }

    /**
     * Gson can use this no-argument constructor when it builds instances.
     */
    public Agent() {
    }

    public String getAgentId() {
        return this.agentId;
    }

    public String getAgentName() {
        return this.agentName;
    }

    public String getAgentMobileNumber() {
        return this.agentMobileNumber;
    }

    public String getAgentEmailId() {
        return this.agentEmailId;
    }

}
