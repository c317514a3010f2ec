// Stand-in for Amazon Insights' credentials: the application key and the private key.
package com.amazon.insights;

public class InsightsCredentials {
    final String applicationKey, privateKey;

    InsightsCredentials(String applicationKey, String privateKey) {
        this.applicationKey = applicationKey;
        this.privateKey = privateKey;
    }
}
