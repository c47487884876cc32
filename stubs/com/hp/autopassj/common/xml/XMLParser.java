/*
 * Stand-in for the licensing core, which this project is built on but which cannot be had here.
 */
package com.hp.autopassj.common.xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Reads an XML text with the JDK's parser.
 */
public class XMLParser {

	private Document m_document = null;

	/**
	 * @throws Exception for text that is no XML
	 */
	public void loadXML(String argText) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		// Rethrow instead of letting the parser print the error.
		builder.setErrorHandler(new ErrorHandler() {
			public void warning(SAXParseException e) {
			}
			public void error(SAXParseException e) throws SAXParseException {
				throw e;
			}
			public void fatalError(SAXParseException e) throws SAXParseException {
				throw e;
			}
		});
		m_document = builder.parse(new InputSource(new StringReader(argText)));
	}

	public boolean isRootName(String argName) {
		return m_document.getDocumentElement().getNodeName().equals(argName);
	}

	/**
	 * @return the text of each child element of the root
	 */
	public List<String> getRootChildren() {
		List<String> children = new ArrayList<String>();
		NodeList nodes = m_document.getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				children.add(nodes.item(i).getTextContent().trim());
			}
		}
		return children;
	}
}
