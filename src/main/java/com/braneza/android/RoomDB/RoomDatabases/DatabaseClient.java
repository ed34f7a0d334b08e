/*
 * Keeps one shared handle to a CDQuranDatabase that is opened under a given name and seeded from a
 * file in external storage. getInstance reuses the current client while the requested name matches
 * the stored one, ignoring case. A different name closes the old database and builds a new client.
 * The name is kept in a static field that the constructor sets.
 */
package com.braneza.android.RoomDB.RoomDatabases;

import android.content.Context;
import android.os.Environment;

import androidx.room.Room;

import java.io.File;

public class DatabaseClient {


    private Context mCtx;

    private CDQuranDatabase appDatabase;

    private static DatabaseClient mInstance;

    /**
     * Static name shared by all clients. getInstance compares requests against it to decide
     * whether to rebuild.
     */
    private static String databaseName = null;

    //constructor
    private DatabaseClient(Context context, String databaseName, String dbFileName){

        mCtx = context;

        // Both branches leave the stored name equal to the argument, except when the two differ
        // only in case. In that case the stored spelling is kept.
        if((DatabaseClient.databaseName == null)){
            DatabaseClient.databaseName = databaseName;
        }else{
            if(!DatabaseClient.databaseName.equalsIgnoreCase(databaseName)){
                DatabaseClient.databaseName = databaseName;
            }
        }

        //prepackaged database file under the external storage directory
        String internalOrExternalDBPath = Environment.getExternalStorageDirectory().toString();

        // Example: dbFileName "quran.db" resolves to <external storage>/BraneZa/quran.db.
        File externalPath = new File(internalOrExternalDBPath+"/BraneZa/"+dbFileName);

        // createFromFile copies the external file only when no database of this name exists yet.
        // fallbackToDestructiveMigration lets Room drop and recreate the tables when the stored
        // version has no migration path.
        appDatabase = Room.databaseBuilder(mCtx, CDQuranDatabase.class, databaseName)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .createFromFile(externalPath)
                .build();

    }

    public String getDatabaseName(){
        return databaseName;
    }

    public static synchronized DatabaseClient getInstance(Context context, String dbNAme, String dbFileName){

        // A first call, or a cleared name, always builds a new client.
        if((mInstance == null) || (databaseName == null)){
            mInstance = new DatabaseClient(context, dbNAme, dbFileName);
        }else{
            // Comparison ignores case, so "Quran" after "quran" returns the existing client. A
            // real change closes the old database before replacing it.
            if(!databaseName.equalsIgnoreCase(dbNAme)){
                mInstance.appDatabase.close();
                mInstance = new DatabaseClient(context, dbNAme, dbFileName);
            }
        }


        return mInstance;

    }//getInstance ends

    public CDQuranDatabase getAppDatabase(){
        return appDatabase;
    }

}//DatabaseClient ends
