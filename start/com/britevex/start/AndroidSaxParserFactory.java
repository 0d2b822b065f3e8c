/*
 * The host's XML parser, as Android has it: SAX parsers process namespaces unless told not to, so
 * handlers get each element's local name (androidsvg reads SVG files by local name). The JVM's
 * default factory does not. Registered for the start and the tests through META-INF/services.
 */
package com.britevex.start;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class AndroidSaxParserFactory extends SAXParserFactory {
    private final SAXParserFactory jvmFactory = SAXParserFactory.newDefaultInstance();

    public AndroidSaxParserFactory() {
        setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        jvmFactory.setNamespaceAware(isNamespaceAware());
        jvmFactory.setValidating(isValidating());
        return jvmFactory.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        jvmFactory.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return jvmFactory.getFeature(name);
    }
}
