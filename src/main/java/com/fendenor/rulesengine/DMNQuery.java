/*
 * Builds and runs DMN evaluations on the KIE server and lists the DMN models it hosts. A caller
 * picks the target with forContainerId, forNameSpace and forModelName, or the matching setters,
 * and adds inputs with tag. evaluate then sends all inputs in one context and turns each decision
 * result into a DMNDecision. The tag list is shared by tag, getContext and evaluate. evaluate
 * empties that list afterwards, so inputs must be tagged again before each evaluation, while the
 * target fields stay set.
 */
package com.fendenor.rulesengine;

import com.fendenor.rulesengine.helpers.Entry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.kie.dmn.api.core.DMNContext;
import org.kie.dmn.api.core.DMNDecisionResult;
import org.kie.dmn.api.core.DMNResult;
import org.kie.server.api.exception.KieServicesException;
import org.kie.server.api.model.KieContainerResource;
import org.kie.server.api.model.KieContainerResourceList;
import org.kie.server.api.model.ServiceResponse;
import org.kie.server.api.model.dmn.DMNInputDataInfo;
import org.kie.server.api.model.dmn.DMNModelInfo;
import org.kie.server.api.model.dmn.DMNModelInfoList;
import org.kie.server.client.DMNServicesClient;
import org.kie.server.client.KieServicesClient;

public class DMNQuery
{

    private DMNServicesClient dmnClient;
    private KieServicesClient kieServicesClient;
    /**
     * These three fields give the target of evaluate; any left unset is passed to the server as
     * null.
     */
    private String nameSpace = null;
    private String containerId = null;
    private String modelName = null;

    /**
     * Inputs for the next evaluate, in the order tagged; evaluate replaces the list with an empty
     * one.
     */
    private ArrayList<Entry> tags;

    public DMNQuery(KieServicesClient kieServicesClient)
    {

        this.kieServicesClient = kieServicesClient;
        dmnClient = kieServicesClient.getServicesClient(DMNServicesClient.class);
        tags = new ArrayList<Entry>();
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public DMNQuery forNameSpace(String nameSpace)
    {
        this.nameSpace = nameSpace;
        return (this);
    }

    public DMNQuery forContainerId(String containerId)
    {
        this.containerId = containerId;
        return (this);
    }

    public DMNQuery forModelName(String modelName)
    {
        this.modelName = modelName;
        return (this);
    }

    public String getNameSpace()
    {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace)
    {
        this.nameSpace = nameSpace;
    }

    public String getContainerId()
    {
        return containerId;
    }

    public void setContainerId(String containerId)
    {
        this.containerId = containerId;
    }

    public String getModelName()
    {
        return modelName;
    }

    /**
     * Tagging the same name twice keeps both entries, and both are set into the context in that
     * order.
     */
    public DMNQuery tag(String tagName, Object tagValue)
    {
        Entry item = new Entry(tagName, tagValue);

        tags.add(item);

        return (this);
    }

    /**
     * Returns the live list, not a copy, so changes made through it reach the next evaluate.
     */
    public ArrayList<Entry> getContext()
    {
        return tags;
    }

    /**
     * Returns null if the server gives no container list. Otherwise each model of each container
     * becomes one DMNRule; a container whose models the server can't give is skipped.
     */
    public List<DMNRule> listContainers()
    {
        List<DMNRule> listRules = null;

        ServiceResponse<KieContainerResourceList> serverResponse = kieServicesClient.listContainers();
        KieContainerResourceList containers = serverResponse.getResult();

        if (containers != null)
        {
            listRules = new ArrayList<>();

            for (KieContainerResource kieContainerResource : containers.getContainers())
            {
                DMNRule rule = null;

                ServiceResponse<DMNModelInfoList> listModels = null;
                try
                {
                    listModels = dmnClient.getModels(kieContainerResource.getContainerId());
                }
                catch (KieServicesException e)
                {
                    // The server fails the lookup for a container without DMN models, e.g. one
                    // with no default KieBase: that container is skipped.
                }
                // listModels stays null when the lookup threw, and that is how such a container
                // gets skipped.
                if (listModels != null && listModels.getResult() != null)
                {
                    DMNModelInfoList listResults = listModels.getResult();

                    List<DMNModelInfo> listInfo = listResults.getModels();

                    for (int i = 0; i < listInfo.size(); i++)
                    {
                        DMNModelInfo model = listInfo.get(i);

                        // Each model gives its own DMNRule, so a container with three models adds
                        // three rules with the same containerId.
                        rule = new DMNRule();

                        rule.containerId = kieContainerResource.getContainerId();
                        rule.nameSpace = model.getNamespace();
                        rule.modelName = model.getName();

                        // list input variables and their types
                        Collection<DMNInputDataInfo> inputs = model.getInputs();
                        Iterator<DMNInputDataInfo> iterator = inputs.iterator();
                        while(iterator.hasNext()) {
                            DMNInputDataInfo idi = iterator.next();
                            if(idi.getTypeRef() != null) {
                                // Stores the local part of the input's type reference, such as
                                // number, or an empty string when the input has no type. A
                                // repeated input name keeps the last type.
                                rule.input.put(idi.getName(), idi.getTypeRef().getLocalPart());
                            }else{
                                rule.input.put(idi.getName(), "");
                            }
                        }


                        listRules.add(rule);

                    }
                }
            }
        }

        return (listRules);
    }


    /**
     * Returns null when the server gives no DMNResult, else one DMNDecision per decision result in
     * the server's order. The tag list is cleared in both cases.
     */
    public List<DMNDecision> evaluate()
    {
        List<DMNDecision> listDecision = null;

        DMNContext dmnContext = dmnClient.newContext();

        for (Entry entry : getContext())
        {
            dmnContext.set(entry.getKey(), entry.getValue());
        }

        ServiceResponse<DMNResult> serverResp = dmnClient.evaluateAll(getContainerId(),  getNameSpace(), getModelName(), dmnContext);

        DMNResult dmnResult = serverResp.getResult();
        if (dmnResult != null)
        {

            listDecision = new ArrayList<>();
            for (DMNDecisionResult dr : new DMNResults(dmnResult).getDecision())
            {

                DMNDecision decision = new DMNDecision();
                if(dr.getResult() != null ) {
                    decision.result = dr.getResult().toString();
                    // A map result prints like {a=1, b=2}, and cutting the first and last
                    // characters leaves a=1, b=2. Other results keep their toString form.
                    if(decision.result.startsWith("{")) decision.result = decision.result.substring(1, decision.result.length()-1);
                }

                if(dr.getMessages() != null) {
                    decision.message = dr.getMessages().toString();
                    // The message list prints like [m1, m2], and its brackets are cut the same
                    // way, leaving m1, m2.
                    if(decision.message.startsWith("[")) decision.message = decision.message.substring(1, decision.message.length()-1);
                }
                decision.hasError = dr.hasErrors();

                listDecision.add(decision);
            }

        }

        tags = new ArrayList<Entry>();

        return (listDecision);
    }





}
