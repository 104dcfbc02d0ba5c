/*
 * Text form of one decision's result and messages, plus its error flag.
 */
package com.fendenor.rulesengine;

public class DMNDecision
{
    public String result;
    public String message;
    public boolean hasError;
}
