/*
 * Talks to a paired device over a JSR-82 serial stream. getDevices fills a name-to-address map
 * from the adapter's pre-known devices, and openDevice looks names up in that map, so getDevices
 * must run first. Opening starts a thread that passes each received text line to the current event
 * listener, while writeInt and writeString send on the same connection. close and cleanUp shut the
 * streams and clear the connection, which is what deviceIsOpen checks.
 */
package bluetooth;

import bluetooth.interfaces.*;
import java.io.*;
import java.util.*;
import javax.bluetooth.*;
import javax.microedition.io.*;

/** BluetoothManager on BlueCove's JSR-82 API. */
public class BlueCoveBluetoothManager implements BluetoothManager {

  /**
   * Insertion order keeps the returned list in retrieveDevices order; a repeated friendly name
   * overwrites the earlier address.
   */
  private final Map<String, String> addresses = new LinkedHashMap<>();
  private BluetoothEventListener eventListener;
  private StreamConnection connection;
  private InputStream input;
  private PrintStream output;

  public List<String> getDevices() {
    // Cleared first so names from an earlier lookup that are no longer known can't be opened.
    addresses.clear();
    try {
      RemoteDevice[] devices =
          LocalDevice.getLocalDevice().getDiscoveryAgent().retrieveDevices(DiscoveryAgent.PREKNOWN);
      // retrieveDevices may return null when no devices are known, which leaves the list empty.
      if (devices != null) {
        for (RemoteDevice device : devices) {
          addresses.put(device.getFriendlyName(false), device.getBluetoothAddress());
        }
      }
    } catch (IOException e) {
      // no adapter
    }
    return new ArrayList<>(addresses.keySet());
  }

  public List<String> getDevices(Runnable onSuccess) {
    List<String> devices = getDevices();
    // Runs even when the list is empty or no adapter was found.
    onSuccess.run();
    return devices;
  }

  public boolean isSetup() {
    return LocalDevice.isPowerOn();
  }

  public boolean openDevice(String deviceName) throws Exception {
    // An unknown name returns false and leaves any existing connection untouched.
    String address = addresses.get(deviceName);
    if (address == null) {
      return false;
    }
    connection = (StreamConnection) Connector.open("btspp://" + address + ":1");
    input = connection.openInputStream();
    output = new PrintStream(connection.openOutputStream(), true);
    Scanner scanner = new Scanner(input);
    // The reader loop ends once the scanner reaches end of stream.
    new Thread(() -> {
      while (scanner.hasNextLine()) {
        eventListener.onValueUpdated(scanner.nextLine());
      }
    }).start();
    return true;
  }

  public boolean openDevice(String deviceName, Runnable onSuccess) throws Exception {
    boolean opened = openDevice(deviceName);
    if (opened) {
      onSuccess.run();
    }
    return opened;
  }

  public boolean deviceIsOpen() {
    return connection != null;
  }

  public void close() {
    try {
      if (connection != null) {
        input.close();
        output.close();
        connection.close();
      }
    } catch (IOException e) {
      // closed
    }
    // Cleared even if a close threw, so deviceIsOpen then reports false.
    connection = null;
  }

  public void writeInt(int value) {
    // Sends only the low eight bits, so 321 goes out as 65; the flush pushes the single byte out
    // at once.
    output.write(value);
    output.flush();
  }

  public void writeString(String text) {
    // The line end lets the remote side read a whole line, and autoflush sends it at once.
    output.println(text);
  }

  public BluetoothEventListener getBluetoothEventListener() {
    return eventListener;
  }

  public void setBluetoothEventListener(BluetoothEventListener eventListener) {
    this.eventListener = eventListener;
  }

  public void cleanUp() {
    close();
  }
}
