/*
 * Provides a Swing editor and a command-line merger for lists of MSVistaSensor records read from
 * and written to XML or CSV files through XMLTools and CSVTools. In the window, each accepted
 * import becomes a node under a single root, with one leaf per sensor, while the sensor objects
 * live in the shared list sensorsSum. Leaves and list entries are matched only by sensor name, so
 * names are kept unique on import and on rename. Selecting a leaf fills the form, Edit unlocks it,
 * and OK or Cancel either writes the form back or reloads it, then locks it again. With three
 * arguments, main skips the window and console merges two files into a third, exiting with status
 * 1 on any duplicate name.
 */
package de.beldetec.sensors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class MSVistaSensorGUI extends JFrame {

	/**
	 * Master list of every loaded sensor, in import order and, within a file, in leaf order.
	 * importFile and okButtonActionPerformed keep the names unique. Every lookup from a tree leaf
	 * goes through findSensorIndex by name, so an entry whose name differs from its leaf label can
	 * no longer be found.
	 */
	ArrayList<MSVistaSensor> sensorsSum = new ArrayList<MSVistaSensor>();

	/**
	 * Orders sensors by name ignoring case, so "alpha" sorts before "Beta". Names that differ only
	 * in case compare equal, and because Collections.sort is stable such sensors keep their
	 * previous relative order.
	 */
	static final Comparator<MSVistaSensor> NAME_ORDER =
			new Comparator<MSVistaSensor>() {
		public int compare(MSVistaSensor e1, MSVistaSensor e2) {
			return e1.sensorName.compareToIgnoreCase(e2.sensorName);
		}
	};

	/** Creates new form MSVistaSensorGUI */

	public MSVistaSensorGUI() {
		// The model is built before initComponents because that method installs this.treeModel and
		// this.tsm on the tree. The field initializers for tsm, filter and plafButtonGroup have
		// already run here, even though filter is declared near the end of the class.
		root = new DefaultMutableTreeNode("MSVistaSensor");
		this.treeModel = new DefaultTreeModel(this.root);
		// Single selection lets every handler work from the lead selection path alone.
		tsm.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		initComponents();
		// Must follow initComponents, because the look-and-feel radio buttons are appended to
		// optionMenu after the merge and sort items and the separator that are already there.
		createPlafButtons();
		// The form starts locked. enableFields(false) turns the save item on, so the next line
		// turns it off again while nothing is loaded.
		enableFields(false);
		this.saveMenuItem.setEnabled(false);
		// The size read here is the packed size from initComponents, which uses the preferred 750
		// by 470, so on a 1920 by 1080 screen the frame lands at (585, 305).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		this.setLocation(new Point((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2)); // centered on
		// screen
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// Builds the window: a split pane with the sensor tree on the left and the property form
		// on the right, Edit and Remove buttons and a status line below, and the File, Options and
		// Help menus. Every visible text comes from the Bundle resource bundle.
		fc = new JFileChooser();
		mySplitPane = new JSplitPane();
		leftScrollPane = new JScrollPane();
		myTree = new JTree();
		rightPanel = new JPanel();
		cancelButton = new JButton();
		okButton = new JButton();
		enabledCheckBox = new JCheckBox();
		sensorNameLabel = new JLabel();
		nameTextField = new JTextField();
		hostLabel = new JLabel();
		hostTextField = new JTextField();
		realmLabel = new JLabel();
		realmTextField = new JTextField();
		portLabel = new JLabel();
		portTextField = new JTextField();
		protocolLabel = new JLabel();
		protocolComboBox = new JComboBox<String>();
		userLabel = new JLabel();
		userTextField = new JTextField();
		passwordLabel = new JLabel();
		passwordTextField = new JTextField();
		eventLogsLabel = new JLabel();
		eventLogsTextField = new JTextField();
		initialReadLabel = new JLabel();
		initialReadComboBox = new JComboBox<String>();
		editButton = new JButton();
		delButton = new JButton();
		statusLabel = new JLabel();
		menuBar = new JMenuBar();
		fileMenu = new JMenu();
		loadMenuItem = new JMenuItem();
		saveMenuItem = new JMenuItem();
		fileSeparator = new JPopupMenu.Separator();
		exitMenuItem = new JMenuItem();
		optionMenu = new JMenu();
		mergeCheckBoxMenuItem = new JCheckBoxMenuItem();
		sortedCheckBoxMenuItem = new JCheckBoxMenuItem();
		optionSeparator = new JPopupMenu.Separator();
		helpMenu = new JMenu();
		helpMenuItem = new JMenuItem();
		helpSeparator = new JPopupMenu.Separator();
		aboutMenuItem = new JMenuItem();

		// The chooser offers only xml and csv files. The same chooser instance serves both load
		// and save, so the directory last used carries over between them.
		this.fc.setFileFilter(this.filter);

		// Closing the window ends the whole process, just as the Exit item does.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		ResourceBundle bundle = ResourceBundle.getBundle("de/beldetec/sensors/Bundle");
		setTitle(bundle.getString("WINDOWTITLE"));
		setIconImage(new ImageIcon(this.getClass().getResource("/de/beldetec/sensors/images/stock_score-lower.png")).getImage());
		setPreferredSize(new Dimension(750, 470));
		getContentPane().setLayout(new GridBagLayout());

		// Divider position in pixels from the left edge, leaving the tree about 330 of the 750
		// pixel width.
		mySplitPane.setDividerLocation(330);

		myTree.setModel(this.treeModel);
		myTree.setSelectionModel(this.tsm);
		// The tree listeners only forward to the handlers below: a double click becomes a click on
		// Edit, and the Delete key a click on Remove.
		myTree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				myTreeMouseClicked(evt);
			}
		});
		myTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				myTreeValueChanged(evt);
			}
		});
		myTree.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				myTreeKeyPressed(evt);
			}
		});

		leftScrollPane.setViewportView(myTree);

		mySplitPane.setLeftComponent(leftScrollPane);

		rightPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("SENSORPROPERTIES")));
		rightPanel.setAutoscrolls(true);

		cancelButton.setText(bundle.getString("CANCELBUTTON"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		okButton.setText(bundle.getString("OKBUTTON"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		enabledCheckBox.setText(bundle.getString("ENABLEDCHECKBOX"));

		sensorNameLabel.setText(bundle.getString("NAMELABEL"));

		hostLabel.setText(bundle.getString("HOSTLABEL"));

		realmLabel.setText(bundle.getString("REALMLABEL"));

		portLabel.setText(bundle.getString("PORTLABEL"));

		protocolLabel.setText(bundle.getString("PROTOCOLLABEL"));

		// These strings are the exact values that showSensor selects and setSensorAt stores. A
		// sensor whose protocol is neither one leaves this non-editable combo showing its previous
		// selection.
		protocolComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "HTTP", "HTTPS" }));

		userLabel.setText(bundle.getString("USERLABEL"));

		passwordLabel.setText(bundle.getString("PASSWORDLABEL"));

		eventLogsLabel.setText(bundle.getString("EVENTLOGSLABEL"));

		initialReadLabel.setText(bundle.getString("INITIALREADLABEL"));

		// Follows the same rule as the protocol list, and showBlank resets it to the first entry.
		initialReadComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "BEGINNING", "END" }));

		// Two columns: labels right-aligned in the left column, fields filling the right one. The
		// port field is fixed at 70 pixels, and the protocol label and combo share its row with
		// the combo taking the remaining width. OK and Cancel sit bottom right with a 12 pixel gap
		// to the edge.
		GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
		rightPanel.setLayout(rightPanelLayout);
		rightPanelLayout.setHorizontalGroup(
				rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(rightPanelLayout.createSequentialGroup()
						.addComponent(enabledCheckBox)
						.addContainerGap())
						.addGroup(rightPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addGroup(rightPanelLayout.createSequentialGroup()
												.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addComponent(sensorNameLabel, GroupLayout.Alignment.TRAILING)
														.addComponent(hostLabel, GroupLayout.Alignment.TRAILING)
														.addComponent(realmLabel, GroupLayout.Alignment.TRAILING)
														.addComponent(portLabel, GroupLayout.Alignment.TRAILING)
														.addComponent(userLabel, GroupLayout.Alignment.TRAILING)
														.addComponent(passwordLabel, GroupLayout.Alignment.TRAILING)
														.addComponent(eventLogsLabel, GroupLayout.Alignment.TRAILING)
														.addComponent(initialReadLabel, GroupLayout.Alignment.TRAILING))
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																.addComponent(nameTextField)
																.addComponent(hostTextField)
																.addComponent(initialReadComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																.addComponent(eventLogsTextField)
																.addComponent(passwordTextField)
																.addComponent(userTextField)
																.addGroup(rightPanelLayout.createSequentialGroup()
																		.addComponent(portTextField, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(protocolLabel)
																		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(protocolComboBox, 0, 1, Short.MAX_VALUE))
																		.addComponent(realmTextField))
																		.addContainerGap())
																		.addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
																				.addGap(0, 0, Short.MAX_VALUE)
																				.addComponent(okButton)
																				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																				.addComponent(cancelButton)
																				.addGap(12, 12, 12)))));
		// Rows align on text baselines, and the flexible gap before the button row absorbs extra
		// height so OK and Cancel stay at the bottom of the panel.
		rightPanelLayout.setVerticalGroup(
				rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
						.addComponent(enabledCheckBox)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(sensorNameLabel)
								.addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(hostLabel)
										.addComponent(hostTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(realmLabel)
												.addComponent(realmTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
														.addComponent(portLabel)
														.addComponent(portTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(protocolLabel)
														.addComponent(protocolComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																.addComponent(userLabel)
																.addComponent(userTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																		.addComponent(passwordLabel)
																		.addComponent(passwordTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																				.addComponent(eventLogsLabel)
																				.addComponent(eventLogsTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																				.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																						.addComponent(initialReadLabel)
																						.addComponent(initialReadComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																						.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																								.addComponent(cancelButton)
																								.addComponent(okButton))
																								.addContainerGap()));

		mySplitPane.setRightComponent(rightPanel);

		// The split pane spans all three columns of row 0 and takes all extra width and height
		// when the window is resized.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(mySplitPane, gridBagConstraints);

		editButton.setMnemonic('e');
		editButton.setText(bundle.getString("EDITBUTTON"));
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				editButtonActionPerformed(evt);
			}
		});

		// Row 1 holds Edit, Remove and the status label. Only the label has horizontal weight, so
		// the buttons keep their natural size.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(editButton, gridBagConstraints);

		delButton.setMnemonic('r');
		delButton.setText(bundle.getString("REMOVEBUTTON"));
		delButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				delButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		getContentPane().add(delButton, gridBagConstraints);

		// A single space rather than empty text keeps the label's height reserved before the first
		// status message arrives.
		statusLabel.setText(" ");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.BASELINE_LEADING;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(statusLabel, gridBagConstraints);

		fileMenu.setMnemonic('f');
		fileMenu.setText(bundle.getString("FILEMENU"));

		// Shortcuts are Ctrl+O to load, Ctrl+S to save, Ctrl+Q to exit, and F1 for help further
		// below.
		loadMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
		loadMenuItem.setIcon(new ImageIcon(getClass().getResource("/de/beldetec/sensors/images/fileopen.png")));
		loadMenuItem.setMnemonic('l');
		loadMenuItem.setText(bundle.getString("LOADMENU"));
		loadMenuItem.setToolTipText(bundle.getString("HINTLOAD"));
		loadMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				loadMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(loadMenuItem);

		saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
		saveMenuItem.setIcon(new ImageIcon(getClass().getResource("/de/beldetec/sensors/images/filesaveas.png")));
		saveMenuItem.setMnemonic('s');
		saveMenuItem.setText(bundle.getString("SAVEMENU"));
		saveMenuItem.setToolTipText(bundle.getString("HINTSAVE"));
		saveMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(saveMenuItem);
		fileMenu.add(fileSeparator);

		exitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
		exitMenuItem.setIcon(new ImageIcon(getClass().getResource("/de/beldetec/sensors/images/application-exit.png")));
		exitMenuItem.setMnemonic('x');
		exitMenuItem.setText(bundle.getString("EXIT"));
		exitMenuItem.setToolTipText(bundle.getString("HINTEXIT"));
		exitMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				exitMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(exitMenuItem);

		menuBar.add(fileMenu);

		optionMenu.setMnemonic('o');
		optionMenu.setText(bundle.getString("OPTIONSMENU"));
		optionMenu.setBorderPainted(true);

		// Read only by importFile. When checked, a file with some duplicate names is still loaded
		// with its new names; when clear, such a file is dropped whole.
		mergeCheckBoxMenuItem.setMnemonic('m');
		mergeCheckBoxMenuItem.setText(bundle.getString("MERGECHECKBOX"));
		mergeCheckBoxMenuItem.setToolTipText(bundle.getString("HINTMERGE"));
		mergeCheckBoxMenuItem.setIcon(new ImageIcon(getClass().getResource("/de/beldetec/sensors/images/stock_navigator-insert-as-copy.png")));
		optionMenu.add(mergeCheckBoxMenuItem);

		// Read by importFile and saveFile to sort by NAME_ORDER. importFile disables this item
		// once sensors are loaded, and delButtonActionPerformed enables it when the list empties,
		// so it can only be toggled while nothing is loaded. Its checked state still applies to
		// every save.
		sortedCheckBoxMenuItem.setMnemonic('s');
		sortedCheckBoxMenuItem.setText(bundle.getString("SORTCHECKBOX"));
		sortedCheckBoxMenuItem.setToolTipText(bundle.getString("HINTSORT"));
		sortedCheckBoxMenuItem.setIcon(new ImageIcon(getClass().getResource("/de/beldetec/sensors/images/view-sort-descending.png")));
		optionMenu.add(sortedCheckBoxMenuItem);
		// createPlafButtons appends the look-and-feel radio buttons after this separator.
		optionMenu.add(optionSeparator);
		menuBar.add(optionMenu);

		helpMenu.setMnemonic('h');
		helpMenu.setText(bundle.getString("HELPMENU"));

		helpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		helpMenuItem.setIcon(new ImageIcon(getClass().getResource("/de/beldetec/sensors/images/help-browser.png")));
		helpMenuItem.setMnemonic('h');
		helpMenuItem.setText(bundle.getString("HELP"));
		helpMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				helpMenuItemActionPerformed(evt);
			}
		});
		helpMenu.add(helpMenuItem);
		helpMenu.add(helpSeparator);

		aboutMenuItem.setIcon(new ImageIcon(getClass().getResource("/de/beldetec/sensors/images/knewstuff.png")));
		aboutMenuItem.setMnemonic('a');
		aboutMenuItem.setText(bundle.getString("ABOUT"));
		aboutMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				aboutMenuItemActionPerformed(evt);
			}
		});
		helpMenu.add(aboutMenuItem);

		menuBar.add(helpMenu);

		setJMenuBar(menuBar);

		pack();
	}

	/**
	 * Adds one radio button per installed look and feel, using its name as both label and action
	 * command, and preselects the one currently active. All buttons share plafButtonGroup so only
	 * one stays selected, and the plafButton field ends up holding just the last one created.
	 */
	private void createPlafButtons() {
		for (LookAndFeelInfo laf : UIManager.getInstalledLookAndFeels()) {
			final boolean active =
					(UIManager.getLookAndFeel().getName().equals(laf.getName()));
			this.plafButton = new JRadioButton(laf.getName(), active);
			this.plafButton.setActionCommand(this.plafButton.getText());
			this.plafButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					plafButtonActionPerformed(evt);
				}
			});
			this.plafButtonGroup.add(this.plafButton);
			this.optionMenu.add(this.plafButton);
		}
	}

	/**
	 * Finds the installed look and feel whose name equals the clicked button's action command,
	 * installs it, and refreshes the frame and the file chooser. The chooser needs its own refresh
	 * because it is not inside the frame's component tree while hidden. Failures are only printed
	 * to standard error.
	 */
	private void plafButtonActionPerformed(ActionEvent evt) {
		try {
			for (LookAndFeelInfo laf : UIManager.getInstalledLookAndFeels()) {
				if (evt.getActionCommand().equals(laf.getName())) {
					UIManager.setLookAndFeel(laf.getClassName());
					SwingUtilities.updateComponentTreeUI(this);
					SwingUtilities.updateComponentTreeUI(fc);
					return;
				}
			}
		} catch (UnsupportedLookAndFeelException e) {
			System.err.println(e.toString());
		} catch (ClassNotFoundException e) {
			System.err.println(e.toString());
		} catch (InstantiationException e) {
			System.err.println(e.toString());
		} catch (IllegalAccessException e) {
			System.err.println(e.toString());
		}
	}

	/**
	 * Hides and disposes the frame, then ends the process with status 0.
	 */
	private void exitMenuItemActionPerformed(ActionEvent evt) {
		setVisible(false);
		dispose();
		System.exit(0);
	}

	/**
	 * Both help handlers resolve a bundle key to a classpath resource path and open a Help dialog
	 * on it. The last constructor argument is true here and false for the help page.
	 */
	private void aboutMenuItemActionPerformed(ActionEvent evt) {
		String title = ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
				.getString("ABOUTTITLE");
		URL helpURL = getClass().getResource(ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
				.getString("HTML_ABOUT"));
		new Help(this, title, helpURL, true).setVisible(true);
	}

	private void helpMenuItemActionPerformed(ActionEvent evt) {
		String title = ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
				.getString("HELPTITLE");
		URL helpURL = getClass().getResource(ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
				.getString("HTML_HELP"));
		new Help(this, title, helpURL, false).setVisible(true);
	}

	/**
	 * Lets the user pick a file and hands it to importFile; a cancelled dialog only sets a blue
	 * status. Either way, the save item is then enabled exactly when sensorsSum has entries, since
	 * a failed or rejected import can leave the list empty.
	 */
	private void loadMenuItemActionPerformed(ActionEvent evt) {
		//Handle open button action.
		int returnVal = this.fc.showOpenDialog(MSVistaSensorGUI.this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = this.fc.getSelectedFile();
			//import the xml or csv file
			importFile(file);
		} else {
			String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
					.getString("STATUSSAVECOMMANDCANCELLED");
			statusLabel.setForeground(Color.BLUE);
			statusLabel.setText(message);
		}
		if (this.sensorsSum.isEmpty()) {
			this.saveMenuItem.setEnabled(false);
		} else {
			this.saveMenuItem.setEnabled(true);
		}
	}

	/**
	 * Saves all of sensorsSum through saveFile. The format follows the chosen name's ending, not
	 * the chooser filter.
	 */
	private void saveMenuItemActionPerformed(ActionEvent evt) {
		int returnVal = fc.showSaveDialog(MSVistaSensorGUI.this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = this.fc.getSelectedFile();
			saveFile(file);
		} else {
			String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
					.getString("STATUSSAVECOMMANDCANCELLED");
			statusLabel.setForeground(Color.BLUE);
			statusLabel.setText(message);
		}
	}

	/**
	 * Commits the form to the sensor shown in the selected leaf. The index is looked up by the
	 * leaf's current label before setSensorAt runs, because setSensorAt may overwrite sensorName
	 * and the old name could then no longer be found. A rename is refused when the new name
	 * already exists with exactly that case, e.g. renaming to "Alpha" while "Alpha" is loaded.
	 */
	private void okButtonActionPerformed(ActionEvent evt) {
		TreePath tp = myTree.getLeadSelectionPath();
		int sensorIndex = findSensorIndex(tp.getLastPathComponent().toString());
		String newName = nameTextField.getText();
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)tp.getLastPathComponent();
		// Compared against the leaf label rather than the stored sensor, which holds the same name
		// as long as the two are in step.
		boolean nameModified = !newName.equals(tp.getLastPathComponent().toString());
		boolean existsAlready = false;
		if (nameModified) {
			existsAlready = existSensor(newName);
			if (existsAlready) {
				String message = newName + ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
						.getString("STATUSEXISTSALREADY");
				statusLabel.setForeground(Color.RED);
				statusLabel.setText(message);
				nameTextField.requestFocusInWindow();
				nameTextField.selectAll();
			} else {
				// The list entry is updated before the leaf label so both carry the new name, and
				// nodeChanged then makes the tree repaint the renamed leaf.
				setSensorAt(sensorIndex);
				selectedNode.setUserObject(newName);
				String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
						.getString("STATUSCHANGEDNAMETO") + nameTextField.getText();
				statusLabel.setForeground(Color.BLUE);
				statusLabel.setText(message);
				this.treeModel.nodeChanged(selectedNode);
			}
		} else {
			setSensorAt(sensorIndex);
		}
		// Only a refused rename keeps editing open so the name can be corrected. Every other path
		// locks the form and returns focus to the tree.
		if (!existsAlready) {
			enableFields(false);
		}
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		TreePath tp = myTree.getLeadSelectionPath();
		// The fields are reloaded from the stored sensor under the node's current label, which
		// drops any unsaved edits, and editing ends.
		showSensor(tp);
		enableFields(false);
		String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
				.getString("STATUSRESTOREDPREVIOUSVALUES");
		statusLabel.setForeground(Color.BLUE);
		statusLabel.setText(message);
	}

	/**
	 * Removes the selected node from the tree and its sensors from sensorsSum, then selects a
	 * neighbour. path starts as the parent's path and is replaced in the leaf branches, so the
	 * selection moves to an adjacent sensor, or to the root when a whole file node goes.
	 */
	private void delButtonActionPerformed(ActionEvent evt) {
		//delete tree node
		TreePath tp = myTree.getLeadSelectionPath();
		if (tp == null) {
			return;
		}
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)tp.getLastPathComponent();
		TreeNode parent = selectedNode.getParent();
		TreeNode[] path = this.treeModel.getPathToRoot(parent);

		// The root is never removed; only a red status is shown.
		if (selectedNode.isRoot()) {
			String message = tp.getLastPathComponent().toString() + ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
					.getString("STATUSISROOT");
			statusLabel.setForeground(Color.RED);
			statusLabel.setText(message);
			return;
		}

		if (selectedNode.isLeaf()) {
			if (selectedNode.getSiblingCount() == 1) { //the sensor is the only child of its file node; the file node is removed as well
				removeSensorAt(findSensorIndex(selectedNode.toString()));
				parent = parent.getParent(); //go one layer upwards
				path = this.treeModel.getPathToRoot(parent); //adopt the path to the new level
				// For a first child, the previous node in preorder is its parent, the file node.
				// Removing that node takes the leaf with it, so one list removal and this one tree
				// removal are all that is needed.
				this.treeModel.removeNodeFromParent(selectedNode.getPreviousNode());
			} else {	
				// The selection target is picked before removal, while the neighbours still exist:
				// the previous leaf when deleting the last sensor of a file, otherwise the next
				// one. With leaves A, B and C, deleting C selects B and deleting B selects C.
				if (selectedNode == ((DefaultMutableTreeNode) parent).getLastChild()) {
					parent = selectedNode.getPreviousLeaf();
				} else {
					parent = selectedNode.getNextLeaf();
				}
				removeSensorAt(findSensorIndex(selectedNode.toString()));
				this.treeModel.removeNodeFromParent(selectedNode);
				path = this.treeModel.getPathToRoot(parent); //adopt the path
			}
		} else if (!selectedNode.isLeaf()) { //test whether node is a leaf
			// Postorder visits every descendant and the node itself. Each leaf found is a sensor,
			// so its entry leaves sensorsSum before the whole subtree leaves the model, and the
			// selection then goes to the removed node's parent.
			@SuppressWarnings("unchecked")
			Enumeration<DefaultMutableTreeNode> e = selectedNode.postorderEnumeration();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode tempNode = e.nextElement();
				if (tempNode.isLeaf()) { //tempNode is a leaf. Delete it.
					removeSensorAt(findSensorIndex(tempNode.toString()));
				}
			}
			this.treeModel.removeNodeFromParent(selectedNode);
		}
		// Once nothing is loaded, sorting may be switched again and saving is turned off.
		if (this.sensorsSum.isEmpty()) {
			this.sortedCheckBoxMenuItem.setEnabled(true);
			this.saveMenuItem.setEnabled(false);
		} else {
			this.saveMenuItem.setEnabled(true);
		}
		// A changed selection fires myTreeValueChanged, which refreshes the form and the status
		// line for the newly selected node.
		this.myTree.setSelectionPath(new TreePath(path));
		this.myTree.requestFocus();
	}

	/**
	 * Unlocks the form for the selected sensor and refuses root and file nodes with a red status.
	 * Every file node left in the tree has at least one child, because importFile removes empty
	 * ones and deleting a file's last sensor removes the file node too, so isLeaf separates
	 * sensors from files.
	 */
	private void editButtonActionPerformed(ActionEvent evt) {
		TreePath tp = myTree.getLeadSelectionPath();
		if (tp == null){
			return;
		}
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)tp.getLastPathComponent();

		if (selectedNode.isRoot() ||  !selectedNode.isLeaf()) {
			//it's the root or a group, not a sensor!
			String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
					.getString("STATUSONLYSENSORSCANBEEDITED");
			statusLabel.setForeground(Color.RED);
			statusLabel.setText(message);
		} else {
			String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
					.getString("STATUSEDITINGSENSOR") + tp.getLastPathComponent().toString();
			statusLabel.setForeground(Color.BLUE);
			statusLabel.setText(message);
			enableFields(true);
		}
	}

	/**
	 * Refreshes the form and status line on every selection change, using the path length as the
	 * level. Length 3 (root, file, sensor) shows the sensor. Length 2 is a file node, shown with
	 * its child count, such as 4, followed by the bundle text and the file name. Length 1 or no
	 * selection clears the form and shows the total count.
	 */
	private void myTreeValueChanged(TreeSelectionEvent evt) {
		TreePath tp = evt.getNewLeadSelectionPath();
		String message = (ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
				.getString("STATUSTOTALSENSORS") + this.sensorsSum.size());
		if (tp != null && tp.getPathCount() == 3) {
			showSensor(tp);
			message = tp.getLastPathComponent().toString();
		} else {
			if (tp != null && tp.getPathCount() == 2) {
				showBlank();
				message = ((DefaultMutableTreeNode) tp.getLastPathComponent()).getChildCount()
						+ ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
						.getString("STATUSSENSORSIN") + tp.getLastPathComponent().toString();
			} else {
				showBlank();
			}
		}
		statusLabel.setForeground(Color.BLACK);
		statusLabel.setText(message);
	}

	/**
	 * Both tree shortcuts go through doClick, so they follow the buttons' enabled state and do
	 * nothing while editing locks Edit and Remove.
	 */
	private void myTreeMouseClicked(MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			editButton.doClick();
		}
	}

	private void myTreeKeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
			delButton.doClick();
		}
	}

	//Enable or disable the Input-Fields
	private void enableFields(Boolean enabled) {
		// Switches between browsing and editing. While editing, the form and OK and Cancel are
		// active, and the tree, Edit, Remove, Load and Save are locked, so the selection cannot
		// move away from the sensor being edited. Enter triggers OK while editing and Edit
		// otherwise.
		enabledCheckBox.setEnabled(enabled);
		nameTextField.setEnabled(enabled);
		hostTextField.setEnabled(enabled);
		realmTextField.setEnabled(enabled);
		portTextField.setEnabled(enabled);
		userTextField.setEnabled(enabled);
		passwordTextField.setEnabled(enabled);
		eventLogsTextField.setEnabled(enabled);
		protocolComboBox.setEnabled(enabled);
		initialReadComboBox.setEnabled(enabled);
		okButton.setEnabled(enabled);
		cancelButton.setEnabled(enabled);

		if (enabled) {
			getRootPane().setDefaultButton(okButton);
			enabledCheckBox.requestFocus();
		} else {
			getRootPane().setDefaultButton(editButton);
			myTree.requestFocus();
		}
		editButton.setEnabled(!enabled);
		delButton.setEnabled(!enabled);
		loadMenuItem.setEnabled(!enabled);
		// Leaving edit mode always enables Save; the constructor turns it off again right after
		// its own call.
		saveMenuItem.setEnabled(!enabled);
		myTree.setEnabled(!enabled);
	}

	/**
	 * Clears the form for non-sensor nodes. Text fields get a single space rather than empty text,
	 * and both combos return to their first entries.
	 */
	private void showBlank() {
		String blank = " ";
		enabledCheckBox.setSelected(false);
		nameTextField.setText(blank);
		hostTextField.setText(blank);
		realmTextField.setText(blank);
		portTextField.setText(blank);
		userTextField.setText(blank);
		passwordTextField.setText(blank);
		eventLogsTextField.setText(blank);
		protocolComboBox.setSelectedItem("HTTP");
		initialReadComboBox.setSelectedItem("BEGINNING");
	}

	/**
	 * Fills the form from the sensor whose name equals the node's label, and blanks the form when
	 * no sensor has that name.
	 */
	private void showSensor(TreePath tp) {
		String currentSensorName = tp.getLastPathComponent().toString();
		MSVistaSensor currentSensor = getSensorAt(findSensorIndex(currentSensorName));
		if (currentSensor != null) {
			enabledCheckBox.setSelected(currentSensor.sensorOn);
			nameTextField.setText(currentSensor.sensorName);
			hostTextField.setText(currentSensor.host);
			realmTextField.setText(currentSensor.realm);
			portTextField.setText(currentSensor.port);
			userTextField.setText(currentSensor.username);
			passwordTextField.setText(currentSensor.password);
			eventLogsTextField.setText(currentSensor.eventLogs);
			protocolComboBox.setSelectedItem(currentSensor.protocol);
			initialReadComboBox.setSelectedItem(currentSensor.initialReadPolicy);
		} else {
			showBlank();
		}
	}

	//remove element
	private void removeSensorAt(int index) {
		// index must come from a successful findSensorIndex, because -1 makes ArrayList.remove
		// throw IndexOutOfBoundsException.
		this.sensorsSum.remove(index);
	}

	//save edited element
	private void setSensorAt(int index) {
		// Copies every form field into the sensor object in place, and an index of -1 writes
		// nothing. The set call stores the same object back at its own position.
		MSVistaSensor currentSensor = getSensorAt(index);
		if (currentSensor != null) {
			currentSensor.sensorOn = enabledCheckBox.isSelected();
			currentSensor.sensorName = nameTextField.getText();
			currentSensor.host = hostTextField.getText();
			currentSensor.realm = realmTextField.getText();
			currentSensor.port = portTextField.getText();
			currentSensor.username = userTextField.getText();
			currentSensor.password = passwordTextField.getText();
			currentSensor.eventLogs = eventLogsTextField.getText();
			currentSensor.protocol = (String) protocolComboBox.getSelectedItem();
			currentSensor.initialReadPolicy = (String) initialReadComboBox.getSelectedItem();
			this.sensorsSum.set(index, currentSensor);
		}
	}

	/**
	 * True when some sensor in sensorsSum has exactly this name, case included.
	 */
	private boolean existSensor(String name) {
		if (findSensorIndex(name) != -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Linear search that returns the position of the first sensor whose name equals name, or -1.
	 * name must not be null, because equals is called on it.
	 */
	private int findSensorIndex(String name) {
		int index = -1;
		for (int i  = 0; i < this.sensorsSum.size(); i++ ) {
			if (name.equals(this.sensorsSum.get(i).sensorName)) {
				index =  i;
				break;
			}
		}
		return index;
	}

	/**
	 * Maps the -1 not-found marker to null; any other index goes straight to the list.
	 */
	private MSVistaSensor getSensorAt(int index) {
		if (index != -1) {
			return this.sensorsSum.get(index);
		} else {
			return null;
		}
	}

	/**
	 * Writes sensorsSum in the format chosen by the name's ending, checked case-sensitively.
	 * "list.xml" goes to XMLTools and "list.csv" to CSVTools, while "list.XML" or "list.txt" only
	 * shows the wrong-format dialog. With sorting checked, sensorsSum itself is reordered first,
	 * which later saves see too, but the tree keeps its order.
	 */
	private void saveFile(File file) {

		boolean success = false;
		boolean sort = this.sortedCheckBoxMenuItem.isSelected();
		if (sort) {
			Collections.sort(this.sensorsSum, NAME_ORDER);
		}
		if (file.getName().endsWith(".xml")) {
			try {
				success = XMLTools.toFile(file.getPath(), this.sensorsSum);
			} catch (ParserConfigurationException pce) {
				String message = pce.getLocalizedMessage();
				JOptionPane.showMessageDialog(this,
						message,
						ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGERROR"),
						JOptionPane.ERROR_MESSAGE);
			} catch (TransformerException tfe) {
				String message = tfe.getLocalizedMessage();
				JOptionPane.showMessageDialog(this,
						message,
						ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGERROR"),
						JOptionPane.ERROR_MESSAGE);
			}
		} else {
			if (file.getName().endsWith(".csv")) {
				try {
					success = CSVTools.toFile(file.getPath(), this.sensorsSum);
				} catch (IOException e) {
					String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("ERRORSAVING")
							+ file.getName() + "\"";
					JOptionPane.showMessageDialog(this,
							message,
							ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGERROR"),
							JOptionPane.ERROR_MESSAGE);
				}
			} else {
				String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGMESSAGECOULDNOTSAVEFILE")
						+ file.getName() + "\n" + ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
						.getString("DIALOGMESSAGEWRONGFILEFORMAT");

				JOptionPane.showMessageDialog(MSVistaSensorGUI.this,
						message,
						ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGERRORSAVINGFILE"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// success stays false when an exception was caught, so a failed XML or CSV write shows its
		// specific dialog and then this generic I/O dialog as well.
		if (success) {
			String message = this.sensorsSum.size() + ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
					.getString("STATUSSENSORSSAVEDIN")
					+ file.getName();
			statusLabel.setForeground(Color.GREEN);
			statusLabel.setText(message);
		} else {
			String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGMESSAGECOULDNOTSAVEFILE")
					+ file.getName() + "\n" +
					ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGMESSAGEIOERROR");
			JOptionPane.showMessageDialog(this,
					message,
					ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGERRORSAVINGFILE"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Reads a file into a new file node under the root and appends its sensors to sensorsSum. The
	 * reader is chosen by the name's ending, as in saveFile. A read error shows its own dialog and
	 * leaves sensorsInput empty, so the wrong-format dialog below follows it. The new node is
	 * inserted before duplicates are known and removed again if the import is rejected.
	 */
	private void importFile(File file) {
		boolean sort = this.sortedCheckBoxMenuItem.isSelected();
		boolean merge = this.mergeCheckBoxMenuItem.isSelected();

		ArrayList<MSVistaSensor> sensorsInput = new ArrayList<MSVistaSensor>();
		ArrayList<MSVistaSensor> sensorsTemp = new ArrayList<MSVistaSensor>();

		if (file.getName().endsWith(".xml")) {
			try {
				sensorsInput = XMLTools.fromFile(file.getPath());
			} catch (SAXException e) {
				String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("WRONGXMLFORMAT")
						+ e.getLocalizedMessage() + "\"";
				JOptionPane.showMessageDialog(MSVistaSensorGUI.this,
						message,
						ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGERROR"),
						JOptionPane.ERROR_MESSAGE);
			} catch (FileNotFoundException e) {
				String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("COULDNOTFINDFILE")
						+ file.getName() + "\"";
				JOptionPane.showMessageDialog(MSVistaSensorGUI.this,
						message,
						ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGERROR"),
						JOptionPane.ERROR_MESSAGE);
			} catch (IOException e) {
				String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("COULDNOTREADFILE")
						+ file.getName() + "\"";
				JOptionPane.showMessageDialog(MSVistaSensorGUI.this,
						message,
						ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGERROR"),
						JOptionPane.ERROR_MESSAGE);
			} catch (Exception e) {
				String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("COULDNOTREADFILE")
						+ file.getName() + "\"\n" + e;
				JOptionPane.showMessageDialog(MSVistaSensorGUI.this,
						message,
						ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGERROR"),
						JOptionPane.ERROR_MESSAGE);
			}

		} else {
			if (file.getName().endsWith(".csv")) {
				try {
					sensorsInput = CSVTools.fromFile(file.getPath());
				} catch (FileNotFoundException e) {
					String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("COULDNOTFINDFILE")
							+ file.getName() + "\"";
					JOptionPane.showMessageDialog(MSVistaSensorGUI.this,
							message,
							ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGERRORLOADINGFILE"),
							JOptionPane.ERROR_MESSAGE);
				} catch (IOException e) {
					String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("COULDNOTREADFILE")
							+ file.getName() + "\"";
					JOptionPane.showMessageDialog(MSVistaSensorGUI.this,
							message,
							ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGERRORLOADINGFILE"),
							JOptionPane.ERROR_MESSAGE);
				} catch (java.util.NoSuchElementException e) {
					String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("WRONGCSVFORMAT")
							+ ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("INFILE")
							+ file.getName() + "\"";
					JOptionPane.showMessageDialog(MSVistaSensorGUI.this,
							message,
							ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGERRORLOADINGFILE"),
							JOptionPane.ERROR_MESSAGE);
				}
			} else {
				String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGMESSAGECOULDNOTLOADFILE")
						+ file.getName() + "\n" +
						ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGMESSAGEXLMCSVONLY");
				JOptionPane.showMessageDialog(MSVistaSensorGUI.this,
						message,
						ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGERRORLOADINGFILE"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// An empty result, whether from a failed read or from a file with no sensors, ends the
		// import before any tree change.
		if (sensorsInput.isEmpty()) {
			String message = ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGMESSAGECOULDNOTLOADFILE")
					+ file.getName() + "\n" +
					ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGMESSAGEWRONGFILEFORMAT");
			JOptionPane.showMessageDialog(MSVistaSensorGUI.this,
					message,
					ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGERRORLOADINGFILE"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// create treeNode with input file
		DefaultMutableTreeNode child = new DefaultMutableTreeNode(file.getName());
		this.treeModel.insertNodeInto(child, this.root, this.root.getChildCount());

		// Sized to the input, which bounds the duplicate count, since each input sensor adds at
		// most one entry.
		String[] doublettes = new String[sensorsInput.size()];
		int countDoublettes = 0;
		HashSet<String> namesInFile = new HashSet<String>();

		// Sorting the input before any leaf is built makes the leaf order and the order appended
		// to sensorsSum agree.
		if (sort) { //sort = true
			Collections.sort(sensorsInput, NAME_ORDER);
		}

		// Accepted sensors get a leaf in input order and go to sensorsTemp. sensorsSum is not
		// touched yet, so a rejected file leaves it unchanged.
		for (int i = 0; i < sensorsInput.size(); i++) {
			String name = sensorsInput.get(i).sensorName;
			// Duplicates are detected against sensors already loaded from earlier files and earlier
			// in this file, by exact, case-sensitive name.
			if (existSensor(name) || !namesInFile.add(name)) { // there is already a sensor with this name
				doublettes[countDoublettes] = name;
				countDoublettes++;
			} else { // there is no sensor with the same name
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
				this.treeModel.insertNodeInto(node, child, child.getChildCount());
				sensorsTemp.add(sensorsInput.get(i));
				this.myTree.scrollPathToVisible(new TreePath(node.getPath()));
			}
		}

		// Lists every rejected name in one warning, one per line after the bundle texts.
		if (countDoublettes > 0) {
			String message = countDoublettes + ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
					.getString("DIALOGMESSAGESENSORNAMEDOUBLETTESFOUND")
					+ "\"" + file.getName() + "\"" + "\n" + "\n"
					+ ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
					.getString("DIALOGMESSAGEPLEASECHECKINPUTFILESANDRENAMEREMOVEDOUBLETTES");
			for (int i = 0; i < countDoublettes; i++) {
				message += "\n" + doublettes[i];
			}
			JOptionPane.showMessageDialog(MSVistaSensorGUI.this,
					message,
					ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("DIALOGDOUBLETTESFOUND"),
					JOptionPane.WARNING_MESSAGE);
		}

		// The file node stays only if at least one sensor is new and either merging is on or
		// nothing was rejected. For example, a file of five sensors with two already loaded is
		// dropped entirely with merging off, and adds three with merging on. The same removal
		// status appears when nothing was new at all.
		if (sensorsTemp.isEmpty() || (!merge && countDoublettes > 0)) {
			this.treeModel.removeNodeFromParent(child); // remove treeNode child
			String message = child.toString() + ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
					.getString("STATUSREMOVEDDUETODOUBLETTES");
			statusLabel.setForeground(Color.RED);
			statusLabel.setText(message);
			return;
		} else { //merge values
			String message = sensorsTemp.size() + ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
					.getString("STATUSSENSORSLOADFROM") + file.getName();
			statusLabel.setForeground(Color.GREEN);
			statusLabel.setText(message);
			// List entries are appended only now, after the decision, in the same order as the new
			// leaves. The sort option stays locked from here until the list is emptied again.
			sensorsSum.addAll(sensorsTemp);
			sensorsSum.trimToSize();
			sortedCheckBoxMenuItem.setEnabled(false);
		}
	}

	/* Show usage message and quit with status 1.
	 */
	private static void usage() {
		// Prints the usage text and ends the process with status 1, so no code after a call to
		// usage runs.
		System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("USAGE"));
		System.exit(1);
	}

	/*  Main method to handle console input without GUI
	 *  arg[0] should be an input xml or csv file, arg[1] another input xml or csv file,
	 *  arg[2] and output xml or csv file.
	 *  The files can have different formats. eg. first file is xml, secound file is csv and
	 *  the output is xml or csv.
	 */
	private static void console(String inputfile1, String inputfile2, String outputfile) {
		// Runs without any window. Each input is read according to its ending, and an unknown
		// ending, a read error or an empty result ends the process through usage. netto collects
		// the names seen so far to spot duplicates.
		boolean success = false;
		HashSet<String> netto = new HashSet<String>();

		ArrayList<MSVistaSensor> sensorsInput1 = new ArrayList<MSVistaSensor>();
		ArrayList<MSVistaSensor> sensorsInput2 = new ArrayList<MSVistaSensor>();

		// For XML, SAXParseException is caught before the broader handlers and reports its column
		// number; other parse failures reach the final catch-all.
		if (inputfile1.endsWith(".xml")) {
			try {
				sensorsInput1 = XMLTools.fromFile(inputfile1);
			} catch (SAXParseException e) {
				System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("WRONGXMLFORMAT")
						+ e.getColumnNumber() + ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
						.getString("INFILE") + inputfile1 + "\"");
			} catch (FileNotFoundException e) {
				System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
						.getString("COULDNOTFINDFILE") + inputfile1 + "\"");
			} catch (IOException e) {
				System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("COULDNOTREADFILE")
						+ inputfile1 + "\"");
			} catch (Exception e) {
				System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("COULDNOTREADFILE")
						+ inputfile1 + "\" " + e);
			}
		} else {
			if (inputfile1.endsWith(".csv")) {
				try {
					sensorsInput1 = CSVTools.fromFile(inputfile1);
				} catch (FileNotFoundException e) {
					System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
							.getString("COULDNOTFINDFILE") + inputfile1 + "\"");
				} catch (IOException e) {
					System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
							.getString("COULDNOTREADFILE") + inputfile1 + "\"");
				} catch (java.util.NoSuchElementException e) {
					System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
							.getString("WRONGCSVFORMAT")
							+ ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("INFILE")
							+ inputfile1 + "\"");
				}
			} else {
				System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("TYPEINPUTFILE1")
						+ inputfile1 + "\"");
				usage();
			}
		}
		if (sensorsInput1.isEmpty()) {
			usage();
		}
		System.out.println(sensorsInput1.size()
				+ ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("FOUNDSENSORSINPUTFILE1")	
				+ inputfile1 + "\"");

		if (inputfile2.endsWith(".xml")) {
			try {
				sensorsInput2 = XMLTools.fromFile(inputfile2);
			} catch (SAXParseException e) {
				System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("WRONGXMLFORMAT")
						+ e.getColumnNumber() + ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
						.getString("INFILE") + inputfile2 + "\"");
			} catch (FileNotFoundException e) {
				System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
						.getString("COULDNOTFINDFILE") + inputfile2 + "\"");
			} catch (IOException e) {
				System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("COULDNOTREADFILE")
						+ inputfile2 + "\"");
			} catch (Exception e) {
				System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("COULDNOTREADFILE")
						+ inputfile2 + "\" " + e);
			}
		} else {
			if (inputfile2.endsWith(".csv")) {
				try {
					sensorsInput2 = CSVTools.fromFile(inputfile2);
				} catch (FileNotFoundException e) {
					System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
							.getString("COULDNOTFINDFILE") + inputfile2 + "\"");
				} catch (IOException e) {
					System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
							.getString("COULDNOTREADFILE") + inputfile2 + "\"");
				} catch (java.util.NoSuchElementException e) {
					System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
							.getString("WRONGCSVFORMAT")
							+ ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("INFILE")
							+ inputfile2 + "\"");
				}
			} else {
				System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("TYPEINPUTFILE2")
						+ inputfile2 + "\"");
				usage();
			}
		}
		if (sensorsInput2.isEmpty()) {
			usage();
		}
		System.out.println(sensorsInput2.size()
				+ ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("FOUNDSENSORSINPUTFILE2")
				+ inputfile2 + "\"");

		// The two lists are concatenated, not merged. With 4 and 3 sensors sharing one name, the
		// output holds 7 entries and netto ends with 6 names. The shared name is printed, and the
		// difference of 1 aborts before anything is written. A name repeated inside one file
		// counts the same way.
		ArrayList<MSVistaSensor> sensorsOutput = new ArrayList<MSVistaSensor>(sensorsInput1);
		sensorsOutput.addAll(sensorsInput2);
		sensorsOutput.trimToSize();
		for (int i = 0; i < sensorsOutput.size(); i++) {
			String name = sensorsOutput.get(i).sensorName;
			if (!netto.add(name)) {
				System.out.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
						.getString("FOUNDDUPLICATESENSORNAME") + name);
			}
		}

		if (sensorsOutput.size() > netto.size()) {
			System.out.println(
					sensorsOutput.size() - netto.size() 
					+ ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("NUMBERDOUBLETTESFOUND"));
			System.out.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("CHECKINPUTFILES"));
			usage();
		}

		//Save output file
		if (outputfile.endsWith(".xml")) {
			try {
				success = XMLTools.toFile(outputfile, sensorsOutput);
			} catch (ParserConfigurationException pce) {
				pce.printStackTrace();
			} catch (TransformerException tfe) {
				tfe.printStackTrace();
			}
		} else {
			if (outputfile.endsWith(".csv")) {
				try {
					success = CSVTools.toFile(outputfile, sensorsOutput);
				} catch (IOException e) {
					System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle")
							.getString("ERRORSAVING") + outputfile + "\"");
				}
			} else {
				System.err.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("TYPEOUTPUTFILE")
						+ outputfile + "\"");
				usage();
			}
		}
		if (success) {
			System.out.println(sensorsOutput.size()
					+ ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("FOUNDSENSORSOUTPUTFILE")
					+ outputfile + "\"");
		} else {
			System.out.println(ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("ERRORSAVING")
					+ outputfile + "\"");
		}
	}

	/** Main method launches the GUI or, with three file arguments, the console mode. */

	public static void main(String[] args) {
		// Nimbus is installed when available; otherwise, or on failure, the default look and feel
		// stays. This runs in console mode as well, where no window appears.
		try {
			for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					javax.swing.UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			java.util.logging.Logger.getLogger(MSVistaSensorGUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (InstantiationException ex) {
			java.util.logging.Logger.getLogger(MSVistaSensorGUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			java.util.logging.Logger.getLogger(MSVistaSensorGUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (javax.swing.UnsupportedLookAndFeelException ex) {
			java.util.logging.Logger.getLogger(MSVistaSensorGUI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		}

		// No arguments opens the window, built on the event dispatch thread through invokeLater.
		// Exactly three run the console merge on the main thread, and any other count prints usage
		// and exits with status 1.
		if (args.length == 0) {
			java.awt.EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					new MSVistaSensorGUI().setVisible(true);
				}
			});
		} else {
			if (args.length != 3) {
				usage();
			} else {
				console(args[0], args[1], args[2]);
			}
		}
	}
	// End of main method GUI
	//Filter for filechooser window
	private FileNameExtensionFilter filter = new FileNameExtensionFilter(
			ResourceBundle.getBundle("de/beldetec/sensors/Bundle").getString("FILTERXMLCSVFILES"), "xml", "csv");

	// Variables declaration
	private DefaultTreeModel treeModel;
	/**
	 * Root of the tree. Its children are file nodes named after imported files, and their leaves
	 * carry sensor names as user objects, which every lookup into sensorsSum reads.
	 */
	private DefaultMutableTreeNode root;
	/**
	 * Single-selection model shared with the tree and configured in the constructor.
	 */
	private TreeSelectionModel tsm = new DefaultTreeSelectionModel();
	private ButtonGroup plafButtonGroup = new ButtonGroup();
	/**
	 * Holds only the most recently created look-and-feel button, while plafButtonGroup keeps all
	 * of them mutually exclusive.
	 */
	private JRadioButton plafButton;
	private JMenuItem aboutMenuItem;
	private JButton cancelButton;
	private JButton delButton;
	private JButton editButton;
	private JCheckBox enabledCheckBox;
	private JLabel eventLogsLabel;
	private JTextField eventLogsTextField;
	private JMenuItem exitMenuItem;
	/**
	 * One chooser serves both load and save, and it is refreshed on look-and-feel changes.
	 */
	private JFileChooser fc;
	private JMenu fileMenu;
	private JPopupMenu.Separator fileSeparator;
	private JMenu helpMenu;
	private JMenuItem helpMenuItem;
	private JPopupMenu.Separator helpSeparator;
	private JLabel hostLabel;
	private JTextField hostTextField;
	private JComboBox<String> initialReadComboBox;
	private JLabel initialReadLabel;
	private JScrollPane leftScrollPane;
	private JMenuItem loadMenuItem;
	private JMenuBar menuBar;
	private JCheckBoxMenuItem mergeCheckBoxMenuItem;
	private JSplitPane mySplitPane;
	private JTree myTree;
	private JTextField nameTextField;
	private JButton okButton;
	private JMenu optionMenu;
	private JPopupMenu.Separator optionSeparator;
	private JLabel passwordLabel;
	private JTextField passwordTextField;
	private JLabel portLabel;
	private JTextField portTextField;
	private JComboBox<String> protocolComboBox;
	private JLabel protocolLabel;
	private JLabel realmLabel;
	private JTextField realmTextField;
	private JPanel rightPanel;
	private JMenuItem saveMenuItem;
	private JLabel sensorNameLabel;
	private JCheckBoxMenuItem sortedCheckBoxMenuItem;
	/**
	 * Shared status line. Handlers color it blue for information, red for refusals, green for
	 * completed loads and saves, and black for selection summaries.
	 */
	private JLabel statusLabel;
	private JLabel userLabel;
	private JTextField userTextField;
	// End of variables declaration
}
