/*
 * Shared constants: the log tag written by the native modules and a fixed list of host names.
 */
package com.fensalio.config;

public final class WUContants {


    public static final String WU_LOG_TAG = "WU_RN";
    public static final String [] TRUSTED_DOMAINS = {"www.westernunion.com","wudispatcherp.westernunion.com","wudispatcherc.westernunion.com","wudispatcher.westernunion.com","partnernet.westernunion.com","www2.westernunion.com"};

}
