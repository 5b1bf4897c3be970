// Small replacement for Glide's GIF decoder: the parsed header of a GIF file (size, colour table, frames).
package com.bumptech.glide.gifdecoder;

import java.util.ArrayList;
import java.util.List;

public class GifHeader {
    int width;
    int height;
    int[] gct;
    int bgIndex;
    /** 0 means loop forever. */
    int loopCount;
    final List<GifFrame> frames = new ArrayList<GifFrame>();

    public int getNumFrames() {
        return frames.size();
    }
}
