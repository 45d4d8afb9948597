/*
 * Plugs a plain text area into the host editor. prepare registers this object with the unit and
 * builds the ZPanel. notifySourceCodeChange copies the unit's source into the panel,
 * requireSourceCodeUpdate copies the panel text back, and each typed key reaches notifyChange to
 * save the source to the undo stack. freeze and unfreeze toggle whether the panel is enabled.
 */
package dormetro;

import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.text.DefaultEditorKit;

import quavilix.plugin.EditorPlugin;

public class Main extends EditorPlugin{

    private ZPanel zPanel;

  
    public String getDescription() {
      return "A editor that simply presents a text field (it's the zero editor)";
    }
    public String getName() {
      return "dormetro";
    }

    /**
     * Must run before getPanel, freeze, unfreeze, getPrintPainter or the notify methods, since
     * they all dereference zPanel, which stays null until here.
     */
    public void prepare(){
      unit.registerSourceCodeListener(this);
      zPanel = new ZPanel(this);
    } 

    public JPanel getPanel(){
	return zPanel;
    }

    public Action getCopyAction(){
        return new DefaultEditorKit.CopyAction();
    }

    public Action getCutAction(){
        return new DefaultEditorKit.CutAction();
    }

    public Action getPasteAction(){
        return new DefaultEditorKit.PasteAction();
    }

    public Action getSelectAllAction(){
        // Looked up by its name key in a new text area's action map rather than constructed like
        // the three actions above.
        return new JTextArea().getActionMap().get(DefaultEditorKit.selectAllAction);
    }

    public void unfreeze(){
      zPanel.setEnabled(true);
    }

    public void freeze(){
      zPanel.setEnabled(false);
    }

    public void requireSourceCodeUpdate(){
      unit.getSourceCode().setSourceCode(zPanel.getText());
    }

    public void notifyMachineStateChange(){ 
      //do nothing
    }

    public void notifySourceCodeChange(){
      zPanel.setText(unit.getSourceCode().getSourceCode());
    }

    public void notifyProcessorStateChange(){ 
      //do nothing
    }

    public Vector getCustomActions(){
      Vector vector = new Vector();
      vector.add(new DefaultEditorKit.CutAction());
      return vector;
    }

    public Printable getPrintPainter(){
      return zPanel.getPrintable();
    }

    protected void notifyChange(){
      unit.saveSourceToUndoStack();
    }

    public Vector getSupportedTypes()
    {
        return null;
    }
}
