// Stand-in for the host framework: the items of a list and their selection, which belongs to the
// model. The plain model is empty.
package javax.baja.ui.list;

public class ListModel
{
  public int getItemCount() { return 0; }
  public Object getItem(int index) { return null; }

  public Selection getSelection() { return selection; }

  public static class Selection
  {
    /** The selected index, or -1 for none. */
    public int getLead() { return lead; }
    public void select(int index) { lead = index; }
    public void deselectAll() { lead = -1; }

    private int lead = -1;
  }

  private final Selection selection = new Selection();
}
