/*
 * Static helpers that read FLAC stream metadata with ExoPlayer classes: ID3 tags peeked from an
 * ExtractorInput, and a seek table read out of a metadata block.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.extractor.Id3Peeker;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;
import java.util.Arrays;

public final class BoxParser {
    public static Metadata parseMetadata(ExtractorInput input, boolean ignoreBlock) throws IOException {
        Id3Decoder.FramePredicate filter;
        // A null predicate lets the ID3 decoder keep every frame; NO_FRAMES_PREDICATE makes it
        // keep none.
        if (ignoreBlock) {
            filter = null;
        } else {
            filter = Id3Decoder.NO_FRAMES_PREDICATE;
        }
        Metadata metadata = new Id3Peeker().peekId3Data(input, filter);
        // Null and empty metadata both come back as null, so callers test only for null.
        if (metadata == null || metadata.length() == 0) {
            return null;
        }
        return metadata;
    }

    public static FlacStreamMetadata.SeekTable parseIndex(ParsableByteArray atomData) {
        // Skips the first header byte; the 24-bit block length that follows fixes where the block
        // ends.
        atomData.skipBytes(1);
        int length = atomData.readUnsignedInt24();
        long endPosition = ((long) atomData.getPosition()) + ((long) length);
        // Each seek point takes 18 bytes
        int i = length / 18;
        long[] sampleNumbers = new long[i];
        long[] offsets = new long[i];
        int index = 0;
        // Example: length 54 gives three points; if the second starts with sample number -1, the
        // arrays are cut to one entry and the skip below jumps over the rest of the block.
        while (true) {
            if (index >= i) {
                break;
            }
            long sampleNumber = atomData.readLong();
            if (sampleNumber == -1) {
                sampleNumbers = Arrays.copyOf(sampleNumbers, index);
                offsets = Arrays.copyOf(offsets, index);
                break;
            }
            sampleNumbers[index] = sampleNumber;
            offsets[index] = atomData.readLong();
            atomData.skipBytes(2);
            index++;
        }
        atomData.skipBytes((int) (endPosition - ((long) atomData.getPosition())));
        return new FlacStreamMetadata.SeekTable(sampleNumbers, offsets);
    }
}
