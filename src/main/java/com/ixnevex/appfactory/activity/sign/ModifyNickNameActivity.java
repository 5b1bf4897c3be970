/*
 * Lets a signed-in user change their nickname and updates the locally stored user info on success.
 * initView installs the character filter and wires ModifyNickNameDate to ModifyNickNameCallback,
 * and onResume shows the current nickname as the hint. The header's complete action checks the
 * length and, for 4 to 20 characters, sends a PUT through isg. The callback then writes the new
 * name into the stored UserInfo and finishes, or shows the server's error text.
 */
package com.ixnevex.appfactory.activity.sign;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.ModifyNickNameDate;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.view.SimpleDialog;
import com.umeng.socialize.utils.Log;

import java.lang.Character.UnicodeBlock;

import org.json.JSONObject;

public class ModifyNickNameActivity extends BaseBackActivity {

    protected EditText nickName;

    protected ModifyNickNameDate modifyNickNameDate;

    protected ModifyNickNameCallback modifyNickNameCallback;

    protected View nickNameGap;

    protected SimpleDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        setTitle(R.string.modifyNickName);
        mMoreText.setVisibility(View.VISIBLE);
        setMoreText(R.string.complete);
        progressDialog = new SimpleDialog(this);
        modifyNickNameCallback = new ModifyNickNameCallback();
        modifyNickNameDate = new ModifyNickNameDate(modifyNickNameCallback);
        nickName = (EditText) Utility.findViewById(mRootView, R.id.nickName);
        // Rejects any input that contains characters other than letters and digits
        nickName.setFilters(new InputFilter[] { new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole inserted chunk is dropped if any character fails, e.g. pasting "ab-c"
                // inserts nothing rather than "abc"; returning null accepts the source unchanged.
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }

                return null;
            }
        } });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserInfo.isLogin(this)) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            nickName.setHint(userInfo.getNickname());
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    protected void moreClicked() {
        super.moreClicked();

        // Both checks measure the same text, e.g. "abc" (3 characters) gets the range message,
        // while 4 to 20 characters go on to isg.
        if (nickName.getText().length() < 4 || nickName.length() > 20) {
            Utility.showToast(ModifyNickNameActivity.this, getResources().getString(R.string.dengluzhenquefanwei));

        } else

        {
            isg();
        }

    }

    /**
     * Reads the user id and token from the stored UserInfo at call time and sends them with the
     * new name and the PUT method.
     */
    public void isg() {
        progressDialog.updateText(R.string.modify);
        progressDialog.show();
        String method = "PUT";
        UserInfo userInfo = UserInfo.getUserInfo(this);
        modifyNickNameDate.modifynickname(userInfo.getUserid(), method, nickName.getText().toString(),
                userInfo.getToken(), this);
    }

    /**
     * True for characters in the CJK ideograph, CJK symbol and punctuation, general punctuation or
     * half-width/full-width form blocks, e.g. a common Han character falls in
     * CJK_UNIFIED_IDEOGRAPHS.
     */
    public boolean isChinese(char c) {
        UnicodeBlock ub = UnicodeBlock.of(c);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == UnicodeBlock.GENERAL_PUNCTUATION
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    public class ModifyNickNameCallback implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {
            progressDialog.dismiss();
            Log.i("msg", "===============================");
            Log.i("msg", result.message);
            JSONObject jsondata = result.orginData.optJSONObject("data");
            // Success depends only on the presence of a "data" object; the state from the invoker
            // is overwritten.
            result.state = jsondata != null;
            if (result.state) {
                JSONObject jsonObject = jsondata.optJSONObject("description");
                UserInfo userInfo = UserInfo.getUserInfo(ModifyNickNameActivity.this);
                // The saved name is read from the field when the response arrives, then the whole
                // user info is stored again as a string.
                userInfo.setNickname(nickName.getText().toString());
                UserInfo.saveUserInfo(userInfo.toString(), ModifyNickNameActivity.this);
                Utility.showToast(ModifyNickNameActivity.this, R.string.modify_success);
                finish();
            } else {
                // Shows the server's error description when there is one, otherwise the generic
                // modify-failed text.
                JSONObject jsonObject = result.orginData.optJSONObject("error");
                String error = getString(R.string.modify_faield);
                if (jsonObject != null)
                    error = jsonObject.optString("description", error);
                Utility.showToast(ModifyNickNameActivity.this, error);
            }
        }

        @Override
        public void fault(Object data) {
            // Stores the failure data as text in the cache before hiding the dialog and showing
            // the failure message.
            FileUtil.saveTextFile(FileUtil.CACHE + "modify_name_failed.txt", "" + data);
            progressDialog.dismiss();
            Utility.showToast(ModifyNickNameActivity.this, R.string.modify_faield);
        }
    }

}
