package liveness.sdk;

/**
 * Regions the liveness service runs in; the market alias names the region to the SDK.
 */
public enum LivenessRegion {
    /**
     * The alias, not the enum constant's name, is what names the region to the SDK.
     */
    Indonesia("IDN");

    private final String marketAlias;

    LivenessRegion(String marketAlias) {
        this.marketAlias = marketAlias;
    }

    public String getMarketAlias() {
        return marketAlias;
    }
}
