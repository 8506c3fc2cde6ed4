package app.http.client.exception;

/**
 * A server answer with a non-success code, carrying that code and the server's message.
 */
public class ApiException extends RuntimeException {
    /**
     * The server's non-success result code; getCode returns the same value.
     */
    public int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
