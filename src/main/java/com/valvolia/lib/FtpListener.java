package com.valvolia.lib;

import com.ixnevex.ftp.model.UploadTranferData;

import it.sauronsoftware.ftp4j.FTPFile;

/**
 * Callbacks of FtpUpload, run on the thread that created it. For login, logout, mkdirs and delete
 * tips is a message for the user and type is 1 on success, 0 on failure.
 */
public interface FtpListener {
	/**
	 * type is 1 on success and 0 on failure, with tips for the user.
	 */
	void login(String tips, int type);

	void logout(String tips, int type);

	void mkdirs(String tips, int type);

	void delete(String tips, int type);

	/** Names in the listed folder; null when listing failed. */
	void listFileNames(String[] names);

	/** Entries of the listed folder; null when listing failed. */
	void listFiles(FTPFile[] files);

	/**
	 * The upload callbacks follow one file's transfer events; uploadService follows completed or
	 * failed.
	 */
	void uploadstarted(UploadTranferData data);

	void uploadtransferred(UploadTranferData data);

	void uploadcompleted(UploadTranferData data);

	void uploadaborted(UploadTranferData data);

	/**
	 * Reported when the transfer fails, as distinct from uploadaborted.
	 */
	void uploadFail(UploadTranferData data);

	/**
	 * Final outcome of one upload to the service: success after completed, false after failed.
	 */
	void uploadService(UploadTranferData data, boolean success);
}
