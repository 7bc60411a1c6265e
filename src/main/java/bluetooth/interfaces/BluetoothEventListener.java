package bluetooth.interfaces;

/**
 * The interface BluetoothEventListener defines what all custom Bluetooth event listeners should
 * implement.
 *
 */
public interface BluetoothEventListener {
  /**
   * Receives incoming text. The manager holds a single listener, set and read through its own
   * accessors.
   */
  public void onValueUpdated(String textReceived);
}
