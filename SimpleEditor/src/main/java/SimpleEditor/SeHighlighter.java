package SimpleEditor;

import java.awt.Color;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

/**
 * Marks in a text pane: error lines set by the processor's results, and the matches of a search.
 * Each instance keeps its own marks, so it removes only those it set.
 */
public class SeHighlighter{
	Highlighter.HighlightPainter errorPainter=new DefaultHighlighter.DefaultHighlightPainter(new Color(255,190,190));
	Highlighter.HighlightPainter searchPainter=new DefaultHighlighter.DefaultHighlightPainter(Color.yellow);
	Vector errorTags=new Vector();
	Vector searchTags=new Vector();

	/**
	 * Marks the range [start;end[ as an error line.
	 */
	public void highlight(JTextPane textPane,int start,int end){
		try{
			errorTags.add(textPane.getHighlighter().addHighlight(start,end,errorPainter));
		}catch(BadLocationException ble){
			Main.Error(ble);
		}
	}

	/**
	 * The text changed at offs: the error mark of that line no longer applies and is removed.
	 * Other marks follow the text on their own.
	 */
	public void changeHighlights(JTextPane textPane,int offs){
		Iterator it=errorTags.iterator();
		while (it.hasNext()){
			Highlighter.Highlight tag=(Highlighter.Highlight)it.next();
			if (tag.getStartOffset()<=offs && offs<=tag.getEndOffset()){
				textPane.getHighlighter().removeHighlight(tag);
				it.remove();
			}
		}
	}

	public void removeHighlights(JTextPane textPane){
		removeTags(textPane,errorTags);
	}

	/**
	 * Marks every occurrence of text, after removing the marks of the previous search.
	 */
	public void Search(JTextPane textPane,String text){
		removeSearchHighlighter(textPane);
		if (text.length()==0) return;
		try{
			String content=textPane.getDocument().getText(0,textPane.getDocument().getLength());
			int found=content.indexOf(text);
			while (found>=0){
				searchTags.add(textPane.getHighlighter().addHighlight(found,found+text.length(),searchPainter));
				found=content.indexOf(text,found+text.length());
			}
		}catch(BadLocationException ble){
			Main.Error(ble);
		}
	}

	public void removeSearchHighlighter(JTextPane textPane){
		removeTags(textPane,searchTags);
	}

	private void removeTags(JTextPane textPane,Vector tags){
		Iterator it=tags.iterator();
		while (it.hasNext()){
			textPane.getHighlighter().removeHighlight(it.next());
		}
		tags.clear();
	}
}
