// Stand-in for DanmakuFlameMaster's DanmakuSurfaceView: a SurfaceView that accepts danmaku and keeps them (while
// prepared; cleared on request), tracks shown/paused, and draws nothing.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuSurfaceView extends SurfaceView {

    private final List<BaseDanmaku> danmakus = new ArrayList<BaseDanmaku>();
    private boolean prepared;
    private boolean shown = true;
    private boolean paused;
    private long startTime;

    public DanmakuSurfaceView(Context context) {
        super(context);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void prepare() {
        prepared = true;
        startTime = SystemClock.uptimeMillis();
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Playing time of the danmaku timeline, in ms since prepare. */
    public long getCurrentTime() {
        return prepared ? SystemClock.uptimeMillis() - startTime : 0;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (prepared) {
            danmakus.add(item);
        }
    }

    /** The danmaku kept so far; none while hidden. */
    public List<BaseDanmaku> getCurrentVisibleDanmakus() {
        return shown ? new ArrayList<BaseDanmaku>(danmakus) : new ArrayList<BaseDanmaku>();
    }

    public void clearDanmakusOnScreen() {
        danmakus.clear();
    }

    public void show() {
        shown = true;
    }

    public void hide() {
        shown = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
