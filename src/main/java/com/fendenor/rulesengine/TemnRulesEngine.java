/*
 * Builds one KieServicesClient from system properties, held in a static instance, and hands it to
 * each new DMNQuery or BPMQuery. The instance is created on the first forDMN or forBPM call, so
 * the properties are read at that moment and later changes to them have no effect. Every query
 * after that shares the same client.
 */
package com.fendenor.rulesengine;

import com.fendenor.rulesengine.helpers.Constants;

import org.kie.server.api.marshalling.MarshallingFormat;
import org.kie.server.client.KieServicesClient;
import org.kie.server.client.KieServicesConfiguration;
import org.kie.server.client.KieServicesFactory;

public class TemnRulesEngine
{

    private static TemnRulesEngine INSTANCE = null;
    /**
     * These properties are read once, when the instance is built; the Constants defaults apply
     * when a property is unset.
     */
    private final String urlServer = System.getProperty(Constants.KEY_PROP_DMN_SERVER_URL,Constants.DEFAULT_PROP_DMN_SERVER_URL) ;
    private final String userServer = System.getProperty(Constants.KEY_PROP_DMN_USER,Constants.DEFAULT_PROP_DMN_USER) ;
    private final String passwordServer = System.getProperty(Constants.KEY_PROP_DMN_PASSWORD,Constants.DEFAULT_PROP_DMN_PASSWORD) ;
    private final String marshallingFormat = System.getProperty(Constants.KEY_PROP_DMN_MARSHALLING_FORMAT,Constants.DEFAULT_PROP_DMN_MARSHALLING_FORMAT) ;
    private final KieServicesConfiguration conf;
    private final KieServicesClient kieServicesClient;

    protected KieServicesClient getKieServicesClient() {
        return kieServicesClient;
    }

    private TemnRulesEngine() {
        conf = KieServicesFactory.newRestConfiguration(urlServer,userServer,passwordServer );
        // XML selects XStream and JAXB selects JAXB; any other value, including the JSON default,
        // selects JSON. The match is case-sensitive, so xml gives JSON.
        switch (marshallingFormat) {
            case "XML":
                conf.setMarshallingFormat(MarshallingFormat.XSTREAM);
                break;
            case "JAXB":
                conf.setMarshallingFormat(MarshallingFormat.JAXB);
                break;
            default:
                conf.setMarshallingFormat(MarshallingFormat.JSON);
        }
        kieServicesClient = KieServicesFactory.newKieServicesClient(conf);

    }

    private static boolean isInitiated()
    {
        return INSTANCE != null;
    }

    private static void reset()
    {
        if (INSTANCE != null)
        {
            INSTANCE = null;
        }
        INSTANCE = new TemnRulesEngine();
    }

    private static TemnRulesEngine getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new TemnRulesEngine();
        }

        return (INSTANCE);
    }


    /**
     * Creates the shared instance if needed, then returns a fresh DMNQuery with its own empty tag
     * list over the shared client.
     */
    public static DMNQuery forDMN()
    {
        if ( ! isInitiated() ) {
            /** initialize if it's null **/
            INSTANCE = new TemnRulesEngine();
        }

        return new DMNQuery(INSTANCE.kieServicesClient);
    }

    public static BPMQuery forBPM()
    {
        if (!isInitiated()) {
            /** initialize if it's null **/
            INSTANCE = new TemnRulesEngine();
        }

        return new BPMQuery(INSTANCE.kieServicesClient);
    }
}
