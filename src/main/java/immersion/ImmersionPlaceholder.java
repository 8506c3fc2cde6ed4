/*
 * Declares an empty final class with no members.
 */
package immersion;

public final class ImmersionPlaceholder {
}
