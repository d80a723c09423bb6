/*
 * Finds an image's orientation or type by offering the same data to each parser in list order and
 * returning the first result that is not the unknown value: -1 for orientation or
 * ImageType.UNKNOWN for type. Each public method wraps its source (an InputStream, a ByteBuffer or
 * a ParcelFileDescriptorRewinder) in a callback, and getFirstOrientation or getFirstImageType
 * calls that callback once per parser. Stream sources are marked once and reset after every
 * parser, so each parser reads from the same start. Descriptor sources get a fresh buffered stream
 * per parser. A null stream or buffer, or an empty parser list, gives the unknown value.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import welderex.hub.ByteArrayPool;
import welderex.hub.ByteBufferUtils;
import welderex.hub.RecyclableBufferedStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Helpers that ask each {@link ImageHeaderParser} in turn for the orientation or the type of an
 * image and return the first known result.
 */
public final class ImageHeaderParserUtils {

  public static int getOrientation(
      @NonNull List<ImageHeaderParser> parsers, @Nullable final InputStream is,
      @NonNull final ByteArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return -1;
    }
    final InputStream stream;
    // The code below needs mark and reset, so a stream without mark support is wrapped in a
    // RecyclableBufferedStream built with the pool.
    if (is.markSupported()) {
      stream = is;
    } else {
      stream = new RecyclableBufferedStream(is, byteArrayPool);
    }
    // The read limit is 5 * 1024 * 1024 = 5,242,880 bytes. Under the InputStream contract, a
    // parser that reads further than that past the mark may make the later reset throw
    // IOException.
    stream.mark(markReadLimit);

    return getFirstOrientation(parsers, new IntParserCallback() {
      @Override
      public int parseOrientation(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(stream, byteArrayPool);
        } finally {
          // Reset runs in finally, after a result or an exception, so the next parser starts at
          // the mark rather than where this one stopped.
          stream.reset();
        }
      }
    });
  }

  /**
   * Stops at the first result other than -1: with results [-1, 6, 3] it returns 6 and never asks
   * the third parser. An empty list returns -1, and an IOException from a callback ends the
   * search.
   */
  private static int getFirstOrientation(@NonNull List<ImageHeaderParser> parsers,
      IntParserCallback callback) throws IOException {
    int parsersSize = parsers.size();
    for (int i = 0; i < parsersSize; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int orientation = callback.parseOrientation(parser);
      if (orientation != -1) {
        return orientation;
      }
    }

    return -1;
  }

  public static @NonNull
  ImageHeaderParser.ImageType getImageType(@NonNull List<ImageHeaderParser> parsers,
      @Nullable final InputStream is,
      @NonNull final ByteArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    final InputStream stream;
    if (is.markSupported()) {
      stream = is;
    } else {
      stream = new RecyclableBufferedStream(is, byteArrayPool);
    }
    stream.mark(markReadLimit);

    return getFirstImageType(
        parsers,
        new ImageTypeParserCallback() {
          @Override
          public ImageHeaderParser.ImageType parseImageType(ImageHeaderParser parser)
              throws IOException {
            try {
              return parser.getType(stream);
            } finally {
              stream.reset();
            }
          }
        });
  }

  /**
   * Every parser receives the same buffer object, with no mark or reset step.
   * ByteBufferUtils.release runs in finally after each parser, whether it returned or threw.
   */
  public static @NonNull
  ImageHeaderParser.ImageType getImageType(@NonNull List<ImageHeaderParser> parsers,
      @Nullable final ByteBuffer byteBuffer) throws IOException {
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    return getFirstImageType(
        parsers,
        new ImageTypeParserCallback() {
          @Override
          public ImageHeaderParser.ImageType parseImageType(ImageHeaderParser parser)
              throws IOException {
            try {
              return parser.getType(byteBuffer);
            } finally {
              ByteBufferUtils.release(byteBuffer);
            }
          }
        });
  }

  /**
   * Same first-match loop as getFirstOrientation, with UNKNOWN as the not-found value.
   */
  private static @NonNull ImageHeaderParser.ImageType getFirstImageType(
      @NonNull List<ImageHeaderParser> parsers, ImageTypeParserCallback callback)
      throws IOException {
    int parsersSize = parsers.size();
    for (int i = 0; i < parsersSize; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type = callback.parseImageType(parser);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * Requires API 21. For each parser, a new FileInputStream is opened on the descriptor from
   * rewindAndGet and wrapped in a RecyclableBufferedStream built with the pool.
   */
  @RequiresApi(21)
  public static int getOrientation(
      @NonNull List<ImageHeaderParser> parsers,
      @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder,
      @NonNull final ByteArrayPool byteArrayPool)
      throws IOException {
    return getFirstOrientation(
        parsers,
        new IntParserCallback() {
          @Override
          public int parseOrientation(ImageHeaderParser parser) throws IOException {
            RecyclableBufferedStream bufferedStream = null;
            try {
              FileInputStream fis = new FileInputStream(
                  parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor());
              bufferedStream = new RecyclableBufferedStream(fis, byteArrayPool);
              return parser.getOrientation(bufferedStream, byteArrayPool);
            } finally {
              // bufferedStream is still null if opening or wrapping threw, so release only runs on
              // a wrapper that was built.
              if (bufferedStream != null) {
                bufferedStream.release();
              }
              // rewindAndGet runs again in finally, on success or failure, so it is called twice
              // for each parser asked.
              parcelFileDescriptorRewinder.rewindAndGet();
            }
          }
        });
  }

  /**
   * Returns -1 for a null buffer; otherwise it behaves like the buffer getImageType, including the
   * release after each parser.
   */
  public static int getOrientation(
      @NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer byteBuffer,
      @NonNull final ByteArrayPool byteArrayPool)
      throws IOException {
    if (byteBuffer == null) {
      return -1;
    }
    return getFirstOrientation(
        parsers,
        new IntParserCallback() {
          @Override
          public int parseOrientation(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getOrientation(byteBuffer, byteArrayPool);
            } finally {
              ByteBufferUtils.release(byteBuffer);
            }
          }
        });
  }

  /**
   * Built like the descriptor getOrientation: a fresh buffered stream per parser, released and
   * followed by another rewindAndGet in finally.
   */
  @RequiresApi(21)
  public static @NonNull
  ImageHeaderParser.ImageType getImageType(@NonNull List<ImageHeaderParser> parsers,
      @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder,
      @NonNull final ByteArrayPool byteArrayPool)
      throws IOException {
    return getFirstImageType(
        parsers,
        new ImageTypeParserCallback() {
          @Override
          public ImageHeaderParser.ImageType parseImageType(ImageHeaderParser parser)
              throws IOException {
            RecyclableBufferedStream bufferedStream = null;
            try {
              FileInputStream fis = new FileInputStream(
                  parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor());
              bufferedStream = new RecyclableBufferedStream(fis, byteArrayPool);
              return parser.getType(bufferedStream);
            } finally {
              if (bufferedStream != null) {
                bufferedStream.release();
              }
              parcelFileDescriptorRewinder.rewindAndGet();
            }
          }
        });
  }

  private interface ImageTypeParserCallback {
    ImageHeaderParser.ImageType parseImageType(ImageHeaderParser parser) throws IOException;
  }

  private interface IntParserCallback {
    int parseOrientation(ImageHeaderParser parser) throws IOException;
  }

  private ImageHeaderParserUtils() {}

  private static final int markReadLimit = 1024 * 1024 * 5;
}
