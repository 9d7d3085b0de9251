package de.beldetec.sensors;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

/**
 * A Help dialog.
 *
 */
public class Help extends javax.swing.JDialog {

    /** 
     * Creates a new help instance from an URLreference.
     *
     * @param parent - the parent frame of this help window
     * @param title - the title of the help frame
     * @param helpURL - an URL to load
     * @param modal - whether the dialog is modal
     */
    public Help(Frame parent, String title, URL helpURL, boolean modal) {
        //create a new JDialog
        super(parent, modal); //we call the constructor of the parent
        // initialize the components
        initComponents();
        
        // set this as the default button
        getRootPane().setDefaultButton(okButton);
        
        // calculate the coordinates of the help location
        Rectangle parentBounds = parent.getBounds();
        // initComponents has already called pack(), so getSize() returns the real dialog size. The
        // dialog is centred over the parent and clamped at 0. A 450-wide dialog over a parent at
        // x=100, width 300, goes to x=25. With the parent at x=0 it would be -75 and becomes 0.
        // The parent must not be null.
        Dimension size = getSize();
        int x = Math.max(0, parentBounds.x + (parentBounds.width - size.width) / 2);
        int y = Math.max(0, parentBounds.y + (parentBounds.height - size.height) / 2);
        setLocation(new Point(x, y));
        // set the title
        setTitle(title);
        // load the page
        try {
            // A page that fails to load is only logged; the dialog still opens with an empty pane.
            myEditorPane.setPage(helpURL);
        } catch (IOException e) {
            System.err.println("Attempted to read a bad URL: " + helpURL);
        }
    }

    /** This method is called from within the constructor to initialize the help dialog. */
    private void initComponents()
    {
        myScrollPane = new javax.swing.JScrollPane();
        myEditorPane = new javax.swing.JEditorPane();
        okButton = new javax.swing.JButton();

        // Closing through the window frame disposes the dialog just as the OK button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(450, 259));
        getContentPane().setLayout(new java.awt.GridBagLayout());

        myScrollPane.setPreferredSize(new java.awt.Dimension(300, 200));
        // Hyperlink events are only fired for HTML content while the pane is not editable, so both
        // settings are needed for link navigation.
        myEditorPane.setContentType("text/html");
        myEditorPane.setEditable(false);
        myEditorPane.setFocusable(false);
        myEditorPane.setPreferredSize(new java.awt.Dimension(470, 250));
        myEditorPane.setRequestFocusEnabled(false);
        myEditorPane.addHyperlinkListener(new javax.swing.event.HyperlinkListener() {
            public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent evt) {
                myEditorPaneHyperlinkUpdate(evt);
            }
        });

        myScrollPane.setViewportView(myEditorPane);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 0, 10);
        getContentPane().add(myScrollPane, gridBagConstraints1);

        // The bundle must define OKBUTTON, or a MissingResourceException stops construction.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("de/beldetec/sensors/Bundle"); // NOI18N
        okButton.setText(bundle.getString("OKBUTTON")); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        // A fresh constraints object keeps the fill and weights of the scroll pane from carrying
        // over. The button sits in row 1, below the pane, at its preferred size.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(okButton, gridBagConstraints1);

        pack();
    }

    /**
     * tell the Dialog what to do when the OK button pressed
     * 
     * @param evt the event fired by the action
     */
    private void okButtonActionPerformed(ActionEvent evt)
    {
        // hide and dispose this window
        setVisible(false);
        dispose();
    }

    /**
     * tell the Dialog what to do when the text contains an hypertext link
     * 
     * @param evt the event fired by the action
     */
    private void myEditorPaneHyperlinkUpdate(HyperlinkEvent evt)
    {
        // test if we have hit a hyperlink
        if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            // get the editor pane
            JEditorPane pane = (JEditorPane) evt.getSource();
            // Only a click (ACTIVATED) loads a page; entering or leaving a link is ignored. The
            // link opens in the same pane and replaces the current page.
            try {
                //if it is a link we load the URL in the document
                pane.setPage(evt.getURL());
            } catch (IOException e) {
                System.err.println("Attempted to read a bad URL: " + evt.getURL());
            }
        }
    }
    
    /** The editorpane as container for the file */
    private javax.swing.JEditorPane myEditorPane;
    /** The scrollpane as frame for the editorpane */
    private javax.swing.JScrollPane myScrollPane;
    /** The okButton*/
    private javax.swing.JButton okButton;
}
