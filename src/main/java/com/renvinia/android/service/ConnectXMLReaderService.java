/*
 * Reads the saved connect response file and turns it into a sorted list of ConnectSyncItems, each
 * marked as an update, insert or delete. A SAX pass cuts each collectible element out of the file
 * as its own small XML string. itemXMLRead then parses that string with VTD-XML into a
 * ConnectSyncItem and checks it against the connect hashes loaded from the database. Each hash
 * found in the file is removed from mConnectHashMap, so the hashes left at the end of the document
 * belong only to local records, and finishUp adds those as well. setConnectSyncDirection must be
 * called before the run, because the direction decides whether an unmatched hash means insert or
 * delete. The outcome is posted to the listener on mMainThreadHandler.
 */
package com.renvinia.android.service;

import android.util.Log;

import com.renvinia.android.AppConstants;
import com.renvinia.android.ConnectSyncItem;
import com.renvinia.android.database.Database;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.util.FilePathHelper;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.ximpleware.BookMark;
import com.ximpleware.EOFException;
import com.ximpleware.EncodingException;
import com.ximpleware.EntityException;
import com.ximpleware.ParseException;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ConnectXMLReaderService extends BackgroundRoboService {

  public interface OnConnectXMLReaderListener {
    void onConnectXMLReaderDidFinish(ReturnCode returnCode, List<ConnectSyncItem> connectSyncItemList);
  }

  public enum ReturnCode {
    SUCCESS,
    FAILED,
    CANCELLED,
  }

  private static final String LOG = ConnectXMLReaderService.class.getSimpleName();

  /**
   * Volatile because setShouldCancelOperations may be called from another thread while the parse
   * runs; it is checked together with the base class isCancelled().
   */
  private volatile boolean mIsCancelled = false;
  /**
   * Set by itemXMLRead when a collectible string fails VTD parsing; endElement turns it into a
   * SAXException so that parsing stops.
   */
  private boolean mItemParseFailed = false;
  /**
   * Only this one instance is ever thrown for cancellation, so backgroundAction can tell it apart
   * from real parse errors by comparing identity.
   */
  private SAXException mCancelException = new SAXException("CANCELLED");
  private long mXMLBuildTimer;
  private OnConnectXMLReaderListener mOnConnectXMLReaderListener;
  private ConnectSyncItem.ConnectSyncDirection mConnectSyncDirection;
  /**
   * Maps each connect hash to a local collectible ID, the value finishUp stores with
   * setCollectibleID. Matched hashes are removed during the parse.
   */
  private Map<String, Integer> mConnectHashMap;

  private List<ConnectSyncItem> mConnectSyncItemList;

  @Inject private FilePathHelper mFilePathHelper;
  @Inject private Database mDatabase;
  @Inject private Injector mInjector;
  @Inject private AppConstants mAppConstants;

  public ConnectXMLReaderService() {
    super();
  }

  @Override
  protected void backgroundAction() {
    // Both cancel flags and the failure flag are cleared, because the same service object can run
    // again after an earlier cancelled or failed run.
    resetCancelled();
    mIsCancelled = false;
    mItemParseFailed = false;

    // The map is reloaded on every run, because the previous run consumed entries from it.
    mConnectHashMap = mDatabase.getAllConnectHashes();

    mConnectSyncItemList = new ArrayList<>();

    try {
      SAXParserFactory spf = SAXParserFactory.newInstance();
      spf.setNamespaceAware(true);
      SAXParser sp = spf.newSAXParser();
      XMLReader xr = sp.getXMLReader();
      // Never resolve external entities
      xr.setEntityResolver(new EntityResolver() {
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
          // Returning an empty source rather than null keeps the parser from loading the entity
          // from its systemId; the entity reads as empty text.
          return new InputSource(new StringReader(""));
        }
      });
      XMLHandler xmlHandler = new XMLHandler();
      xr.setContentHandler(xmlHandler);
      xr.parse(new InputSource(new FileInputStream(mFilePathHelper.getConnectResponseFilePath())));
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
      reportFail();
    } catch (SAXException e) {
      // The cancel exception is thrown from inside the handler and reaches this point unchanged,
      // so identity separates CANCELLED from FAILED.
      if (e == mCancelException) {
        Log.d(LOG, "Operation cancelled");
        reportCancel();
      } else {
        e.printStackTrace();
        reportFail();
      }
    } catch (IOException e) {
      e.printStackTrace();
      reportFail();
    }
  }

  public void setOnConnectXMLReaderListener(OnConnectXMLReaderListener listener) {
    mOnConnectXMLReaderListener = listener;
  }

  private class XMLHandler extends DefaultHandler {

    /**
     * Non-null only while the parser is inside a collectible element; all events outside one are
     * ignored.
     */
    private StringBuilder mCollectibleStringBuilder = null;

    @Override
    public void endDocument() throws SAXException {
      super.endDocument();

      finishUp();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      super.startElement(uri, localName, qName, attributes);

      // Opening a collectible element starts a fresh buffer with its own XML declaration, so each
      // collectible becomes a standalone document.
      if (localName.equals(mAppConstants.getConnectXMLCollectibleTagString())) {
        mXMLBuildTimer = System.currentTimeMillis();

        mCollectibleStringBuilder = new StringBuilder();
        mCollectibleStringBuilder.append("<?xml version=\"1.0\"?>");
      }

      if (mCollectibleStringBuilder != null) {
        // print out every node
        mCollectibleStringBuilder.append("<").append(localName);

        // print out all attributes
        if (attributes != null && attributes.getLength() > 0) {
          for (int i = 0; i < attributes.getLength(); i++) {
            // Attribute values arrive decoded and are escaped again, so a value a"b is written as
            // a&quot;b and the attribute stays well-formed.
            mCollectibleStringBuilder.append(" ").append(attributes.getLocalName(i)).append("=\"").append(StringEscapeUtils.escapeXml(attributes.getValue(i))).append("\"");
          }
        }
        mCollectibleStringBuilder.append(">");
      }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
      super.endElement(uri, localName, qName);

      if (mCollectibleStringBuilder != null) {
        // The closing tag is appended before the collectible check below, so the collectible's own
        // end tag is part of the string handed to itemXMLRead.
        mCollectibleStringBuilder.append("</").append(localName).append(">");
      }

      if (localName.equals(mAppConstants.getConnectXMLCollectibleTagString())) {
        // Cancellation is only checked when a collectible closes, so a request takes effect at the
        // next collectible boundary rather than mid-element.
        if (isCancelled() || mIsCancelled) {
          throw mCancelException;
        }

        ConnectXMLReaderService.this.itemXMLRead(mCollectibleStringBuilder.toString());
        if (mItemParseFailed) {
          throw new SAXException("Collectible could not be parsed");
        }

        // Clearing the buffer makes any text or elements between collectibles fall outside the
        // captured strings.
        mCollectibleStringBuilder = null;
      }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
      if (mCollectibleStringBuilder != null) {
        // The parser delivers decoded text, so it is escaped again: "&amp;" arrives as "&" and is
        // written back as "&amp;".
        mCollectibleStringBuilder.append(StringEscapeUtils.escapeXml(new String(ch, start, length)));
      }
    }

    @Override
    public void fatalError(SAXParseException e) {
      reportFail();
    }
  }

  private void itemXMLRead(String xml) {
    long start1 = System.currentTimeMillis();

    // The direction is copied once so that this item and all the decisions below use the same
    // value.
    ConnectSyncItem.ConnectSyncDirection connectSyncDirection = mConnectSyncDirection;

    VTDGen vtdGen = new VTDGen();
    vtdGen.setDoc(xml.getBytes());
    boolean parsed = false;
    try {
      // The false argument turns off namespace awareness, which matches the prefix-free strings
      // built by XMLHandler.
      vtdGen.parse(false);
      parsed = true;
    } catch (EntityException e) {
      e.printStackTrace();
    } catch (EOFException e) {
      e.printStackTrace();
    } catch (EncodingException e) {
      e.printStackTrace();
    } catch (ParseException e) {
      e.printStackTrace();
    }

    if (!parsed) {
      mItemParseFailed = true;
      return;
    }

    // A cancelled item is dropped here; endElement sees no failure flag, and the cancel exception
    // is raised at the next collectible end.
    if (isCancelled()) {
      return;
    }

    VTDNav vtdNav = vtdGen.getNav();
    BookMark bookMark = new BookMark(vtdNav);

    long start3 = System.currentTimeMillis();

    // The item is created through the injector so that its own injected members are filled.
    ConnectSyncItem connectSyncItem = mInjector.getInstance(ConnectSyncItem.class);
    connectSyncItem.setIsChecked(true);

    connectSyncItem.init(bookMark, xml);
    connectSyncItem.setConnectSyncDirection(connectSyncDirection);

    if (isCancelled()) {
      return;
    }

    // An item without a connect hash cannot be matched to a local record, so it is left out of the
    // list entirely.
    if (StringUtils.isNotEmpty(connectSyncItem.getConnectHash()) == false) {
      return;
    }

    // Example: the local map is {A:1, B:2} and the file holds A (changed) and C. A becomes UPDATE
    // and is removed from the map. C is unmatched, so it becomes INSERT when the direction is not
    // UPSYNC and DELETE under UPSYNC. B is then handled by finishUp with the opposite type.
    if (mConnectHashMap.get(connectSyncItem.getConnectHash()) != null) {
      // Removing the hash marks the local record as seen, so finishUp will not treat it as
      // existing only locally.
      mConnectHashMap.remove(connectSyncItem.getConnectHash());

      Collectible associatedCollectible = mDatabase.getCollectibleForConnectHash(connectSyncItem.getConnectHash());

      if (connectSyncItem.equalsCollectible(associatedCollectible) == false) {
        String changesDebugString = "";
        if (StringUtils.isNotEmpty(associatedCollectible.getTitle())) {
          changesDebugString = associatedCollectible.getTitle();
        } else if (StringUtils.isNotEmpty(connectSyncItem.getDisplayName())) {
          changesDebugString = connectSyncItem.getDisplayName();
        }

        Log.d(LOG, "Changes for: " + changesDebugString);
        for (ConnectSyncItem.ConnectSyncChange change : connectSyncItem.getChangeList()) {
          Log.i(LOG, change.getLogString());
        }

        connectSyncItem.setConnectSyncType(ConnectSyncItem.ConnectSyncType.UPDATE);
        mConnectSyncItemList.add(connectSyncItem);
      } else if (connectSyncItem.shouldDownloadCustomCover()) {
        connectSyncItem.setConnectSyncType(ConnectSyncItem.ConnectSyncType.UPDATE);
        mConnectSyncItemList.add(connectSyncItem);
      }
    } else {
      if (mConnectSyncDirection == ConnectSyncItem.ConnectSyncDirection.UPSYNC) {
        connectSyncItem.setConnectSyncType(ConnectSyncItem.ConnectSyncType.DELETE);
      } else {
        connectSyncItem.setConnectSyncType(ConnectSyncItem.ConnectSyncType.INSERT);
        connectSyncItem.setIsChecked(true);
      }
      mConnectSyncItemList.add(connectSyncItem);
    }
  }

  private void finishUp() {
    // Reached only through endDocument, so it runs only when the parse completed without a cancel
    // or failure exception. The entries still here have no counterpart in the file.
    for (Map.Entry<String, Integer> entry : mConnectHashMap.entrySet()) {
      ConnectSyncItem connectSyncItem = mInjector.getInstance(ConnectSyncItem.class);
      connectSyncItem.setConnectSyncDirection(mConnectSyncDirection);
      connectSyncItem.setConnectHash(entry.getKey());
      connectSyncItem.setCollectibleID(entry.getValue());
      // These items are built from only the hash and ID, so their display strings come from the
      // local collectible when one is found.
      if (connectSyncItem.getAssociatedCollectible() != null) {
        connectSyncItem.readDisplayStringsFromCollectible(connectSyncItem.getAssociatedCollectible());
      }
      if (mConnectSyncDirection == ConnectSyncItem.ConnectSyncDirection.UPSYNC) {
        connectSyncItem.setConnectSyncType(ConnectSyncItem.ConnectSyncType.INSERT);
      } else {
        connectSyncItem.setConnectSyncType(ConnectSyncItem.ConnectSyncType.DELETE);
      }
      mConnectSyncItemList.add(connectSyncItem);
    }

    // Sorting after all inserts, updates and deletes are collected puts both file items and
    // local-only items into one order.
    Collections.sort(mConnectSyncItemList, ConnectSyncItem.COMPARATOR_LIST);

    reportSuccess();
  }

  /**
   * Only sets the flag; the running parse notices it at the next collectible end.
   */
  public void setShouldCancelOperations() {
    mIsCancelled = true;
  }

  public void reportSuccess() {
    if (mOnConnectXMLReaderListener != null) {
      final List<ConnectSyncItem> connectSyncItemList = mConnectSyncItemList;

      // The listener is called on the main thread through mMainThreadHandler. Without a listener,
      // no result is reported at all.
      mMainThreadHandler.post(new Runnable() {
        @Override
        public void run() {
          mOnConnectXMLReaderListener.onConnectXMLReaderDidFinish(ReturnCode.SUCCESS, mConnectSyncItemList);
        }
      });
    }
  }

  public void reportFail() {
    if (mOnConnectXMLReaderListener != null) {
      final List<ConnectSyncItem> connectSyncItemList = mConnectSyncItemList;

      mMainThreadHandler.post(new Runnable() {
        @Override
        public void run() {
          mOnConnectXMLReaderListener.onConnectXMLReaderDidFinish(ReturnCode.FAILED, mConnectSyncItemList);
        }
      });
    }
  }

  public void reportCancel() {
    if (mOnConnectXMLReaderListener != null) {
      final List<ConnectSyncItem> connectSyncItemList = mConnectSyncItemList;

      mMainThreadHandler.post(new Runnable() {
        @Override
        public void run() {
          mOnConnectXMLReaderListener.onConnectXMLReaderDidFinish(ReturnCode.CANCELLED, mConnectSyncItemList);
        }
      });
    }
  }

  public void setConnectSyncDirection(ConnectSyncItem.ConnectSyncDirection connectSyncDirection) {
    mConnectSyncDirection = connectSyncDirection;
  }

  public List<ConnectSyncItem> getConnectSyncItemList() {
    return mConnectSyncItemList;
  }

  public Map<String, Integer> getConnectHashMap() {
    // After a run, the map holds only the hashes that had no matching item in the file.
    return mConnectHashMap;
  }

}
