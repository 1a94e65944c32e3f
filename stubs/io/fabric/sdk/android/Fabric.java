package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric, the crash-reporting SDK's entry point, which is not served by any registry.
 * It keeps the kits it is given and starts nothing: exceptions reach the log through
 * com.crashlytics.android.Crashlytics.
 */
public class Fabric {

    private static Fabric instance;

    final Context context;
    final Kit[] kits;
    final boolean debuggable;

    Fabric(Context context, Kit[] kits, boolean debuggable) {
        this.context = context;
        this.kits = kits;
        this.debuggable = debuggable;
    }

    /** Sets up Fabric once; later calls keep the first instance. */
    public static synchronized Fabric with(Fabric fabric) {
        if (instance == null) {
            instance = fabric;
            Log.i("Fabric", "started with " + fabric.kits.length + " kit(s)");
        }
        return instance;
    }

    /** Builder: the context, then the kits and the debug flag, then build(). */
    public static class Builder {
        private final Context context;
        private Kit[] kits = new Kit[0];
        private boolean debuggable;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(context, kits, debuggable);
        }
    }
}
