/* Stand-in for the Oracle CVU class VerificationException, written from how executeCVU calls it. */
package oracle.cluster.verification;

public class VerificationException extends Exception {
    public VerificationException(String message) {
        super(message);
    }
}
