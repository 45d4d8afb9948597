package SimpleEditor;

import java.util.Hashtable;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

/**
 * This class parses the clam code and
 * styles it by added Style Attributes to
 * the characters of the document.
 *
 * How it works: The parse function is called,
 * it browses the text, and calls setStyle whenever something
 * has been found. setStyle applies the style to the text from
 * offset to offset+length. The style always is the predefined style
 * the argument "key" refers to.
 *
 * After having styled a word, the
 * browser position is set to the next
 * character.
 */

public class CalmParser implements CalmTocken{
	int currentIndex;//Index of the current character
	int currentOffset;//Offset of the current character in the incoming document
	/**
	 * A NUL character in the text also ends parsing.
	 */
	char EOD='\0';//End of document
	Hashtable styles;//The styles
	StyledDocument D;
	Hashtable boaList;//Boa text
	boolean LILA_ACTIVE=true;

	/**
	 * Container Class for boa type commands
	 */
	class BoaEntry {
		public String style1;//The first style that has to be used
		public String style2;//The second style that has to be used... But not always.
		public int nbStyle;//Number of styles
		public boolean hasLabel; //",:" Label not yet implemented...

		/**
		 * Constructor if there is two styles
		 */
		public BoaEntry(String style1,String style2){
			this.style1=style1;
			this.style2=style2;
			hasLabel=false;
			nbStyle=2;
		}

                /**
		 * Constructor if there is only one style
		 */
		public BoaEntry(String style1){
			this.style1=style1;
			this.style2="";
			hasLabel=false;
			nbStyle=1;
		}
	}//BoaEntry

	public CalmParser(StyledDocument D){
		this.D=D;
		styles=CalmStyles.initStyles();
		boaList=new Hashtable();
		// Keys keep the backslash, because parseBoa collects the name from the backslash up to ';'
		// or ':'.
		boaList.put("\\title",new BoaEntry("Titre"));
		boaList.put("\\b",new BoaEntry("boldComment"));
		boaList.put("\\prog",new BoaEntry("Titre","boldComment"));
	}

	/**
	 * Returns the next character, or EOD when the
	 * end of the string has been reached.
	 */
	public char nextCH(String theCode){
		// The last character of theCode is never returned; for a paragraph it is the trailing
		// newline. An empty string gives EOD at once.
		if (currentIndex>=theCode.length()-1){
			return EOD;
		}
		char ret=theCode.charAt(currentIndex);
		currentIndex++;
		currentOffset++;
		return ret;

	}

	/**
	 * Sets the style of the range [offs;offs+len[
	 *
	 * @param offs The offset of the character from which
	 * the style should be applied
	 * @param len The length of the character set
	 * @param key The string that corresponds to the
	 * key in the hashtable which contains the style.
	 */
	public void setStyle(int offs,int len,String key){
		// replace=true: earlier attributes on the range are dropped, not merged.
		D.setCharacterAttributes(offs,len,(SimpleAttributeSet)styles.get(key),true);
	}

	/**
	 * This parses a paragraph, applies styles
	 * to the characters. The process is started
	 * when calling "parse".
	 *
	 * @param theCode The code of the current
	 * paragraph/document to be parsed.
	 * @param sOffset The offset of the document at which
	 * the paragraph begins. 0 if the document
	 * as a whole is checked.
	 */

	public void parse(String theCode,int sOffset){
                // Reset the whole range first so styles from an earlier parse do not linger.
                setStyle(sOffset,theCode.length(),"std");//Initializes the style
                int offset=0;
		int lastTocken=CalmTocken.NONE;//Last detected structure
		// After each nextCH, currentOffset is the document offset of the character it returned, so
		// it starts one before sOffset.
		currentOffset=sOffset-1;
		int length=0;
                currentIndex=0;
		char currentChar=nextCH(theCode);
		currentChar=passerSpaces(theCode,currentChar);
                while(currentChar!=EOD){
			switch(currentChar){
			// Directive: the dot plus the letters and digits after it.
			case'.':{
                                offset=currentOffset;
				currentChar=nextCH(theCode);
				length=1;
				while(Character.isLetterOrDigit(currentChar) && currentChar!=EOD){
					length++;
					currentChar=nextCH(theCode);
				}
				setStyle(offset,length,"dot");
				lastTocken=CalmTocken.NONE;
			}
			break;
                // Comment: from ';' to the end of the line.
                case';':{
				offset=currentOffset;
				currentChar=nextCH(theCode);
				length=1;
				while (currentChar!='\n' && currentChar!=EOD){
					length++;
					currentChar=nextCH(theCode);
				}
				setStyle(offset,length,"comment");
				lastTocken=CalmTocken.NONE;
			}
			break;
                case'=':{
				setStyle(currentOffset,1,"equal");
				currentChar=nextCH(theCode);
			}
			break;
                case'\\':{
				currentChar=parseBoa(theCode,currentChar);
				lastTocken=CalmTocken.NONE;
			}
			break;
			// Word read up to a separator. Its style depends on lastTocken: first word then ':' is
			// a label, first word then '=' is a left operand, otherwise an instruction. Words
			// after the instruction are parameters.
			default:{
				currentChar=passerSpaces(theCode,currentChar);
				offset=currentOffset;
				length=1;
				while (!Character.isSpaceChar(currentChar) && currentChar!=EOD && currentChar!='\t' && currentChar!='='
					&& currentChar!=':' && currentChar!='\\' && currentChar!=';' && currentChar!='\n'){
					length++;
					currentChar=nextCH(theCode);
				}
				if (lastTocken==CalmTocken.NONE){
					//Character just after a new line
					if (currentChar==':'){
						setStyle(offset,length+1,"label");
						currentChar=nextCH(theCode);
						lastTocken=CalmTocken.LABEL;
					}else{
						currentChar=passerSpaces(theCode,currentChar);
						if (currentChar=='='){
							setStyle(offset,length,"label");
							lastTocken=CalmTocken.LEFTOP;
						}else{
							setStyle(offset,length,"std");
							lastTocken=CalmTocken.INSTR;
						}
					}
				}else if (lastTocken==CalmTocken.LABEL){
					//Instruction after label
					setStyle(offset,length,"std");
					lastTocken=CalmTocken.INSTR;
				}else{
					//After an instruction, a space or a coma
					setStyle(offset,length+1,"gris");
					lastTocken=CalmTocken.PARAMS;
				}
				if (currentChar==':'){
					currentChar=nextCH(theCode);
				}
				currentChar=passerSpaces(theCode,currentChar);
				// End of line: the next word starts a fresh statement.
				if (currentChar=='\n'||currentChar==EOD){
					lastTocken=CalmTocken.NONE;
					currentChar=nextCH(theCode);
				}
			}
			}		
		}
	}
	
	/**
	 * Changes the lila mode status.
	 * When active, lila commands (boa)
	 * are styled.
	 */
	public void setLilaMode(boolean active){
		// Only later parses see the change; LilaAction reparses right after.
		LILA_ACTIVE=active;	
	}

	/**
	 * Skips spaces and tabs, giving them the "std" style.
	 *
	 * @param theCode The incoming code
	 * @param start The first character
	 * @return The returned character is the first that is not a space.
	 */
	public char passerSpaces(String theCode,char start){
		// Newlines are not skipped; each skipped blank or tab is set back to "std".
		char currentChar=start;
		while((Character.isSpaceChar(currentChar) || currentChar=='\t') && currentChar!=EOD){
			setStyle(currentOffset,1,"std");
			currentChar=nextCH(theCode);
		}
		return currentChar;
	}

	/**
	 * Parsing lila command with the given BoaList.
	 * It assumes the backslash of the command has
	 * just been found.
	 *
	 * @param theCode The code to parse
	 * @param start The character at which this method
	 * should start parsing the command
	 * @return The first character after this command
	 */
	public char parseBoa(String theCode,char start){
		// "\prog;Name|text" styles "\prog;" as avBoa, "Name" as Titre, "|" as avBoa and "text" as
		// boldComment. An unknown name styles as comment.
		int offset=currentOffset;
		String boa="";
		int length=1;
		BoaEntry b=null;
		char currentChar=start;
		while(currentChar!=';' && currentChar!=':' && currentChar!=EOD){
			boa=boa+currentChar;
			currentChar=nextCH(theCode);
			length++;
		}
		if (currentChar==';' || currentChar==':'){
			if (boaList.containsKey(boa)){
				b=(BoaEntry)boaList.get(boa);
				if (LILA_ACTIVE) setStyle(offset,length+1,"avBoa");
			}else{
				if (LILA_ACTIVE) setStyle(offset,length+1,"comment");
			}
			currentChar=nextCH(theCode);//Skip
		}else{
			if (LILA_ACTIVE) setStyle(offset,length,"comment");
		}
		if (currentChar=='\n' || currentChar==EOD) return currentChar;
		//Here begins the matter
		offset=currentOffset;length=0;
		while (currentChar!='\n' && currentChar!=EOD && currentChar!='|'){
			length++;
			currentChar=nextCH(theCode);
		}
		if (b!=null){
			if (LILA_ACTIVE) setStyle(offset,length,b.style1);
		}else{
			if (LILA_ACTIVE) setStyle(offset,length,"comment");
		}
		if (currentChar=='|'){
			if (LILA_ACTIVE) setStyle(currentOffset,1,"avBoa");
			currentChar=nextCH(theCode);
			offset=currentOffset;length=0;
		while (currentChar!='\n' && currentChar!=EOD){
			length++;
			currentChar=nextCH(theCode);
		}
			if (b!=null && LILA_ACTIVE){
				if (b.nbStyle>1){
					setStyle(offset,length,b.style2);
				}else{
					setStyle(offset,length,b.style1);
				}
			}
		}else{
			// No '|' was found; the current character is a newline or EOD, so it is consumed.
			currentChar=nextCH(theCode);
			return currentChar;
		}

		return currentChar;
	}	

}
