package com.fendenor.rulesengine;

import org.kie.server.api.model.cases.CaseInstance;

/**
 * Returned by every BPMQuery operation, with what its server call answered; the fields it does not
 * fill stay null.
 */
public class BPMStatus {

    public Long processInstanceId = null;
    public String caseId = null;
    public CaseInstance caseInstance = null;

}
