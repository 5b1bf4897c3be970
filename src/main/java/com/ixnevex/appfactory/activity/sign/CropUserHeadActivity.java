/*
 * Shows an image the caller picked and uploads it as the user's avatar. onCreate shows a loading
 * dialog, makes the image view square, and decodes the Uri passed in the "data" extra on a worker
 * thread. The decoded bitmap is posted back through the main-thread handler to showImage, which
 * stores it and dismisses the dialog. Pressing the "complete" text uploads that bitmap through
 * UploadHeadDataInvoker, and the success or fault method here handles the result. On success the
 * returned avatar URL is written into the stored user info and the screen closes.
 */
package com.ixnevex.appfactory.activity.sign;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.UploadHeadDataInvoker;
import com.ixnevex.assembly.util.BitmapTools;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;
import com.wole56.sdk.Video;

import org.json.JSONException;
import org.json.JSONObject;

public class CropUserHeadActivity extends BaseBackActivity implements DataInvokeCallBack<BaseMessageReciver> {

    protected ImageView chooseImage;
    /**
     * Stays null until the background decode is delivered to showImage, and moreClicked ignores
     * presses until then.
     */
    protected Bitmap headBitmap;

    SimpleDialog progressDialog;

    UploadHeadDataInvoker uploadHeadDataInvoker;

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_crop_userhead;
    }

    /**
     * Created during field initialisation, which runs on the main thread, so runnables posted from
     * the decode thread run on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new SimpleDialog(this);
        // The dialog is cancelable and stays up until showImage dismisses it after decoding.
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.updateText(R.string.loading_headtips);


        setMoreText(R.string.complete);
        mMoreText.setVisibility(View.VISIBLE);
        setTitle(R.string.edit_head);

        chooseImage = (ImageView) Utility.findViewById(mRootView, R.id.chooseImage);
        // Sets the view's height to the screen width, so a 1080 px wide screen gives a 1080 px
        // square. requestLayout is needed because the layout params were changed in place.
        int deviceWidth = this.getResources().getDisplayMetrics().widthPixels;
        chooseImage.getLayoutParams().height = deviceWidth;
        chooseImage.requestLayout();

        Uri uri = getIntent().getParcelableExtra("data");
        initData(uri);

        uploadHeadDataInvoker = new UploadHeadDataInvoker(this);
    }

    @Override
    public void finish() {
        super.finish();
        uploadHeadDataInvoker.destory();
        uploadHeadDataInvoker = null;
    }

    protected void initData(final Uri uri) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The Uri is turned into a path by Video.getFilePath and decoded by
                // BitmapTools.getBitmap with a 0.1f argument. Both calls run off the UI thread
                // because decoding can be slow.
                final Bitmap bitmap = BitmapTools.getBitmap(Video.getFilePath(CropUserHeadActivity.this, uri),
                        0.1f);
                // Views may only be touched on the UI thread, so the result is posted through the
                // handler instead of calling showImage directly.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showImage(bitmap);
                    }
                });
            }
        });
        t.start();
    }

    protected void showImage(Bitmap bitmap) {
        chooseImage.setImageBitmap(bitmap);
        headBitmap = bitmap;
        progressDialog.dismiss();
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        if (headBitmap != null) {
            progressDialog.updateText(R.string.upload_headtips);
            progressDialog.show();
            // Blocks repeat presses while an upload is in progress. The failure paths make it
            // clickable again, and success closes the screen.
            mMoreText.setClickable(false);
            UserInfo userInfo = UserInfo.getUserInfo(this);
            uploadHeadDataInvoker.uploadUserHead(headBitmap, userInfo.getUserid(), userInfo.getToken(),
                    AppFactoryGlobalConfig.getAppServerConfigInfo(this).getVersion(), this);
        }
    }

    @Override
    public void success(BaseMessageReciver baseMessageReciver) {
        progressDialog.dismiss();
        // Reads data.meta.avatarURL from the response and merges it into the stored user JSON
        // under "avatar", so later reads of UserInfo return the new avatar. A JSONException is
        // only printed; the success toast and finish still run.
        if (baseMessageReciver.state) {
            try {
                JSONObject orginData = baseMessageReciver.orginData.optJSONObject("data");
                JSONObject meta = orginData.optJSONObject("meta");
                String avatarURL = meta.optString("avatarURL");
                String userData = UserInfo.getUserInfo(CropUserHeadActivity.this, new Object());
                JSONObject userInfoJson = new JSONObject(userData);
                userInfoJson.put("avatar", avatarURL);
                UserInfo.saveUserInfo(userInfoJson, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ToastUtil.show(this, R.string.upload_head_success);
            finish();
        } else {
            String message = getResources().getString(R.string.upload_head_failed);
            progressDialog.dismiss();
            mMoreText.setClickable(true);
            // Shows the server's error description when an "error" object exists. optString falls
            // back to the generic failure text when "description" is missing.
            JSONObject error = baseMessageReciver.orginData.optJSONObject("error");
            if (error != null) {
                String errorMsg = error.optString("description", message);
                Log.i("msg", errorMsg);
                ToastUtil.show(this, errorMsg);
            } else {
                ToastUtil.show(this, message);
            }
        }
    }

    @Override
    public void fault(Object o) {
        // Covers a failed request: the user is told, and the button is re-enabled so they can
        // retry.
        ToastUtil.show(this, R.string.upload_head_failed);
        mMoreText.setClickable(true);
        progressDialog.dismiss();
    }
}
