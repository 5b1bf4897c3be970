// Small replacement for Glide 3.x: a transition for a delivered resource (this replacement delivers none, null is passed).
package com.bumptech.glide.request.animation;

public interface GlideAnimation<R> {
}
