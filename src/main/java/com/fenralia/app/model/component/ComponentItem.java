package com.fenralia.app.model.component;

import org.json.JSONObject;

/** One CMS component of a page, as the backend sends it. */
public class ComponentItem {
    public JSONObject orginDataObject;
}
