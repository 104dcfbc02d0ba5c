package com.fendenor.rulesengine;

import java.util.ArrayList;
import java.util.List;

import org.kie.server.api.model.KieContainerResource;
import org.kie.server.api.model.KieContainerResourceList;
import org.kie.server.api.model.ServiceResponse;
import org.kie.server.api.model.definition.ProcessDefinition;
import org.kie.server.client.KieServicesClient;
import org.kie.server.client.ProcessServicesClient;
import org.kie.server.client.QueryServicesClient;

/**
 * Wraps the KIE process and query service clients, both taken from one shared KieServicesClient.
 */
public class BPMQuery
{
    private ProcessServicesClient bpmClient;
    private KieServicesClient kieServicesClient;

    public BPMQuery(KieServicesClient kieServicesClient)
    {
        this.kieServicesClient = kieServicesClient;
        // Looked up once here, so every call on this instance reuses the same process services
        // client.
        bpmClient = kieServicesClient.getServicesClient(ProcessServicesClient.class);
    }


    public List<BPMProcess> listContainers()
    {
        System.out.println("== Listing Business Processes ==");
        QueryServicesClient queryClient = kieServicesClient.getServicesClient(QueryServicesClient.class);
        // Only the first page of up to 1000 definitions from the "rewards" container is read. It
        // is printed to the console and does not affect the returned list.
        List<ProcessDefinition> findProcessesByContainerId = queryClient.findProcessesByContainerId("rewards", 0, 1000);
        for( ProcessDefinition def :findProcessesByContainerId)
        {
            System.out.println(def.getName() + " - " + def.getId() + " v" + def.getVersion());
        }

        // Stays null when the server returns no container list, so callers must tell null apart
        // from an empty list.
        List<BPMProcess> listProcesses = null;

        ServiceResponse<KieContainerResourceList> serverResponse = kieServicesClient.listContainers();
        KieContainerResourceList containers = serverResponse.getResult();

        if (containers != null)
        {
            listProcesses = new ArrayList<>();

            // One BPMProcess per container, in server order, carrying only the container id.
            for (KieContainerResource kieContainerResource : containers.getContainers())
            {
                BPMProcess rule = new BPMProcess();
                rule.containerId = kieContainerResource.getContainerId();
                kieContainerResource.getStatus();

                listProcesses.add(rule);
            }
        }

        return (listProcesses);
    }

    public BPMStatus startNewProcessInstance(String containerId, String processId)
    {
        BPMStatus status = new BPMStatus();
        
        

        return (status);
    }

    public BPMStatus signalProcessInstance(String containerId, String processInstanceId, String signalName)
    {
        BPMStatus status = new BPMStatus();
        
        

        return (status);
    }

    public BPMStatus startCase(String containerId, String caseDefId)
    {
        BPMStatus status = new BPMStatus();
        
        

        return (status);
    }

    public BPMStatus getCase(String containerId, String caseId, boolean withData, boolean withRoles, boolean withMilestones, boolean withStages)
    {
        BPMStatus status = new BPMStatus();
        
        
        return (status);
    }

    public BPMStatus closeCase(String containerId, String caseId)
    {
        BPMStatus status = new BPMStatus();
        
        
        return (status);
    }

    public BPMStatus abortsCase(String containerId, String caseId, boolean permanently)
    {
        BPMStatus status = new BPMStatus();
        
        
        return (status);
    }

    public BPMStatus addStartToCase(String containerId, String caseId)
    {
        BPMStatus status = new BPMStatus();
        
        
        return (status);
    }

    public BPMStatus setTask(String containerId, String taskInstanceId, String User, ActionTask action)
    {
        BPMStatus status = new BPMStatus();
        
        
        return (status);
    }

}
