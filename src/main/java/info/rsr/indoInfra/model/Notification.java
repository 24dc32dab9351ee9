package info.rsr.indoInfra.model;

import com.google.a.a.c;

/**
 * When they are not set, id and status stay 0 as ints, and date stays an unparsed String.
 */
public class Notification {
    @c(a = "id")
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

    @c(a = "message")
    String message;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    @c(a = "event")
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

    @c(a = "date")
    String date;

    @c(a = "status")
    int status;
}
