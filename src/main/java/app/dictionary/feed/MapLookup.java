/*
 * Fetches the value a map holds under a list entry's key.
 */
package app.dictionary.feed;

import java.util.Map;

import model.ListEntry;

public final class MapLookup {
  public static Object lookup(ListEntry query, Map cache) {
    return cache.get( query.getKey() );
  }
}
