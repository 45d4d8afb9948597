/*
 * A small window with a label, a text field and a button that runs SeHighlighter.Search on the
 * panel's text pane with the typed text. When the window is closed, those search highlights are
 * removed and the frame is disposed. Each box owns its own highlighter, so closing clears only the
 * highlights it made.
 */
package SimpleEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SearchBox extends JFrame{
	SeHighlighter searchH;
	SimplePanel SP;
	private JButton bSearch;
	private JLabel searchLabel;
	private JPanel searchPanel;
	private JTextField sSearch;

	public SearchBox(SimplePanel SP){
		initComponents();
		// A fresh highlighter per box, so removeSearchHighlighter in exitForm touches only this
		// box's search marks.
		searchH=new SeHighlighter();
		this.SP=SP;
	}

	private void initComponents() {
		searchPanel = new JPanel();
		sSearch = new JTextField();
		searchLabel = new JLabel();
		bSearch = new JButton();

		setTitle("Rechercher");
		setFont(new Font("Arial", Font.PLAIN, 10));
		// The close button routes through exitForm so the highlights are cleared before the frame
		// goes away.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});

		searchPanel.setLayout(new GridBagLayout());

		searchPanel.setMinimumSize(new Dimension(300, 100));
		searchPanel.setPreferredSize(new Dimension(300, 100));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// The label sits in column 0 and the field in column 1 of row 0.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// The field stretches with the width.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		searchPanel.add(sSearch, gridBagConstraints);

		searchLabel.setText("Rechercher");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		searchPanel.add(searchLabel, gridBagConstraints);

		bSearch.setText("Chercher");
		bSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bSearchActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		// A 16-pixel top inset separates the button from the field above it.
		gridBagConstraints.insets = new Insets(16, 0, 0, 0);
		// The button sits at the lower right under the field.
		gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
		searchPanel.add(bSearch, gridBagConstraints);
		getContentPane().add(searchPanel, BorderLayout.CENTER);

		// Sizes the frame to the panel's preferred 300 by 100.
		pack();
	}

	private void bSearchActionPerformed(ActionEvent evt) {
		searchH.Search(SP.getTextPane(),sSearch.getText());
	}

	/** Removes the search highlights and closes the search box */
	final void exitForm(WindowEvent evt) {
		// Highlights are removed before dispose, while the text pane is still reachable through
		// SP.
		searchH.removeSearchHighlighter(SP.getTextPane());
		dispose();
	}
}
