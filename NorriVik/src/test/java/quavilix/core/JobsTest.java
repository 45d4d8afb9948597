/*
 * Runs the jobs of the started program end to end, through its main window's menu items, file
 * choosers and dialogs, using the Program helpers. Dialog answers and file choices are set up
 * before the menu click that opens them, because the helpers poll for the next showing dialog on a
 * background thread. The tests cover startup loading, new, open and clone, editing, undo and redo,
 * save, close and quit prompts, processing, printing, and the about and help dialogs. Each test
 * closes all units afterwards.
 */
package quavilix.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static quavilix.core.Program.*;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.Document;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** One test a job of the program, run in the started program as a user runs it. */
class JobsTest {

	@AfterEach
	void closeUnits() throws Exception {
		// Unsaved units are answered with "Proceed", so the next test starts with no unit open.
		closeAll();
	}

	static JTextPane pane(Unit unit) {
		// Casts to SimplePanel, so it is used only for units whose editor is SimpleEditor.
		return ((SimpleEditor.SimplePanel) unit.getEditor().getPanel()).getTextPane();
	}

	static String read(File file) throws Exception {
		return Files.readString(file.toPath());
	}

	/** Types the text at the offset of the unit's SimpleEditor document, as the keyboard does. */
	static void type(Unit unit, int offset, String text) throws Exception {
		Document document = pane(unit).getDocument();
		SwingUtilities.invokeAndWait(() -> {
			try {
				// One character per insert at rising offsets, so each keystroke is its own edit:
				// "bc" at 1 inserts b at 1, then c at 2.
				for (int i = 0; i < text.length(); i++) document.insertString(offset + i, text.substring(i, i + 1), null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** Selects the method by its name and processes the unit; gives the panel's messages. */
	static String process(Unit unit, String method) throws Exception {
		for (Object each : unit.getMethods()) {
			// A name that matches no method leaves the method unchanged, and the assert below then
			// fails naming it.
			if (each.toString().equals(method)) unit.setMethod((Method) each);
		}
		assertEquals(method, unit.getMethod().toString());
		ListModel messages = ((JList) find(unit.getEditor().getPanel(), JList.class, null)).getModel();
		// The panel shows the results when the processing starts and again when it ends.
		int[] shown = { 0 };
		messages.addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {
				// Counts each added row starting with "Traitement"; the wait below needs two of
				// them.
				if (messages.getElementAt(e.getIndex0()).toString().startsWith("Traitement")) shown[0]++;
			}
			public void intervalRemoved(ListDataEvent e) {
			}
			public void contentsChanged(ListDataEvent e) {
			}
		});
		// menu clicks later on the event thread, so the listener is already attached when rows
		// arrive.
		menu("Process");
		until(() -> shown[0] == 2);
		String all = "";
		// One row per line, each ended by a newline.
		for (int i = 0; i < messages.getSize(); i++) all += messages.getElementAt(i) + "\n";
		return all;
	}

	@Test
	void startLoadsPluginsMethodsAndLog() throws Exception {
		// start creates the instance on its first call only, so the later start() gives the same
		// preferences.
		Herder herder = start().getHerder();
		assertNotNull(herder.getEditor("SimpleEditor"));
		assertNotNull(herder.getEditor("dormetro"));
		assertNotNull(herder.getProcessor("NorriVik"));
		assertNotNull(herder.getProcessor("WordCount"));
		assertEquals("[Assemble (ASCALM), Count lines, words and bytes]", herder.getMethods().toString());
		String log = read(start().getPreferences().logFile);
		assertTrue(log.contains("NorriVik.Main (processor) was sucessfully loaded"), log);
		assertTrue(log.contains("Quavilix finished startup"), log);
	}

	@Test
	void newPicksTheEditorByExtensionAndRefusesAnOpenFile() throws Exception {
		start();
		File asm = new File(folder, "new.asm");
		File txt = new File(folder, "new.txt");
		// The chooser answer is armed first; menu then opens the chooser it picks up.
		choose(asm);
		menu("New...");
		until(() -> controller().getFrontUnit() != null);
		assertTrue(asm.exists());
		// The .asm file gets SimpleEditor and the .txt file gets dormetro.
		assertEquals("SimpleEditor.Main", controller().getFrontUnit().getEditor().getClass().getName());
		choose(txt);
		menu("New...");
		// Waits on the file, not on a non-null unit, because a unit is already in front.
		until(() -> controller().getFrontUnit().getSourceFile().equals(txt));
		assertEquals("dormetro.Main", controller().getFrontUnit().getEditor().getClass().getName());
		choose(asm);
		var message = answer("OK");
		menu("New...");
		// Choosing a file that is already open shows a message and leaves new.txt in front.
		assertTrue(message.get(20, TimeUnit.SECONDS).contains("This file is already open"));
		assertEquals(txt, controller().getFrontUnit().getSourceFile());
	}

	@Test
	void openShowsTheFileAndCloneCopiesIt() throws Exception {
		var none = answer("OK");
		menu("Clone");
		// Clone with no unit open shows a message instead.
		assertTrue(none.get(20, TimeUnit.SECONDS).contains("Please open a unit first"));
		File file = new File(folder, "open.asm");
		Files.writeString(file.toPath(), "start:\tmove a,b\n\n; end\n");
		choose(file);
		menu("Open...");
		until(() -> controller().getFrontUnit() != null);
		// The opened text shows unchanged, blank line included.
		assertEquals("start:\tmove a,b\n\n; end\n", pane(controller().getFrontUnit()).getText());
		File copy = new File(folder, "copy.asm");
		choose(copy);
		menu("Clone");
		// Clone writes the copy and brings it to the front with the same text.
		until(() -> controller().getFrontUnit().getSourceFile().equals(copy));
		assertEquals("start:\tmove a,b\n\n; end\n", read(copy));
		assertEquals("start:\tmove a,b\n\n; end\n", pane(controller().getFrontUnit()).getText());
	}

	@Test
	void editingAsmIndentsStylesSearchesAndUsesTheClipboard() throws Exception {
		Unit unit = open("edit.asm", "");
		JTextPane pane = pane(unit);
		type(unit, 0, "\tmove a\n");
		// The newline after "\tmove a" adds "\t", so later text lands after that tab.
		assertEquals("\tmove a\n\t", pane.getText());
		// The Lila toggle switches the styling of Lila tags off and on.
		type(unit, pane.getText().length(), "\\title;Hi\n");
		javax.swing.text.StyledDocument styled = pane.getStyledDocument();
		int title = pane.getText().indexOf("Hi");
		// The colour of "Hi" while Lila styling is on; the first custom action toggles it.
		java.awt.Color lila = javax.swing.text.StyleConstants.getForeground(styled.getCharacterElement(title).getAttributes());
		javax.swing.Action toggle = (javax.swing.Action) unit.getEditor().getCustomActions().get(0);
		SwingUtilities.invokeAndWait(() -> toggle.actionPerformed(null));
		assertEquals(java.awt.Color.black, javax.swing.text.StyleConstants.getForeground(styled.getCharacterElement(title).getAttributes()));
		SwingUtilities.invokeAndWait(() -> toggle.actionPerformed(null));
		assertEquals(lila, javax.swing.text.StyleConstants.getForeground(styled.getCharacterElement(title).getAttributes()));
		// Proves the colours differ, so the two colour asserts above test something.
		assertFalse(lila.equals(java.awt.Color.black));
		// Search marks every match; closing its box clears them.
		javax.swing.Action search = (javax.swing.Action) unit.getEditor().getCustomActions().get(1);
		SwingUtilities.invokeAndWait(() -> search.actionPerformed(null));
		SimpleEditor.SearchBox box = null;
		for (java.awt.Window window : java.awt.Window.getWindows()) {
			if (window instanceof SimpleEditor.SearchBox && window.isShowing()) box = (SimpleEditor.SearchBox) window;
		}
		javax.swing.JTextField field = (javax.swing.JTextField) find(box, javax.swing.JTextField.class, null);
		javax.swing.JButton button = (javax.swing.JButton) find(box, javax.swing.JButton.class, "Chercher");
		// A second "move" makes the search find two matches.
		type(unit, pane.getText().length(), "move b");
		SwingUtilities.invokeAndWait(() -> {
			field.setText("move");
			button.doClick();
		});
		assertEquals(2, pane.getHighlighter().getHighlights().length);
		SimpleEditor.SearchBox closing = box;
		// Sending WINDOW_CLOSING runs the box's closing code, which must clear both marks.
		SwingUtilities.invokeAndWait(() -> closing.dispatchEvent(new java.awt.event.WindowEvent(closing, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		assertEquals(0, pane.getHighlighter().getHighlights().length);
		// Select all, cut, paste.
		ActionEvent fromPane = new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, "");
		SwingUtilities.invokeAndWait(() -> {
			unit.getEditor().getSelectAllAction().actionPerformed(fromPane);
			unit.getEditor().getCutAction().actionPerformed(fromPane);
		});
		assertEquals("", pane.getText());
		SwingUtilities.invokeAndWait(() -> {
			unit.getEditor().getPasteAction().actionPerformed(fromPane);
			unit.getEditor().getPasteAction().actionPerformed(fromPane);
		});
		// The cut text is pasted twice in a row; its newlines get no added indent, and nothing
		// separates the copies, since the cut text ends with "move b".
		assertEquals("\tmove a\n\t\\title;Hi\n\tmove b\tmove a\n\t\\title;Hi\n\tmove b", pane.getText());
	}

	@Test
	void undoAndRedoInBothEditors() throws Exception {
		Unit asm = open("undo.asm", "a\n");
		type(asm, 1, "bc");
		menu("Undo");
		// One undo removes only "c", the last keystroke.
		until(() -> pane(asm).getText().equals("ab\n"));
		menu("Redo");
		until(() -> pane(asm).getText().equals("abc\n"));

		Unit txt = open("undo.txt", "x\n");
		JTextArea area = (JTextArea) find(txt.getEditor().getPanel(), JTextArea.class, null);
		SwingUtilities.invokeAndWait(() -> {
			area.setCaretPosition(1);
			// A typed key sent to dormetro's JTextArea, as the keyboard does.
			area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'y'));
		});
		assertEquals("xy\n", area.getText());
		menu("Undo");
		until(() -> area.getText().equals("x\n"));
		menu("Redo");
		until(() -> area.getText().equals("xy\n"));
	}

	@Test
	void saveWritesTheFrontUnitAndSaveAllEveryUnit() throws Exception {
		Unit first = open("save1.asm", "a\n");
		type(first, 1, "1");
		Unit second = open("save2.asm", "b\n");
		type(second, 1, "2");
		menu("Save");
		// Save writes only the front unit, the last opened; first keeps "a\n" until Save all.
		until(() -> second.isClean());
		assertEquals("b2\n", read(second.getSourceFile()));
		assertEquals("a\n", read(first.getSourceFile()));
		menu("Save all");
		until(() -> first.isClean());
		assertEquals("a1\n", read(first.getSourceFile()));
	}

	@Test
	void closeAsksForChangedUnits() throws Exception {
		Unit unit = open("close.asm", "a\n");
		type(unit, 1, "b");
		var dialog = answer("Cancel");
		menu("Close");
		assertTrue(dialog.get(20, TimeUnit.SECONDS).contains("You are closing unit 'close.asm' with unsaved changes"));
		// Gives a close time to act had Cancel not stopped it, before checking the unit is still
		// in front.
		sleep(300);
		assertSame(unit, controller().getFrontUnit());
		answer("Proceed");
		menu("Close");
		until(() -> controller().getFrontUnit() == null);
		// "Proceed" closes without saving, so the file keeps "a\n".
		assertEquals("a\n", read(unit.getSourceFile()));

		Unit again = open("close.asm", "a\n");
		type(again, 1, "c");
		answer("Save");
		menu("Close");
		until(() -> controller().getFrontUnit() == null);
		// "Save" writes "ac\n" before closing.
		assertEquals("ac\n", read(again.getSourceFile()));
		var none = answer("OK");
		menu("Close");
		assertTrue(none.get(20, TimeUnit.SECONDS).contains("Please open a unit first"));
	}

	@Test
	void quitAsksForChangedUnitsAndStaysWhenCancelled() throws Exception {
		Unit unit = open("quit.asm", "a\n");
		type(unit, 1, "b");
		var dialog = answer("Cancel");
		menu("Quit");
		// The quit prompt names the changed unit; after Cancel, the unit stays and its file is
		// unsaved.
		assertTrue(dialog.get(20, TimeUnit.SECONDS).contains("'quit.asm'"));
		sleep(300);
		assertSame(unit, controller().getFrontUnit());
		assertEquals("a\n", read(unit.getSourceFile()));
	}

	@Test
	void processMarksTheErrorLines() throws Exception {
		Unit unit = open("two errors.asm", "\t.proc 8080\nstart:\tmove a,b\n\n\t.bogus\nstart:\tret\n");
		String messages = process(unit, "Assemble (ASCALM)");
		assertEquals("Line 4: Unknown directive\nLine 5: Label defined twice\nTraitement terminé, 2 erreurs / messages\n", messages);
		assertEquals(2, pane(unit).getHighlighter().getHighlights().length);
		assertEquals(pane(unit).getText().indexOf("\t.bogus"), pane(unit).getHighlighter().getHighlights()[0].getStartOffset());
	}

	@Test
	void definedProcessorGivesItsOutputAsAMessage() throws Exception {
		Unit unit = open("count.asm", "one two\nthree\n");
		String messages = process(unit, "Count lines, words and bytes");
		// 2 lines, 3 words, 14 bytes ("one two\n" is 8, "three\n" is 6); the whole output counts
		// as one message.
		assertTrue(messages.matches("(?s)\\s*2\\s+3\\s+14 count.asm\\s+Traitement terminé, 1 erreurs / messages\n"), messages);
	}

	@Test
	void printRendersTheSourceInBothEditors() throws Exception {
		for (String name : new String[] { "print.asm", "print.txt" }) {
			Unit unit = open(name, "line one\nline two\n");
			Printable printable = unit.getEditor().getPrintPainter();
			// The page is filled with white first; getRGB gives -1 for white, so any other pixel
			// means ink.
			BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D graphics = page.createGraphics();
			graphics.setColor(java.awt.Color.white);
			graphics.fillRect(0, 0, 612, 792);
			graphics.setColor(java.awt.Color.black);
			assertEquals(Printable.PAGE_EXISTS, printable.print(graphics, new PageFormat(), 0), name);
			// Page 1 gets a fresh graphics, so only the page-0 drawing can ink the image.
			assertEquals(Printable.NO_SUCH_PAGE, printable.print(page.createGraphics(), new PageFormat(), 1), name);
			boolean inked = false;
			for (int x = 0; x < 612 && !inked; x++) {
				for (int y = 0; y < 792 && !inked; y++) inked = page.getRGB(x, y) != -1;
			}
			assertTrue(inked, name);
		}
	}

	@Test
	void aboutAndHelpShowTheirDialogs() throws Exception {
		var about = answer("OK");
		menu("About Quavilix...");
		String shown = about.get(20, TimeUnit.SECONDS);
		// The dialog's title comes first in the answer text, so it must start with "About
		// Quavilix".
		assertTrue(shown.startsWith("About Quavilix"), shown);
		var help = answer("OK");
		menu("Help...");
		assertTrue(help.get(20, TimeUnit.SECONDS).contains("Help is not yet implemented"));
	}
}
