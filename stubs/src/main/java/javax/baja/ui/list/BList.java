// Stand-in for the host framework: the list inside a drop-down.
package javax.baja.ui.list;

public class BList
{
  public void setModel(ListModel model) { this.model = model; }
  public ListModel getModel() { return model; }
  public ListModel.Selection getSelection() { return model.getSelection(); }
  public void removeAllItems() { model = new ListModel(); }

  public Object getSelectedItem()
  {
    int lead = model.getSelection().getLead();
    return lead < 0 || lead >= model.getItemCount() ? null : model.getItem(lead);
  }

  private ListModel model = new ListModel();
}
