package quavilix.core;

import java.io.File;

/**
 *  Provides a communication gateway from plugins to the Quavilix core
 *  software
 *
 */
public interface Connector {

   /**
    *  Method that can be used by plugins to report a malfunction
    *
    *@param  description  Description of what happened
    *@param  plugin       Reference to plugin (this)
    */
   public void reportMalfunction(String description, Object plugin);

   /**
    *  Retrieves the currently front most unit to control the status of the
    *  document. Returns null when there is no front document
    *
    *@return    The FrontUnit value
    *@see       quavilix.core.Unit
    *@see       quavilix.core.Controller#getFrontUnit
    */
   public Unit getFrontUnit();

   /**
    *  Allows the plugin to log a line to the control console
    *
    *@param  line  The text to log
    */
   public void logToConsole(String line);

   /**
    *  Allows the plugin to log a line to the log file
    *
    *@param  message  The text to log
    */
   public void logToFile(String message);

   /**
    *  Shows a dialog to inform the user of an event. This method can be used
    *  to obtain confirmations from the user prior to further operation
    *
    *@param  title    Title for the resulting dialog
    *@param  message  Message to display in dialog
    *@param  type     Type of dialog to show
    */
   public void showMessage(String title, String message, int type);

   /**
    *  Returns the Folder in which a plugin can store temporary files
    *
    *@return    A folder in which files can be stored
    *@see       java.io.File
    */
   public File getTempDirectory();

   /**
    *  Returns the root folder from that Quavilix was loaded. Plugins should
    *  not have the need to use this root folder, as it will not change at
    *  runtime... So this command is usefull only in debugging or other
    *  extraordinary conditions.
    *
    *@return    The root folder
    *@see       java.io.File
    */
   public File getRootDirectory();
}
