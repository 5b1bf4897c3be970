/*
 * Keeps app-wide configuration as static state: one shared ServerAppConfigInfo, a default
 * placeholder drawable, a placeholder background colour and the last known location address.
 * getAppServerConfigInfo starts loading lazily. On the first call with a non-null Context it runs
 * initilizeAppGlobalConfig4Local, which calls a variable initializer by reflection and fills the
 * config from the cached configuration.json, or else from the copy bundled in assets. It then
 * loads the placeholder image and calls a share component's key setup.
 * ServerAppConfigInfo.initServerConfig turns the "data" JSON object into plain fields and
 * navigation entries, choosing an LBS city for each LBS entry from a stored choice or the location
 * address. The nested classes hold string and int codes that match values in that JSON.
 */
package com.ixnevex.reslib.enums;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.Address;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.reslib.R;
import com.ixnevex.reslib.model.LBSItem;
import com.ixnevex.reslib.util.LBSUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一些表示APP种类和风格的变量静态变量, 这些变量可以用来获取某些资源.
 */
public final class AppFactoryGlobalConfig {

    /**
     * The same name is used for the cache file under FileUtil.CACHE and for the bundled copy under
     * "config/" in assets.
     */
    static final String ConfigFileName = "configuration.json";
    private static final String TAG = AppFactoryGlobalConfig.class.getName();
    /**
     * 此默认加载图的appServerConfigInfo才初始化
     */
    public static Drawable defaultImageLoadDrawable;
    /**
     * Grey until a caller sets another colour; within this class only its getter reads it.
     */
    protected static int defaultImagLoadBackground = Color.GRAY;
    /**
     * Final, so each parse overwrites this one instance's fields in place, and any code holding
     * the reference sees the new values.
     */
    protected static final ServerAppConfigInfo AppServerConfigInfo = new ServerAppConfigInfo();
    /**
     * Set before loading in getAppServerConfigInfo and set again in initServerConfig, so later
     * getAppServerConfigInfo calls do not start another local load; this class never resets it to
     * false.
     */
    public static boolean isIntialize = false;

    /**
     * The copy comes from the constant state, so bounds or alpha set on one view's copy do not
     * affect another view. This returns null until a placeholder has been loaded or set.
     */
    public static Drawable getDefaultImageLoadDrawable() {
        if (defaultImageLoadDrawable != null)
            return defaultImageLoadDrawable.getConstantState().newDrawable(); //每次返回一个新的Drawable实例

        return null;
    }

    public static void setDefaultImageLoadDrawable(Drawable defaultImageLoadDrawable) {
        AppFactoryGlobalConfig.defaultImageLoadDrawable = defaultImageLoadDrawable;
    }

    public static int getDefaultImagLoadBackground() {
        return defaultImagLoadBackground;
    }

    public static void setDefaultImagLoadBackground(int defaultImagLoadBackground) {
        AppFactoryGlobalConfig.defaultImagLoadBackground = defaultImagLoadBackground;
    }

    /**
     * The flag is flipped before initialising because initilizeAppGlobalConfig4Local calls this
     * method again; without that order the nested call would start the load a second time. With a
     * null context and no earlier init, the instance is returned with only its field defaults,
     * such as a null host and color "#FF0000".
     */
    public static ServerAppConfigInfo getAppServerConfigInfo(Context context) {

        if (!isIntialize && context != null) {
            isIntialize = true; //先上锁
            initilizeAppGlobalConfig4Local(context);
        }
        return AppServerConfigInfo;
    }

    /**
     * Read by both LBS handlers to match a city by location; when it is null, only a stored choice
     * or the first list entry can be selected.
     */
    public static Address locationAddress;

    /**
     * 用来初始化默认的一些信息.
     * 1. 如果还没有host, 从本地缓存的配置文件加载配置, 缓存不存在或解析失败时从assets文件夹里加载默认配置
     * 2. 如果还没有默认加载图, 则加载loading图
     * 3. 初始化分享的AppKey
     *
     * @param context
     */
    public static void initilizeAppGlobalConfig4Local(Context context) {

        //先初始化一些基本变量
        try {
            // The class and method are looked up by name at runtime. Any failure, such as a
            // missing class or method, is printed and ignored, so config loading still continues.
            Class clz = AppFactoryGlobalConfig.class.getClassLoader().loadClass("com.ixnevex.reslib.util.DataInvokeUtil");
            Method on = clz.getDeclaredMethod("initVariable", android.content.Context.class);
            on.setAccessible(true);
            // initVariable is invoked as a static method, so the target argument passed to invoke
            // has no effect; setAccessible allows it even when the declared method is not public.
            on.invoke(clz, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * 从服务器缓存里加载key配置信息
         */
        if (TextUtils.isEmpty(getAppServerConfigInfo(context).getHost())) {

            // Runs only while no host is set. An empty read of the cached file goes straight to
            // the assets copy, and a JSON parse error in the cached text falls back to it as well.
            String content = FileUtil.readTextFile(FileUtil.CACHE + ConfigFileName);
            if (TextUtils.isEmpty(content)) { //加载不到缓存文件, 从assets里边拿
                loadNativePackageConfig(context);
            } else {
                try {
                    JSONObject jo = new JSONObject(content).optJSONObject("data");
                    // false marks the loaded values as coming from the cache rather than the
                    // bundled package.
                    initServerConfig(jo, false, context);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadNativePackageConfig(context);
                }
            }
        }
        // This uses the getter, which is null only while no placeholder exists, so a drawable set
        // by a caller before init is kept.
        if (getDefaultImageLoadDrawable() == null) {
            loadServerDefaultLoadingImage(context);
        }

        //通过反射初始化分享组件的AppKey
        try {
            // getMethod is used here, so initAppKey must be public. As with the first reflective
            // call, any exception is printed and skipped.
            String str = "com.dalbetix.SocialShareControl";
            Class clz = AppFactoryGlobalConfig.class.getClassLoader().loadClass(str);
            Method on = clz.getMethod("initAppKey", android.content.Context.class);
            on.setAccessible(true);
            on.invoke(clz, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected static void loadNativePackageConfig(Context context) {
        String content;
        // Reads "config/configuration.json" from assets and passes true so isLocalConfig reports
        // the bundled source. Any exception during parsing is printed and swallowed, leaving the
        // current field values in place.
        content = AssetsManager.getTextFromAssetsFile(context, "config/" + ConfigFileName);
        try {
            JSONObject jo = new JSONObject(content).optJSONObject("data");
            initServerConfig(jo, true, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static void loadDefaultLoadingImg(Context context) {
        // The configured loading image path is reduced to its file name without suffix and looked
        // up as a drawable resource of that name. An id of zero or below counts as not found and
        // is replaced by R.drawable.default_loading.
        String nameWithoutSuffix = FileUtil.getFileNameNoSuffix(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getLoading_img());
        int imgid = Utility.getResId(context, nameWithoutSuffix, "drawable");
        if (imgid <= 0) {
            imgid = R.drawable.default_loading;
        }
        // The drawable is scaled to the standard placeholder height before it is stored as the
        // shared placeholder.
        Drawable imgelem = context.getResources().getDrawable(imgid);
        if (imgelem != null) {
            defaultImageLoadDrawable = setDefaultImageSize(imgelem, context);
        }
    }

    /**
     * 如果需要更新loading图片, 需要手动重新调用这个方法
     *
     * @param context
     */
    protected static void loadServerDefaultLoadingImage(final Context context) {

        // loadImage returns at once and the placeholder is set later in a callback, so
        // getDefaultImageLoadDrawable can still return null right after initialisation. Calling
        // this again reloads the image from the current loading_img URL.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getLoading_img(), new ImageLoadingListener() {

            // Nothing to prepare; only the final outcome matters.
            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                // A failed download falls back to the bundled resource found from the same file
                // name.
                loadDefaultLoadingImg(context);
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                // A completed load can still deliver a null bitmap, which is treated like a
                // failure.
                if (bitmap != null) {
                    defaultImageLoadDrawable = setDefaultImageSize(bitmap, context);
                } else {
                    loadDefaultLoadingImg(context);
                }
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
                // A cancelled load also falls back, so some placeholder is still set after a
                // cancel.
                loadDefaultLoadingImg(context);
            }
        });
    }

    /**
     * Expects a BitmapDrawable, because the cast needs one. The height is scaled to
     * default_loading_imgsize and the width keeps the aspect ratio. For example, an imgSize of 120
     * and a 200x100 bitmap give dw = 120/100*200 = 240 and dh = 240/200*100 = 120.
     */
    protected static Drawable setDefaultImageSize(Drawable drawable, Context context) {
        Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
        int imgSize = context.getResources().getDimensionPixelSize(R.dimen.default_loading_imgsize);
        int dw = (int) (((float) imgSize / bm.getHeight()) * bm.getWidth());
        // dh is derived back from the truncated dw rather than set to imgSize, so it can fall a
        // few pixels short. For example, an imgSize of 100 and a 3x7 bitmap give dw = 42 (from
        // 42.86) and dh = 42/3*7 = 98.
        int dh = (int) (((float) dw / bm.getWidth()) * bm.getHeight());
        bm = BitmapUtil.zoomBitmap(bm, dw, dh);
        return new BitmapDrawable(context.getResources(), bm);
    }

    /**
     * Same scaling as the Drawable overload, applied to the bitmap delivered by the image loader
     * callback.
     */
    protected static Drawable setDefaultImageSize(Bitmap bm, Context context) {

        int imgSize = context.getResources().getDimensionPixelSize(R.dimen.default_loading_imgsize);
        int dw = (int) (((float) imgSize / bm.getHeight()) * bm.getWidth());
        int dh = (int) (((float) dw / bm.getWidth()) * bm.getHeight());
        bm = BitmapUtil.zoomBitmap(bm, dw, dh);
        return new BitmapDrawable(context.getResources(), bm);
    }

    /**
     * 用配置数据初始化全局配置信息
     *
     * @param data
     * @param isLocalConfig
     */
    public static void initServerConfig(JSONObject data, boolean isLocalConfig, Context context) {
        // Marking the config as initialised means a later getAppServerConfigInfo call will not
        // reload the cache or assets over the data passed in here.
        isIntialize = true;
        AppServerConfigInfo.initServerConfig(data, isLocalConfig, context);
    }

    /**
     * Where the news detail menu sits; the codes are compared as strings.
     */
    public final static class NewsDetailStyle {

        public static final String TopMenu = "1";
        public static final String BottomMenu = "2";
    }


    /**
     * String codes for feature modules. Numeric ones match "category" values in the navigate JSON,
     * and named ones label user-centre entries.
     */
    public final static class FeatureModule {

        public static final class BigModule {

            public static final String MINE = "mine";
            /**
             * This numeric code appears in the same list as the large module codes below, between
             * 5 and 7.
             */
            public static final String LIVE = "6";
            public static final String BROKEN = "11";
            public static final String MORE = "more";
            public static final String Collection = "collection";
            public static final String MyDownload = "MyDownload";
            public static final String MyHistory = "MyHistory";
            public static final String PlayHistory = "PlayHistory";
            public static final String MallScore = "MallScore";
            public static final String MyOrader = "MyOrader";
            public static final String AppSetting = "AppSetting";
            public static final String AppRecommend = "AppRecommend";
            public static final String ShareApp = "ShareApp";
            public static final String AppShare = "AppShare";
            public static final String UserReport = "UserReport";
            public static final String MyAddress = "MyAddress";
            public static final String MyPrize = "MyPrize";
            public static final String BrokeEgg = "BrokeEgg";
            public static final String Yao1Yao = "Yao1Yao";
            public static final String ActivityInteract = "ActivityInteract";

            /**
             * ======================================
             * ***********************大模块**********************
             * ======================================
             */

            public static final String NewsCategory = "1";
            public static final String NewsEssence = "2";
            public static final String NewsFastReport = "3";
            public static final String TOPIC = "4";
            public static final String Vod = "5";
            public static final String Activity = "7";
            public static final String GroupImage = "8";
            public static final String Link = "9";
            public static final String ScoreMall = "10";
            public static final String AudioVod = "14";
            /**
             * The same "17" literal is what initServerConfig checks to decide whether a navigate
             * entry or child gets LBS city handling.
             */
            public static final String LBS = "17";
            public static final String Album = "16";
            public static final String H5Broke = "18";
            /**
             * 标示大图推荐
             */
            public static final String BigImgRecommend = "19";
            public static final String NewsListNoBanner = "20";

            /**
             * 这里是剧集
             */
            public static final String Drama = "21";

            /**
             * 空组建
             */
            public static final String EmptyComponent = "15";

        }

    }


    /**
     * String codes for the app's overall layout styles.
     */
    public static class AppLayoutStyle {

        public static final String Table_OnlyTitle = "1";
        public static final String LeftMenu = "2";
        public static final String DoubleMenu = "3";
        public static final String NineGrid = "4";
        public static final String LeftMenu_WidthTopNavigate = "5";
        /**
         * 带搜索跳过等等功能
         */
        public static final String Table_WithSearch_UserCenter = "6";

        /**
         * 中间搜索，两边标题
         */
        public static final String Table_CentSearch_Usercenter = "7";

    }


    /**
     * Names of colour themes, kept as lowercase strings.
     */
    public final static class AppColorStyle {

        public static final String Custom = "custom";
        public static final String LightRed = "lightred";
        public static final String DeepRed = "deepred";
        public static final String LightGreen = "lightgreen";
        public static final String DeepGreen = "deepgreen";
        public static final String LightBlue = "lightblue";
        public static final String DeepBlue = "deepblue";
    }

    /**
     * A plain holder filled by initServerConfig. Its getters return the live lists and objects, so
     * a caller that changes them changes the shared config.
     */
    public static class ServerAppConfigInfo {

        protected String host;
        protected String android_update_versio;
        /**
         * Defaults such as 0 here and "#FF0000" for color hold only until a parse runs. The parse
         * applies its own defaults, which can differ, such as 1 for navigate_show_color.
         */
        protected int is_force = 0;
        protected String update_url;
        protected String version;
        protected int is_ad;
        protected int is_comment;
        protected boolean allowShow;
        protected String loading_img;
        protected String starting_img;
        protected String color = "#FF0000";
        protected String content_list;
        protected String content_list_banner;
        protected String content_list_images;
        protected String content_list_img_text;
        protected String content_list_link;
        protected String content_list_live;
        protected String content_list_special;
        protected String content_list_video;
        protected String content_list_title;
        protected int content_list_title_type = 1;

        protected String content_show;
        protected String frame;
        protected int is_member;
        /**
         * member and navigates are final and refilled in place. navigates is cleared on every
         * parse that reaches it, while member's icons are cleared only when a "member" object is
         * present.
         */
        protected final Navigate member = new Navigate();
        protected final ArrayList<Navigate> navigates = new ArrayList<Navigate>();
        protected String ad_host;
        /**
         * These stay 0 until parsed; a parse with no such key gives navigate_show_color 1 and the
         * other two 0.
         */
        protected int navigate_show_color = 0;
        protected int navigate_show_size = 0;
        protected int navigate_show_underline = 0;

        protected String header;
        protected String footer;
        protected String member1;
        protected String member2;
        /**
         * 详情页 标题背景颜色
         */
        protected String customDetailNavigateBgColor;

        /**
         * Holds a colour int parsed from content_style "bar", so it is not a string like color.
         */
        private int bar_color;
        private int text_bar_color;

        protected int show_hit_count = 0;
        protected int show_publish_date = 0;
        protected int show_source = 0;
        /**
         * The raw array is kept next to guide_img, which holds only the entries that are not empty
         * strings.
         */
        protected JSONArray guide_img_json;
        protected final ArrayList<String> guide_img = new ArrayList<String>();

        protected boolean show_Weather;

        /**
         * 当前是不是本地配置
         */
        protected boolean isLocalConfig = false;

        /**
         * Each bar style is built with fastjson from the matching JSON object. model bars and
         * album bars are reset to null when their entry is missing but their parent object exists.
         * activityNewsBar is assigned only when present, so an earlier value survives a parse
         * without it.
         */
        protected NavigateBarStyle imgtxtNewsBar, //type1
                photoNewsBar, //type2
                linkNewsBar,  //type4
                topicNewsBar, //type8
                activityNewsBar, //activity
                videoAlbumNewsBar, //type10
                audioAlbumNewsBar; //type11


        public void setLocalConfig(boolean localConfig) {
            isLocalConfig = localConfig;
        }

        public boolean isShow_Weather() {
            return this.show_Weather;
        }

        public String getFooter() {
            return footer;
        }


        public String getHeader() {
            return header;
        }

        public String getMember1() {
            return member1;
        }

        public String getMember2() {
            return member2;
        }

        public String getCustomDetailNavigateBgColor() {
            return customDetailNavigateBgColor;
        }

        public int getBar_color() {
            return bar_color;
        }

        public void setBar_color(int bar_color) {
            this.bar_color = bar_color;
        }

        public int getText_bar_color() {
            return text_bar_color;
        }

        public void setText_bar_color(int text_bar_color) {
            this.text_bar_color = text_bar_color;
        }


        public int getShow_hit_count() {
            return show_hit_count;
        }

        public int getShow_publish_date() {
            return show_publish_date;
        }

        public int getShow_source() {
            return show_source;
        }


        public int getNavigate_show_underline() {
            return navigate_show_underline;
        }

        public int getNavigate_show_color() {
            return navigate_show_color;
        }

        public int getNavigate_show_size() {
            return navigate_show_size;
        }


        public ArrayList<String> getGuide_img() {
            return guide_img;
        }


        public JSONArray getGuide_img_json() {
            return guide_img_json;
        }

        public int getIs_force() {
            return is_force;
        }

        public String getAndroid_update_versio() {
            return android_update_versio;
        }


        public String getUpdate_url() {
            return update_url;
        }

        public String getVersion() {
            return version;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public int getIs_comment() {
            return is_comment;
        }

        /**
         * True only when the parsed is_comment equals 1.
         */
        public boolean isAllowShowComment() {
            return allowShow;
        }

        public String getLoading_img() {
            return loading_img;
        }

        public String getStarting_img() {
            return starting_img;
        }

        /**
         * An empty color falls back to Color.RED in hex. Integer.toHexString(0xFFFF0000) is
         * "ffff0000", so the result is "#ffff0000" with alpha first.
         */
        public String getColor() {
            return TextUtils.isEmpty(color) ? ("#" + Integer.toHexString(Color.RED)) : color;
        }

        public String getContent_list() {
            return content_list;
        }

        public String getContent_list_banner() {
            return content_list_banner;
        }

        public String getContent_list_images() {
            return content_list_images;
        }

        public String getContent_list_img_text() {
            return content_list_img_text;
        }

        public String getContent_list_link() {
            return content_list_link;
        }

        public String getContent_list_live() {
            return content_list_live;
        }

        public String getContent_list_special() {
            return content_list_special;
        }

        public String getContent_list_video() {
            return content_list_video;
        }

        public String getContent_list_title() {
            return content_list_title;
        }

        public int getContent_list_title_type() {
            return content_list_title_type;
        }

        public NavigateBarStyle getImgtxtNewsBar() {
            return imgtxtNewsBar;
        }

        public NavigateBarStyle getPhotoNewsBar() {
            return photoNewsBar;
        }

        public NavigateBarStyle getLinkNewsBar() {
            return linkNewsBar;
        }

        public NavigateBarStyle getTopicNewsBar() {
            return topicNewsBar;
        }

        public NavigateBarStyle getActivityNewsBar() {
            return activityNewsBar;
        }

        public NavigateBarStyle getVideoAlbumNewsBar() {
            return videoAlbumNewsBar;
        }

        public NavigateBarStyle getAudioAlbumNewsBar() {
            return audioAlbumNewsBar;
        }


        public int getIs_member() {
            return is_member;
        }

        public String getContent_show() {
            return content_show;
        }

        public String getFrame() {
            return frame;
        }

        public ArrayList<Navigate> getNavigates() {
            return navigates;
        }

        public Navigate getMember() {
            return member;
        }

        public String getHost() {
            return host;
        }

        public String getAd_host() {
            return ad_host;
        }


        public boolean isLocalConfig() {
            return isLocalConfig;
        }

        /**
         * Any exception from Color.parseColor, whether from a null or a malformed string, is
         * printed, and red is returned instead.
         */
        public int getMainColor() {
            int mainColor = Color.RED;

            try {
                mainColor = Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mainColor;
        }

        /**
         * The whole parse sits in one try block. The "collocation" and "content_style" objects are
         * used without null checks, so an exception at any step stops the parse: fields already
         * set keep their new values, later ones keep their old values, and the error is both
         * printed and saved through saveCrashInfo2FileDaemon.
         */
        public void initServerConfig(JSONObject data, boolean isLocalConfig, Context context) {

            try {
                this.isLocalConfig = isLocalConfig;
                ad_host = data.optString("ad_host");
                // optString without a default yields "" when the key is absent, so host becomes
                // empty rather than null.
                host = data.optString("host");
                JSONObject app = data.optJSONObject("app");
                if (app != null) {
                    // The app block is optional; when it is absent, the update and version fields
                    // keep their earlier values.
                    android_update_versio = app.optString("android_update_version", "");
                    is_force = app.optInt("is_force", 0);
                    version = app.optString("version", "1.0");
                    update_url = app.optString("update_url");

                }

                JSONObject collocation = data.optJSONObject("collocation");
                show_hit_count = collocation.optInt("show_hit_count", 0);
                show_publish_date = collocation.optInt("show_publish_date", 0);
                show_source = collocation.optInt("show_source", 0);
                guide_img_json = collocation.optJSONArray("guide_img");
                guide_img.clear();
                // The null check sits in the loop condition, so a missing guide_img array adds
                // nothing. Empty strings are skipped, so guide_img can be shorter than
                // guide_img_json.
                for (int i = 0; guide_img_json != null && i < guide_img_json.length(); i++) {
                    if (!TextUtils.isEmpty(guide_img_json.optString(i))) {
                        guide_img.add(guide_img_json.optString(i));
                    }
                }
                is_ad = collocation.optInt("is_ad", 0);
                is_comment = collocation.optInt("is_comment", 0);
                // Derived from is_comment so callers can test a boolean; a value of 2, for
                // example, gives false.
                allowShow = 1 == is_comment;


                loading_img = collocation.optString("loading_img", "");
                starting_img = collocation.optString("starting_img", "");
                JSONObject content_style = data.optJSONObject("content_style");

                // If "color" is absent, the default becomes "#ffff0000". That string also serves
                // as the fallback for the bar colour on the next line.
                color = content_style.optString("color", "#" + Integer.toHexString(Color.RED));
                // Color.parseColor throws on a malformed string, which aborts the rest of the
                // parse through the outer catch.
                setBar_color(Color.parseColor(content_style.optString("bar", color))); //没有bar字段时使用和color一样的颜色
                // Read as a raw int rather than a colour string; 0 when the key is absent.
                setText_bar_color(content_style.optInt("bar_text_color", 0));


                content_list = content_style.optString("content_list", "1");
                content_list_banner = content_style.optString("content_list_banner", "0");
                content_list_images = content_style.optString("content_list_images", "1");
                content_list_img_text = content_style.optString("content_list_img_text", "1");
                content_list_link = content_style.optString("content_list_link", "1");
                content_list_live = content_style.optString("content_list_live", "1");
                content_list_special = content_style.optString("content_list_special", "1");

                navigate_show_color = content_style.optInt("navigate_show_color", 1);
                navigate_show_size = content_style.optInt("navigate_show_size", 0);
                navigate_show_underline = content_style.optInt("navigate_show_underline", 0);
                // content_list_title is an object with "content" and "type" keys. When it is
                // absent, both the title and its type keep their previous values.
                JSONObject titileType = content_style.optJSONObject("content_list_title");
                if (titileType != null) {
                    content_list_title = titileType.optString("content", "");
                    //此处title的默认值是1
                    content_list_title_type = titileType.optInt("type", 1);
                    if (content_list_title_type == 2) {

                    }
                }
                content_list_video = content_style.optString("content_list_video", "1");
                content_show = content_style.optString("content_show", "1");
                frame = content_style.optString("frame", "1");
                is_member = content_style.optInt("is_member", 1);

                // The skin block is optional; without it, header, footer and the member images
                // keep their earlier values.
                JSONObject skin = content_style.optJSONObject("skin");
                if (skin != null) {
                    footer = skin.optString("footer");
                    header = skin.optString("header");
                    member1 = skin.optString("member1");
                    member2 = skin.optString("member2");
                }

                // Detail-page bar styles sit under content_show_title.meta. Each missing level of
                // that nesting skips everything below it.
                JSONObject content_show_title = content_style.optJSONObject("content_show_title");
                if (content_show_title != null) {
                    JSONObject meta = content_show_title.optJSONObject("meta");
                    if (meta != null) {
                        customDetailNavigateBgColor = meta.optString("color", "");

                        JSONObject model = meta.optJSONObject("model");
                        if (model != null) {
                            JSONObject type_1 = model.optJSONObject("type_1");
                            // The org.json object is turned into text with + "" and parsed again
                            // by fastjson. fastjson fills title_type and value through
                            // NavigateBarStyle's setters.
                            imgtxtNewsBar = type_1 != null ? com.alibaba.fastjson.JSONObject.parseObject(type_1 + "", NavigateBarStyle.class) : null;

                            JSONObject type_2 = model.optJSONObject("type_2");
                            photoNewsBar = type_2 != null ? com.alibaba.fastjson.JSONObject.parseObject(type_2 + "", NavigateBarStyle.class) : null;

                            JSONObject type_4 = model.optJSONObject("type_4");
                            linkNewsBar = type_4 != null ? com.alibaba.fastjson.JSONObject.parseObject(type_4 + "", NavigateBarStyle.class) : null;

                            JSONObject type_8 = model.optJSONObject("type_8");
                            topicNewsBar = type_8 != null ? com.alibaba.fastjson.JSONObject.parseObject(type_8 + "", NavigateBarStyle.class) : null;
                        }

                        JSONObject activity = meta.optJSONObject("activity");
                        if (activity != null) {
                            activityNewsBar = com.alibaba.fastjson.JSONObject.parseObject(activity + "", NavigateBarStyle.class);
                        }

                        // Album bars are read from the meta key "albumn": type_10 gives the video
                        // album bar and type_11 the audio album bar.
                        JSONObject album = meta.optJSONObject("albumn");

                        if (album != null) {
                            JSONObject type_10 = album.optJSONObject("type_10");
                            videoAlbumNewsBar = type_10 != null ? com.alibaba.fastjson.JSONObject.parseObject(type_10 + "", NavigateBarStyle.class) : null;
                            JSONObject type_11 = album.optJSONObject("type_11");
                            audioAlbumNewsBar = type_11 != null ? com.alibaba.fastjson.JSONObject.parseObject(type_11 + "", NavigateBarStyle.class) : null;
                        }
                    }
                }

                //member
                JSONObject memberField = data.optJSONObject("member");
                // Member icons are cleared and refilled only when "member" is an object; empty
                // icon strings are skipped.
                if (memberField != null) {
                    JSONArray icon = memberField.optJSONArray("icon");
                    member.icon.clear();
                    for (int i = 0; icon != null && i < icon.length(); i++) {
                        if (!TextUtils.isEmpty(icon.optString(i, ""))) {
                            member.icon.add(icon.optString(i));
                        }
                    }
                    member.name = memberField.optString("name");
                }

                //navigates
                navigates.clear();
                // Entries in "navigate" that are not JSON objects are skipped without creating a
                // Navigate.
                JSONArray navigate = data.optJSONArray("navigate");
                if (navigate != null) {
                    for (int i = 0; i < navigate.length(); i++) {
                        JSONObject categoryItem = navigate.optJSONObject(i);
                        if (categoryItem == null) {
                            continue;
                        }
                        String category = categoryItem.optString("category");
                        Navigate itemNavigate = new Navigate();
                        // The Navigate is added before its fields are filled. Because the list
                        // holds this same reference, the LBS changes made below show in the list.
                        navigates.add(itemNavigate);

                        itemNavigate.category = category;
                        itemNavigate.sname = categoryItem.optString("sname", "");
                        itemNavigate.id = categoryItem.optString("id");
                        itemNavigate.name = categoryItem.optString("name");
                        itemNavigate.style = categoryItem.optInt("style");

                        // Computed from the category before any LBS update, because
                        // updateNavigateLBSValue can overwrite category.
                        final boolean isLBSNavigate = "17".equals(category); //LBS栏目
                        //children
                        boolean havaChildren = categoryItem.optJSONArray("children") != null && categoryItem.optJSONArray("children").length() > 0;
                        // The child list is created only for a non-empty "children" array. Each
                        // child must be a JSON object, or the parse stops through the outer catch.
                        if (havaChildren) {
                            itemNavigate.categoryChildren = new ArrayList<Navigate.CategoryChildren>();
                            JSONArray children = categoryItem.optJSONArray("children");
                            for (int j = 0; children != null && j < children.length(); j++) {
                                JSONObject childrenItem = children.optJSONObject(j);
                                Navigate.CategoryChildren itemChildren = new Navigate.CategoryChildren();
                                String childCategory = childrenItem.optString("category");
                                itemChildren.category = childCategory;
                                itemChildren.id = childrenItem.optString("id");
                                itemChildren.name = childrenItem.optString("name");
                                itemChildren.style = childrenItem.optInt("style");

                                itemNavigate.categoryChildren.add(itemChildren);

                                final boolean isLBSCategory = "17".equals(childCategory); //二级LBS栏目
                                if (isLBSCategory) {
                                    // Children without "lbs_ide" use 2, which is passed on to pick
                                    // the location city name.
                                    final int lbs_ide_Children = childrenItem.optInt("lbs_ide", 2);
                                    handleLBSCategoryChildren(context, itemChildren, lbs_ide_Children, childrenItem);
                                }

                            }
                        }

                        // LBS handling runs after the children are built and before the
                        // first-child copy below. That way the copy gets the category, id, style
                        // and name already set by the chosen city.
                        if (isLBSNavigate) {
                            final int lbs_ide = categoryItem.optInt("lbs_ide", 2);
                            handleLBSNavigate(context, itemNavigate, lbs_ide, categoryItem);
                        }
                        if (havaChildren) {
                            //当有了二级菜单以后，需要把一级菜单放到二级菜单的第一个位置上去
                            Navigate.CategoryChildren itemChildren = new Navigate.CategoryChildren();
                            // The copied parent goes first in the child list so it can be selected
                            // like a child. For example, a parent named "News" with sname "Top"
                            // appears as "Top". For an LBS parent with children,
                            // updateNavigateLBSValue has put the city name into sname, so this
                            // first child shows the city.
                            itemChildren.category = itemNavigate.category;
                            itemChildren.id = itemNavigate.id;

                            //有别名时优先使用别名显示
                            itemChildren.name = TextUtils.isEmpty(itemNavigate.sname) ? itemNavigate.name : itemNavigate.sname;
                            itemChildren.style = itemNavigate.style;


                            itemChildren.lbs_ide = itemNavigate.lbs_ide;
                            itemChildren.lbsItem = itemNavigate.lbsItem;
                            // The LBS fields are shared by reference, not copied, so the parent
                            // and its first child point to the same LBSItem and list.
                            itemChildren.lbsItemList = itemNavigate.lbsItemList;

                            itemNavigate.categoryChildren.add(0, itemChildren);
                        }

                        //icon
                        JSONArray icon = categoryItem.optJSONArray("icon");
                        // Icons are cleared before filling, and empty strings are skipped.
                        itemNavigate.icon.clear();
                        for (int j = 0; icon != null && j < icon.length(); j++) {
                            if (!TextUtils.isEmpty(icon.optString(j, ""))) {
                                itemNavigate.icon.add(icon.optString(j));
                            }
                        }
                    }
                }

                JSONObject weather = data.optJSONObject("weather");
                // True only when "weather" is an object whose is_show equals 1; a missing object
                // gives false.
                show_Weather = weather != null && weather.optInt("is_show", 0) == 1;

            } catch (Exception e) {
                e.printStackTrace();
                FileUtil.saveCrashInfo2FileDaemon(e);
            }
        }

        /**
         * Builds the city list for an LBS navigate and chooses the city it shows. A stored earlier
         * choice for this navigate id wins when a city name matches, and that entry is stored
         * again. Otherwise the city named by locationAddress for this lbs_ide is used, and
         * otherwise the first entry. Index 0 is never matched. For example, with [A, B, C] and a
         * stored choice of C, C is shown; with no stored choice and a location city of B, B is
         * shown; with neither, A is shown.
         */
        protected void handleLBSNavigate(Context context, Navigate itemNavigate, final int lbs_ide, JSONObject categoryItem) {
            itemNavigate.lbs_ide = lbs_ide;

            JSONArray lbs = categoryItem.optJSONArray("lbs");
            // Captured before any update, because updateNavigateLBSValue replaces itemNavigate.id
            // with the city's nid. The lookup and each item's navigateId therefore use the
            // configured id.
            final String navigateId = itemNavigate.id;
            final LBSItem lastChoosedNavigateLBS = LBSUtils.getChoosedLBSItemData(context, navigateId);

            final ArrayList<LBSItem> lbsItemList = new ArrayList<LBSItem>();
            LBSItem locationItem = null;
            if (AppFactoryGlobalConfig.locationAddress != null) {
                locationItem = new LBSItem();
                locationItem.city_name = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress, lbs_ide);
            }
            boolean havaMatchedLBSItem = false;
            // Entries that LBSItem.parse returns as null are left out of the list, but they still
            // use up their index, so index 0 stays unmatched either way.
            for (int l = 0; lbs != null && l < lbs.length(); l++) {
                JSONObject lbsItem = lbs.optJSONObject(l);
                LBSItem item = LBSItem.parse(lbsItem + "");
                if (item != null) {
                    lbsItemList.add(item);
                    //设置当前路径
                    item.navigateId = navigateId;
                    //第一项是默认项, 不参与匹配
                    if (l != 0) {
                        if (lastChoosedNavigateLBS != null) {
                            // Matching compares city names only. When two entries share a name,
                            // the later one is applied last and wins.
                            if (lastChoosedNavigateLBS.getCity_name().equals(item.getCity_name())) {
                                //当前选中的LBS就是这一项
                                updateNavigateLBSValue(itemNavigate, item);
                                havaMatchedLBSItem = true;

                                //update
                                LBSUtils.addOrUpdateChoosedLBSItemData(context, item);
                            }
                        } else {
                            //按定位城市匹配
                            if (AppFactoryGlobalConfig.locationAddress != null && locationItem.getCity_name().equals(item.getCity_name())) {
                                //当前选中的LBS就是这一项
                                updateNavigateLBSValue(itemNavigate, item);
                                havaMatchedLBSItem = true;
                            }
                        }
                    }


                }
            }
            itemNavigate.lbsItemList = lbsItemList;
            // An empty list leaves the navigate's configured values unchanged.
            if (!havaMatchedLBSItem && lbsItemList.size() > 0) {
                updateNavigateLBSValue(itemNavigate, lbsItemList.get(0)); //没有匹配项的话，就选第一项显示
            }
        }

        /**
         * When the navigate has children, the city name goes into sname, which keeps the
         * configured name and lets the first-child copy, which prefers sname, show the city.
         * Without children it replaces name. The id becomes the city's nid.
         */
        protected void updateNavigateLBSValue(Navigate item, LBSItem lbsItem) {
            item.category = lbsItem.category;
            if (item.getCategoryChildren() != null && item.getCategoryChildren().size() > 0) {
                item.sname = lbsItem.name;
            } else {
                item.name = lbsItem.name;
            }
            item.style = lbsItem.getStyle();
            item.lbsItem = lbsItem;
            item.id = lbsItem.getCity_nid();
        }

        /**
         * 逻辑和上面的handleLBSNavigate方法差不多
         *
         * @param context
         * @param itemChildren
         * @param lbs_ide
         * @param childrenItem
         */
        protected void handleLBSCategoryChildren(Context context, Navigate.CategoryChildren itemChildren, final int lbs_ide, JSONObject childrenItem) {
            // The child's configured id keys the stored choice and is set on every LBSItem, before
            // updateCategoryChildrenValue replaces children.id.
            final String navigateId = itemChildren.id;
            itemChildren.lbs_ide = lbs_ide;
            JSONArray lbs = childrenItem.optJSONArray("lbs");
            // The same priority as handleLBSNavigate applies: stored choice, then location city,
            // then the first entry.
            final LBSItem lastChoosedNavigateLBS = LBSUtils.getChoosedLBSItemData(context, navigateId);

            final ArrayList<LBSItem> lbsItemList = new ArrayList<LBSItem>();
            LBSItem locationItem = null;
            if (AppFactoryGlobalConfig.locationAddress != null) {
                locationItem = new LBSItem();
                locationItem.city_name = LBSItem.getLBSCityName(AppFactoryGlobalConfig.locationAddress, lbs_ide);
            }


            boolean havaMatchedLBSItem = false;
            for (int l = 0; lbs != null && l < lbs.length(); l++) {
                JSONObject lbsItem = lbs.optJSONObject(l);
                LBSItem item = LBSItem.parse(lbsItem + "");
                if (item != null) {
                    lbsItemList.add(item);
                    //设置当前路径
                    item.navigateId = navigateId;
                    //第一项是默认项, 不参与匹配
                    if (l != 0) {
                        if (lastChoosedNavigateLBS != null) {
                            if (lastChoosedNavigateLBS.getCity_name().equals(item.getCity_name())) {
                                //当前选中的LBS就是这一项
                                updateCategoryChildrenValue(itemChildren, item);

                                //update
                                LBSUtils.addOrUpdateChoosedLBSItemData(context, item);
                                // Unlike the parent handler, this stores the chosen item before
                                // setting the matched flag; the final result is the same.
                                havaMatchedLBSItem = true;
                            }
                        } else {
                            //按定位城市匹配
                            if (AppFactoryGlobalConfig.locationAddress != null && locationItem.getCity_name().equals(item.getCity_name())) {
                                //当前选中的LBS就是这一项
                                updateCategoryChildrenValue(itemChildren, item);
                                havaMatchedLBSItem = true;
                            }
                        }
                    }


                }
            }
            itemChildren.lbsItemList = lbsItemList;
            // With an empty lbs array, the child keeps its configured category, id and name.
            if (!havaMatchedLBSItem && lbsItemList.size() > 0) {
                //自己选第一个
                updateCategoryChildrenValue(itemChildren, lbsItemList.get(0));
            }
        }

        /**
         * Unlike updateNavigateLBSValue, this always writes name, because a child has no separate
         * alias field.
         */
        protected void updateCategoryChildrenValue(Navigate.CategoryChildren children, LBSItem lbsItem) {
            children.category = lbsItem.getCategory();
            children.style = lbsItem.getStyle();
            children.name = lbsItem.name;
            children.lbsItem = lbsItem;
            children.id = lbsItem.getCity_nid();
        }

        /**
         * 新闻详情页导航栏的显示样式
         */
        public static class NavigateBarStyle {

            /**
             * title_type codes for a detail-page navigation bar. Default (-1) is not assigned
             * anywhere in this class, so a parsed style gets whatever "title_type" its JSON holds.
             */
            public final static int NewsTitle = 2;
            public final static int NavigateTitle = 1;
            public final static int FrameTitle = 0;
            public final static int NoTitle = 3;
            public final static int CustomImg = 4;
            public final static int CustomTitle = 5;

            public final static int Default = -1;

            protected int title_type;
            protected String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public int getTitle_type() {
                return title_type;
            }

            public void setTitle_type(int title_type) {
                this.title_type = title_type;
            }
        }

    }


}
