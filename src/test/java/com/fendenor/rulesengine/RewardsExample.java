package com.fendenor.rulesengine;

/**
 * The README's example of a caller: lists the DMN models, then evaluates the rewards model with
 * two inputs. It lives with the tests, so it stays out of the library's jar.
 */
public class RewardsExample
{
    public static void main(String[] args)
    {
        for (DMNRule rule : TemnRulesEngine.forDMN().listContainers())
        {
            System.out.println(rule.containerId + " " + rule.nameSpace + " " + rule.modelName + " " + rule.input);
        }

        DMNQuery query = TemnRulesEngine.forDMN().forContainerId("rewards").forNameSpace("https://fendenor.com/rewards").forModelName("Rewards");
        for (DMNDecision decision : query.tag("Amount", 100).tag("Tier", "gold").evaluate())
        {
            System.out.println("result: " + decision.result + ", error: " + decision.hasError + ", messages: " + decision.message);
        }
    }
}
