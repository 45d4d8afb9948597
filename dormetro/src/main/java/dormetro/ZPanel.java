/*
 * Wraps a scrollable JTextArea that fills the whole panel and lets the plugin read, replace and
 * print its text. Every typed key calls back into the owning Main so it can record an undo step.
 */
package dormetro;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.Printable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ZPanel extends JPanel {
  Main main;

  public ZPanel(Main main) {
    this.main = main;
    initComponents();
  }

  protected String getText(){
     return zTextArea.getText();
  }

  protected Printable getPrintable(){
     // Passing null for both header and footer prints the text with neither.
     return zTextArea.getPrintable(null, null);
  }

  protected void setText(String text){
     zTextArea.setText(text);
     zTextArea.repaint();
  }

  private void initComponents() {
     zScroll = new JScrollPane();
     zTextArea = new JTextArea();
 
     setLayout(new GridBagLayout());
 
     // keyTyped fires only for keys that produce characters, so arrow or modifier presses record
     // no undo step.
     zTextArea.addKeyListener(new KeyAdapter() {
       public void keyTyped(KeyEvent evt) {
         handler(evt);
       }
     });
 
     zScroll.setViewportView(zTextArea);
 
     GridBagConstraints gridBagConstraints = new GridBagConstraints();
     gridBagConstraints.fill = GridBagConstraints.BOTH;
     gridBagConstraints.weightx = 1.0;
     gridBagConstraints.weighty = 1.0;
     add(zScroll, gridBagConstraints);
  }


  final void handler(java.awt.event.KeyEvent evt){
     main.notifyChange();
  }

  private JScrollPane zScroll;
  private JTextArea zTextArea;
}
