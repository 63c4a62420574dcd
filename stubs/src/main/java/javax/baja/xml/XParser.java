// Stand-in for the host framework: an XML parser over the JDK's parser.
package javax.baja.xml;

import java.io.FilterInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class XParser
{
  public static XParser make(InputStream in) { return new XParser(in); }

  private XParser(InputStream in) { this.in = in; }

  /** Parses the document's root element; with close false the stream stays open. */
  public XElem parse(boolean close)
    throws Exception
  {
    InputStream src = close ? in : new FilterInputStream(in) { public void close() {} };
    return new XElem(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(src).getDocumentElement());
  }

  private final InputStream in;
}
