/*
 * Asks the user what to do with a unit that has unsaved changes before it is closed, and records
 * the answer as an integer code. The constructor builds the form, centres it on screen and
 * switches the application-wide look and feel to Metal; setContent then names the unit in the
 * title. A caller shows the dialog and, once it is hidden, reads getChoice. Each of the three
 * buttons stores its code in the choice field and hides the dialog, while window-closing requests
 * are ignored, so the dialog hides itself only through a button press.
 */
package quavilix.views;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import quavilix.core.Unit;
import quavilix.core.View;

/**
 * A dialog with save, proceed and cancel options
 */
public class SaveConfirmationView extends JDialog {
    
    /** Creates a new instance of SaveConfirmationView */
    public SaveConfirmationView(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        
        // Centring uses the size packed in initComponents; later pack calls resize the dialog
        // without moving it.
        setLocationRelativeTo(null);
        
        try {
            // The look and feel change applies to the whole application; updateComponentTreeUI
            // refreshes only this dialog, and pack adapts its size.
            UIManager.setLookAndFeel(new MetalLookAndFeel());
            SwingUtilities.updateComponentTreeUI(this);
            this.pack();
        } catch (Exception e) {
            // A failure is only printed, and the dialog keeps the look and feel already in force.
            System.err.println(e);
        }
    }
    
    /**
     * toString is called explicitly, so a null unit throws NullPointerException before any text
     * changes; for a unit whose toString yields Draft, the title reads: You are closing unit
     * 'Draft' with unsaved changes. The choice field is not reset here, so a reused dialog keeps
     * its previous answer until a button is pressed.
     */
    public void setContent(Unit unit) {
        titleLabel.setText("You are closing unit '" + unit.toString() + "' with unsaved changes");
        
        // Repacking widens the dialog for a long unit name, but the screen position is not
        // recalculated.
        this.pack();
        this.repaint();
    }

    /** Returns the chosen action: View.SAVE, View.ABANDON (proceed) or View.CANCEL */
    public int getChoice() {
        // The value only reflects the user's answer after a button has hidden the dialog; a modal
        // dialog blocks in setVisible(true) until then, whereas a non-modal one returns at once
        // and this yields the previous or initial value.
        return this.choice;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {//GEN-BEGIN:initComponents
        infoPanel = new JPanel();
        titleLabel = new JLabel();
        iconLabel = new JLabel();
        reasonLabel = new JTextArea();
        actionsPanel = new JPanel();
        cancelButton = new JButton();
        closeActionsPanel = new JPanel();
        abandonButton = new JButton();
        saveButton = new JButton();
        getContentPane().setLayout(new GridBagLayout());

        // Ignoring window-closing requests means the dialog never closes itself without one of the
        // buttons first setting a choice.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Close");
        infoPanel.setLayout(new GridBagLayout());

        titleLabel.setText("You are closing an unsaved unit");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(24, 0, 0, 24);
        infoPanel.add(titleLabel, gridBagConstraints1);

        iconLabel.setIcon(new ImageIcon(getClass().getResource("/quavilix/media/warning.png")));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // The warning icon spans all three rows of column 0 and sits at their top.
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.insets = new Insets(24, 24, 24, 24);
        infoPanel.add(iconLabel, gridBagConstraints1);

        // The colour is copied from the look and feel's panel background, but because the area is
        // made non-opaque below, no background is painted and infoPanel shows through.
        reasonLabel.setBackground((Color)UIManager.getDefaults().get("Panel.background"));
        reasonLabel.setEditable(false);
        reasonLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
        reasonLabel.setLineWrap(true);
        reasonLabel.setText("If you choose to proceed, all unsaved changes will be lost.");
        // Wrapping breaks lines at word boundaries rather than in the middle of a word.
        reasonLabel.setWrapStyleWord(true);
        reasonLabel.setOpaque(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(12, 0, 12, 24);
        infoPanel.add(reasonLabel, gridBagConstraints1);

        // Cancel sits at the west edge and the Proceed and Save pair at the east, which keeps the
        // two closing choices apart from cancelling.
        actionsPanel.setLayout(new BorderLayout());

        cancelButton.setText("Cancel");
        cancelButton.setToolTipText("Cancels the unit close operation");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelActionPerformed(evt);
            }
        });

        actionsPanel.add(cancelButton, BorderLayout.WEST);

        closeActionsPanel.setLayout(new GridBagLayout());

        abandonButton.setText("Proceed");
        abandonButton.setToolTipText("Closes the unit without saving anything");
        abandonButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                abandonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        // The 12-pixel left inset sets Proceed off from the space to its left, and the two 2-pixel
        // insets leave 4 pixels between Proceed and Save.
        gridBagConstraints1.insets = new Insets(0, 12, 0, 2);
        closeActionsPanel.add(abandonButton, gridBagConstraints1);

        saveButton.setText("Save");
        saveButton.setToolTipText("Saves the unit before closing it");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(0, 2, 0, 0);
        closeActionsPanel.add(saveButton, gridBagConstraints1);

        actionsPanel.add(closeActionsPanel, BorderLayout.EAST);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        // Filling BOTH stretches actionsPanel across column 1, so BorderLayout pushes Cancel and
        // the closing pair out to opposite edges.
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 0, 24, 24);
        infoPanel.add(actionsPanel, gridBagConstraints1);

        // Default constraints centre infoPanel in the content pane at its preferred size.
        getContentPane().add(infoPanel, new GridBagConstraints());

        pack();
    }//GEN-END:initComponents

    /**
     * hide has the same effect as setVisible(false), so for a modal dialog it releases the caller
     * blocked in setVisible(true), which can then read the stored choice.
     */
    private void saveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveActionPerformed
        choice = View.SAVE;
        hide();
    }//GEN-LAST:event_saveActionPerformed

    private void abandonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_abandonActionPerformed
        choice = View.ABANDON;
        hide();
    }//GEN-LAST:event_abandonActionPerformed

    private void cancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelActionPerformed
        choice = View.CANCEL;
        hide();
    }//GEN-LAST:event_cancelActionPerformed
    
    /**
     * Starts at the cancel code, so a caller that reads getChoice before any button press gets
     * View.CANCEL.
     */
    private int choice = View.CANCEL;
    
     // <editor-fold defaultstate="collapsed" desc=" Variable Declarations ">//GEN-BEGIN:variables
    private JButton abandonButton;
    private JPanel actionsPanel;
    private JButton cancelButton;
    private JPanel closeActionsPanel;
    private JLabel iconLabel;
    private JPanel infoPanel;
    private JTextArea reasonLabel;
    private JButton saveButton;
    private JLabel titleLabel;
    // End of variables declaration//GEN-END:variables
    
}
