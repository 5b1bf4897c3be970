package com.valvolia.lib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import it.sauronsoftware.ftp4j.FTPDataTransferListener;

/**
 * Turns ftp4j's transfer events for one file into FtpUpload handler messages: 7 started,
 * 8 transferred (only when the percentage changes), 9 completed, 10 aborted, 11 failed, and 13
 * with "success" after completed or failed. Each message carries localPath, servicePath,
 * percent, fileSize and position.
 */
public class FtpTransferListener implements FTPDataTransferListener {
	private String localPath;
	private String servicePath;
	private long fileSize;
	private long transferred;
	private int lastPercent = -1;
	private Handler handler;
	private int position;

	public FtpTransferListener(String localPath, String servicePath, File file, Handler handler, int position) {
		this.localPath = localPath;
		this.servicePath = servicePath;
		// Size is fixed here; a null file gives 0, and progress then stays at 0 percent.
		this.fileSize = file != null ? file.length() : 0;
		this.handler = handler;
		this.position = position;
	}

	/**
	 * Bytes already on the server when an upload resumes; progress counts on from there.
	 */
	void setStartOffset(long offset) {
		transferred = offset;
	}

	private int getPercent() {
		if (fileSize <= 0) {
			return 0;
		}
		// Long arithmetic, so transferred * 100 can't overflow; 250 of 1000 bytes gives 25, and
		// more bytes than the size stays at 100.
		return (int) Math.min(100, transferred * 100 / fileSize);
	}

	private void send(int what, Boolean success) {
		Message msg = handler.obtainMessage(what);
		Bundle bundle = new Bundle();
		bundle.putString("localPath", localPath);
		bundle.putString("servicePath", servicePath);
		bundle.putInt("percent", getPercent());
		bundle.putLong("fileSize", fileSize);
		bundle.putInt("position", position);
		// Only messages 13 carry success.
		if (success != null) {
			bundle.putBoolean("success", success);
		}
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void started() {
		send(7, null);
	}

	@Override
	public void transferred(int length) {
		transferred += length;
		int percent = getPercent();
		// At most 101 progress messages per file, however small the chunks.
		if (percent != lastPercent) {
			lastPercent = percent;
			send(8, null);
		}
	}

	@Override
	public void completed() {
		// Forces 100 percent even when the counted bytes fall short, as for a file skipped as
		// already uploaded.
		transferred = fileSize;
		send(9, null);
		send(13, true);
	}

	@Override
	public void aborted() {
		send(10, null);
	}

	@Override
	public void failed() {
		send(11, null);
		send(13, false);
	}
}
