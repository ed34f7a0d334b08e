/*
 * Lists a user's signed-in devices with a name and a last-activity line. Each bind picks
 * deviceName or deviceType as the title and parses the UTC updatedTS timestamp. It then labels the
 * row This Device when its ppEndPointId matches the endpoint id given to the adapter, or else
 * shows the timestamp as a local date and time. Binding and the count read userDevices and
 * endpointId, which the second constructor sets.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobile.client.results.Device;
import com.braneza.android.R;
import com.braneza.android.services.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class UserDevicesAdapter extends RecyclerView.Adapter{
    Device device;
    Context context;
    List<com.amazonaws.mobile.client.results.Device> deviceList;

    List<com.braneza.android.model.Device> userDevices;
    String endpointId;
    private View.OnClickListener onApproveClickListener, onRejectClickListener, onUserClickListener;

    public UserDevicesAdapter(Context context , List<com.amazonaws.mobile.client.results.Device> deviceList,Device device){
        this.context=context;
        this.deviceList=deviceList;
        this.device=device;
    }

    public UserDevicesAdapter(Context context , List<com.braneza.android.model.Device> userDevices,String endpointId){
        this.context=context;
        this.userDevices=userDevices;
        this.endpointId=endpointId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // infalte the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_devices, parent, false);
        MyViewHolder vh = new MyViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final MyViewHolder myHolder = (MyViewHolder)holder;
         // deviceType is the fallback title when no deviceName was set.
         if (userDevices.get(position).deviceName != null) {
            myHolder.tv_devicename.setText(userDevices.get(position).deviceName);
        } else {
            myHolder.tv_devicename.setText(userDevices.get(position).deviceType);
        }

        // The pattern ends in a quoted literal Z, so the parser expects text ending in Z and reads
        // it as UTC through the time zone set next.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Cleared first so that a recycled holder never keeps the previous row's date when the
        // timestamp is missing or fails to parse.
        myHolder.tv_devicedate.setText("");
        try {
            if(Utils.validateString(userDevices.get(position).updatedTS)) {
                String lastSignedDate =  userDevices.get(position).updatedTS;

                // A +0000 suffix is rewritten to Z, so a timestamp ending in .123+0000 matches the
                // pattern as .123Z.
                Date lastSignedDate1 = formatter.parse(lastSignedDate.replace("+0000","Z"));
                Date currentDate = new Date();
                Date presentDate = formatter.parse(formatter.format(currentDate));

                // dateFormat and timeFormat use the default time zone, so the UTC instant parsed
                // above is displayed in local time.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat timeFormat;
                // The time pattern follows the device's 12 or 24 hour setting: 14:05 shows as
                // 02:05 PM in 12-hour mode and as 14:05 otherwise.
                if (!android.text.format.DateFormat.is24HourFormat(context)) {
                    timeFormat = new SimpleDateFormat("hh:mm a");
                } else {
                    timeFormat = new SimpleDateFormat("HH:mm");
                }

                long difference = presentDate.getTime() - lastSignedDate1.getTime();
                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                long hoursInMilli = minutesInMilli * 60;
                long daysInMilli = hoursInMilli * 24;

                long diffSeconds = difference / secondsInMilli % 60;
                long diffMinutes = difference / minutesInMilli % 60;
                long diffHours = difference / hoursInMilli;
                long diffDays = difference / daysInMilli;

                // The match runs only inside the timestamp branch, so the current device's row
                // says This Device only when its updatedTS passes validation; endpointId must be
                // non-null here.
                if (endpointId.equalsIgnoreCase(userDevices.get(position).ppEndPointId)) {
                    myHolder.tv_devicedate.setText("This Device");
                }
                else{
                    // Joins the two formats with at, giving a line of the form dd MMM yyyy at
                    // hh:mm a, or HH:mm in 24-hour mode.
                    myHolder.tv_devicedate.setText(dateFormat.format(lastSignedDate1) + " at " + timeFormat.format(lastSignedDate1));
                }

            }

        }
        catch (Exception e){
            // A timestamp that fails to parse is only printed, and the date text for that row is
            // left empty.
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return userDevices.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_devicename,tv_devicedate;
        ImageView icon_devices;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_devicename= (TextView)itemView.findViewById(R.id.tv_devicename);
            tv_devicedate=(TextView)itemView.findViewById(R.id.tv_devicedate);
            icon_devices=(ImageView)itemView.findViewById(R.id.icon_devices);
        }
    }

}
