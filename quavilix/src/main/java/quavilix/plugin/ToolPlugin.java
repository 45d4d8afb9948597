/*
 * Base class for tool plugins. After initialize() stores the Connector and Unit, execute() runs
 * the subclass's run() on a new thread.
 */
package quavilix.plugin;

import quavilix.core.Connector;
import quavilix.core.Unit;

/**
 * Un plugin d'élargissement de l'application. On peut tout faire avec (regarder la machine,
 * rajouter une fenêtre...)
 */
public abstract class ToolPlugin implements Plugin, Runnable {
	boolean		initialized = false;	//True si le plugin est initialisé

	/**
	 * Both stay null until initialize() runs; the constructor's Connector argument is not stored.
	 */
	public Connector connector;		//Gardé pour info
    public Unit unit;		//Gardé pour info

	
	/**
	 * Constructeur. Le connecteur reçu n'est pas conservé ici ; il l'est
	 * par initialize().
	 * @param con l'objet quavilix.Connector
	 */
	public ToolPlugin(Connector con) {
	}
	
	/**
	 * @Override
	 */
    public int getType() { return Plugin.TOOL; }

	/**
	 * @Override
	 * Enregistre les références du Connector et du Unit. Cette fonction doit
	 * être appelée avant execute.
	 * @param con	le Connector utilisé par ce plugin
	 * @param un	la référence de Unit utilisée par ce plugin
	 */
    public void initialize(Connector con, Unit un) {
        this.connector = con;
        this.unit = un;
        initialized=true;
    }

	/**
	 * Exécute le travail de ce plugin dans un nouveau Thread.
	 */
    public void execute() {
        // Each call starts a fresh thread, so two quick calls run run() twice at the same time.
        // Without initialize(), an Error is thrown instead.
        if (initialized)
            new Thread(this).start();
        else
            throw new Error("Trying to run an uninitialized plugin");
    }

    public abstract void run();

}
