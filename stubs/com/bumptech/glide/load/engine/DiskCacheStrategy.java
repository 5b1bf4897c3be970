// Small replacement for Glide 3.x: which data the disk cache keeps (SOURCE/ALL read and write the downloaded source).
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    ALL, NONE, SOURCE, RESULT
}
