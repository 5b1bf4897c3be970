/*
 * Registration reuses the forgotten-password screen with its fields, countdown and captcha
 * invoker, and overrides only the captcha type and the submit step. Submit checks the phone number
 * and the nickname, then sends platform, mobile, captcha, nickname and password through
 * SignUpDataInvoker, whose reply arrives in SignUpCallBack. Both the success and the fault
 * callback dismiss the progress dialog and make the submit button clickable again.
 */
package com.ixnevex.appfactory.activity.sign;

import android.text.TextUtils;
import android.widget.EditText;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.SignUpDataInvoker;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：找回密码的表单（手机号、短信验证码、8-16位密码）加上昵称。注册成功且服务器返回用户信息
 * (data.meta) 时直接登录。
 */
public class SignUpActivity extends FindPswActivity {
    protected EditText nickName;
    // The invoker keeps its callback only weakly, so the callback is held here.
    SignUpCallBack signUpCallBack;
    /**
     * Created together with its callback in initView; inttag relies on both being set.
     */
    protected SignUpDataInvoker signUpDataInvoker;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_signup;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.signup);
        nickName = (EditText) Utility.findViewById(mRootView, R.id.nickName);
        signUpCallBack = new SignUpCallBack();
        signUpDataInvoker = new SignUpDataInvoker(signUpCallBack);
    }

    /** the same as for a forgotten password, with the register captcha type */
    @Override
    protected void invokeGetInvalidataNum() {
        // The flag, the disabled button and the countdown are set before the request goes out, not
        // when it answers.
        invokeGetMobileCaptcha = true;
        getInvalidataNum.setClickable(false);
        countDownTimer.start();
        progressDialog.updateText(R.string.isgetinvalidatanum_wait);
        progressDialog.show();
        getMobileCaptchaDataInvoker.getMobileCaptcha(phoneNum.getText().toString(),
                DataInvokeUtil.MobileCaptchaType_Regist);
    }

    /** submit, once the password length is checked */
    @Override
    public void inttag() {
        String mobile = phoneNum.getText().toString();
        String nickname = nickName.getText().toString().trim();
        // Checks run in order and stop at the first failure, so an invalid mobile is reported
        // before an empty nickname; the captcha and password go to the server as typed.
        if (!Utility.isMobileNO(mobile)) {
            Utility.showToast(this, R.string.uninvalidata_phonenumber);
        } else if (TextUtils.isEmpty(nickname)) {
            Utility.showToast(this, R.string.signup_fill_all);
        } else {
            progressDialog.updateText(R.string.issignup_wait);
            progressDialog.show();
            // The button stays disabled until SignUpCallBack answers, so a double tap sends only
            // one request.
            submitbtn.setClickable(false);
            signUpDataInvoker.signUp(getResources().getString(R.string.platform_appfactory), mobile,
                    validatenum.getText().toString(), nickname, password.getText().toString(), this);
        }
    }

    /**
     * Success needs state true. When data.meta is there it is stored as the logged-in user, as
     * after a login; the error description is shown otherwise.
     */
    class SignUpCallBack implements DataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver result) {
            progressDialog.dismiss();
            submitbtn.setClickable(true);
            JSONObject data = result.orginData.optJSONObject("data");
            if (result.state) {
                // data.meta may be absent; the user is then not logged in here, but the success
                // toast and RESULT_OK are given either way.
                JSONObject meta = data != null ? data.optJSONObject("meta") : null;
                if (meta != null) {
                    try {
                        // The platform name is added to the stored user data; if put fails, the
                        // data is saved without it.
                        meta.put("platform", getResources().getString(R.string.platform_appfactory));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserInfo.saveUserInfo(meta, SignUpActivity.this);
                    // Other screens learn of the login through the broadcast, which carries the
                    // user just read back from storage.
                    LoginBrodcast.sendLoginStatusBorad(UserInfo.getUserInfo(SignUpActivity.this), SignUpActivity.this);
                }
                Utility.showToast(SignUpActivity.this, R.string.signup_success);
                setResult(RESULT_OK);
                finish();
            } else {
                String error = getResources().getString(R.string.signup_failed);
                // The server's error.description is shown when present, otherwise the generic
                // failure text.
                JSONObject errorObject = result.orginData.optJSONObject("error");
                if (errorObject != null) {
                    error = errorObject.optString("description", error);
                }
                Utility.showToast(SignUpActivity.this, error);
            }
        }

        @Override
        public void fault(Object data) {
            // The fault value is written as text to signup_failed.txt in the CACHE folder; a null
            // value becomes the text "null".
            FileUtil.saveTextFile(FileUtil.CACHE + "signup_failed.txt", "" + data);
            progressDialog.dismiss();
            submitbtn.setClickable(true);
            Utility.showToast(SignUpActivity.this, R.string.signup_failed);
        }
    }
}
