package com.ixnevex.model.news;

/**
 * One player ad as the ad server sends it: src (image or video), href (click-through link), type
 * (3 = video) and time (seconds shown). Bound by fastjson through the setters.
 */
public abstract class AdvItem {
    /**
     * Only setters are public: fastjson fills the fields and subclasses read them directly.
     */
    protected String src;
    protected String href;
    /**
     * 3 means video.
     */
    protected int type;
    /**
     * How long the ad is shown, in seconds.
     */
    protected int time;

    public void setSrc(String src) {
        this.src = src;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
