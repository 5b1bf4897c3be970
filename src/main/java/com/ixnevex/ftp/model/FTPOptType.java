/*
 * Enumerates FTP operation kinds, each carrying a display label returned by getOptname.
 */
package com.ixnevex.ftp.model;

public enum FTPOptType {
	UP("上传"), DOWN("下载"), LIST("浏览"), DELFILE("删除文件"), DELFOD("删除文件夹"), RENAME(
            "重命名");

	FTPOptType(String name) {
		this.optname = name;
	}

	private String optname;

	public String getOptname() {
		return optname;
	}
}
