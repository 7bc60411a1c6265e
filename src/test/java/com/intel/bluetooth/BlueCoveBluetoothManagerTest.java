/*
 * Checks the manager against emulated BlueCove stacks: a second stack on another thread runs an
 * echo service, publishes its address through the queue, then copies every received byte back. The
 * main thread registers that address as a known device, opens it by name, sends a byte and a line,
 * and expects the echo via the listener on the same queue.
 */
package com.intel.bluetooth;

import static org.junit.Assert.*;

import bluetooth.BlueCoveBluetoothManager;
import java.util.*;
import java.util.concurrent.*;
import javax.bluetooth.*;
import javax.microedition.io.*;
import org.junit.Test;

/** Holds a stand-in device: an echo service on a second emulated adapter. */
public class BlueCoveBluetoothManagerTest {

  @Test(timeout = 20000)
  public void talksToPairedEchoDevice() throws Exception {
    // Makes each emulator stack started here separate per thread.
    EmulatorTestsHelper.useThreadLocalEmulator();
    var queue = new LinkedBlockingQueue<String>();
    EmulatorTestsHelper.runNewEmulatorStack(() -> {
      try {
        var service = (StreamConnectionNotifier) Connector.open("btspp://localhost:1101");
        // Published before acceptAndOpen blocks, so the main thread's take doesn't wait for a
        // client.
        queue.put(LocalDevice.getLocalDevice().getBluetoothAddress());
        var link = service.acceptAndOpen();
        link.openInputStream().transferTo(link.openOutputStream());
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    RemoteDeviceHelper.createRemoteDevice(BlueCoveImpl.instance().getBluetoothStack(),
        RemoteDeviceHelper.getAddress(queue.take()), "HC-05", true);
    var manager = new BlueCoveBluetoothManager();
    // The queue is empty again after the address was taken, so its next item is the first echoed
    // line.
    manager.setBluetoothEventListener(queue::add);
    assertTrue(manager.isSetup());
    assertEquals(List.of("HC-05"), manager.getDevices());
    assertFalse(manager.openDevice("HC-06"));
    assertTrue(manager.openDevice("HC-05"));
    manager.writeInt('>');
    manager.writeString("hello");
    // writeInt adds no line end, so '>' and "hello" arrive as one line.
    assertEquals(">hello", queue.take());
    manager.cleanUp();
    assertFalse(manager.deviceIsOpen());
  }
}
