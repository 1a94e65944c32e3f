package a.a.a.a;

/**
 * Stand-in for the crash-reporting kit's plug-in type (not served): what the entry point
 * c is handed.
 */
public interface i {
}
