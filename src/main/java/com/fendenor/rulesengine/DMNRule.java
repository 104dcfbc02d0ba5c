/*
 * One DMN model on the server: where it lives, and its input names with their types.
 */
package com.fendenor.rulesengine;

import java.util.HashMap;
import java.util.Map;

public class DMNRule {

    public String nameSpace = null;
    public String containerId = null;
    public String modelName = null;
    public Map<String, String> input = new HashMap<>();

}
