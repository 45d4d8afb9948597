/*
 * Small help dialog with one label and an OK button that hides it.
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

public class HelpView extends JDialog {
    private JLabel messageLabel;
    private JButton okButton;
    
    /**
    * Construit la boîte de dialogue d'aide.
    */
    public HelpView(Frame parent, boolean modal) {
        // The modal flag decides whether setVisible(true) blocks the caller until the dialog is
        // hidden.
        super(parent, modal);
        initComponents();
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
        try {
			// This sets the look and feel for the whole application, but only this dialog's
			// components are refreshed next. On failure the error goes to standard error and the
			// dialog keeps its earlier layout.
			UIManager.setLookAndFeel(new MetalLookAndFeel());
			SwingUtilities.updateComponentTreeUI(this);
			// Packed again because the new look and feel may change component sizes.
			pack();	
        } catch (Exception ex)  { System.err.println(ex); }
        
    }
    
    
    private void initComponents() {
        messageLabel = new JLabel();
        okButton = new JButton();
        getContentPane().setLayout(new GridBagLayout());
        setTitle("Quavilix help");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        messageLabel.setText("Help is not implemented");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(messageLabel, gridBagConstraints);
        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        // The button goes in the row below the label, aligned to the right, with 4-pixel margins.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        getContentPane().add(okButton, gridBagConstraints);
        
        pack();
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    /**
     * Both ways of closing only hide the dialog, so the same instance can be shown again.
     */
    final void closeDialog(WindowEvent evt) {
            setVisible(false);
    }
}
