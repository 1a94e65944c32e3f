package a.a.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash-reporting kit's entry point, which is not served by any registry. It
 * keeps the kits it is given and starts nothing: exceptions reach the log through
 * com.crash.report.ExceptionLogger.
 */
public class c {

    private static c instance;

    final Context context;
    final i[] kits;
    final boolean debuggable;

    c(Context context, i[] kits, boolean debuggable) {
        this.context = context;
        this.kits = kits;
        this.debuggable = debuggable;
    }

    /** Sets up the kit once; later calls keep the first instance. */
    public static synchronized c a(c kit) {
        if (instance == null) {
            instance = kit;
            Log.i("CrashReporting", "started with " + kit.kits.length + " kit(s)");
        }
        return instance;
    }

    /** Builder: the context, then the kits and the debug flag, then a() builds. */
    public static class a_2 {
        private final Context context;
        private i[] kits = new i[0];
        private boolean debuggable;

        public a_2(Context context) {
            this.context = context.getApplicationContext();
        }

        public a_2 a(i[] kits) {
            this.kits = kits;
            return this;
        }

        public a_2 a(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public c a() {
            return new c(context, kits, debuggable);
        }
    }
}
