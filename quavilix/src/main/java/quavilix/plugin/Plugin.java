/*
 * Common contract for the three kinds of plugin. getType() returns EDITOR, PROCESSOR or TOOL, and
 * each abstract base class fixes that value. initialize() hands over the Connector and Unit that
 * the plugin works with.
 */
package quavilix.plugin;

import quavilix.core.Connector;
import quavilix.core.Unit;

/**
 * Chaque plugin doit implémenter cette interface.
 */
public interface Plugin {
	/**Le Plugin est de type éditeur ({@link EditorPlugin})*/
	public static final int EDITOR =0;
	/**Le Plugin est de type traitement ({@link ProcessorPlugin})*/
	public static final int PROCESSOR =1;
	/**Le Plugin est de type outils ({@link ToolPlugin})*/
	public static final int TOOL = 2;
	
	
	/**
	 * Retourne le type du Plugin
	 * @return type du plugin parmi <code>{Plugin.EDITOR, Plugin.PROCESSOR, Plugin.TOOL}</code>
	 */
	public int getType();

	/**
	 * Retourne le nom du Plugin.
	 * @return le nom du plugin
	 */
	public String getName();

	/**
	 * Retourne la description du Plugin.
	 * @return la description
	 */
	public String getDescription();

        /**
         * Donne au plugin l'accès au <code>Connector</code> et à l'{@link Unit}.
         */
        public void initialize(Connector con, Unit un);
        
        /**
         * Change notifications. A plugin with nothing to do may leave these empty, as
         * DefinedProcessorPlugin does.
         */
        public void notifySourceCodeChange();

        public void notifyProcessorStateChange();

        public void notifyMachineStateChange();
}
