package app.device.report.scene;

/**
 * The steps whose completion is reported with the product, the time and the location.
 */
public enum SceneType {
    /**
     * The names are sent as the "scene" value, so renaming one changes the data.
     */
    Contact, Front, Face, Job, BankCard, Personal, Push, Loan
}
