/*
 * Sets up process-wide state when the application starts. It publishes the instance and package
 * name through static fields, hands the context to FileUtil and to the ExceptionHandler singleton,
 * and configures the Universal Image Loader singleton. It also loads a font from assets when a
 * subclass supplies a path. Every theme change is re-announced as a broadcast carrying the new
 * resource id. Image downloads pass through a wrapper that puts network streams inside
 * FlushedInputStream.
 */
package com.ixnevex.assembly.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.ixnevex.assembly.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 需要继承的application类
 */
public class ExceptionApplication extends MultiDexApplication
{

	/**
	 * Static handle to the running application; it stays null until onCreate runs.
	 */
	public static ExceptionApplication app = null;
	public static String PackageName = null;
	/**
	 * Extra key under which setTheme stores the theme resource id in its broadcast.
	 */
	private final String ResID = "resID";
	/**
	 * Stays null unless getFontPath returns a non-empty path and the asset loads without an
	 * exception.
	 */
	public static Typeface fontFace = null; // 字体

	@Override
	public void onCreate()
	{
		super.onCreate();

		// The static fields are assigned first, so the helper calls below and any later code can
		// reach the application and package name statically.
		ExceptionApplication.app = this;
		PackageName = getPackageName();
		FileUtil.initPackage(this);
		ExceptionHandler catchInstance = ExceptionHandler.getInstance();
		catchInstance.init(getApplicationContext());
		initImageLoader(getApplicationContext());
		// The base getFontPath returns null, so this block only runs in subclasses that override
		// it. A failed font load is logged and saved, startup continues, and fontFace stays null.
		if (!TextUtils.isEmpty(getFontPath()))
		{// 设置默认字体
			try
			{
				fontFace = Typeface.createFromAsset(getAssets(), getFontPath());
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				FileUtil.saveCrashInfo2FileDaemon(e);
			}
		}
	}

	/**
	 * 设置全局字体时，返回字体的路径,子类重写
	 */
	protected String getFontPath()
	{
		// 可以放在assets目录下面，然后取名。记得把后缀带上
		return null;
	}

	@Override
	public void setTheme(int resid)
	{
		super.setTheme(resid);
		// After the superclass applies the theme, a broadcast with action CHANGED_THEME and the id
		// under "resID" is sent so receivers can follow the change.
		Intent intent = new Intent();
		intent.putExtra(ResID, resid);
		intent.setAction("CHANGED_THEME");
		sendBroadcast(intent);
	}

	/**
	 * 包装下载器，HTTP/HTTPS 的图片流用 FlushedInputStream 包装
	 */
	public static class SlowNetworkImageDownloader implements ImageDownloader
	{
		private final ImageDownloader wrappedDownloader;

		public SlowNetworkImageDownloader(final ImageDownloader wrappedDownloader)
		{
			this.wrappedDownloader = wrappedDownloader;
		}

		@Override
		public InputStream getStream(final String imageUri, final Object extra) throws IOException
		{
			InputStream imageStream = this.wrappedDownloader.getStream(imageUri, extra);
			// Only http and https URIs are wrapped. Streams for every other scheme are returned
			// exactly as the wrapped downloader produced them.
			switch (Scheme.ofUri(imageUri))
			{
				case HTTP:
				case HTTPS:
				{
					imageStream = new FlushedInputStream(imageStream);
					break;
				}
			}
			return imageStream;
		}
	}

	/**
	 * 可以在这个方法里面自定义需要的ImageLoader的初始化
	 */
	public static void initImageLoader(Context context)
	{
		// By default, images are cached on disk but not in memory, decoded as RGB_565 at 2 bytes
		// per pixel, and downsampled by an integer factor.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		File cacheDir = FileUtil.createDirectory(context.getCacheDir().getAbsolutePath() + "/imageloader/");
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.defaultDisplayImageOptions(defaultOptions);
		config.diskCache(new UnlimitedDiskCache(cacheDir));
		// Thread.MAX_PRIORITY - 1 evaluates to 9, one step below the maximum.
		config.threadPriority(Thread.MAX_PRIORITY - 1);
		// Connect and read timeouts are 20 * 1000 = 20000 ms each.
		BaseImageDownloader baseImageDownloader = new BaseImageDownloader(context, 20 * 1000, 20 * 1000);
		SlowNetworkImageDownloader downloader = new SlowNetworkImageDownloader(baseImageDownloader);
		config.imageDownloader(downloader);
		config.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
		config.tasksProcessingOrder(QueueProcessingType.FIFO);
		config.writeDebugLogs();
		// The ImageLoader singleton must be initialised like this before any image is displayed
		// through it.
		ImageLoader.getInstance().init(config.build());
	}
}
