/*
 * Profile page for the logged-in user. onResume reloads the nickname, mobile and avatar each time
 * the page returns to the front, and closes the page once no user is logged in. Changing the
 * avatar takes two steps: the gallery pick comes back through onActivityResult under PICK_IMAGE,
 * and the chosen image's Uri is handed to CropUserHeadActivity. The nickname is edited on its own
 * screen, and the new value shows on the next resume.
 */
package com.ixnevex.appfactory.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 个人资料：头像（选一张图片后进入 CropUserHeadActivity 上传）、昵称（进入 ModifyNickNameActivity）、
 * 手机号，以及退出登录。
 */
public class UserProfileActivity extends BaseBackActivity implements View.OnClickListener {
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    protected static final int PICK_IMAGE = 2001;

    protected ImageView profileAvatar;
    protected TextView profileNickname;
    protected TextView profileMobile;
    protected Button profileLogout;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_user_profile;
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.profile_title);
        profileAvatar = (ImageView) Utility.findViewById(mRootView, R.id.profileAvatar);
        profileNickname = (TextView) Utility.findViewById(mRootView, R.id.profileNickname);
        profileMobile = (TextView) Utility.findViewById(mRootView, R.id.profileMobile);
        profileLogout = (Button) Utility.findViewById(mRootView, R.id.profileLogout);
        profileLogout.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        Utility.findViewById(mRootView, R.id.profileAvatarRow).setOnClickListener(this);
        Utility.findViewById(mRootView, R.id.profileNicknameRow).setOnClickListener(this);
        profileLogout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // the page only exists for a logged-in user
        if (!userInfo.isLogin()) {
            finish();
            return;
        }
        profileNickname.setText(userInfo.getNickname());
        profileMobile.setText(userInfo.getMobile());
        // Without an avatar URL, the view keeps the image from the layout.
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            ImageLoader.getInstance().displayImage(userInfo.getAvatar(), profileAvatar);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.profileAvatarRow) {
            // Picks from the external image store; the result comes back as a content Uri.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_IMAGE);
        } else if (id == R.id.profileNicknameRow) {
            startActivity(new Intent(this, ModifyNickNameActivity.class));
        } else if (id == R.id.profileLogout) {
            // Logout closes the page at once; the login check in onResume would also close it.
            UserInfo.loginOut(this);
            Utility.showToast(this, R.string.setting_logout_done);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without a Uri is ignored; the crop screen is started without
        // asking for a result, so nothing from it comes back here.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, CropUserHeadActivity.class);
            intent.putExtra("data", data.getData());
            startActivity(intent);
        }
    }
}
