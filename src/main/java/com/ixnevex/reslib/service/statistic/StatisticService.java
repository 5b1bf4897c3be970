/*
 * Turns each start command that carries a statistic into one POST. onStartCommand picks the type,
 * checks the once-per-install flag for type 2 and serialises click items with fastjson. submit
 * adds the device fields and sends the request. StateReciver reads the reply's state, and a type 2
 * reply with state true is the only one that sets the FirstOpen preference, so a first-open report
 * that did not succeed is sent again on a later start.
 */
package com.ixnevex.reslib.service.statistic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.model.StatisticItem;
import com.ixnevex.reslib.shared.AppSharePreference;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 统计服务<br>
 * Sends the statistics that AppGlobalService forwards (extra code 2) to the server:
 * POST {apihost}api/statistics with type 1 (app start), 2 (first open, sent once per install) or
 * 3 (clicks, "data" = JSON array of StatisticItem), plus the device fields.
 */
public class StatisticService extends Service {

    private final static String TAG = StatisticService.class.getName();
    /**
     * Appended to DataInvokeUtil.ServerURL to form the request URL.
     */
    public static final String interfaces = "api/statistics";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The global service also starts this service with its own start intent, which carries
        // no statistic.
        if (intent != null && intent.getIntExtra("code", 0) == 2) {
            // Any type other than 1, 2 and 3 is dropped, including the default 0 when the extra is
            // missing.
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                submit(type, null);
            } else if (type == 2) {
                // The flag is set only after the server confirms, so two type 2 starts before a
                // reply are both sent.
                if (!isFirstOpenSent()) {
                    submit(type, null);
                }
            } else if (type == 3) {
                ArrayList<StatisticItem> items = intent.getParcelableArrayListExtra("data");
                // A missing or empty list sends nothing; otherwise the items become one JSON array
                // string in "data".
                if (items != null && items.size() > 0) {
                    submit(type, JSON.toJSONString(items));
                }
            }
        }
        return START_NOT_STICKY;
    }

    protected boolean isFirstOpenSent() {
        Map<String, ?> saved = AppSharePreference.getSharedData(NativeDataSaveKey.FirstOpen, this);
        // Boolean.TRUE.equals gives false for a missing key or a non-Boolean value, so an absent
        // flag counts as not sent.
        return Boolean.TRUE.equals(saved.get(NativeDataSaveKey.FirstOpen));
    }

    /**
     * type is final because the response callback reads it.
     */
    protected void submit(final int type, String data) {
        DeviceInfo.Device4SeverInfo device = DeviceInfo.getDeviceInfo(this).getDeviceInfo4Server();
        RequestParamsX param = new RequestParamsX();
        param.put("type", String.valueOf(type));
        param.put("device_flag", device.device_flag);
        param.put("device_model", device.device_model);
        param.put("device_type", String.valueOf(device.device_type));
        param.put("system_name", String.valueOf(device.system_name));
        param.put("system_version", device.system_version);
        param.put("app_version", device.app_version);
        // Only type 3 passes data; types 1 and 2 pass null and send no "data" parameter.
        if (data != null) {
            param.put("data", data);
        }
        new HTTPClient().postData(DataInvokeUtil.ServerURL + interfaces, param, new LoadNetworkBack<StateReciver>() {
            @Override
            public void Suceess(StateReciver result) {
                // A reply with state false leaves the flag unset, so the first open is reported
                // again on a later start.
                if (result.state && type == 2) {
                    Map<String, Boolean> saved = new HashMap<String, Boolean>();
                    saved.put(NativeDataSaveKey.FirstOpen, true);
                    AppSharePreference.saveData(NativeDataSaveKey.FirstOpen, saved, StatisticService.this);
                }
            }

            @Override
            public void Failure(Object result) {
                // Failures are only logged; nothing is retried or queued.
                Log.e(TAG, "statistic type " + type + " failed: " + result);
            }

            @Override
            public void otherData(String result) {
                Log.e(TAG, "statistic type " + type + " failed: " + result);
            }
        }, new StateReciver());
    }

    /**
     * Only the reply's "state" is needed.
     */
    static class StateReciver implements IJsonParsable {
        /**
         * optBoolean gives false when "state" is missing, so such a reply counts as not accepted.
         */
        boolean state;

        @Override
        public void readFromJson(JSONObject source) {
            state = source.optBoolean("state");
        }
    }
}
