/*
 * Displays a borderless, always-modal message dialog whose background colour and icon reflect a
 * severity level. The constructor builds the form through initComponents, centres it on screen,
 * switches the application-wide look and feel to Metal and repacks. Callers then pass a summary,
 * an explanation and a severity to setContent, which swaps the texts, background and icon and
 * repacks before the dialog is shown. The OK button and a window-closing request both only hide
 * the dialog, so the same instance can be refilled with setContent and shown again.
 */
package quavilix.views;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import quavilix.core.View;

/**
 * View for displaying general messages and warnings. 
 */
public class MessageView extends JDialog {
    
    /** Creates a new instance of MessageView */
    public MessageView(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        
        // A null argument centres the dialog on the screen, using the size packed in
        // initComponents; the later pack calls resize the dialog without moving it again.
        setLocationRelativeTo(null);
        
        try {
            // UIManager.setLookAndFeel changes the look and feel for the whole application, not
            // just this dialog; updateComponentTreeUI then refreshes the components already built
            // here, and pack resizes the dialog because Metal components can have different
            // preferred sizes.
            UIManager.setLookAndFeel(new MetalLookAndFeel());
            SwingUtilities.updateComponentTreeUI(this);
            this.pack();
        } catch (Exception e) {
            // A failure to switch look and feel is only printed, and the dialog stays usable with
            // the look and feel already in force.
            System.err.println(e);
        }
    }

    /** Sets the content of this message view.
     * @param summary a brief summary of this message
     * @param explanation a more explanatory description of this message
     * @param type the message's level of significance: View.REPORT, View.WARNING or View.ALERT; any other value is shown as a report
     */
    public void setContent(String summary, String explanation, int type) {
        titleLabel.setText(summary);
        reasonLabel.setText(explanation);
        
        Color background;
        ImageIcon icon;
        
        // Warnings and alerts read their colours from the UIManager defaults of the current look
        // and feel, so the constructor's switch to Metal decides them; a missing key makes get
        // return null, and a component given a null background takes its parent's.
        switch (type) {
            case View.REPORT:
                background = new Color(0xCCCCCC);
                icon = new ImageIcon(getClass().getResource("/quavilix/media/report.png"));
                break;
            case View.WARNING:
                background = (Color)UIManager.getDefaults().get("OptionPane.warningDialog.titlePane.background");
                icon = new ImageIcon(getClass().getResource("/quavilix/media/warning.png"));
                break;
            case View.ALERT:
                background = (Color)UIManager.getDefaults().get("OptionPane.errorDialog.titlePane.background");
                icon = new ImageIcon(getClass().getResource("/quavilix/media/alert.png"));
                break;
            // Any other value, such as 3 or -1, gets the same grey and report icon as a report.
            default:
                background =  new Color(0xCCCCCC);
                icon = new ImageIcon(getClass().getResource("/quavilix/media/report.png"));
        }
        
        infoPanel.setBackground(background);
        // reasonLabel is made non-opaque in initComponents, so this background is not painted and
        // the panel colour shows behind the text.
        reasonLabel.setBackground(background);
        iconLabel.setIcon(icon);
        
        // Repacking lets the dialog grow or shrink to fit the new texts and icon, while keeping
        // the location set in the constructor.
        this.pack();
        this.repaint();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {//GEN-BEGIN:initComponents
        infoPanel = new JPanel();
        titleLabel = new JLabel();
        reasonLabel = new JTextArea();
        okButton = new JButton();
        iconLabel = new JLabel();
        // With zero gaps, this FlowLayout holds the single infoPanel at its preferred size.
        getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        setTitle("Message");
        // This makes the dialog modal whatever the constructor's modal argument was, so showing it
        // blocks the caller until it is hidden.
        setModal(true);
        setName("dialog");
        setResizable(false);
        // Without decorations there is no title bar or close box, which leaves the OK button as
        // the on-screen way to dismiss the dialog.
        setUndecorated(true);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        infoPanel.setLayout(new GridBagLayout());

        // These placeholder texts are overwritten by setContent.
        titleLabel.setText("An error has occured");
        // Column 1 holds the title, explanation and OK button in rows 0 to 2 and stretches
        // horizontally, while column 0 is kept for the icon.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(24, 0, 0, 24);
        infoPanel.add(titleLabel, gridBagConstraints1);

        reasonLabel.setEditable(false);
        // At 10 points, the explanation reads smaller than the title.
        reasonLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
        reasonLabel.setLineWrap(true);
        reasonLabel.setText("No explanation is available");
        reasonLabel.setOpaque(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // Only the explanation row has a vertical weight, so any extra height goes to the wrapped
        // text.
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(12, 0, 12, 24);
        infoPanel.add(reasonLabel, gridBagConstraints1);

        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConstraints1.insets = new Insets(0, 24, 24, 24);
        infoPanel.add(okButton, gridBagConstraints1);

        // The icon spans all three rows and sits at their top; setContent replaces this initial
        // warning image.
        iconLabel.setIcon(new ImageIcon(getClass().getResource("/quavilix/media/warning.png")));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.insets = new Insets(24, 24, 24, 24);
        infoPanel.add(iconLabel, gridBagConstraints1);

        getContentPane().add(infoPanel);

        pack();
    }//GEN-END:initComponents

    /**
     * Hiding rather than disposing returns control to the code that showed the modal dialog and
     * keeps the instance for reuse.
     */
    private void buttonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonActionPerformed
        setVisible(false);
    }//GEN-LAST:event_buttonActionPerformed

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
    }//GEN-LAST:event_closeDialog
    
    // <editor-fold defaultstate="collapsed" desc=" Variable Declarations ">//GEN-BEGIN:variables
    private JLabel iconLabel;
    private JPanel infoPanel;
    private JButton okButton;
    private JTextArea reasonLabel;
    private JLabel titleLabel;
    // End of variables declaration//GEN-END:variables
    
}
