/*
 * The shadow hands the caller's ContentHandler to a JDK SAX reader, so the handler receives its
 * events from that parser instead of Expat.
 */
package com.sungard;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The host lacks the native Expat parser behind android.util.Xml.parse: the JDK's namespace-aware
 * SAX parser does the same work here (registered in robolectric.properties).
 */
@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
			throws IOException, SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// With namespace awareness on, the handler's element callbacks receive a namespace URI
			// and a local name.
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			InputSource source = new InputSource(in);
			// Xml.Encoding names use underscores, so they are mapped to charset names, for example
			// UTF_8 to "UTF-8" and ISO_8859_1 to "ISO-8859-1".
			source.setEncoding(encoding.name().replace('_', '-'));
			reader.parse(source);
		} catch (ParserConfigurationException e) {
			// Wrapped in a SAXException so the error fits the method's declared exceptions.
			throw new SAXException(e);
		}
	}
}
