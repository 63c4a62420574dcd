// Stand-in for the host framework: a progress bar.
package javax.baja.ui;

public class BProgressBar
  extends BWidget
{
  public void setIndeterminate(boolean indeterminate) { this.indeterminate = indeterminate; }
  public void setMax(int max) { this.max = max; }
  public double getValue() { return value; }
  public void setValue(double value) { this.value = value; }

  public String getTerminalText()
  {
    return indeterminate ? "[progress: working]" : "[progress " + (int)value + "/" + max + "]";
  }

  private boolean indeterminate;
  private int max = 100;
  private double value;
}
