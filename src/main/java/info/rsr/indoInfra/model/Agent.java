package info.rsr.indoInfra.model;

import com.google.a.a.c;

/**
 * Only getters are provided, so an agent's values come from how it was built or filled.
 */
public class Agent {

    /**
     * The agent id is read from the key "id" and kept as a String.
     */
    @c(a = "id")
    String agentId;

    @c(a = "agentName")
    String agentName;

    @c(a = "agentMobileNumber")
    String agentMobileNumber;

    @c(a = "agentEmailId")
    String agentEmailId;

    @c(a = "profile_pic")
    String profilePic;

    public String getProfilePic() {
        return profilePic;
    }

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
