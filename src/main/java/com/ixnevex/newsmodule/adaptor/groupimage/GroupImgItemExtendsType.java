package com.ixnevex.newsmodule.adaptor.groupimage;

/**
 * Row style of a photo-group item in the mixed catalog style (3), kept in ArticleItem.extendField.
 */
public class GroupImgItemExtendsType {

    /**
     * Styles given in turn to each run of four rows: 1 three images with the bottom line, 2 big
     * image on the left of two small ones, 3 big image on the right, 4 three images without the
     * bottom line.
     */
    public static final int[] TypeReflected = {1, 2, 3, 4};

    /**
     * Holds one of the TypeReflected values, so 1 to 4.
     */
    public int type;
}
