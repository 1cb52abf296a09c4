/*
 * Room data-access code for the devices_data table, used through
 * PrivateDeviceSearchManager.DeviceCallback. onDevice() writes one DeviceData through
 * DeviceInsertAdapter, whose INSERT OR REPLACE overwrites a conflicting row. getDevices() reads
 * the whole table back. Both methods assert they are not on the main thread, so callers must run
 * them on a background thread. The id column and the DeviceData state field map onto each other:
 * getDevices() reads id into state, and the insert adapter writes state back to id.
 */
package com.dalvevan.cast.universal.utils;

import android.database.Cursor;

import java.util.ArrayList;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

public final class DeviceDaoImpl implements PrivateDeviceSearchManager.DeviceCallback {
    public final PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl database;
    public final DeviceInsertAdapter insertionAdapter;

    public DeviceDaoImpl(PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl privateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl) {
        this.database = privateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl;
        this.insertionAdapter = new DeviceInsertAdapter(privateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl);
    }

    @Override
    public final void onDevice(PrivateDeviceSearchManager.DeviceData deviceData) {
        RoomDatabase db = this.database;
        // The insert runs between beginTransaction and endTransaction, which sits in finally so it
        // runs even when the insert throws.
        db.assertNotMainThread();
        // If setTransactionSuccessful is not reached, endTransaction rolls the insert back and the
        // table is left unchanged.
        db.beginTransaction();
        try {
            this.insertionAdapter.insert(deviceData);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final ArrayList<PrivateDeviceSearchManager.DeviceData> getDevices() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM devices_data", 0);
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        // The query takes no bind arguments. An empty table yields an empty list with capacity 0.
        Cursor cursor = db.query(query);
        try {
            // Each index is resolved by name once, before the loop. A missing column throws here,
            // before any row is read.
            int i = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            int i2 = CursorUtil.getColumnIndexOrThrow(cursor, "filter");
            int i3 = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int i4 = CursorUtil.getColumnIndexOrThrow(cursor, "ipAddress");
            int i5 = CursorUtil.getColumnIndexOrThrow(cursor, "locationXML");
            int i6 = CursorUtil.getColumnIndexOrThrow(cursor, "friendlyName");
            int i7 = CursorUtil.getColumnIndexOrThrow(cursor, "manufacturer");
            int i8 = CursorUtil.getColumnIndexOrThrow(cursor, "modelName");
            int i9 = CursorUtil.getColumnIndexOrThrow(cursor, "modelNumber");
            int i10 = CursorUtil.getColumnIndexOrThrow(cursor, "udn");
            int i11 = CursorUtil.getColumnIndexOrThrow(cursor, "secProductCap");
            int i12 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            ArrayList<PrivateDeviceSearchManager.DeviceData> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Any of the eleven text columns may be NULL and is passed as null. The
                // constructor arguments are positional, uuid through secProductCap, and must stay
                // in this order.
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
                PrivateDeviceSearchManager.DeviceData deviceData = new PrivateDeviceSearchManager.DeviceData(string, string2, string3, string4, string5, string6, string7, string8, string9, string10, str);
                // id is not a constructor argument, so it is set on state after construction.
                // Because DeviceInsertAdapter binds state to id, a device read with id 7 and
                // written again is stored with id 7.
                deviceData.state = cursor.getInt(i12);
                arrayList.add(deviceData);
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query released even if building a row throws.
            cursor.close();
            query.release();
        }
    }
}
