// Stand-in for Glide's com.bumptech.glide.load.ImageHeaderParser (Glide is not on the class path; only
// the app's own ImageHeaderParserUtils uses it, with the app's own ByteArrayPool in place of Glide's
// ArrayPool): reads an image's type and orientation from its header.
package com.bumptech.glide.load;

import welderex.hub.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface ImageHeaderParser {

    enum ImageType {
        /**
         * Glide's enum also has JPEG, PNG and GIF.
         */
        UNKNOWN
    }

    ImageType getType(InputStream is) throws IOException;

    ImageType getType(ByteBuffer byteBuffer) throws IOException;

    int getOrientation(InputStream is, ByteArrayPool byteArrayPool) throws IOException;

    int getOrientation(ByteBuffer byteBuffer, ByteArrayPool byteArrayPool) throws IOException;
}
