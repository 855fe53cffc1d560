/*
 * Declares paired add and remove methods for trim-memory listeners, typed as
 * ConfigurationCallback.
 */
package app.lifecycle;

import callback.ConfigurationCallback;

public interface TrimMemorySource {
  public void addOnTrimMemoryListener(ConfigurationCallback listener);

  public void removeOnTrimMemoryListener(ConfigurationCallback listener);
}
