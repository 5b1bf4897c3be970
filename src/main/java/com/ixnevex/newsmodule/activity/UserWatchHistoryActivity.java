/*
 * Lists the read records whose article carries a play history that can be parsed, newest first,
 * and reopens one when it is tapped. onCreate adds a ListView and an empty-state text to the
 * layout's content container and gives the adaptor the historyItems list. onResume refills that
 * same list through loadHistory and notifies the adaptor, so the rows are rebuilt each time the
 * screen returns to the front. onItemClick maps the tapped position back into historyItems and
 * passes the article to the shared news opener.
 */
package com.ixnevex.newsmodule.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.model.VideoPlayHistory;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看历史: the videos whose play position was saved in the read records, latest first. A tap
 * opens the video again, which goes on from the saved position.
 */
public class UserWatchHistoryActivity extends BaseBackActivity implements AdapterView.OnItemClickListener {

    protected ListView historyList;
    protected NewsListItemStyleAdaptor adaptor;
    /**
     * Given to the adaptor once in onCreate. loadHistory clears and refills this same list and
     * never assigns a new one.
     */
    protected List<ArticleItem> historyItems = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_newslistactivity;
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.watch_history);
        ViewGroup content = (ViewGroup) findViewById(R.id.newsContentFragment);
        historyList = new ListView(this);
        historyList.setOnItemClickListener(this);
        content.addView(historyList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView emptyText = new TextView(this);
        emptyText.setText(R.string.watch_history_empty);
        emptyText.setTextColor(Color.GRAY);
        emptyText.setGravity(Gravity.CENTER);
        content.addView(emptyText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Both views fill the same container, and setEmptyView makes the ListView show the text
        // only while the adaptor has no rows.
        historyList.setEmptyView(emptyText);

        adaptor = new NewsListItemStyleAdaptor(this, new CatalogItem());
        adaptor.setListContentData(historyItems);
        historyList.setAdapter(adaptor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so a video watched in the opened player appears as soon as the
        // user comes back.
        loadHistory();
    }

    /**
     * Read records are kept oldest first; only those carrying a play position are videos watched.
     */
    protected void loadHistory() {
        historyItems.clear();
        List<CollectionUtils.ReadNewsItem> records = CollectionUtils.getReadNewsItems(this);
        // Walks the records backwards so the newest one, kept last, comes first. For example,
        // records [A, B, C] give rows C, B, A when all three have a play position.
        for (int i = records.size() - 1; i >= 0; i--) {
            try {
                ArticleItem item = ArticleItem.parse(records.get(i).newsContent);
                // Appending "" turns a null extendField into the string "null" rather than passing
                // null. A record is kept only when VideoPlayHistory.parse returns non-null for it.
                if (VideoPlayHistory.parse(item.extendField + "") != null) {
                    historyItems.add(item);
                }
            } catch (Exception e) {
                // A record that fails to parse is skipped, and the rest still load.
                e.printStackTrace();
            }
        }
        adaptor.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions, so their count is subtracted. With one header, position 1
        // maps to index 0 of historyItems.
        int index = position - historyList.getHeaderViewsCount();
        if (index < 0 || index >= historyItems.size()) {
            return;
        }
        ArticleItem item = historyItems.get(index);
        // The record keeps the catalog id as the article's parentId.
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid(item.getParentId());
        NewsItemClickUtils.OpenItemNewsHandle(this, item.getType(), item, catalog);
    }
}
