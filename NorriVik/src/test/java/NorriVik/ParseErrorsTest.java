/*
 * Tests how the assembler plug-in's Main reads an error-description file and turns assembler
 * output text into errors on a unit's processor state. Each test starts from a fresh errors file
 * loaded into errorHash, feeds parseErrors some output, and reads back the stored errors.
 */
package NorriVik;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Iterator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import quavilix.core.Program;
import quavilix.core.ProcessorState;
import quavilix.core.Unit;

class ParseErrorsTest {
	Main compiler = new Main();
	Unit unit;

	@BeforeEach
	void loadErrorTexts() throws Exception {
		unit = Program.open("parse.asm", "x\n");
		// The hash and the file are assigned after initialize, so loadErrorsDef reads these
		// values.
		compiler.initialize(Program.controller(), unit);
		compiler.errorHash = new Hashtable();
		compiler.errorDescFile = new File(Program.folder, "ERRORS.TXT");
		// Three entries carry a number right-aligned in three columns; the line "short" has no
		// number and is not counted, which is why the test expects a size of 3.
		Files.writeString(compiler.errorDescFile.toPath(), "  1 Cannot read\n 10 Unknown directive\n123 Wide number\nshort\n");
		compiler.loadErrorsDef();
	}

	@AfterEach
	void close() throws Exception {
		Program.closeAll();
	}

	String errors() {
		String errors = "";
		for (Iterator i = unit.getProcessorState().getErrors(); i.hasNext();) {
			ProcessorState.ProcessorError error = (ProcessorState.ProcessorError) i.next();
			// Each error renders as "line:column description;", so no errors gives "".
			errors += error.line + ":" + error.column + " " + error.description + ";";
		}
		return errors;
	}

	@Test
	void pass2ErrorsCarryLineColumnAndPaddedNumbersText() {
		assertEquals(3, compiler.errorHash.size());
		compiler.parseErrors("ASCALM 1.0\nPass 2\nError 12:7 123\nError 4:2 10\nStatistics\n3 lines\n");
		// Error 4:2 is expected before 12:7, the reverse of input order; number 10 maps to
		// "Unknown directive" and 123 to "Wide number".
		assertEquals("4:2 Unknown directive;12:7 Wide number;", errors());
	}

	@Test
	void aFatalLineStopsTheReport() {
		compiler.parseErrors("Fatal: 1, IOError: gone.asm\nPass 2\nError 4:2 10\nStatistics\n");
		// The fatal number 1 maps to "Cannot read", the name after "IOError:" is appended, the
		// position is -1:-1, and the later Error line is not reported.
		assertEquals("-1:-1 Cannot read : gone.asm;", errors());
	}
}
