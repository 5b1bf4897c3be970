package com.ixnevex.newsmodule.model;

/**
 * One comment of the user's own comment list: its text, time and the title of the article.
 */
public class UserCommentitem {
    protected String content;
    /**
     * addTime is kept as the text it arrives in; nothing here parses or formats it.
     */
    protected String addTime;
    protected String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
