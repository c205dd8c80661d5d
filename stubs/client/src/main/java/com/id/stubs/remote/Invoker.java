/*
 * Stand-in for the EJB3 container's remote call path (the server is not in the repository).
 * The one RMI object of the server stand-in (stubs/server): runs a session bean's method by name.
 */
package com.id.stubs.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Invoker extends Remote {
    Object invoke(String bean, String method, Class<?>[] types, Object[] args) throws RemoteException;
}
