/*
 * Requests a player advertisement over the network and parses the reply into ad items the player
 * can show. The constructor wraps the caller's callback in a BaseDataReciverHandler and stores it
 * as dataReciver. getVideoAd passes that handler and a fresh AdDataReciver to
 * DataInvokeUtil.getPlayerAd, which fills the receiver through readFromJson. AdvItemX maps the
 * fields of AdvItem onto the AdItem interface.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.AdvItem;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDataInvoker extends BaseDataInvoker {

    public AdDataInvoker(DataInvokeCallBack<AdDataReciver> dataInvokeCallBack) {
        this.dataReciver = new BaseDataReciverHandler(dataInvokeCallBack);
    }

    public static final int BufferAd = 1;//缓冲广告
    public static final int PauseAd = 2;//暂停广告
    public static final int EndAd = 3;//结束广告
    public static final int InsertAd = 4;//插播广告

    /**
     * Each call parses into a new AdDataReciver, so separate requests never share parsed state.
     */
    public void getVideoAd(String catalogID, String assetid, String clientid, int adType) {
        DataInvokeUtil.getPlayerAd(assetid, clientid, adType, catalogID,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new AdDataReciver());
    }

    public static class AdDataReciver implements IJsonParsable {
        public List<AdvItemX> adList;
        public int returnCode;
        public String returnDesc;
        public int totaltime = 0;

        @Override
        public void readFromJson(JSONObject jsonObject) throws JSONException {
            returnCode = jsonObject.optInt("returnCode");
            returnDesc = jsonObject.optString("returnDesc");
            JSONObject data = jsonObject.optJSONObject("returnData");
            if (data != null) {
                // totaltime stays 0 when returnData has no totaltime. adList stays null when the
                // data array is missing or empty, so callers must check it for null.
                totaltime = data.optInt("totaltime", 0);
                JSONArray jsonArray = data.optJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    // The org.json array is turned back into text and parsed again with fastjson,
                    // which binds each element to an AdvItemX.
                    adList = com.alibaba.fastjson.JSONArray.parseArray(jsonArray + "", AdvItemX.class);
                }
            }
        }

        public static class AdvItemX extends AdvItem implements AdItem {
            /**
             * Parsing never sets this, so it stays false unless setCanClose is called.
             */
            protected boolean canClose = false;

            @Override
            public String getUrl() {
                return src;
            }

            @Override
            public String getLinkUrl() {
                return href;
            }

            @Override
            public boolean getIsVideo() {
                // Only ad type 3 counts as a video; any other type returns false.
                return type == 3;
            }

            @Override
            public int getCountDown() {
                return time;
            }

            @Override
            public boolean getCanClose() {
                return canClose;
            }

            public void setCanClose(boolean canClose) {
                this.canClose = canClose;
            }
        }
    }
}
