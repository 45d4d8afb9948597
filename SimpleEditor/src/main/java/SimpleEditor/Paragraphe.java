/*
 * Holds one paragraph's text and start offset as read from a StyledDocument.
 */
package SimpleEditor;

import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

public class Paragraphe{
	public String content;
	public int start;
	public int length;
	
	public Paragraphe(String content,int start){
		this.content=content;
		this.start=start;
	}
	public static Paragraphe getParagraphe(int offs,StyledDocument D){
		// The lookup uses offs+1, so callers pass the offset just before the character they mean;
		// the text includes the paragraph's trailing newline, and null is returned if reading
		// fails.
		int start=D.getParagraphElement(offs+1).getStartOffset();
		int end=D.getParagraphElement(offs+1).getEndOffset();
		try{
		String text=D.getText(start,end-start);
		return new Paragraphe(text,start);
		}catch(BadLocationException ble){
		    	Main.Error(ble);
		    	return null;
		}
	}
}
