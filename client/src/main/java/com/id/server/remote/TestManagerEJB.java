/*
 * Interface with one method that creates test data for a reseller and account.
 */
package com.id.server.remote;

public interface TestManagerEJB {

    public void createTestData(String resellerId, String accountId);

}
