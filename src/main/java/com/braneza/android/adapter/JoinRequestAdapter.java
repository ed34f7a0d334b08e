/*
 * Shows pending community join requests in a RecyclerView, one row per GetCommunityMembership
 * entry, with the user's name, location, profile picture and any contact details already on the
 * record. Approve, reject and user-detail taps go to listeners supplied by the caller, which find
 * the row through the view's tag holding its position. Tapping the email or mobile icon fetches
 * that contact value from the server through GetContactInfoAPI and writes it into the same holder,
 * but only if the holder still shows the row that asked. The adapter reads the caller's list
 * directly, so the caller must notify it after changing that list.
 */
package com.braneza.android.adapter;

import android.content.Context;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.R;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.google.gson.JsonArray;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinRequestAdapter extends RecyclerView.Adapter
{
    /**
     * Kept by reference, not copied: the row count and every bind read this list, so the positions
     * stored in view tags index straight into it.
     */
    ArrayList<GetCommunityMembership> mGetCommunityMembership;
    Context context;
    private View.OnClickListener onApproveClickListener, onRejectClickListener;
    private View.OnClickListener onUserClickListener;

    public JoinRequestAdapter(Context context, ArrayList<GetCommunityMembership> mGetCommunityMembership, View.OnClickListener onApproveClickListener, View.OnClickListener onRejectClickListener,View.OnClickListener onUserClickListener)
    {
        this.context = context;
        this.mGetCommunityMembership = mGetCommunityMembership;
        this.onApproveClickListener = onApproveClickListener;
        this.onRejectClickListener = onRejectClickListener;
        this.onUserClickListener=onUserClickListener;
    }
    /**
     * Looks up each row view once per inflated row so rebinding only sets values; iv_email and
     * iv_mobile are TextViews used as tap targets that reveal contact details.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView request_name, request_location,request_mobile,request_email,iv_mobile,iv_email;
        LinearLayout request_approve, request_reject, userDetailsLayout;
        ImageView request_profile;
        CheckBox checkBox1;
        RelativeLayout email_layout;
        ProgressBar mobile_progressbar, email_progressbar;
        public MyViewHolder(View view)
        {
            super(view);
            request_name = (TextView) view.findViewById(R.id.request_name);
            request_location = (TextView) view.findViewById(R.id.request_location);
            request_approve = (LinearLayout) view.findViewById(R.id.request_approve);
            request_reject = (LinearLayout) view.findViewById(R.id.request_reject);
            request_profile = (ImageView) view.findViewById(R.id.request_profile);
            userDetailsLayout = (LinearLayout) view.findViewById(R.id.userDetailsLayout);
            request_mobile=(TextView)view.findViewById(R.id.request_mobile);
            request_email=(TextView)view.findViewById(R.id.request_email);
            iv_email=(TextView)view.findViewById(R.id.iv_email);
            iv_mobile=(TextView)view.findViewById(R.id.iv_mobile);
            mobile_progressbar=(ProgressBar)view.findViewById(R.id.mobile_progressbar);
            email_progressbar=(ProgressBar)view.findViewById(R.id.email_progressbar);
            email_layout=(RelativeLayout)view.findViewById(R.id.email_layout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_requests, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        final MyViewHolder viewholder = (MyViewHolder) holder;
        /**
         * Request from communities
         * */
        viewholder.request_name.setText(mGetCommunityMembership.get(position).getUser.firstName+ " "+
                mGetCommunityMembership.get(position).getUser.lastName);
        // Location reads "city, country" when a city exists, so city Pune and country India give
        // "Pune, India"; with an address but no city only the country is shown, and without an
        // address the text is cleared so a recycled row keeps no old value.
        if (mGetCommunityMembership.get(position).getUser.homeLocation !=null
                && mGetCommunityMembership.get(position).getUser.homeLocation.address!= null
                && mGetCommunityMembership.get(position).getUser.homeLocation.address.city!= null)
        {
                viewholder.request_location.setText(mGetCommunityMembership.get(position).getUser.homeLocation.address.city+ ", "+mGetCommunityMembership.get(position).getUser.homeLocation.address.country);
        }
        else if (mGetCommunityMembership.get(position).getUser.homeLocation != null
                && mGetCommunityMembership.get(position).getUser.homeLocation.address != null)
        {
            viewholder.request_location.setText(mGetCommunityMembership.get(position).getUser.homeLocation.address.country);
        }
        else{
            viewholder.request_location.setText("");
        }

        // Every resized entry of type "thumbnail" is loaded into the same view, so the last match
        // in the list is the one that stays. Without a thumbnail entry, gender 1 gets the male
        // default and any other value the female one.
        if(mGetCommunityMembership.get(position).getUser.media.profilePic != null && mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList != null && mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.size() > 0) {
            boolean loaded = false;
            for (int i = 0; i < mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.size(); i++) {
                if (mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail"))
                {
                    loaded = true;
                    Picasso.get().load(mGetCommunityMembership.get(position).getUser.media.profilePic.resizedMediaList.get(i).mediaUrl).into(((MyViewHolder) holder).request_profile);
                }
            }
            if (!loaded) {
                Picasso.get().load(mGetCommunityMembership.get(position).getUser.gender == 1 ? R.mipmap.male_default : R.mipmap.female_default).into(viewholder.request_profile);
            }
        } else {
            if(mGetCommunityMembership.get(position).getUser.gender == 1){
                Picasso.get().load(R.mipmap.male_default).into(viewholder.request_profile);
            }else{
                Picasso.get().load(R.mipmap.female_default).into(viewholder.request_profile);
            }
        }




        /**
         * Getting Mobile number and email
         * */
        viewholder.request_email.setText("");
        viewholder.request_mobile.setText("");
        // Together with the email text cleared above, these resets undo whatever a recycled holder
        // showed for an earlier row: texts empty, email row hidden, reveal icons shown, spinners
        // hidden.
        viewholder.email_layout.setVisibility(View.GONE);
        viewholder.iv_email.setVisibility(View.VISIBLE);
        viewholder.iv_mobile.setVisibility(View.VISIBLE);
        viewholder.email_progressbar.setVisibility(View.GONE);
        viewholder.mobile_progressbar.setVisibility(View.GONE);
        // Each EMAIL or MOBILE contact point, matched ignoring case, is written in list order, so
        // the last one of each type wins; hasEmail never goes back to false once set, so after the
        // loop the email row is visible only if at least one EMAIL entry exists. With no contact
        // points the reset state above stays.
        if (mGetCommunityMembership.get(position).getUser.contactPoints != null
                && mGetCommunityMembership.get(position).getUser.contactPoints.size() > 0)
        {
            boolean hasEmail = false;

            for(int i=0; i<mGetCommunityMembership.get(position).getUser.contactPoints.size(); i++)
            {
                if(mGetCommunityMembership.get(position).getUser.contactPoints.get(i).realmGet$type().equalsIgnoreCase("EMAIL"))
                {
                    hasEmail = true;
                    viewholder.request_email.setText(mGetCommunityMembership.get(position).getUser.contactPoints.get(i).realmGet$value());
                }else if(mGetCommunityMembership.get(position).getUser.contactPoints.get(i).realmGet$type().equalsIgnoreCase("MOBILE")){
                    viewholder.request_mobile.setText(mGetCommunityMembership.get(position).getUser.contactPoints.get(i).realmGet$value());
                }

                if(!hasEmail)
                {
                    viewholder.email_layout.setVisibility(View.GONE);
                }else{
                    viewholder.email_layout.setVisibility(View.VISIBLE);
                }




            }
        }

        // The approve, reject and user-detail listeners are shared by all rows; each view's tag
        // carries the bound position so the listener can look up the entry in the list. The tag is
        // rewritten on every bind so a recycled view reports its current row.
        viewholder.request_approve.setOnClickListener(onApproveClickListener);
        viewholder.request_approve.setTag(position);
        viewholder.request_reject.setOnClickListener(onRejectClickListener);
        viewholder.request_reject.setTag(position);
        viewholder.userDetailsLayout.setOnClickListener(onUserClickListener);
        viewholder.userDetailsLayout.setTag(position);

        // The position and holder are captured at bind time; the icon is swapped for a spinner
        // before the request, so the same icon cannot be tapped again while the request runs.
        viewholder.iv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewholder.email_progressbar.setVisibility(View.VISIBLE);
                viewholder.iv_email.setVisibility(View.GONE);
                GetContactInfoAPI(position, "EMAIL",viewholder);
            }
        });
        viewholder.iv_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewholder.mobile_progressbar.setVisibility(View.VISIBLE);
                viewholder.iv_mobile.setVisibility(View.GONE);
                GetContactInfoAPI(position, "MOBILE",viewholder);
            }
        });


    }

    /**
     * Requests one contact value of the given type (EMAIL or MOBILE) for the row's user within the
     * row's community, and writes the result into the holder from the callback rather than through
     * a rebind.
     */
    private void GetContactInfoAPI(final int position, final String type, final MyViewHolder viewholder)
    {
        Call<JsonArray>_getContactInfo = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS)
                .GetContactInfo(mGetCommunityMembership.get(position).getUser.id,
                        mGetCommunityMembership.get(position).communityId, type);
        APIHelper.enqueueWithRetry(_getContactInfo, 1, new Callback<JsonArray>()
        {
        @Override
        public void onResponse(Call<JsonArray> call, Response<JsonArray> response)
        {
            // The holder may have been recycled for another row by the time the reply arrives;
            // comparing its current adapter position with the requesting position drops the reply
            // instead of writing one user's contact into another user's row. A removed row reports
            // NO_POSITION and is dropped too.
            if (viewholder.getAdapterPosition() != position)
                return;

            if(response.isSuccessful())
            {
                try
                {
                    Log.e("JOINREQUEST", response.body().toString());
                    // The Gson array is reparsed as org.json through its string form, and only the
                    // first element's value field is used. An empty array or a missing value field
                    // throws JSONException, which is caught below and leaves the row unchanged.
                    JSONArray jsonArray = new JSONArray(response.body().toString());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String cp = jsonObject.getString("value");
                    // Any type other than EMAIL is handled as a mobile number. Linkify turns the
                    // text into a tappable mail or phone link, and the spinner is hidden once the
                    // value is shown.
                    if(type.equalsIgnoreCase("EMAIL"))
                    {
                        viewholder.request_email.setText(cp);
                        Linkify.addLinks(viewholder.request_email, Linkify.EMAIL_ADDRESSES);
                        viewholder.request_email.setLinksClickable(true);
                        viewholder.email_progressbar.setVisibility(View.GONE);

                    }else {
                        viewholder.request_mobile.setText(cp);
                        Linkify.addLinks(viewholder.request_mobile, Linkify.PHONE_NUMBERS);
                        viewholder.request_mobile.setLinksClickable(true);
                        viewholder.mobile_progressbar.setVisibility(View.GONE);
                    }


                } catch(JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Call<JsonArray> call, Throwable t)
        {
            // A failed call is only logged; String.valueOf turns a null message into the text
            // "null" so logging itself does not fail.
            Log.e("JOINREQUEST", String.valueOf(t.getMessage()));
        }
    });
    }

    @Override
    public int getItemCount()
    {
        // The row count follows the caller's list size at the moment RecyclerView asks.
        return mGetCommunityMembership.size();
    }
}
