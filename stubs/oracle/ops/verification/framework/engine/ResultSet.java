/* Stand-in for the Oracle CVU class ResultSet, written from how executeCVU calls it:
   the results of one check, one a node, and the errors of the check as a whole. */
package oracle.ops.verification.framework.engine;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.verification.NodeResultsUnavailableException;
import oracle.cluster.verification.OverallStatus;
import oracle.cluster.verification.VerificationError;
import oracle.cluster.verification.VerificationResult;
import oracle.cluster.verification.VerificationResultSet;

public class ResultSet implements VerificationResultSet {
    private List<VerificationError> errors = new ArrayList<>();
    private List<Result> nodeResults = new ArrayList<>();

    public OverallStatus getOverallStatus() {
        OverallStatus worst = OverallStatus.SUCCESSFUL;
        for (Result nodeResult : nodeResults) {
            if (nodeResult.status.compareTo(worst) > 0) {
                worst = nodeResult.status;
            }
        }
        return worst;
    }

    public VerificationResult getNodeResult(String node) throws NodeResultsUnavailableException {
        for (Result nodeResult : nodeResults) {
            if (nodeResult.getNode().equals(node)) {
                return nodeResult;
            }
        }
        throw new NodeResultsUnavailableException("No result for node " + node);
    }

    public List<VerificationError> getErrors() {
        return errors;
    }

    public boolean hasNodeResults() {
        return !nodeResults.isEmpty();
    }

    public List<Result> getNodeResults() {
        return nodeResults;
    }
}
