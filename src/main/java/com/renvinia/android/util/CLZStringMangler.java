/*
 * Converts text and files to and from a packed text form: raw deflate (no zlib header), then a
 * prefix of 10 random letters, then Base64, then a rotation that moves the first 6 Base64
 * characters to the end. The in-memory path is mangledString with compress3, while unmangledString
 * and unmangledBytes Base64-decode and inflate through uncompress. The file path is
 * mangleStreaming, which chains four staged files named by a FilePathHelper, and
 * unmangleStreaming, which Base64-decodes into a temporary file and then inflates it through
 * uncompressStreaming. The long-running methods poll a Cancelable between stages or chunks and
 * stop early when it reports cancellation.
 */
package com.renvinia.android.util;

import android.util.Log;

import com.renvinia.android.CLZApplication;
import com.jcraft.jzlib.Deflater;
import com.jcraft.jzlib.Inflater;
import com.jcraft.jzlib.InflaterInputStream;
import com.jcraft.jzlib.JZlib;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.apache.commons.codec.Charsets;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Base64OutputStream;
import org.apache.commons.io.IOUtils;

public class CLZStringMangler {

  /**
   * Tag for the debug log written by mangleStreaming.
   */
  private static final String LOG = CLZStringMangler.class.getSimpleName();

  /**
   * Base64-decodes the bytes unless they are null or empty, then raw-inflates them through
   * uncompress; returns null when uncompress rejects the data.
   */
  public static byte[] unmangledBytes(byte[] bs) {
    Base64 lBase64 = new Base64();

    byte[] lDecodedBase64String = bs;
    if (lDecodedBase64String == null || lDecodedBase64String.length == 0) {
      // do nothing
    } else {
      // Base64 decoding takes two passes. The first feeds all the input, and the second with EOF
      // flushes any partial final quantum; the result is sized to fit.
      lDecodedBase64String = lBase64.decode(lDecodedBase64String);
    }

    return uncompress(lDecodedBase64String);
  }

  /**
   * Takes the UTF-8 bytes of the text, Base64-decodes them when non-empty, inflates them and reads
   * the result back as UTF-8; returns null when inflation fails.
   */
  public static String unmangledString(String aMangledString) {
    Base64 lBase64 = new Base64();

    byte[] lDecodedBase64String = aMangledString == null ? null : aMangledString.getBytes(Charsets.UTF_8);
    if (lDecodedBase64String == null || lDecodedBase64String.length == 0) {
      // do nothing
    } else {
      lDecodedBase64String = lBase64.decode(lDecodedBase64String);
    }

    lDecodedBase64String = uncompress(lDecodedBase64String);
    if (lDecodedBase64String == null) return null;

    String lUncompResultStr;
    try {
      lUncompResultStr = new String(lDecodedBase64String, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is a charset every Java platform must support, so this branch does not run in
      // practice.
      e.printStackTrace();
      return null;
    }
    return lUncompResultStr;
  }

  /**
   * Works like the String overload but starts from bytes that already hold the Base64 text.
   */
  public static String unmangledString(byte[] aBytes) {
    Base64 lBase64 = new Base64();

    byte[] lDecodedBase64String = aBytes;
    if (lDecodedBase64String == null || lDecodedBase64String.length == 0) {
      // do nothing
    } else {
      lDecodedBase64String = lBase64.decode(lDecodedBase64String);
    }

    lDecodedBase64String = uncompress(lDecodedBase64String);
    if (lDecodedBase64String == null) return null;

    String lUncompResultStr;
    try {
      lUncompResultStr = new String(lDecodedBase64String, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }
    return lUncompResultStr;
  }

  /**
   * Produces the mangled form of a string. Returns null if compression throws. Null input is not
   * guarded and fails at getBytes().
   */
  public static String mangledString(String aMangledString) {

    String lStr = aMangledString;

    long sourceStringLength = lStr.getBytes(Charsets.UTF_8).length;
    // This is the worst-case deflate output size used as the output buffer. For example, 100
    // UTF-8 bytes give 100 + 11 + 12 = 123 bytes.
    long compressedStringBufferSize = sourceStringLength + (sourceStringLength+9) / 10 + 12;

    byte[] lAllBytes;

    // PAD WITH 10 RANDOM CHARS
    // RANDOM = [A-H] or [Q-X]

    byte[] lPaddedBytes = new byte[10];
    byte[] lCompressedBytes = new byte[(int) compressedStringBufferSize];

    // The generator is seeded from the clock, so two calls in the same millisecond get the same
    // padding.
    long seed = System.currentTimeMillis();
    Random random = new Random(seed);

    // Masking with 0x17 keeps bits 0, 1, 2 and 4, so the offset is 0-7 or 16-23; for example, an
    // int ending in 0x3C masks to 0x14, giving 'A' + 20 = 'U'.
    for (int i=0; i<10; i++) lPaddedBytes[i] = (byte) ('A' + (random.nextInt() & 0x17));

    try {
      byte[] lData = lStr.getBytes("UTF-8");

      // compress3 returns only the used prefix of the buffer, or null if its single deflate call
      // did not reach stream end.
      lCompressedBytes = compress3(lCompressedBytes, lData);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

    // The layout is the 10 padding bytes followed by the raw deflate stream.
    lAllBytes = new byte[lPaddedBytes.length + lCompressedBytes.length];
    System.arraycopy(lPaddedBytes, 0, lAllBytes, 0, lPaddedBytes.length);
    System.arraycopy(lCompressedBytes, 0, lAllBytes, lPaddedBytes.length, lCompressedBytes.length);

    // A line length of 0 turns off chunking, so the Base64 text is one line with no separators.
    Base64 lBase64 = new Base64(0, Base64.getChunkSeparator());

    byte[] resultArray = null;
    if (lAllBytes.length != 0) {
      // Four output characters for every started 3-byte group. For example, 10 padding bytes plus
      // 5 compressed bytes are 15 bytes, giving 20 characters. Throws IllegalArgumentException when
      // the output would be bigger than Integer.MAX_VALUE.
      resultArray = lBase64.encode(lAllBytes);
    }
    lAllBytes = resultArray!=null ? resultArray : lAllBytes;

    // The Base64 bytes are ASCII, so reading them as UTF-8 gives one char per byte and the
    // rotation below works on characters; for example, "ABCDEFGHIJ" becomes "GHIJABCDEF".
    String lBase64EncodedString;
    try {
      lBase64EncodedString = new String(lAllBytes, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }

    // MOVE THE FIRST 6 CHARS TO THE END
    return lBase64EncodedString.length() <= 0 ? lBase64EncodedString :
        lBase64EncodedString.substring(6) +
        lBase64EncodedString.subSequence(0, 6);
  }

  /**
   * Inflates a raw deflate stream in one call into a buffer of 100 times the input length plus
   * 1000 bytes (10 input bytes give a 2000-byte buffer), then copies out exactly total_out bytes.
   * Returns null if init fails or if inflation stops short of stream end with input left over.
   */
  private static byte[] uncompress(byte[] aBytes) {
    Inflater inflater = new Inflater();

    byte[] bufReceive = null;
    int err;
    bufReceive = new byte[aBytes.length * 100 + 1000];
    inflater.setInput(aBytes);
    inflater.setOutput(bufReceive);

    // raw deflate data, no zlib header
    err = inflater.init(-15);
    if (err != JZlib.Z_OK) {
      return null;
    }

    err = inflater.inflate(JZlib.Z_FINISH);
    // Output that fills the buffer before the end usually leaves input unconsumed and ends here; a
    // result other than stream end with all input consumed still returns the bytes produced.
    if (err != JZlib.Z_STREAM_END && inflater.avail_in > 0) {
      inflater.inflateEnd();
      return null;
    }

    int totalOut = (int) inflater.total_out;
    byte[] resultArray = new byte[totalOut];
    System.arraycopy(bufReceive, 0, resultArray, 0, totalOut);
    inflater.inflateEnd();

    return resultArray;
  }

  /**
   * Deflates all of aOrigBytes into aBufSend with a single Z_FINISH call, so aBufSend must be
   * large enough for the whole stream; the getAvailIn and getAvailOut checks confirm that the full
   * arrays were registered. The result is a copy trimmed to total_out.
   */
  private static byte[] compress3(byte[] aBufSend, byte[] aOrigBytes) {
    Deflater deflate = new Deflater();
    deflate.setInput(aOrigBytes);
    if (deflate.getAvailIn() != aOrigBytes.length) return null;
    deflate.setOutput(aBufSend);
    if (deflate.getAvailOut() != aBufSend.length) return null;

    int err;
    // Window bits of -15 select raw deflate, matching the -15 that uncompress and
    // uncompressStreaming pass to the inflater.
    deflate.init(JZlib.Z_DEFAULT_COMPRESSION, -15);

    err = deflate.deflate(JZlib.Z_FINISH);
    if (err != JZlib.Z_STREAM_END) {
      deflate.deflateEnd();
      return null;
    }

    int totalOut = (int) deflate.total_out;
    byte[] resultArray = new byte[totalOut];
    System.arraycopy(aBufSend, 0, resultArray, 0, totalOut);
    deflate.deflateEnd();

    return resultArray;
  }

  /**
   * Runs four file stages in order, each reading the file the previous one wrote: deflate the
   * input into the zipped path, copy it into the padded path after 10 random letters,
   * Base64-encode that into the base64 path, then write the export file with the first 6 Base64
   * characters moved to the end. An exception in a stage, or a cancellation between stages,
   * returns at once without deleting the staged files.
   */
  public static void mangleStreaming(String aUncompressedDatafile,
                                     String aExportDatafile,
                                     FilePathHelper aFilePathHelper,
                                     Cancelable aCancelable) {

    int bufferSize = 1024*4;
    byte[] src = new byte[bufferSize];
    byte[] dst = new byte[bufferSize];
    File inputFile = new File(aUncompressedDatafile);
    File outputFile;

    Deflater deflate = new Deflater();
    deflate.next_in = src;
    deflate.next_out = dst;

    // Uses the same raw deflate settings as compress3.
    deflate.init(JZlib.Z_DEFAULT_COMPRESSION, -15);

    if (aCancelable.isCancelled()) return;
    int bytes_read;
    InputStream inputStream = null;
    FileOutputStream outputStream = null;
    try {
      inputStream = new FileInputStream(inputFile);
      outputFile = new File(aFilePathHelper.getCloudUpSyncZippedFilePath());
      outputStream = new FileOutputStream(outputFile);
      do {
        // At end of file, read returns -1, which switches the flush mode to Z_FINISH with no input
        // so the deflater writes its final block.
        bytes_read = inputStream.read(src);
        int flush;
        if (bytes_read == -1) {
          flush = JZlib.Z_FINISH;
        } else {
          flush = JZlib.Z_NO_FLUSH;
        }
        deflate.avail_in = bytes_read>0 ? bytes_read : 0;
        deflate.next_in = src;
        deflate.next_in_index = 0;
        // Deflate repeats while it fills the whole 4 KB output buffer, since a full buffer means
        // more output may be pending; bufferSize - avail_out is the number of bytes produced by
        // this call, for example 4096 - 1000 = 3096.
        do {
          deflate.setOutput(dst);
          deflate.deflate(flush);

          outputStream.write(dst, 0, bufferSize - deflate.avail_out);
        } while (deflate.avail_out == 0);
      } while (!deflate.finished());
    } catch (Exception e) {
      e.printStackTrace();
      return;
    } finally {
      if (inputStream != null) {
        try { inputStream.close(); } catch (Exception e2) {}
      }
      if (outputStream != null) {
        try { outputStream.close(); } catch (Exception e2) {}
      }
    }

    // In debug builds the zipped file is read back, inflated and logged as text to check the first
    // stage.
    if (CLZApplication.DEBUG) {
      try {
        outputFile = new File(aFilePathHelper.getCloudUpSyncZippedFilePath());
        InputStream lZippedStream = new FileInputStream(outputFile);
        byte[] lZippedBytes = IOUtils.toByteArray(lZippedStream);

        Log.d(LOG, "UNCOMPRESSED:\n" + new String(uncompress(lZippedBytes), "utf-8"));
      } catch (IOException e) {
        e.printStackTrace();
        System.out.println("KAPOT");
        return;
      }
    }

    if (aCancelable.isCancelled()) return;

    byte[] buf = new byte[bufferSize];
    byte[] lPaddedBytes = new byte[10];

    long seed = System.currentTimeMillis();
    Random random = new Random(seed);

    // Uses the same padding rule as mangledString, drawn from a fresh clock-seeded generator.
    for (int i=0; i<10; i++) lPaddedBytes[i] = (byte) ('A' + (random.nextInt() & 0x17));

    FileInputStream lZippedStream = null;
    FileOutputStream lPaddedOutputStream = null;
    try {
      outputFile = new File(aFilePathHelper.getCloudUpSyncZippedFilePath());
      lZippedStream = new FileInputStream(outputFile);
      outputFile = new File(aFilePathHelper.getCloudUpSyncPaddedFilePath());
      lPaddedOutputStream = new FileOutputStream(outputFile);
      // The padding goes first, then the deflated bytes are copied after it unchanged.
      lPaddedOutputStream.write(lPaddedBytes);
      int read;
      while ((read = lZippedStream.read(buf)) != -1) {
        lPaddedOutputStream.write(buf, 0, read);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    } finally {
      try {
        if (lZippedStream != null) lZippedStream.close();
        if (lPaddedOutputStream != null) lPaddedOutputStream.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (aCancelable.isCancelled()) return;

    // Integer.MAX_VALUE as the line length, with an empty separator, keeps the Base64 output as
    // one unbroken line, matching mangledString.
    int lLineSep = Integer.MAX_VALUE;

    byte[] b64buf = new byte[bufferSize];

    FileInputStream lPaddedStream = null;
    Base64OutputStream lBase64OutputStream = null;
    try {
      outputFile = new File(aFilePathHelper.getCloudUpSyncPaddedFilePath());
      lPaddedStream = new FileInputStream(outputFile);
      outputFile = new File(aFilePathHelper.getCloudUpSyncBase64FilePath());
      lBase64OutputStream = new Base64OutputStream(
          new FileOutputStream(outputFile),
          true, lLineSep, new byte[0]);

      int read;
      while ((read = lPaddedStream.read(b64buf)) != -1) {
        lBase64OutputStream.write(b64buf, 0, read);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    } finally {
      try {
        if (lPaddedStream != null) lPaddedStream.close();
        if (lBase64OutputStream != null) lBase64OutputStream.close();
      } catch (Exception e) {
      }
    }

    if (aCancelable.isCancelled()) return;

    byte[] bufBase64 = new byte[bufferSize];

    // Holds the first 6 Base64 characters, which are written after everything else.
    byte[] preExtFiveBytes = new byte[6];
    FileOutputStream lExportOutputStream = null;
    try {
      outputFile = new File(aFilePathHelper.getCloudUpSyncBase64FilePath());
      lPaddedStream = new FileInputStream(outputFile);
      outputFile = new File(aExportDatafile);
      lExportOutputStream = new FileOutputStream(outputFile);
      lPaddedStream.read(preExtFiveBytes, 0, 6);
      while (true) {
        bytes_read = lPaddedStream.read(bufBase64, 0, bufferSize);
        if (bytes_read == -1) break;
        lExportOutputStream.write(bufBase64, 0, bytes_read);
      }
      lExportOutputStream.write(preExtFiveBytes);
    } catch (IOException e) {
      e.printStackTrace();
      // A failed copy removes the partial export file so no truncated output is left behind.
      new File(aExportDatafile).delete();
      return;
    } finally {
      try {
        if (lPaddedStream != null) lPaddedStream.close();
        if (lExportOutputStream != null) lExportOutputStream.close();
      } catch (Exception e) {
      }
    }

    // ENSURE TO DELETE AFTER FINISHED!!!!
    if (!CLZApplication.DEBUG) {
      // The staged files are removed only outside debug builds, so in debug they remain for
      // inspection; the XML path, which this method does not write, is deleted too.
      new File(aFilePathHelper.getCloudUpSyncXMLFilePath()).delete();
      new File(aFilePathHelper.getCloudUpSyncZippedFilePath()).delete();
      new File(aFilePathHelper.getCloudUpSyncPaddedFilePath()).delete();
      new File(aFilePathHelper.getCloudUpSyncBase64FilePath()).delete();
    }
  }

  /**
   * Inflates a raw deflate file into destinationPath through an InflaterInputStream built on an
   * inflater initialised with -15. Cancellation is checked after each chunk is written, so a
   * cancelled run leaves a partial output file.
   */
  private static void uncompressStreaming(File sourceFile,
                                          File destinationPath,
                                          Cancelable aCancelable) throws IOException {
    System.out.println("Unzip starting");

    Inflater inflater = new Inflater();
    inflater.init(-15);
    InflaterInputStream in = null;
    BufferedOutputStream dest = null;
    try {
      byte[] levelTextBuffer = new byte[8192];

      in = new InflaterInputStream(new FileInputStream(sourceFile), inflater);
      dest = new BufferedOutputStream(new FileOutputStream(destinationPath));
      int len;
      while ((len = in.read(levelTextBuffer)) != -1) {
        dest.write(levelTextBuffer, 0, len);
        if (aCancelable.isCancelled()) break;
      }
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (dest != null) {
          dest.flush();
          dest.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    System.out.println("Unzip complete");
  }

  /**
   * Base64-decodes the stream into tmpEncodedFile, then, unless cancelled, inflates that file into
   * destFile. I/O errors propagate to the caller after the streams are closed.
   */
  public static void unmangleStreaming(BufferedInputStream is,
                                       File tmpEncodedFile,
                                       File destFile,
                                       Cancelable cancelable) throws IOException {

    byte lBuf[] = new byte[8192];
    Base64OutputStream lBase64ECodedOutputStream = null;
    FileOutputStream lFileOutputStream = null;

    System.out.println("Decode starting");
    try {
      lFileOutputStream = new FileOutputStream(tmpEncodedFile);
      // do not encode, we will call decode!
      lBase64ECodedOutputStream = new Base64OutputStream(lFileOutputStream, false, 76, Base64.getChunkSeparator());
      int read;
      while ((read = is.read(lBuf, 0, lBuf.length)) != -1) {
        lBase64ECodedOutputStream.write(lBuf, 0, read);
        if(cancelable.isCancelled()) break;
      }
    } finally {
      try {
        // Closing the Base64 stream first flushes any final decoded bytes into the file before the
        // file stream itself is closed.
        if (lBase64ECodedOutputStream != null) lBase64ECodedOutputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      try {
        if (lFileOutputStream != null) lFileOutputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // A cancelled decode skips inflation and leaves tmpEncodedFile partly written.
    if (cancelable.isCancelled()) return;
    System.out.println("Decode complete");
    uncompressStreaming(tmpEncodedFile, destFile, cancelable);
  }
}
