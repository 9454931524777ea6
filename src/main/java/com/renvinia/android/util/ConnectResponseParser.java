/*
 * Reads a connect response from an XML file with a SAX reader and hands the extracted code,
 * message and error flag to a listener. startParsing sets up the reader with external entities
 * turned off, feeds it the file through an XMLHandler, and after parsing or any parse failure
 * calls the listener with whatever response the handler built. The handler gathers element text
 * into one buffer and stores code, message and iserror only while inside a response element. At
 * the closing response tag it throws a dedicated exception to stop reading the rest of the file.
 */
package com.renvinia.android.util;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ConnectResponseParser {
	private OnConnectResponseParseListener mOnConnectResponseParseListener;

	/**
	 * The listener is called even when parsing failed, and the response it receives is null unless
	 * a closing response tag was reached. Example:
	 * <response><code>200</code><message>OK</message><iserror>0</iserror></response> gives code
	 * 200, message "OK" and isError false.
	 */
	public void startParsing(File xmlFile, OnConnectResponseParseListener listener) {
		mOnConnectResponseParseListener = listener;

		XMLHandler myXMLHandler = null;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			try {
				// If the reader rejects these features, the parse still goes ahead with the
				// reader's defaults.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// reader does not support these features
			}

			/* Create a new ContentHandler and apply it to the XML-Reader */
			myXMLHandler = new XMLHandler();
			xr.setContentHandler(myXMLHandler);

			/* Parse the xml-data from the file. */
			InputSource inputSource = new InputSource(new FileInputStream(xmlFile));
			xr.parse(inputSource);
			/* Parsing has finished. */
		} catch (ParserConfigurationException e) {
			if((Object) e != myXMLHandler.STOP_PARSER_EXCEPTION)
				e.printStackTrace();
		} catch (SAXException e) {
			// The handler ends parsing by throwing its own STOP_PARSER_EXCEPTION, so this identity
			// check separates that expected stop from real errors, which get printed.
			if(e != myXMLHandler.STOP_PARSER_EXCEPTION)
				e.printStackTrace();
		} catch (IOException e) {
			if((Object) e != myXMLHandler.STOP_PARSER_EXCEPTION)
				e.printStackTrace();
		}

		if(mOnConnectResponseParseListener != null)
			mOnConnectResponseParseListener.onConnectResponseParseComplete(this, myXMLHandler.mConnectResponse);
	}
	
	public class XMLHandler extends DefaultHandler {
		/**
		 * One instance per handler, thrown from endElement and recognized by reference in
		 * startParsing.
		 */
		final SAXException STOP_PARSER_EXCEPTION = new SAXException();
		private ConnectResponse mConnectResponse;
		private boolean inResponse = false;
		/**
		 * Text is accumulated here because characters may be called several times for one element;
		 * the buffer holds the text since the most recent start tag.
		 */
		private CharArrayWriter contents = new CharArrayWriter();
		private String mMessage;
		private int mCode;
		private boolean mIsError;

		private XMLHandler() {}

		/** Gets be called on opening tags like:
		 * <tag>
		 * Can provide attribute(s), when xml was like:
		 * <tag attribute="attributeValue">*/
		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			super.startElement(namespaceURI, localName, qName, atts);
			
			// Elements are matched by local name, so with namespace awareness on, a prefix on
			// response makes no difference.
			if (localName.equals("response")) {
				inResponse = true;
			}
			

			/** Remove all contents */
			contents.reset();
		}
		
		/** Gets be called on closing tags like:
		 * </tag> */
		@Override
		public void endElement( String namespaceURI, String localName, String qName)
				throws SAXException {
			super.endElement(namespaceURI, localName, qName);
			
			if (localName.equals("response")) {
				inResponse = false;
				
				// Built from whatever code, message and error flag were seen; any child missing
				// from the response keeps its default of 0, null or false.
				mConnectResponse = new ConnectResponse(mCode, mMessage, mIsError);
				// Stop parsing
				throw STOP_PARSER_EXCEPTION; 
			}
			
			if(inResponse && localName.equals("code")) {
				// Text that is not a plain integer, including empty text, makes parseInt throw
				// NumberFormatException, which propagates out of startParsing.
				mCode = Integer.parseInt(contents.toString());
			}
			
			if(inResponse && localName.equals("message")) {
				mMessage = contents.toString();
			}
			
			if(inResponse && localName.equals("iserror")) {
				// Only the exact text "1" counts as an error; "true" or " 1" with a space gives
				// false.
				mIsError = contents.toString().equals("1");
			}
		}
		
		/** Gets be called on the following structure:
		 * <tag>characters</tag> */
		@Override 
		public void characters(char[] ch, int start, int length) 
				throws SAXException {
			super.characters(ch, start, length);
			contents.write(ch, start, length);
		}
		
		/** Gets be called on begin */
		@Override 
		public void startDocument() throws SAXException {
			super.startDocument();
			// Resets the flag so a handler that parses another document starts outside any
			// response.
			this.inResponse = false;
		}
		
		@Override 
		public void endDocument() throws SAXException {
			super.endDocument();
		}
	}
	
	public interface OnConnectResponseParseListener {
		public void onConnectResponseParseComplete(ConnectResponseParser connectResponseParser, ConnectResponse connectResponse);
	}
	
	public class ConnectResponse {
		private final String mMessage;
		private final int mCode;
		private final boolean mIsError;

		public ConnectResponse(int code, String message, boolean isError) {
			this.mMessage = message;
			this.mCode = code;
			this.mIsError = isError;
		}
		
		public int getCode() {
			return mCode;
		}
		
		public String getMessage() {
			return mMessage;
		}
		
		public boolean isError() {
			return mIsError;
		}
	}
}
