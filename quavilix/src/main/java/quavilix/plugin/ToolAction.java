/*
 * Swing action labelled with a tool plugin's name that runs the plugin when it is triggered.
 */
package quavilix.plugin;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Une action fille de {@link AbstractAction}, qui définit une actionPerformed
 * invoquant la fonction <code>execute()</code> du {@link ToolPlugin}.
 */
public class ToolAction extends AbstractAction {
    /**Le plugin utilisé*/
    ToolPlugin plugin;
    
    /**
     * Construit une action de plugin
     * @param tp le plugin apelé lors de la fonction <code>actionPerformed</code>
     */
    public ToolAction(ToolPlugin tp) {
        super(tp.getName());
        this.plugin = tp;
    }
    
    /** @Override */
    public void actionPerformed(ActionEvent e) {
        // execute() starts the tool on its own thread, so the event thread returns at once. It
        // throws an Error if the plugin was never initialized.
        plugin.execute();
    }

}
