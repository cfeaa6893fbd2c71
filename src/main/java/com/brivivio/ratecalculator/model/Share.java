/*
 * Immutable share content with a title, description and link; it is Serializable, so it can be
 * passed as a single object.
 */
package com.brivivio.ratecalculator.model;

import java.io.Serializable;

public final class Share implements Serializable {

    private final String title;

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getLink() {
        return this.link;
    }

    /**
     * Declared after the getters that read it; field order does not affect the values returned.
     */
    private final String description;

    private final String link;

    public Share(String title, String description, String link) {
        this.title = title;
        this.description = description;
        this.link = link;
    }
}
