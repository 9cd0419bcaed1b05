package com.tencent;

/**
 * Part of the stand-in for the Tencent IM SDK (see TIMManager).
 */
public enum TIMSNSSystemType {
    TIM_SNS_SYSTEM_ADD_FRIEND, TIM_SNS_SYSTEM_DEL_FRIEND, TIM_SNS_SYSTEM_ADD_BLACKLIST, TIM_SNS_SYSTEM_DEL_BLACKLIST
}
