/*
 * Six mutable boolean switches, each false until set.
 */
package app.json;

public final class ToggleSet {
    public boolean autoRefresh;
    public boolean cacheEnabled;
    public boolean debug;
    public boolean logging;
    public boolean strictMode;
    public boolean verbose;
}
