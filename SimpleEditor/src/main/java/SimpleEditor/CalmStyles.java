package SimpleEditor;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The styles that CalmParser applies, keyed by the names it passes to setStyle.
 */
public class CalmStyles{
	public static Hashtable initStyles(){
		Hashtable styles=new Hashtable();
		styles.put("std",style(Color.black,false,false,12));//Instructions and blanks
		styles.put("dot",style(Color.blue,true,false,12));//Directives (.TITLE, .LOC...)
		styles.put("comment",style(new Color(0,128,0),false,true,12));//From ';' to the end of line
		styles.put("equal",style(Color.red,true,false,12));//The '=' sign
		styles.put("label",style(new Color(128,0,128),true,false,12));//Labels and left operands
		styles.put("gris",style(Color.gray,false,false,12));//Parameters
		styles.put("avBoa",style(Color.lightGray,false,false,12));//Lila tags (\title; ...)
		styles.put("Titre",style(new Color(0,0,128),true,false,16));//Lila title text
		styles.put("boldComment",style(new Color(0,128,0),true,false,12));//Lila bold text
		return styles;
	}

	private static SimpleAttributeSet style(Color color,boolean bold,boolean italic,int size){
		SimpleAttributeSet style=new SimpleAttributeSet();
		StyleConstants.setFontFamily(style,"Monospaced");
		StyleConstants.setFontSize(style,size);
		StyleConstants.setForeground(style,color);
		StyleConstants.setBold(style,bold);
		StyleConstants.setItalic(style,italic);
		return style;
	}
}
