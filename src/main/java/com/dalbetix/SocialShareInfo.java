/*
 * Holds a share's link, title, text and image URL for SocialShareControl.share, which fills an
 * empty title or text from the other.
 */
package com.dalbetix;

public class SocialShareInfo {
    public String shareUrl;
    public String shareTitle;
    public String shareContent;
    public String imageUrl;

    public SocialShareInfo() {

    }

    public SocialShareInfo(String shareUrl, String shareTitle, String shareContent, String imageUrl) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.imageUrl = imageUrl;
    }
}
