/*
 * Interface with one method that returns principal details as a raw Map.
 */
package com.id.server.remote;

import java.util.Map;

public interface SecurityManagerEJB {

    public Map getPrincipalDetails();


}
