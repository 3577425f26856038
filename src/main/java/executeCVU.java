/*
 * Runs groups of cluster verification checks against one node and writes their results as flat
 * text files in an output folder. The command-line arguments give the output folder, a starting
 * check ID, a software path, the node, a comma-separated list of check-set codes, a database
 * configuration, an upgrade flag, an exclude-file path, a comma-separated skip list and the
 * cluster home. For each code it gets a task list from the verification library and runs each
 * task. Each check that is not skipped, not already seen and not excluded gets its command output
 * and error text appended to per-check files, and one pipe-delimited line appended to CVU.out
 * under the next check ID. Finally the next unused ID is written to g_tr_index.txt, so a later run
 * can carry the numbering on.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import oracle.cluster.verification.ClusterVerification;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.NodeResultsUnavailableException;
import oracle.cluster.verification.OverallStatus;
import oracle.cluster.verification.ParamPreReqCRSInst;
import oracle.cluster.verification.ParamPreReqDBConfig;
import oracle.cluster.verification.ParamPreReqDBInst;
import oracle.cluster.verification.SubtasksNotCompleteException;
import oracle.cluster.verification.VerificationError;
import oracle.cluster.verification.VerificationException;
import oracle.cluster.verification.VerificationResult;
import oracle.cluster.verification.VerificationResultSet;
import oracle.cluster.verification.VerificationTask;
import oracle.cluster.verification.util.VerificationType;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.task.Task;
import oracle.ops.verification.framework.engine.task.TaskFactory;
import oracle.ops.verification.framework.engine.task.TaskFactoryException;
import oracle.ops.verification.framework.util.VerificationUtil;

public class executeCVU {
    /**
     * Needs at least ten arguments, and args[1] must parse as an int. Exceptions from creating the
     * verifier, from the framework setup check or from the fallback task lookup leave main
     * uncaught.
     */
    public static void main(String[] args) throws VerificationException, TaskFactoryException {
        String OutFolder = args[0];
        // When set to 1, the next pass of the task loop runs checkSoftwareHome instead of the
        // current task's verify. Only the pci fallback sets it.
        int sh = 0;
        int ess = 0;
        // Each check written to CVU.out uses one ID and advances the counter. Starting at 100 with
        // three reported checks, the checks get 100, 101 and 102, and 103 goes to g_tr_index.txt.
        int checkID = Integer.parseInt(args[1]);
        String softwarespath = args[2];
        String node = args[3];
        String preReqType = args[4];
        String dbConfig = args[5];
        String upgrade = args[6];
        String exfilePath = args[7];
        String skipchecks = args[8];
        String CRS_Home = args[9];

        String status = "";
        // This instance serves every task lookup and software home check below, and it is released
        // by cleanup at the end.
        ClusterVerification cvuObj = ClusterVerification.getInstance(OutFolder, CRS_Home);

        // A one-node array. Every task lookup uses it, and results are read back for this same
        // node.
        String[] parms = {node};


        // The result of this framework check is read only by the status test that follows.
        VerificationResultSet softwareHomeResult = cvuObj.checkFrameworkSetup(parms);

        // Each recognised code replaces this list. A code that matches no branch leaves the
        // previous code's list in place, and that list runs again. Its names are already in
        // check_names, so none of those checks is reported a second time.
        List tasks = new ArrayList();
        if (softwareHomeResult.getOverallStatus() != OverallStatus.SUCCESSFUL) {
        }

        // A negative limit keeps trailing empty strings. For example, "racci,pci," gives "racci",
        // "pci" and "", and the empty code matches no branch.
        String[] preReqTypes = preReqType.split(",",-2);
        // Entries are compared with check names after their spaces become underscores, so skip
        // entries must use underscores.
        String[] skipparms = skipchecks.split(",",-2);
        // Holds every normalised name already handled across all codes, so a check shared by two
        // sets is processed once.
        List<String> check_names = new ArrayList();
        List<String> exfile_names = new ArrayList();
        BufferedReader tabFile;

        try {
            File file = new File(exfilePath);
            // A missing exclude file means nothing is excluded. A read error is ignored, and lines
            // read before it are kept.
            if(file.exists()) {
                tabFile = new BufferedReader(new FileReader(exfilePath));
                String line;
                while((line = tabFile.readLine()) != null) {
                    // Matches the normalised check names; "Swap Size" becomes "Swap_Size".
                    line = line.replace(' ', '_');
                    exfile_names.add(line);
                }
                tabFile.close();
            }
        } catch (IOException e) {
        }

        // Codes run in the order given. Each is matched against the fixed codes below, and one
        // that matches none adds no new tasks.
        for (String preReqstr : preReqTypes) {

            try {
                if(preReqstr.equals("racdbi")) {
                    // The upgrade install option is set globally before the tasks are fetched.
                    // Nothing here resets it, so the codes that follow also run with it set.
                    if(upgrade.equals("1")) {
                        VerificationUtil.setVariableValue("INSTALL_OPTION", "UPGRADE");
                    }

                    tasks = cvuObj.getPreReqTasksForDBInst(parms, new ParamPreReqDBInst());
                }

                if (preReqstr.equals("racdbc")) {
                    tasks = cvuObj.getPreReqTasksForDBConfig(parms, new ParamPreReqDBConfig(dbConfig));
                }

                if (preReqstr.equals("racci")) {
                    if(upgrade.equals("1")) {
                        VerificationUtil.setVariableValue("INSTALL_OPTION", "UPGRADE");
                    }

                    tasks = cvuObj.getPreReqTasksForCRSInst(parms, new ParamPreReqCRSInst());
                }

                if (preReqstr.equals("sisii")) {
                    if(upgrade.equals("1")) {
                        VerificationUtil.setVariableValue("INSTALL_OPTION", "UPGRADE");
                    }

                    tasks = cvuObj.getPreReqTasksForSIDBInst();
                }

                if (preReqstr.equals("sisic")) {
                    if(upgrade.equals("1")) {
                        VerificationUtil.setVariableValue("INSTALL_OPTION", "UPGRADE");
                    }

                    tasks = cvuObj.getPreReqTasksForSIDBConfig(dbConfig);
                }

                if (preReqstr.equals("siorsii")) {
                    if(upgrade.equals("1")) {
                        VerificationUtil.setVariableValue("INSTALL_OPTION", "UPGRADE");
                    }

                    tasks = cvuObj.getPreReqTasksForSIHAInst();
                }

                // Builds one mutable list: the component software tasks, then the post-CRS-install
                // tasks.
                if (preReqstr.equals("pci")) {
                    tasks = new ArrayList();
                    VerificationType verificationType = VerificationType.COMPONENT_SOFTWARE;
                    tasks.addAll(Arrays.asList(TaskFactory.getInstance().getTaskList(verificationType, parms).toArray(new Task[0])));
                    verificationType = VerificationType.POSTREQ_CRS_INST;
                    tasks.addAll(Arrays.asList(TaskFactory.getInstance().getTaskList(verificationType, parms).toArray(new Task[0])));
                }

                if (preReqstr.equals("bpci")) {
                    VerificationType verificationType = VerificationType.BESTPRACTICE_POSTREQ_CRS_INST;
                    tasks = Arrays.asList(TaskFactory.getInstance().getTaskList(verificationType, parms).toArray(new Task[0]));
                }

                if (preReqstr.equals("pcir")) {
                    tasks = new ArrayList();
                    VerificationType verificationType = VerificationType.COMPONENT_SOFTWARE;
                    tasks.addAll(Arrays.asList(TaskFactory.getInstance().getTaskList(verificationType, parms).toArray(new Task[0])));
                    verificationType = VerificationType.POSTREQ_SI_HA_CONFIG;
                    tasks.addAll(Arrays.asList(TaskFactory.getInstance().getTaskList(verificationType, parms).toArray(new Task[0])));
                }

                if (preReqstr.equals("bpcir")) {
                    VerificationType verificationType = VerificationType.BESTPRACTICE_POSTREQ_SI_HA_CONFIG;
                    tasks = Arrays.asList(TaskFactory.getInstance().getTaskList(verificationType, parms).toArray(new Task[0]));
                }

                if (preReqstr.equals("pdc")) {
                    VerificationType verificationType = VerificationType.POSTREQ_DB_CONFIG;
                    tasks = Arrays.asList(TaskFactory.getInstance().getTaskList(verificationType, parms).toArray(new Task[0]));
                }

                if (preReqstr.equals("bpdc")) {
                    VerificationType verificationType = VerificationType.BESTPRACTICE_POSTREQ_DB_CONFIG;
                    tasks = Arrays.asList(TaskFactory.getInstance().getTaskList(verificationType, parms).toArray(new Task[0]));
                }
            } catch (TaskFactoryException e) {
                // If the pci lookup fails, only the component software tasks are fetched. The
                // first pass is switched to the software home check on softwarespath, and the
                // first task still supplies the name and description. A second lookup failure here
                // ends main.
                if (preReqstr.equals("pci")) {
                    VerificationType verificationType = VerificationType.COMPONENT_SOFTWARE;
                    tasks.addAll(Arrays.asList(TaskFactory.getInstance().getTaskList(verificationType, parms).toArray(new Task[0])));
                    // the first task is then checked through checkSoftwareHome
                    sh = 1;
                    ess = 1;
                } else {
                    // Any other code whose lookup fails is skipped, and its tasks do not run.
                    continue;
                }
            } catch (VerificationException e) {
                // Verification errors and class-loading or native-library failures skip the whole
                // code.
                continue;
            } catch (NoClassDefFoundError e) {
                continue;
            } catch (UnsatisfiedLinkError e) {
                continue;
            }

            Iterator taskIterator = tasks.iterator();

            // The sh test makes the first pass run the fallback software home check. Every pass
            // takes one task from the iterator.
            while(sh == 1 || taskIterator.hasNext()) {
                VerificationTask task = (VerificationTask)taskIterator.next();

                // These flags are reset for each task and record whether the check was excluded,
                // already seen or skipped.
                int excluded = 0;
                int duplicate = 0;
                int skip = 0;

                VerificationResultSet checkResult;
                List nodeResults;
                Iterator nameIterator;

                try {
                    if (sh == 1) {
                        sh = 0;
                        checkResult = cvuObj.checkSoftwareHome(parms, softwarespath, false);
                    } else {
                        checkResult = task.verify();
                    }

                    // The element name is cut at its first colon, so "Physical Memory:node1"
                    // becomes "Physical Memory". checkLabel keeps the spaces for the summary line,
                    // and checkout gets underscores for file names and matching.
                    String checkout = task.getElementName();
                    String checkdesc = task.getDescription();
                    String[] arr = checkout.split(":");
                    checkout = arr[0];
                    String checkLabel = checkout;

                    if (checkResult.getOverallStatus().toString() == "SUCCESSFUL") {
                        status = "PASS";
                    }
                    else if (checkResult.getOverallStatus().toString() == "VERIFICATION_FAILED" || checkResult.getOverallStatus().toString() == "OPERATION_FAILED") {
                        status = "FAIL";
                    }
                    else if(checkResult.getOverallStatus().toString() == "FATAL"){
                        status = "CRITICAL";
                    }
                    else if(checkResult.getOverallStatus().toString() == "WARNING"){
                        status = "WARNING";
                    }
                        else {
                        // Any status not matched above is reported as INFO.
                        status = "INFO";
                    }
                    checkout = checkout.replace(' ', '_');

                    // The whole skip list is scanned. A skipped check writes no files, uses no ID
                    // and is not added to check_names.
                    for (String skiprule : skipparms) {
                        if (skiprule.equals(checkout)) {
                            skip = 1;
                        }
                    }

                    if (skip != 1) {
                        nameIterator = check_names.iterator();

                        // A name seen earlier in this run, from any code, is dropped silently.
                        while(nameIterator.hasNext()) {
                            String checkName = (String)nameIterator.next();
                            if (checkName.trim().equals(checkout)) {
                                duplicate = 1;
                            }
                        }

                        if (duplicate != 1) {
                            // The name is recorded before the exclusion test, so a repeat of an
                            // excluded check is not logged to exfil.log again.
                            check_names.add(checkout);
                            nameIterator = exfile_names.iterator();

                            while(nameIterator.hasNext()) {
                                String excludedName = (String)nameIterator.next();
                                if (excludedName.trim().equals(checkout)) {
                                    excluded = 1;
                                }
                            }

                            if (excluded != 1) {
                                String category = "OS Check";
                                // If this is null, the next calls throw and the outer catch ends
                                // the check with no summary line. The check's name stays recorded,
                                // and its output file may already exist.
                                VerificationResult nodeResult = checkResult.getNodeResult(node);
                                // The cast exposes the command information set, which is not read
                                // through VerificationResult here.
                                Result pc_res = (Result)nodeResult;

                                // Per-check output is appended, so output from earlier runs stays
                                // in the file.
                                File outfil = new File(OutFolder + "/" + checkout + "_outfil.out");
                                if (!outfil.exists()) {
                                    outfil.createNewFile();
                                }

                                Vector commandInfo = pc_res.getCommandInfoSet();
                                String[] pc_res_str = (String[])commandInfo.toArray(new String[commandInfo.size()]);
                                FileWriter cvu = new FileWriter(outfil, true);

                                // Command lines are written one after another with no separator
                                // added.
                                for(int k = 0; k < pc_res_str.length; ++k) {
                                    cvu.write(pc_res_str[k]);
                                }

                                cvu.flush();
                                cvu.close();
                                // Each overall error appends its cause and action to the check's
                                // _rec.out file and its message to _outfil.out, with <BR> as the
                                // line break.
                                List errorList = checkResult.getErrors();
                                Iterator errorIterator = errorList.iterator();

                                while(errorIterator.hasNext()) {
                                    if (ess == 1) {
                                        ess = 0;
                                    }
                                    VerificationError error = (VerificationError)errorIterator.next();

                                    String cause = error.getCause();
                                    // A cause that is "<null>" once whitespace is removed, such as
                                    // " <null> \n", is written as "None". The same rule applies to
                                    // the action.
                                    if (cause.replaceAll("\\s+", "").equals("<null>")) {
                                        cause = "None";
                                    }

                                    String action = error.getAction();
                                    if (action.replaceAll("\\s+", "").equals("<null>")) {
                                        action = "None";
                                    }

                                    String crserror = error.getErrorMessage();
                                    File rec = new File(OutFolder + "/" + checkout + "_rec.out");
                                    if (!rec.exists()) {
                                        rec.createNewFile();
                                    }

                                    FileWriter rec1 = new FileWriter(rec, true);
                                    rec1.write("<BR>Cause:<BR>" + cause + "<BR><BR>Action:<BR>" + action + "<BR>");
                                    outfil = new File(OutFolder + "/" + checkout + "_outfil.out");
                                    if (!outfil.exists()) {
                                        outfil.createNewFile();
                                    }

                                    FileWriter outfilWriter = new FileWriter(outfil, true);
                                    outfilWriter.write("<BR>Error Message:<BR>" + crserror);
                                    outfilWriter.flush();
                                    outfilWriter.close();
                                    rec1.flush();
                                    rec1.close();
                                }

                                // Per-node errors are written in the same format after the overall
                                // errors, for every node that has results.
                                if (checkResult.hasNodeResults()) {
                                    nodeResults = checkResult.getNodeResults();
                                    if (nodeResults != null) {
                                        Iterator resultIterator = nodeResults.iterator();
                                        while(resultIterator.hasNext()) {
                                            VerificationResult resultEntry = (VerificationResult)resultIterator.next();
                                            List nodeErrors = resultEntry.getErrors();
                                            Iterator nodeErrorIterator = nodeErrors.iterator();

                                            while(nodeErrorIterator.hasNext()) {
                                                VerificationError verifyError = (VerificationError)nodeErrorIterator.next();
                                                String crserror = verifyError.getErrorMessage();
                                                String cause = verifyError.getCause();
                                                if (cause.replaceAll("\\s+", "").equals("<null>")) {
                                                    cause = "None";
                                                }

                                                String action = verifyError.getAction();
                                                if (action.replaceAll("\\s+", "").equals("<null>")) {
                                                    action = "None";
                                                }

                                                File rec = new File(OutFolder + "/" + checkout + "_rec.out");
                                                if (!rec.exists()) {
                                                    rec.createNewFile();
                                                }

                                                FileWriter rec1 = new FileWriter(rec, true);
                                                rec1.write("<BR>Cause:<BR>" + cause + "<BR><BR>Action:<BR>" + action + "<BR>");
                                                File outfil1 = new File(OutFolder + "/" + checkout + "_outfil.out");
                                                if (!outfil1.exists()) {
                                                    outfil1.createNewFile();
                                                }

                                                FileWriter outfilWriter = new FileWriter(outfil1, true);
                                                outfilWriter.write("<BR>Error Message:<BR>" + crserror);
                                                outfilWriter.flush();
                                                outfilWriter.close();
                                                rec1.flush();
                                                rec1.close();
                                            }
                                        }
                                    }
                                }

                                // The node name comes from the library's result rather than the
                                // argument.
                                String resultNode = nodeResult.getNode();
                                outfil = new File(OutFolder + "/CVU.out");
                                if(!outfil.exists()) {
                                    outfil.createNewFile();
                                }
                                cvu = new FileWriter(outfil, true);
                                // Writes one line per reported check, for example
                                // "GCHECKIDS100|PASS|OS Check|Physical Memory|node1|description".
                                // The category is always OS Check.
                                cvu.write("GCHECKIDS" + Integer.toString(checkID) + "|" + status + "|" + category + "|" + checkLabel + "|" + resultNode + "|" + checkdesc  + "\n");
                                // The ID advances only here, so skipped, duplicate, excluded and
                                // failed checks use no number.
                                ++checkID;
                                cvu.flush();
                                cvu.close();
                            } else {
                                // Excluded checks are only logged here and use no ID.
                                File exfil = new File(OutFolder + "/exfil.log");
                                if (!exfil.exists()) {
                                    exfil.createNewFile();
                                }
                                FileWriter exfilWriter = new FileWriter(exfil, true);
                                exfilWriter.write("Skipping " + checkLabel + " check on " + node + " because its in exclude file " + exfilePath + " \n");
                                exfilWriter.flush();
                                exfilWriter.close();
                            }
                        }
                    }
                } catch (SubtasksNotCompleteException e) {
                } catch (NodeResultsUnavailableException e) {
                } catch (IOException e) {
                } catch (InvalidPathException e) {
                } catch (NullPointerException e) {
                } catch (UnsatisfiedLinkError e) {
                } catch (NoClassDefFoundError e) {
                } catch(Exception e) {
                }
            }


        }
        // This overwrites the file with the next unused ID, for the next run to start from.
        try {
            File giti = new File(OutFolder + "/g_tr_index.txt");
            if (!giti.exists()) {
                giti.createNewFile();
            }
            FileWriter gitiwriter = new FileWriter(giti);
            gitiwriter.write(Integer.toString(checkID));
            gitiwriter.flush();
            gitiwriter.close();
        } catch (IOException e) {

        }
        try{
            // Errors from cleanup are ignored.
            cvuObj.cleanup();
        } catch (VerificationException ex){
        } catch (Throwable th) {}
        // Any run that gets this far exits with status 0, whatever the check results.
        System.exit(0);
    }
}
