package app.text;

/**
 * Rebuilds strings from packed lookup tables: the offset table gives each string's
 * range of positions, the index maps each position to a character in the data table.
 */
public class StringDecoder {
	private final static String[] charData = {
			""
	};
	private final static String[] charIndex = {
			""
	};
	private final static String[] offsetTable = {
			"\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0"
	};

	public static String decodeString(int index) {
		int segment = index / 4096;
		int offset = index % 4096;

		int nextSegment = (index + 1) / 4096;
		int nextOffset = (index + 1) % 4096;

		final String offsetString = offsetTable[segment];
		final String nextOffsetString = offsetTable[nextSegment];

		// each offset is stored as two chars: low 16 bits, then high 16 bits
		int startOffset = offsetString.charAt(offset * 2 + 0) | offsetString.charAt(offset * 2 + 1) << 16;
		int endOffset = nextOffsetString.charAt(nextOffset * 2 + 0) | nextOffsetString.charAt(nextOffset * 2 + 1) << 16;

		int dataChars = (endOffset - startOffset);

		final char[] dataBuf = new char[dataChars];

		for (int i = 0; i < dataChars; i++) {
			final int dataPos = startOffset + i;
			final int charIndexSegment = dataPos / 8192;
			final int charIndexOffset = dataPos % 8192;

			final int charDataOffset = charIndex[charIndexSegment].charAt(charIndexOffset);

			final int charDataSegment = charDataOffset / 8192;
			final int charDataSegmentOffset = charDataOffset % 8192;

			dataBuf[i] = charData[charDataSegment].charAt(charDataSegmentOffset);
		}

		return new String(dataBuf);
	}
}
