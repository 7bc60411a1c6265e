package bluetooth.interfaces;

import java.util.List;

/**
 * Contract for one Bluetooth connection. Names passed to openDevice are meant to come from the
 * list getDevices returns, and writes go to the opened device's output stream. Both openDevice
 * overloads declare a checked Exception, so callers must handle a failed open. Only one event
 * listener is active at a time, through its getter and setter.
 */
public interface BluetoothManager {

  /**
   * Gets all previously paired devices
   *
   * @return a List of strings
   */
  List<String> getDevices();

  /**
   * Gets all previously paired devices
   * @param onSuccess a Runnable that executes when the devices are returned
   * @return a List of strings
   */
  List<String> getDevices(Runnable onSuccess);

  /**
   * Check whether Bluetooth is setup on the client machine.
   *
   * @return true if Bluetooth is set up
   */
  boolean isSetup();

  /**
   * Allows the user to pick a Bluetooth device from the list of devices from getDevices
   *
   * @return true if the device was opened
   */
  boolean openDevice(String deviceName) throws Exception;

  /**
   * Allows the user to pick a Bluetooth device from the list of devices from getDevices.
   * Performs onSuccess when complete
   *
   * @return true if the device was opened
   */
  boolean openDevice(String deviceName, Runnable onSuccess) throws Exception;

  /**
   * Detects if the device is open
   *
   * @return true if the device is open
   */
  boolean deviceIsOpen();

  /**
   * Closes the device connection
   *
   */
  void close();

  /**
   * Writes an int to the output stream
   *
   */
  void writeInt(int value);


  /**
   * Writes a line of text to the output stream
   *
   *
   */
  void writeString(String text);

  /**
   * This method will return current active Bluetooth event listener.
   *
   * @return current active event listener.
   */
  BluetoothEventListener getBluetoothEventListener();


  /**
   * This method will set up a new custom Bluetooth event listener as the active listener.
   */
  void setBluetoothEventListener(BluetoothEventListener eventListener);

  /**
   * Clean up the bluetooth connection
   */
  void cleanUp();
}
