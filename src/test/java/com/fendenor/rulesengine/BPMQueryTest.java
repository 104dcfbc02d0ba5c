package com.fendenor.rulesengine;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Runs against the KIE Server started by stubs/kie-server/kie-server.sh, container rewards.
 */
public class BPMQueryTest
{
    @Test
    public void listContainersGivesAnEntryForRewards()
    {
        assertTrue(TemnRulesEngine.forBPM().listContainers().stream().anyMatch(p -> "rewards".equals(p.containerId)));
    }
}
