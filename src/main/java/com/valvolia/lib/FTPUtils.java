package com.valvolia.lib;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPFile;

/**
 * The FTP work behind FtpUpload, on ftp4j. Every method connects with the current FtpConfig (or
 * works on the client it is given) and throws on any failure; FtpUpload turns that into its
 * failure callbacks.
 */
public class FTPUtils {
	private static FTPUtils instance;
	/**
	 * Replaced whole by setConfig; null is ignored, so there is always a config.
	 */
	private FtpConfig config = new FtpConfig();

	private FTPUtils() {
	}

	public static synchronized FTPUtils getInstance(Context context) {
		if (instance == null) {
			instance = new FTPUtils();
		}
		return instance;
	}

	public void setConfig(FtpConfig config) {
		if (config != null) {
			this.config = config;
		}
	}

	/**
	 * A new connection, logged in and set to binary transfers.
	 */
	public FTPClient getClient() throws Exception {
		FTPClient client = new FTPClient();
		// If connect throws nothing is open yet, so the exception passes straight out.
		client.connect(config.host, config.port);
		try {
			client.login(config.username, config.password);
			// Binary, so files go byte for byte with no line-ending conversion.
			client.setType(FTPClient.TYPE_BINARY);
		} catch (Exception e) {
			close(client);
			throw e;
		}
		return client;
	}

	public void logout(FTPClient client) throws Exception {
		// true sends QUIT before dropping the connection.
		client.disconnect(true);
	}

	private void close(FTPClient client) {
		try {
			if (client.isConnected()) {
				client.disconnect(true);
			}
		} catch (Exception e) {
			// the connection is dropped either way
		}
	}

	/**
	 * Creates dir one folder at a time (servers refuse to create missing parents in one go) and
	 * leaves the client inside it.
	 */
	public void mkdirs(FTPClient client, String dir) throws Exception {
		// An absolute dir starts at the root; a relative one, e.g. "a/b", starts where the client
		// already is.
		if (dir.startsWith("/")) {
			client.changeDirectory("/");
		}
		for (String part : dir.split("/")) {
			if (part.length() == 0) {
				continue;
			}
			// Any failure to enter is taken as "missing"; other problems surface when
			// createDirectory throws.
			try {
				client.changeDirectory(part);
			} catch (Exception notThere) {
				client.createDirectory(part);
				client.changeDirectory(part);
			}
		}
	}

	/** Names in the folder path. */
	public String[] list(String path) throws Exception {
		FTPClient client = getClient();
		try {
			// An empty path lists the login folder.
			if (!TextUtils.isEmpty(path)) {
				client.changeDirectory(path);
			}
			return client.listNames();
		} finally {
			close(client);
		}
	}

	/** Entries (name, type, size, date) in the folder path. */
	public FTPFile[] listFile(String path) throws Exception {
		FTPClient client = getClient();
		try {
			if (!TextUtils.isEmpty(path)) {
				client.changeDirectory(path);
			}
			return client.list();
		} finally {
			close(client);
		}
	}

	/**
	 * Deletes each path: a file, or a folder with everything in it.
	 */
	public void delete(String[] paths) throws Exception {
		FTPClient client = getClient();
		try {
			// Relative paths are resolved against the login folder, e.g. "/srv" and "a.txt" give
			// "/srv/a.txt". A failing path stops the rest; earlier ones stay deleted.
			String home = client.currentDirectory();
			for (String path : paths) {
				if (path.startsWith("/")) {
					deleteTree(client, path);
				} else {
					deleteTree(client, (home.endsWith("/") ? home : home + "/") + path);
				}
			}
		} finally {
			close(client);
		}
	}

	private void deleteTree(FTPClient client, String path) throws Exception {
		try {
			// Being unable to enter path is taken to mean it is a file.
			client.changeDirectory(path);
		} catch (Exception notAFolder) {
			client.deleteFile(path);
			return;
		}
		String base = path.endsWith("/") ? path : path + "/";
		// The listing is taken before recursing and each entry uses a full path, so the recursion
		// moving the client to "/" doesn't disturb this loop.
		for (FTPFile file : client.list()) {
			String name = file.getName();
			// Entering "." or ".." would loop or climb out of the tree.
			if (".".equals(name) || "..".equals(name)) {
				continue;
			}
			if (file.getType() == FTPFile.TYPE_DIRECTORY) {
				deleteTree(client, base + name);
			} else {
				client.deleteFile(base + name);
			}
		}
		// a folder can only be removed from outside it
		client.changeDirectory("/");
		client.deleteDirectory(path);
	}

	/**
	 * Uploads file into the folder servicePath (created if needed) under its own name. A part
	 * already on the server (an earlier, paused or broken upload) is resumed; a file of the same
	 * size already there counts as uploaded. The connection is closed afterwards.
	 */
	public void upload(FTPClient client, String localPath, String servicePath,
			FtpTransferListener listener, File file) throws Exception {
		if (file == null) {
			file = new File(localPath);
		}
		try {
			if (!TextUtils.isEmpty(servicePath)) {
				mkdirs(client, servicePath);
			}
			long remoteSize = -1;
			try {
				// Asked by name in the current folder, which mkdirs has just set; a missing file
				// throws and keeps -1.
				remoteSize = client.fileSize(file.getName());
			} catch (Exception notThere) {
				// nothing uploaded yet
			}
			// A file of the same size counts as done: started and completed are reported without
			// sending anything.
			if (remoteSize == file.length()) {
				listener.started();
				listener.completed();
				return;
			}
			// Resume only from a shorter remote part: 40 of 100 bytes resumes at 40; missing (-1),
			// empty or larger restarts at 0.
			long restartAt = remoteSize > 0 && remoteSize < file.length() ? remoteSize : 0;
			// Set before the transfer so progress counts on from the resumed offset.
			listener.setStartOffset(restartAt);
			client.upload(file, restartAt, listener);
		} finally {
			// Closed on success too, so the client can't be used again after upload.
			close(client);
		}
	}
}
