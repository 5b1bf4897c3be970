/*
 * Article model filled from JSON by fastjson, which also keeps the source JSON as text in
 * orginData and as an org.json object in orginDataObject. It travels between components as a
 * Parcelable whose writeToParcel and CREATOR share one fixed field order. Some setters derive
 * state: setHtmlUrl can replace the type, setIsComment maps empty to "0", and setAppCustomParams
 * parses a customStyle block into cmsCustomStyle. clone gives a shallow copy.
 */
package com.ixnevex.model.news;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleItem implements Parcelable, Cloneable {
    public static final SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    protected int id, catalogId;

    protected int cid;

    protected int type;

    protected String title;

    protected String url;

    protected String summary;

    protected String logo;

    protected String listPic;

    protected String htmlUrl;

    protected String video;

    protected String icon;

    /**
     * Starts as an empty string rather than null, so an item whose JSON has no publishdate key
     * still returns a non-null value.
     */
    protected String publishdate = "";

    protected String audio;

    protected int isAdvertisement;

    protected int isBarrage;
    protected String parentId;

    protected String content;


    /**
     * Derived from AppCustomParams by setAppCustomParams; it is not written to the parcel but is
     * rebuilt when that setter runs on read.
     */
    protected CMSFieldStyle cmsCustomStyle;

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    protected int commentCount, hitCount;

    protected String image;
    protected String videoType;
    protected String vid;
    protected String prop4, prop2;

    protected String slidePic;
    protected String isComment;

    /**
     * Defaults to true, as does onlyTitle; both are parcelled as 1 or 0.
     */
    protected boolean linkNews = true;

    protected boolean onlyTitle = true;
    protected String AppCustomParams;
    protected String ReferName;
    protected String ReferSourceID;

    public boolean isLinkNews() {
        return linkNews;
    }

    public void setLinkNews(boolean linkNews) {
        this.linkNews = linkNews;
    }

    /**
     * Not written to the parcel, so an unparcelled copy has it null.
     */
    public Object extendField;


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getReferSourceID() {
        return ReferSourceID;
    }

    public void setReferSourceID(String referSourceID) {
        ReferSourceID = referSourceID;
    }

    public int getIsAdvertisement() {
        return isAdvertisement;
    }

    public void setIsAdvertisement(int isAdvertisement) {
        this.isAdvertisement = isAdvertisement;
    }

    public int getIsBarrage() {
        return isBarrage;
    }

    public void setIsBarrage(int isBarrage) {
        this.isBarrage = isBarrage;
    }

    public static ArticleItem parse(JSONObject json) {
        // Goes through the string overload, then replaces the raw fields with the caller's object,
        // so orginDataObject is that same instance rather than a reparsed copy.
        ArticleItem articleItem = ArticleItem.parse(json + "");
        articleItem.orginData = "" + json;
        articleItem.orginDataObject = json;

        return articleItem;
    }

    public static ArticleItem parse(String data) {
        // fastjson fills properties by name through the setters, so their derived values, such as
        // the htmlUrl type and the custom style, apply to parsed items too.
        ArticleItem article = com.alibaba.fastjson.JSONObject.parseObject(data, ArticleItem.class);
        article.orginData = data;
        try {
            JSONObject jsonObject = new JSONObject(data);
            article.orginDataObject = jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return article;
    }

    public static Creator<ArticleItem> CREATOR = new Creator<ArticleItem>() {

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }

        @Override
        public ArticleItem createFromParcel(Parcel source) {
            // Reads must match writeToParcel field for field in the same order.
            ArticleItem item = new ArticleItem();

            // Only the text form comes back; orginDataObject is not parcelled, so an unparcelled
            // item has it null.
            item.orginData = source.readString();
            item.setId(source.readInt());
            item.setCatalogId(source.readInt());
            item.setCid(source.readInt());
            item.setType(source.readInt());
            item.setTitle(source.readString());
            item.setLogo(source.readString());
            item.setSummary(source.readString());
            item.setUrl(source.readString());
            item.setContent(source.readString());
            item.setCommentCount(source.readInt());
            item.setImage(source.readString());
            item.setVideoType(source.readString());
            item.setVid(source.readString());
            item.setProp4(source.readString());
            item.setProp2(source.readString());
            item.setParentId(source.readString());
            item.setListPic(source.readString());
            item.setSlidePic(source.readString());
            // Runs after setType, so an htmlUrl containing "http" sets type to 1008611 whatever
            // type was written.
            item.setHtmlUrl(source.readString());
            item.setVideo(source.readString());
            item.setAudio(source.readString());
            item.setPublishdate(source.readString());
            item.setIsComment(source.readString());
            item.setIcon(source.readString());
            item.setIsAdvertisement(source.readInt());
            item.setIsBarrage(source.readInt());
            // A boolean travels as an int: 1 for true and 0 for false, and any positive value
            // reads back as true.
            boolean linkNews = source.readInt() > 0;
            item.setLinkNews(linkNews);
            item.setHitCount(source.readInt());
            item.setReferName(source.readString());
            item.setOnlyTitle(source.readInt() > 0 ? true : false);
            // setAppCustomParams rebuilds cmsCustomStyle from the parcelled text, which is why the
            // style itself is not written.
            item.setAppCustomParams(source.readString());
            item.setReferSourceID(source.readString());
            return item;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The concatenation means a null orginData is written, and read back, as the text "null".
        dest.writeString("" + orginData);
        dest.writeInt(id);
        dest.writeInt(catalogId);
        dest.writeInt(cid);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(logo);
        dest.writeString(summary);
        dest.writeString(url);
        dest.writeString(content);
        dest.writeInt(commentCount);
        dest.writeString(image);
        dest.writeString(videoType);
        dest.writeString(vid);
        dest.writeString(prop4);
        dest.writeString(prop2);
        dest.writeString(parentId);

        dest.writeString(listPic);
        dest.writeString(slidePic);
        dest.writeString(htmlUrl);
        dest.writeString(video);
        dest.writeString(audio);
        dest.writeString(publishdate);
        dest.writeString(isComment);
        dest.writeString(icon);
        dest.writeInt(isAdvertisement);
        dest.writeInt(isBarrage);
        dest.writeInt(linkNews ? 1 : 0);
        dest.writeInt(hitCount);
        dest.writeString(ReferName);
        dest.writeInt(onlyTitle ? 1 : 0);
        dest.writeString(AppCustomParams);
        dest.writeString(ReferSourceID);

    }

    public ArticleItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getType() {
        return type;
    }

    public void setType(int value) {
        this.type = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String value) {
        this.summary = value;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String value) {
        this.logo = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getProp4() {
        return prop4;
    }

    public void setProp4(String prop4) {
        this.prop4 = prop4;
    }

    public String getProp2() {
        return prop2;
    }

    public void setProp2(String prop2) {
        this.prop2 = prop2;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getListPic() {
        return listPic;
    }

    public void setListPic(String listPic) {
        this.listPic = listPic;
    }

    public String getSlidePic() {
        return slidePic;
    }

    public void setSlidePic(String slidePic) {
        this.slidePic = slidePic;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
        // Any htmlUrl containing "http", such as an https link, forces type 1008611; later
        // clearing the URL does not restore the earlier type.
        if (!TextUtils.isEmpty(this.htmlUrl) && this.htmlUrl.contains("http"))
            this.type = 1008611;
    }

    public String getVideo() {
        return video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public Object getExtendField() {
        return extendField;
    }

    public void setExtendField(Object extendField) {
        this.extendField = extendField;
    }

    public String getIsComment() {
        // The getter and the setter both map null or empty to "0", so a field that was never set,
        // which starts null, still reads as "0".
        return TextUtils.isEmpty(isComment) ? "0" : isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = TextUtils.isEmpty(isComment) ? "0" : isComment;
    }

    public JSONObject orginDataObject;
    public String orginData;

    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public String getReferName() {
        return ReferName;
    }

    public void setReferName(String referName) {
        ReferName = referName;
    }

    public boolean isOnlyTitle() {
        return onlyTitle;
    }

    public void setOnlyTitle(boolean onlyTitle) {
        this.onlyTitle = onlyTitle;
    }

    public String getAppCustomParams() {
        return AppCustomParams;
    }

    public void setAppCustomParams(String appCustomParams) {
        AppCustomParams = appCustomParams;
        // Example: {"customStyle":{"type":2,"imgPath":["a","b"]}} gives a style of type 2 with
        // imgPath a, b. A type of 0 or a missing type yields null. Text that is not JSON, or JSON
        // without customStyle (optJSONObject returns null and the next call throws), ends in the
        // catch and also leaves null.
        if (TextUtils.isEmpty(AppCustomParams)) {
            cmsCustomStyle = null;
        } else {
            try {
                JSONObject json = new JSONObject(AppCustomParams);
                JSONObject jsonObject = json.optJSONObject("customStyle");
                int type = jsonObject.optInt("type", 0);
                JSONArray imgPath = jsonObject.optJSONArray("imgPath");
                if (type == 0) {
                    cmsCustomStyle = null;
                } else {
                    cmsCustomStyle = new CMSFieldStyle();
                    cmsCustomStyle.type = type;
                    cmsCustomStyle.imgPath.clear();
                    for (int i = 0; imgPath != null && i < imgPath.length(); i++)
                        cmsCustomStyle.imgPath.add(imgPath.optString(i, ""));
                }

            } catch (Exception e) {
                cmsCustomStyle = null;
            }
        }
    }

    public CMSFieldStyle getCmsCustomStyle() {
        return (cmsCustomStyle);
    }

    public void setCmsCustomStyle(CMSFieldStyle cmsCustomStyle) {
        this.cmsCustomStyle = cmsCustomStyle;
    }

    @Override
    public Object clone() {
        // obj starts as this, so this object is returned if super.clone throws. Object.clone
        // copies fields shallowly, so orginDataObject, extendField and cmsCustomStyle are shared
        // with the copy.
        Object obj = this;
        try {
            obj = super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
