/*
 * Empty public class with no fields or methods.
 */
package com.evvenix.module.sns.tim.database;

public class Placeholder {

}
