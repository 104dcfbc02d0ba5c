/*
 * Drives processes, cases and user tasks on a KIE server through the service clients fetched in
 * the constructor, and lists the server's containers. Each action method makes one or two server
 * calls and wraps what the call returns in a new BPMStatus. Actions whose call returns nothing
 * give back a BPMStatus with all fields null. Ids that arrive as strings are parsed to Long before
 * the call. No field changes after construction, so the methods may be called in any order.
 */
package com.fendenor.rulesengine;

import java.util.ArrayList;
import java.util.List;

import org.kie.server.api.model.KieContainerResource;
import org.kie.server.api.model.KieContainerResourceList;
import org.kie.server.api.model.ServiceResponse;
import org.kie.server.api.model.cases.CaseAdHocFragment;
import org.kie.server.api.model.definition.ProcessDefinition;
import org.kie.server.client.CaseServicesClient;
import org.kie.server.client.KieServicesClient;
import org.kie.server.client.ProcessServicesClient;
import org.kie.server.client.QueryServicesClient;
import org.kie.server.client.UserTaskServicesClient;

/**
 * Wraps the KIE process, case, user task and query service clients, all taken from one shared
 * KieServicesClient.
 */
public class BPMQuery
{
    private ProcessServicesClient bpmClient;
    private CaseServicesClient caseClient;
    private UserTaskServicesClient taskClient;
    private KieServicesClient kieServicesClient;

    public BPMQuery(KieServicesClient kieServicesClient)
    {
        this.kieServicesClient = kieServicesClient;
        // Looked up once here, so every call on this instance reuses the same service clients.
        bpmClient = kieServicesClient.getServicesClient(ProcessServicesClient.class);
        caseClient = kieServicesClient.getServicesClient(CaseServicesClient.class);
        taskClient = kieServicesClient.getServicesClient(UserTaskServicesClient.class);
    }


    /**
     * Prints the definitions in the container with id "rewards", page 0 with up to 1000 entries.
     * It then returns one BPMProcess per container the server reports, carrying only the container
     * id. It returns null when the server gives no container list.
     */
    public List<BPMProcess> listContainers()
    {
        System.out.println("== Listing Business Processes ==");
        // Fetched here on each call; the constructor keeps no query client.
        QueryServicesClient queryClient = kieServicesClient.getServicesClient(QueryServicesClient.class);
        List<ProcessDefinition> definitions = queryClient.findProcessesByContainerId("rewards", 0, 1000);
        for( ProcessDefinition def :definitions)
        {
            System.out.println(def.getName() + " - " + def.getId() + " v" + def.getVersion());
        }

        List<BPMProcess> listProcesses = null;

        ServiceResponse<KieContainerResourceList> serverResponse = kieServicesClient.listContainers();
        KieContainerResourceList containers = serverResponse.getResult();

        if (containers != null)
        {
            listProcesses = new ArrayList<>();

            for (KieContainerResource kieContainerResource : containers.getContainers())
            {
                BPMProcess process = new BPMProcess();
                process.containerId = kieContainerResource.getContainerId();

                listProcesses.add(process);
            }
        }

        return (listProcesses);
    }

    /**
     * Sends no process variables and returns the id the server assigns to the new instance in
     * processInstanceId.
     */
    public BPMStatus startNewProcessInstance(String containerId, String processId)
    {
        BPMStatus status = new BPMStatus();
        status.processInstanceId = bpmClient.startProcess(containerId, processId);

        return (status);
    }

    /**
     * processInstanceId must be a decimal number, or Long.valueOf throws NumberFormatException
     * before any server call. The signal carries no event data.
     */
    public BPMStatus signalProcessInstance(String containerId, String processInstanceId, String signalName)
    {
        BPMStatus status = new BPMStatus();
        bpmClient.signalProcessInstance(containerId, Long.valueOf(processInstanceId), signalName, null);

        return (status);
    }

    /**
     * Starts the case with no data and returns the id the server makes for it in caseId.
     */
    public BPMStatus startCase(String containerId, String caseDefId)
    {
        BPMStatus status = new BPMStatus();
        status.caseId = caseClient.startCase(containerId, caseDefId);

        return (status);
    }

    /**
     * The four flags choose which parts of the case instance the server includes; the instance
     * comes back in caseInstance.
     */
    public BPMStatus getCase(String containerId, String caseId, boolean withData, boolean withRoles, boolean withMilestones, boolean withStages)
    {
        BPMStatus status = new BPMStatus();
        status.caseInstance = caseClient.getCaseInstance(containerId, caseId, withData, withRoles, withMilestones, withStages);

        return (status);
    }

    public BPMStatus closeCase(String containerId, String caseId)
    {
        BPMStatus status = new BPMStatus();
        // Null is passed as the third argument, so no comment is sent with the close.
        caseClient.closeCaseInstance(containerId, caseId, null);

        return (status);
    }

    /**
     * When permanently is true the case instance is destroyed; otherwise it is cancelled.
     */
    public BPMStatus abortsCase(String containerId, String caseId, boolean permanently)
    {
        BPMStatus status = new BPMStatus();
        if (permanently)
        {
            caseClient.destroyCaseInstance(containerId, caseId);
        }
        else
        {
            caseClient.cancelCaseInstance(containerId, caseId);
        }

        return (status);
    }

    // Triggers the first ad-hoc fragment the server lists for the case; with none, nothing is triggered.
    public BPMStatus addStartToCase(String containerId, String caseId)
    {
        BPMStatus status = new BPMStatus();
        List<CaseAdHocFragment> fragments = caseClient.getAdHocFragments(containerId, caseId);
        if (!fragments.isEmpty())
        {
            caseClient.triggerAdHocFragment(containerId, caseId, fragments.get(0).getName(), null);
        }

        return (status);
    }

    /**
     * Maps each ActionTask to the matching UserTaskServicesClient call, made for the given user.
     * taskInstanceId is parsed as in signalProcessInstance. A null action makes the switch throw
     * NullPointerException. COMPLETE sends no output data.
     */
    public BPMStatus setTask(String containerId, String taskInstanceId, String user, ActionTask action)
    {
        BPMStatus status = new BPMStatus();
        Long taskId = Long.valueOf(taskInstanceId);
        switch (action) {
            case CLAIM:
                taskClient.claimTask(containerId, taskId, user);
                break;
            case START:
                taskClient.startTask(containerId, taskId, user);
                break;
            case STOP:
                taskClient.stopTask(containerId, taskId, user);
                break;
            case RELEASE:
                taskClient.releaseTask(containerId, taskId, user);
                break;
            case SUSPEND:
                taskClient.suspendTask(containerId, taskId, user);
                break;
            case RESUME:
                taskClient.resumeTask(containerId, taskId, user);
                break;
            case SKIP:
                taskClient.skipTask(containerId, taskId, user);
                break;
            case COMPLETE:
                taskClient.completeTask(containerId, taskId, user, null);
                break;
        }

        return (status);
    }

}
