/*
 * Discovers plugins once, when a Herder is built, and afterwards hands out new plugin instances on
 * request. The constructor lists the jar files in the preferred plugin folder and loads each one's
 * Main class through a single class loader, attempts to load every class entry in every jar,
 * instantiates the Main classes and sorts them into editors, processors and tools by getType, adds
 * one processor per XML definition file, and finally builds methods from
 * configuration/methods.xml. Method parsing looks up processors with getProcessor, so it has to
 * come after both kinds of processor are loaded. The stored plugins and methods act as templates:
 * every getter returns a new instance or a clone, never a stored object. An exception that escapes
 * the outer try stops loading at that point and is reported to the guardian, so the lists keep
 * whatever was added before it.
 */
package quavilix.core;

import java.io.File;
import java.io.FileFilter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.jar.JarFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import quavilix.plugin.DefinedProcessorPlugin;
import quavilix.plugin.EditorPlugin;
import quavilix.plugin.Plugin;
import quavilix.plugin.ProcessorPlugin;
import quavilix.plugin.ToolPlugin;

/**
 *  Class that ensures proper loading and management of plugins
 *
 */
public class Herder {
   private Quavilix quavilix;
   /**
    * Prototype editor instances in load order; getEditor and getEditorForType instantiate their
    * classes again rather than returning these objects.
    */
   private Vector editors;
   /**
    * Holds jar processors first and XML-defined processors after them, so getProcessor's
    * first-match search prefers a jar processor when both have the same name.
    */
   private Vector processors;
   private Vector tools;
   /**
    * Method objects built from methods.xml; getMethods hands out clones of these.
    */
   private Vector methods;

   /**
    *  Constructor of the herder, loads all plugins (tools, processors and
    *  editors) by brute search and reflexion
    */
   public Herder() {
      quavilix = Quavilix.getInstance();
      editors = new Vector();
      processors = new Vector();
      tools = new Vector();
      methods = new Vector();

      File rootFile = quavilix.getPreferences().pluginFolder;
      Vector pluginClasses = new Vector();
      // One factory serves both the plugin definition files and the method file; a new
      // DocumentBuilder is created for each parse.
      DocumentBuilderFactory xmlParserFactory = DocumentBuilderFactory.newInstance();

      try {
         File[] pluginFiles;
         URL[] pluginFileURL;
         URLClassLoader loader;
         Vector pluginNames = new Vector();
         Iterator pluginNamesIterator;
         String pluginName;
         String message;
         int type;

         // A missing or undefined folder throws into the outer catch, so no plugins and no methods
         // are loaded, and a core malfunction is reported.
         if (rootFile == null) {
            throw new Exception("Plugin folder is not defined");
         }
         if (!rootFile.exists()) {
            throw new Exception(new StringBuffer().append("Plugin folder does not exist at '").append(rootFile.getPath()).append("'").toString());
         }

         // Matches on the end of the whole path string and is case-sensitive, so "a.jar" is
         // accepted but "a.JAR" is not; directories whose names end in the extension also pass.
         class PluginFilter implements FileFilter {
            String extension;


            public PluginFilter(String extension) {
               this.extension = extension;
            }


            public boolean accept(File file) {
               return file.toString().endsWith(new StringBuffer().append(".").append(extension).toString());
            }
         }
         pluginFiles = rootFile.listFiles(new PluginFilter("jar"));
         // Having no jars at all is fatal: the XML definitions and methods.xml are skipped as
         // well, because the exception leaves the outer try.
         if (pluginFiles.length == 0) {
            throw new Exception("Plugin folder is empty");
         }

         // URLs and names are filled in the same order as pluginFiles, and every name comes from
         // trimExtension on the file name.
         pluginFileURL = new URL[pluginFiles.length];
         for (int count = 0; count < pluginFiles.length; count++) {
            pluginFileURL[count] = pluginFiles[count].toURL();
            pluginNames.add(Quavilix.trimExtension(pluginFiles[count].getName()));
         }
         // One loader covers all jars, so a class in one jar can resolve classes from another; its
         // parent is the system class loader.
         loader = new URLClassLoader(pluginFileURL);

         // Pass 1: Run through every jar, try to load classname with associated
         // Main inside that jar
         pluginNamesIterator = pluginNames.iterator();
         // Pass 1 expects the class named by the jar's trimmed name followed by ".Main".
         // NoClassDefFoundError is an Error, not an Exception, so it is listed separately; on any
         // failure that jar contributes no plugin, and the loop continues.
         while (pluginNamesIterator.hasNext()) {
            pluginName = (String) pluginNamesIterator.next();
            try {
               pluginClasses.add(loader.loadClass(new StringBuffer().append(pluginName).append(".Main").toString()));
            } catch (Exception | NoClassDefFoundError exception) {
               message = new StringBuffer().append("Plugin ").append(pluginName).append(" could not be loaded (no loadable main class available)").toString();
               quavilix.getView().logToConsole(message, View.WARNING);
               quavilix.getView().logToFile(message, View.WARNING);
               exception.printStackTrace();
            }
         }

         // Pass 2: Run through every jar and in there through every class,
         // try loading that class
         for (int count = 0; count < pluginFiles.length; count++) {
            try (JarFile jarFile = new JarFile(pluginFiles[count])) {
               Enumeration enumeration = jarFile.entries();
               while (enumeration.hasMoreElements()) {
                  String entryName = enumeration.nextElement().toString();
                  try {
                     String className = Quavilix.trimExtension(entryName).replace('/',
                           '.');
                     String classExtension = Quavilix.keepExtension(entryName);
                     if (classExtension.compareToIgnoreCase("class") == 0) {
                        loader.loadClass(className);
                     }
                  } catch (ClassNotFoundException | NoClassDefFoundError exception) {
                     message = new StringBuffer().append("Class ").append(entryName).append(" in file ").append(pluginFiles[count].getName()).append(" could not be loaded").toString();
                     quavilix.getView().logToConsole(message, View.WARNING);
                     quavilix.getView().logToFile(message, View.WARNING);
                     exception.printStackTrace();
                  }
               }
            } catch (Exception exception) {
               message = new StringBuffer().append("File ").append(pluginFiles[count].getName()).append(" produces a unexpected error during generic class loading").toString();
               quavilix.getView().logToConsole(message, View.WARNING);
               quavilix.getView().logToFile(message, View.WARNING);
               exception.printStackTrace();
            }
         }

         // Pass 3: Run through list of expected plugins, try to initialise class
         // to an instance of a plugin
         Iterator pluginClassesIterator = pluginClasses.iterator();
         while (pluginClassesIterator.hasNext()) {
            // Only Main classes found in pass 1 are instantiated, through their no-argument
            // constructor. The instance becomes a prototype in the list chosen by getType.
            Class pluginClass = (Class) pluginClassesIterator.next();
            try {
               Plugin plugin = (Plugin) pluginClass.newInstance();
               // A type other than editor, processor or tool is logged and dropped.
               if (plugin.getType() == Plugin.EDITOR) {
                  editors.add(plugin);
                  message = new StringBuffer().append("Plugin ").append(pluginClass.getName()).append(" (editor) was sucessfully loaded").toString();
                  type = View.REPORT;
               } else if (plugin.getType() == Plugin.PROCESSOR) {
                  processors.add(plugin);
                  message = new StringBuffer().append("Plugin ").append(pluginClass.getName()).append(" (processor) was sucessfully loaded").toString();
                  type = View.REPORT;
               } else if (plugin.getType() == Plugin.TOOL) {
                  tools.add(plugin);
                  message = new StringBuffer().append("Plugin ").append(pluginClass.getName()).append(" (tool) was sucessfully loaded").toString();
                  type = View.REPORT;
               } else {
                  message = new StringBuffer().append("Plugin ").append(pluginClass.getName()).append(" is not of a recognised type").toString();
                  type = View.WARNING;
               }
            } catch (ClassCastException exception) {
               message = new StringBuffer().append("Plugin ").append(pluginClass.getName()).append(" is not properly defined (does not implement plugin)").toString();
               type = View.WARNING;
               exception.printStackTrace();
            } catch (InstantiationException exception) {
               // newInstance throws this for abstract classes, interfaces, or classes without a
               // no-argument constructor; an IllegalAccessException falls to the general catch
               // below.
               message = new StringBuffer().append("Plugin ").append(pluginClass.getName()).append(" could not be instantiated").toString();
               type = View.WARNING;
               exception.printStackTrace();
            } catch (Exception exception) {
               message = new StringBuffer().append("Plugin ").append(pluginClass.getName()).append(" produced an unexpected error").toString();
               type = View.WARNING;
               exception.printStackTrace();
            }
            // Each candidate logs exactly once, as a report on success and a warning on failure.
            quavilix.getView().logToConsole(message, type);
            quavilix.getView().logToFile(message, type);
         }

         // Loading external plugin definitions
         File[] definedPluginFiles;

         // Every XML file in the plugin folder describes one external command processor, and each
         // file is handled in its own try, so a bad file skips only itself. The root must have
         // exactly one description, output and command child; input is optional, and each element
         // inside it adds one trimmed text value.
         definedPluginFiles = rootFile.listFiles(new PluginFilter("xml"));
         for (int count = 0; count < definedPluginFiles.length; count++) {
            try {
               DefinedProcessorPlugin definedProcessorPlugin;
               String pluginDescription = null;
               Vector pluginSupportedInputs = new Vector();
               String pluginOutputType = null;
               String pluginCommand = null;
               // The defined plugin's name comes from the file name passed through trimExtension,
               // not from the XML content.
               String definedPluginName = Quavilix.trimExtension(definedPluginFiles[count].getName());
               Document document =
                  xmlParserFactory.newDocumentBuilder().parse(definedPluginFiles[count]);
               Element root = document.getDocumentElement();
               NodeList childrens = root.getChildNodes();
               for (int index = 0; index < childrens.getLength(); index++) {
                  Node node = childrens.item(index);
                  if (node.getNodeType() != Node.TEXT_NODE) {
                     if (node.getNodeName() == "description") {
                        if (pluginDescription != null) {
                           // The DOMException text is placed into the log line at 655, so this
                           // reads "contains a duplicated entry".
                           throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "a duplicated");
                        }
                        // getFirstChild returns null for an empty element, so an empty description
                        // ends in a NullPointerException and the generic "unexpected error" log at
                        // 660; the same holds for output, command and input values.
                        pluginDescription = node.getFirstChild().getNodeValue().trim();
                     } else if (node.getNodeName() == "input") {
                        NodeList inputNodes = node.getChildNodes();
                        for (int inputIndex = 0; inputIndex < inputNodes.getLength(); inputIndex++) {
                           Node subNode = inputNodes.item(inputIndex);
                           if (subNode.getNodeType() != Node.TEXT_NODE) {
                              pluginSupportedInputs.add(subNode.getFirstChild().getNodeValue().trim());
                           }
                        }
                     } else if (node.getNodeName() == "output") {
                        if (pluginOutputType != null) {
                           throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "a duplicated");
                        }
                        pluginOutputType = node.getFirstChild().getNodeValue().trim();
                     } else if (node.getNodeName() == "command") {
                        if (pluginCommand != null) {
                           throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "a duplicated");
                        }
                        pluginCommand = node.getFirstChild().getNodeValue().trim();
                     } else {
                        // Any other element name rejects the file, and the log reads, for example,
                        // "contains version entry" for a version element.
                        throw new DOMException(DOMException.NOT_SUPPORTED_ERR, node.getNodeName());
                     }
                  }
               }

               // All three single values are required; a missing one gives the log text "contains
               // an unspecified entry".
               if (pluginDescription == null || pluginOutputType == null || pluginCommand == null) {
                  throw new DOMException(DOMException.NOT_SUPPORTED_ERR, "an unspecified");
               }
               // With no input elements, the constructor overload without an input list is chosen.
               if (pluginSupportedInputs.isEmpty()) {
                  definedProcessorPlugin = new DefinedProcessorPlugin(pluginCommand, pluginOutputType, pluginDescription, definedPluginName);
               } else {
                  definedProcessorPlugin = new DefinedProcessorPlugin(pluginCommand, pluginOutputType, pluginSupportedInputs, pluginDescription, definedPluginName);
               }

               // Defined plugins go into the same processors list as jar processors, so methods
               // and getProcessor find both kinds by name.
               processors.add(definedProcessorPlugin);
               message = new StringBuffer().append("Defined plugin ").append(definedProcessorPlugin.getName()).append(" was sucessfully loaded").toString();
               quavilix.getView().logToConsole(message, View.REPORT);
               quavilix.getView().logToFile(message, View.REPORT);
            } catch (DOMException exception) {
               message = new StringBuffer().append("Defined plugin ").append(definedPluginFiles[count].getName()).append(" could not be loaded (contains ").append(exception.getMessage()).append(" entry)").toString();
               quavilix.getView().logToConsole(message, View.WARNING);
               quavilix.getView().logToFile(message, View.WARNING);
               exception.printStackTrace();
            } catch (Exception exception) {
               message = new StringBuffer().append("Defined plugin ").append(definedPluginFiles[count].getName()).append(" produced an unexpected error").toString();
               quavilix.getView().logToConsole(message, View.WARNING);
               quavilix.getView().logToFile(message, View.WARNING);
               exception.printStackTrace();
            }
         }

         // Load methods
         File methodDefinitionFile = new File(quavilix.getPreferences().rootFolder, "/configuration/methods.xml");
         // The method file lies under the root folder, not the plugin folder. If it is missing or
         // unparsable, the exception reaches the outer catch: plugins stay loaded, but no methods
         // are.
         Document document =
            xmlParserFactory.newDocumentBuilder().parse(methodDefinitionFile);
         Element root = document.getDocumentElement();
         NodeList childrens = root.getChildNodes();
         // Each root child gets its own try, so a DOMException drops only the method being parsed,
         // and methods added earlier are kept.
         for (int index = 0; index < childrens.getLength(); index++) {
            try {
               Node node = childrens.item(index);
               if (node.getNodeType() != Node.TEXT_NODE) {
                  // Tag names in the method file are compared case-insensitively, unlike the exact
                  // name comparisons used for the definition files.
                  if (node.getNodeName().compareToIgnoreCase("method") == 0) {
                     String methodName = null;
                     Vector methodProcessors = new Vector();
                     NodeList methodNodeList = node.getChildNodes();
                     for (int methodCount = 0; methodCount < methodNodeList.getLength(); methodCount++) {
                        Node methodNode = methodNodeList.item(methodCount);
                        if (methodNode.getNodeType() != Node.TEXT_NODE) {
                           if (methodNode.getNodeName().compareToIgnoreCase("processor") == 0) {
                              String processName = null;
                              // Parameters default to an empty string when the element is absent
                              // or empty, so setParameter always gets a non-null value.
                              String processParameter = "";

                              NodeList processNodes = methodNode.getChildNodes();
                              for (int processorCount = 0; processorCount < processNodes.getLength(); processorCount++) {
                                 Node processNode = processNodes.item(processorCount);
                                 if (processNode.getNodeType() != Node.TEXT_NODE) {
                                    if (processNode.getNodeName().compareToIgnoreCase("name") == 0) {
                                       Node nameNode = processNode.getFirstChild();
                                       if (nameNode != null) {
                                          // A name element without text leaves processName null,
                                          // and the check at 709 then rejects the whole method.
                                          processName = nameNode.getNodeValue().trim();
                                       }
                                    } else if (processNode.getNodeName().compareToIgnoreCase("parameters") == 0) {
                                       Node parameterNode = processNode.getFirstChild();
                                       if (parameterNode != null) {
                                          processParameter = parameterNode.getNodeValue().trim();
                                       }
                                    } else {
                                       throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                                             "The method description file contains a processor that defines an unexpected property");
                                    }
                                 }
                              }

                              if (processName != null) {
                                 // getProcessor returns a new instance, so each step has its own
                                 // parameter; naming the same processor twice in a method gives
                                 // two independent objects.
                                 ProcessorPlugin plugin = getProcessor(processName);
                                 if (plugin != null) {
                                    plugin.setParameter(processParameter);
                                    methodProcessors.add(plugin);
                                 } else {
                                    message = new StringBuffer().append("Processor ").append(processName).append(" (in method description) is not recognised as a loaded plugin").toString();
                                    quavilix.getView().logToConsole(message, View.WARNING);
                                    quavilix.getView().logToFile(message, View.WARNING);
                                 }
                              } else {
                                 throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                                       "The method description file contains a processor that does not define it's name");
                              }
                           } else if (methodNode.getNodeName().compareToIgnoreCase("name") == 0) {
                              Node child = methodNode.getFirstChild();
                              if (child == null) {
                                 throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                                       "The method description file contains a method that does not link to a loaded plugin");
                              } else {
                                 // If a method has several name elements, the last one wins.
                                 methodName = child.getNodeValue().trim();
                              }
                           } else {
                              throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                                    "The method description file contains a method that defines an unexpected element");
                           }
                        }
                     }
                     // A method is added only when it has a name; if every processor in it was
                     // unknown, it is added with an empty processor list.
                     if (methodName != null) {
                        methods.add(new Method(methodProcessors, methodName));
                     } else {
                        throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                              "The method description file contains a method that does not defines it's name");
                     }
                  } else {
                     throw new DOMException(DOMException.NOT_SUPPORTED_ERR,
                           "The method description file contains an unexpected child element (should be method)");
                  }
               }
            } catch (DOMException exception) {
               // The log line does not say which element failed; the detail appears only in the
               // printed stack trace.
               message = "The method description file contains an error (parsing continued)";
               quavilix.getView().logToConsole(message, View.WARNING);
               quavilix.getView().logToFile(message, View.WARNING);
               exception.printStackTrace();
            }
         }
      } catch (Exception exception) {
         // Reached for fatal folder problems, a failing method file parse, or any unexpected
         // exception; later steps are then skipped, and earlier results remain in the lists.
         quavilix.getGuardian().reportCoreMalfunction(new StringBuffer().append("The plugin loading process failed (").append(exception.toString()).append(")").toString(),
               this);
         exception.printStackTrace();
      }
   }

   /**
    *  Creates an instance of an editor
    *
    *@param  name  The name of the editor (defined in plugin)
    *@return       Reference to editor or null is editor cannot be found
    */
   public EditorPlugin getEditor(String name) {
      // Searches linearly for an exact, case-sensitive name and instantiates the first match's
      // class with its no-argument constructor. If no plugin matches, it returns null without a
      // report; a null name throws inside compareTo, which is caught and reported, and null is
      // returned.
      try {
         Iterator iterator = editors.iterator();
         while (iterator.hasNext()) {
            EditorPlugin plugin = (EditorPlugin) iterator.next();
            if (plugin.getName().compareTo(name) == 0) {
               return (EditorPlugin) plugin.getClass().newInstance();
            }
         }
      } catch (Exception exception) {
         quavilix.getGuardian().reportCoreMalfunction(new StringBuffer().append("Could not load editor named ").append(name).append(" (this should not happen)").toString(),
               this);
      }
      return null;
   }

   /**
    *  Creates a new instance of an editor of a apropriate type
    *
    *@param  extension  Type of file
    *@return            An editor capable of editing that type of file
    */
   public EditorPlugin getEditorForType(String extension) {
      // Sorts editors into two tiers. For example, with A generic, B full and C full for "txt", a
      // new instance of B's class is returned. When neither tier has an editor, the user is warned
      // and null is returned.
      Vector FullSupportPlugins = new Vector();
      Vector GenericSupportPlugins = new Vector();

      try {
         Iterator iterator = editors.iterator();
         while (iterator.hasNext()) {
            EditorPlugin plugin = (EditorPlugin) iterator.next();
            // Full support always beats generic support, and load order breaks ties.
            if (plugin.supportsType(extension) == EditorPlugin.FULL_SUPPORT) {
               FullSupportPlugins.add(plugin);
            } else if (plugin.supportsType(extension) == EditorPlugin.GENERIC_SUPPORT) {
               GenericSupportPlugins.add(plugin);
            }
         }
         if (!FullSupportPlugins.isEmpty()) {
            return (EditorPlugin) FullSupportPlugins.firstElement().getClass().newInstance();
         } else if (!GenericSupportPlugins.isEmpty()) {
            return (EditorPlugin) GenericSupportPlugins.firstElement().getClass().newInstance();
         }
         quavilix.getView().showMessage("No editor understands your file", "Get an apropriate editor or change your file extension", View.WARNING);
      } catch (Exception exception) {
         quavilix.getGuardian().reportCoreMalfunction(new StringBuffer().append("Could not load editor for extension ").append(extension).append(" (this should not happen)").toString(),
               this);
      }
      return null;
   }

   /**
    *  Creates an instance of a processor
    *
    *@param  name  The name of the processor (defined in plugin)
    *@return       Reference to processor or null if processor cannot be found
    */
   public ProcessorPlugin getProcessor(String name) {
      // Same first-match search over jar and defined processors. A defined processor carries the
      // command, output type, inputs and name it was given at construction, so it is copied with
      // cloneInstance instead of being rebuilt through newInstance.
      try {
         Iterator iterator = processors.iterator();
         while (iterator.hasNext()) {
            ProcessorPlugin plugin = (ProcessorPlugin) iterator.next();
            if (plugin.getName().compareTo(name) == 0) {
               // The class is compared exactly, so only DefinedProcessorPlugin itself is cloned,
               // and every other class goes through newInstance.
               if (plugin.getClass() == DefinedProcessorPlugin.class) {
                  return ((DefinedProcessorPlugin) plugin).cloneInstance();
               } else {
                  return (ProcessorPlugin) plugin.getClass().newInstance();
               }
            }
         }
      } catch (Exception exception) {
         quavilix.getGuardian().reportCoreMalfunction(new StringBuffer().append("Could not load editor named ").append(name).append(" (this should not happen)").toString(),
               this);
         exception.printStackTrace();
      }
      return null;
   }

   /**
    *  Creates an instance of a tool
    *
    *@param  name  The name of the tool (defined in plugin)
    *@return       Reference to tool or null if tool cannot be found
    */
   public ToolPlugin getTool(String name) {
      // Same search-and-instantiate pattern as getEditor, over the tool prototypes.
      try {
         Iterator iterator = tools.iterator();
         while (iterator.hasNext()) {
            ToolPlugin plugin = (ToolPlugin) iterator.next();
            if (plugin.getName().compareTo(name) == 0) {
               return (ToolPlugin) plugin.getClass().newInstance();
            }
         }
      } catch (Exception exception) {
         quavilix.getGuardian().reportCoreMalfunction(new StringBuffer().append("Could not load editor named ").append(name).append(" (this should not happen)").toString(),
               this);
      }
      return null;
   }

   /**
    *  Returns a vector containing instances of all tools
    *
    *@return    All the tools loaded
    */
   public Vector getTools() {
      // Returns one new instance per loaded tool, in load order; an instance that fails is
      // reported and left out, so the result can be shorter than the tool list.
      Vector vector = new Vector();
      Iterator iterator = tools.iterator();
      while (iterator.hasNext()) {
         try {
            vector.add(iterator.next().getClass().newInstance());
         } catch (Exception exception) {
            quavilix.getGuardian().reportCoreMalfunction("Could not load an editor (this should not happen)", this);
         }
      }
      return vector;
   }

   /**
    *  Retrieves all methods loaded into Quavilix.
    *
    *@return    All loaded methods
    *@see       quavilix.core.Method
    */
   public Vector getMethods() {
      // Builds a new vector of Method clones in load order, so the stored list itself is never
      // handed out.
      Vector vector = new Vector();
      Iterator iterator = methods.iterator();
      while (iterator.hasNext()) {
         vector.add(((Method) iterator.next()).cloneInstance());
      }
      return vector;
   }
}
