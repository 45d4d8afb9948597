/*
 * Shows the edited source in a text pane above a list of processor errors and messages, split
 * vertically, and moves the caret to an entry's text offset when that entry is selected. The list
 * model and the offsets vector are parallel: addError and addMessage append to both, and
 * removeErrors clears both, so a list index always finds its offset. The panel also implements
 * Printable, paging the source held by main.CD in a 10-point monospaced font.
 */
package SimpleEditor;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import quavilix.core.ProcessorState;

/**
 * Editor panel: the text pane holding the CalmDocument above the list of the processor's errors
 * and messages. Selecting an error moves the caret to its line. It also prints the source.
 */
public class SimplePanel extends JPanel implements Printable {
  /**
   * Read only by print, which takes the source text from main.CD.
   */
  Main main;
  /** Text offset of each list entry; -1 for a message that has no line. */
  Vector offsets;

  public SimplePanel(Main main) {
    this.main = main;
    offsets = new Vector();
    initComponents();
  }

  public JTextPane getTextPane(){
     return textPane;
  }

  public void removeErrors(){
     messages.clear();
     offsets.clear();
  }

  /**
   * The offset is given by the caller and is not worked out from pe.line, so the "Line N" text and
   * the caret target can differ.
   */
  public void addError(ProcessorState.ProcessorError pe, int offset){
     messages.addElement("Line " + pe.line + ": " + pe.description);
     offsets.add(offset);
  }

  public void addMessage(String message){
     messages.addElement(message);
     // The -1 makes messageSelected leave the caret where it is.
     offsets.add(-1);
  }

  /**
   * Prints the source in a monospaced font, as many lines a page as the page's height holds.
   */
  public int print(Graphics g, PageFormat pf, int pageIndex){
     // The limit of -1 keeps trailing empty strings, so "a\n" gives two lines and an empty source
     // still gives one line and one page.
     String[] lines = main.CD.getSource().split("\n", -1);
     g.setFont(new Font("Monospaced", Font.PLAIN, 10));
     FontMetrics fm = g.getFontMetrics();
     // With an imageable height of 648 and a font height of 13 this is 49 lines; the floor of 1
     // stops a font taller than the page from giving 0, which would make every page index pass the
     // test below.
     int linesPerPage = Math.max(1, (int) (pf.getImageableHeight() / fm.getHeight()));
     if (pageIndex * linesPerPage >= lines.length) return NO_SUCH_PAGE;
     // Starting one ascent below the top puts the first baseline just inside the imageable area.
     int y = (int) pf.getImageableY() + fm.getAscent();
     for (int i = pageIndex * linesPerPage; i < lines.length && i < (pageIndex + 1) * linesPerPage; i++) {
        // Each tab is drawn as a single space, so indentation is not expanded to tab stops.
        g.drawString(lines[i].replace('\t', ' '), (int) pf.getImageableX(), y);
        y += fm.getHeight();
     }
     return PAGE_EXISTS;
  }

  private void initComponents() {
     split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
     textPaneScroll = new JScrollPane();
     textPane = new JTextPane();
     messagesScroll = new JScrollPane();
     messages = new DefaultListModel();
     messagesList = new JList(messages);

     setLayout(new GridBagLayout());

     textPaneScroll.setViewportView(textPane);
     messagesList.addListSelectionListener(new ListSelectionListener() {
       public void valueChanged(ListSelectionEvent evt) {
         messageSelected(evt);
       }
     });
     messagesScroll.setViewportView(messagesList);
     split.setTopComponent(textPaneScroll);
     split.setBottomComponent(messagesScroll);
     // The text pane gets 80% of any extra height and the message list gets the rest.
     split.setResizeWeight(0.8);

     GridBagConstraints gridBagConstraints = new GridBagConstraints();
     gridBagConstraints.fill = GridBagConstraints.BOTH;
     gridBagConstraints.weightx = 1.0;
     gridBagConstraints.weighty = 1.0;
     add(split, gridBagConstraints);
  }

  final void messageSelected(ListSelectionEvent evt){
     int index = messagesList.getSelectedIndex();
     // A cleared selection gives -1, and events fired while the selection is still being dragged
     // are skipped.
     if (index < 0 || evt.getValueIsAdjusting()) return;
     int offset = ((Integer) offsets.get(index)).intValue();
     // The document may have shrunk since the offset was recorded, and setCaretPosition rejects
     // positions outside the document.
     if (offset >= 0 && offset <= textPane.getDocument().getLength()) {
        textPane.setCaretPosition(offset);
        textPane.requestFocus();
     }
  }

  private JSplitPane split;
  private JScrollPane textPaneScroll;
  private JTextPane textPane;
  private JScrollPane messagesScroll;
  private DefaultListModel messages;
  private JList messagesList;
}
