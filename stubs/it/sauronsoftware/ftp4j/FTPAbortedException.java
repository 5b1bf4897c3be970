// Small replacement for ftp4j: a data transfer was stopped on request (abort or, in this fork, pause).
package it.sauronsoftware.ftp4j;

public class FTPAbortedException extends Exception {

    public FTPAbortedException() {
        super();
    }
}
