// Small replacement for ftp4j: a directory listing could not be parsed.
package it.sauronsoftware.ftp4j;

public class FTPListParseException extends Exception {

    public FTPListParseException() {
        super();
    }
}
