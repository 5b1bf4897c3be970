/*
 * Shows the user's points total and daily task list, reloading both from the server each time the
 * screen resumes. requestdata fills integral_text and refreshes the adapter from bannerData. When
 * the response carries jifen_url, it hands the URL to the link listener; otherwise it hides the
 * link. Tapping a row opens DayIntegralActivty with the row index as a string, and that screen
 * picks its task from its own reload of the same list.
 */
package com.ixnevex.appfactory.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.adaptor.IntehrallistAdapter;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyIntegralActivty extends BaseBackActivity
        implements AdapterView.OnItemClickListener {
    View integral_rela, mLoadingView;
    public IntehrallistAdapter intehrallistAdapter;

    public ListView intagral_list;
    TextView integral_text, jinrujifenshangcheng;
    ImageView imageView1;
    /**
     * Created once in initView as a CopyOnWriteArrayList, then cleared and refilled by each
     * successful load and passed to the adapter's setListContentData.
     */
    List<ArticleItem> bannerData;
    jinrujifenshangchengListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.wodejifen);
        initView();
    }

    private void initView() {
        int pd = getResources().getDimensionPixelSize(R.dimen.dime_six);
        // Sets the header padding and the back button's size and images; requestLayout and
        // updateEffDrawable then apply them.
        mTop_backContainer.setPadding(pd, pd, pd, pd);
        mTop_back.getLayoutParams().width = mTop_back.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dime_fortyfive);
        mTop_back.pressImg = mTop_back.normalImg = getResources().getDrawable(R.drawable.appfactory_top_back_img);
        mTop_back.requestLayout();
        mTop_back.updateEffDrawable();
        integral_rela = Utility.findViewById(mRootView, R.id.integral_rela);
        intagral_list = (ListView) Utility.findViewById(mRootView, R.id.intagral_list);
        integral_text = (TextView) Utility.findViewById(mRootView, R.id.integral_text);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        jinrujifenshangcheng = (TextView) Utility.findViewById(mRootView, R.id.jinrujifenshangcheng);

        intehrallistAdapter = new IntehrallistAdapter(this);
        intagral_list.setOnItemClickListener(this);
        listener = new jinrujifenshangchengListener();
        bannerData = new CopyOnWriteArrayList<>();
        intagral_list.setAdapter(intehrallistAdapter);
        // The header block takes the theme's main color.
        integral_rela.setBackgroundColor(getMainColor());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the totals each time the screen
        // returns, for example after a successful claim finishes the task screen.
        requestdata();
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_integral;
    }

    public void requestdata() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        DataInvokeUtil.integraltask(userInfo.getToken(), userInfo.getUserid(), new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver result) {
                if (isFinish) {
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                if (result.state) {
                    JSONArray mata = result.orginData.optJSONArray("data");
                    JSONObject jsonObject1 = result.orginData;
                    String integral = jsonObject1.optString("integral");
                    String jifen_url = jsonObject1.optString("jifen_url");
                    integral_text.setText(integral);
                    if (mata != null) {
                        // Cleared only when the response has a data array, so a response without
                        // one keeps the previous rows.
                        bannerData.clear();
                        for (int i = 0; mata != null && i < mata.length(); i++) {
                            JSONObject jsonObject = mata.optJSONObject(i);
                            if (jsonObject != null) {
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
                    // An empty result leaves the adapter untouched instead of clearing it.
                    if (bannerData.size() > 0) {
                        intehrallistAdapter.setListContentData(bannerData);
                        intehrallistAdapter.notifyDataSetChanged();
                    }
                    // The link is wired only for a non-empty URL; once hidden it stays hidden on
                    // later loads, since no branch makes it visible again.
                    if (!TextUtils.isEmpty(jifen_url)) {
                        listener.jifen_url = jifen_url;
                        jinrujifenshangcheng.setOnClickListener(listener);
                    } else {
                        jinrujifenshangcheng.setVisibility(View.GONE);
                    }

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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(view.getContext(), DayIntegralActivty.class);
        // The row index becomes the string extra that DayIntegralActivty compares against "0" to
        // "3".
        intent.putExtra("position", "" + position);
        view.getContext().startActivity(intent);
    }

    /**
     * Holds the URL from the latest load; onClick wraps it in a type-4, non-link ArticleItem with
     * the same string as title and summary, and hands it to NewsItemClickUtils.OpenItemNewsHandle.
     */
    class jinrujifenshangchengListener implements View.OnClickListener {
        String jifen_url;

        @Override
        public void onClick(View v) {
            ArticleItem articleItem = new ArticleItem();
            articleItem.setType(4);
            articleItem.setLinkNews(false);
            articleItem.setTitle(v.getContext().getResources().getString(R.string.mylntegtal_jifenshangcheng));
            articleItem.setSummary(v.getContext().getResources().getString(R.string.mylntegtal_jifenshangcheng));
            articleItem.setUrl(jifen_url);
            NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), articleItem.getType(), articleItem, null, 1, false, false);
        }
    }

}
