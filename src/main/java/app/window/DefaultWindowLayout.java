/*
 * Final leaf of the window layout chain that passes the WindowLayoutComponent and consumer
 * unchanged through ExtensionWindowLayout to BaseWindowLayout.
 */
package app.window;

import androidx.window.extensions.layout.WindowLayoutComponent;

import consumer.WindowLayoutConsumer;

public final class DefaultWindowLayout extends ExtensionWindowLayout {
  public DefaultWindowLayout(WindowLayoutComponent layoutComponent, WindowLayoutConsumer windowLayoutConsumer) {
    super(layoutComponent, windowLayoutConsumer);
  }
}
