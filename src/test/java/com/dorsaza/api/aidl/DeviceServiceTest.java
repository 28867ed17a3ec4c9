package com.dorsaza.api.aidl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A client of another process reaches the terminal's implementations through the proxies.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceServiceTest {

    /** A binder of another process: asInterface finds no local object and makes a proxy. */
    static IBinder remote(final Binder service) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void boundClientCallsReachTheImplementations() throws Exception {
        final Terminal terminal = new Terminal();
        DeviceService service = DeviceService$Stub.asInterface(remote(terminal));
        assertTrue(service instanceof DeviceService$Stub$Proxy);

        Intent intent = new Intent().putExtra("user", "01");
        assertTrue(service.login(intent, null));
        assertEquals("ok", intent.getStringExtra("login"));
        assertEquals("1.0", service.getVersion());
        assertEquals("T1", service.authenticateDevice("T1").getString("device"));

        ICCardReader reader = ICCardReader$Stub.asInterface(remote((Binder) service.getICCardReader("IC1")));
        byte[] buffer = new byte[4];
        assertEquals(4, reader.readIndustry(1, buffer, 16, 4));
        assertArrayEquals(new byte[] {16, 17, 18, 19}, buffer);

        EMVL2Handler emv = EMVL2Handler$Stub.asInterface(remote((Binder) reader.getEMVL2Handler()));
        emv.setOnlineDol(Arrays.asList("9F26", "9F27"));
        Intent process = new Intent();
        assertTrue(emv.startProcess(process));
        assertEquals("9F26,9F27", process.getStringExtra("dol"));
        emv.removePublicKeyParameter("A000000333", 3);
        assertEquals("A000000333/3", terminal.emv.removedKey);
    }

    static class Terminal extends DeviceService$Stub {
        final Emv emv = new Emv();
        final Reader reader = new Reader();

        class Reader extends ICCardReader$Stub {
            public boolean powerUp(Intent intent) { return false; }
            public void powerDown() {}
            public boolean startExchangeAPDU(int timeout, byte[] apdu) { return false; }
            public boolean startSearch(Intent intent) { return false; }
            public void abort() {}
            public boolean isCardExists() { return false; }
            public IBinder getEMVL2Handler() { return emv; }
            public int getLastError() { return 0; }
            public String getVersion() { return null; }
            public boolean powerUpIndustry(Intent intent, String cardType) { return false; }
            public void powerDownIndustry() {}
            public int verifyIndustry(int type, byte[] key, int address) { return 0; }
            public int readIndustry(int type, byte[] buffer, int address, int length) {
                for (int i = 0; i < length; i++) {
                    buffer[i] = (byte) (address + i);
                }
                return length;
            }
            public int writeIndustry(int type, byte[] bytes, int address, int length) { return 0; }
        }

        public boolean login(Intent intent, IBinder binder) {
            intent.putExtra("login", "ok");
            return "01".equals(intent.getStringExtra("user"));
        }
        public void logout() {}
        public IBinder getMagCardReader() { return null; }
        public IBinder getPinpad(String name) { return null; }
        public IBinder getICCardReader(String name) { return "IC1".equals(name) ? reader : null; }
        public IBinder getRFCardReader(String name) { return null; }
        public IBinder getPrinter() { return null; }
        public void getTerminalInfo(Intent intent) {}
        public void setTerminalInfo(Intent intent) {}
        public Bundle getDeviceInfo() { return null; }
        public String getVersion() { return "1.0"; }
        public int getLastError() { return 0; }
        public Bundle getKsn() { return null; }
        public Bundle authenticateDevice(String request) {
            Bundle bundle = new Bundle();
            bundle.putString("device", request);
            return bundle;
        }
        public IBinder getM1CardReader(String name) { return null; }
        public Bundle getDeviceID() { return null; }
    }

    static class Emv extends EMVL2Handler$Stub {
        List<String> online;
        String removedKey;

        public boolean isAIDRIDExist() { return false; }
        public void addAidParameter(Intent intent) {}
        public void removeAidParameter(String aid) {}
        public void clearAidParameters() {}
        public void clearPublicKeyParameters() {}
        public void setPublicKeyParameter(Intent intent) {}
        public void removePublicKeyParameter(String rid, int index) { removedKey = rid + "/" + index; }
        public void setOnlineDol(List<String> tags) { online = tags; }
        public void setResponeDol(List<String> tags) {}
        public void setOfflineDol(List<String> tags) {}
        public byte[] getOnlineDolData() { return null; }
        public byte[] getOfflineDolData() { return null; }
        public byte[] getResponeDolData() { return null; }
        public boolean startProcess(Intent intent) {
            intent.putExtra("dol", String.join(",", online));
            return true;
        }
        public boolean abortProcess() { return false; }
        public void chooseOption(int option, Intent intent) {}
        public boolean finishOnline(Intent intent) { return false; }
        public void confirmTransaction() {}
        public int getLastError() { return 0; }
        public String getVersion() { return null; }
    }
}
