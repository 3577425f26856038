/* Stand-in for the Oracle CVU class Result, written from how executeCVU calls it:
   the result of one check on one node. */
package oracle.ops.verification.framework.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.cluster.verification.OverallStatus;
import oracle.cluster.verification.VerificationError;
import oracle.cluster.verification.VerificationResult;

public class Result implements VerificationResult {
    private String node;
    OverallStatus status;
    private List<VerificationError> errors = new ArrayList<>();
    private Vector<String> commandInfo = new Vector<>();

    public Result(String node, OverallStatus status) {
        this.node = node;
        this.status = status;
    }

    public String getNode() {
        return node;
    }

    public List<VerificationError> getErrors() {
        return errors;
    }

    public Vector<String> getCommandInfoSet() {
        return commandInfo;
    }
}
