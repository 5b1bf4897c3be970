/*
 * Mutable progress record for one upload: paths, percent, file size and position.
 */
package com.ixnevex.ftp.model;

public class UploadTranferData {

    public String path = "";
    public String servicePath = "";
    public int percent = 0;
    public long fileSize = 0;
    public int position = 0;
}
