/*
 * Static helpers for network calls. They fetch the column list, post a disclosure with its
 * material list, compress images to JPEG byte streams, and upload image streams as multipart
 * parts. Each request builds its URL from a string resource plus a fixed path and hands the result
 * to a callback instead of returning it. The methods share no state.
 */
package com.ixnevex.baoliao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.app.ExceptionApplication;
import com.ixnevex.assembly.httpc.HttpHelper;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.BitmapTools;
import com.ixnevex.baoliao.R;
import com.ixnevex.baoliao.model.BaoliaoColumn;
import com.ixnevex.baoliao.model.BaoliaoMaterial;
import com.ixnevex.model.user.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetWorkApiUtils {

	/**
	 * 爆料栏目
	 * @param context
	 * @param cb
	 */
	public static void requestBaoliaoColumn(Context context, LoadNetworkBack<BaoliaoColumn> cb){
		
		HttpHelper helper = new HttpHelper();
		
		RequestParams param = new RequestParams();
		
		// The apihost resource must end with a slash, because the path is appended with no
		// separator.
		String url = context.getResources().getString(R.string.apihost) + "api/content/baoliao";
		
		helper.getNetData(cb, url, new BaoliaoColumn(), param);
	}
	
	/**
	 * 上传爆料
	 * @param cb
	 * @param user
	 * @param type
	 * @param title
	 * @param desp
	 * @param catalogId
	 * @param materials
	 */
	public static void uploadPaike(LoadNetworkBack<? extends Object> cb, UserInfo user, int type, String title, String desp, String catalogId, List<BaoliaoMaterial> materials) {
		
		HttpHelper helper = new HttpHelper();
		RequestParams param = new RequestParams();
		// Numbers are sent as strings. The user's username fills both the username and name
		// fields.
		param.put("type", ""+type);
		param.put("uid", ""+user.getUserid());//用户标识
		param.put("username", user.getUsername());//用户昵称
		param.put("name", user.getUsername());//用户姓名
		param.put("phone", user.getMobile());//用户电话
		param.put("email", "reporter@mail.example");//用户邮箱
		param.put("title", title);//报料标题
		param.put("catalogId", catalogId);//频道栏目标识
		param.put("description", desp);//报料描述
		
		JSONArray jsonArray = new JSONArray();
		
		try {
			for(int i=0;i < materials.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("name", materials.get(i).name);
				jsonObject.put("description", materials.get(i).descript);
				// The regex \\\\ matches one literal backslash, so every backslash is removed from
				// the path, e.g. a\b becomes ab.
				String path = materials.get(i).path.replaceAll("\\\\", "");
				jsonObject.put("path", path);
				jsonArray.put(jsonObject);
			}
		} catch (Exception e) {}
		
		Log.e("", "result=========" + jsonArray.toString());
		// Strips backslashes again from the serialized array. This also removes the escapes that
		// org.json adds, e.g. \/ becomes /.
		String resourceList = jsonArray.toString().replaceAll("\\\\", "");
		param.put("resourceList", resourceList);
		
		// The method and site id are fixed in the query string, and the request goes out as a POST
		// through the helper.
		String url = ExceptionApplication.app.getString(R.string.baoliao_host) + "APIServiceReceiver?method=uploadPaike&siteId=24";
		helper.getNetDataPost(cb, url, param);
	}
	
	public static List<ByteArrayOutputStream> compressImg2Stream(List<String> filePath) {
		
		List<ByteArrayOutputStream> outputstream = new ArrayList<ByteArrayOutputStream>();
		
		for(String s: filePath) {
			// Each path gives one JPEG stream at quality 100, in input order, so the result list
			// matches filePath in size and order.
			Bitmap bitmap = BitmapTools.getBitmap(s, 0.5f);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			outputstream.add(baos);
		}
		return outputstream;
	}
	
	/**
	 * 上传图片
	 * @param filePath
	 * @param callback
	 */
	public static void uploadImage(List<ByteArrayInputStream> filePath, RequestCallBack<String> callback) {
		
		HttpUtils httpUtils = new HttpUtils();
		com.lidroid.xutils.http.RequestParams param = new com.lidroid.xutils.http.RequestParams();
		
		int index = 0;
		
		// Parts are named file1, file2 and so on, because index is incremented before it is used.
		// Each part gets a random UUID file name ending in .jpg and a length from available(),
		// which for a ByteArrayInputStream is its remaining byte count.
		for(InputStream imgPath: filePath) {
			index++;
			try {
				param.addBodyParameter("file"+index, imgPath,  imgPath.available(), UUID.randomUUID().toString()+".jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		String url = ExceptionApplication.app.getString(R.string.baoliao_host) + "APIServiceReceiver?method=HttpuploadFile&siteId=24";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, param, callback);
		
	}
	
	public static String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		// Takes the text after the last dot and lowercases it, e.g. photo.JPG gives jpg. A name
		// with no dot gives the whole name, because lastIndexOf returns -1 and the substring
		// starts at 0.
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

		if (end.equals("jpeg") || end.equals("jpg") || end.equals("jpe")) {
			type = "image/jpeg";
		} else if (end.equals("png")) {
			type = "image/png";
		} else if (end.equals("gif")) {
			type = "image/gif";
		} else {
			type = "*/*";
		}
		
		return type;
	}

}
