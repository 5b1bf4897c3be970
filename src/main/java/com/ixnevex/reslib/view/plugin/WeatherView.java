package com.ixnevex.reslib.view.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ixnevex.assembly.httpc.HttpHelper;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaiduWeather;
import com.ixnevex.reslib.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.net.URLEncoder;

/**
 * Weather label of the top bar (frame 1): shows the located city and today's temperature. The
 * temperature comes from the weather service in R.string.weather_api (Baidu weather format, read by
 * BaiduWeather; the city is appended to the URL); with no service configured only the city shows,
 * with no location the label "weather".
 */
public class WeatherView extends TextView {

    public WeatherView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Each call reads the current location and starts a new request.
     */
    public void initWeather() {
        // With no location, the plain label shows and no request is made.
        final String city = AppFactoryGlobalConfig.locationAddress != null
                ? AppFactoryGlobalConfig.locationAddress.city : null;
        if (TextUtils.isEmpty(city)) {
            setText(R.string.weather_title);
            return;
        }
        // The city shows at once. The temperature is appended only if the request succeeds.
        setText(city);
        String api = getContext().getString(R.string.weather_api);
        if (TextUtils.isEmpty(api)) {
            return;
        }
        String url;
        try {
            // The city is URL-encoded as UTF-8, so non-ASCII names survive in the query; a space
            // becomes "+".
            url = api + URLEncoder.encode(city, "UTF-8");
        } catch (Exception e) {
            // UTF-8 is always supported, so this path is not expected to run.
            return;
        }
        new HttpHelper().getNetData(new LoadNetworkBack<BaiduWeather>() {
            @Override
            public void Suceess(BaiduWeather data) {
                // With an empty temperature, the city stays on screen alone.
                if (!TextUtils.isEmpty(data.temperature)) {
                    setText(city + " " + data.temperature);
                }
            }

            // On failure the city-only text stays.
            @Override
            public void Failure(Object data) {
            }

            @Override
            public void otherData(String data) {
            }
        }, url, new BaiduWeather());
    }
}
