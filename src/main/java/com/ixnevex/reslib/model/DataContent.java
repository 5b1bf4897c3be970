package com.ixnevex.reslib.model;

import java.io.Serializable;

/**
 * One entry of an episode's "urls" list in the drama data. The callers only hold these in lists
 * and read no member of it.
 */
public class DataContent implements Serializable {
}
