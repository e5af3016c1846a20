/*
 * Unlike Kawa's Symbol, this one has no namespace.
 */
package gnu.mapping;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Kawa's Symbol: one interned Symbol per name, so that a fresh look-up of the same
 * name finds the same binding.
 */
public final class Symbol
{
  private static final Map<String, Symbol> symbols = new HashMap<>();

  private final String name;

  private Symbol(String name)
  {
    this.name = name;
  }

  /**
   * The one Symbol of this name, made on its first look-up.
   */
  public static synchronized Symbol valueOf(String name)
  {
    return symbols.computeIfAbsent(name, Symbol::new);
  }

  @Override
  public String toString()
  {
    return name;
  }
}
