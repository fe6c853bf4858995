/*
 * Callback contract for EvHttpMamager; onCompleted fires before onSuccessful or onFailure.
 */
package com.lanverix.commonlib.http;

public interface EvHttpResponseListener<T> {

    void onSuccessful(T response);

    void onFailure(String exception);

    void onCompleted();

}
