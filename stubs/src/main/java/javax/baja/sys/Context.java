// Stand-in for the host framework: the context passed along with loads, saves and sets.
package javax.baja.sys;

public interface Context
{
}
