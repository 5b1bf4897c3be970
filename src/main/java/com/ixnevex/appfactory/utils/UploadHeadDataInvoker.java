/*
 * Uploads a user avatar. The bitmap is compressed to JPEG and saved in the cache directory under a
 * name built from the package name. That file path is then sent with the user id, token, app
 * version and device info through DataInvokeUtil. Replies go to a handler that wraps the caller's
 * callback.
 */
package com.ixnevex.appfactory.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.io.ByteArrayOutputStream;

/**
 * 上传头像
 */
public class UploadHeadDataInvoker extends BaseDataInvoker {

    public UploadHeadDataInvoker(DataInvokeCallBack<BaseMessageReciver> datacallback) {
        super();
        dataReciver = new UploadHeadReciver(datacallback);
    }

    /**
     * 上传用户头像
     *
     * @param bitmap 上传的头像
     * @param user_id 用户id
     * @param token 当前用户的TOKEN
     * @param app_version 应用版本
     * @param context
     */
    public void uploadUserHead(Bitmap bitmap, String user_id, String token, String app_version, Context context) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality, and the whole encoded image is held in memory
        // before it is written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 存储图片,形成头像路径
        StringBuilder avatar_url = new StringBuilder(FileUtil.CACHE);
        avatar_url.append(context.getPackageName()).append("header").append(".jpg");
        // The file is written before the upload call, which is given only its path.
        FileUtil.saveData(baos.toByteArray(), FileUtil.CACHE,
                context.getPackageName() + "header" + ".jpg");
        DataInvokeUtil.uploadUserHead(user_id, token, avatar_url.toString(), app_version,
                DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(),
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }

    class UploadHeadReciver extends BaseDataReciverHandler<BaseMessageReciver> {

        public UploadHeadReciver(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
            super(dataInvokeCallBack);
        }
    }
}
