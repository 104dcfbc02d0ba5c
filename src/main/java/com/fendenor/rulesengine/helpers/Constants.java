/*
 * Holds the system property keys that TemnRulesEngine reads for the server address, credentials
 * and marshalling format, together with the default used for each one when it is unset, plus
 * separator and quote strings.
 */
package com.fendenor.rulesengine.helpers;

public class Constants {

    public static final String KEY_PROP_DMN_USER = "temn.rules.engine.user";
    public static final String DEFAULT_PROP_DMN_USER = "";

    public static final String KEY_PROP_DMN_PASSWORD = "temn.rules.engine.password";
    public static final String DEFAULT_PROP_DMN_PASSWORD = "";

    public static final String KEY_PROP_DMN_SERVER_URL = "temn.rules.engine.url.host";
    public static final String DEFAULT_PROP_DMN_SERVER_URL = "";

    public static final String KEY_PROP_DMN_MARSHALLING_FORMAT = "temn.rules.engine.marshalling.format";
    /**
     * Any value other than XML or JAXB also ends in JSON.
     */
    public static final String DEFAULT_PROP_DMN_MARSHALLING_FORMAT = "JSON";

    public static final String VALUE_TAG_SEPERATOR = ",";
    public static final String DOUBLE_QUOTE = "\"";
    public static final String SINGLE_QUOTE = "'";

    public static final String CODE_SEP = "-";
}
