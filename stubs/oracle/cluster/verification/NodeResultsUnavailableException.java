/* Stand-in for the Oracle CVU class NodeResultsUnavailableException, written from how executeCVU calls it. */
package oracle.cluster.verification;

public class NodeResultsUnavailableException extends VerificationException {
    public NodeResultsUnavailableException(String message) {
        super(message);
    }
}
