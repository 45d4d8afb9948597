/*
 * Runs an external command as one processor step. ProcessorPlugin.process() supplies the input
 * data and starts run() on its own thread. run() puts the input and output file names into the
 * command, runs it in the input file's folder and passes its standard output to the Unit's
 * processor state. The step then ends with the output file, or with null if the launch fails.
 */
package quavilix.plugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;

import quavilix.core.Quavilix;
import quavilix.core.View;

/**
 * Représente une plugin de traitement personnalisé.<br>
 * Un plugin défini s'emploi de la façon suivante:<br>
 * On spécifie dans la classe DefineProcessorPlugin les parties suivantes:<ul>
 * <li>Le nom de la commande à lancer</li>
 * <li>L'extension des fichiers en sortie</li>
 * <li>La description du travail eefectué</li>
 * <li>Le nom du plugin qui sera retourné par le getName()</li>
 * </ul>
 *
 */
public class DefinedProcessorPlugin extends ProcessorPlugin {
    String command;
    String outputFileExtension;
    Vector inputFileExtensions;
    String description;
    String name;
    // ******************************************************
    // ******************************************************
    // CONSTRUCTEUR ET SES METHODES
    // ******************************************************
    // ******************************************************

    /**
     * Construit un plugin de traitement par définition
     * @param cmd la commande à lancer
     * @param out l'extension des fichiers de sortie
     * @param desc La description du traitement
     * @param n Le nom du plugin à retourner par getName
     */
    public DefinedProcessorPlugin(String cmd, String out, String desc, String n) {
        // Starts with an empty list of accepted input extensions.
        this(cmd, out, new Vector(), desc, n);
    }
            
    /**
     * Construit un plugin de traitement par définition
     * @param cmd la commande à lancer
     * @param out l'extension des fichiers de sortie
     * @param desc La description du traitement
     * @param inputs La liste des extensions des fichiers reconnus en entrée
     * @param n Le nom du plugin à retourner par getName
     */
    public DefinedProcessorPlugin(String cmd, String out, Vector inputs, String desc, String n) {
        command=cmd; outputFileExtension=out; inputFileExtensions=inputs; description=desc; name=n;
    }


    // ******************************************************
    // ******************************************************
    // Retours d'informations
    // ******************************************************
    // ******************************************************

    /* (non-Javadoc)
     * @see quavilix.plugin.Plugin#getDescription()
     */
    public String getDescription() {
        return description;
    }


    /* (non-Javadoc)
     * @see quavilix.plugin.Plugin#getName()
     */
    public String getName() {
        return name;
    }


    
      public void notifyMachineStateChange() {
        
    }
    public void notifySourceCodeChange() {
      
    }

    public void notifyProcessorStateChange() {
    }


    /*
     * (non-Javadoc)
     *
     * @see quavilix.plugin.ProcessorPlugin#run()
     */
    public void run() {
        File inputFile = data.getFile();
        // The output file is placed next to the input. Its name is Quavilix.trimExtension of the
        // input name, then "." and outputFileExtension: input "prog.c", trimmed to "prog", with
        // extension "o" gives "prog.o".
        File outputFile = new File(inputFile.getParent(), Quavilix.trimExtension(inputFile.getName())+"."+outputFileExtension);
        Runtime runtime = Runtime.getRuntime();
        String buf = "";
        try {
            // The parameter is appended after a space, and the whole is split into words. In each
            // word \p{Sc} matches any currency symbol, so "$file" and "€file" both become the bare
            // input file name, and the same for "out"; a name stays one word, spaces and all. Bare
            // names are enough because the process runs in the input's folder. The child inherits
            // this process's environment, and its error output is dropped.
            Vector arguments = new Vector();
            StringTokenizer words = new StringTokenizer(command+" "+parameter);
            while (words.hasMoreTokens()) {
                arguments.add(words.nextToken().replaceAll("\\p{Sc}file", Matcher.quoteReplacement(inputFile.getName()))
                        .replaceAll("\\p{Sc}out", Matcher.quoteReplacement(outputFile.getName())));
            }
            Process p = new ProcessBuilder(arguments).directory(new File(inputFile.getParent()))
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            BufferedReader reader=new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = reader.readLine();
            // The loop ends only when the command closes its standard output, so this thread waits
            // for the command that long.
            while (line!=null) {
                buf+=line+"\n";
                line = reader.readLine();
            }
            reader.close();
            p.getOutputStream().close();
            System.out.println(buf);
            // The whole output, even when empty, is recorded through addNewError with -1 for both
            // numeric arguments.
            unit.getProcessorState().addNewError(buf, -1, -1);
            unit.notifyProcessorStepTermination(new ProcessorData(outputFile, outputFileExtension));

        } catch (Exception e) {
            // Any exception from building or launching the command lands here, and the Unit is
            // then given null instead of a ProcessorData.
            connector.showMessage("Erreur", "Impossible de lancer la commande :"+command, View.WARNING);
            unit.notifyProcessorStepTermination(null);
        }
    }

    /**
     * Crée une copie de ce plugin avec la même définition.
     */
    public DefinedProcessorPlugin cloneInstance() {
      // The copy is given the same inputFileExtensions Vector reference, not a new list.
      return new DefinedProcessorPlugin(command, this.outputFileExtension, inputFileExtensions, this.description, name);
    }


}
