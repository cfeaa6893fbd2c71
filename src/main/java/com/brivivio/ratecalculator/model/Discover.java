/*
 * Immutable wrapper around a single url string, stored as given, with a getter only.
 */
package com.brivivio.ratecalculator.model;

public final class Discover {
    public final String getUrl() {
        return this.url;
    }

    private final String url;

    public Discover(String url) {
        this.url = url;
    }

}
