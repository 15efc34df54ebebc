package com.fenralia.app.model.news;

import org.json.JSONObject;

/** The state and message of a backend answer. */
public class BaseMessageReciver {
    public boolean state;
    public String message;
    /** The whole answer. */
    public JSONObject orginData;
}
