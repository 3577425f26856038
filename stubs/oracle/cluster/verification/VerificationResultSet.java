/* Stand-in for the Oracle CVU interface VerificationResultSet, written from how executeCVU calls it. */
package oracle.cluster.verification;

import java.util.List;

public interface VerificationResultSet {
    OverallStatus getOverallStatus();

    VerificationResult getNodeResult(String node) throws NodeResultsUnavailableException;

    List getErrors();

    boolean hasNodeResults();

    List getNodeResults();
}
