package app.http.client.callback;

/**
 * A request subscriber that can be cancelled and is told when its request ends.
 */
public interface CancelableSubscriber {
    void onCancel();

    /**
     * Called when its request ends; cancellation goes to onCancel.
     */
    void onTerminate();
}
