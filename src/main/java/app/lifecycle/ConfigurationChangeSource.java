/*
 * Declares paired add and remove methods for ConfigurationCallback listeners on configuration
 * changes.
 */
package app.lifecycle;

import callback.ConfigurationCallback;

public interface ConfigurationChangeSource {
  public void addOnConfigurationChangedListener(ConfigurationCallback listener);

  public void removeOnConfigurationChangedListener(ConfigurationCallback listener);
}
