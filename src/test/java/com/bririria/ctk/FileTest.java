/*
 * Builds Intel HEX files in a temporary directory and reads them through the IntelHex reader.
 * record() writes each record with its checksum, and write() puts the records into one file, which
 * the reader turns into data blocks and a metadata tree. The tests check how neighbouring records
 * are merged into blocks, which attributes and children appear, and which files or names are
 * refused.
 */
package com.bririria.ctk;

import static com.bririria.ctk.Sim.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 12: reading an Intel HEX file. */
class FileTest {
	@TempDir
	Path dir;

	/** One record, with its checksum. */
	static String record(int address, int type, int... data) {
		// The header holds the data byte count, a 16-bit address and the record type, all as
		// upper-case hex.
		StringBuilder line = new StringBuilder(String.format(":%02X%04X%02X", data.length, address, type));
		// Adding the whole address as well as its high byte works, because only the low 8 bits of
		// the sum are kept: 0x100 adds 0 mod 256.
		int sum = data.length + (address >> 8) + address + type;
		for (int b : data) {
			line.append(String.format("%02X", b));
			sum += b;
		}
		// The checksum is the two's complement of the sum's low byte, so that all bytes of the
		// record add up to 0 mod 256. For record(0x100, 0, 1, 2, 3) the sum is 0x10A, giving 0xF6.
		return line.append(String.format("%02X%n", -sum & 0xFF)).toString();
	}

	Path write(String... records) throws Exception {
		return Files.writeString(dir.resolve("program.hex"), String.join("", records));
	}

	@Test
	void readsBlocksAndMetadata() throws Exception {
		// Records at 0x100 (three bytes) and 0x103 (one byte) are contiguous and become one block,
		// while 0x200 starts a second. The type 5 record gives start address 0x00000100, and type
		// 1 ends the file, for five records in all.
		Path hex = write(record(0x100, 0, 1, 2, 3), record(0x103, 0, 4), record(0x200, 0, 9), record(0, 5, 0, 0, 1, 0), record(0, 1));
		assertEquals("IntelHex", cm().getFileReaderTypes().getItem(0));
		FileContents contents = cm().getFileReader("IntelHex").read(hex.toString());
		FileDataBlockList blocks = contents.getDataBlocks();
		assertEquals(2, blocks.getLength());
		FileDataBlock first = blocks.getItem(0);
		assertEquals(0x100, first.getAttributes().getItem("address").getIntValue());
		int[] data = new int[3];
		// Reading three words from offset 1 gives 2, 3, 4, which spans both merged records.
		first.getData(1, 3, data);
		assertArrayEquals(new int[] {2, 3, 4}, data);
		assertEquals(9, blocks.getItem(1).getDataWord(0));
		FileMetadata root = contents.getMetadata().getItem(0);
		FileAttribute path = root.getAttributes().getItem("path");
		assertTrue(path.isString());
		assertEquals(hex.toString(), path.getStringValue());
		assertEquals(5, root.getAttributes().getItem("records").getIntValue());
		FileMetadata start = root.getChildren().getItem("StartAddress");
		assertEquals(0x100, start.getAttributes().getItem(0).getIntValue());
		assertEquals("linear", start.getAttributes().getItem("type").getStringValue());
	}

	@Test
	void badFilesAndNamesAreRefused() throws Exception {
		FileReader reader = cm().getFileReader("IntelHex");
		fails("CTK_E_UNKNOWN_NAME", () -> cm().getFileReader("Srec"));
		fails("CTK_E_FILE", () -> reader.read(dir.resolve("missing.hex").toString()));
		String good = record(0x100, 0, 1, 2);
		// Changing a data byte without changing the checksum makes the record fail its check.
		fails("CTK_E_FILE", () -> reader.read(write(good.replace("0102", "0103")).toString()));
		FileMetadata root = reader.read(write(good).toString()).getMetadata().getItem("IntelHex");
		fails("CTK_E_UNKNOWN_NAME", () -> root.getAttributes().getItem("checksum"));
		// With no type 5 record the root has no StartAddress child, and it never has a checksum
		// attribute.
		fails("CTK_E_UNKNOWN_NAME", () -> root.getChildren().getItem("StartAddress"));
	}
}
