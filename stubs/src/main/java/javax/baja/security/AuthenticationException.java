// Stand-in for the host framework: the connection refused the user's credentials.
package javax.baja.security;

public class AuthenticationException
  extends RuntimeException
{
  public AuthenticationException(String msg) { super(msg); }
}
