/*
 * Shows the detail screen for one daily points task and, for the first task, lets the user claim
 * it. onCreate reads the task index from the "position" extra, binds the views in intview and
 * calls requestdata. The requestdata callback turns the server's task array into ArticleItem
 * entries in bannerData, then calls intfolig to fill texts, colors and the button for the entry at
 * that index. The submit button's IntegralbtnListener posts the claim and reports the outcome
 * through the single dialog builder that all its callbacks share.
 */
package com.ixnevex.appfactory.activity.integral;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DayIntegralActivty extends BaseBackActivity {
    TextView mTitlebar_name,dayintagral_so;
    TextView dayintagral_title_text, dayintagral_title_text2, dayintagral_text1, dayintagral_text2, dayintagral_text3, dayintagral_text4;
    ImageButtonX dayintagral_image, dayintagral;
    View mLoadingView;
    EffButton submitbtn;
    /**
     * Task entries in server order, rebuilt on every successful load; intfolig reads the entry
     * whose index equals position, where content holds the score and type holds the status.
     */
    List<ArticleItem> bannerData;
    IntegralbtnListener integralbtnListener;
    /**
     * One builder reused by every claim callback. Each use resets title, message, negative button
     * and cancelable before create(), so the finish() button set by a success dialog does not
     * carry into a later failure dialog.
     */
    AlertDialog.Builder dialog;
    /**
     * position is the string index passed by the caller, and "0" to "3" each select a branch in
     * intfolig; score caches the selected entry's score text for the title and the "+" label.
     */
    String position, score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before requestdata so intfolig has the index when the response arrives; intfolig
        // calls equals on it, so the extra must be set.
        position = getIntent().getStringExtra("position");
        dialog = new AlertDialog.Builder(this);
        // Views must be bound before the request starts, since the success callback writes to
        // them.
        intview();
        requestdata();
    }

    /**
     * Binds the task views, partly through Utility.findViewById on mRootView, and wires the submit
     * button; the button starts gray and intfolig re-tints it only for a task whose status is not
     * 1.
     */
    public void intview() {
        dayintagral_title_text = (TextView) findViewById(R.id.dayintagral_title_text);
        dayintagral_title_text2 = (TextView) findViewById(R.id.dayintagral_title_text2);
        dayintagral_text1 = (TextView) findViewById(R.id.dayintagral_text1);
        dayintagral_text2 = (TextView) findViewById(R.id.dayintagral_text2);
        dayintagral_text3 = (TextView) findViewById(R.id.dayintagral_text3);
        dayintagral_text4 = (TextView) findViewById(R.id.dayintagral_text4);
        dayintagral_image = (ImageButtonX) Utility.findViewById(mRootView, R.id.dayintagral_image);
            dayintagral = (ImageButtonX) Utility.findViewById(mRootView, R.id.dayintagral);
        submitbtn = (EffButton) Utility.findViewById(mRootView, R.id.inyergal_submitbtn);
        mTitlebar_name = (TextView) Utility.findViewById(mRootView, R.id.mTitlebar_name);
        dayintagral_so =(TextView) Utility.findViewById(mRootView, R.id.dayintagral_so);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        integralbtnListener = new IntegralbtnListener();
        submitbtn.setOnClickListener(integralbtnListener);
        submitbtn.setTint(0xFF999999,0xFF999999);
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.day_intaral_activity;
    }

    /**
     * Loads the task list with the stored user's token and id. intfolig runs only when the
     * response state is true; on failure or other data nothing changes and the loading view stays
     * shown.
     */
    public void requestdata() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        DataInvokeUtil.integraltask(userInfo.getToken(), userInfo.getUserid(), new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver result) {
                // Skips all view work once isFinish is set.
                if (isFinish) {
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                // A fresh list per response, so a repeated load never appends to old entries.
                bannerData = new ArrayList<ArticleItem>();
                if (result.state) {
                    JSONArray mata = result.orginData.optJSONArray("data");
                    String integral = result.orginData.optString("integral");
                    if (mata != null) {
                        for (int i = 0; mata != null && i < mata.length(); i++) {
                            JSONObject jsonObject = mata.optJSONObject(i);
                            if (jsonObject != null) {
                                // Each item starts from ArticleItem.parse of the raw object, then
                                // name, icon, score and status overwrite title, icon, content and
                                // type. For example, an object with score "5" and status 1 yields
                                // content "5" and type 1, which intfolig shows as "+5" with the
                                // status-1 layout.
                                ArticleItem articleItem = ArticleItem.parse(jsonObject.toString());
                                String name = jsonObject.optString("name");
                                String icon = jsonObject.optString("icon");
                                String score = jsonObject.optString("score");
                                int status = jsonObject.optInt("status");
                                articleItem.setTitle(name);
                                articleItem.setIcon(icon);
                                articleItem.setContent(score);
                                articleItem.setType(status);
                                bannerData.add(articleItem);
                                articleItem.orginData = jsonObject.toString() + "";
                            }
                        }
                    }
                    // Called only after the list is built, since intfolig indexes bannerData
                    // directly.
                    intfolig();
                }
            }

            @Override
            public void Failure(Object o) {
            }

            @Override
            public void otherData(String o) {
            }
        }, new BaseMessageReciver());

    }

    /**
     * Fills the screen for the task chosen by position. Each of the four branches sets the title
     * bar, takes the score from bannerData at the same index, and shows one to four description
     * lines. It then picks the texts and tints by that entry's status. Only branch "0" shows the
     * submit button, and the other branches hide it. Any other position leaves the layout as
     * inflated.
     */
    public void intfolig() {
        //得到系统主题色
        int integer = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        if (position.equals("0")) {
            mTitlebar_name.setText(getResources().getString(R.string.daylntegtal_qiandao));
            score = bannerData.get(0).getContent();
            dayintagral_text1.setVisibility(View.VISIBLE);
            dayintagral_text2.setVisibility(View.VISIBLE);
            dayintagral_text1.setText(getResources().getString(R.string.daylntegtal_qiandao_1));
            dayintagral_text2.setText(getResources().getString(R.string.daylntegtal_qiandao_2));
            submitbtn.setVisibility(View.VISIBLE);
            dayintagral_so.setText("+"+score);
            // Status 1: the title reports the score, the score label and both image buttons take
            // the main color, and the button turns gray with a different label. Otherwise only the
            // button gets the main color.
            if (bannerData.get(0).getType() == 1) {
                dayintagral_title_text.setText(getResources().getString(R.string.daylntegtal_tishirenwu) + score + getResources().getString(R.string.daylntegtal_jifen) + ",");
                dayintagral_title_text2.setText(getResources().getString(R.string.daylntegtal_jixujiayou) + "~·");
                dayintagral_so.setTextColor(integer);
                dayintagral.setTint(integer, integer);
                dayintagral_image.setTint(integer, integer);
                submitbtn.setTint(0xFF999999,0xFF999999);
                submitbtn.setText(getResources().getString(R.string.daylntegtal_yiqiandao));
            } else {
                dayintagral_title_text.setText(getResources().getString(R.string.daylntegtal_jinrimeinajifen));
                dayintagral_title_text2.setText(getResources().getString(R.string.daylntegtal_jifeno) + "~·");
                submitbtn.setTint(integer, integer);
            }
        } else if (position.equals("1")) {
            mTitlebar_name.setText(getResources().getString(R.string.daylntegtal_yueduxinwen));
            // Index 1 matches the second row of the list in MyIntegralActivty, which passes the
            // tapped row's position as this string.
            score = bannerData.get(1).getContent();

            dayintagral_text1.setVisibility(View.VISIBLE);
            dayintagral_text1.setText(getResources().getString(R.string.daylntegtal_yueduxinwen_1));
            dayintagral_so.setText("+"+score);
            submitbtn.setVisibility(View.GONE);
            // Same status handling as branch "0", minus any button changes, because the button is
            // hidden here.
            if (bannerData.get(1).getType() == 1) {
                dayintagral_title_text.setText(getResources().getString(R.string.daylntegtal_tishirenwu) + score + getResources().getString(R.string.daylntegtal_jifen) + ",");
                dayintagral_title_text2.setText(getResources().getString(R.string.daylntegtal_jixujiayou) + "~·");
                dayintagral_so.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
                BitmapDrawable bitmapDrawable = (BitmapDrawable)getResources().getDrawable(R.drawable.gold_0);
                dayintagral_image.setTint(integer, integer);
                dayintagral.setTint(integer, integer);
            } else {
                dayintagral_title_text.setText(getResources().getString(R.string.daylntegtal_jinrimeinajifen));
                dayintagral_title_text2.setText(getResources().getString(R.string.daylntegtal_jifeno) + "~·");
            }
        } else if (position.equals("2")) {
            mTitlebar_name.setText(getResources().getString(R.string.daylntegtal_pinglun));
            score = bannerData.get(2).getContent();
            // Comment task: three description lines.
            dayintagral_text1.setVisibility(View.VISIBLE);
            dayintagral_text2.setVisibility(View.VISIBLE);
            dayintagral_text3.setVisibility(View.VISIBLE);
            dayintagral_text1.setText(getResources().getString(R.string.daylntegtal_pinglun_1));
            dayintagral_text2.setText(getResources().getString(R.string.daylntegtal_pinglun_2));
            dayintagral_text3.setText(getResources().getString(R.string.daylntegtal_pinglun_3));
            dayintagral_so.setText("+"+score);
            submitbtn.setVisibility(View.GONE);
            if (bannerData.get(2).getType() == 1) {
                dayintagral_title_text.setText(getResources().getString(R.string.daylntegtal_tishirenwu) + score + getResources().getString(R.string.daylntegtal_jifen) + ",");
                dayintagral_title_text2.setText(getResources().getString(R.string.daylntegtal_jixujiayou) + "~·");
                dayintagral_so.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
                dayintagral_image.setTint(integer, integer);
                dayintagral.setTint(integer, integer);
            } else {
                dayintagral_title_text.setText(getResources().getString(R.string.daylntegtal_jinrimeinajifen));
                dayintagral_title_text2.setText(getResources().getString(R.string.daylntegtal_jifeno) + "~·");
            }
        } else if (position.equals("3")) {
            mTitlebar_name.setText(getResources().getString(R.string.daylntegtal_shejiaofenxiang));
            score = bannerData.get(3).getContent();
            // Sharing task: all four description lines.
            dayintagral_text1.setVisibility(View.VISIBLE);
            dayintagral_text2.setVisibility(View.VISIBLE);
            dayintagral_text3.setVisibility(View.VISIBLE);
            dayintagral_text4.setVisibility(View.VISIBLE);
            dayintagral_text1.setText(getResources().getString(R.string.daylntegtal_shejiaofenxiang_1));
            dayintagral_text2.setText(getResources().getString(R.string.daylntegtal_shejiaofenxiang_2));
            dayintagral_text3.setText(getResources().getString(R.string.daylntegtal_shejiaofenxiang_3));
            dayintagral_text4.setText(getResources().getString(R.string.daylntegtal_shejiaofenxiang_4));
            dayintagral_so.setText("+"+score);
            submitbtn.setVisibility(View.GONE);
            if (bannerData.get(3).getType() == 1) {
                dayintagral_title_text.setText(getResources().getString(R.string.daylntegtal_tishirenwu) + score + getResources().getString(R.string.daylntegtal_jifen) + ",");
                dayintagral_title_text2.setText(getResources().getString(R.string.daylntegtal_jixujiayou) + "~·");
                dayintagral_so.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
                dayintagral_image.setTint(integer, integer);
                dayintagral.setTint(integer, integer);
            } else {
                dayintagral_title_text.setText(getResources().getString(R.string.daylntegtal_jinrimeinajifen));
                dayintagral_title_text2.setText(getResources().getString(R.string.daylntegtal_jifeno) + "~·");
            }
        }
    }

    /**
     * Posts the claim request, with 1 as the first argument, for the stored user and turns every
     * outcome into a non-cancelable dialog; only a successful claim's button finishes the
     * activity.
     */
    class IntegralbtnListener implements View.OnClickListener {
//签到
        @Override
        public void onClick(final View v) {
            UserInfo userInfo = UserInfo.getUserInfo(v.getContext());
            DataInvokeUtil.integral(1,userInfo.getToken(), userInfo.getUserid(), new LoadNetworkBack<BaseMessageReciver>() {
                @Override
                public void Suceess(BaseMessageReciver result) {
                    // Same isFinish guard as the load callback, which also keeps dialogs off a
                    // finishing activity.
                    if (isFinish) {
                        return;
                    }
                    JSONObject data = result.orginData.optJSONObject("data");
                    // Read before the state check; optInt yields 0 when the key is missing, which
                    // selects the failure dialog below.
                    int Is_sign = result.orginData.optInt("is_sign");
                    // Fallback day count when the response has no data object; when data exists
                    // but lacks "day", optInt gives 0 instead.
                    int day = 10;
                    if (data != null) {
                        day = data.optInt("day");
                    }
                    String integral = result.orginData.optString("integral");
                    String to_integral = result.orginData.optString("to_integral");
                    // A true state with an is_sign other than 0 or 1 shows no dialog at all.
                    if (result.state) {
                        switch (Is_sign) {
                            case 0://失败
                                dialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_shibai));
                                dialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_shibai_1));
                                dialog.setNegativeButton(v.getContext().getResources().getString(R.string.qiandao_dianjifanhui),null);
                                dialog.setCancelable(false);
                                dialog.create().show();
                                break;
                            case 1://成功
                                dialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_chenggong));
                                // The message splices day, integral and to_integral between four
                                // string resources. For example, day 3, integral "5" and
                                // to_integral "120" give chenggong_1 + "3" + chenggong_2 + "5" +
                                // chenggong_3 + "120" + chenggong_4.
                                dialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_chenggong_1) + day + v.getContext().getResources().getString(R.string.qiandao_chenggong_2)
                                        + integral + v.getContext().getResources().getString(R.string.qiandao_chenggong_3) + to_integral + v.getContext().getResources().getString(R.string.qiandao_chenggong_4));
                                dialog.setNegativeButton(v.getContext().getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Closes this screen; MyIntegralActivty reloads its data
                                        // in onResume when it returns to the front.
                                        finish();
                                    }
                                });
                                dialog.setCancelable(false);
                                dialog.create().show();
                                break;
                        }
                    } else {
                        // A false state shows the same failure dialog as is_sign 0.
                        dialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_shibai));
                        dialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_shibai_1));
                        dialog.setNegativeButton(v.getContext().getResources().getString(R.string.qiandao_dianjifanhui),null);
                        dialog.setCancelable(false);
                        dialog.create().show();
                    }
                }

                @Override
                public void Failure(Object o) {
                    // Network failure and otherData both fall back to the failure dialog after the
                    // isFinish guard.
                    if (isFinish){
                        return;
                    }
                    dialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_shibai));
                    dialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_shibai_1));
                    dialog.setNegativeButton(v.getContext().getResources().getString(R.string.qiandao_dianjifanhui),null);
                    dialog.setCancelable(false);
                    dialog.create().show();
                }

                @Override
                public void otherData(String o) {
                    if (isFinish){
                        return;
                    }
                    dialog.setTitle(v.getContext().getResources().getString(R.string.qiandao_shibai));
                    dialog.setMessage(v.getContext().getResources().getString(R.string.qiandao_shibai_1));
                    dialog.setNegativeButton(v.getContext().getResources().getString(R.string.qiandao_dianjifanhui),null);
                    dialog.setCancelable(false);
                    dialog.create().show();
                }
            } , new BaseMessageReciver());
        }
    }


}
