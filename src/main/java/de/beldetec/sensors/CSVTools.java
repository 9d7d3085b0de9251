package de.beldetec.sensors;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Helper methods to read, write and print lists of sensors as CSV
 *
 */
public final class CSVTools {    

    /**
     * private constructor that nobody can create an object of the CSVTools
     */
    private CSVTools() {
    }
    
    /**
     * Print the list of sensors on the console
     */
    public static void show(ArrayList<MSVistaSensor> sensors) {
        for (int i = 0; i < sensors.size(); i++) {
            System.out.println((i + 1) + ". Sensor -->"); //Write Header in SystemOut
            sensors.get(i).show();
        }
    }
    
    /**
     * create one line with the attributes of a sensor
     * 
     * @param sensor an object of MSVistaSensor
     * @return a line that contains all the attributes of the sensor
     */
    private static String createLine(MSVistaSensor sensor) {
        // The field order must match the read order in processLine. Encryption flags are not
        // written. eventLogs is quoted so commas inside it survive, e.g.
        // true,s1,host,realm,80,HTTP,user,pw,"Application,System",END
        String line = Boolean.toString(sensor.sensorOn)
                        + "," + sensor.sensorName
                        + "," + sensor.host
                        + "," + sensor.realm
                        + "," + sensor.port
                        + "," + sensor.protocol
                        + "," + sensor.username
                        + "," + sensor.password
                        + "," + "\"" + sensor.eventLogs + "\""
                        + "," + sensor.initialReadPolicy;
        return line;
    }

    /**
     * Extract the attributes of one sensor from a line in the CSV file.
     * 
     * @param input one line that contains all the attributes of the sensor
     * @return a sensor with all the attributes from the input line
     */
    private static MSVistaSensor processLine(String input) {
        String aSensorName = "";
        String aHost = "";
        String aRealm = "";
        String aPort = "";
        String aProtocol = "";
        String aUsername = "";
        String aPassword = "";
        String aEventLogs = "";
        String aInitialReadPolicy = "";
        boolean aSensorOn = false;
        boolean aHostEnc = false;
        boolean aRealmEnc = false;
        boolean aPortEnc = false;
        boolean aProtocolEnc = false;
        boolean aUsernameEnc = true;
        boolean aPasswordEnc = true;
        boolean aEventLogsEnc = false;
        boolean aInitialReadPolicyEnc = false;
        // A comma plus any following whitespace ends a field, so "a, b" yields "b". No field
        // before eventLogs may contain a comma, or every later field shifts.
        Scanner sc = new Scanner(input).useDelimiter(",\\s*"); //Scanner to extract atributes using "," as Delimiter
        // Only true or false, in any case, is accepted; otherwise an InputMismatchException ends
        // the whole read. A blank line throws NoSuchElementException.
        aSensorOn = sc.nextBoolean();
        aSensorName = sc.next();
        aHost = sc.next();
        aRealm = sc.next();
        aPort = sc.next();
        
        // The whole token must be exactly HTTP or HTTPS, upper case.
        aProtocol = sc.next("HTTP|HTTPS");
        aUsername = sc.next();
        aPassword = sc.next();
        // In the example, the remaining input ,"Application,System",END splits into
        // Application,System and END.
        sc.useDelimiter(",\"|\","); //Scanner to extract atributes using ," or ", as Delimiter to handle the delimiter in the eventLogs list
        // The event log list must start with a word character and be at least two characters long.
        aEventLogs = sc.next("\\w.+");
        aInitialReadPolicy = sc.next("BEGINNING|END");
        sc.close();
        // The CSV carries no encryption flags, so username and password are always marked
        // encrypted and all other fields not.
        return new MSVistaSensor(aSensorName, aHost, aRealm, aPort,
                aProtocol, aUsername, aPassword, aEventLogs, aInitialReadPolicy,
                aSensorOn, aHostEnc, aRealmEnc, aPortEnc, aProtocolEnc,
                aUsernameEnc, aPasswordEnc, aEventLogsEnc, aInitialReadPolicyEnc);
    }

    /**
     * 
     * Read a CSV file and create an MSVistaSensor object from each line. Return
     * an arraylist of type MSVistaSensor that contains all the sensors that
     * were read from the CSV file.
     *
     * @param fileName - The name of the File
     * @return an arraylist of type MSVistaSensor
     * @throws FileNotFoundException
     * @throws IOException
     * @throws NoSuchElementException
     */
    public static ArrayList<MSVistaSensor> fromFile(String fileName) throws FileNotFoundException, IOException, NoSuchElementException {
        ArrayList<MSVistaSensor> sensors = new ArrayList<MSVistaSensor>();
        // A missing file raises FileNotFoundException. One bad line aborts the whole read and no
        // partial list is returned; an empty file gives an empty list.
        BufferedReader fCsvFile = new BufferedReader(new FileReader(fileName));
        String line;
        try {
            // reading lines from the CSV fie until the end
            while ((line = fCsvFile.readLine()) != null) {
                //creating one MSVistaSensor for each line
                MSVistaSensor aSensor = processLine(line);
                sensors.add(aSensor);
            }
        } finally {
            // closed on a bad line too
            fCsvFile.close();
        }
        sensors.trimToSize();
        return sensors;
    }

    
    /**
     * Write a list of sensors into a CSV file
     * 
     * @param fileName the Name of the File
     * @param sensors array-list with the sensors to store
     * @return  flag to show that all was fine...
     * @throws IOException -  if this happen the file could not be written 
     */
    public static boolean toFile(String fileName, ArrayList<MSVistaSensor> sensors) throws IOException  {
        String line = "";
        // An existing file of that name is overwritten.
        BufferedWriter fCsvFile = new BufferedWriter(new FileWriter(fileName));
        for (int i = 0; i < sensors.size(); i++) {
            //get one line for each sensor and write it into the file
            line = createLine(sensors.get(i));
            fCsvFile.write(line);
            fCsvFile.newLine();
        }
        fCsvFile.close();
        // The method either returns true or throws; it never returns false.
        return true;
    }
 
}
