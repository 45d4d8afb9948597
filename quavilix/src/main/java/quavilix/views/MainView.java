/*
 * Builds and drives the main Swing window: a toolbar with a Process button, a method chooser and a
 * status text; a split workspace with a unit tree on the left and a swappable plugin panel above a
 * console on the right; a status label at the bottom; and File, Edit, Tools and Help menus. The
 * frame only displays state and forwards input. Every button, menu, tree and combo box event goes
 * to a method of the View passed to the constructor. In the other direction, the View pushes data
 * in through the public setters: tree model, front unit panel, method list, menu entries, edit
 * actions and status texts. The constructor builds all components, applies the Metal look and feel
 * and then resets everything through setDefaultState, so the setters act on fully built
 * components.
 */
package quavilix.views;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import quavilix.core.Method;
import quavilix.core.Unit;
import quavilix.core.View;

/**
 * Holds no unit data of its own: what it shows is replaced wholesale by each setter, and what the
 * user does goes straight to the view.
 */
public class MainView extends JFrame
    { private		View view;
      /**
       * Model currently shown by the unit tree; still null while initComponents installs it, so
       * the tree is empty until setDefaultState replaces it with a single "No units" node.
       */
      private TreeModel	unitsTree;

/**
 * Order matters: components must exist before the look and feel is applied to them and before
 * setDefaultState touches the tree, combo box and plugin area.
 */
public		MainView(quavilix.core.View view)
 { this.view	= view;

   // build GUI
   initComponents();
   // A null argument centres the frame on the screen, using the size computed by the pack at the
   // end of initComponents.
   setLocationRelativeTo(null);

   // set the default look and feel
   try			{ UIManager.setLookAndFeel(new MetalLookAndFeel());
     			  // The components were created under the previous look and feel, so their UI
     			  // delegates are refreshed here; pack then recomputes the frame size because
     			  // Metal fonts and borders change preferred sizes. If setting the look and feel
     			  // throws, the error is printed and the old look is kept.
     			  SwingUtilities.updateComponentTreeUI(this);
			  pack();
			}
   catch (Exception e)	{ System.err.println(e); }

   // set default state
   setDefaultState();
 }

/**
 * Returns the window to its empty state: placeholder tree, empty method chooser, blank plugin
 * area, then a repaint.
 */
public void	setDefaultState()
 { unitsTree  = new DefaultTreeModel(new DefaultMutableTreeNode("No units"));
   unitsViewTree.setModel(unitsTree);
   // Emptying the chooser clears its selection, which fires the listener from initComponents and
   // passes a null method to the view.
   methods.removeAllItems();
   pluginContainer.removeAll();
   // Re-lays out the emptied container, which may already be on screen.
   pluginContainer.validate();

   for (int i = editMenu.getItemCount(); i < 3; i--)
       editMenu.remove(i);
   editCutItem		.removeAll();
   editCopyItem		.removeAll();
   editPasteItem	.removeAll();
   editSelectAllItem	.removeAll();
   editUndoItem		.removeAll();
   editRedoItem		.removeAll();

   repaint();
 }

/**
 * Each message is preceded by a newline, so the console begins with an empty line and messages
 * never run together; text is only appended, never trimmed.
 */
public void	logToConsole(String string)
 { terminalArea.append("\n" + string);
   terminalArea.repaint();
 }

/**
 * Replaces the chooser contents with the given objects; the default renderer shows their toString
 * text. Elements must be Method instances, because setMethodActionPerformed casts the selection.
 * While items are removed and the first one is added, selection changes fire the listener, so the
 * view can receive null and then the first method.
 */
public void	setMethods(Vector methods)
  { this.methods.removeAllItems();
    for (Iterator i = methods.iterator(); i.hasNext(); )
	this.methods.addItem(i.next());
  }
/**
 * The combo box is not editable, so a method absent from the list is ignored. Otherwise the
 * selection fires the listener and view.setMethodActionPerformed is called back with this method.
 */
public void setSelectedMethod(Method method)
  { methods.setSelectedItem(method);
  }
/**
 * Appends one JMenuItem per string after the existing entries without clearing them, so calling
 * twice lists each string twice; a non-String element throws ClassCastException.
 */
public void	setTemplates(Vector strings)
 { for (Iterator i = strings.iterator(); i.hasNext(); )
       fileTemplatesMenu.add(new JMenuItem((String) i.next()));
 }
/**
 * Same behaviour as setTemplates, for the Recent units submenu.
 */
public void	setRecents(Vector strings)
 { for (Iterator i = strings.iterator(); i.hasNext(); )
       fileRecentMenu.add(new JMenuItem((String) i.next()));
 }
/**
 * The selection listener is attached to the tree, not to the model, so selections in the new model
 * still reach view.setUnitActionPerformed, provided the nodes are DefaultMutableTreeNodes holding
 * Units.
 */
public void     setUnits(TreeModel units)
  {	this.unitsTree = units;
	unitsViewTree.setModel(unitsTree);
  }
/**
 * Shows one unit panel at a time. Added without a constraint, the panel lands in the BorderLayout
 * centre and fills the area; validate lays out the new child and repaint erases pixels left by the
 * removed one.
 */
public void	setFrontUnit(JPanel unit)
  {     pluginContainer.removeAll();
	pluginContainer.add(unit);
	pluginContainer.validate();
	pluginContainer.repaint();
  }
/**
 * Keeps indices 0 to 2 (Process, Processing steps..., separator) and rebuilds the rest from the
 * actions. Example: after two actions the menu has five items, so the next call removes index 4,
 * then 3. Working from the top down keeps lower indices stable, and the new actions are then
 * appended. Each item takes its text, icon and enabled state from its Action.
 */
public void	setToolActions(Vector actions)
  { for (int i = toolsMenu.getItemCount() - 1; i > 2; i--)
      toolsMenu.remove(i);
    for (Iterator it = actions.iterator(); it.hasNext(); )
      { JMenuItem item = new JMenuItem((Action) it.next());
	toolsMenu.add(item);
      }
  }
/**
 * Keeps indices 0 to 8, the nine fixed entries from Undo through the third separator, and appends
 * the editor's actions after them. Example: with 11 items, indices 10 and 9 are removed.
 */
public void	setEditorActions(Vector actions)
  { for (int i = editMenu.getItemCount() - 1; i > 8; i--)
      editMenu.remove(i);
    for (Iterator it = actions.iterator(); it.hasNext(); )
      { JMenuItem item = new JMenuItem((Action) it.next());
	editMenu.add(item);
      }
  }
/**
 * mainLabel is the bottom status line, first set to "Idle" in initComponents.
 */
public void	setStatusBar(String string)
  {	mainLabel.setText(string); }
/**
 * Replaces the hint text beside the method chooser.
 */
public void	setProcessBar(String string)
  { processLabel.setText(string); }

/**
 * setAction copies the action's name into the item text, so the fixed label is set again right
 * after; the action still decides the enabled state and what a click does. The five setters below
 * work the same way.
 */
public void	setCutAction(javax.swing.Action action)
  { editCutItem.setAction(action); editCutItem.setText("Cut"); }
public void	setCopyAction(javax.swing.Action action)
  { editCopyItem.setAction(action); editCopyItem.setText("Copy"); }
public void	setPasteAction(javax.swing.Action action)
  { editPasteItem.setAction(action); editPasteItem.setText("Paste"); }
public void	setSelectAllAction(javax.swing.Action action)
  { editSelectAllItem.setAction(action); editSelectAllItem.setText("Select all"); }
public void	setUndoAction(javax.swing.Action action)
  { editUndoItem.setAction(action); editUndoItem.setText("Undo"); }
public void	setRedoAction(javax.swing.Action action)
  { editRedoItem.setAction(action); editRedoItem.setText("Redo"); }

/**
 * Creates every component first, then configures and nests them: toolbar in row 0, workspace in
 * row 1 with the only vertical weight so it takes spare height, status label in row 2. Menus are
 * built last in display order, and that order fixes the indices that setToolActions and
 * setEditorActions preserve.
 */
private void	initComponents()//GEN-BEGIN:initComponents
  { GridBagConstraints gridBagConstraints;

    mainToolBar = new javax.swing.JPanel();
    processToolBar = new javax.swing.JPanel();
    process = new javax.swing.JButton();
    methods = new javax.swing.JComboBox();
    processLabel = new javax.swing.JLabel();
    unitToolBar = new javax.swing.JPanel();
    close = new javax.swing.JButton();
    mainWorkspace = new javax.swing.JSplitPane();
    unitsViewScroll = new javax.swing.JScrollPane();
    unitsViewTree = new javax.swing.JTree();
    pluginWorkspace = new javax.swing.JSplitPane();
    pluginContainer = new javax.swing.JPanel();
    terminalContainer = new javax.swing.JPanel();
    terminalToolBar = new javax.swing.JPanel();
    hideTerminal = new javax.swing.JButton();
    terminalScroll = new javax.swing.JScrollPane();
    terminalArea = new javax.swing.JTextArea();
    mainLabel = new javax.swing.JLabel();
    mainMenuBar = new javax.swing.JMenuBar();
    fileMenu = new javax.swing.JMenu();
    fileNewItem = new javax.swing.JMenuItem();
    fileTemplatesMenu = new javax.swing.JMenu();
    fileOpenItem = new javax.swing.JMenuItem();
    fileRecentMenu = new javax.swing.JMenu();
    fileSeparator1 = new javax.swing.JSeparator();
    fileSaveItem = new javax.swing.JMenuItem();
    fileSaveAllItem = new javax.swing.JMenuItem();
    fileCloneItem = new javax.swing.JMenuItem();
    fileSeparator2 = new javax.swing.JSeparator();
    filePrintItem = new javax.swing.JMenuItem();
    filePreferencesItem = new javax.swing.JMenuItem();
    fileSeparator3 = new javax.swing.JSeparator();
    fileQuitItem = new javax.swing.JMenuItem();
    editMenu = new javax.swing.JMenu();
    editUndoItem = new javax.swing.JMenuItem();
    editRedoItem = new javax.swing.JMenuItem();
    editSeparator1 = new javax.swing.JSeparator();
    editCutItem = new javax.swing.JMenuItem();
    editCopyItem = new javax.swing.JMenuItem();
    editPasteItem = new javax.swing.JMenuItem();
    editSeparator2 = new javax.swing.JSeparator();
    editSelectAllItem = new javax.swing.JMenuItem();
    editSeparator3 = new javax.swing.JSeparator();
    toolsMenu = new javax.swing.JMenu();
    toolsProcessItem = new javax.swing.JMenuItem();
    toolsMethodItem = new javax.swing.JMenuItem();
    toolSeparator1 = new javax.swing.JSeparator();
    helpMenu = new javax.swing.JMenu();
    helpAboutMenu = new javax.swing.JMenuItem();
    helpSetMenu = new javax.swing.JMenuItem();

    getContentPane().setLayout(new GridBagLayout());

    setTitle("Quavilix");
    // Closing the window is handled like Quit; JFrame's default close operation still hides the
    // frame after this listener returns.
    addWindowListener(new java.awt.event.WindowAdapter()
      { public void windowClosing(java.awt.event.WindowEvent evt)
	 { exitForm(evt); }
      });

    mainToolBar.setLayout(new GridBagLayout());

    processToolBar.setLayout(new GridBagLayout());

    // Both this button and the Tools menu Process item go to processActionPerformed.
    process.setText("Process");
    process.addActionListener(new java.awt.event.ActionListener()
      { public void actionPerformed(java.awt.event.ActionEvent evt)
	 { processActionPerformed(evt); }
      });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 0, 0, 2);
    processToolBar.add(process, gridBagConstraints);

    // Fires on a user choice and also on programmatic changes made by setMethods,
    // setSelectedMethod and setDefaultState.
    methods.addActionListener(new java.awt.event.ActionListener()
      { public void actionPerformed(java.awt.event.ActionEvent evt)
	 { setMethodActionPerformed(evt); }
      });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.insets = new Insets(0, 2, 0, 2);
    processToolBar.add(methods, gridBagConstraints);

    processLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
    processLabel.setText("< Choose a method");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.insets = new Insets(0, 2, 0, 0);
    processToolBar.add(processLabel, gridBagConstraints);

    // The process bar sits at the left and takes the main toolbar's spare width, leaving the Close
    // bar at its preferred size.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.weighty = 1.0D;
    mainToolBar.add(processToolBar, gridBagConstraints);

    unitToolBar.setLayout(new GridBagLayout());

    close.setText("Close");
    close.addActionListener(new java.awt.event.ActionListener()
      { public void actionPerformed(java.awt.event.ActionEvent evt)
	 { closeActionPerformed(evt); }
      });

    unitToolBar.add(close, new GridBagConstraints());

    mainToolBar.add(unitToolBar, new GridBagConstraints());

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.insets = new Insets(4, 4, 0, 4);
    getContentPane().add(mainToolBar, gridBagConstraints);

    // The tree pane starts 160 pixels wide, and the 640 by 480 preferred size drives the frame
    // size computed by pack.
    mainWorkspace.setDividerLocation(160);
    mainWorkspace.setDividerSize(6);
    mainWorkspace.setPreferredSize(new Dimension(640, 480));
    unitsViewTree.setModel(unitsTree);
    unitsViewTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener()
      { public void valueChanged(javax.swing.event.TreeSelectionEvent evt)
	 { unitsViewTreeValueChanged(evt); }
      });

    unitsViewScroll.setViewportView(unitsViewTree);

    mainWorkspace.setLeftComponent(unitsViewScroll);

    // A location beyond the pane's height places the divider at the bottom, so the plugin area
    // takes the height and the console starts out of view until the divider is dragged.
    pluginWorkspace.setDividerLocation(2000);
    pluginWorkspace.setDividerSize(6);
    pluginWorkspace.setOrientation(JSplitPane.VERTICAL_SPLIT);
    // BorderLayout so that the single panel from setFrontUnit fills the area.
    pluginContainer.setLayout(new BorderLayout());

    // Colours the area with the look and feel's desktop background, visible while no unit panel
    // covers it.
    pluginContainer.setBackground((java.awt.Color)UIManager.getDefaults().get("Desktop.background"));
    pluginWorkspace.setLeftComponent(pluginContainer);

    terminalContainer.setLayout(new GridBagLayout());

    terminalToolBar.setLayout(new GridBagLayout());

    hideTerminal.setFont(new Font("Dialog", Font.PLAIN, 10));
    hideTerminal.setText("Hide terminal");
    hideTerminal.setBorder(null);
    hideTerminal.addActionListener(new java.awt.event.ActionListener()
      { public void actionPerformed(java.awt.event.ActionEvent evt)
	 { hideTerminalActionPerformed(evt); }
      });

    // Alone in its toolbar, the button is pushed to the right edge by anchor EAST with weightx 1.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.insets = new Insets(0, 4, 4, 4);
    terminalToolBar.add(hideTerminal, gridBagConstraints);

    // The toolbar takes row 0 and the console row 1 with all the weights, so only the console
    // grows.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    terminalContainer.add(terminalToolBar, gridBagConstraints);

    // A monospaced font keeps columns of console output aligned.
    terminalArea.setFont(new Font("Monospaced", Font.PLAIN, 12));

    terminalScroll.setViewportView(terminalArea);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.weighty = 1.0D;
    terminalContainer.add(terminalScroll, gridBagConstraints);

    pluginWorkspace.setRightComponent(terminalContainer);

    mainWorkspace.setRightComponent(pluginWorkspace);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.weighty = 1.0D;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    getContentPane().add(mainWorkspace, gridBagConstraints);

    mainLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
    mainLabel.setText("Idle");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.insets = new Insets(0, 4, 4, 4);
    getContentPane().add(mainLabel, gridBagConstraints);

    fileMenu.setText("File");
    fileNewItem.setText("New...");
    fileNewItem.addActionListener(new java.awt.event.ActionListener()
      { public void actionPerformed(java.awt.event.ActionEvent evt)
	 { newUnitActionPerformed(evt); }
      });

    fileMenu.add(fileNewItem);
    fileTemplatesMenu.setText("Templates");
    fileMenu.add(fileTemplatesMenu);
    fileOpenItem.setText("Open...");
    fileOpenItem.addActionListener(new java.awt.event.ActionListener()
      { public void actionPerformed(java.awt.event.ActionEvent evt)
	 { openUnitActionPerformed(evt); }
      });

    fileMenu.add(fileOpenItem);
    fileRecentMenu.setText("Recent units");
    fileMenu.add(fileRecentMenu);
    fileMenu.add(fileSeparator1);
    fileSaveItem.setText("Save");
    fileSaveItem.addActionListener(new java.awt.event.ActionListener()
      { public void actionPerformed(java.awt.event.ActionEvent evt)
	 { fileSaveItemActionPerformed(evt); }
      });

    fileMenu.add(fileSaveItem);
    fileSaveAllItem.setText("Save all");
    fileSaveAllItem.addActionListener(new java.awt.event.ActionListener()
      { public void actionPerformed(java.awt.event.ActionEvent evt)
	 { fileSaveAllItemActionPerformed(evt); }
      });

    fileMenu.add(fileSaveAllItem);
    fileCloneItem.setText("Clone");
    fileCloneItem.addActionListener(new java.awt.event.ActionListener()
      { public void actionPerformed(java.awt.event.ActionEvent evt)
	 { cloneActionPerformed(evt); }
      });

    fileMenu.add(fileCloneItem);
    fileMenu.add(fileSeparator2);
    filePrintItem.setText("Print...");
    filePrintItem.addActionListener(new java.awt.event.ActionListener()
      { public void actionPerformed(java.awt.event.ActionEvent evt)
	 { printActionPerformed(evt); }
      });

    fileMenu.add(filePrintItem);
    filePreferencesItem.setText("Preferences...");
    // Disabled, so its listener cannot fire while the item stays disabled.
    filePreferencesItem.setEnabled(false);
    filePreferencesItem.addActionListener(new java.awt.event.ActionListener()
      { public void actionPerformed(java.awt.event.ActionEvent evt)
	 { showPreferenceActionPerformed(evt); }
      });

    fileMenu.add(filePreferencesItem);
    fileMenu.add(fileSeparator3);
    fileQuitItem.setText("Quit");
    fileQuitItem.addActionListener(new java.awt.event.ActionListener()
      { public void actionPerformed(java.awt.event.ActionEvent evt)
	 { quitActionPerformed(evt); }
      });

    fileMenu.add(fileQuitItem);
    mainMenuBar.add(fileMenu);
    // These items, added in this order, form the nine fixed indices 0 to 8 kept by
    // setEditorActions; their behaviour comes later from the set...Action methods.
    editMenu.setText("Edit");
    editUndoItem.setText("Undo");
    editMenu.add(editUndoItem);
    editRedoItem.setText("Redo");
    editMenu.add(editRedoItem);
    editMenu.add(editSeparator1);
    editCutItem.setMnemonic('X');
    editCutItem.setText("Cut");
    editMenu.add(editCutItem);
    editCopyItem.setMnemonic('C');
    editCopyItem.setText("Copy");
    editMenu.add(editCopyItem);
    editPasteItem.setMnemonic('V');
    editPasteItem.setText("Paste");
    editMenu.add(editPasteItem);
    editMenu.add(editSeparator2);
    editSelectAllItem.setMnemonic('A');
    editSelectAllItem.setText("Select All");
    editMenu.add(editSelectAllItem);
    editMenu.add(editSeparator3);
    mainMenuBar.add(editMenu);
    // The three fixed entries added here are indices 0 to 2, kept by setToolActions.
    toolsMenu.setText("Tools");
    toolsProcessItem.setText("Process");
    toolsProcessItem.addActionListener(new java.awt.event.ActionListener()
      { public void actionPerformed(java.awt.event.ActionEvent evt)
	 { processActionPerformed(evt); }
      });

    toolsMenu.add(toolsProcessItem);
    toolsMethodItem.setText("Processing steps...");
    toolsMenu.add(toolsMethodItem);
    toolsMenu.add(toolSeparator1);
    mainMenuBar.add(toolsMenu);
    helpMenu.setText("Help");
    helpAboutMenu.setText("About Quavilix...");
    helpAboutMenu.addActionListener(new java.awt.event.ActionListener()
      { public void actionPerformed(java.awt.event.ActionEvent evt)
	 { showAboutActionPerformed(evt); }
      });

    helpMenu.add(helpAboutMenu);
    helpSetMenu.setText("Help...");
    helpSetMenu.addActionListener(new java.awt.event.ActionListener()
      { public void actionPerformed(java.awt.event.ActionEvent evt)
	 { showHelpActionPerformed(evt); }
      });

    helpMenu.add(helpSetMenu);
    mainMenuBar.add(helpMenu);
    setJMenuBar(mainMenuBar);

    // Sizes the frame from preferred sizes, chiefly the 640 by 480 workspace plus toolbar, status
    // label and menu bar.
    pack();
  }//GEN-END:initComponents

  /**
   * This and the handlers below pass nothing from the event; each calls one view method.
   */
  private void	cloneActionPerformed(ActionEvent evt)//GEN-FIRST:event_cloneActionPerformed
  { view.cloneActionPerformed(); }//GEN-LAST:event_cloneActionPerformed

  private void	closeActionPerformed(ActionEvent evt)//GEN-FIRST:event_closeActionPerformed
  { view.closeActionPerformed(); }//GEN-LAST:event_closeActionPerformed

  /**
   * The cast needs Method objects in the chooser; a null selection, as after removeAllItems,
   * passes null to the view.
   */
  private void	setMethodActionPerformed(ActionEvent evt)//GEN-FIRST:event_setMethodActionPerformed
  { view.setMethodActionPerformed((Method) methods.getSelectedItem()); }//GEN-LAST:event_setMethodActionPerformed

  private void 	fileSaveAllItemActionPerformed(ActionEvent evt)//GEN-FIRST:event_fileSaveAllItemActionPerformed
  { view.saveAllUnitsActionPerformed(); }//GEN-LAST:event_fileSaveAllItemActionPerformed

  private void 	fileSaveItemActionPerformed(ActionEvent evt)//GEN-FIRST:event_fileSaveItemActionPerformed
  { view.saveFrontUnitActionPerformed(); }//GEN-LAST:event_fileSaveItemActionPerformed

  /**
   * The last node of the new lead path must be a DefaultMutableTreeNode whose user object is a
   * Unit. Any exception is swallowed: clearing the selection gives a null path, and the "No units"
   * placeholder holds a String, so in both cases the view is not called.
   */
  private void 	unitsViewTreeValueChanged(javax.swing.event.TreeSelectionEvent evt)//GEN-FIRST:event_unitsViewTreeValueChanged
  { try { view.setUnitActionPerformed((Unit) ((DefaultMutableTreeNode) evt.getNewLeadSelectionPath()
                                        .getLastPathComponent()).getUserObject()); }
    catch (Exception e) { } }//GEN-LAST:event_unitsViewTreeValueChanged

  private void 	quitActionPerformed(ActionEvent evt)//GEN-FIRST:event_quitActionPerformed
  { view.quitActionPerformed(); }//GEN-LAST:event_quitActionPerformed

  private void 	showPreferenceActionPerformed(ActionEvent evt)//GEN-FIRST:event_showPreferenceActionPerformed
  { view.showPreferenceActionPerformed(); }//GEN-LAST:event_showPreferenceActionPerformed

  private void 	printActionPerformed(ActionEvent evt)//GEN-FIRST:event_printActionPerformed
  { view.printActionPerformed(); }//GEN-LAST:event_printActionPerformed

  private void 	showHelpActionPerformed(ActionEvent evt)//GEN-FIRST:event_showHelpActionPerformed
  { view.showHelpActionPerformed(); }//GEN-LAST:event_showHelpActionPerformed

  private void 	showAboutActionPerformed(ActionEvent evt)//GEN-FIRST:event_showAboutActionPerformed
  { view.showAboutActionPerformed(); }//GEN-LAST:event_showAboutActionPerformed

  private void 	openUnitActionPerformed(ActionEvent evt)//GEN-FIRST:event_openUnitActionPerformed
  { view.openUnitActionPerformed(); }//GEN-LAST:event_openUnitActionPerformed

  private void 	processActionPerformed(ActionEvent evt)//GEN-FIRST:event_processActionPerformed
  { view.processActionPerformed(); }//GEN-LAST:event_processActionPerformed

  /**
   * The proportional value 1.0 moves the divider to the bottom edge and collapses the console; it
   * takes effect because the pane already has a size once the button can be clicked.
   */
  private void 	hideTerminalActionPerformed(ActionEvent evt)//GEN-FIRST:event_hideTerminalActionPerformed
  { pluginWorkspace.setDividerLocation(1.0); }//GEN-LAST:event_hideTerminalActionPerformed

  private void 	newUnitActionPerformed(ActionEvent evt)//GEN-FIRST:event_newUnitActionPerformed
  { view.newUnitActionPerformed(); }//GEN-LAST:event_newUnitActionPerformed

  /**
   * Reached from the window listener set in initComponents and routed to the same view call as the
   * Quit menu item.
   */
  final	void 	exitForm(WindowEvent evt)//GEN-FIRST:event_exitForm
  { view.quitActionPerformed(); }
  
  /**
   * All components below are created in initComponents; only the edit items, menus, chooser,
   * labels, tree, plugin container and console are touched again after construction.
   */
  private		JMenuItem		editCopyItem;
  private 		JMenuItem		editCutItem;
  private 		JMenu			editMenu;
  private 		JMenuItem		editPasteItem;
  private		JMenuItem		editRedoItem;
  private		JMenuItem		editSelectAllItem;
  private		JSeparator		editSeparator1;
  private		JSeparator		editSeparator2;
  private		JSeparator		editSeparator3;
  private 		JMenuItem		editUndoItem;
  private 		JMenuItem		fileCloneItem;
  private 		JMenu			fileMenu;
  private 		JMenuItem		fileNewItem;
  private 		JMenuItem		fileOpenItem;
  private 		JMenuItem		filePreferencesItem;
  private		JMenuItem		filePrintItem;
  private 		JMenuItem		fileQuitItem;
  private 		JMenu			fileRecentMenu;
  private 		JMenuItem		fileSaveAllItem;
  private 		JMenuItem		fileSaveItem;
  private 		JSeparator		fileSeparator1;
  private 		JSeparator		fileSeparator2;
  private 		JSeparator		fileSeparator3;
  private 		JMenu			fileTemplatesMenu;
  private 		JMenuItem		helpAboutMenu;
  private 		JMenu			helpMenu;
  private		JMenuItem		helpSetMenu;
  private		JButton			hideTerminal;
  private		JLabel			mainLabel;
  private 		JMenuBar		mainMenuBar;
  private		JPanel			mainToolBar;
  private 		JSplitPane		mainWorkspace;
  /**
   * Holds the Method objects given to setMethods; its selection is read and cast in
   * setMethodActionPerformed.
   */
  private 		JComboBox		methods;
  /**
   * Receives panels only from setFrontUnit, which first empties it, so it holds at most one unit
   * panel; setDefaultState empties it.
   */
  private 		JPanel			pluginContainer;
  private 		JSplitPane		pluginWorkspace;
  private 		JPanel			processToolBar;
  private 		JButton			process;
  private 		JLabel			processLabel;
  /**
   * Console text, appended by logToConsole and shown in terminalScroll.
   */
  private		JTextArea		terminalArea;
  private		JPanel			terminalContainer;
  private		JScrollPane		terminalScroll;
  private 		JPanel			terminalToolBar;
  private 		JSeparator		toolSeparator1;
  private 		JMenu			toolsMenu;
  private 		JMenuItem		toolsProcessItem;
  private 		JMenuItem		toolsMethodItem;
  private		JPanel			unitToolBar;
  private		JButton			close;
  private 		JScrollPane		unitsViewScroll;
  private 		JTree			unitsViewTree;
 }
