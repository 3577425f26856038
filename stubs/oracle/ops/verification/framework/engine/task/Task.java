/* Stand-in for the Oracle CVU class Task, written from how executeCVU calls it:
   one check of <CRS home>/cv/checks.txt, whose command runs with sh -c once a node. */
package oracle.ops.verification.framework.engine.task;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import oracle.cluster.verification.OverallStatus;
import oracle.cluster.verification.SubtasksNotCompleteException;
import oracle.cluster.verification.VerificationError;
import oracle.cluster.verification.VerificationResultSet;
import oracle.cluster.verification.VerificationTask;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.util.VerificationUtil;

public class Task implements VerificationTask {
    // the status that each exit code of a command gives; any other code gives UNKNOWN
    private static final OverallStatus[] EXIT_STATUS = {OverallStatus.SUCCESSFUL, OverallStatus.VERIFICATION_FAILED,
        OverallStatus.WARNING, OverallStatus.FATAL, OverallStatus.OPERATION_FAILED};

    private String name;
    private String description;
    private String command;
    private String cause;
    private String action;
    private String[] nodes;
    private String dbConfig;

    Task(String name, String description, String command, String cause, String action, String[] nodes, String dbConfig) {
        this.name = name;
        this.description = description;
        this.command = command;
        this.cause = cause;
        this.action = action;
        this.nodes = nodes;
        this.dbConfig = dbConfig;
    }

    public String getElementName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public VerificationResultSet verify() throws SubtasksNotCompleteException {
        ResultSet resultSet = new ResultSet();
        for (String node : nodes) {
            ProcessBuilder builder = new ProcessBuilder("sh", "-c", command);
            Map<String, String> environment = builder.environment();
            environment.putAll(VerificationUtil.getVariables());
            if (dbConfig != null) {
                environment.put("DB_CONFIG", dbConfig);
            }
            try {
                Process process = builder.start();
                List<String> lines = process.inputReader().lines().collect(Collectors.toList());
                String errorOutput = new String(process.getErrorStream().readAllBytes()).trim();
                int exitCode = process.waitFor();
                Result result = new Result(node, exitCode < EXIT_STATUS.length ? EXIT_STATUS[exitCode] : OverallStatus.UNKNOWN);
                result.getCommandInfoSet().add(command + "<BR>");
                for (String line : lines) {
                    result.getCommandInfoSet().add(line + "<BR>");
                }
                if (exitCode != 0) {
                    result.getErrors().add(new VerificationError(errorOutput, cause, action));
                }
                resultSet.getNodeResults().add(result);
            } catch (IOException | InterruptedException e) {
                throw new SubtasksNotCompleteException("Check " + name + " did not complete on " + node + ": " + e);
            }
        }
        return resultSet;
    }
}
