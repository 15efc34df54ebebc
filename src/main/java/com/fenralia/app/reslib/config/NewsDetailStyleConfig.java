/*
 * Holds the names of the buttons a detail screen shows. The default constructor starts with an
 * empty LinkedHashSet, which keeps the names in insertion order. The other constructor and the
 * setter store the given set itself.
 */
package com.fenralia.app.reslib.config;

import java.util.LinkedHashSet;
import java.util.Set;

/** Which buttons a detail screen shows ("good_button", "comment_button", ...). */
public class NewsDetailStyleConfig {
    private Set<String> linkedHashSet;

    public NewsDetailStyleConfig() {
        this(new LinkedHashSet<>());
    }

    public NewsDetailStyleConfig(Set<String> linkedHashSet) {
        this.linkedHashSet = linkedHashSet;
    }

    public Set<String> getLinkedHashSet() {
        return linkedHashSet;
    }

    public void setLinkedHashSet(Set<String> linkedHashSet) {
        this.linkedHashSet = linkedHashSet;
    }
}
