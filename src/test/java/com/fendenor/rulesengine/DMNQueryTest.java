/*
 * Checks DMNQuery against a running KIE Server. listContainers must report the rewards model with
 * its typed inputs and leave out a container whose model lookup fails. evaluate must compute both
 * the gold and the silver branch, and a missing input must come back as a decision flagged with an
 * error, not as an exception.
 */
package com.fendenor.rulesengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Runs against the KIE Server started by stubs/kie-server/kie-server.sh, container rewards.
 */
public class DMNQueryTest
{
    /**
     * Builds a fresh query on each call, so inputs tagged in one test never reach another.
     */
    private static DMNQuery rewards()
    {
        return (TemnRulesEngine.forDMN().forContainerId("rewards").forNameSpace("https://fendenor.com/rewards").forModelName("Rewards"));
    }

    @Test
    public void listContainersGivesTheModelWithItsTypedInputs()
    {
        List<DMNRule> rules = TemnRulesEngine.forDMN().listContainers();
        DMNRule rule = rules.stream().filter(r -> "rewards".equals(r.containerId)).findFirst().get();

        assertEquals("https://fendenor.com/rewards", rule.nameSpace);
        assertEquals("Rewards", rule.modelName);
        assertEquals(Map.of("Amount", "number", "Tier", "string"), rule.input);
        // no-dmn has no default KieBase, so the server fails its model lookup: it is skipped.
        assertTrue(rules.stream().noneMatch(r -> "no-dmn".equals(r.containerId)));
    }

    @Test
    public void evaluateComputesEachBranchAndClearsTheInputs()
    {
        DMNQuery query = rewards();

        List<DMNDecision> gold = query.tag("Amount", 100).tag("Tier", "gold").evaluate();
        assertEquals("200", gold.get(0).result);
        assertFalse(gold.get(0).hasError);
        // evaluate empties the context, which lets the same query be tagged again for silver
        // without gold's Tier left over.
        assertTrue(query.getContext().isEmpty());

        assertEquals("100", query.tag("Amount", 100).tag("Tier", "silver").evaluate().get(0).result);
    }

    @Test
    public void evaluateWithoutARequiredInputGivesAnError()
    {
        // Tier is left out on purpose; the failure arrives as hasError with a message.
        DMNDecision decision = rewards().tag("Amount", 100).evaluate().get(0);

        assertTrue(decision.hasError);
        assertNotNull(decision.message);
    }
}
