/*
 * A community topic, Serializable so it can travel in an intent; its id selects a topic's post
 * list and is sent as topicId when publishing.
 */
package com.fenralia.app.quanzi.model;

import java.io.Serializable;

/** A topic of the community. */
public class HuaTiBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
