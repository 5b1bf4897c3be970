/*
 * Static gateway to the app's REST API. Each method builds a relative path, fills a parameter set
 * and hands it to a new HTTPClient together with the caller's LoadNetworkBack callback and
 * IJsonParsable object. Reads use getNetData and writes use postData. initVariable loads the host,
 * sign key and API version from string resources into shared static fields, and it must run before
 * any request, because every path is appended to ServerURL and HTTPClient copies the sign key when
 * that class first loads. Where parameters are sent they are RequestParamsX, except in the two
 * barrage calls, which use a plain HttpHelper with an authorization header. Every method returns
 * void, so the outcome is left to the callback.
 */
package com.ixnevex.reslib.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.httpc.HttpHelper;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.reslib.R;
import com.ixnevex.reslib.device.DeviceInfo;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class DataInvokeUtil {

    /**
     * Base address that every API path is appended to. It stays empty until initVariable runs. The
     * paths here have no leading slash, so the apihost resource must end with one: a host ending
     * in / plus api/login gives the full login address.
     */
    public static String ServerURL = "";
    /**
     * Key appended to the sorted parameters before hashing in HTTPClient. test1 is only the value
     * before initVariable runs. HTTPClient copies this field into its own static Sign when that
     * class first loads, so initVariable has to run before HTTPClient is first touched for the
     * resource key to take effect.
     */
    public static String Sign = "test1";
    /**
     * HTTPClient sends this as api_version on GET requests it signs. It reads the field on each
     * call, so it always reflects the latest initVariable.
     */
    public static String HTTPInterfaceVersion = "";

    /**
     * Copies three string resources into the static fields above. Call it before the first request
     * and before HTTPClient is first loaded.
     */
    public static void initVariable(Context ctx) {
        ServerURL = ctx.getResources().getString(R.string.apihost);
        Sign = ctx.getResources().getString(R.string.httprequest_encrypt_key);
        HTTPInterfaceVersion = ctx.getResources().getString(R.string.http_api_version);
    }

    /**
     * Values for the type argument of getMobileCaptcha, matching the codes listed in the comment
     * there. They are strings because type is put into the request as-is.
     */
    public static final String MobileCaptchaType_Regist = "1";
    public static final String MobileCaptchaType_ForgetPsw = "2";
    public static final String MobileCaptchaType_ModifyPhoneNo = "3";


    /**
     * Fetches api/configuration with no parameters. HTTPClient's three-argument getNetData passes
     * null params on, which still triggers its sign and api_version block.
     */
    public static void getServerAppConfig(Context ctx,
                                          LoadNetworkBack<? extends IJsonParsable> dataReciver, IJsonParsable reciverObj) {
        String interfaces = "api/configuration";
        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciver, ServerURL + interfaces, reciverObj);
    }

    /**
     * Paged content list under api/content/list/{id}. page and perPage are sent as decimal
     * strings, so pageIndex 2 and perPageSize 20 become page=2 and perPage=20.
     */
    public static void getArticleListById(String id, int pageIndex, int perPageSize,
                                          LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                          IJsonParsable reciveObject) {
        String interfaces = "api/content/list/" + id;
        // Declared as RequestParams but created as RequestParamsX. HTTPClient checks the runtime
        // type, so this request skips HTTPClient's own signing block.
        RequestParams param = new RequestParamsX();
        param.put("page", String.valueOf(pageIndex));
        param.put("perPage", String.valueOf(perPageSize));

        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    /**
     * Shows one content item from api/content/show/{id}, paged with the same page and perPage pair
     * as the list call.
     */
    public static void getArticleById(String id, String navigate_id, int pageIndex, int perPageSize,
                                      LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                      IJsonParsable reciveObject) {
        String interfaces = "api/content/show/" + id;
        RequestParams param = new RequestParamsX();
        param.put("page", String.valueOf(pageIndex));
        param.put("perPage", String.valueOf(perPageSize));

        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    /**
     * Topic detail under api/content/special/{id}, paged the same way as the content lists.
     */
    public static void getTopicDetailById(String id, int pageIndex, int perPageSize,
                                          LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                          IJsonParsable reciveObject) {
        String interfaces = "api/content/special/" + id;
        RequestParams param = new RequestParamsX();
        param.put("page", String.valueOf(pageIndex));
        param.put("perPage", String.valueOf(perPageSize));

        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    /**
     * Requests an SMS code for mobile. type should be one of the MobileCaptchaType constants
     * above.
     */
    public static void getMobileCaptcha(String mobile, String type,
                                        LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                        IJsonParsable reciveObject) {
        String interfaces = "api/mobile-verify";
        RequestParams param = new RequestParamsX();
        param.put("mobile", mobile);
        param.put("type", type);//类型: 1:注册 2:忘记密码 3:修改手机号

        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    /**
     * Registers by POST to api/register. The captcha is sent as verify, and device_flag is the
     * only value sent from the device info. device4SeverInfo is dereferenced directly, so null
     * there throws before any request is made.
     */
    public static void signUp(String platform,
                              String mobile,
                              String captcha,
                              String nickname,
                              String passsword,
                              DeviceInfo.Device4SeverInfo device4SeverInfo,
                              LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                              IJsonParsable reciveObject) {
        String interfaces = "api/register";
        RequestParams param = new RequestParamsX();
        param.put("platform", platform);
        param.put("mobile", mobile);
        param.put("nickname", nickname);
        param.put("password", passsword);
        param.put("verify", captcha);
        param.put("device_flag", device4SeverInfo.device_flag);

        HTTPClient helper = new HTTPClient();
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    /**
     * Logs in by POST to api/login, sending the credentials, app_version and five device fields.
     * device4SeverInfo must be non-null because its fields are read directly.
     */
    public static void signIn(String mobile, String platform,
                              String passsword,
                              String app_version,
                              DeviceInfo.Device4SeverInfo device4SeverInfo,
                              LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                              IJsonParsable reciveObject) {
        String interfaces = "api/login";
        RequestParams param = new RequestParamsX();
        param.put("mobile", mobile);
        param.put("platform", platform);
        param.put("password", passsword);
        param.put("app_version", app_version);

        param.put("device_model", device4SeverInfo.device_model);
        param.put("device_flag", device4SeverInfo.device_flag);
        param.put("device_type", String.valueOf(device4SeverInfo.device_type));
        param.put("system_name", String.valueOf(device4SeverInfo.system_name));
        param.put("system_version", device4SeverInfo.system_version);

        HTTPClient helper = new HTTPClient();
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    /**
     * Uploads the file at path avatar as the multipart field avatar to api/avatar, along with
     * user_id, token, app_version and device_model.
     */
    public static void uploadUserHead(String userId, String token, String avatar,
                                      String app_version,
                                      DeviceInfo.Device4SeverInfo device4SeverInfo,
                                      LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                      IJsonParsable reciveObject) {
        String interfaces = "api/avatar";
        // Typed as RequestParamsX rather than RequestParams because the loopj RequestParams class
        // has no addSign4ContainUnStringParams, which is called below.
        RequestParamsX param = new RequestParamsX();
        param.put("user_id", userId);
        param.put("token", token);

        param.put("app_version", app_version);
        param.put("device_model", device4SeverInfo.device_model);

        // The loopj put(String, File) throws FileNotFoundException when the path does not exist.
        // In that case the exception is only printed and the POST still goes out without the
        // avatar part.
        try {
            param.put("avatar", new File(avatar));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Called after every field, including the file, has been put, so it runs over the complete
        // set just before the POST.
        param.addSign4ContainUnStringParams();

        HTTPClient helper = new HTTPClient();
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    /**
     * 获取相关视频列表
     *
     * @param id                 内容id
     * @param dataReciveHandle
     * @param reciveObject
     */
    public static void getRelativeVideoList(String id,
                                            LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                            IJsonParsable reciveObject) {
        // Recommended videos for content id from api/content/recommend-video/{id}. No params are
        // passed, so HTTPClient adds sign and api_version.
        String interfaces = "api/content/recommend-video/" + id;
        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject);
    }

    /**
     * 获取直播节目单信息
     *
     * @param videoId          视频id
     * @param dataReciveHandle data
     * @param reciveObject     返回
     */
    public static void getLiveVideoProgramList(String videoId,
                                               LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                               IJsonParsable reciveObject) {
        // Program schedule for a live video from api/content/playbill/{videoId}, sent as a GET
        // with no params.
        String interfaces = "api/content/playbill/" + videoId;

        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject);
    }

    /**
     * 获取h5链接地址列表
     *
     * @param dataReciveHandle data
     * @param reciveObject     返回
     */
    public static void getH5LinkList(LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                     IJsonParsable reciveObject) {
        // Same path as otherinterface below. Both send a GET with no params, which HTTPClient
        // signs.
        String interfaces = "api/other-interface";

        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject);
    }

    /*
        获取免责声明
     */
    public static void getDeclared(LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                   IJsonParsable reciveObject) {
        // Disclaimer text from api/about/statement, fetched as a GET with no params.
        String interfaces = "api/about/statement";

        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject);
    }

    /**
     * 获取app 关于介绍
     *
     * @param dataReciveHandle data
     * @param reciveObject     返回
     */
    public static void getAppIntroduce(LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                       IJsonParsable reciveObject) {
        // About text from api/about/slogan, fetched the same way as the disclaimer.
        String interfaces = "api/about/slogan";

        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject);
    }

    /**
     * 获取评论列表
     *
     * @param dataReciveHandle
     * @param reciveObject
     */
    public static void getCommentList(String id, int pageIndex, String uid,
                                      LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                      IJsonParsable reciveObject) {
        // Comment page for item id. Only page is sent, with no perPage size, unlike the content
        // lists. uid is put alongside it.
        String interfaces = "api/comment/" + id;
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("uid", uid);
        param.put("page", String.valueOf(pageIndex));
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    /**
     * 提交评论
     *
     * @param dataReciveHandle
     * @param reciveObject
     */
    public static void submitComment(String nickname, String id, String uid, String content,
                                     LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                     IJsonParsable reciveObject) {
        // Posts a comment to api/comment with nickname, target id, uid and content as form fields.
        String interfaces = "api/comment";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("nickname", nickname);
        param.put("id", id);
        param.put("uid", uid);
        param.put("content", content);
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    /**
     * 获取用户评论
     *
     * @param uid              用户id
     * @param dataReciveHandle 数据
     * @param reciveObject     返回
     */
    public static void user_comment(String uid,
                                    int pageIndex,
                                    LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                    IJsonParsable reciveObject) {
        // A user's own comments from api/comment/user-comment, paged by page only.
        String interfaces = "api/comment/user-comment";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("uid", uid);
        param.put("page", String.valueOf(pageIndex));
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    /**
     * 点赞评论
     *
     * @param uid              用户id
     * @param dataReciveHandle 数据
     * @param reciveObject     返回
     */
    public static void upvote_comment(String commentid,
                                      String topicid,
                                      String uid,
                                      LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                      IJsonParsable reciveObject) {
        String interfaces = "api/comment/upvote";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("uid", uid);
        // String.valueOf on these String ids turns a null into the text null instead of leaving
        // the field out.
        param.put("commentid", String.valueOf(commentid));
        param.put("topicid", String.valueOf(topicid));
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    /**
     * 查询新闻
     *
     * @param keyWords         关键字
     * @param dataReciveHandle 数据
     * @param reciveObject     返回
     */
    public static void searchNews(String keyWords,
                                  LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                  IJsonParsable reciveObject) {
        // Keyword search via api/content/search. The whole keyWords string is sent as the query
        // field, with no paging.
        String interfaces = "api/content/search";

        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("query", keyWords);

        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);

    }
    /**
     * 修改密码
     *
     * @param user_id
     * @param _method
     * @param old_password
     * @param token
     * @param password
     * @param password_confirmation
     * @param device4SeverInfo
     * @param dataReciveHandle
     * @param reciveObject
     */
    public static void restpsw(String user_id,
                               String _method,String old_password,
                               String token,
                               String password,
                               String password_confirmation,
                               DeviceInfo.Device4SeverInfo device4SeverInfo,
                               LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                               IJsonParsable reciveObject) {
        // Changes the password by POST to api/password, carrying user_id, token, the old password,
        // the new password with its confirmation, and the caller's _method value as given.
        String interfaces = "api/password";
        RequestParams param = new RequestParamsX();
        param.put("user_id", user_id);
        param.put("_method", _method);
        param.put("old_password", old_password);
        param.put("token", token);
        param.put("password", password);
        param.put("password_confirmation", password_confirmation);

        HTTPClient helper = new HTTPClient();
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }
    /**
     *
     * @param user_id
     * @param _method
     * @param nickname
     * @param token
     * @param device4SeverInfo
     * @param dataReciveHandle
     * @param reciveObject
     */
    public static void modifynickname(String user_id,
                                      String _method,
                                      String nickname,
                                      String token,
                                      DeviceInfo.Device4SeverInfo device4SeverInfo,
                                      LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                      IJsonParsable reciveObject) {
        // Changes the nickname through api/member/nickname. user_id and token identify the user,
        // and _method is passed through unchanged.
        String interfaces = "api/member/nickname";
        RequestParams param = new RequestParamsX();
        param.put("user_id",user_id);
        param.put("nickname",nickname);
        param.put("_method",_method);
        param.put("token",token);

        HTTPClient helper = new HTTPClient();
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);

    }

    /**
     *
     * @param user_id
     * @param mobile
     * @param verify
     * @param token
     * @param _method
     * @param device4SeverInfo
     * @param dataReciveHandle
     * @param reciveObject
     */
    public static void modifyphone(String user_id,
                                   String mobile,
                                   String verify,
                                   String token,
                                   String _method,
                                   DeviceInfo.Device4SeverInfo device4SeverInfo,
                                   LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                   IJsonParsable reciveObject){
        // Changes the bound phone number via api/mobile. The verification code goes in verify, and
        // _method is passed through as given.
        String interfaces="api/mobile";
        RequestParams param=new RequestParamsX();
        param.put("user_id",user_id);
        param.put("token",token);
        param.put("mobile",mobile);
        param.put("verify",verify);
        param.put("_method",_method);

        HTTPClient helper=new HTTPClient();
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    /**
     *
     * @param mobile
     * @param password
     * @param verify
     * @param opt
     * @param device4SeverInfo
     * @param dataReciveHandle
     * @param reciveObject
     */
    public static void findpsw(String mobile,
                               String password,
                               String opt,
                               String verify,
                               DeviceInfo.Device4SeverInfo device4SeverInfo,
                               LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                               IJsonParsable reciveObject){
        // Posts to the same api/password path as restpsw, but sends only mobile, password, verify
        // and opt. opt is sent as password_confirmation.
        String inteface="api/password";
        RequestParams param=new RequestParamsX();
        param.put("mobile",mobile);
        param.put("password",password);
        param.put("password_confirmation",opt);
        param.put("verify",verify);

        HTTPClient helper=new HTTPClient();
        helper.postData(ServerURL + inteface, param, dataReciveHandle, reciveObject);

    }

    /**
     * 积分签到
     *
     * @param action           动作类型
     * @param dataReciveHandle 数据介绍
     * @param reciveObject     返回
     */
    public static void integral(int action, String token, String user_id,
                                LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                IJsonParsable reciveObject) {
        // Sign-in for points against api/integral/sign. action is sent as its decimal string, so
        // action 1 becomes action=1.
        String interfaces = "api/integral/sign";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("token", token);
        param.put("action", String.valueOf(action));
        param.put("user_id", user_id);
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    /**
     * 获取频道下的子内容
     *
     * @param navigate_id      频道id
     * @param dataReciveHandle data
     * @param reciveObject     返回
     */
    public static void getNavigateChildren(String navigate_id,
                                           LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                           IJsonParsable reciveObject) {
        // Child items of a channel from api/navigate/children, with navigate_id as a query field.
        String interfaces = "api/navigate/children";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("navigate_id", navigate_id);
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    /**
     * 用户积分
     *
     * @param action           后台积分类型ID
     * @param dataReciveHandle data
     * @param reciveObject     返回
     */
    public static void addintegral(int action, String token, String user_id,
                                   LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                   IJsonParsable reciveObject) {
        // Sends the same token, action and user_id fields as integral, but posts them to
        // api/integral/add-integral.
        String interfaces = "api/integral/add-integral";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("token", token);
        param.put("action", String.valueOf(action));
        param.put("user_id", user_id);
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    /**
     * 刷新用户登录信息
     *
     * @param token            令牌
     * @param user_id          用户ID
     * @param platform         类别
     * @param dataReciveHandle data
     * @param reciveObject     返回
     */
    public static void refreshLoginInfo(String token, String user_id,
                                        String platform,
                                        LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                        IJsonParsable reciveObject) {
        // Refreshes the login via api/renovation-login. system_name is fixed to android here,
        // while signIn takes it from the device info.
        String interfaces = "api/renovation-login";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("token", token);
        param.put("user_id", user_id);
        param.put("platform", platform);
        param.put("system_name", "android");
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    /**
     * 获取用户反馈提点类型
     * @param dataReciveHandle data
     * @param reciveObject     返回
     */
    public static void feedback(LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                IJsonParsable reciveObject) {
        // Feedback category list from api/member/feedback, fetched as a GET with no params.
        String interfaces = "api/member/feedback";

        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject);
    }

    /**
     * 添加反馈
     *
     * @param app_version      版本号
     * @param category         提点类型id
     * @param content          提点内容
     * @param system_name      系统id
     * @param system_version   系统版本
     * @param dataReciveHandle data
     * @param reciveObject     返回
     */
    public static void addfeedbackl(String app_version, int category, String content,
                                    int system_name, String system_version,
                                    LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                    IJsonParsable reciveObject) {
        // Posts feedback to api/feedback. The int category and system_name become decimal strings,
        // so category 3 is sent as category=3.
        String interfaces = "api/feedback";

        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("app_version", app_version);
        param.put("category", String.valueOf(category));
        param.put("content", content);
        param.put("system_name", String.valueOf(system_name));
        param.put("system_version", system_version);
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    /**
     * 用户任务
     *
     * @param dataReciveHandle data
     * @param reciveObject     返回
     */
    public static void integraltask(String token, String user_id,
                                    LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                    IJsonParsable reciveObject) {
        // Task list for a user from api/integral/task. token and user_id are sent as GET
        // parameters.
        String interfaces = "api/integral/task";

        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("token", token);
        param.put("user_id", user_id);
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    /**
     * 获取h5地址
     *
     * @param dataReciveHandle
     * @param reciveObject
     */
    public static void otherinterface(LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                      IJsonParsable reciveObject) {
        String interfaces = "api/other-interface";
        HTTPClient helper = new HTTPClient();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject);
    }

    /**
     * 社交平台登录注册接口
     *
     * @param avatar           用户头像
     * @param platform         平台类型
     * @param openid           openid
     * @param nickname         用户昵称
     * @param dataReciveHandle data
     * @param reciveObject     返回
     */
    public static void SharePop(String avatar, String platform, String openid, String nickname,
                                LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                IJsonParsable reciveObject) {
        // Third-party login or registration via api/outward-login, sending avatar, platform,
        // openid and nickname.
        String interfaces = "api/outward-login";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("avatar", avatar);
        param.put("platform", platform);
        param.put("openid", openid);
        param.put("nickname", nickname);
        // Writes the text form of the parameter set to social_login_reg.txt under FileUtil.CACHE
        // before posting. This happens on every call, whatever the response.
        FileUtil.saveTextFile(FileUtil.CACHE + "social_login_reg.txt", param + "");
        helper.postData(ServerURL + interfaces, param, dataReciveHandle, reciveObject);
    }

    /**
     * 加载播放器广告
     *
     * @param host
     * @param tenant
     * @param adType
     * @param catalogid
     * @param dataReciveHandle
     * @param reciveObject
     */
    public static void getPlayerAd(String host, String tenant, int adType, String catalogid,
                                   LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                   IJsonParsable reciveObject){
        // Posts to the caller's host rather than ServerURL. method=getPlayerAd appears both in the
        // query string and as a body field.
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("method","getPlayerAd");
        // The ad request is a JSON object sent as the string field parameter. It holds tenant,
        // cushion taken from adType, catalogid, and time in whole seconds as text; for example,
        // 12345 ms becomes "12".
        JSONObject adParam = new JSONObject();
        try {
            adParam.put("tenant",tenant);
            adParam.put("cushion", adType);
            adParam.put("catalogid",catalogid);
            long time = System.currentTimeMillis() / 1000;
            adParam.put("time",time+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String parameter = adParam + "";
        param.put("parameter",parameter);
        helper.postData(host + "?method=getPlayerAd", param, dataReciveHandle, reciveObject);

    }

    /**
     * 直播视频查看录播
     * @param url 视频地址
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param dataReciveHandle
     * @param reciveObject
     */
    public static void getLiveUrlPlayBackUrl(String url, long startTime, long endTime,
                        LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                           IJsonParsable reciveObject) {
        // Playback address for a past live segment from api/content/look-back. start_time and
        // end_time are the long values as decimal strings.
        String interfaces = "api/content/look-back";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        param.put("url", url);
        param.put("start_time", startTime +"");
        param.put("end_time", endTime +"");
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    /**
     * 文章点赞
     * @param id
     * @param dataReciveHandle
     * @param reciveObject
     */
    public static void articlepointslike(int id,
                                         LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                         IJsonParsable reciveObject){
        // Likes an article by posting its int id as article_id to api/content/support.
        String interfaces ="api/content/support";
        HTTPClient helper=new HTTPClient();
        RequestParams param=new RequestParamsX();
        param.put("article_id",String.valueOf(id));
        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }

    /**
     * 用户积分情况
     * @param token
     * @param user_id
     * @param dataReciveHandle
     * @param reciveObject
     */
    public static void member_integral(String token, String user_id,
                                       LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,IJsonParsable reciveObject){
        // A user's points balance, requested by POST rather than GET to
        // api/integral/member-integral with token and user_id.
        String interfaces="api/integral/member-integral";
        HTTPClient helper=new HTTPClient();
        RequestParams param=new RequestParamsX();
        param.put("token",token);
        param.put("user_id",user_id);
        helper.postData(ServerURL+interfaces,param,dataReciveHandle,reciveObject);
    }

    /**
     * 获取启动页广告信息
     *
     * @param dataReciveHandle 数据
     * @param reciveObject     返回
     */
    public static void getStartAdInfo(LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                      IJsonParsable reciveObject) {
        // Passes an empty RequestParamsX instead of no params. As a result HTTPClient skips its
        // own sign block, unlike GETs with no params such as getDeclared.
        String interfaces = "api/start-ad";
        HTTPClient helper = new HTTPClient();
        RequestParams param = new RequestParamsX();
        helper.getNetData(dataReciveHandle, ServerURL + interfaces, reciveObject, param);
    }

    /*
    获取专辑列表
     */
    public static void getDramaList(int page, int perpage,
                                    LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                    IJsonParsable reciveObject){
        // Paged album list from api/content/drama-list, using the same page and perPage pair as
        // the content lists.
        String inteface="api/content/drama-list";
        RequestParams param=new RequestParamsX();
        param.put("page",String.valueOf(page));
        param.put("perPage",String.valueOf(perpage));
        HTTPClient helper =new HTTPClient();
        helper.getNetData(dataReciveHandle,ServerURL+inteface,reciveObject,param);
    }

    /**
     * 弹幕添加
     *
     * @param url              地址
     * @param secret           秘钥
     * @param device4SeverInfo 设备
     * @param tenantid         租户id
     * @param guid             视频唯一标识id
     * @param sec              视频的秒数时间
     * @param pos              弹幕位置
     * @param sz               字体大小
     * @param cl               弹幕颜色
     * @param val              弹幕内容
     * @param dataReciveHandle
     * @param reciveObject
     */
    public static void addBarrage(String url, String secret,
                                  DeviceInfo.Device4SeverInfo device4SeverInfo,
                                  String tenantid, String guid, String sec, String pos,
                                  String sz, String cl, String val,
                                  LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                  IJsonParsable reciveObject) {
        // Builds the barrage payload as a JSON string by concatenation. It holds cid from the
        // device flag, guid, sec, and a nested detail object with pos, sz, cl and val. Each value
        // is inserted as-is between double quotes, so guid g1 and sec 12 give
        // "guid":"g1","sec":"12".
        String data = "{\"cid\":\"" + device4SeverInfo.device_flag + "\"," +
                "\"guid\":\"" + guid + "\"," +
                "\"sec\":\"" + sec + "\"," +
                "\"detail\":{" +
                "\"pos\":\"" + pos + "\"," +
                "\"sz\":\"" + sz + "\"," +
                "\"cl\":\"" + cl + "\"," +
                "\"val\":\"" + val + "\"" +
                "}}";
        // The path begins with a slash and is appended to the caller's url, not ServerURL.
        String interfaces = "/barrage/api/vod/addBarrage";
        RequestParamsSecretOfBarrage param = new RequestParamsSecretOfBarrage();
        param.put("data", data);
        param.put("tenantid", tenantid);
        // putSecret is called after data and tenantid are put, and its return value is sent as the
        // authorization header.
        String authorization = param.putSecret(secret);

        // A plain HttpHelper, not HTTPClient, so HTTPClient's GET signing plays no part. The
        // header is added to this instance before postData is called.
        HttpHelper helper = new HttpHelper();
        helper.addHeader("authorization", authorization);
        helper.postData(url + interfaces, param, dataReciveHandle, reciveObject);
    }

    /**
     * 获取弹幕列表
     *
     * @param url              地址
     * @param secret           秘钥
     * @param tenantid         租户id
     * @param guid             视频唯一标识id
     * @param dataReciveHandle
     * @param reciveObject
     */
    public static void getBarrage(String url, String secret, String tenantid, String guid,
                                  LoadNetworkBack<? extends IJsonParsable> dataReciveHandle,
                                  IJsonParsable reciveObject) {
        // Fetches all barrage for one video. data is a JSON string holding only guid, followed by
        // the same putSecret and authorization header steps as addBarrage.
        String interfaces = "/barrage/api/vod/getAllBarrageData";
        RequestParamsSecretOfBarrage param = new RequestParamsSecretOfBarrage();
        param.put("tenantid", tenantid);
        param.put("data", "{\"guid\":\"" + guid + "\"}");
        String authorization = param.putSecret(secret);

        HttpHelper helper = new HttpHelper();
        helper.addHeader("authorization", authorization);
        helper.postData(url + interfaces, param, dataReciveHandle, reciveObject);
    }


}
