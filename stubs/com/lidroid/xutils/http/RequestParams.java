// Small replacement for xUtils 2: the body parts of a multipart request.
package com.lidroid.xutils.http;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /** One file part of the body. */
    public static class StreamPart {
        public final String name;
        public final InputStream stream;
        public final long length;
        public final String fileName;

        StreamPart(String name, InputStream stream, long length, String fileName) {
            this.name = name;
            this.stream = stream;
            this.length = length;
            this.fileName = fileName;
        }
    }

    private final List<StreamPart> bodyParts = new ArrayList<StreamPart>();

    public void addBodyParameter(String key, InputStream stream, long length, String fileName) {
        bodyParts.add(new StreamPart(key, stream, length, fileName));
    }

    public List<StreamPart> getBodyParts() {
        return bodyParts;
    }
}
