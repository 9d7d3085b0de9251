package de.beldetec.sensors;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A class that holds all the attributes of one sensor and methods to view them
 */
public class MSVistaSensor {
    /** The Name of the Sensor */
    public String sensorName;
    /** The host name or IP address */
    public String host;
    /** The realm of the http connection */
    public String realm;
    /** The port number */
    public String port;
    /** The protocol used for the http connection */
    public String protocol;
    /** The username to connect to the Windows client */
    public String username;
    /** The password to log to the windows client*/
    public String password;
    /** The names of the Eventlogs */
    public String eventLogs;
    /** The read policy */
    public String initialReadPolicy;
    /** switch to enable or disable the source*/
    public boolean sensorOn;
    /** Switch to store encryption flag for the host */
    public boolean hostEnc;
    /** Switch to store encryption flag for the realm */
    public boolean realmEnc;
    /** Switch to store encryption flag for the port */
    public boolean portEnc;
    /** Switch to store a flag if the protocol string is encrypted */
    public boolean protocolEnc;
    /** Switch to store encryption flag for the username*/
    public boolean usernameEnc;
    /** Switch to store encryption flag for the password*/
    public boolean passwordEnc;
    /** Switch to store encryption flag for the eventlogs*/
    public boolean eventLogsEnc;
    /** Switch to store encryption flag for the read policy */
    public boolean initialReadPolicyEnc;

    /**no-arg constructor */
    public MSVistaSensor() {
        // All fields are empty and all flags false, unlike the CSV reader, which marks username
        // and password as encrypted.
        this("", "", "", "", "", "",
                "", "", "", false, false, false,
                false, false, false, false, false,
                false);
    }

    /**
     *  Save the values for the sensor into an instance of a MSVistaSensor
     * 
     * @param aSensorName - name of the sensor as string
     * @param aHost - The host name or IP address as string
     * @param aRealm - The realm of the http connection as string
     * @param aPort - The port number to use as string
     * @param aProtocol - the protocol to use as string
     * @param aUsername - The username for the windows client as string
     * @param aPassword - The password for the windows client as string
     * @param aEventLogs - The count and names of the eventlogs as string
     * @param aInitialReadPolicy - The read policy as string
     * @param aSensorOn - Switch to store enabled or diabled as boolean
     * @param aHostEnc - Switch to store if the host is encrypted as boolean
     * @param aRealmEnc - Switch to store if the realm is encrytped as boolean
     * @param aPortEnc - Switch to store if the port is encrypted as boolean
     * @param aProtocolEnc - Switch to store if the protocol is encrypted as boolean
     * @param aUsernameEnc - Switch to store if the username is encrypted as boolean
     * @param aPasswordEnc - Switch to store if the password is encrypted as boolean
     * @param aEventLogsEnc - Switch to store if the eventlogs are encrypted as boolean
     * @param aInitialReadPolicyEnc - Switch to store if the read policy is encrypted as boolean
     */
    public MSVistaSensor(String aSensorName, String aHost, String aRealm,
            String aPort, String aProtocol, String aUsername, String aPassword,
            String aEventLogs, String aInitialReadPolicy,
            boolean aSensorOn, boolean aHostEnc, boolean aRealmEnc,
            boolean aPortEnc, boolean aProtocolEnc, boolean aUsernameEnc,
            boolean aPasswordEnc, boolean aEventLogsEnc, boolean aInitialReadPolicyEnc) {
        //save the parameters into the instance
        this.sensorName = aSensorName;
        this.host = aHost;
        this.realm = aRealm;
        this.port = aPort;
        this.protocol = aProtocol;
        this.username = aUsername;
        this.password = aPassword;
        this.eventLogs = aEventLogs;
        this.initialReadPolicy = aInitialReadPolicy;
        this.sensorOn = aSensorOn;
        this.hostEnc = aHostEnc;
        this.realmEnc = aRealmEnc;
        this.portEnc = aPortEnc;
        this.protocolEnc = aProtocolEnc;
        this.usernameEnc = aUsernameEnc;
        this.passwordEnc = aPasswordEnc;
        this.eventLogsEnc = aEventLogsEnc;
        this.initialReadPolicyEnc = aInitialReadPolicyEnc;
    }

    /**
     *
     * extracts the sensor data from a xml-document node
     *
     * @param aNode the xml-node from the document
     */
    public MSVistaSensor(Node aNode) {
        // get the name and state of the sensor from the node attributes
        this.sensorName = aNode.getAttributes().item(1).getNodeValue();
        // Attributes are taken by position, not by name. Index 0 is used as the enabled flag and
        // index 1 as the name, which fits the alphabetical order of "enabled" and "name" written
        // by getValues. Any value but "true", ignoring case, gives false. aNode must be an
        // Element, or the following cast fails.
        this.sensorOn = Boolean.valueOf(aNode.getAttributes().item(0).getNodeValue());
        //get element object to extract a nodelist
        Element eElement = (Element) aNode;
        //get the nodelist from the element object
        NodeList nListDeep = eElement.getElementsByTagName("property");
        //get the property values host and the encryption switch
        if (nListDeep.item(0).getChildNodes().getLength() == 1) {
            // Properties are matched by position in document order, 0 to 7: Host, Realm, Port,
            // Protocol, UserName, Password, eventLogs, InitialReadPolicy, exactly as getValues
            // writes them. Their name attribute is never checked. getElementsByTagName also finds
            // nested property elements, so none may sit inside another. Any property may be
            // empty: an element without a child node becomes "".
            this.host = nListDeep.item(0).getChildNodes().item(0).getNodeValue();
        } else {
            this.host = "";
        }
        // Each property's encryption flag is read as attribute index 0, which fits "encrypted"
        // sorting before "name".
        this.hostEnc = Boolean.valueOf(nListDeep.item(0).getAttributes().item(0).getNodeValue());
        //get the property values realm and the encryption switch
        if (nListDeep.item(1).getChildNodes().getLength() == 1) {
            this.realm = nListDeep.item(1).getChildNodes().item(0).getNodeValue();
        } else {
            this.realm = "";
        }
        this.realmEnc = Boolean.valueOf(nListDeep.item(1).getAttributes().item(0).getNodeValue());
        //get the property values port and the encryption switch
        this.port = nListDeep.item(2).getTextContent();
        this.portEnc = Boolean.valueOf(nListDeep.item(2).getAttributes().item(0).getNodeValue());
        //get the property values protocol and the encryption switch
        this.protocol = nListDeep.item(3).getTextContent();
        this.protocolEnc = Boolean.valueOf(nListDeep.item(3).getAttributes().item(0).getNodeValue());
        //get the property values user name and the encryption switch
        this.username = nListDeep.item(4).getTextContent();
        this.usernameEnc = Boolean.valueOf(nListDeep.item(4).getAttributes().item(0).getNodeValue());
        //get the property values password and the encryption switch
        this.password = nListDeep.item(5).getTextContent();
        this.passwordEnc = Boolean.valueOf(nListDeep.item(5).getAttributes().item(0).getNodeValue());
        //get the property values event logs and the encryption switch
        this.eventLogs = nListDeep.item(6).getTextContent();
        this.eventLogsEnc = Boolean.valueOf(nListDeep.item(6).getAttributes().item(0).getNodeValue());
        //get the property values initial read policy and the encryption switch
        this.initialReadPolicy = nListDeep.item(7).getTextContent();
        this.initialReadPolicyEnc = Boolean.valueOf(nListDeep.item(7).getAttributes().item(0).getNodeValue());
    }

    /**
     *
     * This function gather all the values stored in this object and add them
     * into an xml element
     *
     * @param doc - The document this element will be stored in
     * @param sensor - The node to store the information in
     * @return returns an element object that has all the data for the attributes of this sensor in it
     */
    public Element getValues(Document doc, Element sensor) {
        //create new element to store the sensor in the document
        Element eSensor = doc.createElement("sensor");
        //save the attributes state and name for the sensor
        eSensor.setAttribute("enabled", Boolean.toString(this.sensorOn));
        // The sensor element is appended to the given parent before it is filled. The returned
        // element is already attached, so appending it again would only move it.
        eSensor.setAttribute("name", this.sensorName);
        //append the sensor into the given sensor node
        sensor.appendChild(eSensor);

        //create new object to store the property in the document
        Element eProperty = doc.createElement("property");
        //add host to the property node
        eProperty.setAttribute("encrypted", Boolean.toString(this.hostEnc));
        // The Node constructor reads these properties back by their order alone. Any change to the
        // order here must be made to its indexes 0 to 7 as well.
        eProperty.setAttribute("name", "Host");
        // An empty host is written as an empty text node; when read back, the Node constructor
        // accepts a missing child for every property.
        eProperty.appendChild(doc.createTextNode(this.host));
        //append the host property into the sensor node
        eSensor.appendChild(eProperty);

        //create new object to store the property in the document
        eProperty = doc.createElement("property");
        //add realm to the property node
        eProperty.setAttribute("encrypted", Boolean.toString(this.realmEnc));
        eProperty.setAttribute("name", "Realm");
        eProperty.appendChild(doc.createTextNode(this.realm));
        //append the realm property into the sensor node
        eSensor.appendChild(eProperty);

        //create new object to store the property in the document
        eProperty = doc.createElement("property");
        //add port to the property node
        eProperty.setAttribute("encrypted", Boolean.toString(this.portEnc));
        eProperty.setAttribute("name", "Port");
        eProperty.appendChild(doc.createTextNode(this.port));
        //append the port property into the sensor node
        eSensor.appendChild(eProperty);

        //create new object to store the property in the document
        eProperty = doc.createElement("property");
        //add protocol to the property node
        eProperty.setAttribute("encrypted", Boolean.toString(this.protocolEnc));
        eProperty.setAttribute("name", "Protocol");
        eProperty.appendChild(doc.createTextNode(this.protocol));
        //append the protocol property into the sensor node
        eSensor.appendChild(eProperty);

        //create new object to store the property in the document
        eProperty = doc.createElement("property");
        //add username to the property node
        eProperty.setAttribute("encrypted", Boolean.toString(this.usernameEnc));
        eProperty.setAttribute("name", "UserName");
        eProperty.appendChild(doc.createTextNode(this.username));
        //append the username property into the sensor node
        eSensor.appendChild(eProperty);

        //create new object to store the property in the document
        eProperty = doc.createElement("property");
        //add password to the property node
        eProperty.setAttribute("encrypted", Boolean.toString(this.passwordEnc));
        eProperty.setAttribute("name", "Password");
        // The value is written as stored. This class does no encryption; it only carries the flag.
        eProperty.appendChild(doc.createTextNode(this.password));
        //append the password property into the sensor node
        eSensor.appendChild(eProperty);

        //create new object to store the property in the document
        eProperty = doc.createElement("property");
        //add eventlogs to the property node
        eProperty.setAttribute("encrypted", Boolean.toString(this.eventLogsEnc));
        eProperty.setAttribute("name", "eventLogs");
        eProperty.appendChild(doc.createTextNode(this.eventLogs));
        //append the eventlogs property into the sensor node
        eSensor.appendChild(eProperty);

        //create new object to store the property in the document
        eProperty = doc.createElement("property");
        //add initial read policy to the property node
        eProperty.setAttribute("encrypted", Boolean.toString(this.initialReadPolicyEnc));
        // This is the last property, read back as index 7.
        eProperty.setAttribute("name", "InitialReadPolicy");
        eProperty.appendChild(doc.createTextNode(this.initialReadPolicy));
        //append the initial read policy property into the sensor node
        eSensor.appendChild(eProperty);

        //return the element
        return eSensor;
    }

    /**
     *
     * Displays the contents of the sensor with all it attributes on the stdout
     */
    public void show() {
        //print sensor name and state to the stdout
        System.out.println("Sensor:            "
                + ((this.sensorOn) ? "(enabled)" + " " : "(diabled)" + " ")
                + sensorName);
        //print host name  and encryption state to the stdout
        System.out.println("Host:              "
                + ((this.hostEnc) ? "(encrypted)" + " " : "")
                + host);
        //print realm  and encryption state to the stdout
        System.out.println("Realm:             "
                + ((this.realmEnc) ? "(encrypted)" + " " : "")
                + realm);
        //print port  and encryption state to the stdout
        System.out.println("Port:              "
                + ((this.portEnc) ? "(encrypted)" + " " : "")
                + port);
        //print protocol  and encryption state to the stdout
        System.out.println("Protocol:          "
                + ((this.protocolEnc) ? "(encrypted)" + " " : "")
                + protocol);
        //print username  and encryption state to the stdout
        System.out.println("Username:          "
                + ((this.usernameEnc) ? "(encrypted)" + " " : "")
                + username);
        //print password  and encryption state to the stdout
        System.out.println("Password:          "
                + ((this.passwordEnc) ? "(encrypted)" + " " : "")
                + password);
        //print eventlogs  and encryption state to the stdout
        System.out.println("EventLogs:         "
                + ((this.eventLogsEnc) ? "(encrypted)" + " " : "")
                + eventLogs);
        //print initial read policy  and encryption state to the stdout
        System.out.println("InitialReadPolicy: "
                + ((this.initialReadPolicyEnc) ? "(encrypted)" + " " : "")
                + initialReadPolicy);
    }
}
