package com.ixnevex.model.interfaces;

/**
 * A navigate page that can show the location (city) chooser.
 */
public interface LBSNavigate {
    /**
     * Shows or hides the city chooser.
     */
    void setChooseLocationVisible(boolean value);

    /**
     * Whether the chooser is currently shown.
     */
    boolean getChooseLocationVisible();
}
