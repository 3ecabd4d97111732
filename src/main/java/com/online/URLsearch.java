/*
 * Adds a category-only lookup that forwards to URLFind's two-argument form with an empty second
 * argument.
 */
package com.online;

/**
 * URLFind's lookup of the online lists; the one-argument form asks for a whole category.
 */
public class URLsearch extends URLFind {

    public String[] get_url_as_asked(String category) {
        return get_url_as_asked(category, "");
    }
}
