/*
 * Forwards network load outcomes to a DataInvokeCallBack that is held only through a
 * WeakReference, so this handler does not keep the callback reachable. Once the callback has been
 * collected or destory has run, every outcome is silently dropped. Both failures and raw responses
 * arrive at the callback's fault method.
 */
package com.ixnevex.model;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BaseDataReciverHandler<T extends IJsonParsable> implements
        LoadNetworkBack<T> {
    /**
     * Becomes null after destory, so each delivery method checks both the reference and its
     * referent.
     */
    Reference<DataInvokeCallBack<T>> reference;

    public BaseDataReciverHandler(DataInvokeCallBack<T> callBack) {
        reference = new WeakReference<DataInvokeCallBack<T>>(callBack);
    }


    @Override
    public void Suceess(T result) {
        DataInvokeCallBack<T> callback = null;
        if (reference != null) {
            callback = reference.get();
        }
        if (callback != null) {
            callback.success(result);
        }
    }

    @Override
    public void Failure(Object result) {
        DataInvokeCallBack<T> callback = null;
        if (reference != null) {
            callback = reference.get();
        }
        if (callback != null) {
            callback.fault(result);
        }
    }

    /**
     * A raw response that was not parsed into T is reported through fault, the same channel as
     * failures.
     */
    @Override
    public void otherData(String response) {
        if (null != reference) {
            DataInvokeCallBack<T> callback = null;
            if (reference != null) {
                callback = reference.get();
            }
            if (callback != null) {
                callback.fault(response);
            }
        }
    }

    /**
     * Clearing makes any later delivery a no-op, and calling this twice is harmless because of the
     * null check.
     */
    public void destory() {
        if (null != reference) {
            reference.clear();
            reference = null;
        }
    }


}
