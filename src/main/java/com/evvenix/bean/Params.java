package com.evvenix.bean;

/**
 * Extra values a dialog hands to its button listener.
 */
public class Params {
}
