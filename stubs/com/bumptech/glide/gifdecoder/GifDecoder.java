// Small replacement for Glide's GIF decoder: LZW-decodes frames one after another into a reused ARGB bitmap,
// honouring transparency, interlacing and the disposal methods.
package com.bumptech.glide.gifdecoder;

import android.graphics.Bitmap;

public class GifDecoder {

    private static final int MAX_STACK_SIZE = 4096;

    private final GifHeader header;
    private final byte[] data;
    private final int[] dest;
    private int[] previousImage;
    private int framePointer = -1;
    private GifFrame lastFrame;
    private Bitmap bitmap;

    private final short[] prefix = new short[MAX_STACK_SIZE];
    private final byte[] suffix = new byte[MAX_STACK_SIZE];
    private final byte[] pixelStack = new byte[MAX_STACK_SIZE + 1];
    private final byte[] block = new byte[256];

    public GifDecoder(GifHeader header, byte[] data) {
        this.header = header;
        this.data = data;
        this.dest = new int[Math.max(1, header.width * header.height)];
    }

    public int getWidth() {
        return header.width;
    }

    public int getHeight() {
        return header.height;
    }

    public int getFrameCount() {
        return header.frames.size();
    }

    /** Moves to the next frame, wrapping to the first after the last. */
    public void advance() {
        if (getFrameCount() > 0) {
            framePointer = (framePointer + 1) % getFrameCount();
        }
    }

    /** Delay of the current frame in milliseconds. */
    public int getNextDelay() {
        if (framePointer < 0 || getFrameCount() == 0) {
            return 0;
        }
        return header.frames.get(framePointer).delay;
    }

    /** Renders the current frame; the returned bitmap is reused by later calls. */
    public synchronized Bitmap getNextFrame() {
        if (getFrameCount() == 0 || header.width <= 0 || header.height <= 0) {
            return null;
        }
        if (framePointer < 0) {
            framePointer = 0;
        }
        GifFrame frame = header.frames.get(framePointer);
        if (framePointer == 0) {
            // start over from an empty canvas
            java.util.Arrays.fill(dest, 0);
            lastFrame = null;
        }
        setPixels(frame, lastFrame);
        lastFrame = frame;
        if (bitmap == null) {
            // Glide's decoder takes each frame's bitmap from its bitmap provider; this stub
            // allocates one bitmap on the first call and overwrites it, so a frame a caller keeps
            // changes on the next call.
            bitmap = Bitmap.createBitmap(header.width, header.height, Bitmap.Config.ARGB_8888);
        }
        bitmap.setPixels(dest, 0, header.width, 0, 0, header.width, header.height);
        return bitmap;
    }

    private void setPixels(GifFrame frame, GifFrame previous) {
        int width = header.width;
        if (previous != null) {
            if (previous.dispose == 2) {
                for (int y = previous.iy; y < Math.min(previous.iy + previous.ih, header.height); y++) {
                    for (int x = previous.ix; x < Math.min(previous.ix + previous.iw, width); x++) {
                        dest[y * width + x] = 0;
                    }
                }
            } else if (previous.dispose == 3 && previousImage != null) {
                System.arraycopy(previousImage, 0, dest, 0, dest.length);
            }
        }
        if (frame.dispose == 3) {
            if (previousImage == null) {
                previousImage = new int[dest.length];
            }
            System.arraycopy(dest, 0, previousImage, 0, dest.length);
        }
        byte[] pixels = decodeLzw(frame);
        int[] act = frame.lct != null ? frame.lct : header.gct;
        if (act == null) {
            return;
        }
        int pass = 1, inc = 8, iline = 0;
        for (int i = 0; i < frame.ih; i++) {
            int line = i;
            if (frame.interlace) {
                if (iline >= frame.ih) {
                    pass++;
                    if (pass == 2) {
                        iline = 4;
                    } else if (pass == 3) {
                        iline = 2;
                        inc = 4;
                    } else if (pass == 4) {
                        iline = 1;
                        inc = 2;
                    }
                }
                line = iline;
                iline += inc;
            }
            line += frame.iy;
            if (line >= header.height) {
                continue;
            }
            int sx = i * frame.iw;
            int row = line * width;
            for (int x = 0; x < frame.iw; x++) {
                int dx = frame.ix + x;
                if (dx >= width) {
                    break;
                }
                int index = pixels[sx + x] & 0xff;
                if (frame.transparency && index == frame.transIndex) {
                    continue;
                }
                if (index < act.length) {
                    dest[row + dx] = act[index];
                }
            }
        }
    }

    /** Decodes the frame's colour indices (iw * ih); missing data leaves zeros. */
    private byte[] decodeLzw(GifFrame frame) {
        int npix = frame.iw * frame.ih;
        byte[] pixels = new byte[npix];
        int p = frame.bufferFrameStart;
        if (p >= data.length) {
            return pixels;
        }
        int dataSize = data[p++] & 0xff;
        if (dataSize > 11) {
            return pixels;
        }
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int oldCode = -1;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }
        int datum = 0, bits = 0, count = 0, bi = 0, first = 0, top = 0, pi = 0;
        while (pi < npix) {
            if (top == 0) {
                if (bits < codeSize) {
                    if (count == 0) {
                        if (p >= data.length) {
                            break;
                        }
                        count = data[p++] & 0xff;
                        if (count == 0 || p + count > data.length) {
                            break;
                        }
                        System.arraycopy(data, p, block, 0, count);
                        p += count;
                        bi = 0;
                    }
                    datum += (block[bi++] & 0xff) << bits;
                    bits += 8;
                    count--;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                if (code > available || code == endOfInformation) {
                    break;
                }
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                if (oldCode == -1) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                pixelStack[top++] = (byte) first;
                if (available < MAX_STACK_SIZE) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
            }
            top--;
            pixels[pi++] = pixelStack[top];
        }
        return pixels;
    }
}
