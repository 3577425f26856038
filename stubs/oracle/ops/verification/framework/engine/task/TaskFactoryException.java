/* Stand-in for the Oracle CVU class TaskFactoryException, written from how executeCVU calls it. */
package oracle.ops.verification.framework.engine.task;

public class TaskFactoryException extends Exception {
    public TaskFactoryException(String message) {
        super(message);
    }
}
