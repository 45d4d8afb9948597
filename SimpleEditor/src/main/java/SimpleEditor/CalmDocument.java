/*
 * Restyles Calm source text as it is edited. Each insertion or removal is applied first, then the
 * affected paragraphs go to CalmParser.parse with their document offset, highlights are refreshed
 * through SeHighlighter, and the source is saved to the unit's undo stack. superInsertString and
 * superRemove skip all of that for bulk reloads, after which parseDocument styles the whole text
 * once. showErrors maps processor errors onto the line ranges that getLineRepresentation builds.
 */
package SimpleEditor;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

import quavilix.core.ProcessorState;

public class CalmDocument extends DefaultStyledDocument{
   	CalmParser CP;
	SeHighlighter highlighter;
	JTextPane textPane;
	Main editor;
        
    	public CalmDocument(Main editor){
   		this.editor=editor;
   		highlighter=new SeHighlighter();
   		textPane=((SimplePanel)editor.getPanel()).getTextPane();
   		CP=new CalmParser(this);
     	}
     	
	/**
	 * Inserts without reparsing, highlighting or saving to the undo stack;
	 * Main.notifySourceCodeChange uses it and then calls parseDocument once.
	 */
	public void superInsertString(int offs,String str,AttributeSet a) throws BadLocationException{
		super.insertString(offs,str,a);
	}
     	
 	public void insertString(int offs, String str, AttributeSet a)throws BadLocationException{
		super.insertString(offs,str,a);
		
		// A typed newline gets the leading whitespace of the line it ends inserted right after it,
		// so indentation carries over; for example, "\n" at 10 after "  mov" inserts "  " at 11.
		if (str.equals("\n")){
			super.insertString(offs+1,getSpaces(getParagraphe(offs-1)),a);
		}
		
		Paragraphe paragraphe=getParagraphe(offs);
		int currentOffset=offs;
      	int oldOffset=offs;
	// The first pass always runs because currentOffset equals offs; later passes cover each
	// paragraph that starts before the end of the inserted text, and the loop stops once the next
	// paragraph offset stops advancing, as at document end.
	while (paragraphe.start<offs+str.length() || currentOffset==offs){
			CP.parse(paragraphe.content,paragraphe.start);
      	highlighter.changeHighlights(textPane,offs);
			oldOffset=currentOffset;
			currentOffset=paragraphe.start+paragraphe.content.length()+1;
			paragraphe=getParagraphe(currentOffset);
      	if (oldOffset==currentOffset) break;
      }
   	editor.unit.saveSourceToUndoStack();
 	}
 
    	public void superRemove(int offs, int len) throws BadLocationException{
		super.remove(offs,len);
	}
 
 	/**
 	 * Only the paragraph around the removal point is reparsed, since a removal cannot extend past
 	 * it.
 	 */
 	public void remove(int offs, int len) throws BadLocationException{
		super.remove(offs,len);
		Paragraphe paragraphe=getParagraphe(offs);
		CP.parse(paragraphe.content,paragraphe.start);
      	highlighter.changeHighlights(textPane,paragraphe.start);
      	editor.unit.saveSourceToUndoStack();
 	}
        
	public Paragraphe getParagraphe(int offs){
		return Paragraphe.getParagraphe(offs,this);
	}
	
	public void parseDocument(){
		try{
			String text=getText(0,getLength());
			CP.parse(text,0);	
		}catch(BadLocationException ble){
			Main.Error(ble);
		}	
	}
	
	public String getSource(){
		try{
			return getText(0,getLength());
		}catch(BadLocationException ble){
			Main.Error(ble);
			return "";
		}
	}
	
	/**
	 * Returns the leading run of spaces, tabs and newlines; it returns "" when the paragraph has
	 * at most one character or the run reaches its last character, so "\tadd\n" gives "\t" but "
	 * \n" gives "".
	 */
	public String getSpaces(Paragraphe paragraphe){
		int spaceCount=0;
		String spaces="";
		int offs=0;
		if (paragraphe.content.length()<=1) return "";
		while (Character.isSpaceChar(paragraphe.content.charAt(offs)) || paragraphe.content.charAt(offs)=='\t' || paragraphe.content.charAt(offs)=='\n'){
			if (offs==paragraphe.content.length()-1) return "";
			spaces=spaces+paragraphe.content.charAt(offs);
			offs++;
		}
		return spaces;
	}
	
	public void setLilaMode(boolean state){
		CP.setLilaMode(state);
	}
	
 	public void showErrors(ProcessorState ps){
 		Iterator it=ps.getErrors();
 		((SimplePanel)editor.getPanel()).removeErrors();
 		highlighter.removeHighlights(textPane);
		Vector lines=getLineRepresentation();
		while (it.hasNext()){
			ProcessorState.ProcessorError pe=(ProcessorState.ProcessorError)it.next();
			int lnumber=pe.line;
			// Positive line numbers are 1-based, hence lnumber-1, and get a highlight plus a
			// located error entry; zero or negative ones only add a message.
			if (lnumber>0){
				LigneRepresentation lr=((LigneRepresentation)lines.get(lnumber-1));
				highlighter.highlight(textPane,lr.startOffset,lr.endOffset);
				((SimplePanel)editor.getPanel()).addError(pe,lr.startOffset);
			}else{
				((SimplePanel)editor.getPanel()).addMessage(pe.description);
			}
		}
		((SimplePanel)editor.getPanel()).addMessage("Traitement terminé, "+ps.getErrorsAmount()+" erreurs / messages");
 	}
 	
 	/**
 	 * Splits on '\n' into 1-based lines whose endOffset is the newline position; at least one
 	 * entry is always returned, so "a\nb" gives [0,1] and [2,3] and an empty document gives [0,0].
 	 */
 	public Vector getLineRepresentation(){
 		Vector lines=new Vector();
 		String txt="";
 		try{
 			txt=getText(0,getLength());
 		}catch(Exception  e){
 			e.printStackTrace();
 		}
 		int offset=0;
 		int nextLineOffset=0;
 		int lineCount=1;
 		while (true){
 			nextLineOffset=txt.indexOf('\n',offset);
 			if (nextLineOffset==-1){
 				lines.add(new LigneRepresentation(lineCount,offset,getLength(),""));
 				break;
 			}
 			lines.add(new LigneRepresentation(lineCount,offset,nextLineOffset,""));
 			offset=nextLineOffset+1;
 			lineCount++;
 		}
 		return lines;
 	}
}
