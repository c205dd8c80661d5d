/*
 * Stand-in for the EJB3 container's client proxy (the server is not in the repository).
 * Handler of the java.lang.reflect.Proxy bound as ids/<Bean>/remote: sends each call of a
 * com.id.server.remote.*ManagerEJB method to the server stand-in's Invoker.
 */
package com.id.stubs.remote;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class RemoteCall implements InvocationHandler, Serializable {
    private final Invoker invoker;
    private final String bean;

    public RemoteCall(Invoker invoker, String bean) {
        this.invoker = invoker;
        this.bean = bean;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class)
            return method.invoke(this, args);
        try {
            return invoker.invoke(bean, method.getName(), method.getParameterTypes(), args);
        } catch (RemoteException e) {
            throw new EJBException(e.getMessage());
        }
    }
}
