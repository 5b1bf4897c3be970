// Stand-in for ijkplayer's IjkMediaPlayer: a player with no decoder. prepareAsync checks on a worker thread that the
// source can be read (a file, or an http(s) URL answering below 400), then on the main looper calls onPrepared and
// starts its clock, as ijkplayer does with its default start-on-prepared; an unreadable source gives onError and, when
// that is not handled, onCompletion. The duration is the one the file declares (an MP4 mvhd box, an MP3 Xing/Info
// frame count), else taken from the content length at 128 kbit/s (at least 1 s); it is DEFAULT_DURATION when the
// length is unknown, and 0 for an HLS playlist (a live stream, which never completes).
// The position follows the clock; onCompletion fires when it reaches the duration. Nothing is drawn or heard.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;

    /** duration of a source whose length is unknown, in ms */
    public static final long DEFAULT_DURATION = 60 * 1000L;
    /** 128 kbit/s: bytes of source per second of playback */
    private static final long BYTES_PER_SECOND = 16000L;

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, COMPLETED = 6, STOPPED = 7, ERROR = 8;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = IDLE;
    private String dataSource;
    private long duration;
    private long position;
    private long startedAt;
    // bumped by reset/release so that a prepare still running is dropped
    private int generation;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnErrorListener onErrorListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            state = COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
    }

    /** Options tune the native decoder; there is none here. */
    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        if (path == null || path.length() == 0) {
            throw new IllegalArgumentException("empty data source");
        }
        dataSource = path;
        state = INITIALIZED;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        final int gen = generation;
        final String source = dataSource;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long[] probe = probe(source);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen == generation && state == PREPARING) {
                            onProbed(source, probe[0], probe[1]);
                        }
                    }
                });
            }
        }, "IjkMediaPlayer-prepare").start();
    }

    private void onProbed(String source, long length, long declared) {
        if (length < 0) {
            state = ERROR;
            boolean handled = onErrorListener != null
                    && onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            if (!handled && onCompletionListener != null) {
                onCompletionListener.onCompletion(this);
            }
            return;
        }
        if (source.toLowerCase().contains(".m3u8")) {
            duration = 0;
        } else if (declared > 0) {
            duration = declared;
        } else if (length == 0) {
            duration = DEFAULT_DURATION;
        } else {
            duration = Math.max(1000L, length * 1000L / BYTES_PER_SECOND);
        }
        position = 0;
        state = PREPARED;
        start();
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    /** {length in bytes (0 when unknown, -1 when the source cannot be read), declared duration in ms (0 if none)}. */
    private static long[] probe(String source) {
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                try {
                    if (conn.getResponseCode() >= 400) {
                        return new long[]{-1, 0};
                    }
                    InputStream in = conn.getInputStream();
                    return new long[]{Math.max(conn.getContentLength(), 0), declaredDuration(in)};
                } finally {
                    conn.disconnect();
                }
            }
            String path = source.startsWith("file:") ? Uri.parse(source).getPath() : source;
            File file = new File(path);
            if (!file.isFile()) {
                return new long[]{-1, 0};
            }
            InputStream in = new FileInputStream(file);
            try {
                return new long[]{file.length(), declaredDuration(in)};
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            return new long[]{-1, 0};
        }
    }

    /** The duration in ms that the head of the file declares: an MP4 moov/mvhd box, or an MP3 Xing/Info frame count. */
    private static long declaredDuration(InputStream in) throws IOException {
        byte[] b = new byte[4096];
        int n = 0, r;
        while (n < b.length && (r = in.read(b, n, b.length - n)) > 0) {
            n += r;
        }
        if (n >= 8 && b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p') {
            for (int at = 0; at + 8 <= n; ) {
                int size = (int) be(b, at, 4);
                if (isType(b, at + 4, "moov")) {
                    at += 8; // boxes inside moov
                    continue;
                }
                if (isType(b, at + 4, "mvhd") && at + 36 <= n && b[at + 8] == 0) {
                    long scale = be(b, at + 20, 4), units = be(b, at + 24, 4);
                    return scale > 0 ? units * 1000 / scale : 0;
                }
                if (size < 8) {
                    break;
                }
                at += size;
            }
        } else if (n >= 48 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFE) == 0xFA) {
            int rate = new int[]{44100, 48000, 32000, 0}[(b[2] >> 2) & 3];
            int at = ((b[3] >> 6) & 3) == 3 ? 21 : 36; // after the side info (mono / stereo)
            if (rate > 0 && (isType(b, at, "Xing") || isType(b, at, "Info")) && (be(b, at + 4, 4) & 1) != 0) {
                return be(b, at + 8, 4) * 1152 * 1000 / rate;
            }
        }
        return 0;
    }

    private static long be(byte[] b, int at, int len) {
        long v = 0;
        for (int i = 0; i < len; i++) {
            v = (v << 8) | (b[at + i] & 0xFF);
        }
        return v;
    }

    private static boolean isType(byte[] b, int at, String type) {
        for (int i = 0; i < 4; i++) {
            if (b[at + i] != type.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void start() throws IllegalStateException {
        if (state == COMPLETED) {
            position = 0;
        } else if (state != PREPARED && state != PAUSED && state != STARTED) {
            return;
        }
        if (state != STARTED) {
            startedAt = SystemClock.uptimeMillis();
            state = STARTED;
        }
        scheduleCompletion();
    }

    @Override
    public void pause() throws IllegalStateException {
        if (state == STARTED) {
            position = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (state == STARTED || state == PAUSED) {
            position = getCurrentPosition();
        }
        handler.removeCallbacks(completion);
        state = STOPPED;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
            return;
        }
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        if (state == COMPLETED) {
            state = PAUSED;
        }
        if (state == STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - getCurrentPosition()));
        }
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (state != STARTED) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void reset() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        dataSource = null;
        duration = 0;
        position = 0;
    }

    @Override
    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onSeekCompleteListener = null;
        onErrorListener = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        // no decoder, so no such events
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        // no decoder, so no such events
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        // no decoder, so no such events
    }
}
