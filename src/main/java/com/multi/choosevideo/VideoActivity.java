/*
 * Lists device video albums in a grid and forwards the chosen album to VideoGridActivity for
 * picking. onCreate reads the colour, multi-select and limit extras, then clears the shared Bimp
 * selection state and the FileUtils directory. Albums and a placeholder bitmap load on a
 * background thread, and the grid is built afterwards on the main thread. A RESULT_OK from the
 * grid is passed back to this activity's caller, and any result other than 0 closes the screen and
 * releases the album cache.
 */
package com.multi.choosevideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.multi.choosepic.Bimp;
import com.multi.choosepic.FileUtils;
import com.multi.choosepic.ImageBucket;
import com.multi.choosepic.R;
import com.multi.utils.LoadingUtils;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 用于显示视频的相册
 */
public class VideoActivity extends Activity {
	
	// UI
	GridView gridView;
	VideoBucketAdapter adapter;// 相册适配器
	VideoAlbumHelper helper;
	/**
	 * Key under which the chosen album's item list travels to VideoGridActivity.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	//加载数据时显示loading
	LoadingUtils loadingUtils;
	// 顶部
	protected View topBar;
	public static String MutipleMode = "MutipleMode";
	public static String MaxChooseCount = "MaxChooseCount";

	/**
	 * Placeholder bitmap decoded in initData and held in a static field shared across instances.
	 */
	public static Bitmap bimap;
	private final int REQUESTIMG = 100;

	List<ImageBucket> dataList;
	/**
	 * -1 means no colour was passed, so the top bar keeps its layout colour. Opaque white also
	 * equals -1, so it can never be applied this way.
	 */
	protected int color = -1;
	boolean isMutiple = false;
	int maxCount = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);
		loadingUtils=new LoadingUtils(this);
		loadingUtils.showLoadingDialog(getResources().getString(R.string.choose_nativie_media_loading));
		TextView titleBar = (TextView) findViewById(R.id.titleBar);
		titleBar.setText(getResources().getString(R.string.shiping));

		topBar = (View) findViewById(R.id.topBar);
		color = getIntent().getIntExtra("color", -1);
		if (color != -1) {
			// 设置最上面导航栏背景色
			topBar.setBackgroundColor(color);
		}

		isMutiple = getIntent().getBooleanExtra(MutipleMode, false);
		maxCount = getIntent().getIntExtra(MaxChooseCount, 9);
		// The limit is clamped to at least 1, and a limit of 1 forces single selection: for
		// example, 0 becomes 1 and turns multi-select off.
		if (maxCount <= 0) {
			maxCount = 1;
		}
		if (maxCount == 1) {//如果最大个数1，强制不是多选状态
			isMutiple = false;
		}
		// Resets the shared static selection state and deletes FileUtils' directory, so each visit
		// starts empty.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
		FileUtils.deleteDir();
		helper = VideoAlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// Each launch creates a new cached thread pool for the album scan, keeping it off the main
		// thread. onPostExecute then builds the grid and hides the loading dialog.
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... voids) {
				initData();
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				initView();
				loadingUtils.hideLoadingDialog();
			}
		}.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * 初始化数据dataList
	 */
	private void initData() {
		dataList = helper.getImagesBucketList(true);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.thumbnail_loading);
	}

	/**
	 * 初始化相册列表
	 */
	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new VideoBucketAdapter(VideoActivity.this, dataList);
		// An empty list still gets an adapter, so after the toast the grid simply shows nothing.
		if(dataList.size() ==0){
			//没有视频时显示提示
			Toast toast = Toast.makeText(this, R.string.no_video, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Log.e("", "TestPicActivity========onItemClick===");
				Intent intent = new Intent(VideoActivity.this,
						VideoGridActivity.class);
				intent.putExtra("color", color);
				intent.putExtra(MutipleMode, isMutiple);
				intent.putExtra(MaxChooseCount, maxCount);
				// The list is cast to Serializable, so its concrete type must be serializable for
				// the extra to be stored.
				intent.putExtra(EXTRA_IMAGE_LIST,
						(Serializable) dataList.get(position).imageList);
				startActivityForResult(intent, REQUESTIMG);
			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 is RESULT_CANCELED, so backing out of the grid leaves this screen open for
		// another album choice.
		if (resultCode == 0) {
			// 从点击图片页面，点取消后返回
		} else {
			// Any other non-zero code still finishes and releases the cache, but only RESULT_OK
			// for this request forwards the data.
			if (requestCode == REQUESTIMG && resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK, data);
			}
			finish();
			// finish only schedules teardown, so the adapter and helper are still usable for
			// clearing here.
			adapter.cache.imageCache.clear();
			helper.dispose();//释放内存
		}
	}

	/**
	 * Finishes without setting a result. Any exception from clearing or disposing is swallowed,
	 * for example when the grid was never built and adapter is still null.
	 */
	public void onCancel(View view) {
		Log.e("", "onCancel==============");
		finish();
		try {
			adapter.cache.imageCache.clear();
			helper.dispose();//释放内存
		}catch(Exception e){}

	}

}
