package liveness.sdk;

/**
 * @deprecated Use {@link LivenessSdk} instead
 */
@Deprecated
public final class LegacyLivenessSdk extends LivenessSdk {
}
