package quavilix.core;

public class Quavilix {
	private static Quavilix instance = null;
	
	private Controller controller;
	private View view;
	private Guardian guardian;
	private Herder herder;
	private Preferences preferences;
	
	//-----------------------------------------------------------------------------------------------------------------
	// protected
	//-----------------------------------------------------------------------------------------------------------------
	
	protected static Quavilix getInstance() {
		return instance;
	}

	//-----------------------------------------------------------------------------------------------------------------
	// private
	//-----------------------------------------------------------------------------------------------------------------
	
	/**
	 * <p>Create all the components of quavilix. The order is important !!
	 */
	private Quavilix() {
		super();
		// Only one Quavilix may ever exist; a second construction throws an Error instead of
		// replacing the instance.
		if (instance != null) {
			throw new Error("A quavilix class is being instanciated when one already exists. Only one quavilix class is allowed");
		} else {
			// Set before any component is built so their constructors can call
			// Quavilix.getInstance().
			instance = this;
		}
		// Preferences comes first because later components read folders from it. The view must
		// exist before the first log call, and the herder before view.setTools().
		preferences = new Preferences();
		guardian = new Guardian();
		view = new View();
		view.logToFile("Quavilix starting startup", 0);
		controller = new Controller();
		herder = new Herder();
		view.setTools();
		view.logToFile("Quavilix finished startup", 0);
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	// public
	//-----------------------------------------------------------------------------------------------------------------

	protected Controller getController() {
		return controller;
	}
	
	protected View getView() {
		return view;
	}
	
	protected Guardian getGuardian() {
		return guardian;
	}
	
	protected Herder getHerder() {
		return herder;
	}
	
	protected Preferences getPreferences() {
		return preferences;
	}
	
	protected void quit() {
		// Exits only if every unit was saved; a false result keeps the program running.
		if (controller.saveAllUnits(true)) {
			System.exit(0);
		}
	}
	
	protected void forceQuit() {
		System.exit(-1);
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	// static methods
	//-----------------------------------------------------------------------------------------------------------------
	
	/**
	 * <p>This is the first method called when you run quavilix.
	 */
	public static void main(String args[]) {
		new Quavilix();
	}

	/**
	 * <p>Trims the extension from a file name (all characters of a file name after the last occurence of '.').
	 * If no '.' was found, the string is returned unchanged.
	 * @param fileName
	 * @return
	 */
		public static String trimExtension(String fileName) {
			// "a.tar.gz" gives "a.tar"; "readme" is returned unchanged.
			int pos = fileName.lastIndexOf('.');
			if (pos < 0) {
				return fileName;
			} else {
				return fileName.substring(0, pos);
			}
		}
	/**
	 * <p>Keeps the extension from a file name (all characters of a file name after the last occurence of '.').
	 * If no '.' was found, an empty string is returned.
	 * @param fileName
	 * @return
	 */
	public static String keepExtension(String fileName) {
		// "a.tar.gz" gives "gz"; "readme" gives "". A trailing dot, as in "a.", also gives "".
		int pos = fileName.lastIndexOf('.');
		if (pos < 0) {
			return "";
		} else {
			return fileName.substring(pos + 1, fileName.length());
		}
	}
	
}
