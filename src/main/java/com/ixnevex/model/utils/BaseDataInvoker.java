package com.ixnevex.model.utils;

import com.ixnevex.model.BaseDataReciverHandler;

/**
 * Base of the request classes: a subclass sets dataReciver (the handler that passes server replies
 * to its callback) and hands it to DataInvokeUtil.
 */
public abstract class BaseDataInvoker {
    @SuppressWarnings("rawtypes")
    protected BaseDataReciverHandler dataReciver;

    /**
     * Drops the callback, so replies that arrive later are ignored.
     */
    public void destory() {
        if (dataReciver != null) {
            // This is null until a subclass sets it, so calling this early is allowed.
            dataReciver.destory();
        }
    }
}
