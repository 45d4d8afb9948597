/*
 * Editor plugin that hosts a SimplePanel text pane over a CalmDocument and ties both to the unit.
 * prepare must run before anything else: it registers this plugin as a listener on the unit,
 * builds the panel and then the document, indexes the text pane's built-in actions by name, and
 * creates the undo and redo actions. Source text comes in through notifySourceCodeChange, which
 * reloads the document without the per-edit parse path, and goes back out through
 * requireSourceCodeUpdate. Processor state changes are shown as errors in the document. One
 * UndoManager is shared by the edit listener and both actions.
 */
package SimpleEditor;

import java.awt.event.ActionEvent;
import java.awt.print.Printable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import quavilix.core.Unit;
import quavilix.plugin.EditorPlugin;

public class Main extends EditorPlugin implements CalmTocken{
	SimplePanel SP;
	public CalmDocument CD;
	private Hashtable actions;
	protected UndoManager undo = new UndoManager();
	protected UndoAction undoAction;
	protected RedoAction redoAction;

 	/**How to treat exceptions...
       	 */
        public static void Error(Exception e){
        	e.printStackTrace();
      	}


	/**
	 * Each call builds new LilaAction and SearchAction instances.
	 */
	public Vector getCustomActions(){
		Vector actionList=new Vector();
		actionList.add(new LilaAction(this));
		actionList.add(new SearchAction(this));
		return actionList;
	}

	public Vector getSupportedTypes(){
		Vector types=new Vector();
 		types.add("asm");
 		return types;
	} 

	public String getDescription(){
		return "A simple Clam editor";
	}

	public String getName(){
		return "SimpleEditor";
	}

	public JPanel getPanel(){
		return SP;
	}	
	
	/**
	 * Looked up by the Swing editor-kit action names in the table from createActionTable; before
	 * prepare the table is null.
	 */
	public Action getPasteAction(){
		return getActionByName("paste-from-clipboard");
	}
	
	public Action getCutAction(){
		return getActionByName("cut-to-clipboard");
	}

	public Action getCopyAction(){
		return getActionByName("copy-to-clipboard");
	}

	public Printable getPrintPainter(){
		return SP;
	}

	public Action getSelectAllAction(){
		return getActionByName("select-all");
	}
	
	public void notifyCodeStateChange(){
	}

 	public void notifyMachineStateChange(){
 	}
	
    	public void notifyObjectCodeChange(){
    	
    	}
	
	public void notifySourceCodeChange(){
		try{
			// Uses the super variants so the full replacement skips the per-edit parse and
			// undo-stack save; the whole text is then styled in one parseDocument call.
			CD.superRemove(0,CD.getLength());
            		CD.superInsertString(0,unit.getSourceCode().getSourceCode(),null);
			CD.parseDocument();
        	}
        	catch(BadLocationException ble){
        		Error(ble);
		}
		// The reload still posts insert and remove edits to the listener; discarding them keeps
		// undo from stepping back to the previous file or an empty document.
		undo.discardAllEdits();
		undoAction.setEnabled(false);
		redoAction.setEnabled(false);
		SP.getTextPane().setCaretPosition(0);
    	}

	public void reparse(){
		CD.parseDocument();
     	}

	public void prepare(){
		unit.registerSourceCodeListener(this);
		unit.registerProcessorStateListener(this);
		SP=new SimplePanel(this);
		// CalmDocument reads the text pane from the panel in its constructor, so SP must exist
		// first.
		CD=new CalmDocument(this);
		SP.getTextPane().setStyledDocument(CD);
		// I import some actions from the base editor.
		createActionTable(SP.getTextPane());
		
		CD.addUndoableEditListener(new MyUndoableEditListener());
		undoAction = new UndoAction(this);
		redoAction = new RedoAction(this);
    	}
	
	public void requireSourceCodeUpdate(){
		unit.getSourceCode().setSourceCode(CD.getSource());
	}
  
    	private Action getActionByName(String name) {
        	return(Action)actions.get(name);
     	}
     	
     	/**
     	 * Keys are each action's NAME value; a later action with the same name replaces an earlier
     	 * one.
     	 */
     	private void createActionTable(JTextComponent textComponent) {
         	actions = new Hashtable();
         	Action[] actionsArray = textComponent.getActions();
        	for (int i = 0; i < actionsArray.length; i++) {
            		Action action=actionsArray[i];
            		actions.put(action.getValue(Action.NAME), action);
         	}
     	}
     	
     	public Unit getCurrentUnit(){
        	return unit;
     	}
     	
     	public void notifyProcessorStateChange(){
     		CD.showErrors(unit.getProcessorState());
     	}
     	
     	public Action getRedoAction() {return redoAction;}
	public Action getUndoAction() {return undoAction;}	
     	
 	protected class MyUndoableEditListener implements UndoableEditListener {
        	public void undoableEditHappened(UndoableEditEvent e) {
            		// Only insert and remove edits are recorded; the attribute changes that
            		// CalmParser makes while styling are skipped, so undo steps through text
            		// changes only.
            		if (((AbstractDocument.DefaultDocumentEvent)e.getEdit()).getType()==DocumentEvent.EventType.INSERT || ((AbstractDocument.DefaultDocumentEvent)e.getEdit()).getType()==DocumentEvent.EventType.REMOVE){
            		undo.addEdit(e.getEdit());
            		undoAction.updateUndoState();
            		redoAction.updateRedoState();
            	       }
        	}
    	}

	static class UndoAction extends AbstractAction {
		private final Main editor;

		public UndoAction(Main editor) {
			super("Undo");
			this.editor = editor;
			setEnabled(false);
		}

		/**
		 * Both actions are refreshed after an undo, since undoing makes redo possible.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				editor.undo.undo();
			} catch (CannotUndoException ex) {
				System.out.println("Unable to undo: " + ex);
				ex.printStackTrace();
			}
			updateUndoState();
			editor.redoAction.updateRedoState();
		}

		/**
		 * The name is always "Undo"; only the enabled state follows canUndo.
		 */
		protected void updateUndoState() {
			if (editor.undo.canUndo()) {
				setEnabled(true);
				putValue(Action.NAME, "Undo");
			} else {
				setEnabled(false);
				putValue(Action.NAME, "Undo");
			}
		}
	}

	static class RedoAction extends AbstractAction {
		private final Main editor;

		public RedoAction(Main editor) {
			super("Redo");
			this.editor = editor;
			setEnabled(false);
		}

		/**
		 * Both actions are refreshed after a redo, since redoing makes undo possible again.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				editor.undo.redo();
			} catch (CannotRedoException ex) {
				System.out.println("Unable to redo: " + ex);
				ex.printStackTrace();
			}
			updateRedoState();
			editor.undoAction.updateUndoState();
		}

		protected void updateRedoState() {
			if (editor.undo.canRedo()) {
				setEnabled(true);
				putValue(Action.NAME, "Redo");
			} else {
				setEnabled(false);
				putValue(Action.NAME, "Redo");
			}
		}
	}
}
