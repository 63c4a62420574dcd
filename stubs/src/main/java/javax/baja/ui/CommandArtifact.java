// Stand-in for the host framework: what a command leaves for undo.
package javax.baja.ui;

public interface CommandArtifact
{
}
