/*
 * Tests the rules the jobs rest on. The Herder is built over a temporary root holding good and
 * broken plug-ins and methods, and the log, the loaded processors and the methods kept are
 * checked. Other tests cover how a unit reads, saves and reverts its file; a defined processor run
 * on two script files at once; the undo and redo stacks; and which unit comes to the front after
 * one closes.
 */
package quavilix.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static quavilix.core.Program.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import quavilix.plugin.DefinedProcessorPlugin;
import quavilix.plugin.ProcessorData;
import quavilix.plugin.ProcessorPlugin;

/** The rules that the jobs rest on: plug-in loading, the unit's file and history, closing. */
class RulesTest {

	@AfterEach
	void closeUnits() throws Exception {
		closeAll();
	}

	static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	static Herder herderAt(File root) {
		Preferences preferences = start().getPreferences();
		// The current folders are saved so finally can restore them even if the Herder constructor
		// throws; other tests then see the real plug-ins.
		File rootFolder = preferences.rootFolder, pluginFolder = preferences.pluginFolder;
		preferences.rootFolder = root;
		preferences.pluginFolder = new File(root, "plugins");
		try {
			return new Herder();
		} finally {
			preferences.rootFolder = rootFolder;
			preferences.pluginFolder = pluginFolder;
		}
	}

	@Test
	void herderLoadsJarsDefinedProcessorsAndMethodsAndSkipsBadEntries() throws Exception {
		start();
		File root = new File(folder, "root");
		File plugins = new File(root, "plugins");
		// good is complete; dup repeats description, missing lacks command, unknown adds a colour
		// entry, and each of the last three is expected to be rejected with its own log line.
		write(new File(plugins, "good.xml"), "<p><description>Good</description><output>o</output><command>true</command></p>");
		write(new File(plugins, "dup.xml"), "<p><description>A</description><description>B</description><output>o</output><command>c</command></p>");
		write(new File(plugins, "missing.xml"), "<p><description>A</description><output>o</output></p>");
		write(new File(plugins, "unknown.xml"), "<p><description>A</description><colour>red</colour><output>o</output><command>c</command></p>");
		// Only "Both" is expected to survive: the first method's processor has an empty name, the
		// third method has no name, and Absent is dropped from Both, leaving NorriVik with its
		// parameters.
		write(new File(root, "configuration/methods.xml"), "<methods><method><name>Nameless</name><processor><name/></processor></method>"
				+ "<method><name>Both</name>"
				+ "<processor><name>NorriVik</name><parameters>ascalm $file</parameters></processor>"
				+ "<processor><name>Absent</name></processor></method>"
				+ "<method><processor><name>NorriVik</name></processor></method><other/></methods>");
		// A jar whose Main extends a class that the jar lacks.
		File classes = new File(folder, "classes");
		// The jar below holds Main.class but not Gone.class, so loading Main fails and "Plugin
		// Broken could not be loaded" is logged.
		write(new File(classes, "Broken/Main.java"), "package Broken; public class Main extends Gone {}");
		write(new File(classes, "Broken/Gone.java"), "package Broken; class Gone {}");
		ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
				classes.getPath() + "/Broken/Main.java", classes.getPath() + "/Broken/Gone.java");
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(plugins, "Broken.jar")))) {
			jar.putNextEntry(new JarEntry("Broken/Main.class"));
			jar.write(Files.readAllBytes(new File(classes, "Broken/Main.class").toPath()));
		}
		Files.copy(new File("plugins/NorriVik.jar").toPath(), new File(plugins, "NorriVik.jar").toPath());
		// The same jar under the name Other is expected not to load, while NorriVik.jar loads.
		Files.copy(new File("plugins/NorriVik.jar").toPath(), new File(plugins, "Other.jar").toPath());

		Herder herder = herderAt(root);
		assertNotNull(herder.getProcessor("NorriVik"));
		// SimpleEditor is not in this plug-in folder, so there is no editor.
		assertNull(herder.getEditor("SimpleEditor"));
		assertEquals("Good", herder.getProcessor("good").getDescription());
		assertNull(herder.getProcessor("dup"));
		assertNull(herder.getProcessor("missing"));
		assertNull(herder.getProcessor("unknown"));
		Vector methods = herder.getMethods();
		assertEquals("[Both]", methods.toString());
		Vector processors = ((Method) methods.get(0)).getProcessors();
		assertEquals(1, processors.size());
		assertEquals("ascalm $file", ((ProcessorPlugin) processors.get(0)).parameter);
		String log = Files.readString(start().getPreferences().logFile.toPath());
		assertTrue(log.contains("Plugin Other could not be loaded"), log);
		assertTrue(log.contains("Plugin Broken could not be loaded"), log);
		assertTrue(log.contains("dup.xml could not be loaded (contains a duplicated entry)"), log);
		assertTrue(log.contains("missing.xml could not be loaded (contains an unspecified entry)"), log);
		assertTrue(log.contains("unknown.xml could not be loaded (contains colour entry)"), log);
		assertTrue(log.contains("Processor Absent (in method description) is not recognised"), log);

		File empty = new File(folder, "empty");
		new File(empty, "plugins").mkdirs();
		// An empty plug-in folder gives no processors and adds a core malfunction to the Guardian.
		assertNull(herderAt(empty).getProcessor("NorriVik"));
		Vector malfunctions = start().getGuardian().getCoreMalfunctions();
		assertEquals("The plugin loading process failed (java.lang.Exception: Plugin folder is empty)",
				((Guardian.CoreMalfunction) malfunctions.lastElement()).description);
	}

	@Test
	void unitReadsItsFileWithBlankLinesAndSavesEachLineEnded() throws Exception {
		Unit unit = open("blank.txt", "a\n\n\tb");
		// A file lacking its last newline gets one, yet the unit stays clean; saving writes every
		// line ended.
		assertEquals("a\n\n\tb\n", unit.getSourceCode().getSourceCode());
		assertTrue(unit.isClean());
		unit.saveToFile();
		assertEquals("a\n\n\tb\n", Files.readString(unit.getSourceFile().toPath()));
		write(unit.getSourceFile(), "c\n");
		// Revert reads the file again, dropping the in-memory text.
		unit.revertFromFile();
		assertEquals("c\n", unit.getSourceCode().getSourceCode());
	}

	@Test
	void aDefinedProcessorRunsEachFileAsOneWordThoughItsErrorOutputIsLong() throws Exception {
		// The script writes 100000 zero bytes to its error output, then its name to ran.log; the
		// second name holds a space and "$two", and must reach the script as one argument.
		Unit unit = open("flood.sh", "head -c 100000 /dev/zero >&2\necho \"$0\" >> ran.log\n");
		File spaced = new File(folder, "my $two.sh");
		write(spaced, "echo \"$0\" >> ran.log\n");
		File log = new File(folder, "ran.log");
		DefinedProcessorPlugin shell = new DefinedProcessorPlugin("sh $file", "out", "Runs a script", "Shell");
		shell.initialize(controller(), unit);
		// The same plug-in is given two files at once.
		shell.process(new ProcessorData(unit.getSourceFile()));
		// The second file starts without waiting for the first; the wait then needs both names in
		// the log.
		shell.process(new ProcessorData(spaced));
		until(() -> log.length() == "flood.sh\nmy $two.sh\n".length());
		String[] ran = Files.readString(log.toPath()).split("\n");
		// Sorted because the two runs may finish in either order; the log holds bare file names.
		Arrays.sort(ran);
		assertEquals("[flood.sh, my $two.sh]", Arrays.toString(ran));
	}

	@Test
	void undoStepsBackOneChangeAtATimeAndANewChangeDropsTheRedos() throws Exception {
		Unit unit = open("history.txt", "x\n");
		JTextArea area = (JTextArea) find(unit.getEditor().getPanel(), JTextArea.class, null);
		var empty = answer("OK");
		unit.undoSourceChange();
		// Undo on a unit with no changes shows "Undo stack is empty".
		assertTrue(empty.get(20, TimeUnit.SECONDS).contains("Undo stack is empty"));
		for (char key : "yz".toCharArray()) {
			SwingUtilities.invokeAndWait(() -> {
				// The caret sits before the final newline, so each key goes in front of it.
				area.setCaretPosition(area.getText().length() - 1);
				area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key));
			});
		}
		assertEquals("xyz\n", area.getText());
		unit.undoSourceChange();
		assertEquals("xy\n", area.getText());
		unit.undoSourceChange();
		assertEquals("x\n", area.getText());
		unit.redoSourceChange();
		assertEquals("xy\n", area.getText());
		// A new keystroke after redoing to "xy" clears the redo stack, so the next redo shows
		// "Redo stack is empty".
		SwingUtilities.invokeAndWait(() -> area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'w')));
		var noRedo = answer("OK");
		unit.redoSourceChange();
		assertTrue(noRedo.get(20, TimeUnit.SECONDS).contains("Redo stack is empty"));
	}

	@Test
	void closingTheFrontUnitBringsTheFirstOtherToFront() throws Exception {
		Unit first = open("first.txt", "1\n");
		Unit second = open("second.txt", "2\n");
		assertSame(second, controller().getFrontUnit());
		// Closing the front unit brings the remaining unit, first, back to the front.
		controller().disbandUnit(second);
		assertSame(first, controller().getFrontUnit());
	}
}
