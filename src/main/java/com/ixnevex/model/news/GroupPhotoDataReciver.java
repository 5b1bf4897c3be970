package com.ixnevex.model.news;

import java.io.Serializable;

/**
 * Reply of a group photo (gallery) article; its pictures are PhotoItems.
 */
public class GroupPhotoDataReciver extends BaseMessageReciver {

    /**
     * One picture of a gallery: full image, thumbnail and caption.
     */
    public static class PhotoItem implements Serializable {
        /**
         * Serializable, so pictures can travel in a Bundle. Changing this id breaks reading back
         * earlier serialized items.
         */
        private static final long serialVersionUID = 1L;
        protected String image;
        /**
         * Small version, for lists and grids.
         */
        protected String thumb;
        /**
         * The caption shown with the picture.
         */
        protected String note;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
