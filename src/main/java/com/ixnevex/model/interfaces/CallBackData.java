package com.ixnevex.model.interfaces;

/**
 * Marker for an owner that list adapters report back to.
 */
public interface CallBackData {
}
