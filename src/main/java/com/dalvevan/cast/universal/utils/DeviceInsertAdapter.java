/*
 * Binds one PrivateDeviceSearchManager.DeviceData to an INSERT OR REPLACE into devices_data. The
 * eleven string fields go to the first eleven columns, and the int state field goes to id. A row
 * that conflicts on a unique key is replaced rather than rejected.
 */
package com.dalvevan.cast.universal.utils;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeviceInsertAdapter extends EntityInsertionAdapter<PrivateDeviceSearchManager.DeviceData> {
    @Override
    public final String createQuery() {
        // nullif(?, 0) turns a bound 0 into NULL and keeps any other value. For example, state 0
        // stores id as NULL, and state 7 stores id 7.
        return "INSERT OR REPLACE INTO `devices_data` (`uuid`,`filter`,`url`,`ipAddress`,`locationXML`,`friendlyName`,`manufacturer`,`modelName`,`modelNumber`,`udn`,`secProductCap`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
    }

    public DeviceInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, PrivateDeviceSearchManager.DeviceData obj) {
        // Each string is bound as NULL or text at its 1-based position. The positions must match
        // the column list in createQuery(); reordering either side misassigns columns.
        PrivateDeviceSearchManager.DeviceData deviceData = (PrivateDeviceSearchManager.DeviceData) obj;
        String str = deviceData.uuid;
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        String str2 = deviceData.filter;
        if (str2 == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, str2);
        }
        String str3 = deviceData.url;
        if (str3 == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, str3);
        }
        String str4 = deviceData.ipAddress;
        if (str4 == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, str4);
        }
        String str5 = deviceData.locationXML;
        if (str5 == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, str5);
        }
        String str6 = deviceData.friendlyName;
        if (str6 == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, str6);
        }
        String str7 = deviceData.manufacturer;
        if (str7 == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, str7);
        }
        String str8 = deviceData.modelName;
        if (str8 == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, str8);
        }
        String str9 = deviceData.modelNumber;
        if (str9 == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, str9);
        }
        String str10 = deviceData.udn;
        if (str10 == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, str10);
        }
        // secProductCap is the last string field, at position 11. Position 12 is left for id.
        String str11 = deviceData.secProductCap;
        if (str11 == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, str11);
        }
        // state is an int, so it has no null branch and is always bound as a long. Only the nullif
        // in createQuery() can turn it into NULL, and it does so when state is 0.
        statement.bindLong(12, deviceData.state);
    }
}
