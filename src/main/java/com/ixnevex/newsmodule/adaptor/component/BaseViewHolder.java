/*
 * Holds a row's root view and derives from it the context and the theme main color read from the
 * app's server configuration.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.view.View;

import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class BaseViewHolder {
    public View rootView;

    public BaseViewHolder(View view) {
        rootView=view;
    }

    protected Context getContext(){
        return rootView.getContext();
    }

    protected int getThemeColor() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor();
    }

}
