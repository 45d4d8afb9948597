package SimpleEditor;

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

/**
 * Search window with its own SeHighlighter instance, applied to the panel's text pane.
 */
public class SearchBox extends JFrame{
	SeHighlighter searchH;
	SimplePanel SP;
	private JButton bSearch;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JTextField sSearch;

	public SearchBox(SimplePanel SP){
		initComponents();
		searchH=new SeHighlighter();
		this.SP=SP;
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		sSearch = new JTextField();
		jLabel1 = new JLabel();
		bSearch = new JButton();

		setTitle("Rechercher");
		setFont(new Font("Arial", 0, 10));
		// Closing the window clears this box's search highlights before it is disposed.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});

		jPanel1.setLayout(new GridBagLayout());

		jPanel1.setMinimumSize(new Dimension(300, 100));
		jPanel1.setPreferredSize(new Dimension(300, 100));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// 2 is GridBagConstraints.HORIZONTAL: the field stretches with the width.
		gridBagConstraints.fill = 2;
		gridBagConstraints.weightx = 1.0;
		jPanel1.add(sSearch, gridBagConstraints);

		jLabel1.setText("Rechercher");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		jPanel1.add(jLabel1, gridBagConstraints);

		bSearch.setText("Chercher");
		bSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bSearchActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(16, 0, 0, 0);
		// 14 is GridBagConstraints.SOUTHEAST: the button sits at the lower right under the field.
		gridBagConstraints.anchor = 14;
		jPanel1.add(bSearch, gridBagConstraints);
		// "Center" is BorderLayout.CENTER.
		getContentPane().add(jPanel1, "Center");

		pack();
	}

	private void bSearchActionPerformed(ActionEvent evt) {
		// Each click searches again with the field's current text.
		searchH.Search(SP.getttp(),sSearch.getText());
	}

	/** Removes the search highlights and closes the search box */
	final void exitForm(WindowEvent evt) {
		searchH.removeSearchHighlighter(SP.getttp());
		dispose();
	}
}
