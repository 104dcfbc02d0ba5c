package com.fendenor.rulesengine;

/**
 * The actions that BPMQuery.setTask carries out on one task as one user.
 */
public enum ActionTask
{
    CLAIM, START, STOP, RELEASE, SUSPEND, RESUME, SKIP, COMPLETE;
}
