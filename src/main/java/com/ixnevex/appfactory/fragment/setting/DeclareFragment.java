/*
 * Shows a statement text in the inherited web view. On init it requests the declaration from the
 * server, takes the "statement" string from the response's "data" object, wraps it in a minimal
 * HTML page and loads it. The progress dialog is dismissed on the success, failure and other-data
 * paths alike.
 */
package com.ixnevex.appfactory.fragment.setting;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.fragment.webview.WebViewFragment;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

public class DeclareFragment extends WebViewFragment {

    @Override
    protected void initOther() {
        DataInvokeUtil.getDeclared(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver t) {
                progressDialog.dismiss();
                // Nothing is loaded when the state flag is false or "data" is missing, and the web
                // view keeps its current content.
                if (t.state) {
                    JSONObject json = t.orginData.optJSONObject("data");
                    String data;
                    if (json != null) {
                        data = json.optString("statement", "");
                        data = buildHtml(data);
                        // Loads the page as an inline UTF-8 HTML string with about:blank as its
                        // base, not from a URL.
                        mWebBrowser.loadDataWithBaseURL("about:blank", data, "text/html", "UTF-8", null);
                    }
                }
            }

            @Override
            public void Failure(Object obj) {
                progressDialog.dismiss();
            }

            @Override
            public void otherData(String content) {
                progressDialog.dismiss();
            }
        }, new BaseMessageReciver());
    }

    /**
     * 把数据整理成 h5格式
     * 
     * @param data
     * @return
     */
    protected String buildHtml(String data) {
        String str = "<html>" + "<title></title><body>";
        String end = "</body>";
        String pre_font = "<font size=\"13\">";
        String end_font = "</font>";
        String end_html = "</html>";
        // Newlines become <br> so plain-text line breaks survive in HTML; replaceAll takes a
        // regex, and here it matches a literal newline.
        data = data.replaceAll("\n", "<br>");
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(end);
        sb.append(pre_font);
        sb.append(data);
        sb.append(end_font);
        sb.append(end_html);
        return sb.toString();
    }

}
