// Small replacement for ftp4j: progress callbacks of a data transfer (called on the transferring thread).
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {

    void started();

    /** length is the number of bytes moved since the last call. */
    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
