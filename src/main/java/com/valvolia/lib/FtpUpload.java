/*
 * Keeps one shared instance that runs FTP work off the calling thread and reports results back
 * through a Handler. Login, logout, listing, mkdirs and delete each build an FTPCommonTask, start
 * it on a new thread, and the task calls FTPUtils and posts a Message whose what code picks the
 * callback. Uploads are tracked per local path in ftpCache and run as UploadTask jobs on a fixed
 * thread pool. All entry points except logout push mConfig into FTPUtils before working, so config
 * changes take effect on the next call. The client field is shared state: login and mkdirs set it,
 * and logout reads it.
 */
package com.valvolia.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixnevex.ftp.model.UploadTranferData;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FtpUpload implements Serializable{
	/**
	 * Set once by create and returned to every later caller.
	 */
	private static FtpUpload mFtpUpload;
	private Context mContext;
	/**
	 * Maps a local path to its upload task, so later status changes for that path reuse the same
	 * task. getUploadTask locks the map; uploadStatus and checkUploadTask read it without the
	 * lock.
	 */
	public Map<String, UploadTask> ftpCache = new HashMap<String, UploadTask>();
	private boolean mInit = false;
	/**
	 * Assigned by entry and the mkdirs branch, and cleared to null when either fails. Logout
	 * reports failure without contacting the server while this is null.
	 */
	FTPClient client = null;
	Map<String, FtpListener> callbacks = new HashMap<String, FtpListener>();

	/**
	 * The handler calls this listener for every message code. The UploadListener below is called
	 * only for the upload codes 7 to 11.
	 */
	FtpListener ftpcallBack;
	public FtpConfig mConfig;
	UploadListener listener;
	private ExecutorService executorService;
	FTPUtils ftpUtils;

	public void setFtpCallBack(FtpListener listener) {
		this.ftpcallBack = listener;
	}

	/**
	 * Shares its name with the FtpListener setter; this overload stores the second, upload-only
	 * listener.
	 */
	public void setFtpCallBack(UploadListener listener) {
		this.listener = listener;
	}

	/**
	 * Reads the bundle keys used by upload messages. Missing numeric keys fall back to zero, so a
	 * message without "percent" yields percent 0.
	 */
	private UploadTranferData parseUploadTranferData(Message msg) {
		UploadTranferData uTranferData = new UploadTranferData();
		Bundle bundle = msg.getData();
		uTranferData.path = bundle.getString("localPath");
		uTranferData.servicePath = bundle.getString("servicePath");
		uTranferData.percent = bundle.getInt("percent", 0);
		uTranferData.fileSize = bundle.getLong("fileSize", 0);
		uTranferData.position = bundle.getInt("position", 0);
		return uTranferData;
	}

	public FtpListener getFtpcallBack() {
		return this.ftpcallBack;
	}

	public UploadListener getListener() {
		return this.listener;
	}
	
	public interface UploadListener extends Serializable{
		public void started(String localPath, String servicePath, int position);

		public void transferred(String localPath, String servicePath,
				int percent, int position);

		public void completed(String localPath, String servicePath, int position);

		public void aborted(String localPath, String servicePath, int position);

		public void failed(String localPath, String servicePath, int position);
	}

	private FtpUpload() {

	}

	private FtpUpload(Context context) {
		this.mContext = context;
		mConfig = new FtpConfig();
		init();
		ftpUtils = FTPUtils.getInstance(context);
	}

	/**
	 * Synchronized so two first callers cannot build two instances. The application context is
	 * kept rather than ctx itself, and ctx is ignored on every call after the first.
	 */
	public static synchronized FtpUpload create(Context ctx) {
		if (FtpUpload.mFtpUpload == null) {
			FtpUpload.mFtpUpload = new FtpUpload(ctx.getApplicationContext());
		}
		return mFtpUpload;
	}

	/**
	 * The pool size is read from mConfig.poolSize once, during construction, so later config
	 * changes do not resize the pool. Threads get priority 3, below the default of 5.
	 */
	private FtpUpload init() {
		if (!mInit) {
			executorService = Executors.newFixedThreadPool(mConfig.poolSize,
					new ThreadFactory() {
						@Override
						public Thread newThread(Runnable r) {
							Thread t = new Thread(r);
							t.setPriority(3);
							return t;
						}
					});
			mInit = true;
		}
		return this;
	}

	/**
	 * Status codes are mapped by getUploadStatus. Any exception is printed and swallowed, so the
	 * caller never sees it.
	 */
	public void upload(File file, String localPath, String servicePath,
			int status, int position) {
		ftpUtils.setConfig(mConfig);
		try {
			this.upload(localPath, servicePath, file, status, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void delete(String... servDirs) {
		ftpUtils.setConfig(mConfig);
		FTPCommonTask ftpComment = new FTPCommonTask();
		ftpComment.setDeleteDir(servDirs);
		new Thread(ftpComment).start();
	}

	public void mkdirs(String serverDir) {
		ftpUtils.setConfig(mConfig);
		FTPCommonTask ftpComment = new FTPCommonTask();
		ftpComment.ftpType(serverDir, 4);
		new Thread(ftpComment).start();
	}

	public void listFileNames(String path) {
		FTPCommonTask ftpComment = new FTPCommonTask();
		ftpComment.ftpType(path, 3);
		ftpUtils.setConfig(mConfig);
		new Thread(ftpComment).start();
	}
	
	public void listFiles(String path) {
		FTPCommonTask ftpComment = new FTPCommonTask();
		ftpComment.ftpType(path, 5);
		ftpUtils.setConfig(mConfig);
		new Thread(ftpComment).start();
	}
	
	

	/**
	 * Does not call setConfig here; entry does that on the worker thread.
	 */
	public void login() {
		FTPCommonTask ftpComment = new FTPCommonTask();
		ftpComment.ftpType(null, 1);
		new Thread(ftpComment).start();
	}

	public void logout() {
		FTPCommonTask ftpComment = new FTPCommonTask();
		ftpComment.ftpType(null, 2);
		new Thread(ftpComment).start();
	}

	/**
	 * One-shot command runner whose type selects the operation: 1 login, 2 logout, 3 list names, 4
	 * mkdirs, 5 list files, 6 delete. Each run posts one Message to mHandler, and any exception
	 * escaping the branches is swallowed.
	 */
	private class FTPCommonTask implements Runnable {
		boolean isInterrupt = false;
		private String url;
		private String[] deleteDirs;
		/**
		 * With neither setter called, the task performs a login.
		 */
		private int type = 1;

		public void ftpType(String path, int type) {
			this.url = path;
			this.type = type;
		}

		public void setDeleteDir(String... servDirs) {
			deleteDirs = servDirs;
			type = 6;
		}

		@Override
		public void run() {
			try {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				// Reply codes are 0 for login (sent by entry), 1 logout, 2 names, 3 files, 4
				// mkdirs and 5 delete. In the bundle, "type" is 1 for success and 0 for failure.
				if (type == 1) {
					entry();
				} else if (type == 2) {
					if (client != null) {
						try {
							ftpUtils.logout(client);
							bundle.putString("tips",
									mContext.getString(R.string.logout_sucess));
							bundle.putInt("type", 1);
						} catch (Exception e) {
							bundle.putString("tips", mContext
									.getString(R.string.logout_failed));
							bundle.putInt("type", 0);
						}
					} else {
						bundle.putString("tips",
								mContext.getString(R.string.logout_failed));
						bundle.putInt("type", 0);
					}

					msg.setData(bundle);
					msg.what = 1;
					mHandler.sendMessage(msg);
				} else if (type == 3) {
					try {
						// If listing throws, the bundle has no "filenames" entry, so the callback
						// receives null.
						String[] names = ftpUtils.list(url);
						bundle.putStringArray("filenames", names);
					} catch (Exception e) {
					}
					msg.setData(bundle);
					msg.what = 2;
					mHandler.sendMessage(msg);
				} else if (type == 4) {
					try {
						// Opens a client and keeps it in the shared field. A failure clears the
						// field, so a later logout reports failure.
						client = ftpUtils.getClient();
						ftpUtils.mkdirs(client, url);
						bundle.putString("tips",
								mContext.getString(R.string.mkdirs_sucess));
						bundle.putInt("type", 1);
					} catch (Exception e) {
						e.printStackTrace();
						client = null;
						bundle.putString("tips",
								mContext.getString(R.string.mkdirs_failed));
						bundle.putInt("type", 0);
					}
					msg.setData(bundle);
					msg.what = 4;
					mHandler.sendMessage(msg);
				} else if(type == 5){
					try {
						FTPFile[] files = ftpUtils.listFile(url);
						bundle.putParcelableArray("files", files);
					} catch (Exception e) {
						bundle.putParcelableArray("files", null);
					}
					msg.setData(bundle);
					msg.what = 3;
					mHandler.sendMessage(msg);
				}else if (type == 6) {
					try {
						ftpUtils.delete(deleteDirs);
						bundle.putString("tips",
								mContext.getString(R.string.delete_sucess));
						bundle.putInt("type", 1);
					} catch (Exception e) {
						bundle.putString("tips",
								mContext.getString(R.string.delete_failed));
						bundle.putInt("type", 0);
					}
					msg.setData(bundle);
					msg.what = 5;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Runs on the FTPCommonTask thread. Login counts as successful only if getClient returns a
	 * connected client; otherwise the shared client is cleared.
	 */
	private void entry() {
		ftpUtils.setConfig(mConfig);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		try {
			Log.e("", "开始登陆1111");
			client = ftpUtils.getClient();
			if (client.isConnected()) {
				Log.e("", "登陆成功");
				bundle.putString("tips", mContext.getString(R.string.login_sucess));
				bundle.putInt("type", 1);
			} else {
				client = null;
				Log.e("", "登陆失败");
				bundle.putString("tips", mContext.getString(R.string.login_failed));
				bundle.putInt("type", 0);
			}
		} catch (Exception e) {
			Log.e("", "登陆异常");
			e.printStackTrace();
			client = null;
			bundle.putString("tips", mContext.getString(R.string.login_failed));
			bundle.putInt("type", 0);
		}
		msg.setData(bundle);
		msg.what = 0;
		mHandler.sendMessage(msg);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread constructing this object, which is
	 * the first caller of create. Callbacks therefore run on that thread, and that thread must
	 * have a Looper.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			Bundle b = msg.getData();
			switch (msg.what) {
			case 0:
				Log.e("", "ftpcallBack==222==" + ftpcallBack);
				if (ftpcallBack != null) {
					b = msg.getData();
					ftpcallBack.login(b.getString("tips"), b.getInt("type"));
				}
				break;
			case 1:
				if (ftpcallBack != null) {
					b = msg.getData();
					ftpcallBack.logout(b.getString("tips"), b.getInt("type"));
				}
				break;
			case 2:
				if (ftpcallBack != null) {
					b = msg.getData();
					ftpcallBack.listFileNames(b.getStringArray("filenames"));
				}
				break;
			case 3:
				if (ftpcallBack != null) {
					b = msg.getData();
					ftpcallBack.listFiles((FTPFile[]) b.getParcelableArray("files"));
				}
				break;
			case 4:
				if (ftpcallBack != null) {
					b = msg.getData();
					ftpcallBack.mkdirs(b.getString("tips"), b.getInt("type"));
				}
				break;
			case 5:
				if (ftpcallBack != null) {
					b = msg.getData();
					ftpcallBack.delete(b.getString("tips"), b.getInt("type"));
				}
				break;
			case 6:
				if (ftpcallBack != null) {

				}
				break;
			case 7:
				// Codes 7 to 11 (started, transferred, completed, aborted, failed) go to both
				// listeners. Code 13 goes only to the FtpListener, together with the "success"
				// flag.
				UploadTranferData startdata = parseUploadTranferData(msg);
				if (ftpcallBack != null) {
					ftpcallBack.uploadstarted(startdata);
				}
				if (listener != null) {
					listener.started(startdata.path, startdata.servicePath, startdata.position);
				}
				break;
			case 8:
				UploadTranferData transferredData = parseUploadTranferData(msg);

				if (ftpcallBack != null) {
					ftpcallBack.uploadtransferred(transferredData);
				}

				if (listener != null) {
					listener.transferred(transferredData.path, transferredData.servicePath,
							transferredData.percent, transferredData.position);
				}
				break;
			case 9:
				UploadTranferData completedData = parseUploadTranferData(msg);
				if (ftpcallBack != null) {
					ftpcallBack.uploadcompleted(completedData);
				}
				if (listener != null) {
					listener.completed(completedData.path, completedData.servicePath, completedData.position);
				}
				break;
			case 10:
				UploadTranferData abortData = parseUploadTranferData(msg);
				if (ftpcallBack != null) {
					ftpcallBack.uploadaborted(abortData);
				}
				if (listener != null) {
					listener.aborted(abortData.path, abortData.servicePath, abortData.position);
				}
				break;
			case 11:
				UploadTranferData failData = parseUploadTranferData(msg);
				if (ftpcallBack != null) {
					ftpcallBack.uploadFail(failData);
				}
				if (listener != null) {
					listener.failed(failData.path, failData.servicePath, failData.position);
				}
				break;
			case 13:
				if (ftpcallBack != null) {
					ftpcallBack.uploadService(parseUploadTranferData(msg), msg
							.getData().getBoolean("success"));
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Skips the request when the cached task already has this path and status. Otherwise it
	 * creates or updates the task, reloads its data, sets the pause flag and submits it. For
	 * example, status 1 on a path cached with status 0 gives PAUSE; the check passes, cancel(true)
	 * pauses any live client, and the submitted run skips uploading.
	 */
	private void upload(String localPath, String servicePath, File f,
			int status, int position) {
		UploadStatus uploadStatus = getUploadStatus(status);
		Log.e("","upload======path==="+localPath+"======"+checkUploadTask(localPath,uploadStatus) );
		if (checkUploadTask(localPath, uploadStatus)) {
			uploadStatus(localPath, status);
			UploadTask uploadTask = getUploadTask(localPath);
			uploadTask.uploadData(localPath, servicePath, f, uploadStatus,position);
			Log.e("","upload======path==="+localPath+"====uploadTask=="+uploadTask );
			if (uploadTask != null) {
				// DOWN and CONTINUE clear the interrupt flag; PAUSE and DELETE set it and pause
				// the live client.
				if (uploadStatus == UploadStatus.CONTINUE || uploadStatus == UploadStatus.DOWN) {
					uploadTask.cancel(false);
				} else {
					uploadTask.cancel(true);
				}
				// run is synchronized on the task, so a resubmitted task waits for its earlier run
				// to finish before starting again.
				executorService.submit(uploadTask);
			}
		}
	}

	private UploadTask getUploadTask(String m) {
		synchronized (ftpCache) {
			UploadTask bt = null;
			if (ftpCache.containsKey(m)) {
				bt = ftpCache.get(m);
			}
			return bt;
		}
	}

	/**
	 * A new task always starts as DOWN; the uploadData call that follows overwrites this with the
	 * requested status.
	 */
	private void uploadStatus(String m, int status) {
		UploadTask workerTask = null;
		if (ftpCache.containsKey(m)) {
			workerTask = ftpCache.get(m);
		}
		if (workerTask != null) {
			UploadStatus uploadStatus = getUploadStatus(status);
			ftpCache.get(m).uploadStatus = uploadStatus;
		} else {
			UploadStatus uploadStatus = UploadStatus.DOWN;
			workerTask = new UploadTask(uploadStatus);
			ftpCache.put(m, workerTask);
		}
	}

	/**
	 * Unknown codes become CONTINUE, so 7 maps to CONTINUE just as 2 does.
	 */
	private UploadStatus getUploadStatus(int status) {
		UploadStatus uploadStatus;
		switch (status) {
		case 0:
			uploadStatus = UploadStatus.DOWN;
			break;
		case 1:
			uploadStatus = UploadStatus.PAUSE;
			break;
		case 2:
			uploadStatus = UploadStatus.CONTINUE;
			break;
		case 3:
			uploadStatus = UploadStatus.DELETE;
			break;

		default:
			uploadStatus = UploadStatus.CONTINUE;
			break;
		}
		return uploadStatus;
	}

	private class UploadTask implements Runnable {
		private String path;
		/**
		 * Holds the ordinal of uploadStatus; checkUploadTask compares it to detect duplicate
		 * requests.
		 */
		private int status = 0;// 任务状态
		private String dir = "";
		private File file = null;
		UploadStatus uploadStatus = UploadStatus.DOWN;
		boolean isInterrupt = false;
		/**
		 * Kept so cancel can pause the transfer that is in progress.
		 */
		FTPClient ftpClient = null;
		int position = 0;
		public UploadTask(UploadStatus uploadStatus) {
			this.uploadStatus = uploadStatus;
		}

		public void uploadData(String path, String dir, File file,UploadStatus uploadStatus, int position) {
			this.status = uploadStatus.ordinal();
			this.uploadStatus = uploadStatus;
			this.path = path;
			this.dir = dir;
			this.file = file;
			this.position = position;
		}
		/**
		 * After a successful upload it sleeps two seconds and stops. Each failure waits two
		 * seconds and increments times, so the fifth failure gives times 5 and ends the loop after
		 * five attempts. A "File exists" message ends it at once. In PAUSE or DELETE the loop only
		 * sleeps once and exits.
		 */
		public synchronized void run() {
			int times = 0;
			while (true) {
				try {
					Log.e("","uploadData===run====="+uploadStatus.name());
					if(uploadStatus == UploadStatus.DOWN ||uploadStatus == UploadStatus.CONTINUE){
						ftpClient = ftpUtils.getClient();
						Log.e("","uploadData===run==ftpClient==="+ftpClient);
						// Clears a pause flag that an earlier cancel(true) may have left on this
						// client.
						ftpClient.setPauseUpload(false);
						ftpUtils.upload(ftpClient, path, dir, new FtpTransferListener(path, dir, file, mHandler, position), file);
					}
					Thread.sleep(2000);
				} catch (Exception e) {
					Log.e("","uploadData===run==Exception==="+e.getMessage());
					Log.e("","uploadData===run==Exception==="+e.toString());
					// Dropped so the next attempt obtains a fresh client from getClient.
					ftpClient = null;
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					times++;
					// 失败后重试，文件已存在或失败5次则结束
					if (!"File exists".equalsIgnoreCase(e.getMessage()) && times < 5) {
						continue;
					}
				}
				break;
			}
		}

		/**
		 * 取消当前线程
		 */
		public void cancel(boolean orSet) {
			// Passing false only clears the flag. Passing true pauses the transfer only if a
			// client is currently held.
			isInterrupt = orSet;
			if(isInterrupt && ftpClient != null){
				ftpClient.setPauseUpload(true);
			}
			Log.e("","isInterrupt=====");
		}
	}

	private enum UploadStatus {
		/**
		 * 开始上传
		 */
		DOWN,

		/**
		 * 上传暂停
		 */
		PAUSE,

		/**
		 * 上传状态 继续上传
		 */
		CONTINUE,

		/**
		 * 删除。。。
		 */
		DELETE;
	}

	public FtpConfig getConfig() {
		return mConfig;
	}
	
	/**
	 * Replaces the config object; the config setters below then write into this new object.
	 */
	public void setFtpConfig(FtpConfig config){
		this.mConfig = config;
	}

	/**
	 * The setters change the shared mConfig and return this for chaining. They take effect on the
	 * next operation, when setConfig runs.
	 */
	public FtpUpload configHost(String host) {
		mConfig.host = host;
		return this;
	}

	public FtpUpload configPort(int port) {
		mConfig.port = port;
		return this;
	}

	public FtpUpload configUsername(String username) {
		mConfig.username = username;
		return this;
	}

	public FtpUpload configPassword(String password) {
		mConfig.password = password;
		return this;
	}

	/**
	 * Sets mConfig.poolSize. The pool was already built in the constructor, so its size stays the
	 * same.
	 */
	public FtpUpload configPassword(int poolSize) {
		mConfig.poolSize = poolSize;
		return this;
	}

	/**
	 * 根据localPath验证数据的有效性，如果返回真则需要进行上传
	 */
	private boolean checkUploadTask(String localPath, UploadStatus status) {
		// Becomes false only when the cached task holds the same path and the same status ordinal.
		// For example, repeating DOWN for a path already cached as DOWN is ignored.
		boolean enabel = true;
		UploadTask workerTask = ftpCache.get(localPath);
		if (workerTask != null) {
			String localPathCache = String.valueOf(workerTask.path);
			int statusTask = workerTask.status;
			if ((localPathCache != null && localPathCache.equals(localPath))
					&& statusTask == status.ordinal()) {
				enabel = false;
			}
		}
		return enabel;
	}

}
