/* Stand-in for the Oracle CVU interface VerificationTask, written from how executeCVU calls it. */
package oracle.cluster.verification;

public interface VerificationTask {
    String getElementName();

    String getDescription();

    VerificationResultSet verify() throws SubtasksNotCompleteException;
}
