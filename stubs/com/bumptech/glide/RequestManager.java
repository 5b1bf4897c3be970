// Small replacement for Glide 3.x: RequestManager, the entry point returned by Glide.with(..).
package com.bumptech.glide;

public class RequestManager {

    private final Glide glide;

    RequestManager(Glide glide) {
        this.glide = glide;
    }

    /**
     * Glide also loads Uri, File and resource IDs.
     */
    public DrawableTypeRequest<String> load(String string) {
        return new DrawableTypeRequest<String>(glide, string);
    }
}
