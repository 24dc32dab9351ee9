/*
 * Holds one notification mapped by Gson, with an id, message, event, date and status. Unlike
 * Agent, every field has a setter, so instances can also be built or changed in code. The date
 * stays a raw String and status an int; neither is interpreted here.
 */
package info.rsr.indoInfra.model;

import com.google.gson.annotations.SerializedName;

public class Notification {
    @SerializedName("id")
    int id;

    public int getId() {
        return id;
    }

    public Notification() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @SerializedName("message")
    String message;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    @SerializedName("event")
    String event;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Gson matches these fields by their annotated keys, so declaring them after their accessors
     * has no effect on mapping.
     */
    @SerializedName("date")
    String date;

    @SerializedName("status")
    int status;
}
