/* Stand-in for the Oracle CVU class ClusterVerification, written from how executeCVU calls it:
   runs the checks of <CRS home>/cv/checks.txt on this machine, as the node it is asked about. */
package oracle.cluster.verification;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.List;

import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.engine.task.TaskFactory;
import oracle.ops.verification.framework.engine.task.TaskFactoryException;
import oracle.ops.verification.framework.util.VerificationUtil;

public class ClusterVerification {
    public static ClusterVerification getInstance(String outFolder, String crsHome) {
        TaskFactory.checksFile = new File(crsHome, "cv/checks.txt");
        return new ClusterVerification();
    }

    public VerificationResultSet checkFrameworkSetup(String[] nodes) {
        ResultSet resultSet = new ResultSet();
        for (String node : nodes) {
            OverallStatus status = TaskFactory.checksFile.canRead() ? OverallStatus.SUCCESSFUL : OverallStatus.VERIFICATION_FAILED;
            Result result = new Result(node, status);
            result.getCommandInfoSet().add("Checked that " + TaskFactory.checksFile + " can be read<BR>");
            resultSet.getNodeResults().add(result);
        }
        return resultSet;
    }

    public List getPreReqTasksForDBInst(String[] nodes, ParamPreReqDBInst param) throws VerificationException {
        return getTasks("PREREQ_DB_INST", nodes, null);
    }

    public List getPreReqTasksForDBConfig(String[] nodes, ParamPreReqDBConfig param) throws VerificationException {
        return getTasks("PREREQ_DB_CONFIG", nodes, param.dbConfig);
    }

    public List getPreReqTasksForCRSInst(String[] nodes, ParamPreReqCRSInst param) throws VerificationException {
        return getTasks("PREREQ_CRS_INST", nodes, null);
    }

    public List getPreReqTasksForSIDBInst() throws VerificationException {
        return getTasks("PREREQ_SI_DB_INST", localNode(), null);
    }

    public List getPreReqTasksForSIDBConfig(String dbConfig) throws VerificationException {
        return getTasks("PREREQ_SI_DB_CONFIG", localNode(), dbConfig);
    }

    public List getPreReqTasksForSIHAInst() throws VerificationException {
        return getTasks("PREREQ_SI_HA_INST", localNode(), null);
    }

    public VerificationResultSet checkSoftwareHome(String[] nodes, String path, boolean flag) throws InvalidPathException {
        File home = new File(path);
        if (!home.isDirectory()) {
            throw new InvalidPathException(path + " is not a directory");
        }
        ResultSet resultSet = new ResultSet();
        checkFile(home, resultSet.getErrors());
        OverallStatus status = resultSet.getErrors().isEmpty() ? OverallStatus.SUCCESSFUL : OverallStatus.VERIFICATION_FAILED;
        for (String node : nodes) {
            Result result = new Result(node, status);
            result.getCommandInfoSet().add("Checked that every file under " + path + " can be read<BR>");
            resultSet.getNodeResults().add(result);
        }
        return resultSet;
    }

    public void cleanup() throws VerificationException {
        VerificationUtil.getVariables().clear();
    }

    private static List getTasks(String stage, String[] nodes, String dbConfig) throws VerificationException {
        try {
            return TaskFactory.getInstance().getTaskList(stage, nodes, dbConfig);
        } catch (TaskFactoryException e) {
            throw new VerificationException(e.getMessage());
        }
    }

    private static String[] localNode() throws VerificationException {
        try {
            return new String[] {InetAddress.getLocalHost().getHostName()};
        } catch (UnknownHostException e) {
            throw new VerificationException(e.getMessage());
        }
    }

    // a file that cannot be read, such as a dangling link, is an error; links are not followed into
    private static void checkFile(File file, List<VerificationError> errors) {
        if (!file.canRead()) {
            errors.add(new VerificationError("File " + file + " cannot be read", "", ""));
        } else if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
            for (File child : file.listFiles()) {
                checkFile(child, errors);
            }
        }
    }
}
