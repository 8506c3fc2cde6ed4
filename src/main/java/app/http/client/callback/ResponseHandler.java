package app.http.client.callback;

/**
 * Decides which result codes are success and lets the message and data be adjusted per code.
 */
public interface ResponseHandler {
    /**
     * Called per result code; may replace the parsed data before delivery.
     */
    Object processData(int code, Object data);

    String processMessage(int code, String message);

    boolean isSuccess(int code);
}
