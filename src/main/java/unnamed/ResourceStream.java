/*
 * Reads one resource as a bounded slice of a packed data file. On first use, loadIndex parses the
 * index file into static tables. locate turns a resource id into a file number, a start offset and
 * a length, and the constructor opens that file, or reuses a stream on it, and skips to the start.
 * read stops at the slice end. close parks the underlying stream so the next reader in the same
 * file can skip forward instead of reopening.
 */
package unnamed;

import com.ea.sdk.SDKMIDlet;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceStream extends InputStream {

    private static boolean indexLoaded = false;
    private static int entryCount;
    private static int offsetWidth;
    private static int slotCount;
    private static int[] entryIds;
    private static int[][] entryOffsets;
    private static int recordCount;
    private static boolean[][] present;
    private static int[] recordOffsets;
    private static int[][] recordSlots;

    /**
     * A single parked stream with its file id, variant and absolute position, shared by every
     * instance.
     */
    private static InputStream cachedStream = null;
    private static int cachedId = -1;
    private static int cachedPos = -1;
    private static int cachedVariant = -1;

    private InputStream stream;
    private int pos = 0;
    private int offset;
    private int length;
    private int fileId;
    private int variant;
    private String path;

    // Reads an unsigned little-endian value of the given byte size.
    private static int readLittleEndian(InputStream in, int size) throws IOException {
        int val = 0;
        // Bytes are assembled low byte first: size 2 reading 0x34 then 0x12 gives 0x1234.
        int bits = size << 3;
        for (int i = 0; i < bits; i += 8) {
            val |= (in.read() & 0xff) << i;
        }
        return val;
    }

    private static void loadIndex() {
        InputStream in = SDKMIDlet.instance.getClass()
                .getResourceAsStream(new StringBuffer().append("/").append(Resources.resourceDir).append("index").toString());

        try {
            readLittleEndian(in, 1);

            entryCount = readLittleEndian(in, 2);
            offsetWidth = readLittleEndian(in, 1);
            slotCount = readLittleEndian(in, 1);

            entryIds = new int[entryCount];
            // Each entry keeps slotCount + 1 offsets; locate reads only offset 0.
            entryOffsets = new int[entryCount][slotCount + 1];

            for (int entry = 0; entry < entryCount; ++entry) {
                entryIds[entry] = readLittleEndian(in, 2);
                for (int slot = 0; slot < slotCount + 1; ++slot) {
                    entryOffsets[entry][slot] = readLittleEndian(in, offsetWidth);
                }

                readLittleEndian(in, offsetWidth);
            }

            recordCount = readLittleEndian(in, 2);

            // The mask rounds slotCount up to whole bytes: 10 slots need 2.
            int maskBytes = slotCount / 8;
            if (slotCount % 8 > 0) {
                ++maskBytes;
            }

            present = new boolean[recordCount][slotCount];
            recordOffsets = new int[recordCount];
            recordSlots = new int[recordCount][];

            for (int record = 0; record < recordCount; ++record) {
                int mask = readLittleEndian(in, maskBytes);
                int presentCount = 0;
                for (int slot = 0; slot < slotCount; ++slot) {
                    present[record][slot] = (mask & 1 << slot) != 0;
                    if (present[record][slot]) {
                        ++presentCount;
                    }
                }

                recordOffsets[record] = readLittleEndian(in, offsetWidth);
                recordSlots[record] = new int[presentCount];

                int next = 0;
                for (int slot = 0; slot < slotCount; ++slot) {
                    if (present[record][slot]) {
                        recordSlots[record][next++] = readLittleEndian(in, offsetWidth);
                    }
                }
            }
            in.close();
        } catch (IOException e) {
        }
        indexLoaded = true;
    }

    // Returns {file index, offset, size, variant} for the given id.
    private static int[] locate(int id) {
        // A resource id indexes recordOffsets directly to give its start offset.
        int versionOffset = recordOffsets[id];
        int idx = 0;

        // Finds the first entry after index 0 whose id reaches id while the previous entry's id is
        // below it; if none matches, idx stays 0. With entryIds {5, 12}, ids 7 and 12 give 1 and
        // id 3 gives 0.
        for (int i = 0; i < entryCount; ++i) {
            if (entryIds[i] >= id && i > 0 && entryIds[i - 1] < id) {
                idx = i;
                break;
            }
        }

        int size = 0;
        // An id equal to its entry's id ends at that entry's first offset. Otherwise the slice
        // runs to the next record's offset, and the last record gets size 0.
        if (id == entryIds[idx]) {
            size = entryOffsets[idx][0] - versionOffset;
        } else {
            ++id;
            if (id < recordCount) {
                size = recordOffsets[id] - versionOffset;
            }
        }

        return new int[]{idx, versionOffset, size, 0};
    }

    public static byte[] loadBytes(int id) {
        try {
            ResourceStream stream = new ResourceStream(id);
            // Reads the slice into an array of exactly its length; an IOException gives null.
            byte[] data = new byte[stream.length];
            stream.read(data);
            stream.close();
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public static Image loadImage(int id) {
        try {
            ResourceStream stream = new ResourceStream(id);
            // Closing in finally parks the stream for reuse; any Throwable, decode errors
            // included, yields null.
            try {
                return Resources.decodeImage(stream);
            } finally {
                stream.close();
            }
        } catch (Throwable e) {
            return null;
        }
    }

    private ResourceStream(int pageId) throws IOException {
        if (!indexLoaded) {
            loadIndex();
        }

        int[] info = locate(pageId);
        fileId = info[0];
        offset = info[1];
        length = info[2];
        variant = info[3];

        path = (new StringBuffer()).append("/").append(Resources.resourceDir).append("df").append(fileId).append("_").append(variant).toString();
        // Reuse the stream left open by the previous reader when it can be skipped forward.
        if (cachedStream != null && fileId == cachedId && cachedVariant == variant && cachedPos <= offset) {
            stream = cachedStream;
            cachedStream = null;
            Resources.skipBytes(stream, offset - cachedPos);
        } else {
            stream = SDKMIDlet.instance.getClass().getResourceAsStream(path);
            if (offset > 0) {
                Resources.skipBytes(stream, offset);
            }
        }

        pos = 0;
    }

    /**
     * The own stream is not closed but parked at its absolute position offset + pos; a different
     * stream parked earlier is closed, so at most one stays open.
     */
    public final void close() throws IOException {
        if (cachedStream != null && cachedStream != stream) {
            cachedStream.close();
        }

        cachedStream = stream;
        cachedId = fileId;
        cachedPos = offset + pos;
        cachedVariant = variant;
    }

    public final int read() throws IOException {
        // Reads past length bytes return -1 even though the file goes on.
        if (pos >= length) {
            return -1;
        }
        ++pos;
        return stream.read();
    }

    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    public final int read(byte[] buffer, int off, int len) throws IOException {
        if (pos >= length) {
            return -1;
        }
        // Clamps to what is left: with length 10 and pos 8, a request for 5 reads at most 2 bytes.
        if (pos + len > length) {
            len = length - pos;
        }

        int count;
        if ((count = Resources.readBytes(stream, buffer, off, len)) != -1) {
            pos += count;
        }
        return count;
    }

    public final int available() {
        return length - pos;
    }

    public final long skip(long n) throws IOException {
        long skipped;
        if ((skipped = Resources.skipStream(stream, n)) > 0L) {
            pos = (int) (pos + skipped);
        }

        return skipped;
    }

    public final void reset() throws IOException {
        // Closes the file and opens it again, then skips to the slice start, instead of rewinding
        // the current stream.
        stream.close();
        stream = SDKMIDlet.instance.getClass().getResourceAsStream(path);
        Resources.skipBytes(stream, offset);
        pos = 0;
    }
}
