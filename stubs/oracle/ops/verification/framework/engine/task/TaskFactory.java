/* Stand-in for the Oracle CVU class TaskFactory, written from how executeCVU calls it:
   makes the tasks of a stage from its lines in <CRS home>/cv/checks.txt,
   STAGE|Name: detail|description|command|cause|action (the command may hold |). */
package oracle.ops.verification.framework.engine.task;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.cluster.verification.util.VerificationType;

public class TaskFactory {
    private static TaskFactory instance = new TaskFactory();

    // set by ClusterVerification.getInstance from the CRS home
    public static File checksFile;

    public static TaskFactory getInstance() {
        return instance;
    }

    public List getTaskList(VerificationType type, String[] nodes) throws TaskFactoryException {
        return getTaskList(type.toString(), nodes, null);
    }

    public List getTaskList(String stage, String[] nodes, String dbConfig) throws TaskFactoryException {
        List<Task> tasks = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(checksFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\\|", -1);
                if (fields.length >= 6 && fields[0].equals(stage)) {
                    String command = String.join("|", Arrays.copyOfRange(fields, 3, fields.length - 2));
                    tasks.add(new Task(fields[1], fields[2], command, fields[fields.length - 2], fields[fields.length - 1], nodes, dbConfig));
                }
            }
        } catch (IOException e) {
            throw new TaskFactoryException("Cannot read " + checksFile + ": " + e.getMessage());
        }
        if (tasks.isEmpty()) {
            throw new TaskFactoryException("No checks of stage " + stage + " in " + checksFile);
        }
        return tasks;
    }
}
