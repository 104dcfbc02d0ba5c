/*
 * Names one server container by its id, as BPMQuery.listContainers returns them.
 */
package com.fendenor.rulesengine;

public class BPMProcess {

    public String containerId = null;

}
