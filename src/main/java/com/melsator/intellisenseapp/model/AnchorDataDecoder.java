package com.melsator.intellisenseapp.model;

import android.bluetooth.BluetoothDevice;

/**
 * 解析巡更信标 (锚点) 的 BLE 广播。
 *
 * scanRecord 为原始广播数据：依次排列的 AD 结构 [长度 L][类型][L-1 字节数据]，L 为 0 时结束。
 * 巡更信标为 iBeacon 格式的厂商数据 (AD 类型 0xFF，L = 0x1A)：
 *   [0x1A][0xFF][公司 ID 2 字节, 通常 0x4C 0x00][0x02][0x15][UUID 16 字节][major 2 字节][minor 2 字节][发射功率 1 字节]
 * major、minor 为大端序。序列号 = major 与 minor 的 8 位大写十六进制 (major 在前)，
 * 如 major 0x0001、minor 0x00A2 得到 "000100A2"，与巡更点的 devEui 比较。
 * 没有这样的 AD 结构时返回 null。
 */
public class AnchorDataDecoder {
    private static final int AD_TYPE_MANUFACTURER = 0xFF;
    private static final int IBEACON_DATA_LENGTH = 25;

    // device 可为 null；rssi 不参与解析
    public static AnchorData Decode(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int pos = 0;
        while (pos < scanRecord.length) {
            int length = scanRecord[pos] & 0xFF;
            if (length == 0 || pos + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[pos + 1] & 0xFF;
            int data = pos + 2;
            if (type == AD_TYPE_MANUFACTURER && length - 1 == IBEACON_DATA_LENGTH
                    && (scanRecord[data + 2] & 0xFF) == 0x02 && (scanRecord[data + 3] & 0xFF) == 0x15) {
                // 跳过公司 ID、0x02 0x15 和 16 字节 UUID
                int idStart = data + 4 + 16;
                StringBuilder serialNo = new StringBuilder();
                for (int i = idStart; i < idStart + 4; i++) {
                    serialNo.append(String.format("%02X", scanRecord[i] & 0xFF));
                }
                return new AnchorData(serialNo.toString());
            }
            pos += length + 1;
        }
        return null;
    }
}
