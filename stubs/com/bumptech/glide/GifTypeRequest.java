// Small replacement for Glide 3.x: the request type returned by asGif().
package com.bumptech.glide;

public class GifTypeRequest<ModelType> extends GifRequestBuilder<ModelType> {

    GifTypeRequest(Glide glide, ModelType model) {
        super(glide, model);
    }
}
