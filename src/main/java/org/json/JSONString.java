/*
 * Lets a class supply its own JSON text through toJSONString.
 */
package org.json;

public interface JSONString
{
    public String toJSONString();
}
