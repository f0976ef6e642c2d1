/*
 * Holds the parts of an upload token: a request id, the bucket name, the assumed role, temporary
 * credentials and callback parameters. Nested classes group the role fields and the credential
 * fields. Each nested class is serializable, like the outer class, so the whole object can be
 * serialized.
 */
package com.peltebex.schedule.baserooter.manager.aliyunoss.bean;

import java.io.Serializable;
import java.util.Map;

public class AliUpTokenData implements Serializable {
    public String RequestId;
    public String bucket;
    public AssumedRoleUserBean AssumedRoleUser;
    public CredentialsBean Credentials;
    /**
     * Callback parameters are kept as a map from string keys to string values.
     */
    public Map<String, String> callback_param ;

    /**
     * Temporary access key pair with its security token and expiration, all kept as strings.
     */
    public static class CredentialsBean implements Serializable {
        public String SecurityToken;
        public String Expiration;
        public String AccessKeySecret;
        public String AccessKeyId;
    }

    public static class AssumedRoleUserBean implements Serializable {
        public String Arn;
        public String AssumedRoleId;
    }
    public static class CallbackParamBean implements Serializable {
        public String callbackUrl;
        public String callbackBodyType;
        public String callbackBody;
    }
}
