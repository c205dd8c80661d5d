/*
 * Stand-in for the ID server, an EJB3 container that is not in the repository.
 * Starts on one host (system property id.server.host, default localhost): JBoss naming on 1099
 * (RMI 1098), an ActiveMQ broker on 61616 with ConnectionFactory and topic/TripTopic, the session
 * beans bound as ids/<Bean>/remote proxies calling one RMI Invoker, and the report pages on 8080.
 * The admin user's password is the system property id.admin.password (default "admin").
 */
package com.id.stubs.server;

import com.id.common.CommonDefs;
import com.id.server.remote.AccountManagerEJB;
import com.id.server.remote.RateManagerEJB;
import com.id.server.remote.TripManagerEJB;
import com.id.server.remote.UserManagerEJB;
import com.id.stubs.remote.Invoker;
import com.id.stubs.remote.RemoteCall;
import com.id.stubs.remote.TripTopicConnectionFactory;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.ejb.EJBException;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQTopic;
import org.jnp.server.Main;
import org.jnp.server.NamingBeanImpl;

public class IdServer implements Invoker {
    /** Report pages under http://host:8080/ids/test/, by file name (e.g. "report.jsp"): register them here. */
    static final Map<String, HttpHandler> PAGES = new HashMap<>();

    /** Held here: RMI keeps only a weak reference to an exported object. */
    private static IdServer server;
    private final Map<String, Object> sessions = new HashMap<>();

    public static void main(String[] args) throws Exception {
        start(System.getProperty("id.server.host", "localhost"));
        System.out.println("ID server stand-in ready");
    }

    public static synchronized void start(String host) throws Exception {
        System.setProperty("java.rmi.server.hostname", host);
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
        System.setProperty(Context.URL_PKG_PREFIXES, "org.jboss.naming:org.jnp.interfaces");
        InetAddress address = InetAddress.getByName(host);

        NamingBeanImpl naming = new NamingBeanImpl();
        naming.start();
        Main jnp = new Main();
        jnp.setNamingInfo(naming);
        jnp.setBindAddress(host);
        jnp.setPort(1099);
        jnp.setRmiBindAddress(host);
        jnp.setRmiPort(1098);
        jnp.start();

        String brokerUrl = "tcp://" + host + ":61616";
        BrokerService broker = new BrokerService();
        broker.setBrokerName("id-" + host);
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector(brokerUrl);
        broker.start();
        TripTopicConnectionFactory factory = new TripTopicConnectionFactory(brokerUrl);
        Topic topic = new ActiveMQTopic("TripTopic");
        TopicConnection connection = factory.createTopicConnection();
        Store.topicSession = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
        Store.publisher = Store.topicSession.createPublisher(topic);

        server = new IdServer();
        server.sessions.put(CommonDefs.JNDI_TRIP_MGR_BEAN, new TripManagerSession());
        server.sessions.put(CommonDefs.JNDI_ACCT_MGR_BEAN, new AccountManagerSession());
        server.sessions.put(CommonDefs.JNDI_USER_MGR_BEAN, new UserManagerSession());
        server.sessions.put(CommonDefs.JNDI_RATE_MGR_BEAN, new RateManagerSession());
        Invoker stub = (Invoker) UnicastRemoteObject.exportObject(server, 0, null, port -> new ServerSocket(port, 50, address));

        InitialContext ctx = new InitialContext();
        ctx.bind("ConnectionFactory", factory);
        ctx.createSubcontext("topic").bind("TripTopic", topic);
        Context ids = ctx.createSubcontext("ids");
        bean(ids, stub, CommonDefs.JNDI_TRIP_MGR_BEAN, TripManagerEJB.class);
        bean(ids, stub, CommonDefs.JNDI_ACCT_MGR_BEAN, AccountManagerEJB.class);
        bean(ids, stub, CommonDefs.JNDI_USER_MGR_BEAN, UserManagerEJB.class);
        bean(ids, stub, CommonDefs.JNDI_RATE_MGR_BEAN, RateManagerEJB.class);

        HttpServer http = HttpServer.create(new InetSocketAddress(address, 8080), 0);
        http.createContext("/ids/test/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            HttpHandler page = PAGES.get(path.substring(path.lastIndexOf('/') + 1));
            if (page != null) {
                page.handle(exchange);
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        ReportPages.register();
        http.start();

        Store.seed(System.getProperty("id.admin.password", "admin"));
    }

    private static void bean(Context ids, Invoker stub, String name, Class<?> remote) throws Exception {
        Object proxy = Proxy.newProxyInstance(remote.getClassLoader(), new Class<?>[] {remote}, new RemoteCall(stub, name));
        ids.createSubcontext(name).bind("remote", proxy);
    }

    public Object invoke(String bean, String method, Class<?>[] types, Object[] args) {
        Method m;
        try {
            m = sessions.get(bean).getClass().getMethod(method, types);
        } catch (NoSuchMethodException e) {
            throw new EJBException("not in the stand-in: " + method);
        }
        try {
            // Every call from every client holds the lock on Store.class, so calls run one at a
            // time, whereas an EJB container runs calls on separate bean instances at the same
            // time.
            synchronized (Store.class) {
                return m.invoke(sessions.get(bean), args);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            cause.printStackTrace();
            // Any exception a bean method throws reaches the client as an EJBException carrying
            // only a message, whereas an EJB container passes a checked exception declared on the
            // business interface to the client unchanged.
            throw new EJBException(cause.getMessage() != null ? cause.getMessage() : cause.toString());
        } catch (IllegalAccessException e) {
            throw new EJBException(e.toString());
        }
    }
}
