/*
 * Lists the device's image albums in a grid and sends the chosen album's images to
 * ImageGridActivity, passing that screen's result back to the caller. onCreate reads the launch
 * extras, clears the shared Bimp selection state, calls FileUtils.deleteDir, and initialises
 * AlbumHelper. It then loads the album list on a background thread. The grid is built only in
 * onPostExecute, because initView needs dataList to be filled first.
 */
package com.multi.choosepic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.multi.utils.LoadingUtils;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 这个是进入相册显示所有图片的界面
 * 
 */
public class PicActivity extends Activity {
	/**
	 * Request code for ImageGridActivity, checked again in onActivityResult.
	 */
	private final int REQUESTIMG=100;
	// 显示手机里的所有图片的列表控件
	GridView gridView;
	// 自定义适配器
	ImageBucketAdapter adapter;
	List<ImageBucket> dataList;
	AlbumHelper helper;

	/**
	 * Set by initData on the background thread; because it is static, each new PicActivity
	 * replaces it.
	 */
	public static Bitmap bimap;
	/**
	 * These extra keys are read from the incoming intent and forwarded unchanged to
	 * ImageGridActivity.
	 */
	public static String MutipleMode="MutipleMode";
	public static String MaxChooseCount="MaxChooseCount";
	protected View topBar;
	protected int color = Color.WHITE;
	boolean isMutiple = false;// 默认单选
	int maxCount = 9;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);
		loadingUtils = new LoadingUtils(PicActivity.this);
		loadingUtils.showLoadingDialog(getResources().getString(R.string.choose_nativie_media_loading));
		topBar = findViewById(R.id.topBar);
		color = getIntent().getIntExtra("color", Color.WHITE);
		// White means no tint was requested, so the top bar keeps its layout background.
		if (color != Color.WHITE) {
			topBar.setBackgroundColor(color);
		}
		isMutiple = getIntent().getBooleanExtra(MutipleMode, false);
		maxCount = getIntent().getIntExtra(MaxChooseCount, 9);
		// An extra of 0 or -3 becomes 1, and the next check then forces single select.
		if (maxCount <= 0) {
			maxCount = 1;
		}
		if (maxCount==1) {
			isMutiple = false;
		}
		
		 // Clear the static selection state so choices from an earlier session don't carry over.
		 Bimp.bmp.clear();
		 Bimp.drr.clear();
		 Bimp.max=0;
		 FileUtils.deleteDir();
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		
		// onPostExecute runs on the main thread after doInBackground returns, so the views are
		// touched only once dataList is ready.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				initData();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				initView();
				loadingUtils.hideLoadingDialog();
			}
		}.executeOnExecutor(Executors.newCachedThreadPool());
		
		

	}
	LoadingUtils loadingUtils;
	private void initData() {

		dataList = helper.getImagesBucketList(true);
		
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.thumbnail_loading);
	}
	

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(PicActivity.this, dataList);
		
		// An empty list still gets an adapter; only a centred toast tells the user there are no
		// images.
		if (dataList.size() == 0) {
			Toast toast=Toast.makeText(this, R.string.no_image, Toast.LENGTH_SHORT);
	        toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("", "TestPicActivity========onItemClick===");
				Intent intent = new Intent( PicActivity.this,
						ImageGridActivity.class);
				intent.putExtra("color", color);
				intent.putExtra(MutipleMode, isMutiple);
				intent.putExtra(MaxChooseCount, maxCount);
				intent.putExtra(EXTRA_IMAGE_LIST,
						(Serializable) dataList.get(position).imageList);
				startActivityForResult(intent, REQUESTIMG);
			}

		});

	}

	//此方法接收从子窗口返回的数据
	   @Override
	   protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
			super.onActivityResult(requestCode, resultCode, resultIntent);
			// Any result other than cancel closes this screen, but only RESULT_OK for REQUESTIMG
			// is forwarded. Backing out of the grid keeps the album list open for another choice.
			if (resultCode != RESULT_CANCELED) {
				if (requestCode == REQUESTIMG  && resultCode == RESULT_OK) {
					  setResult(RESULT_OK,resultIntent);
				}
				finish();
				helper.dispose();
				adapter.cache.imageCache.clear();
			}
	   }
	   
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	public void onCancel(View view) {
		Log.e("", "onCancel==============");
		finish();
		// If initView has not run yet, adapter is null; the catch swallows that error, and finish
		// has already been called.
		try {
			adapter.cache.imageCache.clear();
			helper.dispose();
		} catch (Exception e) {
		}
	}
	


}
