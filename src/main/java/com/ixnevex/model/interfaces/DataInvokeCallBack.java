package com.ixnevex.model.interfaces;

/**
 * Result of a server request: success with the parsed reply, or fault with the error (or the raw
 * reply when it was not JSON).
 */
public interface DataInvokeCallBack<T> {
    void success(T data);

    /**
     * data may be an error or a raw string, so check its type.
     */
    void fault(Object data);
}
