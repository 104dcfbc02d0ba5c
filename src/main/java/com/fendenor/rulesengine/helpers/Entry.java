package com.fendenor.rulesengine.helpers;

/**
 * One input of a DMN evaluation: a name and the value given for it.
 */
public class Entry
{
    private final String key;
    private final Object value;

    public Entry(String key, Object value)
    {
        this.key = key;
        this.value = value;
    }

    public String getKey()
    {
        return (key);
    }

    public Object getValue()
    {
        return (value);
    }
}
