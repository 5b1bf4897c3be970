/*
 * Runs FtpUpload end to end against an embedded Apache FtpServer that listens on the host and port
 * from the app's ftp_host and ftp_port resources. Each FtpUpload call reports back through
 * FtpListener callbacks, which Recorder turns into short strings in events, and awaitEvent polls
 * until the expected string appears. Results are also checked on the server's home directory. The
 * server starts once per class, in the first startFtp, and stops in @AfterClass, while each test
 * gets a new FtpUpload and its own events list.
 */
package com.valvolia.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnevex.AppTestBase;
import com.ixnevex.appfactory.R;
import com.ixnevex.ftp.model.UploadTranferData;

import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/** FtpUpload called as a library against Apache FtpServer on the loopback address of the ftp_host/ftp_port setting. */
public class FtpUploadJobsTest extends AppTestBase {

	/**
	 * Static so one server and one home directory serve every test in the class; only the first
	 * startFtp creates them.
	 */
	static FtpServer ftpServer;
	static File home;
	/**
	 * Each entry is one callback as Recorder writes it; for example "started 0 3" is uploadstarted
	 * with percent 0 and position 3.
	 */
	final List<String> events = new ArrayList<String>();
	FtpUpload ftp;

	@Before
	public void startFtp() throws Exception {
		String host = app.getString(R.string.ftp_host);
		int port = app.getResources().getInteger(R.integer.ftp_port);
		if (ftpServer == null) {
			home = Files.createTempDirectory("ftphome").toFile();
			FtpServerFactory factory = new FtpServerFactory();
			ListenerFactory listener = new ListenerFactory();
			listener.setServerAddress(host);
			listener.setPort(port);
			factory.addListener("default", listener.createListener());
			BaseUser user = new BaseUser();
			user.setName("uploader");
			user.setPassword("secret");
			user.setHomeDirectory(home.getPath());
			// uploads slowed to 8 MB/s so that a pause lands mid-file (the socket buffers take a few MB at once)
			user.setAuthorities(Arrays.asList(new WritePermission(), new TransferRatePermission(0, 8 << 20)));
			factory.getUserManager().save(user);
			ftpServer = factory.createServer();
			ftpServer.start();
		}
		// A new client for each test, using the user name and password saved for the server user;
		// its results go to Recorder.
		ftp = FtpUpload.create(app).configHost(host).configPort(port).configUsername("uploader").configPassword("secret");
		ftp.setFtpCallBack(new Recorder());
	}

	@AfterClass
	public static void stopFtp() {
		ftpServer.stop();
	}

	@Test
	public void uploadPauseContinueListDeleteLogout() throws Exception {
		ftp.login();
		awaitEvent("login 1 FTP登录成功");
		ftp.mkdirs("/tips/2024");
		awaitEvent("mkdirs 1 创建目录成功");
		assertTrue(new File(home, "tips/2024").isDirectory());

		File src = File.createTempFile("clip", ".mp4");
		// 16 MB of seeded random bytes: at the 8 MB/s limit the upload takes about two seconds,
		// which leaves time for the pause to cut it short.
		byte[] bytes = new byte[16 << 20];
		new Random(7).nextBytes(bytes);
		Files.write(src.toPath(), bytes);
		File remote = new File(home, "tips/2024/" + src.getName());
		// Here 0 starts the upload, 1 pauses it (the aborted event) and 2 continues it; 3 comes
		// back as the position in each UploadTranferData.
		ftp.upload(src, src.getPath(), "/tips/2024", 0, 3);
		awaitEvent("started 0 3");
		ftp.upload(src, src.getPath(), "/tips/2024", 1, 3);
		awaitEvent("aborted");
		// The length on the server at the pause; the resumed percent below is
		// part*100/bytes.length, truncated, so 6 MB of 16 MB gives 37.
		long part = remote.length();
		assertTrue(part + " of " + bytes.length, part > 0 && part < bytes.length);
		Thread.sleep(2500); // the paused task's thread ends after the library's 2 s wait
		events.clear();
		ftp.upload(src, src.getPath(), "/tips/2024", 2, 3);
		// events was cleared after the pause, so once service true arrives, events.get(0) is the
		// start of the resumed upload.
		awaitEvent("service true");
		// resumed where the pause left it, counting on from there
		assertEquals("started " + (int) (part * 100 / bytes.length) + " 3", events.get(0));
		assertTrue(events.toString(), events.contains("transferred 100 3"));
		assertTrue(events.contains("completed 100 3"));
		// The remote file matches the source byte for byte, so the pause and resume lost or
		// repeated nothing.
		assertArrayEquals(bytes, Files.readAllBytes(remote.toPath()));
		src.delete();

		// listFileNames returns only the uploaded file, and listFiles on the parent marks the
		// subdirectory with " dir".
		ftp.listFileNames("/tips/2024");
		awaitEvent("names [" + src.getName() + "]");
		ftp.listFiles("/tips");
		awaitEvent("files 2024 dir");
		// Deleting /tips removes the folder together with its contents, as the home-directory
		// check shows.
		ftp.delete("/tips");
		awaitEvent("delete 1 删除成功");
		assertFalse(new File(home, "tips").exists());
		ftp.logout();
		awaitEvent("logout 1 FTP已退出");
	}

	@Test
	public void refusedLoginAndMissingPath() throws Exception {
		// With the wrong password, login reports type 0, and mkdirs fails as well because there is
		// no session.
		ftp.configPassword("wrong");
		ftp.login();
		awaitEvent("login 0 FTP登录失败");
		ftp.mkdirs("/x");
		awaitEvent("mkdirs 0 创建目录失败");
		// no connection is left, so logging out fails without asking the server
		ftp.logout();
		awaitEvent("logout 0 FTP退出失败");
		ftp.configPassword("secret");
		// Even with the password restored, deleting a path the server lacks reports type 0.
		ftp.delete("/not-there");
		awaitEvent("delete 0 删除失败");
	}

	/**
	 * Depends on await repeating the check until the string is in events.
	 */
	void awaitEvent(final String event) throws Exception {
		await(() -> events.contains(event));
	}

	/**
	 * Each callback adds one string; in the tips callbacks, type 1 means success and 0 means
	 * failure, as the paired login events show.
	 */
	class Recorder implements FtpListener {
		public void login(String tips, int type) { events.add("login " + type + " " + tips); }
		public void logout(String tips, int type) { events.add("logout " + type + " " + tips); }
		public void mkdirs(String tips, int type) { events.add("mkdirs " + type + " " + tips); }
		public void delete(String tips, int type) { events.add("delete " + type + " " + tips); }
		public void listFileNames(String[] names) { events.add("names " + Arrays.toString(names)); }
		public void listFiles(FTPFile[] files) {
			for (FTPFile f : files) {
				// One event per entry, with " dir" added only for directories.
				events.add("files " + f.getName() + (f.getType() == FTPFile.TYPE_DIRECTORY ? " dir" : ""));
			}
		}
		public void uploadstarted(UploadTranferData d) { events.add("started " + d.percent + " " + d.position); }
		public void uploadtransferred(UploadTranferData d) { events.add("transferred " + d.percent + " " + d.position); }
		public void uploadcompleted(UploadTranferData d) { events.add("completed " + d.percent + " " + d.position); }
		public void uploadaborted(UploadTranferData d) { events.add("aborted"); }
		public void uploadFail(UploadTranferData d) { events.add("failed"); }
		public void uploadService(UploadTranferData d, boolean success) { events.add("service " + success); }
	}
}
