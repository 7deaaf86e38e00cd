/*
 * Pairs a column name with its SQL type text for getCreateTableSQL to join into columns.
 */
package com.welrofen.jjread.hreader.db;

public class HReaderTableFiled {

    public String mFiledName = "";
    public String mFiledType = "";

    public HReaderTableFiled(String filedName,String filedType) {
        mFiledName = filedName;
        mFiledType = filedType;
    }
}
