package com.fendenor.rulesengine;

/**
 * Returned by every BPMQuery operation; it declares no fields.
 */
public class BPMStatus {
}
