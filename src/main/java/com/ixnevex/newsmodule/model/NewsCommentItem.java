/*
 * Holds one news comment as a Parcelable so it can travel in Intents or Bundles; fastjson fills it
 * from JSON through the setters, and CREATOR rebuilds it from a Parcel. writeToParcel and
 * createFromParcel walk the fields in the same order and types: nine strings, supports, topicid,
 * ishavetop, isNewest, issupport, isFisrtRelative and avatar. The two boolean flags travel as
 * ints, 1 for true and 0 for false.
 */
package com.ixnevex.newsmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsCommentItem implements Parcelable {

    protected String anonymous;//  : 是否匿名评论

    protected String commentid;//  : ID

    protected String content;//  : 内容

    protected String created;//  : 发表时间

    protected String followid;//  : 跟踪评论

    protected String ip;//  : IP

    protected String nickname;//  : 发表人昵称

    protected String reports;//  : 被举报次数

    protected String status;//  : 评论状态

    /**
     * Starts at 0, so a comment whose JSON omits the count reads as having none.
     */
    protected int supports = 0;// : 点赞数

    protected String topicid;//  : 新闻id

    /**
     * Public and also reachable through its getter and setter; it is an int, not a boolean, and is
     * parceled as a raw int, so any value survives the round trip.
     */
    public int issupport;

    protected int ishavetop;

    protected boolean isNewest;
    
    protected boolean isFisrtRelative;
    
    protected String avatar;
    
    public String getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getFollowid() {
        return followid;
    }

    public void setFollowid(String followid) {
        this.followid = followid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getReports() {
        return reports;
    }

    public void setReports(String reports) {
        this.reports = reports;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSupports() {
        return supports;
    }

    public void setSupports(int supports) {
        this.supports = supports;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }


    public int getIssupport() {
        return issupport;
    }

    public void setIssupport(int issupport) {
        this.issupport = issupport;
    }


    public int getIshavetop() {
        return ishavetop;
    }

    public void setIshavetop(int ishavetop) {
        this.ishavetop = ishavetop;
    }	

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
     * both methods, or every later field is read misaligned.
     */
    public static Parcelable.Creator<NewsCommentItem> CREATOR = new Parcelable.Creator<NewsCommentItem>() {
        @Override
        public NewsCommentItem[] newArray(int size) {
            return new NewsCommentItem[size];
        }

        @Override
        public NewsCommentItem createFromParcel(Parcel in) {
            NewsCommentItem item = new NewsCommentItem();
            item.anonymous = in.readString();
            item.commentid = in.readString();
            item.content = in.readString();
            item.created = in.readString();
            item.followid = in.readString();
            item.ip = in.readString();
            item.nickname = in.readString();
            item.reports = in.readString();
            item.status = in.readString();
            item.supports = in.readInt();
            item.topicid = in.readString();
            item.ishavetop = in.readInt();
            // Any positive int counts as true, which matches the 1 written for true.
            item.isNewest = in.readInt() > 0;
            // Read after isNewest rather than next to ishavetop, because that is where
            // writeToParcel places it.
            item.issupport = in.readInt();
            item.isFisrtRelative = in.readInt() > 0;
            item.avatar = in.readString();

            return item;
        }
    };

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored and every field is written unconditionally; null strings are accepted
        // by writeString and come back as null from readString.
        dest.writeString(anonymous);
        dest.writeString(commentid);
        dest.writeString(content);
        dest.writeString(created);
        dest.writeString(followid);
        dest.writeString(ip);
        dest.writeString(nickname);
        dest.writeString(reports);
        dest.writeString(status);
        dest.writeInt(supports);
        dest.writeString(topicid);
        dest.writeInt(ishavetop);
        dest.writeInt(isNewest ? 1 : 0);
        dest.writeInt(issupport);
        dest.writeInt(isFisrtRelative ? 1 : 0);
        dest.writeString(avatar);
    }

	public boolean isNewest() {
		return isNewest;
	}

	public void setNewest(boolean isNewest) {
		this.isNewest = isNewest;
	}

	public boolean isFisrtRelative() {
		return isFisrtRelative;
	}

	public void setFisrtRelative(boolean isFisrtRelative) {
		this.isFisrtRelative = isFisrtRelative;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	
}
