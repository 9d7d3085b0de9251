/*
 * Drives the real Swing main window inside the test JVM, reaching private components through
 * reflection and operating them on the event dispatch thread. Each test opens a fresh window in
 * open(), and close() disposes every window afterwards. click() and key() queue their event with
 * invokeLater and then wait with an empty edt() call, so a modal dialog opened by the event cannot
 * block the test thread. await() polls while dialogs and pages appear, and choose() and dialog()
 * then answer the file chooser or message box. The last test runs this class's main() in a child
 * JVM to check that Ctrl+Q ends the program.
 */
package de.beldetec.sensors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The main window, driven through its own components and handlers (run under Xvfb). */
class WindowTest {

    static final ResourceBundle B = ResourceBundle.getBundle("de/beldetec/sensors/Bundle");

    /** A block of test code that runs on the event dispatch thread. */
    interface Action {
        void run() throws Exception;
    }

    @TempDir
    File dir;

    /**
     * Set in open(), or in main() from the window that is showing.
     */
    MSVistaSensorGUI gui;

    @BeforeEach
    void open() throws Exception {
        // The window is created and shown on the event dispatch thread, like every other Swing
        // call here.
        edt(() -> {
            gui = new MSVistaSensorGUI();
            gui.setVisible(true);
        });
    }

    @AfterEach
    void close() throws Exception {
        edt(() -> {
            // Every window is disposed, including dialogs and help windows a test left open, so
            // none carries over into the next test.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Runs the action on the event dispatch thread and waits for it. */
    static void edt(Action action) throws Exception {
        // A lambda cannot assign a local variable, so this one-element array carries the exception
        // out of the event thread.
        Exception[] thrown = new Exception[1];
        // Exceptions the action throws are caught inside the task and rethrown unchanged below,
        // instead of arriving wrapped by invokeAndWait.
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception e) {
                thrown[0] = e;
            }
        });
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    /** A private field of the window, or of the given object. */
    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared by
        // exactly that class, not by a superclass.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked: a wrong type parameter fails only where the caller uses the
        // value.
        return (T) f.get(owner);
    }

    <T> T get(String name) throws Exception {
        return get(gui, name);
    }

    /** Clicks a button or menu item of the window later, so that a modal dialog may open. */
    void click(String button) throws Exception {
        AbstractButton b = get(button);
        SwingUtilities.invokeLater(b::doClick);
        // The empty task runs after the click, even when the click opened a modal dialog, because
        // that dialog's own loop keeps serving the event queue. Returning here means the click's
        // immediate effects are done.
        edt(() -> { });
    }

    /** Sends a key press to a component of the window, as when it has the focus. */
    void key(String component, int code, int modifiers) throws Exception {
        Component c = get(component);
        // The event goes straight to the component's listeners, with no focus needed.
        // CHAR_UNDEFINED is used because a key press carries no character.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED)));
        edt(() -> { });
    }

    /** Waits until the condition holds, for at most ten seconds. */
    static void await(Action condition) throws Exception {
        // Two hundred tries spaced 50 ms apart give the ten-second limit. The final try outside
        // the loop lets its failure reach the test.
        for (int i = 0; i < 200; i++) {
            try {
                condition.run();
                return;
            } catch (AssertionError | RuntimeException e) {
                Thread.sleep(50);
            }
        }
        condition.run();
    }

    /** Chooses the file in the file chooser opened by a menu item, or cancels it for null. */
    void choose(String menuItem, File file) throws Exception {
        click(menuItem);
        JFileChooser fc = get("fc");
        // The chooser opens only after the queued click runs, so the test waits until it is
        // showing before answering it.
        await(() -> assertTrue(fc.isShowing()));
        edt(() -> {
            if (file == null) {
                fc.cancelSelection();
            } else {
                // This acts like typing a name and pressing the approve button. The chosen file
                // need not exist, which the missing-file and save cases use.
                fc.setSelectedFile(file);
                fc.approveSelection();
            }
        });
        // The menu handler resumes only after the chooser's modal loop ends. This second empty
        // task waits for that handler to finish.
        edt(() -> { });
    }

    /** Waits for a message dialog, closes it with OK and returns its message. */
    static String dialog() throws Exception {
        JOptionPane[] pane = new JOptionPane[1];
        await(() -> {
            for (Window w : Window.getWindows()) {
                // A message dialog's content pane holds its JOptionPane as the first component. If
                // several dialogs are showing, the last one found is used.
                if (w.isShowing() && w instanceof JDialog
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    pane[0] = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
            assertNotNull(pane[0]);
        });
        // The message is read before OK is set, because setting a value closes the dialog.
        String message = String.valueOf(pane[0].getMessage());
        edt(() -> pane[0].setValue(JOptionPane.OK_OPTION));
        // Lets the window's handler go on, for example to open the next dialog that a later
        // dialog() call will answer.
        edt(() -> { });
        return message;
    }

    /** Writes a sensor file, XML or CSV by its ending, with one sensor per name. */
    File file(String name, String... names) throws Exception {
        ArrayList<MSVistaSensor> sensors = new ArrayList<MSVistaSensor>();
        for (String n : names) {
            // Every sensor gets the same fields and flags apart from its name, so only the names
            // differ between files.
            sensors.add(new MSVistaSensor(n, "h", "r", "80", "HTTP", "u", "p", "Application", "END",
                    true, false, false, false, false, true, true, false, false));
        }
        File f = new File(dir, name);
        // The ending decides the format; any name not ending in .xml is written as CSV, including
        // a.txt.
        if (name.endsWith(".xml")) {
            XMLTools.toFile(f.getPath(), sensors);
        } else {
            CSVTools.toFile(f.getPath(), sensors);
        }
        return f;
    }

    DefaultMutableTreeNode root() throws Exception {
        return get("root");
    }

    /** The tree node with this label. */
    DefaultMutableTreeNode node(String label) throws Exception {
        // The breadth-first search returns the first node with this label, so a file node is found
        // before any deeper sensor with the same name.
        for (Object n : Collections.list(root().breadthFirstEnumeration())) {
            if (n.toString().equals(label)) {
                return (DefaultMutableTreeNode) n;
            }
        }
        throw new AssertionError("no node " + label);
    }

    /** The labels of a node's children. */
    List<String> children(String label) throws Exception {
        List<String> names = new ArrayList<String>();
        for (Object n : Collections.list(node(label).children())) {
            names.add(n.toString());
        }
        return names;
    }

    void select(String label) throws Exception {
        JTree tree = get("myTree");
        // Setting the selection path on the event thread stands in for a user's click on that
        // node.
        TreePath path = new TreePath(node(label).getPath());
        edt(() -> tree.setSelectionPath(path));
    }

    String status() throws Exception {
        return this.<JLabel>get("statusLabel").getText();
    }

    String text(String field) throws Exception {
        return this.<JTextField>get(field).getText();
    }

    boolean enabled(String component) throws Exception {
        return this.<Component>get(component).isEnabled();
    }

    @Test
    void startShowsTheEmptyWindow() throws Exception {
        assertEquals(B.getString("WINDOWTITLE"), gui.getTitle());
        assertNotNull(gui.getIconImage());
        JMenuBar bar = get("menuBar");
        assertEquals(Arrays.asList(B.getString("FILEMENU"), B.getString("OPTIONSMENU"), B.getString("HELPMENU")),
                Arrays.asList(bar.getMenu(0).getText(), bar.getMenu(1).getText(), bar.getMenu(2).getText()));
        // The root's label is fixed text rather than a bundle entry.
        assertEquals("MSVistaSensor", root().toString());
        assertEquals(0, root().getChildCount());
        assertFalse(enabled("nameTextField"));
        assertFalse(enabled("okButton"));
        assertFalse(enabled("saveMenuItem"));
    }

    @Test
    void loadAddsXmlAndCsvFiles() throws Exception {
        // Each load adds a child of the root named after the file, with one leaf per sensor.
        choose("loadMenuItem", file("a.xml", "s1", "s2"));
        assertEquals(Arrays.asList("s1", "s2"), children("a.xml"));
        assertEquals("2" + B.getString("STATUSSENSORSLOADFROM") + "a.xml", status());
        choose("loadMenuItem", file("b.csv", "s3"));
        assertEquals(Arrays.asList("s3"), children("b.csv"));
        assertEquals("1" + B.getString("STATUSSENSORSLOADFROM") + "b.csv", status());
        // sensorsSum is read directly; it is expected to hold the sensors of all loaded files, 2 +
        // 1 = 3.
        assertEquals(3, gui.sensorsSum.size());
        assertTrue(enabled("saveMenuItem"));
    }

    @Test
    void loadErrorsLeaveTheTreeUnchanged() throws Exception {
        File bad = ToolsTest.write(dir, "bad.xml", "<sensors><sensor");
        File badCsv = ToolsTest.write(dir, "bad.csv", "true,s1,h");
        String wrong = B.getString("DIALOGMESSAGEWRONGFILEFORMAT");
        // A failed load may show more than one dialog, answered in turn. A missing or malformed
        // file shows its specific message and then the wrong-format one. After all of them the
        // tree must still be empty.
        choose("loadMenuItem", file("a.txt", "s1"));
        assertTrue(dialog().endsWith(B.getString("DIALOGMESSAGEXLMCSVONLY")));
        choose("loadMenuItem", new File(dir, "no.xml"));
        assertEquals(B.getString("COULDNOTFINDFILE") + "no.xml\"", dialog());
        assertTrue(dialog().endsWith(wrong));
        choose("loadMenuItem", bad);
        assertTrue(dialog().startsWith(B.getString("WRONGXMLFORMAT")));
        assertTrue(dialog().endsWith(wrong));
        choose("loadMenuItem", badCsv);
        assertEquals(B.getString("WRONGCSVFORMAT") + B.getString("INFILE") + "bad.csv\"", dialog());
        assertTrue(dialog().endsWith(wrong));
        choose("loadMenuItem", file("empty.csv"));
        // An empty CSV loads no sensors and is reported as a file that could not be loaded.
        assertEquals(B.getString("DIALOGMESSAGECOULDNOTLOADFILE") + "empty.csv\n" + wrong, dialog());
        assertEquals(0, root().getChildCount());
        assertTrue(gui.sensorsSum.isEmpty());
        // Cancelling the load chooser is expected to show the same status text as a cancelled
        // save.
        choose("loadMenuItem", null);
        assertEquals(B.getString("STATUSSAVECOMMANDCANCELLED"), status());
    }

    @Test
    void duplicatesDropTheFileOrAreSkippedWithMerge() throws Exception {
        choose("loadMenuItem", file("a.xml", "s1", "s2"));
        File b = file("b.csv", "s2", "s3");
        // Without merge, a file containing any name already loaded is dropped as a whole. s2 is
        // already in a.xml, so b.csv adds nothing, and the warning gives the count and lists s2.
        choose("loadMenuItem", b);
        String warning = dialog();
        assertTrue(warning.startsWith("1" + B.getString("DIALOGMESSAGESENSORNAMEDOUBLETTESFOUND") + "\"b.csv\""));
        assertTrue(warning.endsWith("\ns2"), warning);
        assertEquals(1, root().getChildCount());
        assertEquals("b.csv" + B.getString("STATUSREMOVEDDUETODOUBLETTES"), status());
        // With merge on, the same file adds only its new sensors: s3 goes in and s2 is skipped. A
        // name repeated within one file counts too, so c.xml keeps a single s4, giving 2 + 1 + 1 =
        // 4.
        click("mergeCheckBoxMenuItem");
        choose("loadMenuItem", b);
        assertTrue(dialog().endsWith("\ns2"));
        assertEquals(Arrays.asList("s3"), children("b.csv"));
        choose("loadMenuItem", file("c.xml", "s4", "s4"));
        assertTrue(dialog().endsWith("\ns4"));
        assertEquals(Arrays.asList("s4"), children("c.xml"));
        assertEquals(4, gui.sensorsSum.size());
    }

    @Test
    void sortOrdersLoadedLeavesAndLocksUntilEmpty() throws Exception {
        // Sorting is switched on before loading. The leaves then come in order, and the menu item
        // stays disabled until the last sensor is removed.
        click("sortedCheckBoxMenuItem");
        choose("loadMenuItem", file("a.csv", "c", "a", "b"));
        assertEquals(Arrays.asList("a", "b", "c"), children("a.csv"));
        assertFalse(enabled("sortedCheckBoxMenuItem"));
        select("a.csv");
        click("delButton");
        assertTrue(enabled("sortedCheckBoxMenuItem"));
    }

    @Test
    void browsingShowsSensorFileAndTotal() throws Exception {
        choose("loadMenuItem", file("a.xml", "s1", "s2"));
        select("s2");
        JTree tree = get("myTree");
        // Adding a second path must still leave one selection, because the tree allows only single
        // selection.
        edt(() -> tree.addSelectionPath(new TreePath(node("s1").getPath())));
        assertEquals(1, tree.getSelectionCount());
        select("s2");
        assertEquals("s2", text("nameTextField"));
        assertEquals("h", text("hostTextField"));
        // The status shows a sensor's name for a leaf, the sensor count for a file node, and the
        // total for the root.
        assertEquals("s2", status());
        select("a.xml");
        assertEquals("2" + B.getString("STATUSSENSORSIN") + "a.xml", status());
        select("MSVistaSensor");
        assertEquals(B.getString("STATUSTOTALSENSORS") + "2", status());
    }

    @Test
    void editStoresRenamesRefusesTakenNamesAndCancels() throws Exception {
        choose("loadMenuItem", file("a.xml", "s1", "s2"));
        select("a.xml");
        // Editing a file node is refused with a status message, and the fields stay locked.
        click("editButton");
        assertEquals(B.getString("STATUSONLYSENSORSCANBEEDITED"), status());
        assertFalse(enabled("nameTextField"));
        select("s1");
        // Enter on a sensor starts editing. While editing, the tree and every command that could
        // change the list are disabled.
        key("myTree", KeyEvent.VK_ENTER, 0);
        for (String locked : new String[] {"myTree", "editButton", "delButton", "loadMenuItem", "saveMenuItem"}) {
            assertFalse(enabled(locked), locked);
        }
        edt(() -> {
            this.<JTextField>get("nameTextField").setText("s9");
            this.<JTextField>get("hostTextField").setText("h9");
        });
        // OK writes the fields into the existing sensor object, so sensorsSum entry 0 now has host
        // h9 and its node is labelled s9.
        click("okButton");
        assertEquals("s9", node("s9").toString());
        assertEquals("h9", gui.sensorsSum.get(0).host);
        assertTrue(enabled("myTree"));
        JTree tree = get("myTree");
        // A mouse click with click count 2 at (5, 5) on the tree also starts editing of the
        // selected sensor.
        edt(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
        assertTrue(enabled("nameTextField"));
        edt(() -> this.<JTextField>get("nameTextField").setText("s2"));
        // Enter in the name field tries to store. s2 belongs to another sensor, so the status
        // turns red and editing stays open.
        key("nameTextField", KeyEvent.VK_ENTER, 0);
        assertEquals("s2" + B.getString("STATUSEXISTSALREADY"), status());
        assertEquals(Color.RED, this.<JLabel>get("statusLabel").getForeground());
        assertTrue(enabled("nameTextField"));
        // Cancel restores the stored values, here the name s9, and ends editing.
        click("cancelButton");
        assertEquals("s9", text("nameTextField"));
        assertEquals(B.getString("STATUSRESTOREDPREVIOUSVALUES"), status());
        assertFalse(enabled("nameTextField"));
        assertTrue(enabled("myTree"));
    }

    @Test
    void removeTakesSensorsAndFilesButNotTheRoot() throws Exception {
        choose("loadMenuItem", file("a.xml", "s1", "s2", "s3"));
        choose("loadMenuItem", file("b.csv", "s4"));
        JTree tree = get("myTree");
        select("s1");
        // Delete removes the selected sensor and selects its next sibling, s2.
        key("myTree", KeyEvent.VK_DELETE, 0);
        assertEquals(Arrays.asList("s2", "s3"), children("a.xml"));
        assertEquals("s2", tree.getSelectionPath().getLastPathComponent().toString());
        select("s4");
        // Removing the only sensor of b.csv also removes its file node, and the selection moves to
        // the root.
        click("delButton");
        assertEquals(1, root().getChildCount());
        assertEquals(root(), tree.getSelectionPath().getLastPathComponent());
        // The root cannot be removed; only a status message appears.
        click("delButton");
        assertEquals("MSVistaSensor" + B.getString("STATUSISROOT"), status());
        select("a.xml");
        // Removing a file node removes all its sensors. With none left, Save is disabled.
        click("delButton");
        assertEquals(0, root().getChildCount());
        assertTrue(gui.sensorsSum.isEmpty());
        assertFalse(enabled("saveMenuItem"));
    }

    @Test
    void saveWritesAllSensorsSortedInEitherFormat() throws Exception {
        // With sorting on, both saves hold s1, s2, s3 across both files rather than in load order.
        click("sortedCheckBoxMenuItem");
        choose("loadMenuItem", file("a.csv", "s3", "s1"));
        choose("loadMenuItem", file("b.xml", "s2"));
        File xml = new File(dir, "out.xml");
        choose("saveMenuItem", xml);
        assertEquals("3" + B.getString("STATUSSENSORSSAVEDIN") + "out.xml", status());
        File csv = new File(dir, "out.csv");
        choose("saveMenuItem", csv);
        for (ArrayList<MSVistaSensor> saved : Arrays.asList(
                XMLTools.fromFile(xml.getPath()), CSVTools.fromFile(csv.getPath()))) {
            assertEquals(Arrays.asList("s1", "s2", "s3"), ToolsTest.names(saved));
        }
        // An unknown ending is refused with a dialog, and no file is written.
        choose("saveMenuItem", new File(dir, "out.txt"));
        assertTrue(dialog().startsWith(B.getString("DIALOGMESSAGECOULDNOTSAVEFILE") + "out.txt\n"));
        assertFalse(new File(dir, "out.txt").exists());
        choose("saveMenuItem", null);
        assertEquals(B.getString("STATUSSAVECOMMANDCANCELLED"), status());
    }

    @Test
    void lookAndFeelItemsSwitchWindowAndChooser() throws Exception {
        JMenu options = get("optionMenu");
        // The current look and feel is remembered and restored in finally, so later tests run
        // under it.
        String before = UIManager.getLookAndFeel().getName();
        List<JRadioButton> items = new ArrayList<JRadioButton>();
        for (Component c : options.getMenuComponents()) {
            if (c instanceof JRadioButton) {
                items.add((JRadioButton) c);
            }
        }
        // The options menu is expected to hold one radio item per installed look and feel.
        assertEquals(UIManager.getInstalledLookAndFeels().length, items.size());
        try {
            for (JRadioButton item : items) {
                if (item.getText().equals("Nimbus")) {
                    edt(item::doClick);
                }
            }
            assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
            // Nimbus is built on Synth, so Synth in both UI class names shows the switch reached
            // the tree and the file chooser alike.
            assertTrue(this.<JTree>get("myTree").getUI().getClass().getName().contains("Synth"));
            assertTrue(this.<JFileChooser>get("fc").getUI().getClass().getName().contains("Synth"));
        } finally {
            for (JRadioButton item : items) {
                if (item.getText().equals(before)) {
                    edt(item::doClick);
                }
            }
        }
    }

    /** Waits for a showing window of the given class and returns it. */
    static <T extends Window> T showing(Class<T> type) throws Exception {
        // On each try, found gathers every matching showing window; the first one is returned.
        List<T> found = new ArrayList<T>();
        await(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found.add(type.cast(w));
                }
            }
            assertFalse(found.isEmpty());
        });
        return found.get(0);
    }

    @Test
    void helpFollowsItsLinkAndCloses() throws Exception {
        // F1 on the tree opens help, which must be a non-modal window.
        key("myTree", KeyEvent.VK_F1, 0);
        Help help = showing(Help.class);
        assertFalse(help.isModal());
        assertEquals(B.getString("HELPTITLE"), help.getTitle());
        JEditorPane pane = get(help, "myEditorPane");
        String[] href = new String[1];
        await(() -> {
            // The page loads asynchronously. Until the document holds an anchor, this throws a
            // runtime exception and await retries; then it reads the first href.
            href[0] = (String) ((HTMLDocument) pane.getDocument()).getIterator(HTML.Tag.A)
                    .getAttributes().getAttribute(HTML.Attribute.HREF);
        });
        // The href is resolved against the current page, as a relative link would be.
        URL target = new URL(pane.getPage(), href[0]);
        // Firing an activated hyperlink event stands in for a click on the link; the pane must
        // then load the target.
        edt(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, target)));
        await(() -> assertEquals(target, pane.getPage()));
        AbstractButton ok = get(help, "okButton");
        edt(ok::doClick);
        // OK disposes the window, so it is no longer displayable.
        assertFalse(help.isDisplayable());
    }

    @Test
    void aboutIsModal() throws Exception {
        // About is modal, so it is opened through click(), whose invokeLater keeps the modal loop
        // from blocking the test.
        click("aboutMenuItem");
        Help about = showing(Help.class);
        assertTrue(about.isModal());
        assertEquals(B.getString("ABOUTTITLE"), about.getTitle());
        JEditorPane pane = get(about, "myEditorPane");
        await(() -> assertTrue(pane.getPage().toString().endsWith(B.getString("HTML_ABOUT"))));
        AbstractButton ok = get(about, "okButton");
        edt(ok::doClick);
        assertFalse(about.isDisplayable());
    }

    @Test
    void exitEndsTheProgramWithStatusZero() throws Exception {
        // This class's main() runs in a child JVM because ending the program would also end the
        // test JVM. Status 0 means Ctrl+Q ended it.
        Process p = new ProcessBuilder(ConsoleTest.java(WindowTest.class.getName())).inheritIO().start();
        assertEquals(0, p.waitFor());
    }

    /** Starts the program as a user does and presses Ctrl+Q in its window; exits 1 if it does not end. */
    public static void main(String[] args) throws Exception {
        // Starts the program as the command line does, with no arguments.
        MSVistaSensorGUI.main(new String[0]);
        WindowTest test = new WindowTest();
        // The main window may appear after main() returns, so the test waits for it to show.
        test.gui = showing(MSVistaSensorGUI.class);
        // Ctrl+Q goes to the tree as if it had the focus; the program is expected to exit with
        // status 0.
        test.key("myTree", KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK);
        // If the program is still running after ten seconds, status 1 tells the parent test that
        // it did not end.
        Thread.sleep(10000);
        System.exit(1);
    }
}
