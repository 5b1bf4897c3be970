/*
 * Turns a push message into a system notification that opens the matching screen. build parses the
 * JSON custom content and drops the message if its unique_key is already listed in the app-private
 * file unique_key.txt. Otherwise it appends the key, stores the message, fills a CatalogItem and
 * ArticleItem, and picks the target Activity first by category and then by type. createNativeNote
 * posts the notification, using a shared counter for request codes and notification ids.
 * isRunFrontApp decides whether local config must be loaded and which Intent flags apply, and any
 * exception in build falls back to a notification that opens the launcher Activity or carries an
 * Intent whose action is the package name.
 */
package com.ixnevex.model.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ixnevex.model.R;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.sqlite.MyOperator;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.HomePageEntrance;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class CustomPushBuilder {

    static final String ConfigFileName = "configuration.json";
    /**
     * Shared by all calls. createNativeNote uses its value before incrementing as the
     * PendingIntent request code and after incrementing as the notification id. Example: the first
     * notification uses request code 0 and id 1.
     */
    static AtomicInteger atomicInteger = new AtomicInteger(0);
    private SQLiteOpenHelper helper = null;
    private MyOperator mytab = null;

    /**
     * Scans up to 30 running tasks and returns true as soon as a task's base Activity class name
     * is in HomePageEntrance.HomeActivityClasses. An empty list returns false; packageName
     * actually holds a class name.
     */
    public static boolean isRunFrontApp(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(30);
        String packageName = "";
        for (ActivityManager.RunningTaskInfo info : list) {
            packageName = info.baseActivity.getClassName();
            if (HomePageEntrance.HomeActivityClasses.contains(packageName))
                return true;
        }
        return false;
    }

    public static void build(String title, String content, String customContent, Context context) {

        // Becomes true only when unique_key equals one stored key, and that suppresses the whole
        // notification.
        Boolean ISPUSH = false;
        try {
            // 判断如果应用栈不存在则具备初始化操作
            if (!isRunFrontApp(context))
                AppFactoryGlobalConfig.initilizeAppGlobalConfig4Local(context);
            // Appending "" turns a null customContent into the text "null", which fails JSON
            // parsing and so reaches the fallback notification in the catch.
            JSONObject jsonObject = new JSONObject(customContent + "");

            String navigate_id = jsonObject.optString("navigate_id");
            int type = jsonObject.optInt("type");
            String url = jsonObject.optString("url");
            String ReferSourceID = jsonObject.optString("ReferSourceID");
            // The summary falls back to the title when the key is absent.
            String summary = jsonObject.optString("summary", title);

            String article_id = jsonObject.optString("article_id");
            String unique_key = jsonObject.optString("unique_key");
            // read returns null when the file does not exist yet, which isEmpty treats as empty,
            // so the first push is always shown. Keys are stored as "key." one after another, so
            // splitting on literal dots recovers them: a file holding "a1.b2." gives ["a1", "b2"].
            String bufferPushIds = read(context);
            if(!TextUtils.isEmpty(bufferPushIds)){
                String[] unique_keyS = bufferPushIds.split("\\.");
                for(int i = 0; unique_keyS != null && i < unique_keyS.length; i++){
                    ISPUSH = unique_key.equals(unique_keyS[i]);
                    if(ISPUSH) break;
                }
            }

            if(!ISPUSH){
                // The optional flags default to "0" and 0 when their keys are absent.
                String isComment = jsonObject.optString("isComment", "0");
                int isAdvertisement = jsonObject.optInt("isAdvertisement", 0);
                int isBarrage = jsonObject.optInt("isBarrage", 0);
                //保存至本地,不需要检查存入成功
                write(unique_key+".", context);
                // kept in the local message table (mytab) for the message center's system notices
                new MyOperator(context).insert(MyOperator.SYSTEM, title,
                        new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date()), content);

                // Category is checked first: "7" and "16" route regardless of type. For any other
                // category the type picks the screen, and type 8 is handled by the last branch.
                String category = jsonObject.optString("category");//category 7 单页面 16 图册
                //这个catalogItem是用于往Details页面传递参数，用于进入详情后，能判断相关参数
                CatalogItem catalogItem = new CatalogItem();
                // This catalog carries navigate_id as its catid together with the category; detail
                // screens read it from the "catalog" extra.
                catalogItem.setCatid(navigate_id);
                catalogItem.setCatalog_type(category);
                Intent intent = new Intent();
                intent.putExtra("catalog", catalogItem);
                ArticleItem articleItem = new ArticleItem();
                // article_id is read again as an int, so a missing or non-numeric id becomes 0.
                articleItem.setId(jsonObject.optInt("article_id"));
                articleItem.setSummary(summary);
                articleItem.setTitle(title);
                articleItem.setUrl(url);
                articleItem.setIsAdvertisement(isAdvertisement);
                articleItem.setIsBarrage(isBarrage);
                articleItem.setReferSourceID(ReferSourceID);
                articleItem.setIsComment(isComment);
                intent.putExtra("data", articleItem);
                intent.putExtra("title", title);
                intent.putExtra("content", content);

                // The flags set here apply to every branch below, because they all reuse this
                // Intent.
                setIntentFlag(context, intent);

                if ("7".equals(category)) {
                    intent.putExtra("url", url);
                    intent.putExtra("share", true);
                    intent.putExtra("tag", true);
                    articleItem.setType(1008611);
                    articleItem.setLinkNews(false);
                    intent.setClassName(context, "com.ixnevex.newsmodule.activity.ActivityDetailPage");

                    createNativeNote(context, title, content, intent);

                } else if ("16".equals(category)) {
                    // For an album, "data" is overwritten with a CatalogItem built from the push
                    // title and catid, so the album screen gets catalog data instead of the
                    // ArticleItem put above. Style 10011 is used when type is 11, and 10010
                    // otherwise.
                    String catname = jsonObject.optString("catname", "");
                    String catid = jsonObject.optString("catid", "");
                    catalogItem.setCatname(catname);
                    CatalogItem catAsarticleItem = new CatalogItem();
                    catAsarticleItem.setCatname(title);
                    catAsarticleItem.setCatid(catid);
                    if(type == 11){
                        catAsarticleItem.setCatalogStyle(10011);
                    }else{
                        catAsarticleItem.setCatalogStyle(10010);
                    }
                    intent.putExtra("data", catAsarticleItem);
                    intent.putExtra("catalog", catalogItem);
                    intent.setClassName(context, "com.ixnevex.newsmodule.activity.AlbumItemDetailFragmentActivity");

                    createNativeNote(context, title, content, intent);

                } else if (8 != type) {
                    articleItem.setType(type);
                    switch (type) {
                        case 1:
                            intent.setClassName(context, "com.ixnevex.newsmodule.activity.NormalNewsDetailActivity");
                            createNativeNote(context, title, content, intent);

                            break;
                        case 2:
                            intent.setClassName(context, "com.ixnevex.newsmodule.activity.GroupPhotoNewsDetailActivity");
                            createNativeNote(context, title, content, intent);

                            break;
                        case 3:
                            intent.setClassName(context, "com.ixnevex.newsmodule.activity.VideoLiveDetailActivity");
                            createNativeNote(context, title, content, intent);

                            break;
                        case 4:
                            intent.putExtra("url", url);
                            intent.putExtra("share", true);
                            intent.setClassName(context, "com.ixnevex.newsmodule.activity.WebViewPageActivity");
                            createNativeNote(context, title, content, intent);

                            break;
                        case 5:
                            intent.setClassName(context, "com.ixnevex.newsmodule.activity.VideoVodDetailActivity");
                            createNativeNote(context, title, content, intent);

                            break;
                        case 10:
                            intent.setClassName(context, "com.ixnevex.newsmodule.activity.AudioLiveDetailActivity");
                            createNativeNote(context, title, content, intent);

                            break;

                        case 11:
                            intent.setClassName(context, "com.ixnevex.newsmodule.activity.AudioVodDetailActivity");
                            createNativeNote(context, title, content, intent);

                            break;
                        //iptv连续剧类型
                        case 14:
                            // This screen also receives the catalog under "cdata".
                            intent.putExtra("cdata",catalogItem);
                            intent.setClassName(context, "com.ixnevex.newsmodule.drama.DramaPlayActivity");
                            createNativeNote(context, title, content, intent);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Type 8 opens the web page with the url, like type 4, and adds the
                    // "collection" flag.
                    articleItem.setType(8);
                    intent.putExtra("url", url);
                    intent.putExtra("collection", true);
                    intent.putExtra("share", true);
                    intent.setClassName(context, "com.ixnevex.newsmodule.activity.WebViewPageActivity");
                    createNativeNote(context, title, content, intent);

                }
            }
        } catch (Exception e) {

            e.printStackTrace();
            // Fallback when parsing or building fails: if the home stack is not running, the
            // notification starts the app's launch Activity. Otherwise it carries an Intent with
            // the package name as its action and no component.
            if (!isRunFrontApp(context)) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                launchIntent.setAction(Intent.ACTION_MAIN);
                // 设置Category为CATEGORY_LAUNCHER  
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                createNativeNote(context, title, content, launchIntent);

            } else {
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(context.getPackageName());
                createNativeNote(context, title, content, broadcastIntent);

            }
        }
    }

    /**
     * isRunFrontApp is queried again here, so the answer can differ from the check made at the
     * start of build. Background pushes get CLEAR_TOP and CLEAR_TASK, and foreground pushes get
     * NEW_TASK.
     */
    protected static void setIntentFlag(Context context, Intent intent) {
        if (!isRunFrontApp(context)) { //后台
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            //也可通过将 mainActivity 设置为  android:launchMode="singleTask" 代替 intent.addFlags(FLAG_ACTIVITY_CLEAR_TOP) 来实现相同效果。          
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

    }

    /**
     * FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
     * matching Intent before creating a new one. Because the counter moves after each
     * notification, earlier notifications keep their own PendingIntents.
     */
    protected static void createNativeNote(Context context, String title, String content, Intent pushIntent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent localPendingIntent;
        if (null != pushIntent) {
            localPendingIntent = PendingIntent.getActivity(context,
                    atomicInteger.get(),
                    pushIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            localPendingIntent = PendingIntent.getBroadcast(context,
                    atomicInteger.get(),
                    pushIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // 使用Notification.Builder构造通知
        Notification notification = new android.app.Notification.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(localPendingIntent)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .build();
        // Example: with the counter at 4, the PendingIntent used request code 4, this notification
        // gets id 5, and the counter is left at 5.
        atomicInteger.getAndAdd(1);

        notificationManager.notify(atomicInteger.get(), notification);
    }


    /**
     * Reads the whole file in 1 KB chunks and decodes each chunk with the default charset. Any
     * failure, including a missing file, prints the trace and returns null.
     */
    public static String read(Context mContext) {
        try {
            FileInputStream inStream = mContext.openFileInput("unique_key.txt");
            byte[] buffer = new byte[1024];
            int hasRead = 0;
            StringBuilder sb = new StringBuilder();
            while ((hasRead = inStream.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, hasRead));
            }
            inStream.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * MODE_APPEND makes the keys accumulate, with one entry added per new push and nothing removed
     * here. A null message is ignored, and write errors are only printed.
     */
    public static void write(String msg,Context mContext){
        if(msg!=null){
            try {
                FileOutputStream fos = mContext.openFileOutput("unique_key.txt",Context.MODE_APPEND);
                fos.write(msg.getBytes());
                fos.close();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
