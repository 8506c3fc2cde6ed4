package app.http.client.callback;

/**
 * The envelope every server answer has: a result code and a message.
 */
public interface BaseResponse<T> {
    /**
     * Which result codes count as success is not decided here.
     */
    int getCode();

    String getMessage();
}
