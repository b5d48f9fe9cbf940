// Stand-in for QMUI's arch module (com.qmuiteam:arch, not served): the map its annotation processor generates.
package com.qmuiteam.qmui.arch.record;

public interface RecordIdClassMap {
    Class<?> getRecordClassById(int id);

    int getIdByRecordClass(Class<?> clazz);
}
