// Stand-in for the host framework: an XML element.
package javax.baja.xml;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XElem
{
  XElem(Element e) { this.e = e; }

  /** The attribute's value, or null when the element has none. */
  public String get(String attr) { return e.hasAttribute(attr) ? e.getAttribute(attr) : null; }

  public XElem elem(String name)
  {
    XElem[] all = elems(name);
    return all.length == 0 ? null : all[0];
  }

  public XElem[] elems(String name)
  {
    ArrayList list = new ArrayList();
    NodeList kids = e.getChildNodes();
    for (int i = 0; i < kids.getLength(); i++)
    {
      Node n = kids.item(i);
      if (n instanceof Element && n.getNodeName().equals(name)) list.add(new XElem((Element)n));
    }
    return (XElem[])list.toArray(new XElem[list.size()]);
  }

  private final Element e;
}
