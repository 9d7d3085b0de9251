/*
 * Runs the sensor program in a separate JVM with command-line arguments and checks its exit
 * status, its standard output and error, and the files it writes. Before each test, inputs()
 * builds two inputs in a fresh temporary folder: a CSV file with two sensors and an XML file with
 * one. run() starts the child with that folder as its working directory, so bare file names in the
 * arguments resolve there. It then captures both streams into out and err for the assertions.
 * Expected messages are built from entries of the Bundle resource bundle rather than written out
 * as literal text.
 */
package de.beldetec.sensors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Console mode, started as a user starts it: the program in a child JVM. */
class ConsoleTest {

    /**
     * Messages are looked up by key, so the assertions compare against the bundle's text, not
     * against a fixed wording.
     */
    static final ResourceBundle B = ResourceBundle.getBundle("de/beldetec/sensors/Bundle");

    /**
     * JUnit gives each test a new, empty folder. It also serves as the child's working directory.
     */
    @TempDir
    File dir;

    /** What the last run printed on standard output and standard error. */
    String out;
    String err;

    /** Input 1 with s1 and s2 as CSV, input 2 with s3 as XML. */
    @BeforeEach
    void inputs() throws Exception {
        // Input 1 holds the two sample sensors, s1 and s2.
        CSVTools.toFile(path("in1.csv"), ToolsTest.sample());
        // The copy into a new ArrayList is needed because subList returns only a List view and
        // toFile takes an ArrayList. sample() builds new objects on every call, so renaming this
        // one touches nothing else.
        ArrayList<MSVistaSensor> s3 = new ArrayList<MSVistaSensor>(ToolsTest.sample().subList(0, 1));
        // The new name keeps all three names distinct, which the merge test relies on.
        s3.get(0).sensorName = "s3";
        XMLTools.toFile(path("in2.xml"), s3);
    }

    /**
     * The test reads and writes through this path, while the child only receives the bare names.
     */
    String path(String name) {
        return new File(dir, name).getPath();
    }

    /** The command that starts a main class in a child JVM on this test's class path. */
    static List<String> java(String mainClass) {
        // Uses the java binary and class path of the running JVM. The child therefore sees the
        // same compiled classes and resources, including test classes such as WindowTest.
        return new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), mainClass));
    }

    /** Runs the program on the given arguments in the temporary folder and returns its status. */
    int run(String... args) throws Exception {
        // MSVistaSensorGUI is started as the main class. The arguments appended below make it the
        // console run these tests expect.
        List<String> cmd = java(MSVistaSensorGUI.class.getName());
        cmd.addAll(Arrays.asList(args));
        File o = new File(dir, "stdout");
        File e = new File(dir, "stderr");
        // Output goes to files rather than pipes, so the child can never stall on a full pipe
        // buffer. waitFor returns the child's exit status once it ends.
        int status = new ProcessBuilder(cmd).directory(dir).redirectOutput(o).redirectError(e).start().waitFor();
        // Redirecting to a file truncates it first, so out and err always hold only the last run.
        out = new String(Files.readAllBytes(o.toPath()), StandardCharsets.UTF_8);
        err = new String(Files.readAllBytes(e.toPath()), StandardCharsets.UTF_8);
        return status;
    }

    @Test
    void mergesTwoInputsIntoXmlOrCsv() throws Exception {
        // The same two inputs are merged twice, once into each output format, in the same folder.
        for (String output : new String[] {"out.xml", "out.csv"}) {
            // err is passed as the failure message, so a failed run shows what the child printed.
            assertEquals(0, run("in1.csv", "in2.xml", output), err);
            // Each count is expected directly before its bundle text, with the quoted file name
            // after it, for example 2, the text, then in1.csv".
            assertTrue(out.contains("2" + B.getString("FOUNDSENSORSINPUTFILE1") + "in1.csv\""), out);
            assertTrue(out.contains("1" + B.getString("FOUNDSENSORSINPUTFILE2") + "in2.xml\""), out);
            assertTrue(out.contains("3" + B.getString("FOUNDSENSORSOUTPUTFILE") + output + "\""), out);
            ArrayList<MSVistaSensor> written = output.endsWith(".xml")
                    ? XMLTools.fromFile(path(output)) : CSVTools.fromFile(path(output));
            // Input 1's sensors come first, then input 2's, with no sorting applied.
            assertEquals(Arrays.asList("s1", "s2", "s3"), ToolsTest.names(written));
        }
    }

    @Test
    void duplicateNamesWriteNothing() throws Exception {
        // Reading in1.csv twice makes both s1 and s2 appear twice. Status 1 and the absence of
        // out.xml show the run stops before writing.
        assertEquals(1, run("in1.csv", "in1.csv", "out.xml"));
        assertTrue(out.contains(B.getString("FOUNDDUPLICATESENSORNAME") + "s1"), out);
        assertTrue(out.contains(B.getString("FOUNDDUPLICATESENSORNAME") + "s2"), out);
        // The 2 is the number of duplicate names: one for s1 and one for s2.
        assertTrue(out.contains("2" + B.getString("NUMBERDOUBLETTESFOUND")), out);
        assertTrue(out.contains(B.getString("CHECKINPUTFILES")), out);
        assertTrue(err.contains(B.getString("USAGE")), err);
        assertFalse(new File(dir, "out.xml").exists());
    }

    @Test
    void badFilesPrintTheirMessageAndUsage() throws Exception {
        ToolsTest.write(dir, "bad.xml", "<sensors><sensor");
        ToolsTest.write(dir, "bad.csv", "true,s9,h");
        ToolsTest.write(dir, "empty.csv");
        // Each row gives input 1, input 2, the output, and a text expected in err, with exactly
        // one argument wrong per row. The last row expects only usage, because an empty CSV reads
        // as an empty list.
        String[][] cases = {
            {"in1.txt", "in2.xml", "out.xml", B.getString("TYPEINPUTFILE1") + "in1.txt\""},
            {"in1.csv", "in2.txt", "out.xml", B.getString("TYPEINPUTFILE2") + "in2.txt\""},
            {"in1.csv", "in2.xml", "out.txt", B.getString("TYPEOUTPUTFILE") + "out.txt\""},
            {"no.xml", "in2.xml", "out.xml", B.getString("COULDNOTFINDFILE") + "no.xml\""},
            {"in1.csv", "no.csv", "out.xml", B.getString("COULDNOTFINDFILE") + "no.csv\""},
            {"bad.xml", "in2.xml", "out.xml", B.getString("WRONGXMLFORMAT")},
            {"in1.csv", "bad.csv", "out.xml", B.getString("WRONGCSVFORMAT") + B.getString("INFILE") + "bad.csv\""},
            {"in1.csv", "empty.csv", "out.xml", B.getString("USAGE")},
        };
        for (String[] c : cases) {
            assertEquals(1, run(c[0], c[1], c[2]), Arrays.toString(c));
            // err must end with the usage line, so usage has to be printed after the specific
            // message.
            assertTrue(err.contains(c[3]) && err.endsWith(B.getString("USAGE") + System.lineSeparator()), err);
            // In no failing case may the output file be created.
            assertFalse(new File(dir, c[2]).exists(), c[2]);
        }
    }

    @Test
    void otherArgumentCountsPrintUsage() throws Exception {
        // One argument and four arguments both count as wrong. err must then hold exactly the
        // usage line and nothing else.
        for (String[] args : new String[][] {{"in1.csv"}, {"a", "b", "c", "d"}}) {
            assertEquals(1, run(args));
            assertEquals(B.getString("USAGE") + System.lineSeparator(), err);
        }
    }
}
