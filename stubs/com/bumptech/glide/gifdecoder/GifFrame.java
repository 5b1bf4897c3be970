// Small replacement for Glide's GIF decoder: one frame's descriptor as read from the file.
package com.bumptech.glide.gifdecoder;

class GifFrame {
    int ix, iy, iw, ih;
    boolean interlace;
    boolean transparency;
    int transIndex;
    /** 0/1 leave in place, 2 restore to background, 3 restore to previous. */
    int dispose;
    /** Delay before the next frame, in milliseconds. */
    int delay;
    /** Offset of the LZW minimum code size byte. */
    int bufferFrameStart;
    int[] lct;
}
