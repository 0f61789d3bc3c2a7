/*
 * Keeps a Properties file under external storage. Every read loads the whole file, and every write
 * loads it, changes one key and rewrites it. Both are synchronized on the class, so calls within
 * this process do not interleave.
 */
package com.norvofen.thumbsup.funchtion;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Key/value strings kept in a file on shared storage, so they outlive the app's own data.
 * CanUse tells whether that storage is mounted and writable.
 */
public class LocalDB {
    private static final String FileName="norvofen_thumbsup/LocalDB.data";

    private static File getFile() {
        return new File(Environment.getExternalStorageDirectory(),FileName);
    }

    public static boolean CanUse() {
        try {
            if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
                return false;
            }
            File dir=getFile().getParentFile();
            // Creates the folder when needed. A folder that cannot be created, or exists but is
            // not writable, gives false.
            return (dir.isDirectory()||dir.mkdirs())&&dir.canWrite();
        }
        catch (Exception e){
            return false;
        }
    }

    private static Properties load() {
        Properties data=new Properties();
        File file=getFile();
        if(file.isFile()){
            try {
                FileInputStream in=new FileInputStream(file);
                try {
                    // Properties.load reads the ISO-8859-1, escaped form that store writes, so any
                    // value round-trips.
                    data.load(in);
                }finally {
                    in.close();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return data;
    }

    /** A missing key or an unreadable file gives "". */
    public static synchronized String readData(String key) {
        return load().getProperty(key,"");
    }

    public static synchronized void saveData(String key, String value) {
        Properties data=load();
        data.setProperty(key,value);
        try {
            // The folder must already exist, as CanUse creates it. Otherwise opening fails and the
            // value is dropped after the error is printed.
            FileOutputStream out=new FileOutputStream(getFile());
            try {
                data.store(out,null);
            }finally {
                out.close();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
