/*
 * Holds text as bytes in one of two encodings. Encoding 0 stores each character as a big-endian
 * byte pair; encoding 1 stores one byte per character, and values above 127 are mapped through
 * Resources.decodeChar when read or widened. charAt reads either layout starting at offset. concat
 * builds a new array through copyChars and widens to two bytes when the encodings differ. Only the
 * low seven bits of encoding count as the type.
 */
package unnamed;

public final class CompactString
{
    byte[] data;
    /**
     * Index in data of the first character's first byte.
     */
    int offset;
    /**
     * Character count, not byte count. It is stored as a short, so the constructors truncate
     * counts above 32767.
     */
    short length;
    /**
     * 0 means two bytes per character and 1 means one. Readers mask it with 127.
     */
    byte encoding;
    
    // Copies count characters, widening single-byte text to two bytes when the target encoding needs it.
    private static int copyChars(final byte[] src, final int srcOffset, final byte[] dest, int destOffset, final short count, final int srcEncoding, final int destEncoding) {
        // Returns the bytes written: 2 per character when dest is encoding 0, otherwise 1.
        final int byteCount = (destEncoding == 0) ? (count << 1) : count;
        // The raw copy moves byteCount bytes. concat never pairs a two-byte source with a one-byte
        // target, so widening is the only conversion it needs.
        if (srcEncoding == destEncoding || (srcEncoding == 1 && destEncoding != 0)) {
            System.arraycopy(src, srcOffset, dest, destOffset, byteCount);
        }
        else {
            for (int i = srcOffset; i < srcOffset + count; ++i) {
                short value;
                if ((value = (short)(src[i] & 0xFF)) > 127) {
                    value = Resources.decodeChar(value);
                }
                dest[destOffset++] = (byte)(value >> 8);
                dest[destOffset++] = (byte)value;
            }
        }
        return byteCount;
    }
    
    public CompactString() {
    }
    
    /**
     * One byte per char. The cast keeps only the low byte of each char.
     */
    public CompactString(final String s) {
        this.encoding = 1;
        this.offset = 0;
        this.length = (short)s.length();
        this.data = new byte[this.length];
        for (int i = 0; i < this.length; ++i) {
            this.data[i] = (byte)s.charAt(i);
        }
    }
    
    /**
     * Copies count chars, starting at start, as big-endian byte pairs.
     */
    public CompactString(final char[] chars, final int start, final int count) {
        this.encoding = 0;
        this.offset = 0;
        this.length = (short)count;
        this.data = new byte[count << 1];
        for (int i = 0; i < count; ++i) {
            final int pos = i << 1;
            this.data[pos] = (byte)(chars[start + i] >> 8);
            this.data[pos + 1] = (byte)chars[start + i];
        }
    }
    
    /**
     * index counts characters. In encoding 0 it reads the byte pair at offset + 2 * index.
     */
    final short charAt(final int index) {
        if ((this.encoding & Byte.MAX_VALUE) == 0x0) {
            final int pos = this.offset + (index << 1);
            return (short)((this.data[pos] & 0xFF) << 8 | (this.data[pos + 1] & 0xFF));
        }
        return (short)(this.data[this.offset + index] & 0xFF);
    }
    
    /**
     * Keeps this encoding when the two match or when other is one-byte. E.g. one-byte "ab" plus
     * three two-byte characters gives encoding 0, length 5 and 10 bytes, with "ab" widened into
     * the first 4.
     */
    public final CompactString concat(final CompactString other) {
        final byte thisEncoding = (byte)(this.encoding & Byte.MAX_VALUE);
        final byte otherEncoding = (byte)(other.encoding & Byte.MAX_VALUE);
        final CompactString result;
        (result = new CompactString()).length = (short)(this.length + other.length);
        result.offset = 0;
        if (thisEncoding == otherEncoding || otherEncoding == 1) {
            result.encoding = thisEncoding;
        }
        else {
            result.encoding = 0;
        }
        result.data = new byte[(result.encoding == 0) ? (result.length << 1) : result.length];
        // written is where the second string's bytes begin.
        final int written = copyChars(this.data, this.offset, result.data, 0, this.length, thisEncoding, result.encoding);
        copyChars(other.data, other.offset, result.data, written, other.length, otherEncoding, result.encoding);
        return result;
    }
    
    /**
     * One-byte values above 127 go through decodeChar. Two-byte values are used as they are.
     */
    public final String toString() {
        final StringBuffer sb = new StringBuffer(this.length);
        for (int i = 0; i < this.length; ++i) {
            final short value;
            sb.append((value = this.charAt(i)) > 127 && (this.encoding & Byte.MAX_VALUE) != 0x0 ? (char)Resources.decodeChar(value) : (char)value);
        }
        return sb.toString();
    }
    
    public final int size() {
        return this.length;
    }
    
    public final int encodingType() {
        return this.encoding & Byte.MAX_VALUE;
    }
    
    public final CompactString concatString(final String s) {
        return this.concat(new CompactString(s));
    }
}
