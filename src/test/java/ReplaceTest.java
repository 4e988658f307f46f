/*
 * Tests a command-line program, run as class test in a child JVM, that rewrites a text file in
 * place using pattern and replacement pairs from dic.xls in its working directory. Each test
 * builds the workbook and input inside a temporary folder, runs the program, then checks its exit
 * code, its captured output, the file contents and whether in.txt.tmp remains.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReplaceTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private String output;

	// Runs class test in its own JVM with the temporary folder as its working directory.
	private int run(String... args) throws Exception {
		// Five fixed slots (java binary, encoding flag, -cp, classpath, main class) come before
		// the program's own arguments.
		String[] cmd = new String[5 + args.length];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		// Keeps the child's stdout in UTF-8 so Korean output matches the UTF-8 decoding below.
		cmd[1] = "-Dsun.stdout.encoding=UTF-8";
		cmd[2] = "-cp";
		cmd[3] = System.getProperty("java.class.path");
		cmd[4] = "test";
		System.arraycopy(args, 0, cmd, 5, args.length);
		Process p = new ProcessBuilder(cmd).directory(dir.getRoot()).redirectErrorStream(true).start();
		// Output is drained before waitFor, with stderr merged in, so error messages are captured
		// too.
		output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return p.waitFor();
	}

	private void writeDic(String... entries) throws Exception {
		WritableWorkbook wb = Workbook.createWorkbook(new File(dir.getRoot(), "dic.xls"));
		WritableSheet sheet = wb.createSheet("dic", 0);
		sheet.addCell(new Label(1, 0, "pattern"));
		sheet.addCell(new Label(2, 0, "replacement"));
		// Entries come in pairs under a header row, so entries 2 and 3 land in row 2; an odd count
		// throws at entries[i + 1].
		for (int i = 0; i < entries.length; i += 2) {
			sheet.addCell(new Label(1, i / 2 + 1, entries[i]));
			sheet.addCell(new Label(2, i / 2 + 1, entries[i + 1]));
		}
		wb.write();
		wb.close();
	}

	private Path input(String content) throws Exception {
		return Files.writeString(dir.getRoot().toPath().resolve("in.txt"), content);
	}

	@Test
	public void rewritesFileWithDictionaryInRowOrder() throws Exception {
		// Rows apply in order: cat and cot become dog, then dog becomes 개.
		writeDic("c.t", "dog", "dog", "개", "사과", "apple");
		Path in = input("a cat and a cot\n사과 하나\n");
		assertEquals(0, run("in.txt"));
		String expected = "a 개 and a 개\napple 하나\n";
		assertEquals(expected, Files.readString(in));
		assertEquals(expected, output);
		assertTrue(!new File(dir.getRoot(), "in.txt.tmp").exists());
	}

	@Test
	public void checkedMistakesLeaveInputAlone() throws Exception {
		assertEquals(1, run());
		assertTrue(output.startsWith("에러1"));
		assertEquals(1, run("missing.txt"));
		assertTrue(output.startsWith("에러2"));

		Path in = input("cat\n");
		// No dic.xls exists yet here.
		assertEquals(1, run("in.txt"));
		assertTrue(output.startsWith("에러3"));
		assertEquals("cat\n", Files.readString(in));

		// The unbalanced parenthesis makes the pattern invalid.
		writeDic("c(t", "dog");
		run("in.txt");
		assertTrue(output.startsWith("에러6"));
		assertEquals("cat\n", Files.readString(in));
		assertTrue(new File(dir.getRoot(), "in.txt.tmp").exists());

		// A write error while the last buffered lines are flushed, as on a full disk.
		Path tmp = dir.getRoot().toPath().resolve("in.txt.tmp");
		Files.delete(tmp);
		// Writing to /dev/full fails with no space left.
		Files.createSymbolicLink(tmp, Path.of("/dev/full"));
		writeDic("c.t", "dog");
		run("in.txt");
		assertTrue(output.contains("에러6"));
		assertEquals("cat\n", Files.readString(in));
	}
}
