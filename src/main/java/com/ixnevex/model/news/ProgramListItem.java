package com.ixnevex.model.news;

import com.ixnevex.assembly.util.DateParse;

import java.io.Serializable;
import java.util.Date;

/**
 * One programme of a live channel's playbill: name, start and end time ("yyyy-MM-dd HH:mm:ss").
 * Bound by fastjson through the setters.
 */
public class ProgramListItem implements Serializable {
    /**
     * Changing this id breaks reading back earlier serialized items.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Where a programme stands against the current time.
     */
    public enum GuideItemState {
        REPLAY, LIVE, COMING_SOON
    }

    protected String name;
    protected String starttime;
    protected String endtime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * Ended programmes can be replayed, the running one is live, later ones are coming soon. A
     * time that does not parse counts as coming soon.
     */
    public static GuideItemState getItemState(ProgramListItem item) {
        // A missing or unparsable time comes back as null.
        Date start = DateParse.parseDate(item.getStarttime(), null);
        Date end = DateParse.parseDate(item.getEndtime(), null);
        // If either time is null, the programme counts as coming soon rather than throwing.
        if (start == null || end == null) {
            return GuideItemState.COMING_SOON;
        }
        long now = System.currentTimeMillis();
        // The end is inclusive for replay and the start is inclusive for live. For start 20:00 and
        // end 21:00: 19:59 is coming soon, 20:00 and 20:30 are live, 21:00 is replay.
        if (now >= end.getTime()) {
            return GuideItemState.REPLAY;
        } else if (now >= start.getTime()) {
            return GuideItemState.LIVE;
        }
        return GuideItemState.COMING_SOON;
    }
}
