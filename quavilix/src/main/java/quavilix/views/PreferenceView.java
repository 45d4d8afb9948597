/*
 * Shows a small dialog holding a fixed text label above an OK button, laid out in a single grid
 * column. The constructor builds the form, centres it on screen, then switches the
 * application-wide look and feel to Metal, refreshes this dialog's components and repacks.
 * Modality follows the constructor argument. Both the OK button and a window-closing request only
 * hide the dialog, which leaves the instance intact so it can be shown again.
 */
package quavilix.views;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Dialog for editing user preferences
 */
public class PreferenceView extends JDialog {
    
    /** Creates a new instance of PreferenceView */
    public PreferenceView(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        
        // Centring uses the size from the pack in initComponents, before the look and feel switch
        // below; the later pack does not re-centre.
        setLocationRelativeTo(null);
        
        try {
            // This setting is global to the application; updateComponentTreeUI refreshes only this
            // dialog's components, and pack adapts the size to Metal's metrics.
            UIManager.setLookAndFeel(new MetalLookAndFeel());
            SwingUtilities.updateComponentTreeUI(this);
            this.pack();
        } catch (Exception e) {
            System.err.println(e);
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {//GEN-BEGIN:initComponents
        messageLabel = new JLabel();
        okButton = new JButton();
        getContentPane().setLayout(new GridBagLayout());

        setTitle("Preferences");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        messageLabel.setText("Preferences are not implemented");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        // With its default grid position the label takes the first cell, above the button placed
        // explicitly at row 1.
        getContentPane().add(messageLabel, gridBagConstraints1);

        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        // EAST keeps the button at the right edge of its cell, which is as wide as the label above
        // it.
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(okButton, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

    /**
     * Hiding instead of disposing lets the same dialog be shown again.
     */
    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        setVisible(false);
    }//GEN-LAST:event_okButtonActionPerformed

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
    }//GEN-LAST:event_closeDialog
    
    // <editor-fold defaultstate="collapsed" desc=" Variable Declarations ">//GEN-BEGIN:variables
    private JButton okButton;
    private JLabel messageLabel;
    // End of variables declaration//GEN-END:variables
    
}
