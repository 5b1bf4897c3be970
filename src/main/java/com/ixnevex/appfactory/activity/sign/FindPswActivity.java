/*
 * Password-reset screen that takes a phone number, a new password and an SMS verification code.
 * The "get code" button checks the phone number, starts a 60-second countdown on the button and
 * requests the code. The submit button checks the password length and sends all three fields
 * through FindpswDate. Each request has its own inner callback class that dismisses the shared
 * progress dialog and restores the buttons. The activity is also the text watcher for all three
 * fields, recomputing after every edit whether each button is enabled. Focusing or tapping a field
 * scrolls the form to the bottom after 500 ms.
 */
package com.ixnevex.appfactory.activity.sign;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.TextWatcherImpl;
import com.ixnevex.appfactory.utils.FindpswDate;
import com.ixnevex.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;

import org.json.JSONObject;

public class FindPswActivity extends BaseBackActivity implements TextWatcher {

    FindpswDate findpswDate;
    /**
     * Two separate callback objects are used because the captcha request and the reset request
     * need different handling of the same response type.
     */
    FindPswDataCallback findPswDataCallback;
    GetMobileCaptchaCallBack getMobileCaptchaCallBack;
    GetMobileCaptchaDataInvoker getMobileCaptchaDataInvoker;
    SimpleDialog progressDialog;
    protected EditText phoneNum, password, validatenum;
    ImageView showPswView;
    protected View phoneNumgap, pswgap;
    protected EffButton submitbtn;
    ScrollView scrollView;
    View scrollContent;
    protected EffButton getInvalidataNum;
    protected View validataegap;

    protected boolean invokeGetMobileCaptcha = false;
    /**
     * Runs for 60 * 1000 = 60000 ms and ticks every 1000 ms. The same instance is restarted on
     * each request and cancelled on failure.
     */
    protected CountDown countDownTimer = new CountDown(60 * 1000);

    @Override
    public int getLayoutResID() {
        return R.layout.activity_findpsw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        scrollView = (ScrollView) Utility.findViewById(mRootView, R.id.scrollView);
        scrollContent = Utility.findViewById(mRootView, R.id.scrollContent);
        // Posts a scroll to the bottom 500 ms after a field gains focus. The target y is the
        // content's measured height minus the scroll view's height, e.g. 1600 px of content in a
        // 1200 px view scrolls to y = 400.
        View.OnFocusChangeListener focuChangedLis = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    int delay = 500;
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight() - scrollView.getHeight());
                        }
                    }, delay);
                }
            }
        };
        phoneNum.setOnFocusChangeListener(focuChangedLis);
        password.setOnFocusChangeListener(focuChangedLis);
        validatenum.setOnFocusChangeListener(focuChangedLis);

        // Repeats the same scroll on click, because tapping a field that already has focus does
        // not fire a focus change.
        View.OnClickListener clickLis = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int delay = 500;
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight() - scrollView.getHeight());
                    }
                }, delay);
            }
        };
        phoneNum.setOnClickListener(clickLis);
        password.setOnClickListener(clickLis);
        validatenum.setOnClickListener(clickLis);
    }

    protected void initView() {
        setTitle(R.string.findpsw);
        getMobileCaptchaCallBack = new GetMobileCaptchaCallBack();
        getMobileCaptchaDataInvoker = new GetMobileCaptchaDataInvoker(getMobileCaptchaCallBack);
        findPswDataCallback = new FindPswDataCallback();
        findpswDate = new FindpswDate(findPswDataCallback);
        progressDialog = new SimpleDialog(this);
        progressDialog.setCancelable(true);
        phoneNum = (EditText) Utility.findViewById(mRootView, R.id.phoneNum);
        password = (EditText) Utility.findViewById(mRootView, R.id.password);
        validatenum = (EditText) Utility.findViewById(mRootView, R.id.validatenum);
        showPswView = (ImageView) Utility.findViewById(mRootView, R.id.showPswView);

        phoneNumgap = findViewById(R.id.phoneNumgap);
        pswgap = findViewById(R.id.pswgap);

        submitbtn = (EffButton) findViewById(R.id.submitbtn);
        validataegap = Utility.findViewById(mRootView, R.id.validataegap);
        getInvalidataNum = (EffButton) Utility.findViewById(mRootView, R.id.getInvalidataNum);

        // The server-configured main color tints the three divider gaps and both buttons.
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        Utility.setViewBackGroundColor(mainColor, phoneNumgap, pswgap, validataegap);
        // One drawable is used for both the normal and pressed states of both buttons, and the
        // main color tint is applied after updateEffDrawable.
        Drawable drawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        submitbtn.normalDrawable = drawable;
        submitbtn.pressDrawable = drawable;
        submitbtn.updateEffDrawable();
        submitbtn.setTint(mainColor, mainColor);

        submitbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The 8–16 range is inclusive: 7 characters are rejected with a toast, 8 and 16
                // are accepted. afterTextChanged applies the same bound when enabling the button.
                if (password.getText().length() >= 8 && password.getText().length() <= 16) {
                    inttag();
                } else {
                    ToastUtil.show(FindPswActivity.this, R.string.psw_unenough_length);
                }
            }
        });
        getInvalidataNum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The phone number is validated here rather than in afterTextChanged, which only
                // checks that the field is non-empty.
                if (Utility.isMobileNO(phoneNum.getText().toString())) {
                    invokeGetInvalidataNum();
                } else {
                    ToastUtil.show(FindPswActivity.this, R.string.uninvalidata_phonenumber);
                }
            }
        });

        getInvalidataNum.normalDrawable = drawable;
        getInvalidataNum.pressDrawable = drawable;
        getInvalidataNum.updateEffDrawable();
        getInvalidataNum.setTint(mainColor, mainColor);

        // This watcher is added alongside the activity's own watcher registered below, and both
        // run on every change.
        password.addTextChangedListener(new TextWatcherImpl());
        showPswView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between two fixed input types and swaps the icon to match. Any type
                // other than 0x00000090 switches to it, otherwise 0x00000081 is set. setSelection
                // then puts the cursor back at the end of the text.
                if (password.getInputType() != 0x00000090) {
                    password.setInputType(0x00000090);
                    showPswView.setImageResource(R.drawable.psw_right_icon);
                } else {
                    password.setInputType(0x00000081);
                    showPswView.setImageResource(R.drawable.show_psw_eye);
                }
                password.setSelection(password.getText().length());
            }
        });
        phoneNum.addTextChangedListener(this);
        password.addTextChangedListener(this);
        validatenum.addTextChangedListener(this);

        // Runs before onCreate attaches the focus and click listeners, so this initial focus does
        // not trigger the delayed scroll.
        phoneNum.requestFocus();
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    /**
     * Shows the wait dialog and disables submit until FindPswDataCallback re-enables it. The
     * password text is passed as both the second and third arguments.
     */
    public void inttag() {
        progressDialog.updateText(R.string.restpsw_wait);
        progressDialog.show();
        submitbtn.setClickable(false);
        findpswDate.Findpsw(phoneNum.getText().toString(), password.getText().toString(),
                password.getText().toString(), validatenum.getText().toString(), this);
    }

    class FindPswDataCallback implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver baseMessageReciver) {
            // The raw response is written to a cache file before it is handled, and the fault path
            // does the same with its argument.
            FileUtil.saveTextFile(FileUtil.CACHE + "findpsw_succ.txt", "" + baseMessageReciver.orginData);
            Log.i("msg", baseMessageReciver.message);
            Log.i("msg", "******************");
            progressDialog.dismiss();
            submitbtn.setClickable(true);
            // Success is decided only by whether the response has a "data" object, not by the
            // state flag the captcha callback checks.
            JSONObject userJsonObject = baseMessageReciver.orginData.optJSONObject("data");
            if (userJsonObject != null) {
                Utility.showToast(FindPswActivity.this, R.string.modify_success);
                FindPswActivity.this.finish();
            } else {
                ToastUtil.show(FindPswActivity.this, R.string.modify_faield);
                Log.d(TAG, baseMessageReciver.orginData.toString());
            }
        }

        @Override
        public void fault(Object o) {
            FileUtil.saveTextFile(FileUtil.CACHE + "findpsw_failed.txt", "" + o);
            submitbtn.setClickable(true);
            progressDialog.dismiss();
            Utility.showToast(FindPswActivity.this, R.string.modify_faield);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The same watcher is on all three fields, so both button states are recomputed whatever
        // field changed. For example, phone "1", an 8-character password and code "1" enable
        // submit, while a 17-character password disables it.
        if (phoneNum.getText().length() > 0) {
            getInvalidataNum.setEnabled(true);
        } else {
            getInvalidataNum.setEnabled(false);
        }

        if (phoneNum.getText().length() > 0 && password.getText().length() >= 8 && password.getText().length() <= 16
                && validatenum.getText().length() > 0) {
            submitbtn.setEnabled(true);
        } else {
            submitbtn.setEnabled(false);
        }
    }

    class GetMobileCaptchaCallBack implements DataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver baseMessageReciver) {
            progressDialog.dismiss();
            // On failure the countdown is cancelled and the button reset, so the user can ask for
            // a new code straight away instead of waiting out the 60 s.
            if (baseMessageReciver.state) {
                ToastUtil.show(FindPswActivity.this, R.string.getinvalidatanum_success);
            } else {
                ToastUtil.show(FindPswActivity.this, R.string.getinvalidatanum_failed);
                countDownTimer.cancel();
                resetGetInvalidataBtn();
                Log.d(TAG, baseMessageReciver.orginData.toString());
            }
        }

        @Override
        public void fault(Object o) {
            progressDialog.dismiss();
            ToastUtil.show(FindPswActivity.this, R.string.getinvalidatanum_failed);
            countDownTimer.cancel();
            resetGetInvalidataBtn();
        }
    }

    /**
     * The countdown starts before the request is sent, so the button shows the remaining seconds
     * at once. Setting the button unclickable keeps a second request from starting while one is
     * running.
     */
    protected void invokeGetInvalidataNum() {
        invokeGetMobileCaptcha = true;
        getInvalidataNum.setClickable(false);
        countDownTimer.start();
        progressDialog.updateText(R.string.isgetinvalidatanum_wait);
        progressDialog.show();
        getMobileCaptchaDataInvoker.getMobileCaptcha(phoneNum.getText().toString(), "2");
    }

    /**
     * Restores the button label. It is re-enabled only when the phone field is non-empty, but it
     * is always made clickable again.
     */
    protected void resetGetInvalidataBtn() {
        getInvalidataNum.setText(R.string.getvalidatenum);
        invokeGetMobileCaptcha = false;
        if (phoneNum.getText().length() > 0) {
            getInvalidataNum.setEnabled(true);
        }
        getInvalidataNum.setClickable(true);
    }

    protected class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59999 ms left shows as 59, followed by the "reget"
            // string.
            int leaveSecond = (int) (millisUntilFinished / 1000);
            String reget = getResources().getString(R.string.reget);
            getInvalidataNum.setText(leaveSecond + reget);

        }

        @Override
        public void onFinish() {
            // When the 60 s run out without a failure, the button returns to its normal state for
            // another request.
            resetGetInvalidataBtn();
        }
    }
}
