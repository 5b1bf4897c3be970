package com.ixnevex.model;

import java.io.Serializable;

/**
 * One extra entry of the user center list (api/other-interface). With a url it opens as a web
 * page shown in display mode tag; without one, type names a native page (qrCode, myIntegral,
 * playHistory, shareApp).
 */
public class H5LinkItem implements Serializable {
    /**
     * Changing this value stops earlier serialized items from being read back.
     */
    private static final long serialVersionUID = 1L;

    protected String url;
    protected String title;
    /**
     * The display mode for an entry with a url. It is read from "tag" and is 0 when the key is
     * missing.
     */
    protected int tag;
    /**
     * The native page to open. It matters only when url is empty.
     */
    protected String type;
    protected String icon;
    /**
     * Both share fields are empty when the entry has nothing to share.
     */
    protected String share_qrcode;
    protected String share_url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getShare_qrcode() {
        return share_qrcode;
    }

    public void setShare_qrcode(String share_qrcode) {
        this.share_qrcode = share_qrcode;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
