package com.valvolia.lib;

import java.io.Serializable;

/**
 * FTP server account and the number of uploads that may run at the same time.
 */
public class FtpConfig implements Serializable {
	/**
	 * Has no usable default and has to be supplied through setConfig.
	 */
	public String host = "";
	public int port = 21;
	public String username = "anonymous";
	public String password = "";
	// size of FtpUpload's upload thread pool, read once when FtpUpload is created
	public int poolSize = 3;
}
