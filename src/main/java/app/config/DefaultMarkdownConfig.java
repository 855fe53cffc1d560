/*
 * Final concrete BaseMarkdownConfig that passes all three constructor arguments straight to the
 * base class.
 */
package app.config;

public final class DefaultMarkdownConfig extends BaseMarkdownConfig {
  public DefaultMarkdownConfig(int startDay, boolean endDay, boolean selected) {
    super(startDay, endDay, selected);
  }
}
