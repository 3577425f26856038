/* Stand-in for the Oracle CVU class InvalidPathException, written from how executeCVU calls it. */
package oracle.cluster.verification;

public class InvalidPathException extends VerificationException {
    public InvalidPathException(String message) {
        super(message);
    }
}
