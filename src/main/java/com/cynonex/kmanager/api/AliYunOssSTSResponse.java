/*
 * Response model for a request that returns temporary storage credentials. The status fields come
 * from EvBaseResponse, and the nested DataBean carries the security token, the access key pair,
 * the expiration, the endpoint, the bucket and the host.
 */
package com.cynonex.kmanager.api;

import com.google.gson.annotations.SerializedName;
import com.lanverix.commonlib.http.EvBaseResponse;

public class AliYunOssSTSResponse extends EvBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean{

        @SerializedName("SecurityToken")
        private String SecurityToken;

        @SerializedName("AccessKeyId")
        private String AccessKeyId;

        @SerializedName("AccessKeySecret")
        private String AccessKeySecret;

        /**
         * Expiration is kept as the raw string from the response; nothing here parses it.
         */
        @SerializedName("Expiration")
        private String Expiration;

        @SerializedName("endpoint")
        private String endpoint;

        @SerializedName("bucket")
        private String bucket;

        @SerializedName("host")
        private String host;

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String securityToken) {
            SecurityToken = securityToken;
        }

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            AccessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            AccessKeySecret = accessKeySecret;
        }

        public String getExpiration() {
            return Expiration;
        }

        public void setExpiration(String expiration) {
            Expiration = expiration;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        /**
         * Prints every field, including the token and the secret, under a label that names the
         * outer class rather than DataBean.
         */
        @Override
        public String toString() {
            return "AliYunOssSTSResponse {" +
                    "SecurityToken='" + SecurityToken + '\'' +
                    ", AccessKeyId='" + AccessKeyId + '\'' +
                    ", AccessKeySecret='" + AccessKeySecret + '\'' +
                    ", Expiration='" + Expiration + '\'' +
                    ", endpoint='" + endpoint + '\'' +
                    ", bucket='" + bucket + '\'' +
                    ", host='" + host + '\'' +
                    '}';
        }
    }

}
