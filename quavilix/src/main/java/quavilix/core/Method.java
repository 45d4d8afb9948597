package quavilix.core;

import java.util.Iterator;
import java.util.Vector;

import quavilix.plugin.ProcessorPlugin;

/**
 * Named, ordered list of processor plugins run one after another on a unit; the name is what
 * toString shows.
 */
public class Method {
	private Quavilix quavilix;
	private Vector processors;
	private String name;
	
	//-----------------------------------------------------------------------------------------------------------------
	// public
	//-----------------------------------------------------------------------------------------------------------------
	
	/**
	 * <p>Construction with a vector of processor plugins.
	 * @param pp
	 * @param aName
	 */
	public Method(Vector pp, String aName) {
		// Quavilix.getInstance() is set before any component is built, so this is non-null once
		// startup has begun.
		quavilix = Quavilix.getInstance();
		name = aName;
		processors = pp;
	}
	
	/**
	 * <p>Get the vector of processor plugins.
	 * @return
	 */
	protected Vector getProcessors() {
		return processors;
	}
	
	/**
	 * <p>Add a new processor plugin to this method.
	 * @param pp
	 */
	protected void addProcessor(ProcessorPlugin pp) {
		processors.add(pp);
	}

	/**
	 * <p>Set the vector of processor plugins to this class. The vector should only contain references to
	 * processor plugins.
	 * @param pp
	 */
	protected void setProcessors(Vector pp) {
		processors = pp;
	}
	
	/**
	 * <p>Initialize this class; usually if you ask for a method clone, this is the first thing you do.
	 * @param anUnit
	 */
	public void initialize(Unit anUnit) {
		// Each processor is bound to the shared controller and to this unit, in list order.
		Iterator i = processors.iterator();
		while (i.hasNext()) {
			((ProcessorPlugin) i.next()).initialize(quavilix.getController(), anUnit);
		}
	}
	
	public String toString() {
		return name;
	}
	
	/**
	 * <p>Return a new identical instance of this method. All of the method's processor plugins are also
	 * cloned. The clones are not initialized. You should call initialize on a cloned instance before
	 * running the method.
	 */
	public Method cloneInstance() {
		ProcessorPlugin pp;
		ProcessorPlugin newpp;
		Vector v = new Vector();
		Iterator i = processors.iterator();
		while (i.hasNext()) {
			pp = (ProcessorPlugin) i.next();
			// Fresh plugins come from the herder by name rather than by copying, so clones share
			// no state except the parameter object.
			newpp = quavilix.getHerder().getProcessor(pp.getName());
			newpp.setParameter(pp.parameter); // Don't forget that the parameter is not cloned
			v.add(newpp);
		}
		return new Method(v, name);
	}

}
