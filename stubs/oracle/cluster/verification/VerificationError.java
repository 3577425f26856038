/* Stand-in for the Oracle CVU class VerificationError, written from how executeCVU calls it. */
package oracle.cluster.verification;

public class VerificationError {
    private String errorMessage;
    private String cause;
    private String action;

    public VerificationError(String errorMessage, String cause, String action) {
        this.errorMessage = errorMessage;
        this.cause = cause.isEmpty() ? "<null>" : cause;
        this.action = action.isEmpty() ? "<null>" : action;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getCause() {
        return cause;
    }

    public String getAction() {
        return action;
    }
}
