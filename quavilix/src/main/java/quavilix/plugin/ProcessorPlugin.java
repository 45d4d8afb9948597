/*
 * Base class for processing plugins. initialize() must run first; setParameter() may then set
 * extra command arguments, and process() starts a new thread that stores the input data and calls
 * run().
 */
package quavilix.plugin;

import quavilix.core.Connector;
import quavilix.core.Unit;

public abstract class ProcessorPlugin implements Plugin, Runnable {
	
	boolean		initialized = false;	//True si le plugin est initialisé

	public Connector connector;		//Gardé pour info
    public Unit unit;		//Gardé pour info

	//Paramètres, données en entrée
	public String		parameter;		//Les paramètres
	/**
	 * Written by the worker thread that process() starts, just before it calls run(); one worker
	 * at a time runs, so each run reads the data that its own process() call was given.
	 */
	public ProcessorData	data;
        public String command;
	
	/**
	 * Constructeur, initialise des paramètres vides
	 */
	public ProcessorPlugin() {
		// With an empty string, appending the parameter to a command adds nothing but the
		// separating space.
		parameter="";
		initialized=false;
	}
	
    /** @Override */
	public final int getType() { return Plugin.PROCESSOR; }
	
    /** @Override */
	public final void initialize(Connector con, Unit un) {
        this.connector = con;
        this.unit = un;
        initialized=true;
	}

	/**
	 * Positionne les paramètres ajoutés à la commande.
     * @param params Les paramètres
     */
	public final void setParameter(String params) {
		parameter=params;
	}

       
    /**
    * Indique que l'Unit doit effectuer le travail sur le fichier
    * spécifié en lançant un  Thread (un appel à run())
    * @param data les données à traiter
    */
    public final void process(ProcessorData data) {
        // Calling process() before initialize() throws an Error and starts no thread. Each
        // successful call starts a separate thread.
        if (initialized) {
            new Thread() {
                public void run() {
                    synchronized (ProcessorPlugin.this) {
                        ProcessorPlugin.this.data = data;
                        ProcessorPlugin.this.run();
                    }
                }
            }.start();
        } else
            throw new Error("Trying to run an uninitialized plugin");
    }

    /**
     * Effectue le traitement, lancé dans un nouveau Thread par process().
     */
    public abstract void run();
}
