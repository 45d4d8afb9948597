package SimpleEditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This action can be placed in any menu.
 * It launches the search box.
 */

public class SearchAction extends AbstractAction{
	Main SE;
	boolean state;
	public SearchAction(Main SE){
		state=false;
		this.SE=SE;
		putValue(Action.NAME,"Search...");
	}
	/**
	 * Each click opens a new, separate search box on the editor panel.
	 */
	public void actionPerformed(ActionEvent e){
		new SearchBox(SE.SP).show();	
	}
	
}
