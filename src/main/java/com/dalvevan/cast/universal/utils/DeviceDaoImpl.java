package com.dalvevan.cast.universal.utils;

import android.database.Cursor;

import java.util.ArrayList;

import y3.j_2;
import y3.l_2;

/**
 * Reads and writes devices_data rows using the column layout defined by DeviceInsertAdapter.
 */
public final class DeviceDaoImpl implements PrivateDeviceSearchManager.DeviceCallback {
    public final PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl database;
    public final DeviceInsertAdapter insertionAdapter;

    public DeviceDaoImpl(PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl privateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl) {
        this.database = privateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl;
        this.insertionAdapter = new DeviceInsertAdapter(privateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl);
    }

    @Override
    public final void onDevice(PrivateDeviceSearchManager.DeviceData deviceData) {
        j_2 db = this.database;
        // The insert runs between db.c() and db.j(). db.j() sits in finally so it runs even when
        // the insert throws.
        db.b();
        db.c();
        try {
            this.insertionAdapter.e(deviceData);
            db.m();
        } finally {
            db.j();
        }
    }

    @Override
    public final ArrayList getDevices() {
        l_2 query = l_2.a(0, "SELECT * FROM devices_data");
        j_2 db = this.database;
        db.b();
        Cursor cursor = db.l(query);
        try {
            // Column indices are looked up by name once, before the loop, so the physical column
            // order in the table does not matter.
            int i = A3.a_2.i(cursor, "uuid");
            int i2 = A3.a_2.i(cursor, "filter");
            int i3 = A3.a_2.i(cursor, "url");
            int i4 = A3.a_2.i(cursor, "ipAddress");
            int i5 = A3.a_2.i(cursor, "locationXML");
            int i6 = A3.a_2.i(cursor, "friendlyName");
            int i7 = A3.a_2.i(cursor, "manufacturer");
            int i8 = A3.a_2.i(cursor, "modelName");
            int i9 = A3.a_2.i(cursor, "modelNumber");
            int i10 = A3.a_2.i(cursor, "udn");
            int i11 = A3.a_2.i(cursor, "secProductCap");
            int i12 = A3.a_2.i(cursor, "id");
            // The list is presized to the row count. An empty table yields an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String str = null;
                String string = cursor.isNull(i) ? null : cursor.getString(i);
                String string2 = cursor.isNull(i2) ? null : cursor.getString(i2);
                String string3 = cursor.isNull(i3) ? null : cursor.getString(i3);
                String string4 = cursor.isNull(i4) ? null : cursor.getString(i4);
                String string5 = cursor.isNull(i5) ? null : cursor.getString(i5);
                String string6 = cursor.isNull(i6) ? null : cursor.getString(i6);
                String string7 = cursor.isNull(i7) ? null : cursor.getString(i7);
                String string8 = cursor.isNull(i8) ? null : cursor.getString(i8);
                String string9 = cursor.isNull(i9) ? null : cursor.getString(i9);
                String string10 = cursor.isNull(i10) ? null : cursor.getString(i10);
                if (!cursor.isNull(i11)) {
                    str = cursor.getString(i11);
                }
                // The constructor takes the eleven strings in the order uuid through
                // secProductCap. id is not a constructor argument.
                PrivateDeviceSearchManager.DeviceData deviceData = new PrivateDeviceSearchManager.DeviceData(string, string2, string3, string4, string5, string6, string7, string8, string9, string10, str);
                // The id column is copied back into state, mirroring the insert that binds state
                // to id.
                deviceData.state = cursor.getInt(i12);
                arrayList.add(deviceData);
            }
            return arrayList;
        } finally {
            // The cursor and the query are released in finally, even if a column lookup or read
            // throws.
            cursor.close();
            query.release();
        }
    }
}
