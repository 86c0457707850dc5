/*
 * Defines how a token is obtained; the boolean asks for a refreshed token.
 */
package app.drasavel;

public interface TokenProvider {
  String getToken(boolean refresh);
}
