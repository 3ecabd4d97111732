/*
 * Holds only the Context it was constructed with and has no loading behaviour.
 */
package com.online;

import android.content.Context;

/**
 * Image loader of LazyThemeAdapter, which loads its images through Picasso and keeps this one
 * only as a field.
 */
public class ImageLoader {

    Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }
}
