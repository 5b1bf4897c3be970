// Small replacement for ftp4j's FTPClient (this app's fork adds setPauseUpload) handing the protocol work to
// Apache commons-net; a negative reply becomes an FTPException carrying the server's code and text.
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FTPClient {

    public static final int TYPE_AUTO = 0;
    public static final int TYPE_TEXTUAL = 1;
    public static final int TYPE_BINARY = 2;

    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
    private boolean connected;
    private boolean authenticated;
    private int type = TYPE_AUTO;
    private String host;
    /** Fork member: set while an upload runs to stop it (it then ends as aborted). */
    private volatile boolean pauseUpload;

    public FTPClient() {
        ftp.setConnectTimeout(15000);
        ftp.setDefaultTimeout(30000);
    }

    /** Connects and returns the server's welcome lines. */
    public synchronized String[] connect(String host, int port) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        if (connected) {
            throw new IllegalStateException("Client already connected to " + this.host);
        }
        ftp.connect(host, port);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            FTPException e = failure();
            ftp.disconnect();
            throw e;
        }
        this.host = host;
        connected = true;
        return messages();
    }

    public synchronized void login(String username, String password) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkConnected();
        if (!ftp.login(username, password)) {
            throw failure();
        }
        authenticated = true;
        ftp.enterLocalPassiveMode();
    }

    public boolean isConnected() {
        return connected && ftp.isConnected();
    }

    public synchronized void setType(int type) {
        if (type != TYPE_AUTO && type != TYPE_TEXTUAL && type != TYPE_BINARY) {
            throw new IllegalArgumentException("Invalid type");
        }
        this.type = type;
    }

    public void setPauseUpload(boolean pause) {
        this.pauseUpload = pause;
    }

    public synchronized void disconnect(boolean sendQuitCommand) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkConnected();
        try {
            if (sendQuitCommand && ftp.isConnected()) {
                // The QUIT reply is not checked, so a refused QUIT raises nothing and the link is
                // closed anyway; ftp4j throws an FTPException when the QUIT reply is negative.
                ftp.logout();
            }
        } finally {
            ftp.disconnect();
            connected = false;
            authenticated = false;
        }
    }

    public synchronized void changeDirectory(String path) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkAuthenticated();
        if (!ftp.changeWorkingDirectory(path)) {
            throw failure();
        }
    }

    public synchronized String currentDirectory() throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkAuthenticated();
        String dir = ftp.printWorkingDirectory();
        if (dir == null) {
            throw failure();
        }
        return dir;
    }

    public synchronized void createDirectory(String directoryName) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkAuthenticated();
        if (!ftp.makeDirectory(directoryName)) {
            throw failure();
        }
    }

    public synchronized void deleteFile(String path) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkAuthenticated();
        if (!ftp.deleteFile(path)) {
            throw failure();
        }
    }

    public synchronized void deleteDirectory(String path) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkAuthenticated();
        if (!ftp.removeDirectory(path)) {
            throw failure();
        }
    }

    public synchronized long fileSize(String path) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkAuthenticated();
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
        String size = ftp.getSize(path);
        if (size == null) {
            throw failure();
        }
        try {
            return Long.parseLong(size.trim());
        } catch (NumberFormatException e) {
            throw new FTPIllegalReplyException();
        }
    }

    /** Lists the current directory. */
    public synchronized FTPFile[] list() throws IllegalStateException, IOException, FTPIllegalReplyException,
            FTPException, FTPDataTransferException, FTPAbortedException, FTPListParseException {
        checkAuthenticated();
        // Listing lines that commons-net cannot parse come back as null entries and are skipped
        // below, so this stub never throws FTPListParseException; ftp4j throws it when none of its
        // parsers understands the listing.
        org.apache.commons.net.ftp.FTPFile[] entries = ftp.listFiles();
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            throw failure();
        }
        List<FTPFile> files = new ArrayList<FTPFile>();
        for (org.apache.commons.net.ftp.FTPFile entry : entries) {
            if (entry == null) {
                continue;
            }
            FTPFile file = new FTPFile();
            file.setName(entry.getName());
            file.setLink(entry.getLink());
            file.setSize(entry.getSize());
            file.setModifiedDate(entry.getTimestamp() != null ? entry.getTimestamp().getTime() : null);
            file.setType(entry.isDirectory() ? FTPFile.TYPE_DIRECTORY
                    : entry.isSymbolicLink() ? FTPFile.TYPE_LINK : FTPFile.TYPE_FILE);
            files.add(file);
        }
        return files.toArray(new FTPFile[files.size()]);
    }

    /** Lists the names in the current directory. */
    public synchronized String[] listNames() throws IllegalStateException, IOException, FTPIllegalReplyException,
            FTPException, FTPDataTransferException, FTPAbortedException, FTPListParseException {
        checkAuthenticated();
        String[] names = ftp.listNames();
        if (names == null) {
            if (FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
                return new String[0];
            }
            throw failure();
        }
        return names;
    }

    /** Uploads the file into the current directory under its own name; restartAt > 0 resumes a partial upload. */
    public void upload(File file, long restartAt, FTPDataTransferListener listener) throws IllegalStateException,
            FileNotFoundException, IOException, FTPIllegalReplyException, FTPException, FTPDataTransferException,
            FTPAbortedException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        InputStream in = new FileInputStream(file);
        try {
            upload(file.getName(), in, restartAt, restartAt, listener);
        } finally {
            in.close();
        }
    }

    /** Stores the stream (after skipping streamOffset bytes) as fileName, starting at restartAt on the server. */
    private synchronized void upload(String fileName, InputStream inputStream, long restartAt, long streamOffset,
                                     FTPDataTransferListener listener) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException, FTPDataTransferException, FTPAbortedException {
        checkAuthenticated();
        ftp.setFileType(isTextual(fileName) ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
        long skipped = 0;
        while (skipped < streamOffset) {
            long n = inputStream.skip(streamOffset - skipped);
            if (n <= 0) {
                break;
            }
            skipped += n;
        }
        ftp.setRestartOffset(Math.max(0, restartAt));
        OutputStream out = ftp.storeFileStream(fileName);
        if (out == null) {
            throw failure();
        }
        if (listener != null) {
            listener.started();
        }
        boolean stopped = false;
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = inputStream.read(buf)) != -1) {
                if (pauseUpload) {
                    stopped = true;
                    break;
                }
                out.write(buf, 0, n);
                if (listener != null) {
                    listener.transferred(n);
                }
            }
            out.close();
        } catch (IOException e) {
            try {
                out.close();
            } catch (IOException ignored) {
                // the data connection is already broken
            }
            try {
                ftp.completePendingCommand();
            } catch (IOException ignored) {
                // the reply to the broken transfer is not needed
            }
            if (listener != null) {
                listener.failed();
            }
            throw new FTPDataTransferException("I/O error in data transfer", e);
        }
        boolean ok = ftp.completePendingCommand();
        if (stopped) {
            if (listener != null) {
                listener.aborted();
            }
            throw new FTPAbortedException();
        }
        if (!ok) {
            if (listener != null) {
                listener.failed();
            }
            throw failure();
        }
        if (listener != null) {
            listener.completed();
        }
    }

    private boolean isTextual(String fileName) {
        if (type != TYPE_AUTO) {
            return type == TYPE_TEXTUAL;
        }
        String name = fileName.toLowerCase(Locale.US);
        // Auto mode treats only these seven extensions as text; ftp4j's default recognizer knows a
        // much longer list, with source files such as .c or .java among them, so those go up in
        // ASCII mode there but in binary mode here.
        return name.endsWith(".txt") || name.endsWith(".htm") || name.endsWith(".html") || name.endsWith(".xml")
                || name.endsWith(".css") || name.endsWith(".js") || name.endsWith(".csv");
    }

    private void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("Client not connected");
        }
    }

    private void checkAuthenticated() {
        checkConnected();
        if (!authenticated) {
            throw new IllegalStateException("Client not authenticated");
        }
    }

    /** The last reply's text without its code, e.g. "File exists" for "550 File exists". */
    private String[] messages() {
        String[] lines = ftp.getReplyStrings();
        if (lines == null) {
            return new String[0];
        }
        String[] result = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            result[i] = line.length() >= 4 && Character.isDigit(line.charAt(0)) ? line.substring(4).trim() : line.trim();
        }
        return result;
    }

    private FTPException failure() {
        StringBuilder sb = new StringBuilder();
        for (String line : messages()) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(line);
        }
        return new FTPException(ftp.getReplyCode(), sb.toString());
    }
}
