package app.cache;

/**
 * Typed object cache a screen hands out through AppContext.getObjectCache(); nothing reads or
 * writes it yet, so it has no members.
 */
public class ObjectCache<T> {
}
