/* Stand-in for the Oracle CVU class SubtasksNotCompleteException, written from how executeCVU calls it. */
package oracle.cluster.verification;

public class SubtasksNotCompleteException extends VerificationException {
    public SubtasksNotCompleteException(String message) {
        super(message);
    }
}
