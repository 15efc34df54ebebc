package com.fenralia.datacollect.datamodel;

/** What is posted to the collection server: the event's JSON text as body. */
public class EventParams {
    private String body;

    /**
     * A new, empty params object whose body stays null until setBody is called.
     */
    public static EventParams generateCommonParams() {
        return new EventParams();
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
