/*
 * Shows a list of DataModel names in a RecyclerView, where tapping a row reveals and checks that
 * row's checkbox. The check state lives only in the recycled row views, not in the model. Each
 * bind resets it, so it does not survive scrolling a row out and back. The nested CropScreen
 * activity shows an image read from PreferencesManager: the Base64 bitmap under mBitmap when that
 * decodes, otherwise the URI string stored under string.
 */
package com.braneza.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.utils.PreferencesManager;

import java.util.ArrayList;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyDataHolder> {

    Context mContext;
    ArrayList<DataModel> modelArrayList;

    public DataAdapter(Context ctx, ArrayList<DataModel> modelArrayList) {

        this.mContext = ctx;
        this.modelArrayList = modelArrayList;

    }

    @Override
    public MyDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyDataHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // With a null parent, the row root's layout_ attributes are not resolved against the
        // RecyclerView.
        View view = layoutInflater.inflate(R.layout.my_data_row, null, false);
        holder = new MyDataHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyDataHolder holder, final int position) {
        holder.tvData.setText(modelArrayList.get(position).getDataName());
        // Holders are reused across positions, so the checkbox is reset to unchecked and to its
        // layout-defined visibility. Without this, a check made on one item would show on
        // whichever item reuses the view.
        holder.cbData.setChecked(false);
        holder.cbData.setVisibility(holder.cbInitialVisibility);

        holder.lllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.cbData.setVisibility(View.VISIBLE);
                holder.cbData.setChecked(true);


            }
        });

    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    class MyDataHolder extends RecyclerView.ViewHolder {
        RelativeLayout lllLayout;
        TextView tvData;
        CheckBox cbData;
        int cbInitialVisibility;

        public MyDataHolder(View itemView) {
            super(itemView);
            lllLayout = (RelativeLayout)itemView.findViewById(R.id.llLayout);
            tvData = (TextView)itemView.findViewById(R.id.tvData);
            cbData = (CheckBox)itemView.findViewById(R.id.cbData);
            // Captured before any tap changes it, so onBindViewHolder can restore the visibility
            // the layout gave the checkbox.
            cbInitialVisibility = cbData.getVisibility();

        }
    }

    public static class CropScreen extends Activity{
        Uri uri;
        ImageView img;
        Button mbutton;
        String stringuri;
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.crop_screen);
            img=findViewById(R.id.crop);
            String cropbitmap=PreferencesManager.getInstance().getString("mBitmap",null);
            stringuri=PreferencesManager.getInstance().getString("string",null);
            mbutton=findViewById(R.id.nextprofile);
            // The decoded bitmap takes precedence, and the URI is used only when decoding yields
            // null.
            Bitmap b =StringToBitMap(cropbitmap);
            uri=stringuri!=null?Uri.parse(stringuri):null;
            if(b!=null){
                img.setImageBitmap(b);
            }else{
                uri=Uri.parse(stringuri);
                img.setImageURI(uri);

            }
        }
        public Bitmap StringToBitMap(String encodedString) {
            Bitmap bitmap =null;
            try {
                // Any exception while decoding, such as malformed Base64, is caught and null is
                // returned. BitmapFactory also returns null for bytes that are not an image.
                byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            } catch (Exception e) {
                e.getMessage();
            }
            return bitmap;
        }
    }
}
