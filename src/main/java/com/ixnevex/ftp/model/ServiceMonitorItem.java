/*
 * Serializable record of a monitored item, with defaults such as servicePath "/test", unpaused
 * state and meidaId -1.
 */
package com.ixnevex.ftp.model;

import java.io.Serializable;

public class ServiceMonitorItem implements Serializable {

    public String title = "";
    public String servicePath = "/test";
    public boolean isPause = false;
    public int type = 0;
    public String category = "";
    public int finish;
    public int meidaId = -1;
    public String dir;
    public String desc;
}
