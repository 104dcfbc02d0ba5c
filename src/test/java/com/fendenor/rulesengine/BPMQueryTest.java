/*
 * Exercises BPMQuery against a running KIE Server and checks each operation's effect through
 * separate KIE clients, not through BPMQuery itself. The process test starts an instance, moves
 * its first user task from Ready through Reserved and InProgress to Completed, then signals the
 * instance. The case tests start a case, read it back, add a fragment, then close or abort it.
 * Within each test the steps depend on call order.
 */
package com.fendenor.rulesengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendenor.rulesengine.helpers.Constants;

import java.util.List;

import org.junit.Test;
import org.kie.server.api.exception.KieServicesException;
import org.kie.server.api.model.cases.CaseInstance;
import org.kie.server.client.CaseServicesClient;
import org.kie.server.client.KieServicesClient;
import org.kie.server.client.KieServicesFactory;
import org.kie.server.client.ProcessServicesClient;
import org.kie.server.client.UserTaskServicesClient;

/**
 * Runs against the KIE Server started by stubs/kie-server/kie-server.sh, container rewards. Reads
 * what each operation did with a client of its own.
 */
public class BPMQueryTest
{
    /**
     * Built once when the class loads from the URL, user and password system properties, so those
     * must be set first; TASKS and CASES come from this same client.
     */
    private static final KieServicesClient SERVER = KieServicesFactory.newKieServicesClient(KieServicesFactory.newRestConfiguration(
        System.getProperty(Constants.KEY_PROP_DMN_SERVER_URL), System.getProperty(Constants.KEY_PROP_DMN_USER), System.getProperty(Constants.KEY_PROP_DMN_PASSWORD)));
    private static final UserTaskServicesClient TASKS = SERVER.getServicesClient(UserTaskServicesClient.class);
    private static final CaseServicesClient CASES = SERVER.getServicesClient(CaseServicesClient.class);

    /**
     * JUnit makes a new test instance for each method, so each test gets its own BPMQuery.
     */
    private final BPMQuery bpm = TemnRulesEngine.forBPM();

    @Test
    public void listContainersGivesAnEntryForRewards()
    {
        assertTrue(bpm.listContainers().stream().anyMatch(p -> "rewards".equals(p.containerId)));
    }

    @Test
    public void aProcessRunsThroughItsTaskAndItsSignal()
    {
        Long id = bpm.startNewProcessInstance("rewards", "rewards.claim").processInstanceId;
        // Takes the first of at most ten tasks of the new instance (page 0, size 10), so the
        // process must have a task right after it starts.
        Long taskId = TASKS.findTasksByStatusByProcessInstanceId(id, null, 0, 10).get(0).getId();
        assertEquals("Ready", TASKS.getTaskInstance("rewards", taskId).getStatus());

        // Each transition is asserted before the next, so a failure shows at the step that caused
        // it.
        bpm.setTask("rewards", taskId.toString(), "kieserver", ActionTask.CLAIM);
        assertEquals("Reserved", TASKS.getTaskInstance("rewards", taskId).getStatus());
        bpm.setTask("rewards", taskId.toString(), "kieserver", ActionTask.START);
        assertEquals("InProgress", TASKS.getTaskInstance("rewards", taskId).getStatus());
        bpm.setTask("rewards", taskId.toString(), "kieserver", ActionTask.COMPLETE);
        assertEquals("Completed", TASKS.getTaskInstance("rewards", taskId).getStatus());

        bpm.signalProcessInstance("rewards", id.toString(), "paid");
        // The test expects state 2 once the instance has taken the paid signal.
        assertEquals(Integer.valueOf(2), SERVER.getServicesClient(ProcessServicesClient.class).getProcessInstance("rewards", id).getState());
    }

    @Test(expected = KieServicesException.class)
    public void signallingInAnUnknownContainerFails()
    {
        bpm.signalProcessInstance("unknown", "1", "paid");
    }

    @Test
    public void aCaseStartsTakesItsFragmentAndCloses()
    {
        String caseId = bpm.startCase("rewards", "rewards.case").caseId;
        // The case id is the assertion message, so a wrong prefix shows the id that came back.
        assertTrue(caseId, caseId.startsWith("RW-"));

        CaseInstance instance = bpm.getCase("rewards", caseId, true, true, true, true).caseInstance;
        assertEquals(caseId, instance.getCaseId());
        assertEquals(Integer.valueOf(1), instance.getCaseStatus());
        assertEquals("owner", instance.getRoleAssignments().get(0).getName());

        bpm.addStartToCase("rewards", caseId);
        assertEquals("Assess", CASES.findCaseTasksAssignedAsPotentialOwner(caseId, "kieserver", 0, 10).get(0).getName());

        bpm.closeCase("rewards", caseId);
        assertEquals(Integer.valueOf(2), CASES.getCaseInstance("rewards", caseId).getCaseStatus());
    }

    @Test
    public void abortingACaseLeavesItNoLongerOpen()
    {
        // Covers both values of permanently, each on a freshly started case, so the first abort
        // cannot affect the second.
        for (boolean permanently : new boolean[] {false, true})
        {
            String caseId = bpm.startCase("rewards", "rewards.case").caseId;
            bpm.abortsCase("rewards", caseId, permanently);

            // Only the first 100 open cases are read, and the aborted case must not be among them.
            List<CaseInstance> open = CASES.getCaseInstancesByContainer("rewards", List.of("open"), 0, 100);
            assertTrue(open.stream().noneMatch(c -> caseId.equals(c.getCaseId())));
        }
    }
}
