package NorriVik;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;

import quavilix.core.View;
import quavilix.plugin.ProcessorData;
import quavilix.plugin.ProcessorPlugin;

public class Main extends ProcessorPlugin
{
	Runtime runtime;
	
	Process p;
	String args;
	String[] envp;
	BufferedReader outputReader;
	
	public Main()
	{
	    super();
		runtime = Runtime.getRuntime();
	}
	
	
    /** Cette méthode compile le fichier f en muf */
	
	  public void Compile(File f){
		  
		String result ="";
		
		
		// La commande de lancement de l'exécutable récupérée dans le paramétrage du plugin
		
		envp=new String[1];

		args=parameter;


		// remplace le mot file précédé d'un symbole monétaire (ex. $file) par le nom du fichier compilé,
		// mot par mot, pour que le nom reste un seul argument même s'il contient des espaces

		StringTokenizer words = new StringTokenizer(args);
		String[] cmdarray = new String[words.countTokens()];
		for (int i = 0; i < cmdarray.length; i++)
			cmdarray[i] = words.nextToken().replaceAll("\\p{Sc}file", Matcher.quoteReplacement(f.getName()));
		args=args.replaceAll("\\p{Sc}file", Matcher.quoteReplacement(f.getName()));
		
		// ajoute les répertoires proc et ref à l'environnement local de Calm
		
		envp[0]= "CALM="+connector.getRootDirectory().getAbsolutePath()+"/proc";
		// Both directories go into the single CALM variable, separated by ';'. Only this variable
		// is passed, so the child process gets no other environment.
		envp[0] = envp[0] + ";" + connector.getRootDirectory().getAbsolutePath()+"/ref";
		
		try {
			p= runtime.exec(cmdarray,envp, new File(f.getParent())); 
			outputReader = new BufferedReader(new InputStreamReader(p.getInputStream()));

		  // Récupère les erreurs recues en retour d'exécution
			
			String str = outputReader.readLine();
		    // Only standard output is read; error output is not collected.
		    while( str != null ) {
		      result = result + str + "\n";
		      str = outputReader.readLine();

		    }
		    outputReader.close();
		    p.getErrorStream().close();
		    p.getOutputStream().close();
		} catch (Exception e) {
			connector.showMessage("Erreur","Impossible de lancer la commande :"+args, View.WARNING);
			// Sans compilation, pas de fichier .muf à transmettre
			this.returnData = null;
		}
		
		parseErrors(result);
		// Any recorded error drops the output file, so the unit is notified with null instead of
		// the .muf file.
		if(unit.getProcessorState().getErrorsAmount()>0)
			this.returnData = null;
		unit.notifyProcessorStepTermination(this.returnData);
			
		 

	}
	  

	
	Hashtable errorHash;
	
	File errorDescFile;
	ProcessorData returnData;
	
	/**
	 * Cette méthode charge les messages d'erreur qui correspondent aux numéros depuis le fichier
	 * errorDescFile dans la table: errorHash */
	
	public void loadErrorsDef() {
		FileReader fr;
		BufferedReader br;
		String line,errorNumber;
		Integer key;
		try {
			fr = new FileReader(errorDescFile);
        	br = new BufferedReader(fr);
        	line = br.readLine();
        	while (line != null) {
        		if (line.length() > 4) { 
        		    errorNumber = line.substring(0, 3);
        		    // The first three characters hold the error number, possibly space-padded (for
        		    // example " 12" gives 12); the message starts at index 4, after one separator
        		    // character.
        		    try {
        		        key = Integer.valueOf(errorNumber.replaceAll(" ", ""));
        		        errorHash.put(key, line.substring(4));
        		    } catch (NumberFormatException e) {
        		        // A line whose number cannot be read is skipped.
        		    }
        		}
        		line = br.readLine();
        		
        	}
        	br.close();
		} catch (Exception e) {
			connector.reportMalfunction("Error descriptions could not be loaded from "+errorDescFile, this);
			e.printStackTrace();
		}
	}

	
	public void parseErrors(String cmpErrors) {
		Vector pass1,pass2,stats;
		pass1 = new Vector();
		pass2 = new Vector();
		stats = new Vector();
		int mode = 1;
		StringTokenizer sT = new StringTokenizer(cmpErrors,"\n");
		String tmp,e;
		int line,col,errNum,scolon,commaIndex;
		Iterator it;
		Integer errInt;
		
		while(sT.hasMoreTokens()) {
			tmp = sT.nextToken();

			// Section headers are recognised only as whole lines; the header line itself is stored
			// in the new section, so pass 2 skips it below.
			if(tmp.length()>=6) {
				if(tmp.equals("Pass 2")) {
					mode=2;
				}else if(tmp.equals("Statistics")) {
					mode=3;
				}
			}
			
			switch(mode) {
				case 1:pass1.add(tmp);
						break;
				case 2:pass2.add(tmp);
						break;
				case 3:stats.add(tmp);
						break;
			}
		}
		
		
		
		it = pass1.iterator();
		String err;
		while(it.hasNext()) {
			err = (String)it.next();
			if(err.length()>5 && err.substring(0,5).equals("Fatal")) {
				commaIndex = err.indexOf(',');
				scolon = err.lastIndexOf(':');
				// Fatal lines are expected as "Fatal" plus two characters, the error number up to
				// the first comma, and a detail after the last colon; the detail keeps that colon.
				errInt = Integer.valueOf(err.substring(7,commaIndex));
				unit.getProcessorState().addNewError(errorHash.get(errInt)+" "+err.substring(scolon,err.length()),-1,-1);
				// A fatal error in pass 1 ends parsing, so pass 2 lines are not reported.
				return;
			}
		}
		it  = pass2.iterator();
		while(it.hasNext()) {
			err = (String)it.next();
			
			if(!err.equals("Pass 2")) {
				StringTokenizer st = new StringTokenizer(err," ");
				// Pass 2 lines are read as: a first word that is ignored, then "line:col", then
				// the error number; a line with fewer tokens throws here.
				st.nextToken();
				String pos = st.nextToken();
				e = st.nextToken();
				st = new StringTokenizer(pos,":");
				line = Integer.valueOf(st.nextToken());
				col = Integer.valueOf(st.nextToken());
				errNum = Integer.valueOf(e);
				e = (String)errorHash.get(errNum);
				unit.getProcessorState().addNewError(e,line,col);
			}
		}
		
	}
	

    public String getName(){
       return "NorriVik";
    }
    
    
    public String getDescription(){
       return "Plugin for ASCALM Compiler";
    }
 
 	// méthode qui déclenche l'exécution de la compilation.	
 	
	public void run(){
		errorHash = new Hashtable();
		errorDescFile =
			new File(connector.getRootDirectory(), "configuration/ASCALMER.TXT");
		loadErrorsDef();
		String dir = data.getFile().getParent();
		String name = data.getFile().getName();
		// A file name with no '.' gives -1 here and substring throws.
		int index = name.lastIndexOf('.');
	    returnData = new ProcessorData(new File(dir+"/"+name.substring(0,index)+".muf"));
		Compile(data.getFile());
	}
	
	public void notifyCodeStateChange(){
	}
	
	public void notifyCompilerStateChange(){
	}
	
	public void notifyMachineStateChange(){
	}
	
	public void notifyObjectCodeChange(){
	}
	
	public void notifyProcessorStateChange(){
	}
	
	public void notifySourceCodeChange(){
	}
}
