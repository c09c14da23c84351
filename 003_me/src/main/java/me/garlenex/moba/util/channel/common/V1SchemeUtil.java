/*
 * Reads, appends and removes a channel string at the end of an APK's ZIP comment. Each operation
 * finds the end-of-central-directory record with findEocd and reads the comment that follows it.
 * The write and delete operations then rewrite the record's 16-bit comment length to match the new
 * end of the file. containV1Signature separately reports whether the archive carries a v1
 * signature.
 */
package me.garlenex.moba.util.channel.common;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Channel kept in the APK's ZIP comment (which a v1 signature does not cover). The comment ends
 * with: channel bytes (UTF-8), their length as a little-endian short, V1_MAGIC.
 */
public class V1SchemeUtil {
    /**
     * Size of the record without its comment; the comment length sits at offset 20 within the
     * record.
     */
    private static final int EOCD_SIZE = 22;
    /**
     * The record's signature, compared as a little-endian int.
     */
    private static final int EOCD_SIGNATURE = 0x06054b50;

    public static boolean containV1Signature(File file) {
        try (ZipFile zip = new ZipFile(file)) {
            boolean manifest = zip.getEntry("META-INF/MANIFEST.MF") != null;
            boolean signature = false;
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                String name = e.nextElement().getName();
                // Any .SF file under META-INF counts; together with MANIFEST.MF, it marks a
                // v1-signed archive.
                if (name.startsWith("META-INF/") && name.endsWith(".SF")) {
                    signature = true;
                }
            }
            return manifest && signature;
        } catch (IOException e) {
            // A file that cannot be opened as a ZIP also returns false.
            return false;
        }
    }

    /**
     * @throws Exception when the file has no channel
     */
    public static String readChannel(File file) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] comment = readComment(raf, findEocd(raf));
            int length = channelLength(comment);
            if (length < 0) {
                throw new Exception("zip has no channel in its comment");
            }
            // For example, a comment holding only the channel "abc" is the bytes "abc", then 3 and
            // 0, then the magic, so start is 0.
            int start = comment.length - ChannelConstants.V1_MAGIC.length - ChannelConstants.SHORT_LENGTH - length;
            return new String(comment, start, length, ChannelConstants.CONTENT_CHARSET);
        }
    }

    /**
     * Appends channel to the ZIP comment in place.
     */
    public static void writeChannelForCp(File file, String channel) throws Exception {
        byte[] data = channel.getBytes(ChannelConstants.CONTENT_CHARSET);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            long eocd = findEocd(raf);
            byte[] comment = readComment(raf, eocd);
            int added = data.length + ChannelConstants.SHORT_LENGTH + ChannelConstants.V1_MAGIC.length;
            // The ZIP comment length is a 16-bit field, so the whole comment must stay within
            // 65535 bytes.
            if (comment.length + added > 0xffff) {
                throw new Exception("channel too long");
            }
            // Writing starts right after the existing comment. An earlier channel stays in place,
            // and readChannel then sees only the last one.
            raf.seek(eocd + EOCD_SIZE + comment.length);
            raf.write(data);
            raf.write(data.length & 0xff);
            // The length is written low byte first, matching how channelLength reads it.
            raf.write((data.length >> 8) & 0xff);
            raf.write(ChannelConstants.V1_MAGIC);
            // Cuts the file at the new end, so nothing follows the comment.
            raf.setLength(raf.getFilePointer());
            // The record's comment length is updated last, after the new bytes are in place.
            writeCommentLength(raf, eocd, comment.length + added);
        }
    }

    /**
     * Removes the channel from the ZIP comment; false when there was none.
     */
    public static boolean deleteChannel(File file) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            long eocd = findEocd(raf);
            byte[] comment = readComment(raf, eocd);
            int length = channelLength(comment);
            if (length < 0) {
                return false;
            }
            // Only the last channel is removed; comment bytes before it, including any earlier
            // channel, are kept.
            int kept = comment.length - length - ChannelConstants.SHORT_LENGTH - ChannelConstants.V1_MAGIC.length;
            raf.setLength(eocd + EOCD_SIZE + kept);
            writeCommentLength(raf, eocd, kept);
            return true;
        }
    }

    /**
     * Length of the channel at the end of the comment, or -1 when the comment carries none.
     */
    private static int channelLength(byte[] comment) {
        int magic = ChannelConstants.V1_MAGIC.length;
        int tail = magic + ChannelConstants.SHORT_LENGTH;
        if (comment.length < tail
                || !Arrays.equals(Arrays.copyOfRange(comment, comment.length - magic, comment.length), ChannelConstants.V1_MAGIC)) {
            return -1;
        }
        // Little-endian short: the bytes 0x05 then 0x00 give 5.
        int length = (comment[comment.length - tail] & 0xff) | ((comment[comment.length - tail + 1] & 0xff) << 8);
        // A length that would reach back past the start of the comment means there is no channel.
        return length + tail <= comment.length ? length : -1;
    }

    /**
     * Offset of the end-of-central-directory record.
     */
    static long findEocd(RandomAccessFile raf) throws IOException {
        long fileLength = raf.length();
        // Scans backwards from the last place a record can start, covering at most 65535 comment
        // bytes and stopping at offset 0.
        for (long offset = fileLength - EOCD_SIZE; offset >= 0 && offset >= fileLength - EOCD_SIZE - 0xffff; offset--) {
            raf.seek(offset);
            // readInt is big-endian, so the bytes are reversed before being compared with the
            // little-endian signature.
            if (Integer.reverseBytes(raf.readInt()) == EOCD_SIGNATURE) {
                raf.seek(offset + 20);
                int commentLength = Short.reverseBytes(raf.readShort()) & 0xffff;
                // A match counts only if its comment length ends exactly at the end of the file,
                // which skips signature bytes that happen to appear inside a comment.
                if (offset + EOCD_SIZE + commentLength == fileLength) {
                    return offset;
                }
            }
        }
        throw new IOException("not a zip file");
    }

    private static byte[] readComment(RandomAccessFile raf, long eocd) throws IOException {
        // Takes the comment to run to the end of the file, which findEocd guarantees for the
        // record it returns.
        byte[] comment = new byte[(int) (raf.length() - eocd - EOCD_SIZE)];
        raf.seek(eocd + EOCD_SIZE);
        raf.readFully(comment);
        return comment;
    }

    private static void writeCommentLength(RandomAccessFile raf, long eocd, int length) throws IOException {
        raf.seek(eocd + 20);
        raf.write(length & 0xff);
        raf.write((length >> 8) & 0xff);
    }
}
