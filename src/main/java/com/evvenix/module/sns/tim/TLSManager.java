/*
 * Holds the shared TLSService instance and the last user identifier it reports, both in static
 * fields that init sets. Each init call fetches both again; the instance field keeps only the
 * context.
 */
package com.evvenix.module.sns.tim;

import android.content.Context;

import com.tencent.tls.service.TLSService;

public class TLSManager {

    private static final String TAG = TLSManager.class.getSimpleName();

    Context context;

    public static TLSService tlsService;

    public static String lastUserIdentifier = null;

    static int accountType = 2052;

    static int countryCode = 86;

    static boolean initialized = false;

    public synchronized boolean init(Context context) {
        this.context = context;
        initTls();
        return true;
    }

    private void initTls() {
        tlsService = TLSService.getInstance();
        lastUserIdentifier = tlsService.getLastUserIdentifier();
    }

    public static final String COUNTRY_PREFIX = "86-";

}
