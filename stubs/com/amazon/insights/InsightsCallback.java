// Stand-in for Amazon Insights' callback of an asynchronous request.
package com.amazon.insights;

public interface InsightsCallback<T> {
    void onComplete(T result);
}
