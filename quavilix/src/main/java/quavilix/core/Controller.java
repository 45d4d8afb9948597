package quavilix.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.Vector;

/**
 *  Controller of the core classes
 *
 */
public class Controller implements Connector {

   /**
    * Shared singleton reached for the view, guardian and preferences; it must already exist when
    * the controller is built.
    */
   private Quavilix quavilix;
   /**
    * Every open unit in opening order; the view is handed this same vector after each add or
    * remove.
    */
   private Vector units;
   private Unit frontUnit;

   /**
    *  Constructor for the controller
    */
   protected Controller() {
      // Fetched once at construction, so the controller holds whatever instance existed at that
      // moment.
      quavilix = Quavilix.getInstance();
      units = new Vector();
      frontUnit = null;
   }

   /**
    *  Assigns one of the loaded units as the front unit (most active for
    *  immediate use)
    *
    *@param  unit  The new front unit
    *@see          quavilix.core.Unit
    */
   protected void setFrontUnit(Unit unit) {
      // The field and the view are updated together so getFrontUnit and the displayed unit agree.
      frontUnit = unit;
      quavilix.getView().setFrontUnit(unit);
   }

   /**
    *  Returns the current front unit
    *
    *@return    The front delt with unit
    *@see       quavilix.core.Controller
    */
   public Unit getFrontUnit() {
      return frontUnit;
   }

   /**
    *  Creates a new unit from a source file and assigns it the front unit
    *
    *@param  sourceFile  Source file used to create the unit
    *@see                quavilix.core.Unit#Unit(File, boolean)
    */
   protected void newUnit(File sourceFile) {
      // Duplicate check: a file already held by any unit is not opened twice, compared by path
      // with File.compareTo.
      Iterator unitIterator;
      boolean isNew;
      isNew = true;
      // The loop does not stop at the first match; it always walks every unit.
      for (unitIterator = units.iterator(); unitIterator.hasNext(); ) {
         if (sourceFile.compareTo(((Unit) unitIterator.next())
               .getSourceFile()) == 0) {
            isNew = false;
         }
      }
      if (isNew) {
         try {
            // The unit is added and made front only after construction succeeds, so a failed load
            // leaves units unchanged.
            Unit unit = new Unit(sourceFile, true);
            units.add(unit);

            setFrontUnit(unit);
            // Called after setFrontUnit, so the view learns the new front unit before receiving
            // the updated list.
            quavilix.getView().setUnits(units);

         } catch (FileNotFoundException exception) {
            quavilix.getGuardian().reportCoreMalfunction("Unit could not be created because file could not be found",
                  this);
         } catch (Unit.UnitCreationException exception) {
            String message = new StringBuffer().append("A unit failed to be loaded because ").append(exception.getMessage()).toString();
            // Load failures go to the console only and are not recorded by the guardian, unlike a
            // missing file.
            quavilix.getView().logToConsole(message, View.REPORT);
         }
      } else {
         // Nothing is reopened or replaced; the user must close the existing unit first.
         quavilix.getView().showMessage("This file is already open", "If you want to reopen the file, please close it first.", View.WARNING);
      }
   }

   /**
    *  Creates a new unit from source code and assigns it the front unit
    *  Automatically saves the source code to a new file
    *
    *@param  sourceCode  Source code to place in new file
    *@param  sourceFile  Source file to save in and read from
    *@see                quavilix.core.Unit#Unit(File, boolean)
    */
   protected void newUnit(String sourceCode, File sourceFile) {
      Iterator unitIterator;
      boolean isNew;
      isNew = true;
      for (unitIterator = units.iterator(); unitIterator.hasNext(); ) {
         if (sourceFile.compareTo(((Unit) unitIterator.next())
               .getSourceFile()) == 0) {
            isNew = false;
         }
      }
      if (isNew) {
         try {
            FileWriter fileWriter;
            // Opened with append set to false, so an existing file at this path is overwritten
            // with sourceCode.
            fileWriter = new FileWriter(sourceFile, false);
            fileWriter.write(sourceCode);
            fileWriter.close();
            try {
               // Built with false here, while the file-based overload passes true.
               Unit unit = new Unit(sourceFile, false);

               units.add(unit);
               setFrontUnit(unit);
               quavilix.getView().setUnits(units);

            } catch (FileNotFoundException exception) {
               quavilix.getGuardian().reportCoreMalfunction("Unit could not be created because file could not be found",
                     this);
            } catch (Unit.UnitCreationException exception) {
               String message = new StringBuffer().append("A unit failed to be loaded because ").append(exception.getMessage()).toString();
               quavilix.getView().logToConsole(message, View.REPORT);
            }
         } catch (Exception exception) {
            quavilix.getGuardian().reportCoreMalfunction("The specified source file is not valid", this);
         }
      } else {
         quavilix.getView().showMessage("This file is already open", "If you want to reopen the file, please close it first.", View.WARNING);
      }
   }

   /**
    *  Closes a unit
    *
    *@param  unit  The unit to close
    */
   protected void disbandUnit(Unit unit) {
      // Clean units close without asking; only unsaved changes trigger the dialog.
      if (!unit.isClean()) {
         switch (quavilix.getView().showSaveConfirmation(unit)) {
            // Cancel aborts the close and leaves the unit open; Save saves first; any other choice
            // discards changes and closes.
            case View.CANCEL:
               return;
            case View.SAVE:
               unit.saveToFile();
               break;
            default:
         }
      }

      units.remove(unit);
      quavilix.getView().setUnits(units);

      if (units.isEmpty()) {
         // After removal the first remaining unit becomes front, or none when the list is empty;
         // the view is reset before the field, since emptying the method combo still reads it.
         quavilix.getView().setFrontUnit(null);
         frontUnit = null;
      } else {
         setFrontUnit((Unit) units.firstElement());
      }
   }

   /**
    *  Saves all units
    *
    *@param  askConfirmation  Ask for confirmation (in case of a shutdown)
    *@return                  true when the saving is finished, false if it
    *      is cancelled
    */
   protected boolean saveAllUnits(boolean askConfirmation) {
      // Returns early on the first cancel, so units before it may already be saved while later
      // ones are untouched.
      Iterator iterator = units.iterator();
      while (iterator.hasNext()) {
         Unit unit = (Unit) iterator.next();
         // Without askConfirmation every unit is saved, clean or not; with it, clean units are
         // saved silently too.
         if (!unit.isClean() && askConfirmation) {
            switch (quavilix.getView().showSaveConfirmation(unit)) {
               case View.CANCEL:
                  return false;
               case View.SAVE:
                  unit.saveToFile();
                  break;
               default:
            }
         } else {
            unit.saveToFile();
         }
      }
      return true;
   }

   /**
    *  Saves the active unit
    */
   protected void saveFrontUnit() {
      // Assumes a front unit exists; with none open this dereferences null.
      frontUnit.saveToFile();
   }

   //// External interface controlling core (when connected to plugin)

   public void reportMalfunction(String description, Object plugin) {
      quavilix.getGuardian().reportPluginMalfunction(description, plugin);
   }

   public void logToConsole(String line) {
      quavilix.getView().logToConsole(line, View.REPORT);
   }

   public void logToFile(String message) {
      quavilix.getView().logToFile(message, View.REPORT);
   }

   public void setStatusBar(String message) {
      quavilix.getView().setStatusBar(message);
   }

   /**
    * Resolves against the process working directory, not the root folder.
    */
   public File getTempDirectory() {
      // temporary files go to the working directory
      return new File(".");
   }

   public File getRootDirectory() {
      return quavilix.getPreferences().rootFolder;
   }

   /**
    *  Allows communication with the users. Used by plugins only to display a
    *  confirmation dialog
    *
    *@param  title    Caption of the dialog dialog
    *@param  message  Message to display
    *@param  type     Type of dialog to show
    */
   public void showMessage(String title, String message, int type) {
      quavilix.getView().showMessage(title, message, type);
   }
}
