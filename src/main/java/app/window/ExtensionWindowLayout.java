/*
 * Non-final pass-through layer that forwards the WindowLayoutComponent and WindowLayoutConsumer to
 * BaseWindowLayout and adds no behaviour of its own.
 */
package app.window;

import androidx.window.extensions.layout.WindowLayoutComponent;

import consumer.WindowLayoutConsumer;

public class ExtensionWindowLayout extends BaseWindowLayout {
  public ExtensionWindowLayout(WindowLayoutComponent layoutComponent, WindowLayoutConsumer windowLayoutConsumer) {
    super(layoutComponent, windowLayoutConsumer);
  }
}
