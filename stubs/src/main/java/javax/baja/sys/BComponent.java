// Stand-in for the host framework: the component model. Frozen properties come from the static
// fields named by Sys.loadType; each new instance gets its own copy of a property's default.
// Dynamic slots, actions (invoke runs do<Action>), topics with links, and events to the views
// that subscribed work as the project's code expects.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.baja.util.Lexicon;

public class BComponent
  extends BValue
{
  public static Property newProperty(int flags, boolean def, BFacets facets) { return new Property(flags, Boolean.valueOf(def), facets); }
  public static Property newProperty(int flags, String def, BFacets facets) { return new Property(flags, def, facets); }
  public static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(flags, def, facets); }
  /**
   * The facets are dropped in this stub, so the action carries none, unlike the framework, where
   * an action keeps the facets it is declared with.
   */
  public static Action newAction(int flags, BFacets facets) { return new Action(flags); }
  /**
   * The facets are dropped here too, so the topic carries none of the facets it is declared with.
   */
  public static Topic newTopic(int flags, BFacets facets) { return new Topic(flags); }

////////////////////////////////////////////////////////////////
// Values
////////////////////////////////////////////////////////////////

  public BValue get(Property p)
  {
    Object v = raw(p);
    return (v == null || v instanceof BValue) ? (BValue)v : new Simple(v);
  }

  public BValue get(String name)
  {
    Property p = getProperty(name);
    return p == null ? null : get(p);
  }

  public boolean getBoolean(Property p) { return ((Boolean)raw(p)).booleanValue(); }
  public String getString(Property p) { return (String)raw(p); }

  public void set(Property p, BValue v, Context cx) { put(p, v); }
  public void setBoolean(Property p, boolean v, Context cx) { put(p, Boolean.valueOf(v)); }
  public void setString(Property p, String v, Context cx) { put(p, v); }

  Object raw(Property p)
  {
    if (!values.containsKey(p)) values.put(p, copy(p.def));
    return values.get(p);
  }

  void put(Property p, Object v)
  {
    values.put(p, v);
    BComponentEvent event = new BComponentEvent(this, p);
    for (Iterator i = new ArrayList(subscribers).iterator(); i.hasNext();)
      ((BComponent)i.next()).handleComponentEvent(event);
  }

  private static Object copy(Object v)
  {
    return (v instanceof BComponent) ? ((BComponent)v).newCopy() : v;
  }

  public BComponent newCopy()
  {
    try
    {
      java.lang.reflect.Constructor c = getClass().getDeclaredConstructor();
      c.setAccessible(true);
      BComponent copy = (BComponent)c.newInstance();
      copy.copyFrom(this);
      return copy;
    }
    catch (Exception e) { throw new BajaRuntimeException("Cannot copy " + getClass().getName(), e); }
  }

  public void copyFrom(BComponent from)
  {
    for (Iterator i = Sys.loadType(from.getClass()).properties().iterator(); i.hasNext();)
    {
      Property p = (Property)i.next();
      put(p, copy(from.raw(p)));
    }
    removeAll();
    for (Iterator i = from.dynamic.values().iterator(); i.hasNext();)
    {
      Property p = (Property)i.next();
      add(p.name, (BValue)copy(from.raw(p)), p.flags);
    }
  }

////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

  public Property add(String name, BValue value, int flags)
  {
    Property p = new Property(flags, null, null);
    p.name = name;
    dynamic.put(name, p);
    put(p, value);
    return p;
  }

  public Property add(String name, BValue value) { return add(name, value, 0); }

  public void removeAll()
  {
    for (Iterator i = dynamic.values().iterator(); i.hasNext();)
      values.remove(i.next());
    dynamic.clear();
  }

  public Property getProperty(String name)
  {
    for (Iterator i = Sys.loadType(getClass()).properties().iterator(); i.hasNext();)
    {
      Property p = (Property)i.next();
      if (p.name.equals(name)) return p;
    }
    return (Property)dynamic.get(name);
  }

  /**
   * In this stub nothing is loaded and the component is returned as it is, since every slot is
   * already held locally.
   */
  public BComponent loadSlots() { return this; }

  public SlotCursor getProperties()
  {
    List list = new ArrayList(Sys.loadType(getClass()).properties());
    list.addAll(dynamic.values());
    return new SlotCursor(this, list);
  }

  public Lexicon getLexicon() { return Lexicon.make(getClass()); }

  /**
   * In this stub this always returns null, where the framework gives the icon of the component's
   * type.
   */
  public BIcon getIcon() { return null; }

////////////////////////////////////////////////////////////////
// Actions, topics, links and events
////////////////////////////////////////////////////////////////

  public BValue invoke(Action action, BValue arg, Context cx)
  {
    // In this stub the argument is ignored: a public no-argument do<Action>() method is called,
    // and null is always returned. The framework instead passes the argument to the action method
    // and returns that method's result.
    Sys.loadType(getClass());
    String name = action.getName();
    try
    {
      getClass().getMethod("do" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(this);
      return null;
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getTargetException();
      if (t instanceof RuntimeException) throw (RuntimeException)t;
      if (t instanceof Error) throw (Error)t;
      throw new BajaRuntimeException(t.toString(), t);
    }
    catch (Exception e) { throw new BajaRuntimeException("Cannot invoke " + name, e); }
  }

  /** Makes each fire of the source's topic invoke the action on this component. */
  public void linkTo(String name, BComponent source, Topic topic, Action action)
  {
    // In this stub the link name is ignored and no link slot is added to either component; the
    // link lives only in the source's private list that fire() walks.
    source.links.add(new Object[] { topic, this, action });
  }

  public void fire(Topic topic)
  {
    for (Iterator i = new ArrayList(links).iterator(); i.hasNext();)
    {
      Object[] link = (Object[])i.next();
      if (link[0] == topic) ((BComponent)link[1]).invoke((Action)link[2], null, null);
    }
  }

  public void subscribe(BComponent subscriber) { if (!subscribers.contains(subscriber)) subscribers.add(subscriber); }
  public void unsubscribe(BComponent subscriber) { subscribers.remove(subscriber); }

  public void handleComponentEvent(BComponentEvent event) {}

  /** A String or boolean property value as a BValue. */
  static final class Simple
    extends BValue
  {
    Simple(Object v) { this.v = v; }
    public String toString() { return String.valueOf(v); }
    final Object v;
  }

  private final IdentityHashMap values = new IdentityHashMap();
  private final LinkedHashMap dynamic = new LinkedHashMap();
  private final List links = new ArrayList();
  private final List subscribers = new ArrayList();
}
