package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/**
 * Yes/no answer of a user operation; the code says whether it was done.
 */
public class BooleanBean extends BaseBean {
}
