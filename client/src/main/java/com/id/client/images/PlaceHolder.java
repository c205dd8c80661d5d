package com.id.client.images;

/**
 * Empty marker class for the images package.
 */
public class PlaceHolder {
}
