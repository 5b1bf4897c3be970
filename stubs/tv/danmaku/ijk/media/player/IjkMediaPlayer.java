// Stand-in for ijkplayer's IjkMediaPlayer: a player with no decoder. prepareAsync checks on a worker thread that the
// source can be read (a file, or an http(s) URL answering below 400), then on the main looper calls onPrepared and
// starts its clock, as ijkplayer does with its default start-on-prepared; an unreadable source gives onError and, when
// that is not handled, onCompletion. The duration is taken from the content length at 128 kbit/s (at least 1 s),
// is DEFAULT_DURATION when the length is unknown, and is 0 for an HLS playlist (a live stream, which never completes).
// The position follows the clock; onCompletion fires when it reaches the duration. Nothing is drawn or heard.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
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
                final long length = contentLength(source);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen == generation && state == PREPARING) {
                            onProbed(source, length);
                        }
                    }
                });
            }
        }, "IjkMediaPlayer-prepare").start();
    }

    private void onProbed(String source, long length) {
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

    /** The length in bytes, 0 when unknown, -1 when the source cannot be read. */
    private static long contentLength(String source) {
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                try {
                    if (conn.getResponseCode() >= 400) {
                        return -1;
                    }
                    return Math.max(conn.getContentLength(), 0);
                } finally {
                    conn.disconnect();
                }
            }
            String path = source.startsWith("file:") ? Uri.parse(source).getPath() : source;
            File file = new File(path);
            return file.isFile() ? file.length() : -1;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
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
