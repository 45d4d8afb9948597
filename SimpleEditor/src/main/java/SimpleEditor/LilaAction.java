package SimpleEditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This action can be placed on any menu.
 * It toggles the lila mode.
 */


public class LilaAction extends AbstractAction{
	Main SE;
	boolean state;
	public LilaAction(Main SE){
		state=false;
		this.SE=SE;
		putValue(Action.NAME,"Desactive Lila");
	}
	/**
	 * state is the value applied next. It starts false, so the first click turns lila mode off,
	 * matching the first label.
	 */
	public void actionPerformed(ActionEvent e){
		SE.CD.setLilaMode(state);
		state=!state;
		if (!state) putValue(Action.NAME,"Desactive Lila");	
		else putValue(Action.NAME,"Active Lila");
		SE.reparse();
	}
	
}
