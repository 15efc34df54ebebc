package com.fenralia.app.reslib.config;

import java.util.LinkedHashSet;

/** The detail pages' configuration from the server: the buttons they show ("comment_button", ...). */
public class NewsDetailStyleConfig {
    public LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>();

    public LinkedHashSet<String> getLinkedHashSet() {
        return linkedHashSet;
    }
}
