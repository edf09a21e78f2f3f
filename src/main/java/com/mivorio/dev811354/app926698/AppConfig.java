/*
 * Gives access to the build's configuration id, which is read from the context's resources on
 * every call, so a Context is required.
 */
package com.mivorio.dev811354.app926698;

import android.content.Context;

public final class AppConfig {
    private AppConfig() {
    }

    /** The configuration this build was made with (integer resource config_id). */
    public static int getConfigId(Context context) {
        return context.getResources().getInteger(R.integer.config_id);
    }
}
