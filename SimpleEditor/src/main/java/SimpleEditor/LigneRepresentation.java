package SimpleEditor;

/**
 * One text line. endOffset is the offset of its newline, or the document length for the last line.
 */
public class LigneRepresentation{
    public int startOffset;// Offset dans le document du début de la ligne.
    public int endOffset;// Fin.
    public String contenu;// Code de la ligne (non utilisé).
    public int lineNumber;// Numero de ligne.
    public LigneRepresentation(int line,int startOffset,int endOffset,String contenu){
       this.startOffset=startOffset;
       this.endOffset=endOffset;
       this.contenu=contenu;
       this.lineNumber=line;
    } 
}
