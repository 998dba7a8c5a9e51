// Stand-in for the hospital backend (not reachable here): an error answer, sent as {"code":…,"message":…}.
package stubs.server;

/**
 * Thrown by an endpoint to answer with an HTTP error status and the body the app parses:
 * {"code": code, "message": message}.
 */
public class ApiError extends Exception {

    final int status;
    final String code;

    public ApiError(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }
}
