package de.beldetec.sensors;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Helper methods to read and write lists of sensors as XML
 *
 */
public final class XMLTools {

    /**
     * private constructor that nobody can create an object of the XMLTools
     */
    private XMLTools() {
    }

    /**
     * Read an XML file and create an MSVistaSensor object from each sensor element, in document
     * order.
     *
     * @param fileName - The name of the File
     * @return an arraylist of type MSVistaSensor
     * @throws ParserConfigurationException - if no DOM parser can be created
     * @throws SAXException - if the file is not well-formed XML (a SAXParseException)
     * @throws IOException - if the file is missing (a FileNotFoundException) or cannot be read
     */
    public static ArrayList<MSVistaSensor> fromFile(String fileName) throws ParserConfigurationException, SAXException, IOException {
        ArrayList<MSVistaSensor> sensors = new ArrayList<MSVistaSensor>();
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
        NodeList nList = doc.getElementsByTagName("sensor");
        for (int i = 0; i < nList.getLength(); i++) {
            //creating one MSVistaSensor for each sensor element
            sensors.add(new MSVistaSensor(nList.item(i)));
        }
        sensors.trimToSize();
        return sensors;
    }

    /**
     * Write a list of sensors into an indented XML file with the root element sensors
     *
     * @param fileName the Name of the File
     * @param sensors array-list with the sensors to store
     * @return flag to show that all was fine...
     * @throws ParserConfigurationException - if no DOM document can be created
     * @throws TransformerException - if the file could not be written
     */
    public static boolean toFile(String fileName, ArrayList<MSVistaSensor> sensors) throws ParserConfigurationException, TransformerException {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("sensors");
        doc.appendChild(root);
        for (int i = 0; i < sensors.size(); i++) {
            //each sensor appends its own element to the root
            sensors.get(i).getValues(doc, root);
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        // An existing file of that name is overwritten.
        transformer.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
        return true;
    }
}
