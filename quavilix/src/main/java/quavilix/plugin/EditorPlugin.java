/*
 * Base class for source-editing plugins. A subclass supplies the editing panel, the cut, copy,
 * paste and select-all actions, optional custom, undo and redo actions, and an optional print
 * painter. initialize() stores the Connector and Unit, prepare() is called before getPanel(), and
 * requireSourceCodeUpdate() tells the editor that its source changed outside it. supportsType()
 * rates how well the editor handles a language, using the list from getSupportedTypes().
 */
package quavilix.plugin;

import java.awt.print.Printable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPanel;

import quavilix.core.Connector;
import quavilix.core.Unit;

/**
 * Représente un plugin d'édition de code source. Ce plugin n'est pas obligatoire
 * pour un plugin de travail général.
 * @see ProcessorPlugin
 */
public abstract class EditorPlugin implements Plugin {
	
	/**Saisie non supportée*/
	public final static int NO_SUPPORT = 0;
	/**Saisie supportée de manière générique (saisie de texte).
	  * On ne permet pas de travail sur le texte, mais on l'affiche.
	  */
	public final static int GENERIC_SUPPORT = 1;
	/**Saisie complètement supportée*/
	public final static int FULL_SUPPORT = 2;

	/**
	 * Becomes true in initialize() and is never reset in this class.
	 */
	boolean		initialized = false;	//True si le plugin est initialisé
        /**
         * Both references stay null until initialize() runs, so subclasses cannot rely on them any
         * earlier, for example in their constructors.
         */
        public Connector connector;              //Gardé pour info
        public Unit unit;	//Gardé pour info

	// ********************************************************************************
	// ********************************************************************************
	// INFORMATIONS, VERSION
	// ********************************************************************************
	// ********************************************************************************
	
    /* (non-Javadoc)
     * @see quavilix.Plugin#getType()
     */
    public int getType() { return Plugin.EDITOR; }

	/**
	* Alloue un tableau de chaine de caractères
	* contenant toutes les syntaxes supportées.
	* L'objet EditorPlugin peut s'appliquer à n'importe quel type
	* de langage en spécifiant null
	* @return null, ou la liste des types de source
	*/
    public abstract Vector getSupportedTypes();
	

	/**
	 * Renvoie le niveau de support du type précisé.
	 * Par défaut, renvoie en fonction du vecteur getSupportedTypes()
	 * @param type le type de langage (ex: "cpp", "asm")
	 * @return NO_SUPPORT, GENERIC_SUPPORT ou FULL_SUPPORT
	 */
    public int supportsType(String type) {
        // A null list means the editor accepts any language, but only as plain text, so the result
        // is GENERIC_SUPPORT rather than FULL_SUPPORT.
        if (getSupportedTypes()==null) return GENERIC_SUPPORT;
        // getSupportedTypes() is called a second time here, so an implementation must return the
        // same contents on each call. Every element must be a String, or the cast below throws
        // ClassCastException.
        Iterator it = getSupportedTypes().iterator();
        // The match ignores case. With the list ["cpp", "asm"], "CPP" gives FULL_SUPPORT, while
        // "java" runs through the whole list and falls to NO_SUPPORT. A null type throws
        // NullPointerException as soon as the list has an element.
        while (it.hasNext())
          if (((String)it.next()).compareToIgnoreCase(type)==0) return FULL_SUPPORT;
        // An empty list also ends here, so it means no language is supported, which is the
        // opposite of a null list.
        return NO_SUPPORT;
    }

	// ********************************************************************************
	// ********************************************************************************
	// Méthodes principales
	// ********************************************************************************
	// ********************************************************************************

    /**
     * Initialise le plugin. Permet, avant l'utilisation du plugin, de récupérer
     * l'objet Connector ainsi que l'objet Unit, avec lesquels il travaille.
     *
     * @param con L'objet Connector
     * @param un l'objet Unit
     */
    public void initialize(Connector con, Unit un) {
        // This method is not final, unlike the one in ProcessorPlugin, so a subclass may override
        // it; an override still has to store these fields and set the flag.
        this.connector = con;
        this.unit = un;
        initialized=true;
    }
    
	/**
	 * Prépare le plugin avant que le panneau ne soit récupéré via getPanel().
	 */
	public abstract void prepare();

	/**
	 * Récupère le composant d'édition. Il doit impérativement
	 * être renseigné et ne peut pas être null. <br>
	 * C'est ce composant qui sera affiché aux yeux de l'utilisateur.
	 * @return le panneau principal d'édition
	 */
	public abstract JPanel getPanel();
	
	
	// ********************************************************************************
	// ********************************************************************************
	// Actions d'édition
	// ********************************************************************************
	// ********************************************************************************

	/**
	 * Récupère l'action Couper. Peut être null.
	 */
	public abstract Action getCutAction();
	/**
	 * Récupère l'action Copier. Peut être null.
	 */
	public abstract Action getCopyAction();
	/**
	 * Récupère l'action Coller. Peut être null.
	 */
	public abstract Action getPasteAction();
	/**
	 * Récupère l'action Tout Sélectionner. Peut être null.
	 */
	public abstract Action getSelectAllAction();
	/**
	 * Renvoie une liste d'éventuelles actions propres à l'éditeur.
	 * @return une liste (éventuellement vide), ou Null
	 */
	public abstract Vector getCustomActions();
        /**
        * Action <b>Undo</b>.
        * Par défaut, cette action n'est pas fournie.
        * @return une action, ou null
        */
        public Action getUndoAction() { return null; }
        /**
        * Action <b>Redo</b>.
        * Par défaut, cette action n'est pas fournie.
        * @return une action, ou null
        */
        public Action getRedoAction() { return null; }
	// ********************************************************************************
	// ********************************************************************************
	// Méthodes additionnelles
	// ********************************************************************************
	// ********************************************************************************

    /**
     * Renvoie un élément propre à l'impression du document.
     * @return null si aucun painter dédié n'existe pour l'éditeur.
     */
    public abstract Printable getPrintPainter();
	/**
	 * Notifie le plugin que la source a été changée de façon extérieure
	 * au composant.
	 */
    public abstract void requireSourceCodeUpdate();
        
}
