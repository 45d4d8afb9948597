package quavilix.core;

import java.util.Date;
import java.util.Vector;

/**
 *  Guardian controlling the whole core, keeps log of all malfunctions of core
 *  or plugins
 *
 */
public class Guardian {
   /**
    * Malfunctions are kept in memory for the life of the guardian and are never cleared here.
    */
   private Quavilix quavilix;
   private Vector coreMalfunctions;
   private Vector pluginMalfunctions;

   /**
    *  Contained class keeping track of malfunctions scheduled from the Quavilix
    *  core classes
    *
    */
   public class CoreMalfunction {
      /**
       * Fields are package-visible so core classes can read the recorded entries directly.
       */
      String description;
      Object module;
      Date date;

      CoreMalfunction(String description, Object module) {
         this.description = description;
         this.module = module;
         // The timestamp is taken when the report is made, not when the fault happened.
         date = new Date();
      }
   }

   /**
    *  Contained class keeping track of malfunctions scheduled from the
    *  plugins
    *
    */
   public class PluginMalfunction {
      String description;
      Object plugin;
      Date date;

      PluginMalfunction(String description, Object plugin) {
         this.description = description;
         this.plugin = plugin;
         date = new Date();
      }
   }

   /**
    *  Constructor of the Guardian
    */
   protected Guardian() {
      quavilix = Quavilix.getInstance();
      coreMalfunctions = new Vector();
      pluginMalfunctions = new Vector();
   }

   /**
    *  Method that manages core malfunctions, does not do any analysis now,
    *  but it writes messages to std err.
    *
    *@param  description  Description of malfunction
    *@param  module       Reference to class that caused the malfunction
    */
   protected void reportCoreMalfunction(String description, Object module) {
      // Recorded first, so the entry exists even if building the message below fails.
      coreMalfunctions.add(new CoreMalfunction(description, module));

      // module must be non-null, since its class name is printed; a null module throws after the
      // entry is stored.
      System.err.println(new StringBuffer().append("++ Core malfunction : ").append(description).append(" (").append(module.getClass().getName()).append(")").toString());
   }

   /**
    *  Method that handles plugin malfunctions
    *
    *@param  description  Description of malfunction
    *@param  plugin       Reference to class that caused the malfunction
    */
   protected void reportPluginMalfunction(String description, Object plugin) {
      pluginMalfunctions.add(new PluginMalfunction(description, plugin));

      // Same rule as for core reports: a null plugin throws after the entry is stored.
      System.err.println(new StringBuffer().append("++ Plugin malfunction : ").append(description).append(" (").append(plugin.getClass().getName()).append(")").toString());
   }

   /**
    *  Returns a vector containing all core malfunctions
    *
    *@return    Vector containing information about core malfunctions
    */
   public Vector getCoreMalfunctions() {
      // Returns the live vector, so callers see later reports and can modify the stored list.
      return coreMalfunctions;
   }

   /**
    *  Returns a vector containing all plugin malfunctions
    *
    *@return    Vector containing information about plugin malfunctions
    */
   public Vector getPluginMalfunctions() {
      return pluginMalfunctions;
   }
}
