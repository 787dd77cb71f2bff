// Stand-in for the SmartMarker, the BLE golf marker the app pairs with, in this project: the
// device's side of the radio, on Robolectric's Bluetooth shadows. It advertises its name from its
// address with a signal strength, accepts a GATT link, offers the Nordic UART service (RX write,
// TX notify with its CCCD) and Device Information with the firmware revision, sends status and
// event packets on TX and keeps every packet the phone writes to RX. The firmware command (0x0A)
// three times drops the link, and it advertises again from the same address in its update mode.
// It runs on the phone's main looper, so its timing is the phone's simulated time.
package com.weldano.smartgolf.marker;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.UUID;

public class Marker {
    public static final String NAME = "SmartMarker";
    /** The name it advertises in its update mode (the Nordic bootloader's), taking no UART link. */
    private static final String UPDATE_NAME = "DfuTarg";
    public static final UUID UART_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID FIRMWARE_REVISION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");

    /** Event codes, byte 2 of an event packet. */
    public static final int CLIP_ON = 0, CLIP_OFF = 1, SHAKE_Z = 11, POWER_OFF = 255;

    /**
     * Every marker advertises at the same instants of the phone's clock, each this often, so one
     * scan pass hears all the markers in range before the app's main thread looks at the results.
     */
    static final long ADVERTISING_INTERVAL = 100;
    /** From the phone's connect request to the link being up. */
    static final long LINK_TIME = 50;

    /** Android hands scan results to the app on a Bluetooth thread, not on the main thread. */
    private static final ExecutorService RADIO = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "BluetoothRadio");
        thread.setDaemon(true);
        return thread;
    });

    public final String address;
    public final int rssi;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothGattService uart = new BluetoothGattService(UART_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattService info = new BluetoothGattService(DEVICE_INFORMATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX,
            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(TX,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private final BluetoothGattCharacteristic firmware = new BluetoothGattCharacteristic(FIRMWARE_REVISION,
            BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
    private final List<byte[]> received = new ArrayList<>();
    private final Runnable statusTask = this::periodicStatus;

    private boolean on;
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private boolean notifying;
    private int battery = 80;
    private int millivolts = 2760;
    private long statusPeriod;
    private int updateCommands;
    private boolean updating;

    /** A marker, switched off, at this address ("AA:BB:CC:DD:EE:01") heard with this RSSI (dBm). */
    public Marker(String address, int rssi) {
        this.address = address;
        this.rssi = rssi;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::linkRequested);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        uart.addCharacteristic(rx);
        uart.addCharacteristic(tx);
        info.addCharacteristic(firmware);
        firmware("1.0.0");
    }

    /** Switches on: advertises while it has no link, and accepts links. */
    public Marker powerOn() {
        if (!on) {
            on = true;
            advertise();
            if (statusPeriod > 0) {
                handler.postDelayed(statusTask, statusPeriod);
            }
        }
        return this;
    }

    /** Sends the power-off event and switches off: no more packets, advertising or new links. */
    public void powerOff() {
        event(POWER_OFF);
        on = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** The firmware revision that Device Information shows. */
    public Marker firmware(String revision) {
        firmware.setValue(revision.getBytes(StandardCharsets.US_ASCII));
        return this;
    }

    /** The battery the next status packets report. */
    public Marker battery(int percent, int millivolts) {
        this.battery = percent;
        this.millivolts = millivolts;
        return this;
    }

    /** Sends a status packet every so many milliseconds while linked with notifications on. */
    public Marker statusEvery(long millis) {
        statusPeriod = millis;
        handler.removeCallbacks(statusTask);
        if (on) {
            handler.postDelayed(statusTask, millis);
        }
        return this;
    }

    /** Status packet: [0] 0, [6] battery %, [14-15] millivolts big-endian; false if not sent. */
    public boolean status() {
        byte[] packet = new byte[20];
        packet[6] = (byte) battery;
        packet[14] = (byte) (millivolts >> 8);
        packet[15] = (byte) millivolts;
        return send(packet);
    }

    /** Event packet: [0] 1, [2] the event code; false if not sent. */
    public boolean event(int code) {
        byte[] packet = new byte[20];
        packet[0] = 1;
        packet[2] = (byte) code;
        return send(packet);
    }

    /** Notifies a packet on TX, when linked and the phone has turned notifications on. */
    public boolean send(byte[] packet) {
        if (!on || !linked() || !notifying) {
            return false;
        }
        tx.setValue(packet.clone());
        phone.onCharacteristicChanged(gatt, tx, packet.clone());
        return true;
    }

    /** Whether a phone holds a GATT link to this marker. */
    public boolean linked() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** Every packet the phone wrote to RX while linked, oldest first. */
    public List<byte[]> received() {
        return new ArrayList<>(received);
    }

    /** Whether the phone is running an LE scan. */
    public static boolean phoneScanning() {
        return scanners().length > 0;
    }

    private static BluetoothAdapter.LeScanCallback[] scanners() {
        // The scan runs on the app's own thread, which may change the set while it is copied.
        while (true) {
            try {
                return shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()
                        .toArray(new BluetoothAdapter.LeScanCallback[0]);
            } catch (ConcurrentModificationException e) {
                Thread.yield();
            }
        }
    }

    private void advertise() {
        long now = SystemClock.uptimeMillis();
        handler.postAtTime(this::advertisement, now - now % ADVERTISING_INTERVAL + ADVERTISING_INTERVAL);
    }

    private void advertisement() {
        BluetoothAdapter.LeScanCallback[] scanners = scanners();
        if (!linked() && scanners.length > 0) {
            byte[] name = (updating ? UPDATE_NAME : NAME).getBytes(StandardCharsets.US_ASCII);
            byte[] record = new byte[5 + name.length];
            record[0] = 2;  // flags: LE general discoverable, no BR/EDR
            record[1] = 0x01;
            record[2] = 0x06;
            record[3] = (byte) (name.length + 1);  // complete local name
            record[4] = 0x09;
            System.arraycopy(name, 0, record, 5, name.length);
            try {
                RADIO.submit(() -> {
                    for (BluetoothAdapter.LeScanCallback scanner : scanners) {
                        scanner.onLeScan(device, rssi, record);
                    }
                }).get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        advertise();
    }

    /** Reboots into its update mode: the link drops and it advertises under its update name. */
    private void updateMode() {
        updating = true;
        shadowOf(device).setName(UPDATE_NAME);
        shadowOf(gatt).notifyDisconnection(address);
    }

    private void periodicStatus() {
        status();
        handler.postDelayed(statusTask, statusPeriod);
    }

    /** The phone called connectGatt on this marker's device: the link comes up if it is on. */
    private void linkRequested(BluetoothGatt request) {
        ShadowBluetoothGatt link = shadowOf(request);
        link.setGattCallback(new Link(link.getGattCallback()));
        link.addDiscoverableService(uart);
        link.addDiscoverableService(info);
        link.allowCharacteristicNotification(tx);
        if (on && !updating) {
            handler.postDelayed(() -> {
                if (on && !link.isClosed()) {
                    link.notifyConnection(address);
                }
            }, LINK_TIME);
        }
    }

    /** Sits between the phone's GATT client and its callback, as the marker's end of the link. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGattCallback phone;

        Link(BluetoothGattCallback phone) {
            this.phone = phone;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // The shadow's BluetoothGatt.connect() reports a link at once; a marker that is off
                // or in its update mode never answers.
                if (!on || updating) {
                    return;
                }
                Marker.this.gatt = gatt;
                Marker.this.phone = phone;
                notifying = false;
            } else if (gatt == Marker.this.gatt) {
                notifying = false;
            }
            phone.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            phone.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (gatt == Marker.this.gatt && descriptor.getCharacteristic() == tx && CCCD.equals(descriptor.getUuid())) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            phone.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (gatt == Marker.this.gatt && characteristic == rx && linked() && characteristic.getValue() != null) {
                received.add(characteristic.getValue().clone());
                updateCommands = characteristic.getValue()[0] == 0x0A ? updateCommands + 1 : 0;
                if (updateCommands == 3) {
                    handler.post(Marker.this::updateMode);
                }
            }
            phone.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            phone.onCharacteristicRead(gatt, characteristic, value, status);
        }
    }
}
