package com.ixnevex.model.interfaces;

/**
 * Something built from one layout resource.
 */
public interface InterfaceLayout {
    /**
     * The layout resource id to inflate.
     */
    int getLayoutResID();
}
