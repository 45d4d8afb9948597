package quavilix.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program once for all tests, opens units, and acts in its windows as a
 * user does (menu items, file choosers, the buttons of modal dialogs).
 */
public class Program {
	public static File folder;

	public static synchronized Quavilix start() {
		if (Quavilix.getInstance() == null) {
			Quavilix.main(new String[0]);
			folder = new File(System.getProperty("java.io.tmpdir"), "quavilix-tests-" + System.nanoTime());
			folder.mkdirs();
		}
		return Quavilix.getInstance();
	}

	public static Controller controller() {
		return start().getController();
	}

	/** Writes the file and opens it as the front unit. */
	public static Unit open(String name, String text) throws Exception {
		start();
		File file = new File(folder, name);
		Files.writeString(file.toPath(), text);
		controller().newUnit(file);
		return controller().getFrontUnit();
	}

	/** Closes every open unit, dropping unsaved changes. */
	public static void closeAll() throws Exception {
		Unit unit;
		for (int tries = 0; tries < 50 && (unit = controller().getFrontUnit()) != null; tries++) {
			if (!unit.isClean()) answer("Proceed");
			controller().disbandUnit(unit);
		}
	}

	/** Clicks the main window's menu item or button that has this text, as the user does. */
	public static void menu(String text) throws Exception {
		start();
		for (Frame frame : Frame.getFrames()) {
			if (frame.isVisible() && "Quavilix".equals(frame.getTitle())) {
				AbstractButton item = (AbstractButton) find(frame, AbstractButton.class, text);
				SwingUtilities.invokeLater(() -> item.doClick());
				return;
			}
		}
		throw new AssertionError("no main window");
	}

	/** Presses the button of the next dialog that shows it; gives the dialog's title and texts. */
	public static CompletableFuture<String> answer(String button) {
		return when(dialog -> {
			AbstractButton target = (AbstractButton) find(dialog, AbstractButton.class, button);
			if (target == null) return null;
			String texts = dialog.getTitle() + texts(dialog);
			edt(() -> target.doClick());
			return texts;
		});
	}

	/** Chooses the file in the next file chooser that shows. */
	public static CompletableFuture<String> choose(File file) {
		return when(dialog -> {
			JFileChooser chooser = (JFileChooser) find(dialog, JFileChooser.class, null);
			if (chooser == null) return null;
			edt(() -> {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			});
			return dialog.getTitle();
		});
	}

	interface DialogAction {
		String act(JDialog dialog);
	}

	private static CompletableFuture<String> when(DialogAction action) {
		CompletableFuture<String> result = new CompletableFuture<>();
		Thread thread = new Thread(() -> {
			for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; sleep(50)) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						String done = action.act((JDialog) window);
						if (done != null) {
							result.complete(done);
							return;
						}
					}
				}
			}
			result.completeExceptionally(new AssertionError("no dialog showed"));
		});
		thread.setDaemon(true);
		thread.start();
		return result;
	}

	/** The first component of the type in the tree, with this text when the text is not null. */
	public static Component find(Component component, Class type, String text) {
		if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
			return component;
		}
		Component[] children = component instanceof JMenu ? ((JMenu) component).getMenuComponents()
				: component instanceof Container ? ((Container) component).getComponents() : new Component[0];
		for (Component child : children) {
			Component found = find(child, type, text);
			if (found != null) return found;
		}
		return null;
	}

	private static String texts(Component component) {
		String texts = component instanceof JLabel ? " " + ((JLabel) component).getText()
				: component instanceof JTextArea ? " " + ((JTextArea) component).getText() : "";
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) texts += texts(child);
		}
		return texts;
	}

	/** Runs on the event thread and waits till it is done, so a dialog that it closes is hidden. */
	private static void edt(Runnable runnable) {
		try {
			SwingUtilities.invokeAndWait(runnable);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until the condition holds. */
	public static void until(java.util.function.BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); sleep(50)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
		}
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
