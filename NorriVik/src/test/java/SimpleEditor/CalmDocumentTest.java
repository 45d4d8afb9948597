/*
 * Tests the SimpleEditor document of an .asm unit: the indent added on Enter, the table of lines
 * with their start and end offsets, and the error marks taken from a processor state. Every edit
 * runs on the Swing event thread through type, and each test closes all units afterwards.
 */
package SimpleEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import quavilix.core.Program;
import quavilix.core.ProcessorState;
import quavilix.core.Unit;

class CalmDocumentTest {
	Unit unit;
	CalmDocument document;

	@BeforeEach
	void open() throws Exception {
		unit = Program.open("document.asm", "");
		document = ((Main) unit.getEditor()).CD;
	}

	@AfterEach
	void close() throws Exception {
		Program.closeAll();
	}

	void type(int offset, String text) throws Exception {
		// Waits for the insert on the event thread, so the asserts see the finished edit; a
		// checked exception is rethrown unchecked to fail the test.
		SwingUtilities.invokeAndWait(() -> {
			try {
				document.insertString(offset, text, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	String lines() {
		String lines = "";
		Vector representation = document.getLineRepresentation();
		for (int i = 0; i < representation.size(); i++) {
			LigneRepresentation line = (LigneRepresentation) representation.get(i);
			lines += "(" + line.lineNumber + "," + line.startOffset + "," + line.endOffset + ")";
		}
		return lines;
	}

	@Test
	void enterKeepsTheIndentOfItsLineButNotOfABlankOne() throws Exception {
		type(0, " \tmove a");
		// The newline after " \tmove a" repeats that line's " \t" indent.
		type(8, "\n");
		assertEquals(" \tmove a\n \t", document.getSource());
		// A line holding only blanks gives no indent, so the newline at offset 2 adds nothing.
		type(0, "  \n");
		type(2, "\n");
		assertEquals("  \n\n \tmove a\n \t", document.getSource());
		assertEquals("", document.getSpaces(new Paragraphe("\n", 0)));
		assertEquals("", document.getSpaces(new Paragraphe("\t\t\n", 0)));
		assertEquals("\t ", document.getSpaces(new Paragraphe("\t mov a\n", 0)));
	}

	@Test
	void linesRunFromStartToTheirNewline() throws Exception {
		// An empty document still has one line, (1,0,0).
		assertEquals("(1,0,0)", lines());
		type(0, "ab\ncd");
		assertEquals("(1,0,2)(2,3,5)", lines());
		type(5, "\n");
		assertEquals("(1,0,2)(2,3,5)(3,6,6)", lines());
	}

	@Test
	void errorsMarkTheirLineAndTypingThereClearsTheMark() throws Exception {
		type(0, "one\ntwo\nthree\n");
		ProcessorState state = unit.getProcessorState();
		state.addNewError("Unknown directive", 3, 1);
		state.addNewError("Cannot read", -1, -1);
		document.showErrors(state);
		ListModel messages = ((JList) quavilix.core.Program.find(unit.getEditor().getPanel(), JList.class, null)).getModel();
		assertEquals("[Cannot read, Line 3: Unknown directive, Traitement terminé, 2 erreurs / messages]", messages.toString());
		assertEquals(8, document.textPane.getHighlighter().getHighlights()[0].getStartOffset());
		assertEquals(13, document.textPane.getHighlighter().getHighlights()[0].getEndOffset());
		// Offset 1 lies outside 8..13, so the mark stays; offset 10 lies inside it and removes it.
		type(1, "x");
		assertEquals(1, document.textPane.getHighlighter().getHighlights().length);
		type(10, "x");
		assertEquals(0, document.textPane.getHighlighter().getHighlights().length);
		state.removeAllErrors();
		document.showErrors(state);
		assertEquals("[Traitement terminé, 0 erreurs / messages]", messages.toString());
	}
}
