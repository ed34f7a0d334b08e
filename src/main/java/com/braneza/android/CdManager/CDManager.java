/*
 * Generic base for the managers: holds one listener of type T set through init, and obtains an
 * APIsInterface for a given server address from ServiceGenerator.
 */
package com.braneza.android.CdManager;

import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;

public class CDManager<T> {

    public void init(T cdNotificationListener) {
        listener = cdNotificationListener;
    }

    protected APIsInterface getServiceInterface(String serverAddress) {
        return ServiceGenerator.createService(APIsInterface.class, serverAddress);
    }

    public T listener;
}
