/*
 * Checks that MakeFile appends lines to an existing file and keeps what earlier instances wrote,
 * so three appends through two instances give three lines in order.
 */
package org.jallavia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MakeFileTest {

	@Test
	void appendsLinesToTheFile() throws Exception {
		File file = File.createTempFile("made", ".txt");
		new MakeFile(file.getPath()).append("first");
		MakeFile again = new MakeFile(file.getPath());
		again.append("second");
		again.append("third");
		assertEquals(Arrays.asList("first", "second", "third"), Files.readAllLines(file.toPath()));
	}
}
