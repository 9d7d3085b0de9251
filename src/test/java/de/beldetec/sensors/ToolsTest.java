/*
 * Exercises the static helpers that write and read sensor lists as XML or CSV, and the console
 * listing, all without a window. sample() builds two sensors whose fields and flags differ, so any
 * field lost or swapped in a round trip shows up. fields() flattens a list into one string so
 * whole lists compare in a single assertion. ConsoleTest and WindowTest reuse sample, names and
 * write. Each file test works in its own temporary folder.
 */
package de.beldetec.sensors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXParseException;

/** Reading, writing and printing sensor lists through CSVTools, XMLTools and MSVistaSensor. */
class ToolsTest {

    @TempDir
    File dir;

    /** Two sensors with every field and flag set apart from one another. */
    static ArrayList<MSVistaSensor> sample() {
        // Each of the nine flags is true for one sensor and false for the other, so a flag written
        // to the wrong field changes the result. s2's empty host and realm check that empty
        // strings survive.
        return new ArrayList<MSVistaSensor>(Arrays.asList(
                new MSVistaSensor("s1", "host1", "realm1", "80", "HTTP", "user1", "pw1",
                        "Application,System", "END", true, true, false, true, false, true, false, true, false),
                new MSVistaSensor("s2", "", "", "443", "HTTPS", "user2", "pw2",
                        "Security", "BEGINNING", false, false, true, false, true, false, true, false, true)));
    }

    /** All fields and flags of a list, one line per sensor. */
    static String fields(ArrayList<MSVistaSensor> sensors) {
        StringBuilder sb = new StringBuilder();
        for (MSVistaSensor s : sensors) {
            // List.toString prints all 18 values in order, separated by commas, so two lists
            // compare equal only if every value of every sensor matches.
            sb.append(Arrays.asList(s.sensorName, s.host, s.realm, s.port, s.protocol, s.username, s.password,
                    s.eventLogs, s.initialReadPolicy, s.sensorOn, s.hostEnc, s.realmEnc, s.portEnc, s.protocolEnc,
                    s.usernameEnc, s.passwordEnc, s.eventLogsEnc, s.initialReadPolicyEnc)).append('\n');
        }
        return sb.toString();
    }

    /** The names of a list's sensors, in order. */
    static List<String> names(List<MSVistaSensor> sensors) {
        List<String> names = new ArrayList<String>();
        for (MSVistaSensor s : sensors) {
            names.add(s.sensorName);
        }
        return names;
    }

    /** Writes a file of the given lines into a folder. */
    static File write(File dir, String name, String... lines) throws Exception {
        File f = new File(dir, name);
        // With no lines given, Files.write creates an empty file, which the empty.csv cases rely
        // on.
        Files.write(f.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
        return f;
    }

    @Test
    void xmlReadsBackWhatItWrote() throws Exception {
        String path = new File(dir, "s.xml").getPath();
        ArrayList<MSVistaSensor> sensors = sample();
        // A default-constructed sensor is added so that its default values must also survive the
        // XML round trip.
        sensors.add(new MSVistaSensor());
        // toFile returns true when the write succeeds; failures come out as exceptions instead.
        assertTrue(XMLTools.toFile(path, sensors));
        assertEquals(fields(sensors), fields(XMLTools.fromFile(path)));
    }

    @Test
    void csvReadsBackWithoutFlags() throws Exception {
        String path = new File(dir, "s.csv").getPath();
        assertTrue(CSVTools.toFile(path, sample()));
        ArrayList<MSVistaSensor> expected = sample();
        for (MSVistaSensor s : expected) {
            // CSV keeps no encryption flags. Whatever was written, every sensor read back is
            // expected with username and password flagged encrypted and every other flag false.
            s.hostEnc = s.realmEnc = s.portEnc = s.protocolEnc = s.eventLogsEnc = s.initialReadPolicyEnc = false;
            s.usernameEnc = s.passwordEnc = true;
        }
        assertEquals(fields(expected), fields(CSVTools.fromFile(path)));
    }

    @Test
    void readersRejectMissingAndMalformedFiles() throws Exception {
        // The readers are expected to let the exceptions through unwrapped: FileNotFoundException
        // for a missing file, and SAXParseException for broken XML.
        assertThrows(FileNotFoundException.class, () -> XMLTools.fromFile(new File(dir, "no.xml").getPath()));
        assertThrows(SAXParseException.class, () -> XMLTools.fromFile(write(dir, "bad.xml", "<sensors><sensor").getPath()));
        assertThrows(FileNotFoundException.class, () -> CSVTools.fromFile(new File(dir, "no.csv").getPath()));
        // This ten-field row is expected to make the CSV reader throw NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> CSVTools.fromFile(
                write(dir, "bad.csv", "true,s1,h,r,80,FTP,u,p,\"Application\",END").getPath()));
        // An empty file is not an error; it yields an empty list.
        assertTrue(CSVTools.fromFile(write(dir, "empty.csv").getPath()).isEmpty());
    }

    @Test
    void showPrintsEverySensor() throws Exception {
        // System.out is swapped for a buffer and restored in finally, so a failing show() cannot
        // leave later tests printing into the buffer.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            CSVTools.show(sample());
        } finally {
            System.setOut(old);
        }
        String text = out.toString("UTF-8");
        // Sensors are numbered from 1 and labels are padded to one column. A set flag prints as
        // (enabled) or (encrypted) in front of the value.
        assertTrue(text.contains("1. Sensor -->"), text);
        assertTrue(text.contains("2. Sensor -->"), text);
        assertTrue(text.contains("Sensor:            (enabled) s1"), text);
        assertTrue(text.contains("Host:              (encrypted) host1"), text);
        assertTrue(text.contains("InitialReadPolicy: (encrypted) BEGINNING"), text);
    }
}
