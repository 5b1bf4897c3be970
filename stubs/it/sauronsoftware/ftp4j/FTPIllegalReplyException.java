// Small replacement for ftp4j: the server sent a reply that could not be understood.
package it.sauronsoftware.ftp4j;

public class FTPIllegalReplyException extends Exception {

    public FTPIllegalReplyException() {
        super();
    }
}
