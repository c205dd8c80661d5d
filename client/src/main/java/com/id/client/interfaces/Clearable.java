/*
 * Contract for a component whose contents can be cleared and that can take focus.
 */
package com.id.client.interfaces;

public interface Clearable {
    public void clear();

    public void focus();
}
