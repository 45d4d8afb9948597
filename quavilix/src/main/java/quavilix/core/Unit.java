package quavilix.core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import quavilix.plugin.EditorPlugin;
import quavilix.plugin.Plugin;
import quavilix.plugin.ProcessorData;
import quavilix.plugin.ProcessorPlugin;

/**
 * One open source file with its code, editor, methods, processing queue, undo/redo history and
 * listener lists.
 */
public class Unit {
	private static final int UNDO_STACK_SIZE = 100;
	
	private Quavilix quavilix;
	private File sourceFile;
	private List librariesFiles;
	private SourceCode sourceCode;
	private ProcessorState processorState;
	private MachineState machineState;
	private EditorPlugin editor;
	private List sourceCodeListeners, compilerStateListeners, machineStateListeners;
	private Vector availableMethods;
	private Method method;
	private Stack futureProcessorSteps;
	private Stack sourceCodeUndoStack, sourceCodeRedoStack;
	private boolean clean;
	
	//-----------------------------------------------------------------------------------------------------------------
	// protected methods
	//-----------------------------------------------------------------------------------------------------------------
	
	/**
	 * @param aSourceFile
	 * @param aClean
	 * @throws FileNotFoundException
	 * @throws UnitCreationException Thrown if no editor was found for the file type.
	 */
	protected Unit(File aSourceFile, boolean aClean) throws FileNotFoundException, UnitCreationException {
		super();
		clean = aClean;
		quavilix = Quavilix.getInstance();
		sourceFile = aSourceFile;
		librariesFiles = new ArrayList();
		sourceCode = new SourceCode();
		sourceCodeUndoStack = new Stack();
		sourceCodeRedoStack = new Stack();
		processorState = new ProcessorState();
		machineState = new MachineState();
		sourceCodeListeners = new ArrayList();
		compilerStateListeners = new ArrayList();
		machineStateListeners = new ArrayList();
		// The editor is picked by file extension; the unit cannot exist without one.
		editor = quavilix.getHerder().getEditorForType(Quavilix.keepExtension(sourceFile.getName()));
		if (editor == null) {
			throw new UnitCreationException(this, "no editor was found");
		}
		editor.initialize(quavilix.getController(), this);
		editor.prepare();
		availableMethods = new Vector();
		// Index 0 is always an empty method, so method is never null and processing with it only
		// triggers the fake start and finish.
		availableMethods.add(new Method(new Vector(), "Null method")); // There is always a null method
		availableMethods.addAll(quavilix.getHerder().getMethods());
		Iterator i = availableMethods.iterator(); // Init all methods
		while (i.hasNext()) {
			((Method) i.next()).initialize(this);
		}
		// The unit starts on the null method.
		method = (Method) availableMethods.firstElement();
		futureProcessorSteps = new Stack();
		// Loads the file last, because it notifies listeners, which the editor may have registered
		// during initialize.
		revertFromFile();
	}
	
	protected Vector getMethods() {
		return availableMethods;
	}
	
	protected Method getMethod() {
		return method;
	}
	
	protected boolean isClean() {
		return clean;
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	// public methods
	//-----------------------------------------------------------------------------------------------------------------
	
	public void addLibrary(File library) {
		librariesFiles.add(library);
	}

	public void removeLibrary(File library) {
		librariesFiles.remove(library);
	}

	public List getLibraries() {
		return librariesFiles;
	}
	
	public EditorPlugin getEditor() {
		return editor;
	}
	
	public File getSourceFile() {
		return sourceFile;
	}

	public SourceCode getSourceCode() {
		return sourceCode;
	}
	
	public ProcessorState getProcessorState() {
		return processorState;
	}
	
	public MachineState getMachineState() {
		return machineState;
	}
	
	public void setMethod(Method method) {
		// The method is locked while steps remain queued, so a running chain keeps its processors.
		if (futureProcessorSteps.empty()) {
			this.method = method ;
		} else {
			quavilix.getView().showMessage("Method can not be changed", "A processing is currently under way", View.WARNING);
		}
	}
	
	/**
	 * <p>Process the source using the method that was set. The method may be aborted if an error occurs in one of the steps. In any case, after the 
	 * method is run, a source code update is requested.
	 */
	public void process() {
		quavilix.getView().setStatusBar("Processing ...");
		processorState.removeAllErrors();
		Object[] toProcess = method.getProcessors().toArray();
		// Reverts the order of processors before pushing them. The pop operation on futureProcessorSteps is
		// therefore done in the same order as toProcess list is.
		for (int i = (toProcess.length - 1); i >= 0; i--) {
			futureProcessorSteps.push(toProcess[i]);
		}
		editor.requireSourceCodeUpdate(); // Synch editor and source code
		// Processors read the file on disk, so the editor content is flushed to the source code
		// and then to the file before the first step.
		this.saveToFile(); // Synch source code and file (processors works on the source code file, not on unit's memory object)
		// Starts the chain: acting as a finished step hands the source file to the first
		// processor.
		this.notifyProcessorStepTermination(new ProcessorData(sourceFile)); // Fake finish (to start processing)
	}
	
	/**
	 * <p>If the parameter is null, then the processing is terminated and all remaining processing
	 * steps are discarded.
	 */
	public void notifyProcessorStepTermination(ProcessorData processorData) {
		// A null result ends the run; steps still queued are discarded and it is reported as
		// aborted.
		if (processorData == null) {
			if (futureProcessorSteps.empty()) {
				quavilix.getView().setProcessBar("Processing done");
			} else {
				quavilix.getView().setProcessBar("Processing aborted");
				futureProcessorSteps.removeAllElements();
			}
			quavilix.getView().setStatusBar("Idle");
		} else {
			if (futureProcessorSteps.empty()) {
				quavilix.getView().setProcessBar("Processing done");
				quavilix.getView().setStatusBar("Idle");
			} else {
				// Peek before pop so the bar names the processor about to run.
				quavilix.getView().setProcessBar(new StringBuffer().append("Processing with ").append(((ProcessorPlugin) futureProcessorSteps.peek()).getName()).toString());
				quavilix.getView().setStatusBar("Processing ...");
				((ProcessorPlugin) futureProcessorSteps.pop()).process(processorData);
			}
		}
		notifyProcessorStateChange();
	}

	/**
	 * <p>Requests a source update on the editor, then writes the source code to the source file.
	 */
	public void saveToFile() {
		editor.requireSourceCodeUpdate();
		// The file is overwritten, not appended to, with each line ending in '\n'.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(sourceFile, false))) {
			Iterator i = sourceCode.getSourceLinesIterator();
			while (i.hasNext()) {
				writer.write(((String) i.next()) + '\n');
			}
			writer.close();
			// The unit becomes clean only after a complete write; any exception leaves the flag
			// unchanged.
			clean = true;
		} catch (Exception e) {
			quavilix.getGuardian().reportCoreMalfunction("Could not save to file (file coud not be written)", this);
		}
	}
	
	/**
	 * Revert from the file, changing the source code and notifying the source code listeners.
	 */
	public void revertFromFile() {
		SourceCode reverted = new SourceCode();
		try (BufferedReader reader = new BufferedReader(new FileReader(sourceFile))) {
			int p = 0;
			String line = "";
			while (line != null) {
				line = reader.readLine();
				if (line == null) {
					break;
				}
				// Lines are written by index into a new source code, which replaces the current
				// one once the whole file is read.
				reverted.setSourceLine(line, p++);
			}
			reader.close();
			sourceCode = reverted;
		} catch (Exception e) {
			quavilix.getGuardian().reportCoreMalfunction("Could not revert from file (file coud not be read)", this);
		}
		// Listeners are notified even if reading failed.
		notifySourceCodeChange();
	}

	public void undoSourceChange() {
		if (sourceCodeUndoStack.empty()) {
			quavilix.getView().showMessage("Undo stack is empty", "You have reached the maximum number of possible undos", View.WARNING);
		} else {
			// Whole SourceCode objects are swapped, not their contents, so holders of the old
			// reference still see the old text. The editor's text is flushed first, so redo
			// brings it back.
			editor.requireSourceCodeUpdate();
			sourceCodeRedoStack.push(sourceCode);
			sourceCode = (SourceCode) sourceCodeUndoStack.pop();
			notifySourceCodeChange();
		}
	}
	
	public void redoSourceChange() {
		if (sourceCodeRedoStack.empty()) {
			quavilix.getView().showMessage("Redo stack is empty", "If you changed your source, all previous redos are lost", View.WARNING);
		} else {
			sourceCodeUndoStack.push(sourceCode);
			sourceCode = (SourceCode) sourceCodeRedoStack.pop();
			notifySourceCodeChange();			
		}
	}

	/**
	 * Marks the unit dirty and flushes the editor before the snapshot, so the snapshot holds the
	 * editor's current text. A new change drops all redos.
	 */
	public void saveSourceToUndoStack() {
		clean = false;
		editor.requireSourceCodeUpdate();
		SourceCode snapshot = new SourceCode();
		snapshot.setSourceCode(sourceCode.getSourceCode());
		sourceCodeUndoStack.push(snapshot);
		sourceCodeRedoStack.clear();
		// The history is capped at UNDO_STACK_SIZE (100) snapshots; the 101st push drops index 0,
		// the oldest.
		while (sourceCodeUndoStack.size() > UNDO_STACK_SIZE) {
			sourceCodeUndoStack.remove(0); // Drop the oldest snapshot
		}
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	// public plugin methods
	//-----------------------------------------------------------------------------------------------------------------
	
	/**
	 * <p>Register change listeners for the source code
	 * @param listener
	 */
	public void registerSourceCodeListener(Plugin listener) {
		sourceCodeListeners.add(listener);
	}
	
	/**
	 * <p>Register change listeners for the compiler state
	 * @param listener
	 */
	public void registerProcessorStateListener(Plugin listener) {
		compilerStateListeners.add(listener);
	}

	/**
	 * <p>Register change listeners for the machine state
	 * @param listener
	 */
	public void registerMachineStateListener(Plugin listener) {
		machineStateListeners.add(listener);
	}

	//-----------------------------------------------------------------------------------------------------------------
	// private methods
	//-----------------------------------------------------------------------------------------------------------------
	
	private void notifySourceCodeChange() {
		Iterator e = sourceCodeListeners.iterator();
		while (e.hasNext()) {
			((Plugin) e.next()).notifySourceCodeChange();
		}
	}

	private void notifyProcessorStateChange() {
		Iterator e = compilerStateListeners.iterator();
		while (e.hasNext()) {
			((Plugin) e.next()).notifyProcessorStateChange();
		}
	}
	
	private void notifyMachineStateChange() {
		Iterator e = machineStateListeners.iterator();
		while (e.hasNext()) {
			((Plugin) e.next()).notifyMachineStateChange();
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	// public
	//-----------------------------------------------------------------------------------------------------------------
		
	public String toString() {
		return sourceFile.getName();
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	// Inner classes
	//-----------------------------------------------------------------------------------------------------------------
	
	public static class UnitCreationException extends Exception {
		private final Unit unit;
		public UnitCreationException(Unit unit) {
			super();
			this.unit = unit;
		}
		public UnitCreationException(Unit unit, String message) {
			super(message);
			this.unit = unit;
		}
	}
	
}
