/*
 * Immutable record of a ZIP archive's central directory. It holds the end-of-central-directory
 * record buffer, the directory's start offset and byte size, its total entry count, and the
 * directory bytes. Static getters return each field of a given instance.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ZipCentralDirectory {
    public final ByteBuffer eocdBuffer;
    public final long cdOffset;
    public final long cdSize;
    public final long totalEntries;
    public final ByteBuffer cdBuffer;

    /**
     * Fields are set exactly as passed, with no validation or copying of the buffers.
     */
    public ZipCentralDirectory(ByteBuffer eocdBuffer, long cdOffset, long cdSize, long totalEntries, ByteBuffer cdBuffer, ZipParseContext parseContext) {
        this.eocdBuffer = eocdBuffer;
        this.cdOffset = cdOffset;
        this.cdSize = cdSize;
        this.totalEntries = totalEntries;
        this.cdBuffer = cdBuffer;
    }

    public static ByteBuffer getEocdBuffer(ZipCentralDirectory directory) {
        return directory.eocdBuffer;
    }

    public static long getCdOffset(ZipCentralDirectory directory) {
        return directory.cdOffset;
    }

    public static long getCdSize(ZipCentralDirectory directory) {
        return directory.cdSize;
    }

    public static long getTotalEntries(ZipCentralDirectory directory) {
        return directory.totalEntries;
    }

    public static ByteBuffer getCdBuffer(ZipCentralDirectory directory) {
        return directory.cdBuffer;
    }
}
