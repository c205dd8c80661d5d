/*
 * Stand-in for the server's JMS ConnectionFactory (the EJB3 server is not in the repository).
 * The ActiveMQ factory the server stand-in binds as "ConnectionFactory": made again from its
 * naming Reference in the client, it trusts the value objects that trip ObjectMessages carry.
 */
package com.id.stubs.remote;

import java.util.List;

import org.apache.activemq.ActiveMQConnectionFactory;

public class TripTopicConnectionFactory extends ActiveMQConnectionFactory {
    public TripTopicConnectionFactory() {
        setTrustedPackages(List.of("com.id.common.valueobjects", "java.lang", "java.util", "java.sql"));
    }

    public TripTopicConnectionFactory(String brokerUrl) {
        this();
        setBrokerURL(brokerUrl);
    }
}
