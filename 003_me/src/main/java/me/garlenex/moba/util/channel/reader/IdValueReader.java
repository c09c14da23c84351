/*
 * Finds the ZIP end record, follows its central directory offset back to the signing block, and
 * walks that block's length-prefixed pairs until one has the wanted id. Every read goes through
 * read, which returns little-endian buffers because both the ZIP records and the block store their
 * numbers that way.
 */
package me.garlenex.moba.util.channel.reader;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import me.garlenex.moba.util.channel.common.ChannelConstants;

/**
 * Reads an ID-value pair from the APK Signing Block (v2 scheme), which sits right before the ZIP
 * central directory.
 */
public class IdValueReader {
    private static final String APK_SIG_BLOCK_MAGIC = "APK Sig Block 42";

    /**
     * Returns null when the file has no signing block or no pair with that id.
     */
    public static String getStringValueById(File apkFile, int id) {
        try (RandomAccessFile raf = new RandomAccessFile(apkFile, "r")) {
            // The end record is at least 22 bytes long, so the backward scan starts 22 bytes from
            // the end; a file shorter than that ends the loop at once and yields null.
            long eocd = raf.length() - 22;
            while (eocd >= 0) {
                raf.seek(eocd);
                if (Integer.reverseBytes(raf.readInt()) == 0x06054b50) {
                    break;
                }
                eocd--;
            }
            if (eocd < 0) {
                return null;
            }
            raf.seek(eocd + 16);
            // Offset 16 of the end record holds where the central directory starts, as an unsigned
            // 32-bit value, hence the mask into a long.
            long cdOffset = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
            if (cdOffset < 24) {
                return null;
            }
            // The block ends with an 8-byte size followed by a 16-byte magic, so those 24 bytes
            // sit directly before the central directory.
            ByteBuffer footer = read(raf, cdOffset - 24, 24);
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!APK_SIG_BLOCK_MAGIC.equals(new String(magic, "US-ASCII")) || blockSize < 24 || blockSize > cdOffset - 8) {
                return null;
            }
            // The size does not count the 8-byte copy of itself at the block's start, so the pairs
            // begin at cdOffset - blockSize and stop before the footer. For example, cdOffset
            // 100000 and blockSize 4096 read 4072 bytes starting at 95904.
            ByteBuffer pairs = read(raf, cdOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                // A pair's length covers its 4-byte id plus its value. A length too short for the
                // id, or running past the buffer, ends the whole search with null rather than
                // skipping that pair.
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int pairId = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (pairId == id) {
                    return new String(value, ChannelConstants.CONTENT_CHARSET);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile raf, long offset, int length) throws Exception {
        byte[] bytes = new byte[length];
        raf.seek(offset);
        raf.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
