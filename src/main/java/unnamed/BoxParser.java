package unnamed;

import java.util.Arrays;

public final class BoxParser {
    /**
     * With ignoreBlock set, no frame filter is used. Empty or missing metadata gives null.
     */
    public static TagMetadata parseMetadata(InputSource input, boolean ignoreBlock) {
        FrameFilter filter;
        if (ignoreBlock) {
            filter = null;
        } else {
            filter = TagDecoder.NO_FRAMES;
        }
        TagMetadata metadata = new TagPeeker().peek(input, filter);
        if (metadata == null || metadata.entryCount() == 0) {
            return null;
        }
        return metadata;
    }

    public static SeekPoints parseIndex(DataReader atomData) {
        atomData.skip(1);
        // A 24-bit block length follows one skipped byte.
        int length = atomData.readInt24();
        long endPosition = ((long) atomData.position()) + ((long) length);
        // Each seek point takes 18 bytes
        int i = length / 18;
        long[] sampleNumbers = new long[i];
        long[] offsets = new long[i];
        int index = 0;
        while (true) {
            if (index >= i) {
                break;
            }
            long sampleNumber = atomData.readLong();
            // A sample number of -1 ends the table, and the arrays are trimmed to the points read.
            if (sampleNumber == -1) {
                sampleNumbers = Arrays.copyOf(sampleNumbers, index);
                offsets = Arrays.copyOf(offsets, index);
                break;
            }
            sampleNumbers[index] = sampleNumber;
            offsets[index] = atomData.readLong();
            atomData.skip(2);
            index++;
        }
        // Always ends at the block end, including any bytes left over past the last whole point.
        atomData.skip((int) (endPosition - ((long) atomData.position())));
        return new SeekPoints(sampleNumbers, offsets);
    }
}
