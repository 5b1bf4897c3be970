package com.ixnevex.appfactory.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.StringUtils;

public class UpdateConfigs {
    public static final int IS_NEED_FORCE_UPDATE = 1;
    public String            mUpdate_url;

    public UpdateConfigs(Activity context) {
        mContext = context;
    }

    Activity         mContext;
    OnContinueListener mOnContinueListener;

    /**
     * 强制更新
     */
    public void forceUpdate(String update_url) {
        this.mUpdate_url = update_url;
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(StringUtils.loadResString(mContext, R.string._your_version_too_old));
        dialog.setMessage(StringUtils.loadResString(mContext, R.string._todownloadnewversion));
        dialog.setNeutralButton(StringUtils.loadResString(mContext, R.string._make_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toDownLoadApp();
                    }
                });
        dialog.setNegativeButton(StringUtils.loadResString(mContext, R.string._cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel ends the app: the process is killed, and System.exit follows as a
                        // further stop.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });
        dialog.setCancelable(false);
        dialog.create().show();
    }

    public boolean isNeedUpdate(String servicver) {
        // A null or empty server version means no update.
        if (TextUtils.isEmpty(servicver)) return false;
        try {
            String[] servicvers = null;
            // A version without dots is taken as a single component, so "3" becomes {"3"}.
            if (servicver.contains(".")) {
                servicvers = servicver.split("\\.");
            } else {
                servicvers = new String[ ]{servicver};
            }
            // 1: 取本地版本名
            String[] localVernames = StringUtils.getAppInfo(mContext, 1).split(
                    "\\.");
            // Compares numeric components from the left, and the first difference decides. Server
            // 1.2.10 against local 1.2.9 returns true at 10 > 9. Server 1.2.1 against local 1.2
            // reaches i == 2, the local length, and returns true. Server 1.2 against local 1.2.3
            // finishes the loop equal and returns false.
            for (int i = 0; i < servicvers.length; i++) {
                if (i == localVernames.length) return true;// 服务器的版本位数>本地
                if (Integer.parseInt(servicvers[i]) > Integer.parseInt(localVernames[i]))
                    return true;// 如果服务器版本高
                if (Integer.parseInt(servicvers[i]) < Integer.parseInt(localVernames[i]))
                    return false; // 本地版本高
            }
        } catch (Exception e) {
            // A non-numeric component such as "1.2-beta" throws NumberFormatException and is
            // reported as no update.
            return false;
        }
        // Equal versions, or a local version with extra trailing parts, need no update.
        return false;
    }



    /**
     * Shows the optional-update dialog: confirm downloads and the negative button calls the
     * listener, which must not be null or the click throws.
     */
    public void updateInfo(OnContinueListener onContinueListener, String update_url) {
        this.mUpdate_url=update_url;
        this.mOnContinueListener=onContinueListener;
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(StringUtils.loadResString(mContext, R.string._findnewversion));
        dialog.setMessage(StringUtils.loadResString(mContext, R.string._todownloadnewversion));
        dialog.setNeutralButton(StringUtils.loadResString(mContext, R.string._make_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toDownLoadApp();
                    }
                });
        dialog.setNegativeButton(StringUtils.loadResString(mContext, R.string._continue),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mOnContinueListener.onContinue();
                    }
                });
        dialog.setCancelable(false);
        dialog.create().show();
    }

    /**
     * Opens the URL with ACTION_VIEW and then ends the process, leaving the download to the app
     * that handles the link; with no URL set it does nothing.
     */
    private void toDownLoadApp() {
        if (mUpdate_url != null) {
            Uri uri = Uri.parse(mUpdate_url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(it);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
    /**
     * Callback run when the user picks continue in the updateInfo dialog.
     */
    public interface OnContinueListener {
         void onContinue();
    }
}
