/*
 * Signs a user in either with a phone number and password or through a social platform, and saves
 * the returned user meta on success. initView wires the form, and onCreate then adds the social
 * invoker and the scroll helpers. A password submit goes login, then LoginDataInvoker.signIn, then
 * LoginDataCallback. A social button goes through SocialLoginControl's OAuth flow to
 * getSocialUserInfoComplete, then SocialloginInvoker.signUp, then SoLoginDataCallback. Both
 * callbacks share progressDialog and copy the rong_cloud token into meta; on success they set
 * RESULT_OK and finish, which broadcasts the stored login state.
 */
package com.ixnevex.appfactory.activity.sign;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.TextWatcherImpl;
import com.ixnevex.appfactory.utils.LoginDataInvoker;
import com.ixnevex.appfactory.utils.SocialloginInvoker;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dalbetix.SocialLoginControl;
import com.dalbetix.SocialShareInfo;
import com.dalbetix.socialuserinfo.SocialUserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen for phone number and password, with optional social login. It is registered as a
 * SocialLoginControl listener in initView and unregistered in finish and in onDestroy.
 */
public class LoginActivity extends BaseBackActivity implements TextWatcher, View.OnClickListener,
        SocialLoginControl.SocialLoginListener {

    /**
     * Receives the phone and password sign-in result; created in initView just before
     * loginDataInvoker and set to null in finish.
     */
    LoginDataCallback loginCallBack;

    protected EditText phoneNum;

    protected EditText password;

    protected ImageView showPswView;

    protected EffButton submitbtn;

    protected View forgetPsw;

    protected View phoneNumgap;

    protected View pswgap;

    /**
     * Built in initView around loginCallBack; login() relies on it, and finish calls destory on it
     * when it is not null.
     */
    protected LoginDataInvoker loginDataInvoker;

    protected View socialLoginTitle;
    protected View socialLoginPlatform;
    protected View socialWeiXinLogin;
    protected View socialQQLogin;
    protected View socialSinaLogin;
    ScrollView scrollView;
    View scrollContent;
    SocialUserInfo socialUserInfo;

    protected SocialShareInfo shareInfo = new SocialShareInfo();

    /**
     * Holds the platform label that getSocialUserInfoComplete sets before each social sign-up
     * request, so the response handler can store it.
     */
    SoLoginDataCallback soLoginDataCallback;

    SocialloginInvoker socialloginInvoker;
    View rootView;

    /**
     * Single busy indicator shared by both sign-in paths; it is cancelable, so the user can
     * dismiss it while a request is still running.
     */
    SimpleDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it assigns phoneNum and password, which the listeners
        // below are attached to.
        initView();
        soLoginDataCallback = new SoLoginDataCallback();
        socialloginInvoker = new SocialloginInvoker(soLoginDataCallback);
        scrollView = (ScrollView) Utility.findViewById(mRootView, R.id.scrollView);
        scrollContent = Utility.findViewById(mRootView, R.id.scrollContent);
        // On focus, scrolls to the bottom of the content: the target offset is content height
        // minus viewport height, e.g. 1800 - 1200 = 600 px.
        OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Posted 500 ms later rather than run at once, so it reads the sizes measured
                    // after this event; if the content is shorter than the viewport the offset is
                    // negative and ScrollView stays at the top.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight() - scrollView.getHeight());
                        }
                    }, 500);
                }
            }
        };
        phoneNum.setOnFocusChangeListener(focusChangeListener);
        password.setOnFocusChangeListener(focusChangeListener);

        // Same delayed scroll on click, because tapping a field that already has focus fires no
        // focus change.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight() - scrollView.getHeight());
                    }
                }, 500);
            }
        };
        phoneNum.setOnClickListener(clickListener);
        password.setOnClickListener(clickListener);
    }

    /**
     * Sets up the header, dialog, form views, submit styling, text watchers and the social
     * buttons; onCreate depends on the fields it assigns.
     */
    protected void initView() {
        setTitle(R.string.signin);
        SocialLoginControl.addSocialLoginListener(this);
        progressDialog = new SimpleDialog(this);
        progressDialog.setCancelable(true);
        mMoreText.setVisibility(View.VISIBLE);
        setMoreText(R.string.signup);
        phoneNum = (EditText) findViewById(R.id.phoneNum);
        password = (EditText) findViewById(R.id.password);
        showPswView = (ImageView) Utility.findViewById(mRootView, R.id.showPswView);
        phoneNumgap = findViewById(R.id.phoneNumgap);
        pswgap = findViewById(R.id.pswgap);
        forgetPsw = findViewById(R.id.forgetPsw);
        submitbtn = (EffButton) findViewById(R.id.submitbtn);
        // Stays disabled until afterTextChanged sees an 11-character phone number and a non-empty
        // password.
        submitbtn.setEnabled(false);
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        Utility.setViewBackGroundColor(mainColor, phoneNumgap, pswgap);
        // The same enabled drawable serves as both normal and pressed state, and both are then
        // tinted with the server main color.
        Drawable normalDrawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);

        submitbtn.normalDrawable = normalDrawable;

        submitbtn.pressDrawable = normalDrawable;
        submitbtn.updateEffDrawable();
        submitbtn.setTint(mainColor, mainColor);
        submitbtn.getPaint().setFakeBoldText(true);
        password.addTextChangedListener(new TextWatcherImpl());
        showPswView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Toggles between plain visible text and masked password; any type other than the
                // visible-password value counts as masked, so the first tap reveals the text.
                if (password.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPswView.setImageResource(R.drawable.psw_right_icon);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPswView.setImageResource(R.drawable.show_psw_eye);
                }
                // Puts the cursor back at the end of the text after the input type change.
                password.setSelection(password.getText().length());

            }
        });
        submitbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked again at click time: empty fields get the sign-data message, a phone
                // number that Utility.isMobileNO rejects gets the phone message, and only input
                // passing both checks reaches login().
                if (phoneNum.getText().length() > 0 && password.getText().length() > 0) {
                    if (Utility.isMobileNO(phoneNum.getText().toString())) {
                        login();
                    } else {
                        Utility.showToast(LoginActivity.this, R.string.uninvalidata_phonenumber);
                    }
                } else {
                    Utility.showToast(LoginActivity.this, R.string.uninvalidata_signdata);
                }
            }
        });

        forgetPsw.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, FindPswActivity.class);
                startActivity(intent);
            }
        });

        // The callback must exist before LoginDataInvoker is constructed with it.
        loginCallBack = new LoginDataCallback();
        loginDataInvoker = new LoginDataInvoker(loginCallBack);

        // The activity watches both fields to toggle the submit button; password also carries the
        // TextWatcherImpl added above.
        phoneNum.addTextChangedListener(this);
        password.addTextChangedListener(this);
        socialLoginTitle = findViewById(R.id.socialLoginTitle);
        socialLoginPlatform = findViewById(R.id.socialLoginPlatform);
        // Each flag counts as on only when its string resource is exactly "1". The section shows
        // only when the master flag and at least one platform flag are on, e.g. openSocialLogin=1
        // and openQQLogin=1 with the others 0 shows just the QQ button.
        boolean isOpenSocial = "1".equals(getResources().getString(R.string.openSocialLogin));
        boolean isOpenQQ = "1".equals(getResources().getString(R.string.openQQLogin));
        boolean isOpenWeixin = "1".equals(getResources().getString(R.string.openWeiXinLogin));
        boolean isOpenSina = "1".equals(getResources().getString(R.string.openSinaLogin));

        if (isOpenSocial && (isOpenQQ || isOpenSina || isOpenWeixin)) {
            socialLoginTitle.setVisibility(View.VISIBLE);
            socialLoginPlatform.setVisibility(View.VISIBLE);
            socialWeiXinLogin = findViewById(R.id.socialWeiXinLogin);
            socialWeiXinLogin.setVisibility(isOpenWeixin ? View.VISIBLE : View.GONE);
            socialQQLogin = findViewById(R.id.socialQQLogin);
            socialQQLogin.setVisibility(isOpenQQ ? View.VISIBLE : View.GONE);
            socialSinaLogin = findViewById(R.id.socialSinaLogin);
            socialSinaLogin.setVisibility(isOpenSina ? View.VISIBLE : View.GONE);
            // Listeners are attached even to buttons hidden with GONE; onClick dispatches by view
            // id.
            socialWeiXinLogin.setOnClickListener(this);
            socialQQLogin.setOnClickListener(this);
            socialSinaLogin.setOnClickListener(this);
        } else {
            socialLoginTitle.setVisibility(View.GONE);
            socialLoginPlatform.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the button unclickable to block repeat submits; both success and fault in
     * LoginDataCallback make it clickable again.
     */
    protected void login() {
        // 做登录操作
        submitbtn.setClickable(false);
        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();
        // The platform_appfactory resource string is sent as the platform type and later written
        // into the saved meta.
        String platformType = getResources().getString(R.string.platform_appfactory);
        loginDataInvoker.signIn(phoneNum.getText().toString(), platformType, password.getText().toString(), this);
    }

    @Override
    public void finish() {
        // Runs on every finish, after a successful sign-in or otherwise: it releases the invoker,
        // drops the callback, unregisters the social listener and broadcasts whatever user info is
        // stored, signed in or not.
        super.finish();
        if (loginDataInvoker != null) {
            loginDataInvoker.destory();
        }
        loginCallBack = null;
        SocialLoginControl.removeSocialLoginListener(this);
        UserInfo userInfo = UserInfo.getUserInfo(this);
        LoginBrodcast.sendLoginStatusBorad(userInfo, this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered here too because the activity can be destroyed, e.g. by a configuration
        // change, without finish() being called.
        SocialLoginControl.removeSocialLoginListener(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    /**
     * The header's extra action, labelled sign up in initView, opens SignUpActivity.
     */
    @Override
    protected void moreClicked() {
        super.moreClicked();
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, SignUpActivity.class);
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Called after edits in either field and checks length only, e.g. 11 digits plus password "a"
     * enables submit, while 10 digits disables it; the number format is checked on submit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (phoneNum.getText().length() == 11 && password.getText().length() > 0) {
            submitbtn.setEnabled(true);
        } else {
            submitbtn.setEnabled(false);
        }

    }

    /**
     * Handles only the three social buttons, each starting OAuth for its platform; other ids are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.socialWeiXinLogin:
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.WEIXIN, this);
                break;
            case R.id.socialQQLogin:
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.QQ, this);
                break;
            case R.id.socialSinaLogin:
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.SINA, this);
                break;
            default:
                break;
        }

    }

    /**
     * Forwards every result to SocialLoginControl so the social OAuth flow can complete inside
     * this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialLoginControl.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the password sign-in response: it always dismisses the dialog and restores the
     * button, then saves the user or shows an error.
     */
    class LoginDataCallback implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {
            progressDialog.dismiss();
            submitbtn.setClickable(true);
            String loginErrorTips = getResources().getString(R.string.login_faield);
            // Success needs both result.state and a "data" object in the raw response.
            JSONObject data = result.orginData.optJSONObject("data");

            // Three outcomes: state, data and meta present saves and finishes; state and data
            // without meta falls through to the generic message below; otherwise the error
            // description is shown if an error object exists.
            if (result.state && data != null) {
                JSONObject jsonMeta = data.optJSONObject("meta");
                // Called before the meta null check; putRongYunToken itself skips a null meta.
                putRongYunToken(data, jsonMeta);
                if (jsonMeta != null) {
                    try {
                        String platformType = getResources().getString(R.string.platform_appfactory);
                        // The sign-in platform is written into meta before it is stored with the
                        // user info.
                        jsonMeta.put("platform", platformType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserInfo.saveUserInfo(jsonMeta, LoginActivity.this);
                    Utility.showToast(LoginActivity.this, R.string.login_success);
                    // Returns RESULT_OK with the launching intent, then finish broadcasts the
                    // newly saved user.
                    setResult(RESULT_OK, getIntent());
                    finish();
                    return;
                }
            } else {
                setResult(RESULT_CANCELED, getIntent());
                JSONObject errorObject = result.orginData.optJSONObject("error");
                if (errorObject != null) {
                    // Uses the server's description, falling back to the generic failure text when
                    // the key is absent.
                    String error = errorObject.optString("description", loginErrorTips);
                    Utility.showToast(LoginActivity.this, error);
                    return;
                }
            }
            // Reached when state and data were present but meta was missing, or when a failed
            // response had no error object.
            setResult(RESULT_CANCELED, getIntent());
            Utility.showToast(LoginActivity.this, loginErrorTips);
        }

        @Override
        public void fault(Object data) {
            // Stores the failure data as text in the cache file; "" + data yields "null" when data
            // is null.
            FileUtil.saveTextFile(FileUtil.CACHE + "normal_login_info_failed.txt", "" + data);
            submitbtn.setClickable(true);
            progressDialog.dismiss();
            setResult(RESULT_CANCELED, getIntent());
            Utility.showToast(LoginActivity.this, R.string.login_faield);

        }
    }

    @Override
    public void loginError(String message, SHARE_MEDIA platformType) {
    }

    @Override
    public void loginComplete(Map<String, String> value, SHARE_MEDIA platformType) {
    }

    /**
     * Called once the social SDK has the platform user; starts the app sign-up with that user's
     * head URL, platform, UID and nickname.
     */
    @Override
    public void getSocialUserInfoComplete(SocialUserInfo userInfo) {
        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();
        // Set before the request so the response handler can save it, e.g. platform "qq" becomes
        // "appfactory_qq".
        soLoginDataCallback.platform = "appfactory_" + userInfo.getPlatform();
        socialloginInvoker.signUp(userInfo.getHeadURL(), userInfo.getPlatform(), userInfo.getUID(),
                userInfo.getNickName());
    }

    @Override
    public void getSocialuserInfoError() {
    }

    /**
     * Handles the social sign-up response with the same data/meta/error rules as the password
     * path, but it sets no activity result on failure and leaves the submit button alone.
     */
    class SoLoginDataCallback implements DataInvokeCallBack<BaseMessageReciver> {

        /**
         * Written into the saved meta as "platform" on success.
         */
        public String platform;

        @Override
        public void success(BaseMessageReciver result) {
            progressDialog.dismiss();

            String loginErrorTips = getResources().getString(R.string.login_faield);
            JSONObject data = result.orginData.optJSONObject("data");
            JSONObject errorObject = result.orginData.optJSONObject("error");
            if (result.state && data != null) {
                JSONObject jsonMeta = data.optJSONObject("meta");
                putRongYunToken(data, jsonMeta);
                if (jsonMeta != null) {
                    try {
                        jsonMeta.put("platform", platform);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserInfo.saveUserInfo(jsonMeta, LoginActivity.this);
                    Utility.showToast(LoginActivity.this, R.string.login_success);
                    setResult(RESULT_OK, getIntent());
                    finish();
                    return;
                } else {
                    // With data but no meta, the server's error description is preferred over the
                    // generic failure text.
                    if (errorObject != null) {
                        String error = errorObject.optString("description", loginErrorTips);
                        Utility.showToast(LoginActivity.this, error);
                        return;
                    }
                    Utility.showToast(LoginActivity.this, loginErrorTips);
                    return;
                }

            } else {
                // When state or data is missing, a message is shown only if an error object
                // exists.
                if (errorObject != null) {
                    String error = errorObject.optString("description", loginErrorTips);
                    Utility.showToast(LoginActivity.this, error);
                    return;
                }
            }
        }

        @Override
        public void fault(Object data) {
            progressDialog.dismiss();
            // Keeps the failure data as text in a separate cache file from the password path.
            FileUtil.saveTextFile(FileUtil.CACHE + "social_login_info_failed.txt", "" + data);
            Utility.showToast(LoginActivity.this, R.string.login_faield);
        }

    }

    /**
     * Copies data.rong_cloud.token into meta under "rongyunToken" so it is saved with the user
     * info; nothing is added when meta or rong_cloud is absent or has no token key.
     */
    protected void putRongYunToken(JSONObject data, JSONObject jsonMeta) {
        JSONObject rongyunJson = data.optJSONObject("rong_cloud");
        if (jsonMeta != null && rongyunJson != null && rongyunJson.has("token")) {
            String token = rongyunJson.optString("token");
            try {
                jsonMeta.put("rongyunToken", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
