/*
 * Modal about dialog naming the program, with an OK button that hides it.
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
 * Dialog shown by Help > About.
 */
public class AboutView extends JDialog {
    private JLabel titleLabel;
    private JLabel textLabel;
    private JButton okButton;

    /** Creates a new instance of AboutView */
    public AboutView(Frame parent, boolean modal) {
        // With modal true, setVisible(true) blocks the caller until the dialog is hidden.
        super(parent, modal);
        initComponents();
        // The dialog is centred at the size from the pack in initComponents; the later pack may
        // resize it without centring it again.
        setLocationRelativeTo(null);
        try {
            // UIManager.setLookAndFeel changes the look and feel for the whole application, but
            // updateComponentTreeUI refreshes only this dialog's components. If the change fails,
            // the error goes to standard error and the dialog keeps the look it already had.
            UIManager.setLookAndFeel(new MetalLookAndFeel());
            SwingUtilities.updateComponentTreeUI(this);
            pack();
        } catch (Exception ex) { System.err.println(ex); }
    }

    private void initComponents() {
        titleLabel = new JLabel();
        textLabel = new JLabel();
        okButton = new JButton();
        getContentPane().setLayout(new GridBagLayout());
        setTitle("About Quavilix");
        // Closing the window from its frame takes the same path as OK and only hides the dialog.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        titleLabel.setText("Quavilix");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Together with the other insets, this leaves a 24-pixel margin around the three rows
        // stacked in column 0.
        gridBagConstraints.insets = new Insets(24, 24, 4, 24);
        getContentPane().add(titleLabel, gridBagConstraints);

        textLabel.setText("An environment for the CALM assembly language");
        // Each component gets a fresh constraints object, so settings such as anchor do not carry
        // over from the one before.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(4, 24, 12, 24);
        getContentPane().add(textLabel, gridBagConstraints);

        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(4, 24, 24, 24);
        // EAST puts the OK button at the right edge of its row.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        getContentPane().add(okButton, gridBagConstraints);

        // pack sizes the dialog to the preferred sizes of the labels and the button.
        pack();
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    /** Both ways of closing only hide the dialog, so it can be shown again. */
    final void closeDialog(WindowEvent evt) {
        setVisible(false);
    }
}
