package com.dalvevan.cast.universal.utils;

import E3.g_2;

import y3.d_2;
import y3.j_2;

public final class DeviceInsertAdapter extends d_2 {
    @Override
    public final String b() {
        // The last placeholder goes through nullif(?, 0), so a bound value of 0 is stored as NULL
        // rather than 0.
        return "INSERT OR REPLACE INTO `devices_data` (`uuid`,`filter`,`url`,`ipAddress`,`locationXML`,`friendlyName`,`manufacturer`,`modelName`,`modelNumber`,`udn`,`secProductCap`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
    }

    public DeviceInsertAdapter(j_2 database) {
        super(database);
    }

    @Override
    public final void d(g_2 statement, Object obj) {
        // Each string is bound as NULL or text at its 1-based position. The positions must match
        // the column list in b(); reordering either side misassigns columns.
        PrivateDeviceSearchManager.DeviceData deviceData = (PrivateDeviceSearchManager.DeviceData) obj;
        String str = deviceData.uuid;
        if (str == null) {
            statement.q0(1);
        } else {
            statement.a0(1, str);
        }
        String str2 = deviceData.filter;
        if (str2 == null) {
            statement.q0(2);
        } else {
            statement.a0(2, str2);
        }
        String str3 = deviceData.url;
        if (str3 == null) {
            statement.q0(3);
        } else {
            statement.a0(3, str3);
        }
        String str4 = deviceData.ipAddress;
        if (str4 == null) {
            statement.q0(4);
        } else {
            statement.a0(4, str4);
        }
        String str5 = deviceData.locationXML;
        if (str5 == null) {
            statement.q0(5);
        } else {
            statement.a0(5, str5);
        }
        String str6 = deviceData.friendlyName;
        if (str6 == null) {
            statement.q0(6);
        } else {
            statement.a0(6, str6);
        }
        String str7 = deviceData.manufacturer;
        if (str7 == null) {
            statement.q0(7);
        } else {
            statement.a0(7, str7);
        }
        String str8 = deviceData.modelName;
        if (str8 == null) {
            statement.q0(8);
        } else {
            statement.a0(8, str8);
        }
        String str9 = deviceData.modelNumber;
        if (str9 == null) {
            statement.q0(9);
        } else {
            statement.a0(9, str9);
        }
        String str10 = deviceData.udn;
        if (str10 == null) {
            statement.q0(10);
        } else {
            statement.a0(10, str10);
        }
        String str11 = deviceData.secProductCap;
        if (str11 == null) {
            statement.q0(11);
        } else {
            statement.a0(11, str11);
        }
        // The id column takes deviceData.state. For example, state 0 is stored as NULL through
        // nullif, and state 5 is stored as 5.
        statement.k0(12, deviceData.state);
    }
}
