/*
 * Wraps a DMNResult so that evaluate can read its decision results as a list.
 */
package com.fendenor.rulesengine;

import java.util.List;

import org.kie.dmn.api.core.DMNDecisionResult;
import org.kie.dmn.api.core.DMNResult;

public class DMNResults {

    private DMNResult result;

    public DMNResults(DMNResult result) {
        this.result = result;
    }

    public List<DMNDecisionResult> getDecision() {
        return result.getDecisionResults();
    }

}
