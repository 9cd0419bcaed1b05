package com.evvenix.bean;

/**
 * Base of list answers shown by a list fragment.
 */
public abstract class ListBean extends BaseBean {
}
