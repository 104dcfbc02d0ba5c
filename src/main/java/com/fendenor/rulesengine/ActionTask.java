package com.fendenor.rulesengine;

/**
 * With no constants declared, null is the only value a caller can pass.
 */
public enum ActionTask
{
    ;
}
