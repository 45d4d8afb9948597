package quavilix.core;

import java.io.File;
import java.util.ResourceBundle;

public class Preferences {
	private Quavilix quavilix;
	//These should be valid for all OS
	protected File rootFolder;
	protected File pluginFolder;
	protected File logFile;
	protected File lastSaveFolder;
	
	//-----------------------------------------------------------------------------------------------------------------
	// protected
	//-----------------------------------------------------------------------------------------------------------------

	/**
	 * <p>You are not supposed to use other plugins in anything that is done in the constructor, because
	 * other components are created AFTER the preferences object itself.
	 */
	protected Preferences() {
		super();
		// Non-null here because Quavilix sets its instance before it creates Preferences.
		quavilix = Quavilix.getInstance();
		ResourceBundle rb = ResourceBundle.getBundle("quavilix/settings");
		String root = rb.getString("root_directory");
		// An empty root_directory means the working directory.
		if (root.compareTo("") == 0) {
			rootFolder = new File(".");
		} else {
			rootFolder = new File(root);
		}
		pluginFolder = new File(rootFolder, "plugins/");
		logFile = new File(rootFolder, "quavilix.log");
		// The first save dialog starts in the user's home folder.
		lastSaveFolder = new File(System.getProperty("user.home"));
	}
}
