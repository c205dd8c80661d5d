/*
 * Empty class whose main method builds one instance and discards it.
 */
package com.id.server.home;

public class PlaceHolder {
    public PlaceHolder() {

    }

    public static void main(String[] args) {
        PlaceHolder placeHolder = new PlaceHolder();
    }
}
