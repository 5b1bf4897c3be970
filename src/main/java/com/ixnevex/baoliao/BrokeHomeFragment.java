/*
 * Drives the news-tip page: initView wires the views and starts two requests, one for the tip
 * categories, which become radio buttons, and one for the tips already sent. Picked picture paths
 * arrive in onActivityResult and are kept in pictures. Sending needs a login and a checked
 * category. With pictures, they are compressed and uploaded first, and the reply's name/path pairs
 * become BaoliaoMaterial entries passed to sendTip; without pictures, sendTip runs at once with an
 * empty list. columns and the radio buttons share one order, which getCheckedColumn relies on.
 */
package com.ixnevex.baoliao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixnevex.assembly.httpc.HttpHelper;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.baoliao.adapter.DiscloseListAdapter;
import com.ixnevex.baoliao.model.BaoliaoColumn;
import com.ixnevex.baoliao.model.BaoliaoMaterial;
import com.ixnevex.baoliao.model.DisCloseListItem;
import com.ixnevex.baoliao.utils.NetWorkApiUtils;
import com.ixnevex.model.interfaces.CallBackData;
import com.ixnevex.model.user.UserInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.RequestParams;
import com.multi.choosepic.ImageGridActivity;
import com.multi.choosepic.PicActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * News tips (baoliao), the page of navigation category "11": pick a tip category (the baoliao
 * columns), write a tip, add pictures from the albums (PicActivity) and send it; below, the tips
 * the user has sent. Pictures are uploaded first (HttpuploadFile), then the tip with the returned
 * paths (uploadPaike).
 */
public class BrokeHomeFragment extends BaseHomeFragment implements CallBackData {

	/**
	 * Request code matched in onActivityResult; MAX_PICTURES is given to the picker as its
	 * selection limit.
	 */
	private static final int REQUEST_PICTURES = 11;
	private static final int MAX_PICTURES = 9;

	private RadioGroup columnGroup;
	private EditText titleEdit;
	private EditText despEdit;
	private TextView picCount;
	private DiscloseListAdapter listAdapter;
	/**
	 * Same order as the radio buttons in columnGroup; replaced as a whole on each successful
	 * category load.
	 */
	private List<BaoliaoColumn> columns = new ArrayList<BaoliaoColumn>();
	/**
	 * Local paths from the picker, replaced by each picker result and emptied after a successful
	 * send.
	 */
	private ArrayList<String> pictures = new ArrayList<String>();

	@Override
	public int getLayoutResID() {
		return R.layout.broke_home;
	}

	@Override
	public void initView() {
		super.initView();
		columnGroup = findViewById(R.id.broke_columns);
		titleEdit = findViewById(R.id.broke_title);
		despEdit = findViewById(R.id.broke_desp);
		picCount = findViewById(R.id.broke_pic_count);
		listAdapter = new DiscloseListAdapter(this);
		((ListView) findViewById(R.id.broke_list)).setAdapter(listAdapter);
		findViewById(R.id.broke_add_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePictures();
			}
		});
		findViewById(R.id.broke_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		// Both requests start together, so their replies may arrive in either order.
		loadColumns();
		loadSentList();
	}

	private void toast(CharSequence text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}

	/** The tip categories, one radio button each; the first is chosen. */
	private void loadColumns() {
		NetWorkApiUtils.requestBaoliaoColumn(mContext, new LoadNetworkBack<BaoliaoColumn>() {
			@Override
			public void Suceess(BaoliaoColumn result) {
				// Replies that arrive once isDispose is set are ignored, leaving the views
				// untouched.
				if (isDispose) {
					return;
				}
				if (!result.state) {
					toast(result.message);
					return;
				}
				columns = result.columns;
				columnGroup.removeAllViews();
				for (BaoliaoColumn column : columns) {
					RadioButton button = new RadioButton(mContext);
					// Generated ids let the RadioGroup keep a single selection and let
					// getCheckedColumn find the checked button.
					button.setId(View.generateViewId());
					button.setText(column.name);
					columnGroup.addView(button);
				}
				if (columns.size() > 0) {
					// The first category is selected by default, so a send doesn't stop at the
					// category check.
					columnGroup.check(columnGroup.getChildAt(0).getId());
				}
			}

			@Override
			public void Failure(Object error) {
				if (!isDispose) {
					toast(getString(R.string.baoliao_column_failed));
				}
			}

			@Override
			public void otherData(String data) {
				// Other data is handled like a failure, with the same toast.
				Failure(data);
			}
		});
	}

	private BaoliaoColumn getCheckedColumn() {
		// The checked button's position among the group's children indexes columns; with nothing
		// checked the id is -1, no view is found, indexOfChild gives -1 and the result is null.
		int index = columnGroup.indexOfChild(columnGroup.findViewById(columnGroup.getCheckedRadioButtonId()));
		return index < 0 ? null : columns.get(index);
	}

	/** The album picker, several pictures up to MAX_PICTURES; the paths come back in onActivityResult. */
	private void choosePictures() {
		Intent intent = new Intent(mContext, PicActivity.class);
		intent.putExtra("color", getThemeColor());
		intent.putExtra(PicActivity.MutipleMode, true);
		intent.putExtra(PicActivity.MaxChooseCount, MAX_PICTURES);
		startActivityForResult(intent, REQUEST_PICTURES);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result, or one from another request, keeps the earlier selection.
		if (requestCode == REQUEST_PICTURES && resultCode == Activity.RESULT_OK && data != null) {
			pictures = data.getStringArrayListExtra(ImageGridActivity.EXTRA_RESULT_LIST);
			picCount.setText(getString(R.string.baoliao_pic_count, pictures.size()));
		}
	}

	private void send() {
		// Not logged in: prompt, open the login screen by class name, and send nothing.
		if (!isLogin()) {
			toast(getString(R.string.please_login));
			Intent intent = new Intent();
			intent.setClassName(mContext, "com.ixnevex.appfactory.activity.sign.LoginActivity");
			startActivity(intent);
			return;
		}
		final BaoliaoColumn column = getCheckedColumn();
		if (column == null) {
			toast(getString(R.string.baoliao_choose_column));
			return;
		}
		// The callback that ends the chain hides this again: the upload's onFailure or sendTip's
		// reply.
		showLoadingProgress();
		if (pictures.isEmpty()) {
			sendTip(column, new ArrayList<BaoliaoMaterial>());
			return;
		}
		List<ByteArrayInputStream> images = new ArrayList<ByteArrayInputStream>();
		// Each picture is compressed to bytes and wrapped as an input stream for the upload.
		for (ByteArrayOutputStream image : NetWorkApiUtils.compressImg2Stream(pictures)) {
			images.add(new ByteArrayInputStream(image.toByteArray()));
		}
		NetWorkApiUtils.uploadImage(images, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// the reply lists the stored files: data[] of {name, path}
				List<BaoliaoMaterial> materials = new ArrayList<BaoliaoMaterial>();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					JSONArray files = json.optJSONArray("data");
					if (!json.optBoolean("state") || files == null) {
						// A reply with state false or no data array goes through onFailure and
						// gets the generic upload-failed toast.
						onFailure(null, json.optString("message"));
						return;
					}
					for (int i = 0; i < files.length(); i++) {
						BaoliaoMaterial material = new BaoliaoMaterial();
						// Each material takes the stored name and path from the reply; descript is
						// left empty.
						material.name = files.getJSONObject(i).optString("name");
						material.descript = "";
						material.path = files.getJSONObject(i).optString("path");
						materials.add(material);
					}
				} catch (Exception e) {
					// A malformed reply is treated like a failed upload.
					onFailure(null, null);
					return;
				}
				// The tip goes out only after every picture's path is known; the progress stays
				// shown until its reply.
				sendTip(column, materials);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				hideLoadingProgress();
				toast(getString(R.string.baoliao_upload_failed));
			}
		});
	}

	/** The tip itself: type is the category's id, catalogId its CMS catalog. */
	private void sendTip(BaoliaoColumn column, List<BaoliaoMaterial> materials) {
		// Title and description are read from the edit texts when this request is built.
		NetWorkApiUtils.uploadPaike(new LoadNetworkBack<String>() {
			@Override
			public void Suceess(String result) {
				// Hidden first, so every outcome below ends the loading state.
				hideLoadingProgress();
				JSONObject json;
				try {
					json = new JSONObject(result);
				} catch (Exception e) {
					// A reply that isn't valid JSON counts as a failed send.
					Failure(result);
					return;
				}
				if (!json.optBoolean("state")) {
					toast(json.optString("message"));
					return;
				}
				toast(getString(R.string.baoliao_send_success));
				// On success the form is emptied and the sent list requested again so the new tip
				// can show.
				titleEdit.setText("");
				despEdit.setText("");
				pictures = new ArrayList<String>();
				picCount.setText("");
				loadSentList();
			}

			@Override
			public void Failure(Object error) {
				hideLoadingProgress();
				toast(getString(R.string.baoliao_send_failed));
			}

			@Override
			public void otherData(String data) {
				Failure(data);
			}
		}, UserInfo.getUserInfo(mContext), Integer.parseInt(column.id), titleEdit.getText().toString(),
				despEdit.getText().toString(), column.catalogId, materials);
	}

	/** The tips the logged-in user has sent (getPaikeList). */
	private void loadSentList() {
		// Logged-out users have no list to fetch; the adapter keeps what it has.
		if (!isLogin()) {
			return;
		}
		RequestParams param = new RequestParams();
		param.put("uid", UserInfo.getUserInfo(mContext).getUserid());
		// siteId is fixed in the query string; the user id goes in the POST body.
		String url = mContext.getString(R.string.baoliao_host) + "APIServiceReceiver?method=getPaikeList&siteId=24";
		new HttpHelper().getNetDataPost(new LoadNetworkBack<String>() {
			@Override
			public void Suceess(String result) {
				com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
				// Ignored once disposed or when state is false; failures and other data are
				// dropped without a message.
				if (isDispose || !json.getBooleanValue("state")) {
					return;
				}
				// Items parsed from the data array are handed to addItemTop, then the list is
				// redrawn.
				listAdapter.addItemTop(JSON.parseArray(json.getString("data"), DisCloseListItem.class));
				listAdapter.notifyDataSetChanged();
			}

			@Override
			public void Failure(Object error) {
			}

			@Override
			public void otherData(String data) {
			}
		}, url, param);
	}
}
