// Stand-in for the host framework: marks a type that is an agent on another type.
package javax.baja.agent;

public interface BIAgent
{
}
