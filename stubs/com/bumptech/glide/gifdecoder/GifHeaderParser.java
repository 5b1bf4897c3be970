// Small replacement for Glide's GIF decoder: reads the GIF block structure (no pixel decoding) into a GifHeader.
package com.bumptech.glide.gifdecoder;

public class GifHeaderParser {

    private final byte[] data;
    private int pos;

    private GifHeaderParser(byte[] data) {
        this.data = data;
    }

    /** Parses data; a file that is not a GIF gives a header with no frames, a truncated one keeps the whole frames read. */
    public static GifHeader parse(byte[] data) {
        GifHeader header = new GifHeader();
        if (data == null || data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            // Glide's parser also records a format-error status, but this header has none, so
            // callers can only check the frame count.
            return header;
        }
        try {
            new GifHeaderParser(data).read(header);
        } catch (ArrayIndexOutOfBoundsException truncated) {
            // keep the frames read so far
        }
        return header;
    }

    private void read(GifHeader header) {
        pos = 6;
        header.width = readShort();
        header.height = readShort();
        int packed = read();
        header.bgIndex = read();
        pos++; // pixel aspect ratio
        if ((packed & 0x80) != 0) {
            header.gct = readColorTable(2 << (packed & 7));
        }
        // values of the last graphic control extension, applied to the next image
        int dispose = 0, delay = 100, transIndex = 0;
        boolean transparency = false;
        while (pos < data.length) {
            int code = read();
            if (code == 0x2C) {
                GifFrame frame = new GifFrame();
                frame.ix = readShort();
                frame.iy = readShort();
                frame.iw = readShort();
                frame.ih = readShort();
                int p = read();
                frame.interlace = (p & 0x40) != 0;
                if ((p & 0x80) != 0) {
                    frame.lct = readColorTable(2 << (p & 7));
                }
                frame.bufferFrameStart = pos;
                pos++; // LZW minimum code size
                skipBlocks();
                if (pos > data.length) {
                    return;
                }
                frame.dispose = dispose;
                frame.delay = delay;
                frame.transparency = transparency;
                frame.transIndex = transIndex;
                header.frames.add(frame);
                dispose = 0;
                delay = 100;
                transparency = false;
            } else if (code == 0x21) {
                int label = read();
                if (label == 0xF9) {
                    pos++; // block size (4)
                    int p = read();
                    dispose = (p & 0x1C) >> 2;
                    transparency = (p & 1) != 0;
                    delay = readShort() * 10;
                    if (delay < 20) {
                        delay = 100; // like browsers, treat tiny delays as 100 ms
                    }
                    transIndex = read();
                    skipBlocks();
                } else if (label == 0xFF) {
                    int size = read();
                    String app = new String(data, pos, Math.min(size, data.length - pos));
                    pos += size;
                    if ("NETSCAPE2.0".equals(app) && pos + 4 < data.length && data[pos] == 3 && data[pos + 1] == 1) {
                        header.loopCount = (data[pos + 2] & 0xff) | ((data[pos + 3] & 0xff) << 8);
                    }
                    skipBlocks();
                } else {
                    skipBlocks();
                }
            } else {
                // 0x3B trailer, or something that is not a block: stop
                return;
            }
        }
    }

    private int read() {
        return data[pos++] & 0xff;
    }

    private int readShort() {
        return read() | (read() << 8);
    }

    private int[] readColorTable(int n) {
        int[] table = new int[n];
        for (int i = 0; i < n; i++) {
            table[i] = 0xFF000000 | (read() << 16) | (read() << 8) | read();
        }
        return table;
    }

    private void skipBlocks() {
        int size;
        do {
            size = read();
            pos += size;
        } while (size > 0);
    }
}
