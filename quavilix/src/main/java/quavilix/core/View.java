/*
 * Connects the core to the Swing windows. It takes the open units, methods, tools, templates and
 * recent files from the Quavilix singleton, turns them into names, action lists or a tree model,
 * and hands them to the main window. Callbacks ending in ActionPerformed carry user actions the
 * other way: they show file choosers or message dialogs and then call the controller, most of them
 * after checking that a front unit exists. Every dialog is built once as a field, with the main
 * window as its owner. Logging writes to the console and to a log file, and the constructor
 * empties that file at start-up.
 */
package quavilix.core;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import quavilix.plugin.ToolAction;
import quavilix.plugin.ToolPlugin;
import quavilix.views.AboutView;
import quavilix.views.HelpView;
import quavilix.views.MainView;
import quavilix.views.MessageView;
import quavilix.views.PreferenceView;
import quavilix.views.SaveConfirmationView;

/**
 * Each instance owns one main window and its dialogs, and constructing one shows that window. The
 * constructor is protected, so instances come from within this package or subclasses.
 */
public class View {

	// Levels of error reporting:
	public static final int REPORT = 0;
	/**
	 * The three levels pick the marker used by logToConsole and logToFile and are passed on to the
	 * message dialog. Any other value is logged with the same blank marker as REPORT.
	 */
	public static final int WARNING = 1;
	public static final int ALERT = 2;

	// Choices for Save Confirmation dialog:
	public static final int CANCEL = 10;
	/**
	 * These choice codes start at 10, so they do not overlap the level constants 0 to 2.
	 */
	public static final int ABANDON = 11;
	public static final int SAVE = 12;

	/**
	 * Core variables and instances (shortcuts):
	 */

	private Quavilix quavilix = Quavilix.getInstance();
	/**
	 * Field initializers run in order before the constructor body. The main window therefore
	 * exists before the dialogs that take it as owner, and quavilix is already set when logFile
	 * reads the preferences.
	 */
	private MainView mainView = new MainView(this);
	private MessageView messageView = new MessageView(mainView, true);
	private HelpView helpView = new HelpView(mainView, false);
	private AboutView aboutView = new AboutView(mainView, true);
	private PreferenceView preferenceView = new PreferenceView(mainView, true);
	private SaveConfirmationView saveConfirmationView = new SaveConfirmationView(mainView, true);

	/**
	 * The log file is read once, at construction. logToFile keeps writing to this captured File
	 * even if the preference field changes later.
	 */
	private File logFile = quavilix.getPreferences().logFile;

	protected View() {
		// Emptying the previous session's log-file:
		try {
			// Mode rw creates the file if it is absent, and setLength(0) drops the last session's
			// lines. Any exception here is caught, so the main window still opens.
			RandomAccessFile writer = new RandomAccessFile(logFile, "rw");
			writer.seek(0);
			writer.setLength(0);
			writer.close();
		} catch (Exception e) {
		}

		// Core instance will display main window:
		mainView.show();

	}

	/**
	 * The message gets a two-character marker for its level and a space. For example, WARNING with
	 * "disk full" becomes "-- disk full" before it goes to the main window's console.
	 */
	protected void logToConsole(String message, int level) {
		String highlight = "";
		switch (level) {
		case REPORT:
			highlight = "  ";
			break;
		case WARNING:
			highlight = "--";
			break;
		case ALERT:
			highlight = "++";
			break;
		default:
			highlight = "  ";
			break;
		}
		mainView.logToConsole(highlight + " " + message);
	}

	/**
	 * Each call adds one line: Date.toString() in brackets, the marker, a space, the message and a
	 * newline. The file is opened and closed on every call, so each entry is flushed at once. On
	 * an IOException the guardian gets a core-malfunction report instead.
	 */
	protected void logToFile(String message, int level) {
		String highlight = "";
		switch (level) {
		case REPORT:
			highlight = "  ";
			break;
		case WARNING:
			highlight = "--";
			break;
		case ALERT:
			highlight = "++";
			break;
		default:
			highlight = "  ";
			break;
		}
		try {
			// The true flag appends rather than overwriting, so entries build up after the
			// constructor's truncation.
			BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true));
			writer.write("[" + (new Date().toString()) + "] " + highlight + " " + message + '\n');
			writer.close();
		} catch (IOException e) {
			quavilix.getGuardian().reportCoreMalfunction("Log to file failed (file could not be written)", this);
		}
	}

	/**
	 * The dialog is packed after its content is set, so it resizes to the new title and text
	 * before it is shown.
	 */
	protected void showMessage(String title, String message, int level) {
		messageView.setContent(title, message, level);
		messageView.pack();
		messageView.show();
	}

	/**
	 * Presents a confirmation dialog.
	 * 
	 * @param model the Unit waiting for confirmation
	 * 
	 * @return The int code of the user's choice - can be:
	 *         CANCEL (cancel), ABANDON (continue without saving), SAVE (save and then continue rolling)
	 */
	protected int showSaveConfirmation(Unit model) {
		saveConfirmationView.setContent(model);
		saveConfirmationView.show();
		return saveConfirmationView.getChoice();
	}

	protected void setStatusBar(String message) {
		mainView.setStatusBar(message);
	}

	protected void setProcessBar(String message) {
		mainView.setProcessBar(message);
	}

	protected void setMethods(Vector methods) {
		mainView.setMethods(methods);
	}

	/**
	 * The list is rebuilt on every call. Each plugin from the herder is wrapped in a new
	 * ToolAction, in iteration order, and the whole list replaces the main window's old one. Every
	 * element must be a ToolPlugin, or the cast throws.
	 */
	protected void setTools() {
		Vector toolActions = new Vector();
		Iterator iterator = quavilix.getHerder().getTools().iterator();
		while (iterator.hasNext()) {
			toolActions.add(new ToolAction((ToolPlugin) iterator.next()));
		}
		mainView.setToolActions(toolActions);
	}

	/**
	 * Only file names reach the main window, not paths. Two templates with the same name in
	 * different folders therefore appear as duplicates. Every element must be a File.
	 */
	protected void setTemplates(Vector templates) {
		Vector templateNames = new Vector();
		Iterator iterator = templates.iterator();
		while (iterator.hasNext())
			templateNames.add(((File) iterator.next()).getName());
		mainView.setTemplates(templateNames);
	}

	/**
	 * Works the same way as setTemplates but for recent files, and keeps the order of the given
	 * vector.
	 */
	protected void setRecents(Vector recents) {
		Vector recentNames = new Vector();
		Iterator iterator = recents.iterator();
		while (iterator.hasNext())
			recentNames.add(((File) iterator.next()).getName());
		mainView.setRecents(recentNames);
	}

	/**
	 * Builds a one-level tree: a root labelled "Open units" with one child per unit object, each
	 * shown through that object's toString. An empty vector gives a root labelled "No units" with
	 * no children. A new model replaces the old one on every call.
	 */
	protected void setUnits(Vector units) {
		DefaultMutableTreeNode unitsRoot;

		if (!units.isEmpty()) {
			unitsRoot = new DefaultMutableTreeNode("Open units");
			Iterator iterator = units.iterator();
			while (iterator.hasNext())
				unitsRoot.add(new DefaultMutableTreeNode(iterator.next()));
		} else
			unitsRoot = new DefaultMutableTreeNode("No units");

		DefaultTreeModel unitsTree = new DefaultTreeModel(unitsRoot);

		mainView.setUnits(unitsTree);
	}

	/**
	 * Presents a Unit on top.
	 * 
	 * @param model The Unit that should be presented
	 */
	protected void setFrontUnit(Unit model) {
		// A null model puts the main window back in its default state instead of wiring up an
		// editor.
		if (model != null) {
			// Front Unit panel:
			mainView.setFrontUnit(model.getEditor().getPanel());

			// Editor actions:
			Vector customEditorActions = new Vector();
			// The editor's custom actions are copied into a new Vector, and the main window
			// receives that copy.
			Iterator iterator = model.getEditor().getCustomActions().iterator();
			while (iterator.hasNext()) {
				customEditorActions.add(iterator.next());
			}

			// Methods:
			Method method = model.getMethod();
			mainView.setEditorActions(customEditorActions);
			mainView.setMethods(model.getMethods());
			mainView.setSelectedMethod(method);

			mainView.setSelectAllAction(model.getEditor().getSelectAllAction());
			mainView.setCutAction(model.getEditor().getCutAction());
			mainView.setPasteAction(model.getEditor().getPasteAction());
			mainView.setCopyAction(model.getEditor().getCopyAction());
			// Undo and redo come from the editor only when it supplies both. If either one is
			// null, fallback actions are installed that call the unit's own undoSourceChange and
			// redoSourceChange.
			if (model.getEditor().getRedoAction() != null && model.getEditor().getUndoAction() != null) {
				mainView.setUndoAction(model.getEditor().getUndoAction());
				mainView.setRedoAction(model.getEditor().getRedoAction());
			} else {
				mainView.setUndoAction(new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// The front unit is looked up when the action fires, not taken from model.
						// The action therefore works on whichever unit is in front at that moment.
						Quavilix.getInstance().getController().getFrontUnit().undoSourceChange();
					}
				});
				mainView.setRedoAction(new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						Quavilix.getInstance().getController().getFrontUnit().redoSourceChange();
					}
				});
			}
		} else {
			mainView.setDefaultState();
		}
	}

	/**
	 * Lets the user pick a directory, starting in the last save folder, and asks the controller
	 * for a new unit with empty source there. The chooser is opened with showOpenDialog but typed
	 * as a save dialog with a custom approve button. Cancelling changes nothing.
	 */
	public void newUnitActionPerformed() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Choose location of new unit");
		fileChooser.setApproveButtonText("New");
		fileChooser.setApproveButtonToolTipText("Creates a new unit with specified file");
		fileChooser.setCurrentDirectory(quavilix.getPreferences().lastSaveFolder);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		int returnOption = fileChooser.showOpenDialog(mainView);
		if (returnOption == JFileChooser.APPROVE_OPTION) {
			File selectedLocation = fileChooser.getSelectedFile();
			if (selectedLocation != null) {
				// The parent of the chosen directory is stored, not the directory itself, so the
				// next chooser opens one level above the new unit. For a root directory
				// getParentFile gives null.
				quavilix.getPreferences().lastSaveFolder = selectedLocation.getParentFile();
				quavilix.getController().newUnit("", selectedLocation);
			}
		}
	}

	/**
	 * Follows the same steps as newUnitActionPerformed, but the user picks a single file and only
	 * that File goes to the controller's one-argument newUnit.
	 */
	public void openUnitActionPerformed() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Choose location of unit to open");
		fileChooser.setApproveButtonText("Open");
		fileChooser.setApproveButtonToolTipText("Opens a unit from a file");
		fileChooser.setCurrentDirectory(quavilix.getPreferences().lastSaveFolder);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		int returnOption = fileChooser.showOpenDialog(mainView);
		if (returnOption == JFileChooser.APPROVE_OPTION) {
			File selectedLocation = fileChooser.getSelectedFile();
			if (selectedLocation != null) {
				// Here the parent is the folder that holds the chosen file.
				quavilix.getPreferences().lastSaveFolder = selectedLocation.getParentFile();
				quavilix.getController().newUnit(selectedLocation);
			}
		}
	}

	public void openUnitWithTemplateActionPerformed(String templateName) {
		showMessage("You are using a prerelease version", "Open unit with template is not yet implemented",
				WARNING);
	}

	public void openUnitWithRecentActionPerformed(String recentName) {
		showMessage("You are using a prerelease version", "Open unit with recent is not yet implemented",
				WARNING);
	}

	public void setUnitActionPerformed(Unit model) {
		quavilix.getController().setFrontUnit(model);
	}

	public void setMethodActionPerformed(Method method) {
		quavilix.getController().getFrontUnit().setMethod(method);
	}

	public void quitActionPerformed() {
		quavilix.quit();
	}

	/**
	 * Prints the front unit's editor through its print painter, using the default page format.
	 * Nothing prints if the user cancels the print dialog. A PrinterException is shown as a
	 * WARNING message and not rethrown.
	 */
	public void printActionPerformed() {
		if (quavilix.getController().getFrontUnit() != null) {
			PrinterJob printerJob = PrinterJob.getPrinterJob();
			printerJob.setPrintable(quavilix.getController().getFrontUnit().getEditor().getPrintPainter(),
					printerJob.defaultPage());
			if (printerJob.printDialog())
				try {
					printerJob.print();
				} catch (PrinterException e2) {
					showMessage("Printing failed", "An error occured while printing (" + e2.toString() + ")",
							WARNING);
				}
		} else
			showMessage("Action unavailable", "Please open a unit first", REPORT);
	}

	/**
	 * Each action on the front unit first checks that one exists. If none does, it shows the same
	 * REPORT-level hint and returns without calling the controller.
	 */
	public void saveFrontUnitActionPerformed() {
		if (quavilix.getController().getFrontUnit() != null)
			quavilix.getController().saveFrontUnit();
		else
			showMessage("Action unavailable", "Please open a unit first", REPORT);
	}

	/**
	 * Works on all open units through the controller, so there is no front-unit check.
	 */
	public void saveAllUnitsActionPerformed() {
		quavilix.getController().saveAllUnits(false);
	}

	public void undoActionPerformed() {
		if (quavilix.getController().getFrontUnit() != null)
			quavilix.getController().getFrontUnit().undoSourceChange();
		else
			showMessage("Action unavailable", "Please open a unit first", REPORT);
	}

	public void redoActionPerformed() {
		if (quavilix.getController().getFrontUnit() != null)
			quavilix.getController().getFrontUnit().redoSourceChange();
		else
			showMessage("Action unavailable", "Please open a unit first", REPORT);
	}

	public void processActionPerformed() {
		if (quavilix.getController().getFrontUnit() != null)
			quavilix.getController().getFrontUnit().process();
		else
			showMessage("Action unavailable", "Please open a unit first", REPORT);
	}

	/**
	 * Closing a unit means passing the front unit itself to the controller's disbandUnit.
	 */
	public void closeActionPerformed() {
		if (quavilix.getController().getFrontUnit() != null)
			quavilix.getController().disbandUnit(quavilix.getController().getFrontUnit());
		else
			showMessage("Action unavailable", "Please open a unit first", REPORT);
	}

	public void showPreferenceActionPerformed() {
		showMessage("You are using a prerelease version", "Preferences are not yet implemented", WARNING);
	}

	/**
	 * The dialog is packed before every show so it sizes to its content.
	 */
	public void showAboutActionPerformed() {
		aboutView.pack();
		aboutView.show();
	}

	public void showHelpActionPerformed() {
		showMessage("You are using a prerelease version", "Help is not yet implemented", WARNING);
	}

	/**
	 * Clones by creating a new unit in a chosen directory, filled with the front unit's current
	 * source text. The early return makes sure a front unit exists before any chooser opens.
	 */
	public void cloneActionPerformed() {
		if (quavilix.getController().getFrontUnit() == null) {
			showMessage("Action unavailable", "Please open a unit first", REPORT);
			return;
		}
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Choose location of cloned unit");
		fileChooser.setApproveButtonText("Clone");
		fileChooser.setApproveButtonToolTipText("Creates a cloned unit with specified file");
		fileChooser.setCurrentDirectory(quavilix.getPreferences().lastSaveFolder);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		int returnOption = fileChooser.showOpenDialog(mainView);
		if (returnOption == JFileChooser.APPROVE_OPTION) {
			File selectedLocation = fileChooser.getSelectedFile();
			if (selectedLocation != null) {
				// As in newUnitActionPerformed, the remembered folder is the parent of the chosen
				// directory.
				quavilix.getPreferences().lastSaveFolder = selectedLocation.getParentFile();
				quavilix.getController().newUnit(quavilix.getController().getFrontUnit().getSourceCode().getSourceCode(),
						selectedLocation);
			}
		}
	}
}
